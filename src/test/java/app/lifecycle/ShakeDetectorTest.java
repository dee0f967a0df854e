/*
 * Checks that ShakeDetector still delivers a shake to its listener after register, unregister and
 * register again, calling onSensorChanged directly with a built accelerometer event instead of a
 * real sensor.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import app.ads.core.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    /** Registered again after an unregister, a strong change still reaches the listener. */
    @Test
    public void shakeAfterRegisteringAgain() {
        AdSdk.appContext = RuntimeEnvironment.getApplication();
        ShakeDetector detector = new ShakeDetector();
        detector.register();
        detector.unregister();
        detector.register();
        // A one-element array lets the anonymous listener count its calls, because captured locals
        // must be effectively final.
        final int[] shakes = new int[1];
        detector.setListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
        // lastShakeTime is moved 200 ms into the past, so the test event is not treated as
        // following too closely after a previous shake.
        detector.lastShakeTime = System.currentTimeMillis() - 200;
        // An x value of 100 is far above gravity's roughly 9.8, which makes this a strong change
        // on one axis.
        detector.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{100f, 0f, 0f}).build());
        // Idling the main looper for 300 ms runs anything the detector posted or delayed before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, shakes[0]);
    }
}
