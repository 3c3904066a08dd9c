/*
 * Tracks unread chat messages in SharedPreferences as a string set of conversation ids plus one
 * integer counter per id under a prefixed key. increaseCounter adds the id and increments its
 * count. removeUnreadChat drops both, getUnreadCounter sums the counts of listed ids, and
 * clearUnreadCounter removes the set and every listed counter.
 */
package com.ralvevex.app1178.component.stat;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Unread chat messages per conversation, for the menu badge. Kept in preferences.
 */
public class UnreadMessagesConfig {
    private static final String UNREAD_CHATS_PREF = "com.ralvevex.app1178::UNREAD_CHATS_PREF";
    private static final String UNREAD_CHAT_PREF_PREFIX = "com.ralvevex.app1178::UNREAD_CHAT_";

    private final SharedPreferences sharedPreferences;

    public UnreadMessagesConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    private Set<String> unreadChats() {
        // Copies the stored set, because the set returned by getStringSet must not be modified in
        // place.
        return new HashSet<>(sharedPreferences.getStringSet(UNREAD_CHATS_PREF, new HashSet<String>()));
    }

    /**
     * The id and its count go in one edit, so they apply together. For example, two calls for "a"
     * and one for "b" give counts 2 and 1 and a total of 3.
     */
    public void increaseCounter(String conversationId) {
        Set<String> chats = unreadChats();
        chats.add(conversationId);
        String key = UNREAD_CHAT_PREF_PREFIX + conversationId;
        sharedPreferences.edit()
                .putStringSet(UNREAD_CHATS_PREF, chats)
                .putInt(key, sharedPreferences.getInt(key, 0) + 1)
                .apply();
    }

    public void removeUnreadChat(String conversationId) {
        Set<String> chats = unreadChats();
        chats.remove(conversationId);
        sharedPreferences.edit()
                .putStringSet(UNREAD_CHATS_PREF, chats)
                .remove(UNREAD_CHAT_PREF_PREFIX + conversationId)
                .apply();
    }

    public int getUnreadCounter() {
        int counter = 0;
        // Only ids in the set are counted, so a counter key whose id is missing from the set is
        // ignored.
        for (String conversationId : unreadChats()) {
            counter += sharedPreferences.getInt(UNREAD_CHAT_PREF_PREFIX + conversationId, 0);
        }
        return counter;
    }

    public void clearUnreadCounter() {
        // The id set is read again below after remove() is queued, but the edit is not applied
        // yet, so it still returns every id to clear.
        SharedPreferences.Editor editor = sharedPreferences.edit().remove(UNREAD_CHATS_PREF);
        for (String conversationId : unreadChats()) {
            editor.remove(UNREAD_CHAT_PREF_PREFIX + conversationId);
        }
        editor.apply();
    }
}
