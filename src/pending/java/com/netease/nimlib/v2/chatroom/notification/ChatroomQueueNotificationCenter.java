/*
 * Routes chatroom queue events to queue listeners registered per chatroom client id, using the
 * same pattern as ChatroomNotificationCenter. A static map holds one listener set per client id.
 * Each on* method checks its argument, looks up the set, logs, and posts a dispatch through
 * ChatroomNotificationCenter.post2. That puts queue events on the same handler and in the same
 * posting order as the other chatroom events. A dispatch calls every listener in the set captured
 * when the event was posted.
 */
package com.netease.nimlib.v2.chatroom.notification;

import android.util.SparseArray;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomQueueListener;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomQueueElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatroomQueueNotificationCenter {

    /**
     * One listener set per chatroom client id, created on the first add. Removing the last
     * listener leaves an empty set in the map.
     */
    private static final SparseArray<CopyOnWriteArraySet<V2NIMChatroomQueueListener>> queueListeners = new SparseArray<>();

    /**
     * Creates the set for this id if none exists, then adds the listener. Returns false when an
     * equal listener is already registered for the id.
     */
    public static boolean addQueueListener(int chatroomClientId, V2NIMChatroomQueueListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        if (listenerSet == null) {
            listenerSet = new CopyOnWriteArraySet<>();
            queueListeners.put(chatroomClientId, listenerSet);
        }
        return listenerSet.add(listener);
    }

    public static boolean removeQueueListener(int chatroomClientId, V2NIMChatroomQueueListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        // Returns true when no set exists for the id, so removing from an id that never had
        // listeners reports success.
        return listenerSet == null || listenerSet.remove(listener);
    }

    /**
     * A null element is dropped with a warning, so each offered event carries a non-null element.
     */
    public static void onChatroomQueueOffered(int chatroomClientId, V2NIMChatroomQueueElement element) {
        if (element == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueOffered, element is null");
            return;
        }

        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueOffered, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueOffered, element: " + element);
        // The set captured here is the live set, so the dispatch sees listeners added or removed
        // before the handler runs it.
        ChatroomNotificationCenter.post2(() -> dispatchChatroomQueueOffered(listenerSet, element));
    }

    /**
     * Iteration uses the set's snapshot, so a listener may remove itself during this callback
     * without error.
     */
    private static void dispatchChatroomQueueOffered(CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet, V2NIMChatroomQueueElement element) {
        for (V2NIMChatroomQueueListener listener : listenerSet) {
            listener.onChatroomQueueOffered(element);
        }
    }

    public static void onChatroomQueuePolled(int chatroomClientId, V2NIMChatroomQueueElement element) {
        if (element == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueuePolled, element is null");
            return;
        }

        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueuePolled, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomQueueNotificationCenter", "onChatroomQueuePolled, element: " + element);
        ChatroomNotificationCenter.post2(() -> dispatchChatroomQueuePolled(listenerSet, element));
    }

    private static void dispatchChatroomQueuePolled(CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet, V2NIMChatroomQueueElement element) {
        for (V2NIMChatroomQueueListener listener : listenerSet) {
            listener.onChatroomQueuePolled(element);
        }
    }

    /**
     * Carries no payload, so the only check is whether any listener set exists for the id.
     */
    public static void onChatroomQueueDropped(int chatroomClientId) {
        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueDropped, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueDropped");
        ChatroomNotificationCenter.post2(() -> dispatchChatroomQueueDropped(listenerSet));
    }

    private static void dispatchChatroomQueueDropped(CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet) {
        for (V2NIMChatroomQueueListener listener : listenerSet) {
            listener.onChatroomQueueDropped();
        }
    }

    public static void onChatroomQueuePartCleared(int chatroomClientId, List<V2NIMChatroomQueueElement> elements) {
        // A null or empty list of cleared elements is dropped, so listeners only see batches with
        // at least one element.
        if (CollectionUtil.isEmpty(elements)) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueuePartCleared, elements is empty");
            return;
        }

        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueuePartCleared, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomQueueNotificationCenter", "onChatroomQueuePartCleared, elements.size: " + elements.size());
        ChatroomNotificationCenter.post2(() -> dispatchChatroomQueuePartCleared(listenerSet, elements));
    }

    private static void dispatchChatroomQueuePartCleared(CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet, List<V2NIMChatroomQueueElement> elements) {
        for (V2NIMChatroomQueueListener listener : listenerSet) {
            listener.onChatroomQueuePartCleared(elements);
        }
    }

    /**
     * Same rule as the other batch events: an empty update list is not dispatched, and the list
     * object itself is shared by every listener.
     */
    public static void onChatroomQueueBatchUpdated(int chatroomClientId, List<V2NIMChatroomQueueElement> elements) {
        if (CollectionUtil.isEmpty(elements)) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueBatchUpdated, elements is empty");
            return;
        }

        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueBatchUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueBatchUpdated, elements.size: " + elements.size());
        ChatroomNotificationCenter.post2(() -> dispatchChatroomQueueBatchUpdated(listenerSet, elements));
    }

    private static void dispatchChatroomQueueBatchUpdated(CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet, List<V2NIMChatroomQueueElement> elements) {
        for (V2NIMChatroomQueueListener listener : listenerSet) {
            listener.onChatroomQueueBatchUpdated(elements);
        }
    }

    /**
     * Batch offers are dispatched as one call with the whole list, not as one
     * onChatroomQueueOffered call per element.
     */
    public static void onChatroomQueueBatchOffered(int chatroomClientId, List<V2NIMChatroomQueueElement> elements) {
        if (CollectionUtil.isEmpty(elements)) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueBatchOffered, elements is empty");
            return;
        }

        CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet = queueListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueBatchOffered, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomQueueNotificationCenter", "onChatroomQueueBatchOffered, elements.size: " + elements.size());
        ChatroomNotificationCenter.post2(() -> dispatchChatroomQueueBatchOffered(listenerSet, elements));
    }

    private static void dispatchChatroomQueueBatchOffered(CopyOnWriteArraySet<V2NIMChatroomQueueListener> listenerSet, List<V2NIMChatroomQueueElement> elements) {
        for (V2NIMChatroomQueueListener listener : listenerSet) {
            listener.onChatroomQueueBatchOffered(elements);
        }
    }
}
