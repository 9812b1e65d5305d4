/*
 * Method or constructor node. Construction resolves the parameter and return types, builds a
 * MethodInfo and adds it to the defining type's methods, then builds the body. Validation reports
 * the first unresolved type, opens a block that holds the parameters, and validates the body with
 * the method set on the scope, clearing it afterwards.
 */
package apex.jorje.semantic.ast.member;

import apex.jorje.data.Location;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import java.util.*;
import java.util.stream.*;

public class Method extends AstNode {
    private final MethodInfo methodInfo;
    private final List<Parameter> parameters;
    private final Optional<Statement> body;

    public Method(AstNode definingNode, MethodDecl decl, SymbolResolver symbols) {
        super(definingNode);
        TypeInfo type = getDefiningType();
        this.parameters = decl.parameters.stream()
            .map(p -> new Parameter(this, p.name, symbols.lookupTypeInfo(type, p.type))).collect(Collectors.toList());
        // A declaration with no return type is a constructor: it is named <init>, returns VOID and
        // passes true as the last argument.
        this.methodInfo = new MethodInfo(type, decl.type.isPresent() ? decl.name.getValue() : "<init>", decl.name.getLoc(),
            AstNodes.get().createModifiers(decl.modifiers), parameters,
            decl.type.map(t -> symbols.lookupTypeInfo(type, t)).orElse(TypeInfos.VOID), decl.type.isEmpty());
        this.body = decl.stmnt.map(s -> AstNodes.get().createStatement(this, s));
        type.methods().add(methodInfo);
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }

    @Override
    public Location getLoc() {
        return methodInfo.getLoc();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            parameters.forEach(p -> p.traverse(visitor, scope));
            body.ifPresent(s -> s.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // Only the first unresolved type is reported, with the return type checked before the
        // parameters; validation still goes on afterwards.
        Stream.concat(Stream.of(methodInfo.getReturnType()), parameters.stream().map(Parameter::getType))
            .filter(type -> !type.isResolved()).findFirst()
            .ifPresent(type -> scope.getErrors().markInvalid(this, UnresolvedErrorCalculator.getErrors(type)));
        scope.setMethod(methodInfo);
        scope.pushBlock();
        parameters.forEach(p -> scope.declare(p.getName(), p.getType()));
        // Marks the body's first statement as first in its block; BlockStatement passes this flag
        // on to its first child only.
        scope.setFirstStatementInBlock(true);
        body.ifPresent(s -> s.validate(symbols, scope));
        scope.setMethod(null);
    }
}
