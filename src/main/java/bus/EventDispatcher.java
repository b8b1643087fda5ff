/*
 * Keeps one shared list of listeners and hands each posted event to them in registration order,
 * always on the main thread. A post made on the main thread delivers at once. A post from any
 * other thread is queued to the main looper and delivered later.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus: post(..) hands each event to every registered listener on the main thread.
 */
public class EventDispatcher {

    public interface Listener {
        void onEvent(Object event);
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /**
     * Copy-on-write lets a listener register or unregister during delivery; the running loop keeps
     * iterating the snapshot it started with.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper when the singleton is created, whichever thread first touches the
     * class.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        // Registering the same listener twice keeps one entry, so it still gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
