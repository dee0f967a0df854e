/*
 * Serves both as the token the rule classes push and as a node of the tree that TreeBuilder links
 * through left, right and unary. evaluate dispatches on type: constants return their stored value,
 * variables walk a dotted path through the context's JSONObjects, and operators evaluate their
 * children and combine them. Integral numbers stay on the long path and other numbers fall to
 * double, while comparison and equality go by numeric value, so 1 == 1.0 is true.
 */
package app.sdk.expr.core.engine.tree;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * A token, and after {@link TreeBuilder#build} a node of the tree: a constant, a variable (a name or dotted path,
 * looked up in the context's JSON objects) or an operator over its operands.
 */
public class Node implements Expression {
    private final ExpressionType type;
    private final String name;
    private final Object value;
    /**
     * Set only by TreeBuilder; a unary node uses right alone and leaves left null.
     */
    Node left;
    Node right;
    boolean unary;

    public Node(ExpressionType type, String name, Object value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    @Override
    public ExpressionType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        switch (type) {
            case CONSTANT:
                return value;
            case VARIABLE:
                return lookup(context);
            case OPERATOR:
                return operate(context);
            default:
                // Brackets are dropped while the tree is built, so a BRACKET node reaching
                // evaluation fails here with its name.
                throw new IllegalStateException(name);
        }
    }

    /** The first name picks the context entry; without such an entry the whole path is read in "default_key". */
    private Object lookup(Map<String, JSONObject> context) {
        String[] path = name.split("\\.");
        // Example: with a "user" entry, "user.level" reads user and then level; without one it
        // reads default_key's user.level.
        int i = context.containsKey(path[0]) ? 1 : 0;
        Object current = context.get(i == 1 ? path[0] : "default_key");
        for (; i < path.length && current instanceof JSONObject; i++) {
            current = ((JSONObject) current).opt(path[i]);
        }
        // Null when the walk stops at a non-JSONObject before the path ends, when a key is
        // missing, or when the final value is JSONObject.NULL.
        return i < path.length || current == JSONObject.NULL ? null : current;
    }

    private Object operate(Map<String, JSONObject> context) {
        if (unary) {
            Object operand = right.evaluate(context);
            if (name.equals("!")) {
                // Only Boolean.TRUE negates to false; null or any non-boolean gives true.
                return !Boolean.TRUE.equals(operand);
            }
            // Integral operands negate as long and other numbers as double; a non-number fails the
            // cast.
            return integral(operand) ? (Object) (-((Number) operand).longValue()) : (Object) (-((Number) operand).doubleValue());
        }
        Object a = left.evaluate(context);
        if (name.equals("&&")) {
            // Short-circuits: right is evaluated only when a is TRUE, and any non-Boolean counts
            // as false.
            return Boolean.TRUE.equals(a) && Boolean.TRUE.equals(right.evaluate(context));
        }
        if (name.equals("||")) {
            // right is evaluated only when a is not TRUE.
            return Boolean.TRUE.equals(a) || Boolean.TRUE.equals(right.evaluate(context));
        }
        Object b = right.evaluate(context);
        switch (name) {
            case "==":
                // Numbers compare by value across types and everything else by equals, so null ==
                // null is true.
                return same(a, b);
            case "!=":
                return !same(a, b);
            case "<":
                return compare(a, b) < 0;
            case "<=":
                return compare(a, b) <= 0;
            case ">":
                return compare(a, b) > 0;
            case ">=":
                return compare(a, b) >= 0;
            case "+":
                // A String on either side concatenates, so "lv" + 3 gives "lv3" and a null operand
                // prints as null.
                if (a instanceof String || b instanceof String) {
                    return String.valueOf(a) + b;
                }
                break;
            default:
                break;
        }
        // Reached by +, -, *, / and %; non-number operands fail the cast with ClassCastException.
        return arithmetic((Number) a, (Number) b);
    }

    private Object arithmetic(Number a, Number b) {
        // With both operands integral the math is long, so 7 / 2 gives 3, division or % by zero
        // throws ArithmeticException, and overflow wraps.
        if (integral(a) && integral(b)) {
            long x = a.longValue();
            long y = b.longValue();
            switch (name) {
                case "+": return x + y;
                case "-": return x - y;
                case "*": return x * y;
                case "/": return x / y;
                // The default branch covers %, the only operator left.
                default: return x % y;
            }
        }
        // Otherwise the math is double: 7 / 2.0 gives 3.5, and dividing by zero gives infinity or
        // NaN instead of throwing.
        double x = a.doubleValue();
        double y = b.doubleValue();
        switch (name) {
            case "+": return x + y;
            case "-": return x - y;
            case "*": return x * y;
            case "/": return x / y;
            default: return x % y;
        }
    }

    private static boolean integral(Object o) {
        // Float, Double and other Number types are not integral here and take the double path.
        return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (integral(a) && integral(b)) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Non-numbers need a Comparable a of a matching type, so two Strings compare
        // lexicographically, while a String against a number throws ClassCastException.
        return ((Comparable<Object>) a).compareTo(b);
    }
}
