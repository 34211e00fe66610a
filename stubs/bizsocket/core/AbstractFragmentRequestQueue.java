// Stand-in for the bizsocket library (not served): a request queue that joins fragmented packets before dispatch.
package bizsocket.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import bizsocket.tcp.Packet;

/**
 * Fragments with the same command and sequence are collected by fragment index; when the count
 * given by getFragmentCount is reached, mergeFragment makes one packet of them, which is then
 * dispatched like any other.
 */
public abstract class AbstractFragmentRequestQueue extends RequestQueue {
    private final Map<String, FragmentInfo> fragments = new ConcurrentHashMap<>();

    public AbstractFragmentRequestQueue(AbstractBizSocket bizSocket) {
        super(bizSocket);
    }

    public abstract Packet mergeFragment(FragmentInfo fragmentInfo);

    public abstract int getFragmentCount(Packet packet);

    public abstract boolean isFragment(Packet packet);

    public abstract int getSequence(Packet packet);

    public abstract int getFragmentIndex(Packet packet);

    @Override
    protected void onPacketReceived(Packet packet) {
        if (packet == null || !isFragment(packet)) {
            super.onPacketReceived(packet);
            return;
        }
        String key = packet.getCommand() + ":" + getSequence(packet);
        FragmentInfo info = fragments.get(key);
        if (info == null) {
            info = new FragmentInfo(getFragmentCount(packet));
            fragments.put(key, info);
        }
        info.add(getFragmentIndex(packet), packet);
        if (info.isComplete()) {
            fragments.remove(key);
            Packet merged = mergeFragment(info);
            if (merged != null) {
                super.onPacketReceived(merged);
            }
        }
    }

    /** The fragments of one packet collected so far. */
    public static class FragmentInfo {
        private final int count;
        private final TreeMap<Integer, Packet> packets = new TreeMap<>();

        FragmentInfo(int count) {
            this.count = count;
        }

        synchronized void add(int index, Packet packet) {
            packets.put(index, packet);
        }

        synchronized boolean isComplete() {
            return packets.size() >= count;
        }

        /** The fragments in fragment-index order. */
        public synchronized List<Packet> getPackets() {
            return Collections.unmodifiableList(new ArrayList<>(packets.values()));
        }
    }
}
