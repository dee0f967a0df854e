/*
 * The interface of the integralModuleV3 slot; open takes a data string.
 */
package app.sdk.core.base.module.api;

/** The integral page (v3) of GameSdk's integralModuleV3 slot. */
public interface IntegralModuleV3 {
    void open(String data);
}
