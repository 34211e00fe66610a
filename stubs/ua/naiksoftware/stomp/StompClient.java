// Stand-in for StompProtocolAndroid (not served): a STOMP 1.2 client over OkHttp's WebSocket.
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * connect() opens the WebSocket (lifecycle OPENED) and sends CONNECT; the client counts as
 * connected once the server's CONNECTED frame arrives. Heart-beats are negotiated from the values
 * set with withClientHeartbeat/withServerHeartbeat (or a heart-beat header passed to connect) and
 * the server's CONNECTED header; when the server stays silent for twice its interval the client
 * emits FAILED_SERVER_HEARTBEAT and closes. A closed or failed socket emits CLOSED (after ERROR for a
 * failure). topic() subscribes on subscription and unsubscribes on cancel; send() completes once
 * the SEND frame is handed to the WebSocket.
 */
public class StompClient {
    private static final String SUPPORTED_VERSIONS = "1.1,1.2";

    private final String uri;
    private final OkHttpClient okHttpClient;
    private final FlowableProcessor<LifecycleEvent> lifecycleProcessor =
            PublishProcessor.<LifecycleEvent>create().toSerialized();
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger nextSubscriptionId = new AtomicInteger();

    private int clientHeartbeat;
    private int serverHeartbeat;
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private volatile long lastServerActivity;
    private ScheduledExecutorService heartbeatExecutor;

    StompClient(String uri, OkHttpClient okHttpClient) {
        this.uri = uri;
        this.okHttpClient = okHttpClient;
    }

    /** Interval in ms at which this client offers to send heart-beats; 0 for none. */
    public StompClient withClientHeartbeat(int ms) {
        this.clientHeartbeat = ms;
        return this;
    }

    /** Interval in ms at which this client wants the server's heart-beats; 0 for none. */
    public StompClient withServerHeartbeat(int ms) {
        this.serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycleProcessor;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Opens the WebSocket unless one is already open or opening; the headers go into CONNECT. */
    public synchronized void connect(List<StompHeader> headers) {
        if (webSocket != null) {
            return;
        }
        final List<StompHeader> connectHeaders = buildConnectHeaders(headers);
        Request request = new Request.Builder().url(uri).build();
        webSocket = okHttpClient.newWebSocket(request, new Listener(connectHeaders));
    }

    public Completable send(String destination, String data) {
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(StompHeader.DESTINATION, destination));
        if (data != null) {
            headers.add(new StompHeader(StompHeader.CONTENT_LENGTH,
                    String.valueOf(ByteString.encodeUtf8(data).size())));
        }
        return send(new StompMessage("SEND", headers, data));
    }

    private Completable send(final StompMessage message) {
        return Completable.defer(() -> {
            WebSocket socket = webSocket;
            if (!connected || socket == null) {
                return Completable.error(new IllegalStateException("STOMP is not connected"));
            }
            if (!socket.send(message.compile())) {
                return Completable.error(new IllegalStateException("the WebSocket refused the frame"));
            }
            return Completable.complete();
        });
    }

    public Flowable<StompMessage> topic(final String destination) {
        return Flowable.create(emitter -> {
            final String id = String.valueOf(nextSubscriptionId.incrementAndGet());
            Subscription subscription = new Subscription(id, destination, emitter);
            subscriptions.put(id, subscription);
            if (connected) {
                sendFrame(subscription.subscribeFrame());
            }
            emitter.setCancellable(() -> {
                if (subscriptions.remove(id) != null && connected) {
                    List<StompHeader> unsubscribe = new ArrayList<>();
                    unsubscribe.add(new StompHeader(StompHeader.ID, id));
                    sendFrame(new StompMessage("UNSUBSCRIBE", unsubscribe, null));
                }
            });
        }, BackpressureStrategy.BUFFER);
    }

    /** Sends DISCONNECT, closes the WebSocket and emits CLOSED. */
    public void disconnect() {
        WebSocket socket;
        synchronized (this) {
            socket = webSocket;
            if (socket == null) {
                return;
            }
            if (connected) {
                socket.send(new StompMessage("DISCONNECT", null, null).compile());
            }
            webSocket = null;
            connected = false;
            stopHeartbeats();
        }
        socket.close(1000, "disconnect");
        lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
    }

    private List<StompHeader> buildConnectHeaders(List<StompHeader> headers) {
        List<StompHeader> result = new ArrayList<>();
        boolean hasVersion = false;
        boolean hasHost = false;
        boolean hasHeartbeat = false;
        if (headers != null) {
            for (StompHeader header : headers) {
                if (StompHeader.VERSION.equals(header.getKey())) {
                    hasVersion = true;
                } else if (StompHeader.HOST.equals(header.getKey())) {
                    hasHost = true;
                } else if (StompHeader.HEART_BEAT.equals(header.getKey())) {
                    if (hasHeartbeat) {
                        continue;
                    }
                    hasHeartbeat = true;
                    int[] values = parseHeartbeat(header.getValue());
                    clientHeartbeat = values[0];
                    serverHeartbeat = values[1];
                }
                result.add(header);
            }
        }
        if (!hasVersion) {
            result.add(0, new StompHeader(StompHeader.VERSION, SUPPORTED_VERSIONS));
        }
        if (!hasHost) {
            HttpUrl url = HttpUrl.parse(uri.replaceFirst("^ws", "http"));
            if (url != null) {
                result.add(new StompHeader(StompHeader.HOST, url.host()));
            }
        }
        if (!hasHeartbeat) {
            result.add(new StompHeader(StompHeader.HEART_BEAT, clientHeartbeat + "," + serverHeartbeat));
        }
        return result;
    }

