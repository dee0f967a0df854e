/*
 * Process-wide list of weakly held StateListeners, which ActivityTracker notifies on background
 * and foreground transitions. Collected listeners are purged before each add and each broadcast.
 */
package app.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class StateListenerRegistry {
    // 内部类作为单例持有者，避免在类初始化时就创建实例
    public static class Holder {
        public static final StateListenerRegistry INSTANCE = new StateListenerRegistry();

        public static StateListenerRegistry getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A listener held only here can be collected and will then silently stop receiving events, so
     * callers must keep their own strong reference.
     */
    public final List<WeakReference<StateListener>> listeners = new ArrayList<>();

    public StateListenerRegistry() {
    }

    // 对外提供获取单例对象的方法
    public static StateListenerRegistry getInstance() {
        return Holder.getInstance();
    }

    public final void removeCleared() {
        List<WeakReference<StateListener>> nullRefs = new ArrayList<>();
        // Added so that removeAll also strips null entries.
        nullRefs.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StateListener> reference = listeners.get(i);
            if (reference != null) {
                StateListener listener = reference.get();
                if (listener == null) {
                    nullRefs.add(reference);
                }
            }
        }
        listeners.removeAll(nullRefs);
    }

    public void addListener(final StateListener listener) {
        removeCleared();
        // Duplicates are not checked, so adding the same listener twice delivers each event to it
        // twice.
        WeakReference<StateListener> listenerWeakReference = new WeakReference<>(listener);
        listeners.add(listenerWeakReference);
    }

    public void notifyListeners(boolean isBackground) {
        removeCleared();
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StateListener> reference = listeners.get(i);
            if (reference != null) {
                StateListener listener = reference.get();
                if (listener != null) {
                    listener.onStateChanged(isBackground);
                }
            }
        }
    }
}
