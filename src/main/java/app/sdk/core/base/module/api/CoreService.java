/*
 * The interface of the authModule slot; authorize takes a Context.
 */
package app.sdk.core.base.module.api;

import android.content.Context;

/** The authorization module of GameSdk's authModule slot. */
public interface CoreService {
    void authorize(Context context);
}
