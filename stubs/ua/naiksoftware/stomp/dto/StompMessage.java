// Stand-in for StompProtocolAndroid (not served): one STOMP frame, its parsing and its wire form.
package ua.naiksoftware.stomp.dto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Frames follow STOMP 1.2: a command line, header lines, a blank line, the body and a NUL octet.
 * Header values are escaped (\\ \n \r \c) in every frame except CONNECT and CONNECTED.
 */
public class StompMessage {
    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders != null ? new ArrayList<>(stompHeaders) : new ArrayList<>();
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public List<StompHeader> getStompHeaders() {
        return Collections.unmodifiableList(stompHeaders);
    }

    public String getPayload() {
        return payload;
    }

    /** The first header with this key, as STOMP takes repeated headers; null when absent. */
    public String findHeader(String key) {
        for (StompHeader header : stompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    public String compile() {
        boolean escape = !isConnectFrame(stompCommand);
        StringBuilder builder = new StringBuilder();
        builder.append(stompCommand).append('\n');
        for (StompHeader header : stompHeaders) {
            builder.append(escape ? escape(header.getKey()) : header.getKey())
                    .append(':')
                    .append(escape ? escape(header.getValue()) : header.getValue())
                    .append('\n');
        }
        builder.append('\n');
        if (payload != null) {
            builder.append(payload);
        }
        builder.append('\u0000');
        return builder.toString();
    }

    /** Parses one frame without its trailing NUL; returns null for a heart-beat (blank) frame. */
    public static StompMessage from(String data) {
        if (data == null) {
            return null;
        }
        int start = 0;
        while (start < data.length() && (data.charAt(start) == '\n' || data.charAt(start) == '\r')) {
            start++;
        }
        if (start >= data.length()) {
            return null;
        }
        int lineEnd = data.indexOf('\n', start);
        if (lineEnd < 0) {
            return new StompMessage(stripCr(data.substring(start)), null, null);
        }
        String command = stripCr(data.substring(start, lineEnd));
        boolean unescape = !isConnectFrame(command);
        List<StompHeader> headers = new ArrayList<>();
        int position = lineEnd + 1;
        while (position <= data.length()) {
            int next = data.indexOf('\n', position);
            String line = stripCr(next < 0 ? data.substring(position) : data.substring(position, next));
            position = next < 0 ? data.length() + 1 : next + 1;
            if (line.isEmpty()) {
                break;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon);
            String value = line.substring(colon + 1);
            headers.add(new StompHeader(unescape ? unescape(key) : key, unescape ? unescape(value) : value));
        }
        String body = position <= data.length() ? data.substring(position) : "";
        StompMessage message = new StompMessage(command, headers, body);
        String contentLength = message.findHeader(StompHeader.CONTENT_LENGTH);
        if (contentLength != null) {
            try {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                int length = Integer.parseInt(contentLength.trim());
                if (length >= 0 && length < bytes.length) {
                    body = new String(bytes, 0, length, StandardCharsets.UTF_8);
                    message = new StompMessage(command, headers, body);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return message;
    }

    private static boolean isConnectFrame(String command) {
        return "CONNECT".equals(command) || "CONNECTED".equals(command) || "STOMP".equals(command);
    }

    private static String stripCr(String line) {
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case ':':
                    builder.append("\\c");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }

    private static String unescape(String value) {
        if (value.indexOf('\\') < 0) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                switch (next) {
                    case 'n':
                        builder.append('\n');
                        break;
                    case 'r':
                        builder.append('\r');
                        break;
                    case 'c':
                        builder.append(':');
                        break;
                    default:
                        builder.append(next);
                }
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{" + stompCommand + ", headers=" + stompHeaders + ", payload=" + payload + '}';
    }
}
