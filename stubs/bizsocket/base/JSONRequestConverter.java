// Stand-in for the bizsocket library (not served): writes a JSONObject, Map or String query as a JSON body.
package bizsocket.base;

import java.util.Map;

import okio.ByteString;
import org.json.JSONObject;

public class JSONRequestConverter implements RequestConverter {

    @Override
    public ByteString convert(Object queryMap) {
        if (queryMap == null) {
            return ByteString.encodeUtf8(new JSONObject().toString());
        }
        if (queryMap instanceof ByteString) {
            return (ByteString) queryMap;
        }
        if (queryMap instanceof Map) {
            return ByteString.encodeUtf8(new JSONObject((Map<?, ?>) queryMap).toString());
        }
        return ByteString.encodeUtf8(queryMap.toString());
    }
}
