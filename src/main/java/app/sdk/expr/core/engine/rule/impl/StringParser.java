/*
 * A tokenizer step that pushes a CONSTANT node whose name is the raw quoted text and whose value
 * is the unescaped content.
 */
package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.tree.Node;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Deque;

/** Reads a string literal in single or double quotes; a backslash takes the next character as it is. */
public class StringParser extends ServiceBootstrap {
    @Override
    protected int read(String source, int from, Deque<Expression> stack) {
        char quote = source.charAt(from);
        if (quote != '\'' && quote != '"') {
            return from;
        }
        StringBuilder text = new StringBuilder();
        for (int i = from + 1; i < source.length(); i++) {
            char c = source.charAt(i);
            if (c == quote) {
                stack.push(new Node(ExpressionType.CONSTANT, source.substring(from, i + 1), text.toString()));
                return i + 1;
            }
            // For example, 'it\'s' gives the value it's and "\n" gives n rather than a newline; a
            // backslash as the last character is kept, which leaves the string unterminated.
            if (c == '\\' && i + 1 < source.length()) {
                c = source.charAt(++i);
            }
            text.append(c);
        }
        // Reached when no closing quote follows; the message gives the index of the opening quote.
        throw new IllegalArgumentException("unterminated string at " + from);
    }
}
