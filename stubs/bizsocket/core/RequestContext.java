// Stand-in for the bizsocket library (not served): a request waiting in the queue with its packet and handler.
package bizsocket.core;

import java.net.SocketTimeoutException;

import bizsocket.tcp.Packet;
import bizsocket.tcp.Request;
import okio.ByteString;

/**
 * Forwards the outcome to the response handler. Flags: FLAG_REQUEST_SENT is set by the queue once
 * the packet is handed to the connection; FLAG_JUMP_QUEUE puts the request ahead of those already
 * waiting; FLAG_FAIL_ON_DISCONNECT fails a sent request when the connection drops instead of
 * sending it again after the next connect.
 */
public class RequestContext implements ResponseHandler {
    public static final int FLAG_REQUEST_SENT = 0x01;
    public static final int FLAG_JUMP_QUEUE = 0x20;
    public static final int FLAG_FAIL_ON_DISCONNECT = 0x80;

    private final Request request;
    private final Packet requestPacket;
    private final ResponseHandler responseHandler;
    private volatile int flags;

    public RequestContext(Request request, Packet requestPacket, ResponseHandler responseHandler) {
        this.request = request;
        this.requestPacket = requestPacket;
        this.responseHandler = responseHandler;
    }

    public Packet getRequestPacket() {
        return requestPacket;
    }

    public int getRequestCommand() {
        return request != null ? request.command() : requestPacket.getCommand();
    }

    public Object getTag() {
        return request != null ? request.tag() : null;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void sendSuccessMessage(int command, ByteString body, Packet packet) {
        if (responseHandler != null) {
            responseHandler.sendSuccessMessage(command, body, packet);
        }
    }

    @Override
    public void sendFailureMessage(int command, Throwable error) {
        if (responseHandler != null) {
            responseHandler.sendFailureMessage(command, error);
        }
    }

    /** Fails the request with a SocketTimeoutException. */
    public void callRequestTimeout() {
        sendFailureMessage(getRequestCommand(),
                new SocketTimeoutException("request timed out: " + requestPacket.getDescription()));
    }

    /** Called when the queue takes the request in. */
    public void onAddToQueue() {
    }

    /** Called once when the request leaves the queue: answered, failed, timed out or cancelled. */
    public void onRemoveFromQueue() {
    }

    @Override
    public String toString() {
        return "RequestContext{" + request + ", flags=" + Integer.toHexString(flags) + "}";
    }
}
