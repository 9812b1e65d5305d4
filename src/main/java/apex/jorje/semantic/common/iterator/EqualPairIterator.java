/*
 * Zips two equal-length lists into index-aligned pairs.
 */
package apex.jorje.semantic.common.iterator;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.stream.*;

public final class EqualPairIterator {
    private EqualPairIterator() {}

    public static <L, R> Iterable<Pair<L, R>> iterable(List<L> left, List<R> right) {
        // Unequal sizes throw IllegalArgumentException; the pairs are built eagerly into a list
        // when called.
        Preconditions.checkArgument(left.size() == right.size(), "lists differ in length");
        return IntStream.range(0, left.size()).mapToObj(i -> new Pair<>(left.get(i), right.get(i)))
            .collect(Collectors.toList());
    }
}
