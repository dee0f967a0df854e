/*
 * The same three request calls as PayModule, as a separate type for the payModuleV3 slot.
 */
package app.sdk.core.common.module.api;

/** The order-data module (v3) of GameSdk's payModuleV3 slot. */
public interface PayModuleV3 {
    void requestLostOrderData();

    void requestOrderData(String type);

    void requestProductData();
}
