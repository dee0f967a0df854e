/*
 * Tokenizer rule for variable references. read scans a name, or names joined by single dots,
 * starting at from and pushes one VARIABLE node with that text. With no identifier start it
 * returns from, so apply moves on to the next rule.
 */
package app.sdk.expr.core.engine.rule.impl;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.tree.Node;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Deque;

/** Reads a variable: a name, or a dotted path of names. */
public class AdRecorder extends ServiceBootstrap {
    @Override
    protected int read(String source, int from, Deque<Expression> stack) {
        int i = from;
        while (i < source.length() && Character.isJavaIdentifierStart(source.charAt(i))) {
            i++;
            while (i < source.length() && Character.isJavaIdentifierPart(source.charAt(i))) {
                i++;
            }
            // A dot is consumed only when an identifier start follows it, so "a.b+1" ends after b
            // and "a." ends before the dot.
            if (i + 1 < source.length() && source.charAt(i) == '.' && Character.isJavaIdentifierStart(source.charAt(i + 1))) {
                i++;
            }
        }
        if (i == from) {
            return from;
        }
        stack.push(new Node(ExpressionType.VARIABLE, source.substring(from, i), null));
        return i;
    }
}
