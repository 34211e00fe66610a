// Stand-in for the bizsocket library (not served): one request, a command with a body and a tag.
package bizsocket.tcp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

/**
 * Immutable. The tag groups requests so they can be cancelled together; attachments carry extra
 * values from the caller to the packet factory.
 */
public class Request {
    private final Object tag;
    private final int command;
    private final ByteString body;
    private final String description;
    private final Map<String, Object> attachMap;

    Request(Builder builder) {
        this.tag = builder.tag;
        this.command = builder.command;
        this.body = builder.body;
        this.description = builder.description;
        this.attachMap = Collections.unmodifiableMap(new HashMap<>(builder.attachMap));
    }

    public Object tag() {
        return tag;
    }

    public int command() {
        return command;
    }

    public ByteString body() {
        return body;
    }

    public String description() {
        return description;
    }

    public Object getFromAttach(String key) {
        return attachMap.get(key);
    }

    @Override
    public String toString() {
        return "Request{command=" + command + ", description=" + description + ", tag=" + tag + "}";
    }

    public static class Builder {
        private Object tag;
        private int command;
        private ByteString body;
        private String description;
        private final Map<String, Object> attachMap = new HashMap<>();

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder command(int command) {
            this.command = command;
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        public Builder utf8body(String body) {
            this.body = body == null ? null : ByteString.encodeUtf8(body);
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder attach(String key, Object value) {
            if (value == null) {
                attachMap.remove(key);
            } else {
                attachMap.put(key, value);
            }
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
