package apex.jorje.semantic.compiler;

import static org.junit.jupiter.api.Assertions.*;

import apex.jorje.semantic.exception.Errors;
import java.util.*;
import org.junit.jupiter.api.Test;

class ApexCompilerTest {
  private static List<CodeUnit> compile(String c) {
    return ApexCompiler.compile(Map.of("file:///C.cls", c,
        "file:///Foo.cls", "public virtual class Foo { public Foo(Integer x) {} private Foo(String s) {} }",
        "file:///Abs.cls", "public abstract class Abs {}", "file:///T.cls", "@IsTest public class T {}",
        "file:///I.cls", "public interface I {}", "file:///Other.cls", "public class Other { }"));
  }

  private static List<String> errors(String c) {
    return compile(c).stream().flatMap(u -> u.getErrors().getErrors().stream()).map(Errors.Error::message).toList();
  }

  @Test
  void reportsEachConstructorCallError() {
    // Pairs of constructor call and the single message it must produce; the loop steps by two.
    String[] cases = {"Missing()", "Invalid type: Missing", "T()", "Type is not visible: T",
        "Abs()", "Abstract classes cannot be constructed: Abs", "Object()", "Type cannot be constructed: Object",
        "Foo('a', 1)", "Constructor not defined: [Foo].<Constructor>(String, Integer)", "I()", "Type cannot be constructed: I",
        "Account('x')", "Only name=value pairs can construct: Account",
        "AggregateResult()", "SObject type cannot be constructed: AggregateResult",
        "Foo('s')", "Method is not visible: void <init>(String)"};
    for (int i = 0; i < cases.length; i += 2) {
      assertEquals(List.of(cases[i + 1]), errors("public class C { void m() { Object o = new " + cases[i] + "; } }"));
    }
    // super(1) follows another statement, so it is not first.
    assertEquals(List.of("super(...) must be the first statement of a constructor"),
        errors("public class C extends Foo { C() { Integer i = 1; super(1); } }"));
    // this() sits inside an if, which also counts as not first.
    assertEquals(List.of("this(...) must be the first statement of a constructor"),
        errors("public class C { C() {} C(Integer i) { if (i > 0) { this(); } } }"));
    // C declares no superclass, so super() has nothing to call.
    assertEquals(List.of("Type has no super type: C"), errors("public class C { C() { super(); } }"));
  }

  @Test
  void resolvesWhatTheServerReads() {
    // new Foo(1), new Account() and 'a'.length() must resolve. Only the call to Other.count fails,
    // with argument types Foo and String.
    assertEquals(List.of("Method does not exist or incorrect signature: void count(Foo, String) from the type Other"),
        errors("public class C extends Foo { C() { super(1); } void m(Other other) {\n"
        + " Foo f = new Foo(1); Account a = new Account(); Integer n = other.count(f, 'x'); Integer l = 'a'.length(); } }"));
  }
}
