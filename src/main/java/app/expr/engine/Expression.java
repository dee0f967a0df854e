/*
 * Parsed expression node that reports its type and name and evaluates against named JSON contexts.
 */
package app.expr.engine;

import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Map;

import org.json.JSONObject;

public interface Expression {
    ExpressionType getType();

    Object evaluate(Map<String, JSONObject> context);

    String getName();
}
