/*
 * Adds requestIntegralData to the AdLoader contract, so the integralModule slot holds an AdLoader
 * that has this extra call.
 */
package app.sdk.core.common.module.api;

import app.sdk.core.base.module.api.AdLoader;

/** The integral (points wall) module of GameSdk's integralModule slot: opens its page, requests its data. */
public interface IntegralModule extends AdLoader {
    void requestIntegralData();
}
