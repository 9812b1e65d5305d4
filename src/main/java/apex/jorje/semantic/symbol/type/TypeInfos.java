/*
 * Loads the built-in type library once, at class initialization, into a case-insensitive name
 * table, and parses type text such as Map<String, List<Integer>> against a caller-supplied name
 * lookup. Non-generic types get their members when loading ends; a generic type keeps its raw
 * member lines and parameter names, and each distinct instance is built on first use with
 * parameters replaced by its arguments, then cached under its full name.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.data.*;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.Modifier;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import com.google.common.io.Resources;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The built-in types of library.txt: a line "[sobject ]Name[<T, ...>]" per type, then indented
 * "[static ]Type name(Type, ...)", "new(Type, ...)" or "Type field" members, read for each instance.
 */
public final class TypeInfos {
    private static final Map<String, TypeInfo> TYPES = new ConcurrentHashMap<>();
    private static final Map<TypeInfo, List<String>> PARAMETERS = new HashMap<>();
    /**
     * Raw member lines per type, kept so each generic instance can rebuild members with its own
     * arguments.
     */
    private static final Map<TypeInfo, List<String>> MEMBERS = new HashMap<>();

    static {
        // Runs after the three maps above are initialized and before the constants below are
        // assigned, so those find loaded types.
        load();
    }

    public static final TypeInfo OBJECT = get("Object"), BOOLEAN = get("Boolean"), STRING = get("String"),
        VOID = get("void"), TYPE = get("Type"), LIST = get("List");

    private TypeInfos() {}

    public static TypeInfo get(String name) {
        return TYPES.get(name.toLowerCase());
    }

    public static TypeInfo resolve(String text, Function<String, TypeInfo> names) {
        // pos is a one-element array so the recursive parse shares one advancing cursor.
        return parse(text, new int[] {0}, names);
    }

