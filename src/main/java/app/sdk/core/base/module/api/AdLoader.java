package app.sdk.core.base.module.api;

/** A module page GameSdk opens (the integral page). */
public interface AdLoader {
    void open();
}
