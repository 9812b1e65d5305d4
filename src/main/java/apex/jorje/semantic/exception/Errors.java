/*
 * Records errors as location and message pairs together with the set of nodes they were reported
 * against. Every overload that records a message also marks its node.
 */
package apex.jorje.semantic.exception;

import apex.common.base.Result;
import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.common.I18nSupplier;

import java.util.*;

/** Semantic errors, and invalid nodes; one marked without a message has an invalid child. */
public final class Errors {
    private final List<Error> errors = new ArrayList<>();
    /**
     * Identity-based set, so two nodes that compare equal are still tracked separately.
     */
    private final Set<AstNode> invalid = Collections.newSetFromMap(new IdentityHashMap<>());

    public void markInvalid(AstNode node) {
        invalid.add(node);
    }

    public void markInvalid(AstNode node, String message) {
        markInvalid(node, node.getLoc(), message);
    }

    public void markInvalid(AstNode node, List<String> messages) {
        invalid.add(node);
        // The node is marked even when the list is empty; each message adds one error at the
        // node's location.
        messages.forEach(message -> markInvalid(node, message));
    }

    private void markInvalid(AstNode node, Location loc, String message) {
        invalid.add(node);
        errors.add(new Error(loc, message));
    }

    public boolean isInvalid(AstNode node) {
        return invalid.contains(node);
    }

    public boolean isInvalid(List<? extends AstNode> nodes) {
        return nodes.stream().anyMatch(this::isInvalid);
    }

    /**
     * Returns whether an error was found so callers can branch; the supplier's label is only built
     * on error.
     */
    public boolean addIfError(AstNode node, Result<?> result, I18nSupplier message) {
        if (result.isError()) {
            markInvalid(node, message.getLabel());
        }
        return result.isError();
    }

    /**
     * An empty Optional marks nothing and returns false; a present one is recorded at the given
     * location, not the node's.
     */
    public boolean addIfError(AstNode node, Location loc, Optional<String> error) {
        error.ifPresent(message -> markInvalid(node, loc, message));
        return error.isPresent();
    }

    public List<Error> getErrors() {
        return errors;
    }

    public record Error(Location loc, String message) {}
}
