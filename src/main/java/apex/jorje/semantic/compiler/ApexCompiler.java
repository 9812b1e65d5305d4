/*
 * Turns source text keyed by URI into one CodeUnit per entry, in passes over the parsed classes.
 * First each source is parsed and, if clean, gets a TypeInfo registered under its lowercased name;
 * then supertypes and interfaces are linked through one shared SymbolResolver; then every class is
 * built into a UserClass node; finally each node is validated, its errors going to its unit.
 */
package apex.jorje.semantic.compiler;

import apex.jorje.data.ast.ClassDecl;
import apex.jorje.parser.impl.*;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetails;
import apex.jorje.services.exception.ParseException;

import java.util.*;

import org.antlr.runtime.*;

/** Compiles a workspace's sources together; one with syntax errors is not analysed further. */
public final class ApexCompiler {
    private ApexCompiler() {}

    public static List<CodeUnit> compile(Map<String, String> sources) {
        List<CodeUnit> units = new ArrayList<>();
        // LinkedHashMap keeps the later passes in the order the sources were visited.
        Map<CodeUnit, ClassDecl> decls = new LinkedHashMap<>();
        Map<String, TypeInfo> types = new HashMap<>();
        Map<CodeUnit, TypeInfo> unitTypes = new HashMap<>();
        sources.forEach((uri, source) -> {
            List<ParseException> syntaxErrors = new ArrayList<>();
            ClassDecl decl = parse(source, syntaxErrors);
            CodeUnit unit = new CodeUnit(uri, syntaxErrors);
            units.add(unit);
            // A null declaration or any lexer or parser error leaves the unit with no node and no
            // type.
            if (decl != null && syntaxErrors.isEmpty()) {
                TypeInfo type = new TypeInfo(decl.name.getValue(), BasicType.APEX_OBJECT,
                    UnitType.valueOf(decl.kind.name()), new CodeUnitDetails(decl.loc, decl.name.getValue(), uri));
                type.setModifiers(AstNodes.get().createModifiers(decl.modifiers));
                // putIfAbsent keeps the first class seen for a name; a later one differing only in
                // case still gets its own unit and type, but lookups by name find the first.
                types.putIfAbsent(type.getApexName().toLowerCase(), type);
                decls.put(unit, decl);
                unitTypes.put(unit, type);
            }
        });
        // Built only after every type is registered, so a class can refer to one parsed after it.
        SymbolResolver symbols = new SymbolResolver(types);
        decls.forEach((unit, decl) -> {
            TypeInfo type = unitTypes.get(unit);
            // With no extends clause a class gets ApexObject as supertype; other kinds get null.
            type.parents().setSuperType(decl.superClass.map(s -> symbols.lookupTypeInfo(type, s))
                .orElse(decl.kind == ClassDecl.Kind.CLASS ? InternalTypeInfos.APEX_OBJECT : null));
            decl.interfaces.forEach(i -> type.parents().interfaces().add(symbols.lookupTypeInfo(type, i)));
        });
        // Every node is constructed before any is validated.
        decls.forEach((unit, decl) -> unit.setNode(new UserClass(decl, unitTypes.get(unit), symbols)));
        // Each unit validates with a fresh ValidationScope writing into that unit's Errors.
        decls.keySet().forEach(unit -> unit.getNode().validate(symbols, new ValidationScope(unit.getErrors())));
        return units;
    }

    /**
     * Returns null when the parser throws RecognitionException; the finally block copies lexer and
     * parser errors either way, so a failed parse still reports them.
     */
    private static ClassDecl parse(String source, List<ParseException> syntaxErrors) {
        ApexLexer lexer = new ApexLexer(new ANTLRStringStream(source));
        ApexParser parser = new ApexParser(new CommonTokenStream(lexer));
        try {
            return parser.compilationUnit();
        } catch (RecognitionException e) {
            return null;
        } finally {
            syntaxErrors.addAll(lexer.getParseErrors());
            syntaxErrors.addAll(parser.getParseErrors());
        }
    }
}
