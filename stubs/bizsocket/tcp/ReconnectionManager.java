// Stand-in for the bizsocket library (not served): schedules reconnect attempts with a growing delay.
package bizsocket.tcp;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * While bound, a connection error marks a reconnect as needed and schedules
 * SocketConnection.doReconnect after 2 s, doubling per failed attempt up to 60 s. A successful
 * connect clears the mark and resets the delay.
 */
public class ReconnectionManager {
    private static final long FIRST_DELAY_MILLIS = 2000;
    private static final long MAX_DELAY_MILLIS = 60000;

    private final SocketConnection connection;
    private volatile boolean bound;
    private volatile boolean needReconnect;
    private int attempts;
    private ScheduledFuture<?> pending;

    public ReconnectionManager(SocketConnection connection) {
        this.connection = connection;
    }

    void bind() {
        bound = true;
    }

    synchronized void unbind() {
        bound = false;
        needReconnect = false;
        cancelPending();
    }

    synchronized void onConnected() {
        needReconnect = false;
        attempts = 0;
        cancelPending();
    }

    /** True while bound and the connection was lost or a reconnect attempt failed. */
    public boolean isNeedRecnect() {
        return bound && needReconnect;
    }

    public synchronized void scheduleReconnect() {
        if (!bound) {
            return;
        }
        needReconnect = true;
        if (pending != null && !pending.isDone()) {
            return;
        }
        long delay = Math.min(MAX_DELAY_MILLIS, FIRST_DELAY_MILLIS << Math.min(attempts, 5));
        attempts++;
        pending = connection.getScheduler().schedule(() -> {
            synchronized (ReconnectionManager.this) {
                pending = null;
            }
            if (bound && !connection.isConnected()) {
                connection.doReconnect(connection);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void cancelPending() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }
}
