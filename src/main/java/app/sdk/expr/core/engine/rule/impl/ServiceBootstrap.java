package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.rule.RuleMatcher;

import java.util.Deque;

/** A tokenizer rule: reads one token at {@code from} and pushes it, else hands over to the next rule. */
public abstract class ServiceBootstrap {
    public int apply(String source, int from, Deque<Expression> stack, RuleMatcher next) {
        int end = read(source, from, stack);
        return end > from ? end : next.match(source, from, stack);
    }

    /** Returns the index after the token read (pushed onto the stack's first end), or {@code from}. */
    protected abstract int read(String source, int from, Deque<Expression> stack);
}
