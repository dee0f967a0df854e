/*
 * Expression that also exposes enter, exit and result hooks, each taking an expression.
 */
package app.expr.engine;

public interface ExpressionHandler extends Expression {
    void onEnter(Expression self);

    void onExit(Expression self);

    void onResult(Expression self);
}
