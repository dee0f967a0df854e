/*
 * A pay provider for tests that is ready from construction. It records each order and each
 * activity hook, and answers an order by setting answer as its event type and passing it to
 * handleResult. A null answer leaves the order unanswered.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import com.platform.provider.BaseAdProvider;

import java.util.ArrayList;
import java.util.List;

/** A pay provider for tests: ready at once, records its orders and hooks, answers each order with {@link #answer}. */
class TestProvider extends BaseAdProvider {
    final int id;
    final List<TrackParams> orders = new ArrayList<>();
    final List<String> hooks = new ArrayList<>();
    /**
     * 0 is the success event type in these tests.
     */
    Integer answer = 0;

    TestProvider(int id) {
        this.id = id;
        // Releasing the provider in the constructor makes it ready at once, which PayHooksTest
        // checks through isReleased on plug-ins.
        release();
    }

    @Override
    public int getPlatformId() {
        return id;
    }

    @Override
    public int getAdPosition() {
        // Every instance reports position 1, so the tests tell providers apart only by id.
        return 1;
    }

    @Override
    public String getAdId() {
        return "test" + id;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public void loadAd(Activity activity, TrackParams params) {
        orders.add(params);
        if (answer != null) {
            params.setEventType(answer);
            handleResult(params);
        }
    }

    @Override
    public void onPause(Activity activity) {
        hooks.add("pause");
    }

    @Override
    public void onResume(Activity activity) {
        hooks.add("resume");
    }

    @Override
    public void onStart(Activity activity) {
        hooks.add("start");
    }
}
