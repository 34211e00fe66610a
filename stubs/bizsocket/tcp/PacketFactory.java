// Stand-in for the bizsocket library (not served): turns requests into packets and reads packets off the wire.
package bizsocket.tcp;

import java.io.IOException;

import okio.BufferedSource;

/**
 * The protocol of one server. packetPool is a packet the caller no longer needs and may be reused;
 * this stand-in always passes null.
 */
public abstract class PacketFactory {

    public abstract Packet getRequestPacket(Packet packetPool, Request request);

    public abstract Packet getHeartBeatPacket(Packet packetPool);

    /** Reads exactly one packet from the source, blocking until it is complete. */
    public abstract Packet getRemotePacket(Packet packetPool, BufferedSource source) throws IOException;
}
