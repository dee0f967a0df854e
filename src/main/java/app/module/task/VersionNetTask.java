/*
 * The interface of the verNetTask slot in the plugin AdModuleHolder, with one no-argument call.
 */
package app.module.task;

/** The version check of GameSdk's verNetTask slot. */
public interface VersionNetTask {
    void fetchVersion();
}
