package apex.jorje.services.printers;

/** Prints a node of the data AST back to Apex text. */
public interface Printer<T> {
  String print(T node, PrintContext context);
}
