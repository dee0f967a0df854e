/*
 * Detects shakes from the accelerometer and reports them on the main thread. register lazily
 * obtains the sensor service and the default accelerometer, then listens at the fastest rate.
 * onSensorChanged samples at most once per 100 ms, computes a rate of change in acceleration, and
 * on a strong change posts a delayed message. ShakeHandler delivers that message to the listener
 * via notifyListener. unregister stops sensing, clears pending messages and drops the listener,
 * and a later register recreates the handler.
 */
package app.lifecycle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.AdSdk;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener {
    private static final int MSG_SHAKE = 10011;
    private static final int INTERVAL_SHAKE_DELAY = 300;
    private static final int INTERVAL_SHAKE_DETECT = 100;
    private static final int SHAKE_VALUE = 3000;

    public OnShakeListener listener;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    /**
     * Time of the last sampled event, not of the last detected shake. It starts at 0, so the first
     * event always passes the interval check.
     */
    public long lastShakeTime;
    /**
     * The previous sample starts at zero, so the first delta is the whole reading.
     */
    public float lastX;
    public float lastY;
    public float lastZ;
    public ShakeHandler handler = new ShakeHandler(this);

    public void register() {
        // unregister nulls the handler, so it is rebuilt here when the detector registers again.
        if (handler == null) {
            handler = new ShakeHandler(this);
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) AdSdk.getApplication().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 45));
        }
        if (sensorManager != null && accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_SHAKE);
            handler = null;
        }
        listener = null;
        accelerometer = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events from other sensor types are ignored.
        if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastShakeTime;
        if (interval < INTERVAL_SHAKE_DETECT) {
            return;
        }
        lastShakeTime = currentTime;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // The magnitude of the change is divided by the elapsed milliseconds and scaled by 10000.
        // For example, a change of 3 over 100 ms gives 3/100*10000 = 300, well under 3000, while a
        // change of 30 over 100 ms reaches 3000.
        double value = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        if (value >= SHAKE_VALUE) {
            // Removing before resending debounces: continued shaking keeps pushing the message
            // back, so the listener fires once, 300 ms after the last strong sample.
            handler.removeMessages(MSG_SHAKE);
            handler.sendEmptyMessageDelayed(MSG_SHAKE, INTERVAL_SHAKE_DELAY);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onShake();
        }
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public interface OnShakeListener {
        void onShake();
    }

    public static class ShakeHandler extends Handler {

        /**
         * A weak reference keeps a pending message from holding the detector. If the detector has
         * been collected, the message is dropped.
         */
        public final WeakReference<ShakeDetector> detectorRef;

        public ShakeHandler(ShakeDetector detector) {
            super(Looper.getMainLooper());
            this.detectorRef = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message message) {
            if (detectorRef == null) {
                return;
            }
            ShakeDetector detector = detectorRef.get();
            if (detector == null) {
                return;
            }
            switch (message.what) {
                case MSG_SHAKE:
                    detector.notifyListener();
                    break;
            }
        }
    }
}
