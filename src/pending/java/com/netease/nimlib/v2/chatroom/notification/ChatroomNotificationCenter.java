/*
 * Routes chatroom events to application listeners that are registered per chatroom client id. Two
 * static registries map each client id to a set of listeners: one for connection-level events
 * (status, enter, exit, kick) and one for room content (messages, members, bans, info, tags). Each
 * public on* method checks its argument, looks up the set for that client id under the class lock,
 * logs, and posts a runnable to a shared handler. The matching dispatch method then calls every
 * listener in the set on the handler's thread, outside the lock. An event raised before any
 * listener is added for that id, or after its set is cleared, is logged and dropped.
 */
package com.netease.nimlib.v2.chatroom.notification;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.options.CallbackOptions;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClientListener;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomListener;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatroomNotificationCenter {

    /**
     * Content-event listeners, keyed by chatroom client id. A set is created on the first add for
     * an id and is dropped only by clearChatroomListeners, not when its last listener is removed.
     */
    private static final SparseArray<CopyOnWriteArraySet<V2NIMChatroomListener>> chatroomListeners = new SparseArray<>();

    /**
     * Connection-event listeners, keyed the same way as chatroomListeners but kept apart, so
     * clearing one kind leaves the other registered.
     */
    private static final SparseArray<CopyOnWriteArraySet<V2NIMChatroomClientListener>> clientListeners = new SparseArray<>();

    /**
     * Shared handler that runs every dispatch posted through post2, including queue events from
     * ChatroomQueueNotificationCenter, so all of them run on this handler's thread in the order
     * they were posted.
     */
    private static Handler handler = com.netease.nimlib.thread.handler.HandlerFactory.create(SdkContext.getContext());

    /**
     * Creates the set for this id on first use, then adds to it. The method is synchronized so
     * that two first adds for the same id cannot each create a set, which would lose one of the
     * listeners.
     */
    public static synchronized boolean addClientListener(int chatroomClientId, V2NIMChatroomClientListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet = clientListeners.get(chatroomClientId);
        if (listenerSet == null) {
            listenerSet = new CopyOnWriteArraySet<>();
            clientListeners.put(chatroomClientId, listenerSet);
        }
        // Returns false if an equal listener is already registered for this id, because the set
        // keeps no duplicates. The same listener object may still be added under several client
        // ids.
        return listenerSet.add(listener);
    }

    public static synchronized boolean removeClientListener(int chatroomClientId, V2NIMChatroomClientListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet = clientListeners.get(chatroomClientId);
        // Returns true when no set exists for the id. For example, removing from id 7 before
        // anything was ever added for 7 reports success even though nothing was removed.
        return listenerSet == null || listenerSet.remove(listener);
    }

    public static synchronized boolean addChatroomListener(int chatroomClientId, V2NIMChatroomListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            listenerSet = new CopyOnWriteArraySet<>();
            chatroomListeners.put(chatroomClientId, listenerSet);
        }
        return listenerSet.add(listener);
    }

    /**
     * Same contract as removeClientListener: a missing set counts as success, and a set that
     * becomes empty stays in the map.
     */
    public static synchronized boolean removeChatroomListener(int chatroomClientId, V2NIMChatroomListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        return listenerSet == null || listenerSet.remove(listener);
    }

    /**
     * Drops the whole set for this id. A dispatch already posted keeps its own reference to the
     * old set and still reaches those listeners when it runs.
     */
    public static synchronized void clearClientListeners(int chatroomClientId) {
        clientListeners.remove(chatroomClientId);
    }

    public static synchronized void clearChatroomListeners(int chatroomClientId) {
        chatroomListeners.remove(chatroomClientId);
    }

    /**
     * Listeners receive this event if at least one of status and error is set; either one may be
     * null on its own, so listeners must handle a null status or a null error.
     */
    public static synchronized void onChatroomStatus(int chatroomClientId, V2NIMChatroomStatus status, V2NIMError error) {
        if (status == null && error == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomStatus, status and error is null");
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomStatus, status: " + status + ", error: " + error);
        // The set is fetched here, under the lock, and captured by the posted lambda. Listeners
        // added or removed before the runnable runs are still seen, because the dispatch iterates
        // the same live set.
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet = clientListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomStatus, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomStatus, error: " + error);
        post2(() -> dispatchChatroomStatus(listenerSet, status, error));
    }

    /**
     * Iterating a CopyOnWriteArraySet walks a snapshot, so a listener that removes itself or adds
     * another during the callback causes no error; that change applies from the next event.
     */
    private static void dispatchChatroomStatus(CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet, V2NIMChatroomStatus status, V2NIMError error) {
        for (V2NIMChatroomClientListener listener : listenerSet) {
            listener.onChatroomStatus(status, error);
        }
    }

    /**
     * No argument to validate; the event is posted as long as a client-listener set exists for the
     * id.
     */
    public static synchronized void onChatroomEntered(int chatroomClientId) {
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet = clientListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomEntered, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomEntered");
        post2(() -> dispatchChatroomEntered(listenerSet));
    }

    private static void dispatchChatroomEntered(CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet) {
        for (V2NIMChatroomClientListener listener : listenerSet) {
            listener.onChatroomEntered();
        }
    }

    public static synchronized void onChatroomExited(int chatroomClientId, V2NIMError error) {
        // Unlike onChatroomStatus, an exit with no error is rejected here and never reaches
        // listeners.
        if (error == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomExited, error is null");
            return;
        }

        CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet = clientListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomExited, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomExited, error: " + error);
        post2(() -> dispatchChatroomExited(listenerSet, error));
    }

    private static void dispatchChatroomExited(CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet, V2NIMError error) {
        for (V2NIMChatroomClientListener listener : listenerSet) {
            listener.onChatroomExited(error);
        }
    }

    /**
     * A null kickedInfo is dropped with a warning, so listeners always receive a non-null value.
     */
    public static synchronized void onChatroomKicked(int chatroomClientId, V2NIMChatroomKickedInfo kickedInfo) {
        if (kickedInfo == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomKicked, kickedInfo is null");
            return;
        }

        CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet = clientListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomKicked, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomKicked, kickedInfo: " + kickedInfo);
        post2(() -> dispatchChatroomKicked(listenerSet, kickedInfo));
    }

    private static void dispatchChatroomKicked(CopyOnWriteArraySet<V2NIMChatroomClientListener> listenerSet, V2NIMChatroomKickedInfo kickedInfo) {
        for (V2NIMChatroomClientListener listener : listenerSet) {
            listener.onChatroomKicked(kickedInfo);
        }
    }


    public static synchronized void onReceiveMessages(int chatroomClientId, List<V2NIMChatroomMessage> messages) {
        // Both a null and an empty message list are rejected, so listeners never get an empty
        // batch. The list object itself is passed to every listener, not a copy.
        if (CollectionUtil.isEmpty(messages)) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onReceiveMessages, messages is empty");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onReceiveMessages, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onReceiveMessages, messages.size: " + messages.size());
        post2(() -> dispatchReceiveMessages(listenerSet, messages));
    }

    private static void dispatchReceiveMessages(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, List<V2NIMChatroomMessage> messages) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onReceiveMessages(messages);
        }
    }

    /**
     * The sendingState and uploadState arguments are only logged. Listeners get just the message
     * and read its state from the message object itself.
     */
    public static synchronized void onSendMessageV2(int chatroomClientId, V2NIMChatroomMessage message, V2NIMMessageSendingState sendingState, V2NIMMessageAttachmentUploadState uploadState) {
        if(message == null) {
            NimLog.e("V2NIMChatroomNotificationCenter", String.format("onSendMessageV2 %s %s %s %s", chatroomClientId, message, sendingState, uploadState));
            return ;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onSendMessageV2, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        // Logs the states stored on the message next to the states passed in as arguments, so that
        // any difference between the two shows up in the log.
        NimLog.info(String.format("************ onSendMessageV2 message: %s %s %s %s",
                message.getSendingState(),
                message.getAttachmentUploadState(),
                chatroomClientId,
                message));
        NimLog.info(String.format("************ onSendMessageV2 reason sendingState: %s", sendingState));
        NimLog.info(String.format("************ onSendMessageV2 reason uploadState: %s", uploadState));
        // Like the other events, this runs later on the handler thread. A message object changed
        // between posting and running is seen by listeners in its changed form.
        post2(() -> dispatchSendMessage(listenerSet, message));
    }

    private static void dispatchSendMessage(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, V2NIMChatroomMessage message) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onSendMessage(message);
        }
    }

    /**
     * A null member is dropped before any lookup, so each dispatched member event carries a
     * non-null member.
     */
    public static synchronized void onChatroomMemberEnter(int chatroomClientId, V2NIMChatroomMember member) {
        if (member == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberEnter, member is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberEnter, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomMemberEnter, member: " + member);
        post2(() -> dispatchChatroomMemberEnter(listenerSet, member));
    }

    private static void dispatchChatroomMemberEnter(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, V2NIMChatroomMember member) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onChatroomMemberEnter(member);
        }
    }

    public static synchronized void onChatroomMemberExit(int chatroomClientId, String accountId) {
        // TextUtils.isEmpty covers both null and "", so an exit is dispatched only for a non-empty
        // account id.
        if (TextUtils.isEmpty(accountId)) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberExit, accountId is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberExit, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomMemberExit, accountId: " + accountId);
        post2(() -> dispatchChatroomMemberExit(listenerSet, accountId));
    }

    private static void dispatchChatroomMemberExit(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, String accountId) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onChatroomMemberExit(accountId);
        }
    }

    /**
     * Both the new member and the previous role are required. If either is missing, nothing is
     * dispatched and listeners cannot compare the old role with the new one.
     */
    public static synchronized void onChatroomMemberRoleUpdated(int chatroomClientId, V2NIMChatroomMemberRole previousRole, V2NIMChatroomMember member) {
        if (member == null || previousRole == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberRoleUpdated, member is null or previousRole is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberRoleUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomMemberRoleUpdated");
        post2(() -> dispatchChatroomMemberRoleUpdated(listenerSet, previousRole, member));
    }

    private static void dispatchChatroomMemberRoleUpdated(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, V2NIMChatroomMemberRole previousRole, V2NIMChatroomMember member) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onChatroomMemberRoleUpdated(previousRole, member);
        }
    }

    public static synchronized void onChatroomMemberInfoUpdated(int chatroomClientId, V2NIMChatroomMember member) {
        if (member == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberInfoUpdated, member is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomMemberInfoUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomMemberInfoUpdated");
        post2(() -> dispatchChatroomMemberInfoUpdated(listenerSet, member));
    }

    private static void dispatchChatroomMemberInfoUpdated(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, V2NIMChatroomMember member) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onChatroomMemberInfoUpdated(member);
        }
    }

    /**
     * A boolean argument cannot be null, so the only early exit is a missing listener set.
     */
    public static synchronized void onSelfChatBannedUpdated(int chatroomClientId, boolean isBanned) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onSelfChatBannedUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onSelfChatBannedUpdated");
        post2(() -> dispatchSelfChatBannedUpdated(listenerSet, isBanned));
    }

    private static void dispatchSelfChatBannedUpdated(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, boolean isBanned) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onSelfChatBannedUpdated(isBanned);
        }
    }

    /**
     * The duration is passed to listeners exactly as received, without any check or conversion.
     */
    public static synchronized void onSelfTempChatBannedUpdated(int chatroomClientId, boolean isBanned, long duration) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onSelfTempChatBannedUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onSelfTempChatBannedUpdated");
        post2(() -> dispatchSelfTempChatBannedUpdated(listenerSet, isBanned, duration));
    }

    private static void dispatchSelfTempChatBannedUpdated(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, boolean isBanned, long duration) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onSelfTempChatBannedUpdated(isBanned, duration);
        }
    }

    /**
     * A null chatroom info is dropped; any non-null object is passed along as is.
     */
    public static synchronized void onChatroomInfoUpdated(int chatroomClientId, V2NIMChatroomInfo chatroom) {
        if (chatroom == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomInfoUpdated, chatroom is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomInfoUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomInfoUpdated");
        post2(() -> dispatchChatroomInfoUpdated(listenerSet, chatroom));
    }

    private static void dispatchChatroomInfoUpdated(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, V2NIMChatroomInfo chatroom) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onChatroomInfoUpdated(chatroom);
        }
    }

    /**
     * Room-wide ban flag, dispatched through the same content-listener set as the self-ban events
     * above.
     */
    public static synchronized void onChatroomChatBannedUpdated(int chatroomClientId, boolean chatBanned) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomChatBannedUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomChatBannedUpdated");
        post2(() -> dispatchChatroomChatBannedUpdated(listenerSet, chatBanned));
    }

    private static void dispatchChatroomChatBannedUpdated(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, boolean chatBanned) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onChatroomChatBannedUpdated(chatBanned);
        }
    }

    public static synchronized void onMessageRevokeNotification(int chatroomClientId, String messageClientId, long revokeTime) {
        // An empty message client id would not identify the revoked message, so the event is
        // dropped before the listener lookup.
        if (TextUtils.isEmpty(messageClientId)) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onMessageRevokeNotification, messageClientId is empty");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onMessageRevokeNotification, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onMessageRevokeNotification");
        // revokeTime is handed to listeners as the timestamp argument of
        // onMessageRevokedNotification.
        post2(() -> dispatchMessageRevokedNotification(listenerSet, messageClientId, revokeTime));
    }

    private static void dispatchMessageRevokedNotification(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, String messageClientId, long timestamp) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onMessageRevokedNotification(messageClientId, timestamp);
        }
    }

    public static synchronized void onChatroomTagsUpdated(int chatroomClientId, List<String> tags) {
        // Only null is rejected here. An empty tag list is still dispatched, unlike message and
        // queue batches, where an empty list is dropped.
        if (tags == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomTagsUpdated, tags is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet = chatroomListeners.get(chatroomClientId);
        if (listenerSet == null) {
            NimLog.warn("V2NIMChatroomNotificationCenter", "onChatroomTagsUpdated, listeners is null,chatroomClientId = " + chatroomClientId);
            return;
        }
        NimLog.d("V2NIMChatroomNotificationCenter", "onChatroomTagsUpdated");
        post2(() -> dispatchChatroomTagsUpdated(listenerSet, tags));
    }

    private static void dispatchChatroomTagsUpdated(CopyOnWriteArraySet<V2NIMChatroomListener> listenerSet, List<String> tags) {
        for (V2NIMChatroomListener listener : listenerSet) {
            listener.onChatroomTagsUpdated(tags);
        }
    }

    /**
     * Public so that other notification centers post through the same handler. It is not
     * synchronized, and the on* methods call it while holding the class lock; posting only
     * enqueues the runnable.
     */
    public static void post2(Runnable runnable) {
        handler.post(runnable);
    }

    /***
     * Posts the runnable on the callback handler of the given options,
     * or on the default handler when none is set.
     * @param runnable
     * @param config
     */
    public static void postToTarget(Runnable runnable, CallbackOptions config) {
        // A null config and a config with no callback handler are handled the same way.
        Handler target = config == null ? null : config.getCallbackHandler();
        if (target == null) {
            target = handler;
        }
        target.post(runnable);
    }
}
