// Stand-in for the bizsocket library (not served): holds requests until answered and matches received packets to them.
package bizsocket.core;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import bizsocket.tcp.ConnectionListener;
import bizsocket.tcp.Packet;
import bizsocket.tcp.PacketListener;
import bizsocket.tcp.SocketConnection;
import okio.ByteString;

/**
 * A request is sent when it enters the queue if the connection takes it, and otherwise by
 * executeAllRequestContext, which runs on every connect. A received packet answers the oldest
 * waiting request with the same command and packet id (or, if none has that id, the same command);
 * every received packet also goes to the notify router. A request that gets no answer within the
 * configured read timeout fails with a timeout.
 */
public class RequestQueue implements ConnectionListener {
    protected final AbstractBizSocket bizSocket;
    private final List<RequestContext> requestContexts = new CopyOnWriteArrayList<>();
    private final Map<RequestContext, ScheduledFuture<?>> timeouts = new ConcurrentHashMap<>();

    public RequestQueue(AbstractBizSocket bizSocket) {
        this.bizSocket = bizSocket;
        SocketConnection connection = bizSocket.getSocketConnection();
        connection.addConnectionListener(this);
        connection.addPacketListener(new PacketListener() {
            @Override
            public void onSendSuccessful(Packet packet) {
            }

            @Override
            public void processPacket(Packet packet) {
                onPacketReceived(packet);
            }
        });
    }

    public void addRequestContext(final RequestContext requestContext) {
        if ((requestContext.getFlags() & RequestContext.FLAG_JUMP_QUEUE) != 0) {
            requestContexts.add(0, requestContext);
        } else {
            requestContexts.add(requestContext);
        }
        requestContext.onAddToQueue();
        Configuration configuration = bizSocket.getConfiguration();
        long timeoutMillis = configuration != null ? configuration.getReadTimeout(TimeUnit.MILLISECONDS) : 30000;
        if (timeoutMillis > 0) {
            timeouts.put(requestContext, bizSocket.getScheduler().schedule(() -> {
                timeouts.remove(requestContext);
                if (requestContexts.contains(requestContext)) {
                    requestContext.callRequestTimeout();
                    removeRequestContext(requestContext);
                }
            }, timeoutMillis, TimeUnit.MILLISECONDS));
        }
        sendRequest(requestContext);
    }

    /** Hands the request's packet to sendPacket once; a refused packet stays queued unsent. */
    public void sendRequest(RequestContext requestContext) {
        if ((requestContext.getFlags() & RequestContext.FLAG_REQUEST_SENT) != 0) {
            return;
        }
        if (sendPacket(requestContext.getRequestPacket())) {
            requestContext.setFlags(requestContext.getFlags() | RequestContext.FLAG_REQUEST_SENT);
        }
    }

    /** Returns whether the connection took the packet. */
    public boolean sendPacket(Packet packet) {
        return bizSocket.getSocketConnection().sendPacket(packet);
    }

    /** Sends every queued request that has not been sent yet, in queue order. */
    public void executeAllRequestContext() {
        for (RequestContext requestContext : requestContexts) {
            sendRequest(requestContext);
        }
    }

    public void removeRequestContext(RequestContext requestContext) {
        ScheduledFuture<?> timeout = timeouts.remove(requestContext);
        if (timeout != null) {
            timeout.cancel(false);
        }
        if (requestContexts.remove(requestContext)) {
            requestContext.onRemoveFromQueue();
        }
    }

    /** Removes every request with this tag; each gets onRemoveFromQueue. */
    public void removeRequestContexts(Object tag) {
        for (RequestContext requestContext : requestContexts) {
            if (requestContext.getTag() == tag) {
                removeRequestContext(requestContext);
            }
        }
    }

    /** Runs on the reader thread for each packet read from the connection. */
    protected void onPacketReceived(Packet packet) {
        if (prepareDispatchPacket(packet)) {
            dispatchPacket(packet);
        }
    }

    /** May rewrite the packet before dispatch; returning false drops it. */
    public boolean prepareDispatchPacket(Packet packet) {
        return packet != null;
    }

    public void dispatchPacket(Packet packet) {
        packet.onDispatch();
        RequestContext requestContext = findRequestContext(packet);
        if (requestContext != null) {
            String content = packet.getContent();
            ByteString body = content == null ? ByteString.EMPTY : ByteString.encodeUtf8(content);
            requestContext.sendSuccessMessage(packet.getCommand(), body, packet);
            removeRequestContext(requestContext);
        }
        bizSocket.getOne2ManyNotifyRouter().route(packet);
    }

    protected RequestContext findRequestContext(Packet packet) {
        RequestContext sameCommand = null;
        for (RequestContext requestContext : requestContexts) {
            Packet requestPacket = requestContext.getRequestPacket();
            if ((requestContext.getFlags() & RequestContext.FLAG_REQUEST_SENT) == 0
                    || requestPacket.getCommand() != packet.getCommand()) {
                continue;
            }
            String id = requestPacket.getPacketID();
            if (id != null && id.equals(packet.getPacketID())) {
                return requestContext;
            }
            if (sameCommand == null) {
                sameCommand = requestContext;
            }
        }
        return sameCommand;
    }

    @Override
    public void connected(SocketConnection connection) {
        executeAllRequestContext();
    }

    /**
     * Sent requests are marked unsent so they go out again after the next connect, except those
     * flagged FLAG_FAIL_ON_DISCONNECT, which fail.
     */
    @Override
    public void connectionClosed(SocketConnection connection, Exception cause) {
        for (RequestContext requestContext : requestContexts) {
            int flags = requestContext.getFlags();
            if ((flags & RequestContext.FLAG_REQUEST_SENT) == 0) {
                continue;
            }
            if ((flags & RequestContext.FLAG_FAIL_ON_DISCONNECT) != 0) {
                requestContext.sendFailureMessage(requestContext.getRequestCommand(),
                        cause != null ? cause : new IOException("connection closed"));
                removeRequestContext(requestContext);
            } else {
                requestContext.setFlags(flags & ~RequestContext.FLAG_REQUEST_SENT);
            }
        }
    }
}
