/*
 * The four token and node kinds the expression engine tells apart.
 */
package app.sdk.expr.core.engine.type;

/** Kinds of token and tree node of the expression engine. */
public enum ExpressionType {
    CONSTANT,
    VARIABLE,
    OPERATOR,
    BRACKET
}
