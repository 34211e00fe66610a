// Stand-in for the bizsocket library (not served): turns an answer packet into the type a service method emits.
package bizsocket.base;

import java.lang.reflect.Type;

import bizsocket.tcp.Packet;
import okio.ByteString;

public interface ResponseConverter {

    Object convert(int command, ByteString body, Type type, Packet packet) throws Exception;
}
