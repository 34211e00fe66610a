// Stand-in for the bizsocket library (not served): a store of response packets kept by key.
package bizsocket.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bizsocket.tcp.Packet;

public class CacheManager {
    private final Map<String, Packet> entries = new ConcurrentHashMap<>();

    public void put(String key, Packet packet) {
        entries.put(key, packet);
    }

    public Packet get(String key) {
        return entries.get(key);
    }

    public void removeAll() {
        entries.clear();
    }
}
