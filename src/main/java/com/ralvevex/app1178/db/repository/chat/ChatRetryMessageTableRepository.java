/*
 * Keeps chat messages that still need resending, grouped by conversation id, in Realm. add looks
 * up the conversation's retry table inside one write transaction and either creates the table
 * holding the message or appends to the existing list. toValuesList reads that list back and
 * converts each stored message to a ChatMessage, and remove deletes stored messages by randomId.
 * Every call shares the Realm opened in the constructor, so close must be called once the
 * repository is no longer needed.
 */
package com.ralvevex.app1178.db.repository.chat;

import com.ralvevex.app1178.db.RealmUtils;
import com.ralvevex.app1178.db.model.chat.RChatMessage;
import com.ralvevex.app1178.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app1178.db.repository.OneToManyRepository;
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    /**
     * Opened from the default configuration at construction and released only by close.
     */
    private final Realm mRealm;

    public ChatRetryMessageTableRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(String key, ChatMessage value) {
        Timber.d("add, key " + key + ", value " + value);
        // The lookup runs inside the transaction so the check for an existing table and the write
        // that follows see the same state until the commit below.
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        Timber.d("add, existingTable " + existingTable);

        if (existingTable == null) {
            RChatRetryMessageTable newTable = new RChatRetryMessageTable();
            newTable.setConversationId(key);
            RChatMessage rRetryMessage = new RChatMessage().toRealmObject(mRealm, value);
            newTable.getRetryMessages().add(rRetryMessage);
            Timber.d("add, execute, retryMessages isManaged " + newTable.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable " + newTable);
            // The new table is unmanaged, so copying it stores the table together with the message
            // list filled just above.
            mRealm.copyToRealmOrUpdate(newTable);
        } else {
            Timber.d("existing table " + existingTable);
            // The found table is already managed, so appending to its list inside the open
            // transaction writes the message directly.
            existingTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, value));
        }
        mRealm.commitTransaction();
    }

    @Override
    public void update(ChatMessage value) { }

    @Override
    public void remove(ChatMessage value) {
        // Matching is by the message's randomId field, not by conversation.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", value.getRandomId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    private RChatRetryMessageTable findRChatRetryMessageTable(String conversationId) {
        return mRealm.where(RChatRetryMessageTable.class)
                .equalTo("conversationId", conversationId)
                .findFirst();
    }

    @Override
    public List<ChatMessage> toValuesList(String conversationId) {
        // Reading needs no transaction, and a conversation with no table yields an empty list
        // rather than null.
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(conversationId);
        List<ChatMessage> retryMessages = new ArrayList<>();
        if (existingTable != null && existingTable.getRetryMessages() != null) {
            for (RChatMessage retryMsg : existingTable.getRetryMessages()) {
                retryMessages.add(retryMsg.fromRealm(retryMsg));
            }
        }
        return retryMessages;
    }
}