    private static TypeInfo parse(String text, int[] pos, Function<String, TypeInfo> names) {
        int start = pos[0];
        while (pos[0] < text.length() && "<>,()".indexOf(text.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        String name = text.substring(start, pos[0]).trim();
        List<TypeInfo> args = new ArrayList<>();
        // Arguments start only with a '<' right after the name; later ones need a ','. Example:
        // Map<String, List<Integer>> reads Map, then String, then List with its own Integer, each
        // level skipping its closing '>'.
        while (pos[0] < text.length() && text.charAt(pos[0]) == (args.isEmpty() ? '<' : ',')) {
            pos[0]++;
            args.add(parse(text, pos, names));
        }
        pos[0] += args.isEmpty() ? 0 : 1;
        TypeInfo root = names.apply(name);
        Optional<TypeInfo> failed = args.stream().filter(arg -> !arg.isResolved()).findFirst();
        if (root == null || failed.isPresent()) {
            // The first unresolved argument is returned in preference to the outer name.
            return failed.orElse(TypeInfo.unresolved(name));
        }
        // An argument count differing from the declared parameters, such as List<String, String>,
        // gives an unresolved type named by the full text; types absent from PARAMETERS, like
        // workspace classes, count as having none.
        return PARAMETERS.getOrDefault(root, List.of()).size() != args.size()
            ? TypeInfo.unresolved(text.substring(start, pos[0]).trim()) : args.isEmpty() ? root : instantiate(root, args);
    }

    public static synchronized TypeInfo instantiate(TypeInfo root, List<TypeInfo> args) {
        // Example: List with argument String is named List<String>, and cached under its
        // lowercased form.
        String name = root.getApexName() + args.stream().map(TypeInfo::getApexName).collect(Collectors.joining(", ", "<", ">"));
        TypeInfo type = TYPES.get(name.toLowerCase());
        // The instance is cached before its members are built, so a member naming the same
        // instance finds it instead of instantiating again.
        if (type == null) {
            type = new TypeInfo(name, root.getBasicType(), UnitType.CLASS, null);
            type.typeArguments = List.copyOf(args);
            type.rootType = root;
            TYPES.put(name.toLowerCase(), type);
            Map<String, TypeInfo> vars = new HashMap<>();
            for (int i = 0; i < args.size(); i++) {
                // Needs args to match the root's parameter count, as parse checks.
                vars.put(PARAMETERS.get(root).get(i), args.get(i));
            }
            addMembers(type, root, vars);
        }
        return type;
    }

    private static void load() {
        for (String name : List.of("void", "null")) {
            // void and null are registered first, with their own basic types.
            register(new TypeInfo(name, BasicType.valueOf(name.toUpperCase()), UnitType.CLASS, null), List.of());
        }
        TypeInfo type = null;
        try {
            for (String line : Resources.readLines(TypeInfos.class.getResource("library.txt"), StandardCharsets.UTF_8)) {
                // Example: sobject Account gives type name Account, and Map<K, V> splits into Map
                // and K, V.
                String[] parts = line.replace("sobject ", "").split("[<>]");
                if (line.startsWith(" ")) {
                    // Indented lines belong to the most recent type line, so the file has to start
                    // with a type line.
                    MEMBERS.get(type).add(line.trim());
                } else {
                    register(type = line.startsWith("sobject ") ? new SObjectTypeInfo(parts[0])
                        : new TypeInfo(parts[0], basicType(parts[0]), UnitType.CLASS, null),
                        parts.length > 1 ? List.of(parts[1].split(", ")) : List.of());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Generic types are skipped here; their members exist only on instances.
        MEMBERS.keySet().stream().filter(t -> PARAMETERS.get(t).isEmpty()).forEach(t -> addMembers(t, t, Map.of()));
    }

    private static void register(TypeInfo type, List<String> parameters) {
        TYPES.put(type.getApexName().toLowerCase(), type);
        PARAMETERS.put(type, parameters);
        MEMBERS.put(type, new ArrayList<>());
    }

    private static BasicType basicType(String name) {
        return Arrays.stream(BasicType.values()).filter(b -> b.name().equalsIgnoreCase(name)).findFirst()
            .orElse(BasicType.APEX_OBJECT);
    }

    private static void addMembers(TypeInfo type, TypeInfo root, Map<String, TypeInfo> vars) {
        // Type variables shadow library names; workspace classes are not visible here.
        Function<String, TypeInfo> names = n -> vars.containsKey(n) ? vars.get(n) : get(n);
        for (String line : MEMBERS.get(root)) {
            // Every library member is global; static ones also get STATIC once the prefix is cut
            // off.
            List<Modifier> modifiers = new ArrayList<>(List.of(new Modifier(Locations.NONE, ModifierTypeInfos.GLOBAL)));
            if (line.startsWith("static ")) {
                modifiers.add(new Modifier(Locations.NONE, ModifierTypeInfos.STATIC));
                line = line.substring(7);
            }
            boolean constructor = line.startsWith("new(");
            int[] pos = {line.indexOf(constructor ? '(' : ' ')};
            // Example: Integer size() splits at the first space, giving return type Integer and
            // name size; constructors return void.
            TypeInfo returnType = constructor ? get("void") : resolve(line.substring(0, pos[0]), names);
            int paren = line.indexOf('(');
            // No parenthesis means a field: String Name adds field Name of type String.
            if (paren < 0) {
                type.addField(new FieldInfo(line.substring(pos[0] + 1), returnType));
                continue;
            }
            List<Parameter> parameters = new ArrayList<>();
            // Each pass parses one type up to the next delimiter and steps past it; the loop ends
            // after the closing parenthesis, or at once on (). For (Integer, String) it yields p0
            // Integer and p1 String.
            for (pos[0] = paren + 1; line.charAt(pos[0] - 1) != ')' && line.charAt(pos[0]) != ')'; pos[0]++) {
                parameters.add(new Parameter(null, Identifiers.newIdentifier("p" + parameters.size()), parse(line, pos, names)));
            }
            // Constructors are named <init>, the name SymbolResolver looks for.
            type.methods().add(new MethodInfo(type, constructor ? "<init>" : line.substring(line.indexOf(" ") + 1, paren),
                Locations.NONE, new ModifierGroup(modifiers), parameters, returnType, constructor));
        }
    }
}
