/*
 * A singleton that puts the float ball into the activity's content view, inside a full-window
 * FrameLayout, and drives it through a main-looper Handler. createFloatView must run first: it
 * stores the context, screen size, sensor manager and root layout, and wires the ball's click,
 * move and keyboard callbacks to FloatEventCallback. Timed steps travel as messages. Message 1003
 * picks an edge from the ball's side, 1009 and 1010 slide the ball half off-screen and queue 1001
 * to dim it after 3 s, and 1011 brings it back, relights it and restarts the hide countdown.
 * mFloatView is static, so every helper that holds the manager shares one ball.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenMetrics;

/**
 * Runs the float ball over the game's activity: a full-window layer in the activity's content holds the ball;
 * its handler takes the ball's timed steps (messages 1000-1011), the parts of this package do the work.
 * Start: getInstance().createFloatView(activity), then showFloat().
 */
public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    /**
     * The delay between a ball hiding at an edge and that hidden ball being dimmed to half alpha
     * by message 1001.
     */
    private static final long HIDE_DELAY_MS = 3000L;
    private static MiFloatManager instance;

    /**
     * Static, so all helpers reach the same ball through the class; the handler ignores every
     * message while this is null.
     */
    public static MiFloatView mFloatView;
    /** The usable area of the window: x its width, y its height. */
    public final Point position = new Point();
    /**
     * Screen width and height from ScreenMetrics, set in updateContext; the keyboard callback uses
     * the height to find how high the ball must rise.
     */
    public final FloatWindowBounds windowBounds = new FloatWindowBounds();

    private Context context;
    private ViewGroup rootLayout;
    private FloatLayout floatLayout;
    private View floatWindow;
    private View tipWindow;
    private View overlayView;
    private View dialogView;
    private boolean floatShowing;
    private boolean menuShown;
    /**
     * Starts true; the confirm dialog writes the inverse of its check box here.
     */
    private boolean floatEnabled = true;
    /**
     * Set by FloatLayout when the orientation changes and cleared by applyPendingRotation.
     */
    private boolean rotationPending;
    private int orientation;
    /**
     * -1 means no position is saved; any other value is the ball's Y from before the keyboard
     * pushed it up.
     */
    private int keyboardSavedY = -1;
    private SensorManager sensorManager;
    private final FloatEventCallback eventCallback = new FloatEventCallback(this);
    private ConfigChangeListener configListener;

    /**
     * Bound to the main looper, so view changes posted from any thread run on the UI thread in the
     * order they were queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before createFloatView, or while the ball is null, are dropped.
            if (mFloatView == null) {
                return;
            }
            switch (msg.what) {
                case 1000: // the ball is in use: full colour
                    mFloatView.setAlpha(1f);
                    break;
                case 1001: // idle: dimmed
                    mFloatView.setAlpha(0.5f);
                    break;
                case 1002: // window changed: lay the layer out again
                    post(new ReattachFloatRunnable(MiFloatManager.this));
                    break;
                case 1003: // idle long enough: hide at the nearer edge
                    // isRightSide compares the ball's centre with half the area width. For
                    // example, with width 1080, ball size 144 and x 600, the centre is 672, which
                    // is at least 540, so message 1010 hides the ball to the right.
                    sendEmptyMessage(mFloatView.isRightSide() ? 1010 : 1009);
                    break;
                case 1008: // layer laid out: show the ball where it was, or first check it can show
                    // With a saved position the ball is shown there directly. Without one, it goes
                    // through CheckAndShowTask, and the runnable below marks it showing once it is
                    // attached.
                    MiFloatPosition saved = FloatPositionHelper.getPosition(context);
                    if (saved != null) {
                        post(new ShowAtPositionTask(MiFloatManager.this, saved));
                    } else {
                        post(new CheckAndShowTask(MiFloatManager.this));
                        // Posted after CheckAndShowTask on the same looper, so it runs only once
                        // that task has finished. It then sees whether the task attached the ball.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFloatAttached(MiFloatManager.this)) {
                                    setFloatShowing(MiFloatManager.this, true);
                                    onFloatViewAdded(MiFloatManager.this);
                                }
                            }
                        });
                    }
                    break;
                case 1009:
                    mFloatView.hideToLeft();
                    // The dim is queued once the slide has started, so the hidden ball turns half
                    // transparent 3000 ms later.
                    sendEmptyMessageDelayed(1001, HIDE_DELAY_MS);
                    break;
                case 1010:
                    mFloatView.hideToRight();
                    sendEmptyMessageDelayed(1001, HIDE_DELAY_MS);
                    break;
                case 1011: // clicked while hidden at an edge: back into view
                    // Order matters: the ball is restored, then set to full alpha, then the hide
                    // countdown restarts.
                    eventCallback.restoreFloat();
                    sendEmptyMessage(1000);
                    eventCallback.scheduleHide();
                    break;
                default:
                    break;
            }
        }
    };

    private final SensorEventListener sensorListener = new SensorEventListener() {
        private boolean shaking;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The three axis values are combined into one magnitude below.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // a shake: hide a shown ball, show a hidden one
            boolean over = Math.sqrt(x * x + y * y + z * z) > 2.5 * SensorManager.GRAVITY_EARTH;
            // Only the rising edge counts. The first reading over the threshold toggles the ball,
            // and later readings in the same shake do nothing until the magnitude drops back under
            // it.
            boolean started = over && !shaking;
            shaking = over;
            if (started) {
                if (isFloatAttached(MiFloatManager.this)) {
                    hideFloat();
                } else {
                    showFloat();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public interface DismissCallback {
        void onDismiss();
    }

    /** The full-window layer that holds the ball; tells the manager when the window turns or resizes. */
    public class FloatLayout extends FrameLayout {
        FloatLayout(Context context) {
            super(context);
        }

        /**
         * Moves the whole layer, and the ball with it, to posX and posY of the bounds.
         */
        public void applyLayoutInfo(FloatWindowBounds bounds) {
            setX(bounds.posX);
            setY(bounds.posY);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // orientation holds the last value seen, so a configuration change without a turn only
            // reaches onConfigurationChanged.
            if (newConfig.orientation != orientation) {
                orientation = newConfig.orientation;
                rotationPending = true;
                // configListener is assigned in createFloatView before this layer is built, so it
                // is set by the time callbacks arrive.
                configListener.onRotationChanged(orientation);
            }
            configListener.onConfigurationChanged(newConfig);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A layer wider than it is tall reports landscape; for example, 2340×1080 gives
            // ORIENTATION_LANDSCAPE, and a square layer gives portrait.
            configListener.onSizeChanged(w > h ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized MiFloatManager getInstance() {
        if (instance == null) {
            instance = new MiFloatManager();
        }
        return instance;
    }

    /** Makes the ball and its layer for this activity. */
    public void createFloatView(Context context) {
        // A second call with the same context keeps the existing ball. A new context rebuilds
        // everything and replaces the static ball.
        if (mFloatView != null && this.context == context) {
            return;
        }
        updateContext(this, context);
        orientation = context.getResources().getConfiguration().orientation;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The cast requires an Activity; any other Context throws ClassCastException.
        rootLayout = ((Activity) context).findViewById(android.R.id.content);
        configListener = new FloatConfigListener(this, context);
        floatLayout = new FloatLayout(context);
        mFloatView = new MiFloatView(context);
        mFloatView.setFloatListener(new MiFloatView.FloatListener() {
            @Override
            public void onFloatClick() {
                eventCallback.onToggleClick();
            }

            @Override
            public void onFloatRestored() {
                eventCallback.scheduleHide();
            }

            @Override
            public void onFloatMoved(int x, int y) {
                eventCallback.onPositionChanged(x, y);
            }
        });
        mFloatView.setKeyboardListener(new AndroidBug54971Workaround.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                // top is the lowest Y that keeps the ball above the keyboard. For example, a
                // height of 2000, a keyboard of 800 and a ball of 144 give 1056. A ball lower than
                // that has its Y saved and is lifted to top.
                int top = windowBounds.height - height - mFloatView.getFloatHeight();
                if (mFloatView.getFloatY() > top) {
                    keyboardSavedY = mFloatView.getFloatY();
                    mFloatView.moveTo(mFloatView.getFloatX(), top);
                }
            }

            @Override
            public void onKeyboardHide(int height) {
                // The ball is restored only if the show callback moved it. The saved value is then
                // reset, so a second hide does nothing.
                if (keyboardSavedY >= 0) {
                    mFloatView.moveTo(mFloatView.getFloatX(), keyboardSavedY);
                    keyboardSavedY = -1;
                }
            }
        });
    }

    /** Shows the ball: checks the window first (see FloatEventCallback.onPermissionCheck). */
    public void showFloat() {
        eventCallback.onPermissionCheck();
    }

    public void hideFloat() {
        // Both steps go through the handler, so they run in this order and after any messages
        // already queued.
        handler.post(new HideFloatTask(this));
        handler.post(new ToastRunnable(this));
    }

    public void closeFloat(boolean clearState) {
        handler.post(new CloseFloatRunnable(this, clearState));
    }

    /** Closes the ball's menu. */
    public void hideFloatWindow() {
        // Releases the menu and its mask, then restarts the hide countdown now that the menu no
        // longer covers the ball.
        ResourceReleaser.release(floatWindow);
        ResourceReleaser.release(overlayView);
        floatWindow = null;
        menuShown = false;
        eventCallback.scheduleHide();
    }

    /** Asks whether shaking the phone shows and hides the ball. */
    public void showShakeDialog(DismissCallback callback) {
        Dialog dialog = new Dialog(context);
        LinearLayout buttons = new LinearLayout(context);
        Button enable = new Button(context);
        enable.setText(android.R.string.ok);
        // Both buttons get the same dialog and callback, so either one can close the dialog and
        // notify the caller.
        enable.setOnClickListener(new EnableSensorClickListener(this, dialog, callback));
        Button disable = new Button(context);
        disable.setText(android.R.string.cancel);
        disable.setOnClickListener(new DisableSensorClickListener(this, dialog, callback));
        buttons.addView(enable);
        buttons.addView(disable);
        dialog.setContentView(buttons);
        dialog.show();
    }

    public boolean isFloatShowing() {
        return floatShowing;
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static void updateContext(MiFloatManager m, Context context) {
        m.context = context;
        // position and windowBounds both take the new screen size; applyPendingRotation later
        // clamps the ball against position.
        m.windowBounds.width = ScreenMetrics.getScreenWidth(context);
        m.windowBounds.height = ScreenMetrics.getScreenHeight(context);
        m.position.set(m.windowBounds.width, m.windowBounds.height);
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static ViewGroup getRootLayout(MiFloatManager m) {
        return m.rootLayout;
    }

    /**
     * getContainer, getFloatLayout and getFloatContentView all return the same layer.
     */
    public static ViewGroup getContainer(MiFloatManager m) {
        return m.floatLayout;
    }

    public static FloatLayout getFloatLayout(MiFloatManager m) {
        return m.floatLayout;
    }

    public static View getFloatContentView(MiFloatManager m) {
        return m.floatLayout;
    }

    public static FloatWindowBounds getLayoutInfo(MiFloatManager m) {
        return m.windowBounds;
    }

    public static View getFloatWindow(MiFloatManager m) {
        return m.floatWindow;
    }

    public static void setFloatWindow(MiFloatManager m, View window) {
        m.floatWindow = window;
    }

    public static View getTipWindow(MiFloatManager m) {
        return m.tipWindow;
    }

    public static View getOverlayView(MiFloatManager m) {
        return m.overlayView;
    }

    public static View getDialogView(MiFloatManager m) {
        return m.dialogView;
    }

    public static void setDialogView(MiFloatManager m, View view) {
        m.dialogView = view;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static boolean isFloatAttached(MiFloatManager m) {
        // Attached means the ball has a parent; a ball that was never added, or one that has been
        // removed, counts as not attached.
        return mFloatView != null && mFloatView.getParent() != null;
    }

    public static boolean isFloatWindowShowing(MiFloatManager m) {
        return isFloatAttached(m);
    }

    public static boolean isFloatEnabled(MiFloatManager m) {
        return m.floatEnabled;
    }

    public static void setFloatEnabled(MiFloatManager m, boolean enabled) {
        m.floatEnabled = enabled;
    }

    public static void setFloatShowing(MiFloatManager m, boolean showing) {
        m.floatShowing = showing;
    }

    public static void setMenuShown(MiFloatManager m, boolean shown) {
        m.menuShown = shown;
    }

    public static void resetFloatState(MiFloatManager m) {
        mFloatView.resetState();
    }

    public static void cancelScheduledHide(MiFloatManager m) {
        // Removes only a queued 1003, so the idle ball is not sent to an edge; a hide already
        // under way is not undone.
        m.handler.removeMessages(1003);
    }

    public static void clearPendingHide(MiFloatManager m) {
        // Drops queued edge hides for both sides, whichever one was chosen.
        m.handler.removeMessages(1009);
        m.handler.removeMessages(1010);
    }

    public static void onFloatViewAdded(MiFloatManager m) {
        m.eventCallback.scheduleHide();
    }

    /** Lays the layer over the window; the ball follows (message 1008). */
    public static void showFloatAfterPermission(MiFloatManager m) {
        m.handler.post(new ReattachFloatRunnable(m));
    }

    /** Opens the ball's menu beside it, over a mask that closes it on a touch. */
    public static void showFloatWindow(MiFloatManager m) {
        FrameLayout menu = new FrameLayout(m.context);
        menu.setBackgroundColor(Color.DKGRAY);
        m.floatWindow = menu;
        m.overlayView = new View(m.context);
        // The mask consumes every touch, and each touch closes the menu.
        m.overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                m.hideFloatWindow();
                return true;
            }
        });
        // The menu and the ball are handed to LayoutFloatRunnable, which runs on the looper after
        // this method returns.
        m.handler.post(new LayoutFloatRunnable(m, mFloatView, menu));
    }

    /** The dialog telling why the ball can't be used here; its layout is looked up by name. */
    public static void showPermissionDialog(MiFloatManager m) {
        m.handler.post(new Runnable() {
            @Override
            public void run() {
                // A RuntimeException thrown while building the dialog is logged here instead of
                // reaching the main looper, where it would end the app.
                try {
                    new InitFloatViewRunnable(m).run();
                } catch (RuntimeException e) {
                    Logger.e(TAG, "float dialog: " + Logger.getStackTraceString(e));
                }
            }
        });
    }

    public static boolean isRotationPending(MiFloatManager m) {
        return m.rotationPending;
    }

    /** After a turn: the ball goes back inside the new area; one hidden at an edge hides there again. */
    public static void applyPendingRotation(MiFloatManager m) {
        m.rotationPending = false;
        // The ball is clamped to the new area held in position. For example, after a turn to a
        // width of 1080, a 144-pixel ball at x 2000 moves to 936. moveTo also clamps it to the
        // parent's size.
        mFloatView.moveTo(Math.min(mFloatView.getFloatX(), m.position.x - mFloatView.getFloatWidth()),
                Math.min(mFloatView.getFloatY(), m.position.y - mFloatView.getFloatHeight()));
        // Called after the move, so the edge handling works from the clamped position.
        m.eventCallback.expandFromEdge();
    }
}
