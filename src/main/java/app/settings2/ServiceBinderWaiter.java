/*
 * Bridges a service binding to a waiting thread: onServiceConnected puts the IBinder into an
 * unbounded queue and takeBinder blocks until it arrives.
 */
package app.settings2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderWaiter implements ServiceConnection {
    public boolean used = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    /**
     * Blocks until the service is connected; may be called only once.
     */
    public IBinder takeBinder() throws InterruptedException {
        // Any second call throws IllegalStateException, even while the first call is still
        // waiting.
        if (used) {
            throw new IllegalStateException();
        }
        this.used = true;
        // take() blocks until onServiceConnected has queued a binder; an interrupt surfaces as
        // InterruptedException to the caller.
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
            // 不会发生，因为队列大小无限，且该ServiceConnection只使用一次。
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
