/*
 * Kinds of modifiers and annotations, each keeping its source spelling, such as with sharing or
 * @IsTest.
 */
package apex.jorje.semantic.symbol.type;

public enum ModifierTypeInfos {
    PUBLIC("public"), PRIVATE("private"), PROTECTED("protected"), GLOBAL("global"), STATIC("static"),
    FINAL("final"), ABSTRACT("abstract"), VIRTUAL("virtual"), OVERRIDE("override"),
    TEST_METHOD("testMethod"), WITH_SHARING("with sharing"), WITHOUT_SHARING("without sharing"),
    INHERITED_SHARING("inherited sharing"), IS_TEST("@IsTest"), TEST_VISIBLE("@TestVisible");

    private final String text;

    ModifierTypeInfos(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Returns the source text rather than the constant name, so messages show testMethod, not
        // TEST_METHOD.
        return text;
    }
}
