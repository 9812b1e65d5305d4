/*
 * Shared special types: the ApexObject root of user classes, the built-in AggregateResult, and an
 * unresolved Object placeholder.
 */
package apex.jorje.semantic.symbol.type;

public final class InternalTypeInfos {
    public static final TypeInfo APEX_OBJECT = new TypeInfo("ApexObject", BasicType.APEX_OBJECT, UnitType.CLASS, null);
    public static final TypeInfo SOBJECT_AGGREGATE_RESULT = TypeInfos.get("AggregateResult");
    public static final TypeInfo UNRESOLVED = TypeInfo.unresolved("Object");

    private InternalTypeInfos() {}
}
