package apex.jorje.semantic.ast.compilation;

import apex.jorje.data.Location;
import apex.jorje.data.ast.ClassDecl;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.member.Field;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.modifier.Modifier;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.ModifierGroup;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The top-level class, interface or enum of a code unit. Creating it gives its type the fields,
 * methods and enum values it declares, and a class without constructors a public default one.
 */
public class UserClass extends AstNode {
    private final ClassDecl decl;
    private final TypeInfo type;
    private final List<Field> fields;
    private final List<Method> methods;

    /** The types of the whole workspace, with their parents, exist before any class is created. */
    public UserClass(ClassDecl decl, TypeInfo type, SymbolResolver symbols) {
        super(null);
        this.decl = decl;
        this.type = type;
        this.fields = decl.fields.stream()
            .flatMap(decls -> decls.decls.stream().map(d -> new Field(this, decls, d, symbols)))
            .collect(Collectors.toList());
        ModifierGroup valueModifiers = new ModifierGroup(ImmutableList.of(
            new Modifier(decl.loc, ModifierTypeInfos.PUBLIC), new Modifier(decl.loc, ModifierTypeInfos.STATIC)));
        decl.enumValues.forEach(v -> type.addField(new FieldInfo(type, v.getValue(), type, valueModifiers, v.getLoc())));
        this.methods = decl.methods.stream().map(m -> new Method(this, m, symbols)).collect(Collectors.toList());
        if (type.getUnitType() == UnitType.CLASS && decl.methods.stream().allMatch((MethodDecl m) -> m.type.isPresent())) {
            type.methods().add(new MethodInfo(type, "<init>", decl.loc,
                new ModifierGroup(ImmutableList.of(new Modifier(decl.loc, ModifierTypeInfos.PUBLIC))),
                ImmutableList.of(), TypeInfos.VOID, true));
        }
    }

    /** The location of the class's name. */
    @Override
    public Location getLoc() {
        return decl.loc;
    }

    /** The braces of the class body and what is between them. */
    public Location getBodyLoc() {
        return decl.bodyLoc;
    }

    @Override
    public TypeInfo getDefiningType() {
        return type;
    }

    public List<Method> getMethods() {
        return methods;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            fields.forEach(f -> f.traverse(visitor, scope));
            methods.forEach(m -> m.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        Stream.concat(Stream.of(type.parents().superType()), type.parents().interfaces().stream())
            .filter(parent -> parent != null && !parent.isResolved()).findFirst()
            .ifPresent(parent -> scope.getErrors().markInvalid(this, UnresolvedErrorCalculator.getErrors(parent)));
        Stream.concat(fields.stream(), methods.stream()).forEach(member -> member.validate(symbols, scope));
    }
}
