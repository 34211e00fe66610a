// Stand-in for the bizsocket library (not served): turns a service method's query parameter into a request body.
package bizsocket.base;

import okio.ByteString;

public interface RequestConverter {

    /** queryMap is the argument marked with QueryMap, or null when the method has none. */
    ByteString convert(Object queryMap);
}
