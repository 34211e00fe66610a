// Stand-in for StompProtocolAndroid (not served): the entry point that makes a STOMP client for a WebSocket URL.
package ua.naiksoftware.stomp;

import okhttp3.OkHttpClient;

public final class Stomp {

    public enum ConnectionProvider {
        OKHTTP
    }

    private Stomp() {
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        if (provider != ConnectionProvider.OKHTTP) {
            throw new IllegalArgumentException("unsupported provider: " + provider);
        }
        return new StompClient(uri, new OkHttpClient());
    }
}
