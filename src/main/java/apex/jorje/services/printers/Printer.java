/*
 * Renders one node of type T as source text, using the context for nesting depth.
 */
package apex.jorje.services.printers;

public interface Printer<T> {
  String print(T node, PrintContext context);
}
