/*
 * Main-thread Handler that fans each incoming Message out to registered listeners. A holder class
 * creates the single instance lazily. handleMessage runs on the main looper and calls the
 * listeners in reverse order of addition, logging instead when none are registered.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Vector;

public class MessageBus extends Handler {

    public static final String TAG = MessageBus.class.getSimpleName();
    /**
     * Vector synchronizes each call; notifyListeners copies it first, so listeners added or
     * removed during dispatch do not upset the loop.
     */
    public Vector<MessageListener> listeners = new Vector<>();

    public interface MessageListener {
        /**
         * Called when a message arrives
         *
         * @param msg the message
         */
        void onMessage(Message msg);
    }

    public MessageBus() {
        // Bound to the main looper, so messages are handled on the UI thread whatever thread sends
        // them.
        super(Looper.getMainLooper());
        Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 127));
    }

    public static MessageBus getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes INSTANCE the first time this holder class is used, which makes creation
     * lazy and thread-safe without explicit locking.
     */
    public static class InstanceHolder {
        public static final MessageBus INSTANCE = new MessageBus();

        public static MessageBus getInstance() {
            return INSTANCE;
        }
    }

    public final void notifyListeners(Message msg) {
        // Walks a snapshot of the listeners, last added first
        Object[] listenerArray = listeners.toArray();
        for (int i = listenerArray.length - 1; i >= 0; i--) {
            MessageListener listener = (MessageListener) listenerArray[i];
            listener.onMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (listenerCount() > 0) {
            notifyListeners(msg);
        } else {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 26));
        }
    }

    /**
     * Synchronized on this object, while the Vector locks on itself internally; the size may
     * change right after it is read.
     */
    public synchronized int listenerCount() {
        return listeners.size();
    }
}
