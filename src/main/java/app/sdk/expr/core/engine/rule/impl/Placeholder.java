/*
 * Matches the keywords true, false and null at a position in the source. On a match it pushes a
 * CONSTANT node and returns the index after the word. On no match it returns the start index
 * unchanged, signalling that nothing was consumed.
 */
package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.tree.Node;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Deque;

/** Reads the literals true, false and null. */
public class Placeholder extends ServiceBootstrap {
    private static final String[] WORDS = {"true", "false", "null"};
    private static final Object[] VALUES = {Boolean.TRUE, Boolean.FALSE, null};

    @Override
    protected int read(String source, int from, Deque<Expression> stack) {
        for (int k = 0; k < WORDS.length; k++) {
            int end = from + WORDS[k].length();
            // The boundary check prevents prefix matches. In "nullable", the character after
            // "null" is 'a', an identifier part, so it is rejected. In "null)", end is from+4 and
            // ')' ends the word, so it matches.
            if (source.startsWith(WORDS[k], from)
                    && (end == source.length() || !Character.isJavaIdentifierPart(source.charAt(end)))) {
                stack.push(new Node(ExpressionType.CONSTANT, WORDS[k], VALUES[k]));
                return end;
            }
        }
        return from;
    }
}
