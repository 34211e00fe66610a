// Stand-in for the bizsocket library (not served): the server address and timing of a socket client.
package bizsocket.core;

import java.util.concurrent.TimeUnit;

/**
 * readTimeout is how long a request waits for its answer; heartbeat is the interval between
 * heartbeat packets in seconds.
 */
public class Configuration {
    private String host;
    private int port;
    private long readTimeoutMillis = TimeUnit.SECONDS.toMillis(30);
    private int heartbeat = 60;
    private boolean logEnable;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public long getReadTimeout(TimeUnit unit) {
        return unit.convert(readTimeoutMillis, TimeUnit.MILLISECONDS);
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    @Override
    public String toString() {
        return "Configuration{host=" + host + ", port=" + port + ", readTimeoutMillis=" + readTimeoutMillis
                + ", heartbeat=" + heartbeat + ", logEnable=" + logEnable + "}";
    }

    /** A subclass may put its own Configuration subclass in place by overriding createEmptyConfiguration. */
    public static class Builder {
        protected Configuration configuration;

        public Builder() {
            createEmptyConfiguration();
        }

        protected void createEmptyConfiguration() {
            configuration = new Configuration();
        }

        public Builder host(String host) {
            configuration.host = host;
            return this;
        }

        public Builder port(int port) {
            configuration.port = port;
            return this;
        }

        public Builder readTimeout(TimeUnit unit, long duration) {
            configuration.readTimeoutMillis = unit.toMillis(duration);
            return this;
        }

        public Builder heartbeat(int seconds) {
            configuration.heartbeat = seconds;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            configuration.logEnable = logEnable;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
