/*
 * The contract for each tokenizer step: read at an index, push any token it finds onto the stack,
 * and return the next index. The shared stack gathers the tokens of every step.
 */
package app.sdk.expr.core.engine.rule;

import app.expr.engine.Expression;

import java.util.Deque;

/** One link of the tokenizer chain: returns the index after what it read, or {@code from} if it read nothing. */
public interface RuleMatcher {
    int match(String source, int from, Deque<Expression> stack);
}
