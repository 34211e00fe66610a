// Stand-in for the bizsocket library (not served): the base of every packet the socket writes or reads.
package bizsocket.tcp;

/**
 * One unit on the wire. A subclass gives the body text and the bytes to write; the command and the
 * packet id tie a response to its request.
 */
public abstract class Packet {
    private int command;
    private String packetID;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    /** The body as text, handed to response handlers. */
    public abstract String getContent();

    /** The whole packet as it goes on the wire. */
    public abstract byte[] toBytes();

    public String getDescription() {
        return "cmd=" + command;
    }

    /** Called after the packet has been written to the socket. */
    public void onSendSuccessful() {
    }

    /** Called when a received packet is handed to the request queue and the notify router. */
    public void onDispatch() {
    }

    /** Called when the connection is done with the packet. */
    public void onRecycle() {
    }

    /** Called before a packet is filled again for reuse. */
    public void onPrepareReuse() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getDescription() + ", id=" + packetID + "}";
    }
}
