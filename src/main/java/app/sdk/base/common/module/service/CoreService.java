/*
 * A two-method interface held in the pay side's AdModuleHolder.coreService.
 */
package app.sdk.base.common.module.service;

/** A spending-total service: the amount spent (fen) and a new payment to add. */
public interface CoreService {
    int getAmount();

    void reportUsage(int amount);
}
