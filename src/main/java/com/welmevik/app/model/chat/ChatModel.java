package com.welmevik.app.model.chat;

import com.ixdetec.dao.AttachVo;
import com.ixdetec.dao.ChatMemberVo;
import com.ixdetec.dao.ChatMessageVo;
import com.ixdetec.dao.ChatVo;
import com.ixdetec.dao.EncryptionKeyVo;
import com.welmevik.app.ChatClearedEvent;
import com.welmevik.app.ChatDeletedEvent;
import com.welmevik.app.ChatId;
import com.welmevik.app.ChatMembersUpdatedEvent;
import com.welmevik.app.ChatModelUpdatedEvent;
import com.welmevik.app.ChatUpdatedEvent;
import com.welmevik.app.Env;
import com.welmevik.app.Executors;
import com.welmevik.app.NewKeyAddedEvent;
import com.welmevik.app.command.persistent.ClearChatHistoryPCommand;
import com.welmevik.app.command.persistent.DeleteChatPCommand;
import com.welmevik.app.command.persistent.SyncChatUnreadPCommand;
import com.welmevik.app.core.dao.event.ChatMemberDaoEvent;
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent;
import com.welmevik.app.core.dao.event.ChatSettingsDaoEvent;
import com.welmevik.app.core.dao.event.DaoEvent;
import com.welmevik.app.core.dao.event.SecretChatDaoEvent;
import com.welmevik.app.model.AnyAppModel;
import com.welmevik.app.model.NewEventDispatcher;
import com.welmevik.app.model.messages.ChatFlowModel;
import com.welmevik.app.model.messages.ChatMessageModel;
import com.welmevik.app.model.messages.TextMessageModel;
import com.welmevik.app.model.user.UserModel;
import com.welmevik.app.utils.EncryptedUrlHelper;
import com.welmevik.app.utils.Hasher;
import com.welmevik.app.utils.Identifiable;
import com.welmevik.utils.SearchQuery;
import com.welmevik.utils.UserNameFormatter;
import com.eltebex.promise.Promise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A chat as the list, the chat screen and the notifications show it. It is built by
 * {@link #load} for {@link com.welmevik.app.model.storage.ChatModelStorage}, which hands it the
 * DAO events of its chat; the model posts {@link ChatModelUpdatedEvent} whenever what it shows
 * changes. Everything a caller asks of it (read, unread, clear, delete, draft) goes through the
 * managers on the env thread and is synced by the persistent commands they queue.
 *
 * Fields are read and written on the UI thread only.
 */
public class ChatModel implements Identifiable {

    private final AnyAppModel appModel;
    private ChatVo vo;
    private List<Long> memberUserIds;
    private List<UserModel> members;
    private final ChatSettingsModel settings;
    private boolean isSecret;
    private EncryptionKeyVo encryptionKey;
    private AttachVo avatarVo;
    private final ChatFlowModel chatFlow;
    private TextMessageModel replyMessageModel;
    private TextMessageModel editMessageModel;
    private int newMessageCount;
    private int missedCallCount;
    private UserNameFormatter formatter;

    /**
     * Any message change in this chat may change the unread counts.
     */
    private final Function1<List<? extends ChatMessageDaoEvent>, Unit> messageListener = events -> {
        refreshCounts();
        return Unit.INSTANCE;
    };

    /**
     * The chat flow changes when its latest message does, which the chat list shows.
     */
    private final Function1<List<? extends ChatFlowModel.Updated>, Unit> chatFlowListener = events -> {
        postUpdated();
        return Unit.INSTANCE;
    };

    private ChatModel(AnyAppModel appModel, Snapshot snapshot, List<UserModel> members) {
        this.appModel = appModel;
        this.vo = snapshot.vo;
        this.memberUserIds = snapshot.memberUserIds;
        this.members = members;
        this.settings = snapshot.settings;
        this.chatFlow = new ChatFlowModel(appModel, snapshot.vo.getId());
        if (snapshot.latestMessage != null) {
            chatFlow.initialize(snapshot.latestMessage);
        }
        apply(snapshot);
    }

    /**
     * Reads the chat and everything it shows on the env thread, then takes the member models
     * from the user storage. Fails with NoSuchElementException for an unknown chat.
     */
    public static Promise<ChatModel> load(AnyAppModel appModel, long chatLocalId) {
        Promise<Snapshot> snapshot = appModel.promise(env -> {
            ChatVo vo = env.getManagers().getChats().getChatByLocalId(chatLocalId);
            if (vo == null) {
                throw new NoSuchElementException("Chat " + chatLocalId + " not found");
            }
            return Snapshot.read(appModel, env, vo, true);
        });
        return snapshot.thenFlatten(Executors.UI, (completed, unused) -> {
            Snapshot s = completed.getResult();
            return appModel.getStorage().getUsers().request(s.memberUserIds)
                    .then(Executors.UI, (users, unused2) -> new ChatModel(appModel, s, users.getResult()));
        });
    }

    /**
     * Called by the storage once the model is the one it keeps: from here on the model follows
     * the messages of its chat.
     */
    public void onPostLoad() {
        NewEventDispatcher dispatcher = appModel.getEventDispatcher();
        dispatcher.listen(ChatMessageDaoEvent.class, getId(), ChatMessageDaoEvent.ChatIdProvider.INSTANCE, messageListener);
        dispatcher.listen(ChatFlowModel.Updated.class, getId(), NewEventDispatcher.Companion.getIDENTIFIABLE_ID_PROVIDER(), chatFlowListener);
    }

    // ---------------------------------------------------------------------------------------
    // What the screens read
    // ---------------------------------------------------------------------------------------

    public AnyAppModel getAppModel() {
        return appModel;
    }

    @Override
    public long getId() {
        return vo.getId();
    }

    public ChatVo getVo() {
        return vo;
    }

    /**
     * The user id of a private chat or the group id; null for a group the server has not
     * created yet.
     */
    public ChatId.Remote getRemoteId() {
        Long remoteId = vo.getRemoteId();
        return remoteId == null ? null : ChatId.Companion.of(remoteId, isPrivate());
    }

    public boolean isPrivate() {
        return vo.getIsPrivate();
    }

    public boolean isDeleted() {
        return vo.getIsDeleted();
    }

    public boolean isEncrypted() {
        return vo.isEncrypted();
    }

    public byte[] getEncryptionStamp() {
        return vo.getEncryptionStamp();
    }

    /**
     * The MD5 of the stamp, the form in which keys and messages refer to it.
     */
    public byte[] getEncryptionStampHash() {
        return Hasher.getMD5Instance().encode(vo.getEncryptionStamp()).asBytes();
    }

    /**
     * The stored key of the current stamp, or null while it has not been entered or received.
     */
    public EncryptionKeyVo getEncryptionKey() {
        return encryptionKey;
    }

    public long getSortDate() {
        return vo.getSortDate();
    }

    public boolean isSecret() {
        return isSecret;
    }

    /**
     * The other user for a private chat; the members of a group.
     */
    public List<Long> getMemberUserIds() {
        return memberUserIds;
    }

    public List<UserModel> getMembers() {
        return members;
    }

    public ChatSettingsModel getSettings() {
        return settings;
    }

    public ChatFlowModel getChatFlow() {
        return chatFlow;
    }

    public ChatMessageModel getLatestChatEvent() {
        return chatFlow.getLatestEvent();
    }

    public AttachVo getAvatarVo() {
        return avatarVo;
    }

    /**
     * A private chat shows the other user's avatar, a group its own.
     */
    public String getAvatarCompact() {
        if (isPrivate()) {
            UserModel user = getInterlocutor();
            return user == null ? null : user.getAvatarCompact();
        }
        return avatarVo == null ? null : EncryptedUrlHelper.getThumbUrl(avatarVo);
    }

    /**
     * The title a group was given; a private chat, or a group without one, is named after its
     * members.
     */
    public String getTitle(UserNameFormatter formatter) {
        String title = vo.getTitle();
        if (!isPrivate() && title != null && !title.isEmpty()) {
            return title;
        }
        return getDefaultTitle(formatter);
    }

    public String getDefaultTitle(UserNameFormatter formatter) {
        return formatter.formatChatTitle(isPrivate(), members);
    }

    public TextMessageModel getReplyMessageModel() {
        return replyMessageModel;
    }

    public TextMessageModel getEditMessageModel() {
        return editMessageModel;
    }

    /**
     * Unread messages from other users.
     */
    public int getNewMessageCount() {
        return newMessageCount;
    }

    /**
     * Unread when marked so by hand or when messages or calls from others are not read yet.
     */
    public boolean isUnread() {
        return vo.getIsUnread() || newMessageCount > 0 || missedCallCount > 0;
    }

    /**
     * Deleted chats stay out of the list, and so do secret chats while their user's secrets are
     * hidden.
     */
    public boolean isShowInList() {
        if (vo.getIsDeleted()) {
            return false;
        }
        if (!isSecret) {
            return true;
        }
        UserModel user = getInterlocutor();
        return user != null && !user.isHideSecret();
    }

    public boolean isCurrentUserMember() {
        return isPrivate() || memberUserIds.contains(appModel.getUserId());
    }

    /**
     * A private chat with a user who has left the service.
     */
    public boolean isZombieChat() {
        if (!isPrivate()) {
            return false;
        }
        UserModel user = getInterlocutor();
        return user != null && user.isZombie();
    }

    public boolean isMeAdmin() {
        Long adminId = vo.getAdminId();
        return adminId != null && adminId == appModel.getUserId();
    }

    /**
     * An empty query matches every chat; otherwise the title or a member's name must match.
     */
    public boolean match(SearchQuery query) {
        if (query.getWords().isEmpty()) {
            return true;
        }
        if (formatter == null) {
            formatter = new UserNameFormatter(appModel.getContext());
        }
        if (query.match(getTitle(formatter))) {
            return true;
        }
        for (UserModel member : members) {
            if (query.match(member)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A message of the loaded flow at once, any other one from the database.
     */
    public Promise<ChatMessageModel> requestMessageById(long messageLocalId) {
        ChatMessageModel message = chatFlow.findByLocalId(messageLocalId);
        if (message != null) {
            return Promise.Companion.succeeded(message);
        }
        return ChatMessageModel.Companion.requestMessage(appModel, messageLocalId);
    }

    // ---------------------------------------------------------------------------------------
    // What the screens ask
    // ---------------------------------------------------------------------------------------

    /**
     * Marks every message from others up to the latest one read, and drops a mark set by hand.
     */
    public void markAsRead() {
        long chatLocalId = getId();
        boolean isPrivate = isPrivate();
        appModel.promise(env -> {
            ChatMessageVo last = env.getDatabase().getManagers().getMessages().getLastMessage(chatLocalId);
            if (last != null) {
                env.getManagers().getMessages().markAsReadAndSync(chatLocalId, last.getSortDate(), isPrivate);
            }
            setUnreadMark(env, chatLocalId, false);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sets or drops the unread mark set by hand. Nothing is written when the mark is already so.
     */
    public void setUnread(boolean isUnread) {
        if (vo.getIsUnread() == isUnread) {
            return;
        }
        long chatLocalId = getId();
        appModel.promise(env -> {
            setUnreadMark(env, chatLocalId, isUnread);
            return Unit.INSTANCE;
        });
    }

    private static void setUnreadMark(Env env, long chatLocalId, boolean isUnread) {
        ChatVo chat = env.getManagers().getChats().getChatByLocalId(chatLocalId);
        if (chat != null && chat.getIsUnread() != isUnread) {
            chat.setIsUnread(isUnread);
            env.getDatabase().getManagers().getChats().save(chat);
            env.getPCommandProcessor().add(new SyncChatUnreadPCommand(chatLocalId, isUnread));
        }
    }

    /**
     * Removes the messages up to now, here and, with onAllDevices, on the user's other devices.
     */
    public void clear(boolean onAllDevices) {
        long chatLocalId = getId();
        appModel.promise(env -> {
            ChatVo chat = env.getManagers().getChats().getChatByLocalId(chatLocalId);
            if (chat != null) {
                long timestamp = env.getServerTime();
                env.getManagers().getChats().clearChatHistory(chat, timestamp);
                env.getPCommandProcessor().add(new ClearChatHistoryPCommand(chatLocalId, onAllDevices, timestamp));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Removes the chat with its messages, here and, with onAllDevices, on the user's other
     * devices.
     */
    public void delete(boolean onAllDevices) {
        long chatLocalId = getId();
        appModel.promise(env -> {
            ChatVo chat = env.getManagers().getChats().getChatByLocalId(chatLocalId);
            if (chat != null) {
                env.getManagers().getChats().delete(chat);
                env.getPCommandProcessor().add(new DeleteChatPCommand(chatLocalId, onAllDevices));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Keeps the unsent text with the message it replies to or edits, for the next time the chat
     * is opened.
     */
    public void saveDraft(String draftText, Long replyMessageId, Long editMessageId) {
        long chatLocalId = getId();
        appModel.promise(env -> {
            env.getManagers().getChats().saveDraftAndReplyMessageId(chatLocalId, draftText, replyMessageId, editMessageId);
            return Unit.INSTANCE;
        });
    }

    // ---------------------------------------------------------------------------------------
    // Events handed on by the storage
    // ---------------------------------------------------------------------------------------

    public void consumeChatEvent(ChatUpdatedEvent event) {
        vo = event.getVo();
        postUpdated();
        // Avatar, key, draft targets and counts follow the new row.
        refresh();
    }

    public void consumeChatEvent(ChatDeletedEvent event) {
        // The row was changed on the env thread; this copy follows.
        vo.setIsDeleted(true);
        vo.setDraft(null);
        chatFlow.clear();
        postUpdated();
        refresh();
    }

    public void consumeChatEvent(ChatClearedEvent event) {
        chatFlow.clear();
        postUpdated();
        refresh();
    }

    /**
     * Member rows exist for groups only; a private chat's member is its remote user.
     */
    public void consumeChatMemberEvent(ChatMemberDaoEvent event) {
        if (isPrivate()) {
            return;
        }
        List<Long> ids = new ArrayList<>(memberUserIds);
        for (ChatMemberVo member : event.getMemberList()) {
            Long userId = member.getUserId();
            if (event.getType() == DaoEvent.Type.CREATED) {
                if (!ids.contains(userId)) ids.add(userId);
            } else if (event.getType() == DaoEvent.Type.DELETED) {
                ids.remove(userId);
            }
        }
        memberUserIds = Collections.unmodifiableList(ids);
        appModel.getStorage().getUsers().request(ids).then(Executors.UI, (users, unused) -> {
            // A later member change may have replaced the ids meanwhile.
            if (memberUserIds.equals(ids)) {
                members = users.getResult();
                appModel.getEventDispatcher().post(new ChatMembersUpdatedEvent(this));
                postUpdated();
            }
            return Unit.INSTANCE;
        });
    }

    public void consumeSecretEvent(SecretChatDaoEvent event) {
        isSecret = event.getType() != DaoEvent.Type.DELETED;
        postUpdated();
    }

    public void consumeChatSettingsEvent(ChatSettingsDaoEvent event) {
        settings.update(event.getChatSettingsVo());
    }

    /**
     * Only the key of the chat's current stamp is taken.
     */
    public void consumeKeyEvent(NewKeyAddedEvent event) {
        EncryptionKeyVo key = event.getKey();
        if (isEncrypted() && Hasher.getMD5Instance().encode(vo.getEncryptionStamp()).asHexString().equals(key.getStampHash())) {
            encryptionKey = key;
            postUpdated();
        }
    }

    /**
     * Names come from the member models, which are kept up to date in place, so a new title only
     * needs the listeners told.
     */
    public void updateTitle() {
        postUpdated();
    }

    // ---------------------------------------------------------------------------------------

    private UserModel getInterlocutor() {
        return members.isEmpty() ? null : members.get(0);
    }

    private void postUpdated() {
        appModel.getEventDispatcher().post(new ChatModelUpdatedEvent(this));
    }

    /**
     * Reads again what follows the chat row and the messages, then shows it.
     */
    private void refresh() {
        ChatVo current = vo;
        appModel.promise(env -> Snapshot.read(appModel, env, current, false))
                .then(Executors.UI, (completed, unused) -> {
                    Snapshot snapshot = completed.getResult();
                    // A newer row may have arrived meanwhile; its own refresh follows.
                    if (vo == current) {
                        apply(snapshot);
                        postUpdated();
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Counts the unread messages and calls again; the listeners hear of it only when they changed.
     */
    private void refreshCounts() {
        long chatLocalId = getId();
        appModel.promise(env -> new int[] {
                env.getManagers().getMessages().countNewMessages(chatLocalId),
                env.getManagers().getMessages().countMissedCalls(chatLocalId)
        }).then(Executors.UI, (completed, unused) -> {
            int[] counts = completed.getResult();
            if (counts[0] != newMessageCount || counts[1] != missedCallCount) {
                newMessageCount = counts[0];
                missedCallCount = counts[1];
                postUpdated();
            }
            return Unit.INSTANCE;
        });
    }

    private void apply(Snapshot snapshot) {
        isSecret = snapshot.isSecret;
        encryptionKey = snapshot.encryptionKey;
        avatarVo = snapshot.avatarVo;
        replyMessageModel = snapshot.replyMessageModel;
        editMessageModel = snapshot.editMessageModel;
        newMessageCount = snapshot.newMessageCount;
        missedCallCount = snapshot.missedCallCount;
    }

    @Override
    public String toString() {
        return "Chat(" + vo.getId() + ")";
    }

    /**
     * What a model shows besides its chat row, read on the env thread.
     */
    private static class Snapshot {
        ChatVo vo;
        List<Long> memberUserIds;
        ChatSettingsModel settings;
        ChatMessageModel latestMessage;
        boolean isSecret;
        EncryptionKeyVo encryptionKey;
        AttachVo avatarVo;
        TextMessageModel replyMessageModel;
        TextMessageModel editMessageModel;
        int newMessageCount;
        int missedCallCount;

        /**
         * full also reads what a loaded model keeps up to date by itself: members, settings and
         * the latest message.
         */
        static Snapshot read(AnyAppModel appModel, Env env, ChatVo vo, boolean full) {
            Snapshot s = new Snapshot();
            long chatLocalId = vo.getId();
            s.vo = vo;
            if (full) {
                if (vo.getIsPrivate()) {
                    s.memberUserIds = Collections.singletonList(vo.getRemoteId());
                } else {
                    List<Long> ids = new ArrayList<>();
                    for (ChatMemberVo member : env.getManagers().getChatMembers().getByChatLocalId(chatLocalId)) {
                        ids.add(member.getUserId());
                    }
                    s.memberUserIds = Collections.unmodifiableList(ids);
                }
                s.settings = env.getManagers().getChatSettings().loadByChatLocalId(chatLocalId);
                ChatMessageVo latest = env.getDatabase().getManagers().getMessages().getLastMessage(chatLocalId);
                if (latest != null) {
                    s.latestMessage = ChatMessageModel.Companion.toModel(appModel, env, latest);
                }
            }
            s.isSecret = env.getManagers().getChats().isSecret(chatLocalId);
            if (vo.isEncrypted()) {
                s.encryptionKey = env.getManagers().getEncryptionKeys()
                        .find(Hasher.getMD5Instance().encode(vo.getEncryptionStamp()).asBytes());
            }
            if (vo.getAvatarId() > 0) {
                s.avatarVo = env.getManagers().getAttaches().getById(vo.getAvatarId());
            }
            s.replyMessageModel = readTextMessage(appModel, env, vo.getReplyMessageId());
            s.editMessageModel = readTextMessage(appModel, env, vo.getEditMessageId());
            s.newMessageCount = env.getManagers().getMessages().countNewMessages(chatLocalId);
            s.missedCallCount = env.getManagers().getMessages().countMissedCalls(chatLocalId);
            return s;
        }

        private static TextMessageModel readTextMessage(AnyAppModel appModel, Env env, Long messageLocalId) {
            if (messageLocalId == null) {
                return null;
            }
            ChatMessageVo message = env.getManagers().getMessages().getByLocalId(messageLocalId);
            if (message == null) {
                return null;
            }
            ChatMessageModel model = ChatMessageModel.Companion.toModel(appModel, env, message);
            return model instanceof TextMessageModel ? (TextMessageModel) model : null;
        }
    }
}
