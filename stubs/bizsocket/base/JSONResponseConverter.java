// Stand-in for the bizsocket library (not served): reads an answer packet's content as String, JSON or a Gson model.
package bizsocket.base;

import java.lang.reflect.Type;

import com.google.gson.Gson;

import bizsocket.tcp.Packet;
import okio.ByteString;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONResponseConverter implements ResponseConverter {
    private static final Gson GSON = new Gson();

    @Override
    public Object convert(int command, ByteString body, Type type, Packet packet) {
        String content = packet != null ? packet.getContent() : (body != null ? body.utf8() : null);
        try {
            if (type == null || type == String.class || type == Object.class) {
                return content;
            }
            if (type == ByteString.class) {
                return body;
            }
            if (type instanceof Class && Packet.class.isAssignableFrom((Class<?>) type)) {
                return packet;
            }
            if (type == JSONObject.class) {
                return new JSONObject(content);
            }
            if (type == JSONArray.class) {
                return new JSONArray(content);
            }
            return GSON.fromJson(content, type);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot convert the answer to cmd " + command + " to " + type, e);
        }
    }
}
