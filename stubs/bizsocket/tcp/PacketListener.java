// Stand-in for the bizsocket library (not served): observer of the packets a connection writes and reads.
package bizsocket.tcp;

public interface PacketListener {

    /** A packet was written to the socket. Runs on the writer thread. */
    void onSendSuccessful(Packet packet);

    /** A packet was read from the socket. Runs on the reader thread. */
    void processPacket(Packet packet);
}
