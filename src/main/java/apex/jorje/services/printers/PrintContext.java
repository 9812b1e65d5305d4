/*
 * Carries the block nesting depth used while printing; package-private, so only this package sets
 * it.
 */
package apex.jorje.services.printers;

public final class PrintContext {
  final int depth;

  PrintContext(int depth) {
    this.depth = depth;
  }
}
