/*
 * Turns the token list into one tree with an operator-precedence stack algorithm: operands wait on
 * one stack and operators on another, and each reduce links an operator to the operands it pops.
 * expectOperand records whether an operand or a closing bracket is legal next; it drives the
 * syntax checks and decides whether - and ! are unary or binary. Any violation throws
 * IllegalArgumentException naming the token and the source.
 */
package app.sdk.expr.core.engine.tree;

import app.expr.engine.Expression;
import app.sdk.expr.core.engine.type.ExpressionType;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/** Builds the tree from the tokens in source order (operator precedence, brackets, unary - and !). */
public class TreeBuilder {
    public static Expression build(List<Expression> tokens, String source, int end) {
        Deque<Node> operands = new ArrayDeque<>();
        Deque<Node> operators = new ArrayDeque<>();
        // True at the start and after any operator or (, so a leading - or ! is read as unary.
        boolean expectOperand = true;
        for (Expression token : tokens) {
            Node node = (Node) token;
            String name = node.getName();
            if (node.getType() == ExpressionType.CONSTANT || node.getType() == ExpressionType.VARIABLE) {
                check(expectOperand, source, name);
                operands.push(node);
                expectOperand = false;
            } else if (name.equals("(")) {
                check(expectOperand, source, name);
                operators.push(node);
            } else if (name.equals(")")) {
                check(!expectOperand, source, name);
                // Reduces everything back to the matching (, which is then dropped, so brackets
                // never enter the tree.
                while (!operators.isEmpty() && !operators.peek().getName().equals("(")) {
                    reduce(operators.pop(), operands);
                }
                check(!operators.isEmpty(), source, name);
                operators.pop();
            } else if (expectOperand) {
                // Only - and ! may stand where an operand is expected; nothing is reduced here, so
                // "- - 1" stacks two negations.
                check(name.equals("-") || name.equals("!"), source, name);
                node.unary = true;
                operators.push(node);
            } else {
                // ! has no binary form, so "a ! b" is rejected.
                check(!name.equals("!"), source, name);
                // Using >= makes equal levels reduce first, which gives left associativity: "8 - 3
                // - 2" becomes (8 - 3) - 2 = 3. In "1 + 2 * 3", * outranks + and waits, giving 7.
                while (!operators.isEmpty() && precedence(operators.peek()) >= precedence(node)) {
                    reduce(operators.pop(), operands);
                }
                operators.push(node);
                expectOperand = true;
            }
        }
        // An expression that ends on an operator, or an empty token list, fails here; end appears
        // only in the message.
        check(!expectOperand, source, "end " + end);
        while (!operators.isEmpty()) {
            Node node = operators.pop();
            // A ( still on the stack means a bracket was never closed.
            check(!node.getName().equals("("), source, "(");
            reduce(node, operands);
        }
        return operands.pop();
    }

    private static void reduce(Node operator, Deque<Node> operands) {
        operator.right = operands.pop();
        if (!operator.unary) {
            operator.left = operands.pop();
        }
        operands.push(operator);
    }

    private static int precedence(Node node) {
        if (node.unary) {
            // Unary operators bind tightest, so "-2 * 3" is (-2) * 3 and "!a == b" is (!a) == b.
            return 7;
        }
        switch (node.getName()) {
            case "||": return 1;
            case "&&": return 2;
            case "==": case "!=": return 3;
            case "<": case "<=": case ">": case ">=": return 4;
            case "+": case "-": return 5;
            // ( ranks 0, so binary reductions stop at an open bracket.
            case "(": return 0;
            default: return 6;
        }
    }

    private static void check(boolean ok, String source, String at) {
        if (!ok) {
            throw new IllegalArgumentException("unexpected " + at + " in " + source);
        }
    }
}
