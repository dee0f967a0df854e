package app.sdk.core.common.module.listener;

/** What GameSdk hands the integral manager: it overrides nothing. */
public interface Listener {
}
