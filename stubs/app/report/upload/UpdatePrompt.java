/*
 * Stand-in for the platform's play-time and update module (its server is not here): it records what it is told,
 * the holidays request and the version check find nothing new.
 */
package app.report.upload;

import android.content.Context;

public final class UpdatePrompt {
    private static final UpdatePrompt INSTANCE = new UpdatePrompt();
    private boolean pending;

    public static UpdatePrompt getInstance() {
        return INSTANCE;
    }

    public void requestHolidays() {
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void checkVersion(Context context) throws InterruptedException {
    }
}
