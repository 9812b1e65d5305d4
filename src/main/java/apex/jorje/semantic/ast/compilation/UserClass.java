/*
 * Root node of a class body. Building it creates field and method nodes from the declaration,
 * registers enum constants as fields of the type, and adds a public no-argument constructor when a
 * class ends up without one. Traversal visits fields before methods; validation reports the first
 * unresolved parent type and then validates every member.
 */
package apex.jorje.semantic.ast.compilation;

import apex.jorje.data.Location;
import apex.jorje.data.ast.ClassDecl;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.member.*;
import apex.jorje.semantic.ast.modifier.Modifier;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import java.util.List;
import java.util.stream.*;

/** A class, interface or enum; creating it adds its members, or a default constructor, to its type. */
public class UserClass extends AstNode {
    private final ClassDecl decl;
    private final TypeInfo type;
    /**
     * One entry per declarator, so a group such as Integer a, b; contributes two fields.
     */
    private final List<Field> fields;
    private final List<Method> methods;

    public UserClass(ClassDecl decl, TypeInfo type, SymbolResolver symbols) {
        super(null);
        this.decl = decl;
        this.type = type;
        this.fields = decl.fields.stream()
            .flatMap(decls -> decls.decls.stream().map(d -> new Field(this, decls, d, symbols))).collect(Collectors.toList());
        // Each enum constant becomes a field typed as the enum itself.
        decl.enumValues.forEach(value -> type.addField(new FieldInfo(value.getValue(), type)));
        this.methods = decl.methods.stream().map(m -> new Method(this, m, symbols)).collect(Collectors.toList());
        // The check runs after the method nodes are built, so it counts whatever constructors the
        // type holds at that point; interfaces and enums never get the default.
        if (type.getUnitType() == UnitType.CLASS && !type.methods().hasConstructors()) {
            // The default constructor is named "<init>", returns void and takes no parameters.
            type.methods().add(new MethodInfo(type, "<init>", decl.loc,
                new ModifierGroup(List.of(new Modifier(decl.loc, ModifierTypeInfos.PUBLIC))), List.of(), TypeInfos.VOID, true));
        }
    }

    @Override
    public Location getLoc() {
        return decl.loc;
    }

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
        // visitEnd is still called when visit returns false; only the descent into members is
        // skipped.
        if (visitor.visit(this, scope)) {
            fields.forEach(f -> f.traverse(visitor, scope));
            methods.forEach(m -> m.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // The supertype may be null and is skipped; only the first unresolved parent, in the order
        // supertype then interfaces, is reported.
        Stream.concat(Stream.of(type.parents().superType()), type.parents().interfaces().stream())
            .filter(parent -> parent != null && !parent.isResolved()).findFirst()
            .ifPresent(parent -> scope.getErrors().markInvalid(this, UnresolvedErrorCalculator.getErrors(parent)));
        // Members are validated even when a parent failed to resolve.
        Stream.concat(fields.stream(), methods.stream()).forEach(member -> member.validate(symbols, scope));
    }
}
