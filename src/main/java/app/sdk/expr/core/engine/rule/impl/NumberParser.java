/*
 * A tokenizer step that pushes a CONSTANT node whose name is the literal's source text and whose
 * value is a Long or a Double.
 */
package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.tree.Node;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Deque;

/** Reads a number literal: digits with an optional fraction (Long, or Double with a fraction). */
public class NumberParser extends ServiceBootstrap {
    @Override
    protected int read(String source, int from, Deque<Expression> stack) {
        int i = from;
        while (i < source.length() && Character.isDigit(source.charAt(i))) {
            i++;
        }
        // Input with no leading digit, such as ".5", is left for another step.
        if (i == from) {
            return from;
        }
        // A dot counts only with a digit after it: "12.5" becomes one Double, while "12." gives
        // Long 12 and leaves the dot unread.
        boolean fraction = i + 1 < source.length() && source.charAt(i) == '.' && Character.isDigit(source.charAt(i + 1));
        if (fraction) {
            i++;
            while (i < source.length() && Character.isDigit(source.charAt(i))) {
                i++;
            }
        }
        String text = source.substring(from, i);
        // No minus sign is read here, so negatives come from the unary operator; Long.valueOf
        // throws NumberFormatException beyond the long range, for example at twenty digits.
        Object value = fraction ? (Object) Double.valueOf(text) : (Object) Long.valueOf(text);
        stack.push(new Node(ExpressionType.CONSTANT, text, value));
        return i;
    }
}
