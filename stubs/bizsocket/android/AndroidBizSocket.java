// Stand-in for the bizsocket library (not served): the socket client that delivers routed notifications on the main thread.
package bizsocket.android;

import android.os.Handler;
import android.os.Looper;

import bizsocket.core.AbstractBizSocket;

public abstract class AndroidBizSocket extends AbstractBizSocket {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AndroidBizSocket() {
        super();
    }

    @Override
    protected void deliver(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
