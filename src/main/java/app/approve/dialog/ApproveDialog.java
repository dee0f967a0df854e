/*
 * Implementations are reached through the static slot in app.approve.AdModuleHolder.
 */
package app.approve.dialog;

/** The approval module's common dialog. */
public interface ApproveDialog {
    void show();
}
