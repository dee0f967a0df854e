/*
 * A tokenizer step that moves past white space without pushing a token; at the end of the source
 * it returns from unchanged.
 */
package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;

import java.util.Deque;

/** Skips white space. */
public class LogConfig extends ServiceBootstrap {
    @Override
    protected int read(String source, int from, Deque<Expression> stack) {
        int i = from;
        while (i < source.length() && Character.isWhitespace(source.charAt(i))) {
            i++;
        }
        return i;
    }
}
