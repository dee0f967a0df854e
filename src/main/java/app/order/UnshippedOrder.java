/*
 * Reads an order's Details through typed getters. The order id comes from the code field and the
 * trade id from source, and numeric fields stored as text go through toInt.
 */
package app.order;

import android.text.TextUtils;

import app.model.request.Details;

/** A paid order not yet delivered to the game, as listed by the order server. */
public class UnshippedOrder {
    private final Details details;

    public UnshippedOrder(Details details) {
        this.details = details;
    }

    public String getOrderId() {
        return details.getCode();
    }

    public String getTradeId() {
        return details.getSource();
    }

    public int getFeeIndex() {
        return toInt(details.getHint());
    }

    public int getPrice() {
        return toInt(details.getValue());
    }

    public int getPayType() {
        return toInt(details.getExtra());
    }

    public String getItemName() {
        return details.getName();
    }

    public long getCreateTime() {
        return details.getTime();
    }

    /**
     * Null, empty or non-numeric text becomes 0: "600" gives 600, while "6.00", "abc" or a value
     * beyond the int range all give 0.
     */
    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
