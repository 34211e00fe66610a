// Stand-in for the bizsocket library (not served): a socket client with a request queue, a notify router and a cache.
package bizsocket.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import bizsocket.tcp.Packet;
import bizsocket.tcp.PacketFactory;
import bizsocket.tcp.Request;
import bizsocket.tcp.SocketConnection;

/**
 * A subclass gives the packet factory and may replace the connection and the queue. connect()
 * opens the socket to the configured host and port; request() queues a request whose answer goes
 * to its handler; subscribe() routes every packet of a command to a handler.
 */
public abstract class AbstractBizSocket {
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "bizsocket-requests");
        thread.setDaemon(true);
        return thread;
    });
    private final SocketConnection socketConnection;
    private final RequestQueue requestQueue;
    private final One2ManyNotifyRouter one2ManyNotifyRouter;
    private final CacheManager cacheManager = new CacheManager();
    private volatile Configuration configuration;

    public AbstractBizSocket() {
        this.socketConnection = createSocketConnection(createPacketFactory());
        this.one2ManyNotifyRouter = new One2ManyNotifyRouter(this::deliver);
        this.requestQueue = createRequestQueue(this);
    }

    protected abstract PacketFactory createPacketFactory();

    public SocketConnection createSocketConnection(final PacketFactory packetFactory) {
        return new SocketConnection() {
            @Override
            protected PacketFactory createPacketFactory() {
                return packetFactory;
            }
        };
    }

    public RequestQueue createRequestQueue(AbstractBizSocket bizSocket) {
        return new RequestQueue(bizSocket);
    }

    /** Runs a routed notification; this class runs it on the calling (reader) thread. */
    protected void deliver(Runnable runnable) {
        runnable.run();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public SocketConnection getSocketConnection() {
        return socketConnection;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public One2ManyNotifyRouter getOne2ManyNotifyRouter() {
        return one2ManyNotifyRouter;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /** Connects to the configured host and port, blocking until connected; throws on failure. */
    public void connect() throws Exception {
        Configuration config = configuration;
        if (config == null || config.getHost() == null) {
            throw new IllegalStateException("no configuration with a host set");
        }
        socketConnection.setHeartbeat(config.getHeartbeat());
        socketConnection.connect(config.getHost(), config.getPort());
    }

    public void disconnect() {
        socketConnection.stopHeartBeat();
        socketConnection.disconnect();
    }

    public boolean isConnected() {
        return socketConnection.isConnected();
    }

    /** Called by the connection's reconnection manager; connects again or schedules another try. */
    public void doReconnect() {
        try {
            connect();
        } catch (Exception e) {
            socketConnection.triggerReconnect();
        }
    }

    /** Queues the request; the answer, a failure or a timeout goes to the handler. */
    public RequestContext request(Request request, ResponseHandler responseHandler) {
        RequestContext requestContext = buildRequestContext(request, responseHandler);
        requestQueue.addRequestContext(requestContext);
        return requestContext;
    }

    protected RequestContext buildRequestContext(Request request, ResponseHandler responseHandler) {
        Packet packet = socketConnection.getPacketFactory().getRequestPacket(null, request);
        return obtainRequestContext(request, packet, responseHandler);
    }

    protected RequestContext obtainRequestContext(Request originalRequest, Packet packet, ResponseHandler responseHandler) {
        return new RequestContext(originalRequest, packet, responseHandler);
    }

    /** Removes every queued request with this tag. */
    public void cancel(Object tag) {
        requestQueue.removeRequestContexts(tag);
    }

    public void subscribe(Object tag, int command, ResponseHandler responseHandler) {
        one2ManyNotifyRouter.subscribe(tag, command, responseHandler);
    }

    public void unsubscribe(Object tag) {
        one2ManyNotifyRouter.unsubscribe(tag);
    }
}
