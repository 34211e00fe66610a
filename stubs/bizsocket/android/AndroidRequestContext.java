// Stand-in for the bizsocket library (not served): a request context whose outcome is posted to a Handler.
package bizsocket.android;

import android.os.Handler;
import android.os.Looper;

import bizsocket.core.RequestContext;
import bizsocket.core.ResponseHandler;
import bizsocket.tcp.Packet;
import bizsocket.tcp.Request;
import okio.ByteString;

/** With a null handler the outcome is delivered on the calling thread. */
public class AndroidRequestContext extends RequestContext {
    private final Handler handler;

    public AndroidRequestContext(Request request, Packet requestPacket, ResponseHandler responseHandler, Handler handler) {
        super(request, requestPacket, responseHandler);
        this.handler = handler;
    }

    @Override
    public void sendSuccessMessage(final int command, final ByteString body, final Packet packet) {
        if (runsHere()) {
            super.sendSuccessMessage(command, body, packet);
        } else {
            handler.post(() -> AndroidRequestContext.super.sendSuccessMessage(command, body, packet));
        }
    }

    @Override
    public void sendFailureMessage(final int command, final Throwable error) {
        if (runsHere()) {
            super.sendFailureMessage(command, error);
        } else {
            handler.post(() -> AndroidRequestContext.super.sendFailureMessage(command, error));
        }
    }

    private boolean runsHere() {
        return handler == null || handler.getLooper() == Looper.myLooper();
    }
}
