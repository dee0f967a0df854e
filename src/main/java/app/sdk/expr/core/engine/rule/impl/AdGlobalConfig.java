/*
 * A tokenizer step that pushes an OPERATOR node for the first entry of OPERATORS found at the
 * index.
 */
package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.tree.Node;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Deque;

/** Reads an operator, the two-character ones first. */
public class AdGlobalConfig extends ServiceBootstrap {
    /**
     * The order matters: "<=" comes before "<", so "a<=b" yields one token rather than "<"
     * followed by an unreadable "=". A lone "=" or "&" matches nothing.
     */
    private static final String[] OPERATORS = {"==", "!=", "<=", ">=", "&&", "||", "+", "-", "*", "/", "%", "<", ">", "!"};

    @Override
    protected int read(String source, int from, Deque<Expression> stack) {
        for (String op : OPERATORS) {
            if (source.startsWith(op, from)) {
                stack.push(new Node(ExpressionType.OPERATOR, op, null));
                return from + op.length();
            }
        }
        return from;
    }
}
