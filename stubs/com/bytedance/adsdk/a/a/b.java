/*
 * Stand-in for the expression library's parse-error exception (outside code, not in this tree): ExpressionParser
 * throws it with the source text when an expression cannot be parsed.
 */
package com.bytedance.adsdk.a.a;

public class b extends RuntimeException {
    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
