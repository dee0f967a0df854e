/*
 * Turns an expression string into an evaluable tree: a static chain of rule matchers consumes the
 * source from left to right and pushes tokens onto a shared deque, and TreeBuilder then assembles
 * those tokens into one result expression. Parsing runs inside the constructor, so an instance
 * exists only once its result is built. Any failure is rethrown wrapped together with the source
 * text.
 */
package app.expr.engine;

import com.bytedance.adsdk.a.a.b;

import app.sdk.expr.core.engine.rule.RuleMatcher;
import app.sdk.expr.core.engine.rule.impl.ActivityTracker;
import app.sdk.expr.core.engine.rule.impl.AdGlobalConfig;
import app.sdk.expr.core.engine.rule.impl.AdRecorder;
import app.sdk.expr.core.engine.rule.impl.LogConfig;
import app.sdk.expr.core.engine.rule.impl.NumberParser;
import app.sdk.expr.core.engine.rule.impl.Placeholder;
import app.sdk.expr.core.engine.rule.impl.ServiceBootstrap;
import app.sdk.expr.core.engine.rule.impl.StringParser;
import app.sdk.expr.core.engine.tree.TreeBuilder;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpressionParser {
    /**
     * Built once when the class loads and shared by every parse call.
     */
    public final static RuleMatcher rootRule;
    static {
        // 此对象的执行链，从左向右执行
        ServiceBootstrap[] rules = new ServiceBootstrap[]{
                new LogConfig(),
                new ActivityTracker(),
                new NumberParser(),
                new Placeholder(),
                new StringParser(),
                new AdGlobalConfig(),
                new AdRecorder(),
        };

        // Terminal link returns from unchanged; tokenize treats that as an unrecognised character
        // when input is still left.
        RuleMatcher root = new RuleMatcher() {
            @Override
            public int match(String target, int from, Deque<Expression> stack) {
                return from; // 结束
            }
        };
        // Wraps from the last rule backwards, so each wrapper calls its rule with the link built
        // just before it; the finished chain starts at LogConfig and ends at the terminal matcher.
        for (int i = rules.length; --i > -1; ) {
            final ServiceBootstrap rule = rules[i];
            // Copied into a final local so the anonymous class captures this link, not whatever
            // root holds after later iterations.
            final RuleMatcher last = root; // 下一个执行的规则
            root = new RuleMatcher() {
                @Override
                public int match(String target, int from, Deque<Expression> stack) {
                    return rule.apply(target, from, stack, last);
                }
            };
        }
        rootRule = root;
    }

    public final RuleMatcher rules;
    public Expression result;
    public String source;
    /**
     * Token stack filled by the matchers; tokenize sets it to null once the tree is built.
     */
    public Deque<Expression> stack = new LinkedList<>();

    public ExpressionParser(String target, RuleMatcher rules) {
        this.rules = rules;
        source = target;
        try {
            tokenize();
        } catch (Exception e) {
            throw new b(target, e);
        }
    }

    public static ExpressionParser parse(String target) {
        return new ExpressionParser(target, rootRule);
    }

    public final void tokenize() {
        int nextIndex;
        int from = 0;
        int to = source.length();
        while (from < to) {
            nextIndex = rules.match(source, from, stack);
            // A match that consumes nothing would loop forever, so it aborts and reports the
            // prefix parsed so far.
            if (nextIndex == from) {
                throw new IllegalArgumentException("无法识别的表达式，解析过程预见无法识别的字符:" + source.substring(0, from));
            }
            to = source.length();
            from = nextIndex;
        }

        List<Expression> tokens = new ArrayList<>();
        Expression first;
        // Inserting each polled element at index 0 reverses the deque order, e.g. a deque of [c,
        // b, a] yields tokens [a, b, c].
        while ((first = stack.pollFirst()) != null) {
            tokens.add(0, first);
        }
        result = TreeBuilder.build(tokens, source, from);
        stack = null;
    }

    /**
     * Unchecked cast: the caller's expected type must match what the tree returns, or a
     * ClassCastException occurs where the result is used.
     */
    public <T> T evaluate(Map<String, JSONObject> context) {
        return (T) result.evaluate(context);
    }

    /**
     * Wraps the single object under the fixed key default_key as the whole context.
     */
    public <T> T evaluateObject(JSONObject value) {
        Map<String, JSONObject> map = new HashMap<>();
        map.put("default_key", value);
        return evaluate(map);
    }
}
