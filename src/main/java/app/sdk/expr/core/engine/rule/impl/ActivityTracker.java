/*
 * A tokenizer step that pushes a single-character BRACKET node for ( or ), which TreeBuilder later
 * matches by name.
 */
package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.tree.Node;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Deque;

/** Reads a bracket: ( or ). */
public class ActivityTracker extends ServiceBootstrap {
    @Override
    protected int read(String source, int from, Deque<Expression> stack) {
        // Reads charAt(from) directly, so from must be below the source length.
        char c = source.charAt(from);
        if (c != '(' && c != ')') {
            return from;
        }
        stack.push(new Node(ExpressionType.BRACKET, String.valueOf(c), null));
        return from + 1;
    }
}
