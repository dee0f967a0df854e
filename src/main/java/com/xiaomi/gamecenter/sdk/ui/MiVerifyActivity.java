/*
 * Activity for the identity check. onCreate reads the session, user, token and account from the
 * intent, shows an EditText with a focus listener, and starts a worker thread running
 * VerifyIdRunnable. The static getters let the runnable and the listener read the private fields.
 * Every field is written before the thread starts, so the thread sees them all.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Checks the player's identity for the anti-addiction rules: asks the verify service on a worker thread
 * (VerifyIdRunnable) with the session, user, token and account of the intent.
 */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ACCOUNT_ID = "accountId";

    private String verifySession;
    private long userId;
    private String verifyToken;
    private long accountId;
    Thread verifyThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifySession = getIntent().getStringExtra(EXTRA_SESSION);
        // A missing user or account extra becomes 0, and a missing session or token becomes null.
        // The values pass to the runnable unchanged.
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0L);
        verifyToken = getIntent().getStringExtra(EXTRA_TOKEN);
        accountId = getIntent().getLongExtra(EXTRA_ACCOUNT_ID, 0L);
        EditText input = new EditText(this);
        // The focus listener receives this activity, so it can use the static getters too.
        input.setOnFocusChangeListener(new VerifyFocusListener(this));
        setContentView(input);
        // A new thread is started each time onCreate runs, so each new instance of the activity
        // starts its own check.
        verifyThread = new Thread(new VerifyIdRunnable(this));
        verifyThread.start();
    }

    /**
     * Static accessors that take the activity as an argument and return the field exactly as
     * onCreate stored it.
     */
    public static String getVerifySession(MiVerifyActivity activity) {
        return activity.verifySession;
    }

    public static long getUserId(MiVerifyActivity activity) {
        return activity.userId;
    }

    public static String getVerifyToken(MiVerifyActivity activity) {
        return activity.verifyToken;
    }

    public static long getAccountId(MiVerifyActivity activity) {
        return activity.accountId;
    }
}
