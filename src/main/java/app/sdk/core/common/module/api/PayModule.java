/*
 * Three request calls for the payModule slot; requestOrderData takes a type string.
 */
package app.sdk.core.common.module.api;

/** The order-data module of GameSdk's payModule slot. */
public interface PayModule {
    void requestLostOrderData();

    void requestOrderData(String type);

    void requestProductData();
}
