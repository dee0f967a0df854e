/*
 * A zero-sized view whose window-visibility callbacks drive a listener: becoming VISIBLE resumes
 * checking and any other value pauses it.
 */
package app.exposure;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view added to an ad container: while it is attached and its window is visible the exposure check runs,
 * otherwise it is paused (attach and detach reach it as window-visibility changes).
 */
public class ExposureView extends View {
    public interface OnShownListener {
        void pauseChecking();

        void resumeChecking();
    }

    public OnShownListener listener;

    /**
     * The 0 by 0 layout params keep it from taking space; it uses the container's context but is
     * not added to the container here.
     */
    public ExposureView(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == VISIBLE) {
            listener.resumeChecking();
        } else {
            listener.pauseChecking();
        }
    }
}
