package apex.jorje.services.printers;

/** How deep in nested blocks the printed node sits. */
public final class PrintContext {
  final int depth;

  PrintContext(int depth) {
    this.depth = depth;
  }
}
