// Stand-in for the bizsocket library (not served): decides whether a packet may be kept as a sticky notification.
package bizsocket.core;

import bizsocket.tcp.Packet;

public interface PacketValidator {

    boolean verify(Packet packet);
}
