// Stand-in for the bizsocket library (not served): observer of a connection opening and closing.
package bizsocket.tcp;

public interface ConnectionListener {

    void connected(SocketConnection connection);

    /**
     * The connection closed. cause is null when it was closed on request, and the read or write
     * error otherwise.
     */
    void connectionClosed(SocketConnection connection, Exception cause);
}
