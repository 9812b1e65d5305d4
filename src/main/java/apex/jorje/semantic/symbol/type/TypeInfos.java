package apex.jorje.semantic.symbol.type;

import apex.jorje.data.Identifiers;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.Modifier;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The built-in types, read from library.txt. A line without indentation declares a type,
 * "[sobject ]Name[<T, ...>][ : Super]"; the indented lines under it declare its members:
 * "[static ]Type name(Type, ...)" methods, "new(Type, ...)" constructors and "Type name" fields.
 * The members of a generic type are read again for each instance, with its type arguments.
 */
public final class TypeInfos {
    private static final Map<String, TypeInfo> TYPES = new ConcurrentHashMap<>();
    private static final Map<TypeInfo, List<String>> TYPE_PARAMETERS = new HashMap<>();
    private static final Map<TypeInfo, List<String>> MEMBERS = new HashMap<>();

    static {
        load();
    }

    public static final TypeInfo OBJECT = get("Object");
    public static final TypeInfo BOOLEAN = get("Boolean");
    public static final TypeInfo STRING = get("String");
    public static final TypeInfo INTEGER = get("Integer");
    public static final TypeInfo LONG = get("Long");
    public static final TypeInfo DOUBLE = get("Double");
    public static final TypeInfo DECIMAL = get("Decimal");
    public static final TypeInfo VOID = get("void");
    public static final TypeInfo NULL = get("null");
    public static final TypeInfo TYPE = get("Type");
    public static final TypeInfo LIST = get("List");

    private TypeInfos() {}

    /** A built-in type by name, ignoring case; null when there is none. */
    public static TypeInfo get(String name) {
        return TYPES.get(name.toLowerCase());
    }

    /**
     * Resolves a type written as text, such as Map<Id, List<Account>>, looking its names up with
     * the given function. The result is unresolved, with the failing name, when a name is unknown
     * or the number of type arguments is wrong.
     */
    public static TypeInfo resolve(String text, Function<String, TypeInfo> names) {
        return parse(text, new int[] {0}, names);
    }

    private static TypeInfo parse(String text, int[] pos, Function<String, TypeInfo> names) {
        while (text.charAt(pos[0]) == ' ') {
            pos[0]++;
        }
        int start = pos[0];
        while (pos[0] < text.length() && "<>,() ".indexOf(text.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        String name = text.substring(start, pos[0]);
        List<TypeInfo> args = new ArrayList<>();
        if (pos[0] < text.length() && text.charAt(pos[0]) == '<') {
            do {
                pos[0]++;
                args.add(parse(text, pos, names));
            } while (text.charAt(pos[0]) == ',');
            pos[0]++;
        }
        TypeInfo root = names.apply(name);
        if (root == null) {
            return TypeInfo.unresolved(name);
        }
        for (TypeInfo arg : args) {
            if (!arg.isResolved()) {
                return arg;
            }
        }
        if (TYPE_PARAMETERS.getOrDefault(root, ImmutableList.of()).size() != args.size()) {
            return TypeInfo.unresolved(text.substring(start, pos[0]));
        }
        return args.isEmpty() ? root : instantiate(root, args);
    }

    /** The instance of a generic type for the given type arguments, made once and then reused. */
    public static synchronized TypeInfo instantiate(TypeInfo root, List<TypeInfo> args) {
        String name = root.getApexName()
            + args.stream().map(TypeInfo::getApexName).collect(Collectors.joining(", ", "<", ">"));
        TypeInfo type = TYPES.get(name.toLowerCase());
        if (type == null) {
            type = new TypeInfo(name, root.getBasicType(), UnitType.CLASS, null);
            type.typeArguments = ImmutableList.copyOf(args);
            type.rootType = root;
            TYPES.put(name.toLowerCase(), type);
            List<String> parameters = TYPE_PARAMETERS.get(root);
            ImmutableMap.Builder<String, TypeInfo> vars = ImmutableMap.builder();
            for (int i = 0; i < args.size(); i++) {
                vars.put(parameters.get(i), args.get(i));
            }
            addMembers(type, root, vars.build());
        }
        return type;
    }

    private static void load() {
        register(new TypeInfo("void", BasicType.VOID, UnitType.CLASS, null), ImmutableList.of());
        register(new TypeInfo("null", BasicType.NULL, UnitType.CLASS, null), ImmutableList.of());
        Map<TypeInfo, String> superTypes = new HashMap<>();
        TypeInfo current = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                TypeInfos.class.getResourceAsStream("library.txt"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith(" ")) {
                    MEMBERS.get(current).add(line.trim());
                    continue;
                }
                boolean sobject = line.startsWith("sobject ");
                List<String> parts = Splitter.on(" : ").splitToList(sobject ? line.substring(8) : line);
                String name = parts.get(0);
                int lt = name.indexOf('<');
                List<String> parameters = lt < 0 ? ImmutableList.of()
                    : Splitter.on(',').trimResults().splitToList(name.substring(lt + 1, name.length() - 1));
                name = lt < 0 ? name : name.substring(0, lt);
                current = sobject ? new SObjectTypeInfo(name) : new TypeInfo(name, basicType(name), UnitType.CLASS, null);
                register(current, parameters);
                if (parts.size() > 1) {
                    superTypes.put(current, parts.get(1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        superTypes.forEach((type, superType) -> type.parents().setSuperType(get(superType)));
        MEMBERS.keySet().stream().filter(t -> TYPE_PARAMETERS.get(t).isEmpty())
            .forEach(t -> addMembers(t, t, ImmutableMap.of()));
    }

    private static void register(TypeInfo type, List<String> parameters) {
        TYPES.put(type.getApexName().toLowerCase(), type);
        TYPE_PARAMETERS.put(type, parameters);
        MEMBERS.put(type, new ArrayList<>());
    }

    private static BasicType basicType(String name) {
        try {
            return BasicType.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return BasicType.APEX_OBJECT;
        }
    }

    private static void addMembers(TypeInfo type, TypeInfo root, Map<String, TypeInfo> vars) {
        Function<String, TypeInfo> names = n -> vars.containsKey(n) ? vars.get(n) : get(n);
        for (String line : MEMBERS.get(root)) {
            boolean isStatic = line.startsWith("static ");
            String rest = isStatic ? line.substring(7) : line;
            ImmutableList.Builder<Modifier> modifiers = ImmutableList.builder();
            modifiers.add(new Modifier(Locations.NONE, ModifierTypeInfos.GLOBAL));
            if (isStatic) {
                modifiers.add(new Modifier(Locations.NONE, ModifierTypeInfos.STATIC));
            }
            ModifierGroup group = new ModifierGroup(modifiers.build());
            boolean constructor = rest.startsWith("new(");
            int[] pos = {constructor ? 3 : 0};
            TypeInfo returnType = constructor ? get("void") : parse(rest, pos, names);
            int paren = rest.indexOf('(');
            if (paren < 0) {
                type.addField(new FieldInfo(type, rest.substring(pos[0]).trim(), returnType, group, Locations.NONE));
                continue;
            }
            String name = constructor ? "<init>" : rest.substring(pos[0], paren).trim();
            pos[0] = paren;
            List<Parameter> parameters = new ArrayList<>();
            while (rest.charAt(pos[0]) != ')') {
                pos[0]++;
                if (rest.charAt(pos[0]) != ')') {
                    TypeInfo parameterType = parse(rest, pos, names);
                    parameters.add(new Parameter(null, Identifiers.newIdentifier("p" + parameters.size()), parameterType));
                }
            }
            type.methods().add(new MethodInfo(type, name, Locations.NONE, group, parameters, returnType, constructor));
        }
    }
}
