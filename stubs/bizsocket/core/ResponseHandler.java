// Stand-in for the bizsocket library (not served): receives the answer to a request or a routed notification.
package bizsocket.core;

import bizsocket.tcp.Packet;
import okio.ByteString;

public interface ResponseHandler {

    /** command is the command of the packet that answered; body is its content as UTF-8. */
    void sendSuccessMessage(int command, ByteString body, Packet packet);

    void sendFailureMessage(int command, Throwable error);
}
