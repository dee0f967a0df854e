/*
 * Tests ExpressionParser, which parses a source string and evaluates it against named JSON
 * objects. evaluate looks up the first name of a dotted path in the map, and evaluateObject reads
 * names from a single object. Integer arithmetic stays Long until a double is involved, and + with
 * a string concatenates. Malformed sources throw b with the source as its message.
 */
package app.expr.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.a.a.b;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

    @Test
    public void parsesAndEvaluatesOverContextValues() throws Exception {
        Map<String, JSONObject> values = new HashMap<>();
        values.put("user", new JSONObject("{\"level\":3,\"name\":\"ann\",\"vip\":false,\"stats\":{\"rate\":0.5}}"));
        // (3 + 2) * 3 = 15, and 15 >= 15 holds; the name matches and !false is true, so the result
        // is TRUE.
        Object result = ExpressionParser.parse("(user.level + 2) * 3 >= 15 && user.name == 'ann' && !user.vip")
                .evaluate(values);
        assertEquals(Boolean.TRUE, result);
        // 0.5 * 3 gives the Double 1.5.
        assertEquals(1.5, (Double) ExpressionParser.parse("user.stats.rate * user.level").evaluate(values), 0);
        // evaluateObject: names are read in the one object given
        assertEquals(Boolean.TRUE, ExpressionParser.parse("level < 4 || missing").evaluateObject(new JSONObject("{\"level\":3}")));
    }

    @Test
    public void precedenceUnaryAndOperandKinds() throws Exception {
        Map<String, JSONObject> none = new HashMap<>();
        // 3 * 4 = 12 comes first, then 2 + 12 = 14, then 14 - (-1) = 15.
        assertEquals(15L, (long) ExpressionParser.parse("2 + 3 * 4 - -1").evaluate(none));
        // Two integers divide with truncation, so 3.5 becomes 3; the 7.0 below keeps the result a
        // double.
        assertEquals(3L, (long) ExpressionParser.parse("7 / 2").evaluate(none));
        assertEquals(3.5, (Double) ExpressionParser.parse("7.0 / 2").evaluate(none), 0);
        assertEquals(1L, (long) ExpressionParser.parse("10 % 3").evaluate(none));
        assertEquals("a1", ExpressionParser.parse("\"a\" + 1").evaluate(none));
        // 3 == 3.0 compares as numbers across Long and Double, and strings compare in text order.
        assertEquals(Boolean.TRUE, ExpressionParser.parse("3 == 3.0 && 'b' > 'a' && 2 != 1").evaluate(none));
        // || binds looser than &&
        assertEquals(Boolean.TRUE, ExpressionParser.parse("true || false && false").evaluate(none));
        // a path that is not there is null, and null compares equal to null only
        Map<String, JSONObject> values = new HashMap<>();
        values.put("a", new JSONObject("{\"b\":null}"));
        // b is null, so reading c from it yields null instead of throwing.
        assertNull(ExpressionParser.parse("a.b.c").evaluate(values));
        assertEquals(Boolean.TRUE, ExpressionParser.parse("a.b == null && a != null").evaluate(values));
    }

    @Test
    public void malformedExpressionsTakeTheParseErrorPath() {
        // Covers empty input, a dangling operator, unbalanced parentheses, two operands in a row,
        // a leading binary operator, an unknown character, an unclosed quote and a trailing dot.
        for (String source : new String[]{"", "1 +", "(1", "1)", "1 2", "* 2", "a @ b", "'open", "a."}) {
            try {
                ExpressionParser.parse(source);
                fail(source);
            } catch (b e) {
                // assertSame requires the message to be the very source string instance.
                assertSame(source, e.getMessage());
            }
        }
    }
}