    private static int[] parseHeartbeat(String value) {
        int[] result = new int[2];
        if (value == null) {
            return result;
        }
        String[] parts = value.split(",");
        for (int i = 0; i < 2 && i < parts.length; i++) {
            try {
                result[i] = Math.max(0, Integer.parseInt(parts[i].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    private void sendFrame(StompMessage message) {
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.send(message.compile());
        }
    }

    private void onFrame(String text) {
        lastServerActivity = System.currentTimeMillis();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\u0000', start);
            String frame = end < 0 ? text.substring(start) : text.substring(start, end);
            start = end < 0 ? text.length() : end + 1;
            StompMessage message = StompMessage.from(frame);
            if (message != null) {
                handleMessage(message);
            }
        }
    }

    private void handleMessage(StompMessage message) {
        String command = message.getStompCommand();
        if ("CONNECTED".equals(command)) {
            synchronized (this) {
                connected = true;
                startHeartbeats(parseHeartbeat(message.findHeader(StompHeader.HEART_BEAT)));
                for (Subscription subscription : subscriptions.values()) {
                    sendFrame(subscription.subscribeFrame());
                }
            }
        } else if ("MESSAGE".equals(command)) {
            String id = message.findHeader(StompHeader.SUBSCRIPTION);
            Subscription target = id != null ? subscriptions.get(id) : null;
            if (target != null) {
                target.emitter.onNext(message);
                return;
            }
            String destination = message.findHeader(StompHeader.DESTINATION);
            for (Subscription subscription : subscriptions.values()) {
                if (subscription.destination.equals(destination)) {
                    subscription.emitter.onNext(message);
                }
            }
        } else if ("ERROR".equals(command)) {
            String detail = message.findHeader(StompHeader.MESSAGE);
            String payload = message.getPayload();
            lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(
                    "STOMP ERROR frame: " + (detail != null ? detail : "") + (payload != null && !payload.isEmpty() ? " " + payload : ""))));
        }
    }

    private void startHeartbeats(int[] serverValues) {
        stopHeartbeats();
        int serverCanSend = serverValues[0];
        int serverWants = serverValues[1];
        final long sendInterval = clientHeartbeat > 0 && serverWants > 0 ? Math.max(clientHeartbeat, serverWants) : 0;
        final long expectInterval = serverHeartbeat > 0 && serverCanSend > 0 ? Math.max(serverHeartbeat, serverCanSend) : 0;
        if (sendInterval == 0 && expectInterval == 0) {
            return;
        }
        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "stomp-heartbeat");
            thread.setDaemon(true);
            return thread;
        });
        if (sendInterval > 0) {
            final WebSocket socket = webSocket;
            heartbeatExecutor.scheduleWithFixedDelay(() -> {
                if (socket == webSocket && connected) {
                    socket.send("\n");
                }
            }, sendInterval, sendInterval, TimeUnit.MILLISECONDS);
        }
        if (expectInterval > 0) {
            final WebSocket socket = webSocket;
            lastServerActivity = System.currentTimeMillis();
            heartbeatExecutor.scheduleWithFixedDelay(() -> {
                if (socket == webSocket && System.currentTimeMillis() - lastServerActivity > 2 * expectInterval) {
                    lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                    closeAfterFailure(socket, null);
                }
            }, expectInterval, expectInterval, TimeUnit.MILLISECONDS);
        }
    }

    private void stopHeartbeats() {
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdownNow();
            heartbeatExecutor = null;
        }
    }

    /** Ends the given socket if it is still the current one, emitting ERROR (when given) and CLOSED. */
    private void closeAfterFailure(WebSocket socket, Exception error) {
        synchronized (this) {
            if (socket != webSocket) {
                return;
            }
            webSocket = null;
            connected = false;
            stopHeartbeats();
        }
        socket.cancel();
        if (error != null) {
            lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, error));
        }
        lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
    }

    private final class Listener extends WebSocketListener {
        private final List<StompHeader> connectHeaders;

        Listener(List<StompHeader> connectHeaders) {
            this.connectHeaders = connectHeaders;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (socket != webSocket) {
                return;
            }
            lifecycleProcessor.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
            socket.send(new StompMessage("CONNECT", connectHeaders, null).compile());
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (socket == webSocket) {
                onFrame(text);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            if (socket == webSocket) {
                onFrame(bytes.utf8());
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            closeAfterFailure(socket, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            closeAfterFailure(socket, t instanceof Exception ? (Exception) t : new Exception(t));
        }
    }

    private static final class Subscription {
        final String id;
        final String destination;
        final FlowableEmitter<StompMessage> emitter;

        Subscription(String id, String destination, FlowableEmitter<StompMessage> emitter) {
            this.id = id;
            this.destination = destination;
            this.emitter = emitter;
        }

        StompMessage subscribeFrame() {
            List<StompHeader> frameHeaders = new ArrayList<>();
            frameHeaders.add(new StompHeader(StompHeader.ID, id));
            frameHeaders.add(new StompHeader(StompHeader.DESTINATION, destination));
            frameHeaders.add(new StompHeader(StompHeader.ACK, "auto"));
            return new StompMessage("SUBSCRIBE", frameHeaders, null);
        }
    }
}
