/*
 * The interface of the surveyWinTask slot in the plugin AdModuleHolder, with one no-argument call.
 */
package app.module.task;

/** The survey window of GameSdk's surveyWinTask slot. */
public interface SurveyWinTask {
    void showSurveyWin();
}
