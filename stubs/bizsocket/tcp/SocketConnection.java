// Stand-in for the bizsocket library (not served): one TCP connection over java.net.Socket with reader, writer and heartbeat.
package bizsocket.tcp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Packets are written in order by a writer thread and read by a reader thread through the packet
 * factory. A read or write error closes the socket, tells the connection listeners and, while a
 * reconnection manager is bound, schedules doReconnect.
 */
public abstract class SocketConnection {
    private static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15000;

    private final List<PacketListener> packetListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "bizsocket-timer");
        thread.setDaemon(true);
        return thread;
    });

    private PacketFactory packetFactory;
    private volatile Session session;
    private ScheduledFuture<?> heartBeatTask;
    private ReconnectionManager reconnectionManager;
    private String host;
    private int port;
    private int heartbeatSeconds = 60;
    private int connectTimeoutMillis = DEFAULT_CONNECT_TIMEOUT_MILLIS;

    protected abstract PacketFactory createPacketFactory();

    public PacketFactory getPacketFactory() {
        if (packetFactory == null) {
            packetFactory = createPacketFactory();
        }
        return packetFactory;
    }

    public void setHostAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setHeartbeat(int seconds) {
        this.heartbeatSeconds = seconds;
    }

    ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public void addPacketListener(PacketListener listener) {
        if (listener != null && !packetListeners.contains(listener)) {
            packetListeners.add(listener);
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Connects to the address last set with setHostAddress. */
    public void connect() throws IOException {
        connect(host, port);
    }

    /**
     * Opens a new socket, closing the current one first without scheduling a reconnect. Blocks
     * until connected or throws.
     */
    public void connect(String host, int port) throws IOException {
        if (host == null) {
            throw new IOException("no host configured");
        }
        setHostAddress(host, port);
        synchronized (this) {
            closeSession(session);
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host, port), connectTimeoutMillis);
                socket.setKeepAlive(true);
                socket.setTcpNoDelay(true);
            } catch (IOException | RuntimeException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            Session newSession = new Session(socket);
            session = newSession;
            newSession.start();
        }
        if (reconnectionManager != null) {
            reconnectionManager.onConnected();
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.connected(this);
        }
    }

    public boolean isConnected() {
        Session current = session;
        return current != null && !current.closed;
    }

    /** Closes the connection on request: listeners get a null cause and no reconnect is scheduled. */
    public void disconnect() {
        Session current = session;
        if (closeSession(current)) {
            notifyClosed(null);
        }
    }

    /**
     * Reports a read or write failure: the socket is closed, listeners are told, and a bound
     * reconnection manager schedules a reconnect.
     */
    public void handleReadWriteError(Exception error) {
        handleError(session, error);
    }

    private void handleError(Session failed, Exception error) {
        if (closeSession(failed)) {
            notifyClosed(error);
            triggerReconnect();
        }
    }

    private boolean closeSession(Session target) {
        if (target == null) {
            return false;
        }
        synchronized (target) {
            if (target.closed) {
                return false;
            }
            target.closed = true;
        }
        stopHeartBeat();
        target.close();
        return true;
    }

    private void notifyClosed(Exception cause) {
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosed(this, cause);
        }
    }

    /** Queues a packet for the writer. Returns false when there is no open connection. */
    public boolean sendPacket(Packet packet) {
        Session current = session;
        if (packet == null || current == null || current.closed) {
            return false;
        }
        return current.writeQueue.offer(packet);
    }

    /** Drops every packet that is queued but not yet written. */
    public void clearWriteQuete() {
        Session current = session;
        if (current != null) {
            current.writeQueue.clear();
        }
    }

    /** Sends the factory's heartbeat packet every heartbeat interval while connected. */
    public synchronized void startHeartBeat() {
        stopHeartBeat();
        if (heartbeatSeconds <= 0) {
            return;
        }
        heartBeatTask = scheduler.scheduleWithFixedDelay(() -> {
            if (isConnected()) {
                sendPacket(getPacketFactory().getHeartBeatPacket(null));
            }
        }, heartbeatSeconds, heartbeatSeconds, TimeUnit.SECONDS);
    }

    public synchronized void stopHeartBeat() {
        if (heartBeatTask != null) {
            heartBeatTask.cancel(false);
            heartBeatTask = null;
        }
    }

    public synchronized void bindReconnectionManager() {
        if (reconnectionManager == null) {
            reconnectionManager = new ReconnectionManager(this);
        }
        reconnectionManager.bind();
    }

    public synchronized void unbindReconnectionManager() {
        if (reconnectionManager != null) {
            reconnectionManager.unbind();
            reconnectionManager = null;
        }
    }

    /** The bound manager, or null when none is bound. */
    public ReconnectionManager getReconnectionManager() {
        return reconnectionManager;
    }

    /** Asks the bound manager, if any, to schedule doReconnect. */
    public void triggerReconnect() {
        ReconnectionManager manager = reconnectionManager;
        if (manager != null) {
            manager.scheduleReconnect();
        }
    }

    /**
     * Runs on the timer thread when the reconnection manager's delay is over. By default it connects
     * again to the same address and schedules another attempt on failure.
     */
    public void doReconnect(SocketConnection connection) {
        try {
            connection.connect();
        } catch (IOException e) {
            connection.triggerReconnect();
        }
    }

    private void dispatchSent(Packet packet) {
        packet.onSendSuccessful();
        for (PacketListener listener : packetListeners) {
            listener.onSendSuccessful(packet);
        }
    }

    private void dispatchReceived(Packet packet) {
        for (PacketListener listener : packetListeners) {
            listener.processPacket(packet);
        }
    }

    /** One opened socket with its reader and writer threads. */
    private final class Session {
        final Socket socket;
        final LinkedBlockingQueue<Packet> writeQueue = new LinkedBlockingQueue<>();
        volatile boolean closed;
        private Thread reader;
        private Thread writer;

        Session(Socket socket) {
            this.socket = socket;
        }

        void start() throws IOException {
            final BufferedSource source = Okio.buffer(Okio.source(socket));
            final BufferedSink sink = Okio.buffer(Okio.sink(socket));
            reader = new Thread(() -> readLoop(source), "bizsocket-reader");
            writer = new Thread(() -> writeLoop(sink), "bizsocket-writer");
            reader.setDaemon(true);
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        private void readLoop(BufferedSource source) {
            try {
                while (!closed) {
                    Packet packet = getPacketFactory().getRemotePacket(null, source);
                    if (packet != null && !closed) {
                        dispatchReceived(packet);
                    }
                }
            } catch (Exception e) {
                if (!closed) {
                    handleError(this, e);
                }
            }
        }

        private void writeLoop(BufferedSink sink) {
            try {
                while (!closed) {
                    Packet packet = writeQueue.poll(1, TimeUnit.SECONDS);
                    if (packet == null || closed) {
                        continue;
                    }
                    sink.write(packet.toBytes());
                    sink.flush();
                    dispatchSent(packet);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                if (!closed) {
                    handleError(this, e);
                }
            }
        }

        void close() {
            writeQueue.clear();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (writer != null) {
                writer.interrupt();
            }
        }
    }
}
