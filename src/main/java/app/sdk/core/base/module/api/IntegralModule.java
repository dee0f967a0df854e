/*
 * The interface of the newIntegralModule slot; open takes a data string.
 */
package app.sdk.core.base.module.api;

/** The new integral page of GameSdk's newIntegralModule slot. */
public interface IntegralModule {
    void open(String data);
}
