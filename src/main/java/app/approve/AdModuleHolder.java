/*
 * Holds one shared ApproveDialog in a static field; the private constructor prevents instances.
 */
package app.approve;

import app.approve.dialog.ApproveDialog;

/** The approval module's dialog; null when the module is not in the app. */
public final class AdModuleHolder {
    public static ApproveDialog approveDialog;

    private AdModuleHolder() {
    }
}
