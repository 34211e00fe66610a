// Stand-in for the bizsocket library (not served): hands every received packet to the handlers subscribed to its command.
package bizsocket.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import bizsocket.tcp.Packet;
import okio.ByteString;

/**
 * For a sticky command the last packet that passes its validator is kept, and a handler that
 * subscribes to that command later receives it at once.
 */
public class One2ManyNotifyRouter {
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Map<Integer, PacketValidator> stickyCommands = new ConcurrentHashMap<>();
    private final Map<Integer, Packet> stickyPackets = new ConcurrentHashMap<>();
    private final Executor deliveryExecutor;

    public One2ManyNotifyRouter(Executor deliveryExecutor) {
        this.deliveryExecutor = deliveryExecutor;
    }

    public void addStickyCmd(int command, PacketValidator validator) {
        stickyCommands.put(command, validator != null ? validator : packet -> true);
    }

    public void subscribe(Object tag, int command, ResponseHandler handler) {
        if (handler == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            if (subscription.tag == tag && subscription.command == command && subscription.handler == handler) {
                return;
            }
        }
        subscriptions.add(new Subscription(tag, command, handler));
        Packet sticky = stickyPackets.get(command);
        if (sticky != null) {
            deliver(handler, sticky);
        }
    }

    public void unsubscribe(Object tag) {
        for (Subscription subscription : subscriptions) {
            if (subscription.tag == tag) {
                subscriptions.remove(subscription);
            }
        }
    }

    public void route(Packet packet) {
        int command = packet.getCommand();
        PacketValidator validator = stickyCommands.get(command);
        if (validator != null && validator.verify(packet)) {
            stickyPackets.put(command, packet);
        }
        for (Subscription subscription : subscriptions) {
            if (subscription.command == command) {
                deliver(subscription.handler, packet);
            }
        }
    }

    private void deliver(final ResponseHandler handler, final Packet packet) {
        final String content = packet.getContent();
        final ByteString body = content == null ? ByteString.EMPTY : ByteString.encodeUtf8(content);
        deliveryExecutor.execute(() -> handler.sendSuccessMessage(packet.getCommand(), body, packet));
    }

    private static final class Subscription {
        final Object tag;
        final int command;
        final ResponseHandler handler;

        Subscription(Object tag, int command, ResponseHandler handler) {
            this.tag = tag;
            this.command = command;
            this.handler = handler;
        }
    }
}
