/*
 * Builds and styles the chat room's message list. consolidateMessages groups messages by the day
 * from getDate in a TreeMap and flattens it newest day first. Each day's messages come before that
 * day's DateItem, and addNewDateMessageGroup keeps the same layout when it prepends.
 * getMessageBackgroundType compares an item's owner with its neighbours to place it in a group.
 * setupMessageBackground and setupImageMsgBackground then turn that position into bubble
 * drawables, user photo visibility and image corner radii. Other helpers build an unsent local
 * preview message and inspect the list.
 */
package com.ralvevex.app1178.util

import android.content.Context
import android.view.View

import androidx.cardview.widget.CardView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.chat.room.BackgroundType
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.chat.DateItem
import com.ralvevex.app1178.model.chat.ListItem
import com.ralvevex.app1178.model.chat.MemberType
import com.ralvevex.app1178.model.chat.MessageStatus
import com.ralvevex.app1178.model.chat.MessageType
import com.ralvevex.app1178.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app1178.model.chat.chatmember.ChatMember
import com.ralvevex.app1178.model.chat.chatmessage.ChatMessage
import com.ralvevex.app1178.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView

import java.util.Date
import java.util.TreeMap

private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * Within a day, messages keep their input order. For example, with days D1 before D2 the output is
 * [D2 messages, DateItem(D2), D1 messages, DateItem(D1)].
 */
fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val ultimateResultMessages = ArrayList<ListItem>()
    val groupedMessages = groupDataIntoHashMap(messages)
    val dates = ArrayList(groupedMessages.keys)

    // TreeMap keys come out in ascending date order, so walking the indices backwards emits the
    // latest day first.
    for (i in dates.indices.reversed()) {
        val gmtDate = dates[i]
        val dateItem = DateItem()
        dateItem.date = gmtDate
        val messageByDateInGMT = groupedMessages[gmtDate]
        // The lookup cannot miss because every date was taken from this map's own keys.
        ultimateResultMessages.addAll(messageByDateInGMT!!)
        ultimateResultMessages.add(dateItem)
    }
    return ultimateResultMessages
}

/**
 * lastMessage must be non-null or this throws. Two timestamps on the same getDate value give
 * false.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val date = getDate(newChatMessage.createdOn)
    return date != getDate(lastMessage!!.createdOn)
}

/**
 * Creates the local copy shown before the server answers. Its status is NOT_SENT, it is owned by
 * userId as a CLIENT member and it is stamped with the current time. The call throws if
 * chatCreateMessage has no conversationId.
 */
fun getMessageForPreview(chatCreateMessage: ChatCreateMessage, attachmentModel: AttachmentModel?, messageType: MessageType, location: Location?, userId: Int): ChatMessage {
    val currentTime = System.currentTimeMillis()
    val messageStatus = MessageStatus.NOT_SENT
    val owner = ChatMember(id = userId, type = MemberType.CLIENT)
    return ChatMessage(createdOn = currentTime,
            didSend = true,
            status = messageStatus,
            owner = owner,
            type = messageType,
            conversationId = chatCreateMessage.conversationId!!,
            randomId = chatCreateMessage.randomId,
            body = chatCreateMessage.body,
            location = location,
            members = chatCreateMessage.members,
            theAttachment = attachmentModel)
}

/**
 * Returns the first message item in list order, which is the newest one in the consolidated
 * layout. It returns null when the list holds only date items or is empty.
 */
fun getLastMessage(listItems: List<ListItem>): ChatMessage? {
    for (i in listItems) {
        // type 1 is a chat message
        if (i.type == 1) return i as ChatMessage
    }
    return null
}

/**
 * Needs at least three items. For example, one message plus its DateItem is two items and gives
 * false.
 */
fun isExistMoreThenOneMessage(listItems: List<ListItem>) =
        !listItems.isEmptyOrNullCollection() && listItems.size > MIN_SIZE_OF_ITEMS_LIST

fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           isMineMsg: Boolean) {
    // With no user logo, every branch below skips the visibility change.
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           userLogo: CardView?,
                           isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    // SINGLE and TOP always show the logo, while BOTTOM and MIDDLE leave that choice to
    // mainTemplate.setUserPhotoVisibility. Each case picks the mine or other drawable from
    // isMineMsg.
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            val drawable = if (isMineMsg)
                mainTemplate.chatRoomMineSingleBgDrawable
            else {
                mainTemplate.chatRoomOtherSingleBgDrawable
            }
            messageView.setBackgroundResource(drawable)
            userLogo?.visibility = View.VISIBLE
        }

        BackgroundType.TOP -> {
            val drawable = if (isMineMsg)
                mainTemplate.chatRoomMineTopBgDrawable
            else {
                mainTemplate.chatRoomOtherTopBgDrawable
            }
            messageView.setBackgroundResource(drawable)
            userLogo?.visibility = View.VISIBLE
        }

        BackgroundType.BOTTOM -> {
            val drawable = if (isMineMsg)
                mainTemplate.chatRoomMineBottomBgDrawable
            else {
                mainTemplate.chatRoomOtherBottomBgDrawable
            }
            messageView.setBackgroundResource(drawable)

            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }

        BackgroundType.MIDDLE -> {
            val drawable = if (isMineMsg)
                mainTemplate.chatRoomMineMiddleBgDrawable
            else {
                mainTemplate.chatRoomOtherMiddleBgDrawable
            }
            messageView.setBackgroundResource(drawable)

            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
    }
}

/**
 * The item at position must be a ChatMessage or the cast throws. Neighbours that are not messages,
 * such as date items, count as a different owner. For example, with owners [A, A, B], position 1
 * has the same owner before it and a different one after it, so it gets BOTTOM.
 */
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    // get previous item
    var prevItem: ListItem? = null
    val previousPosition = position - 1
    if (previousPosition >= 0) prevItem = listItems[previousPosition]

    // get nextItem
    var nextItem: ListItem? = null
    val nextPosition = position + 1
    if (nextPosition < listItems.size) nextItem = listItems[nextPosition]

    val currentMessageMemberId = (listItems[position] as ChatMessage).owner.id

    // first item: only the next message decides whether a group starts here
    if (prevItem == null) {
        if (nextItem == null) return BackgroundType.SINGLE
        val isNextSameOwner = nextItem.type == 1 &&
                (nextItem as ChatMessage).owner.id == currentMessageMemberId
        return if (isNextSameOwner) BackgroundType.TOP else BackgroundType.SINGLE
    }

    // The first item was handled above, so prev is non-null here. When the item is last in the
    // list, next is null, the inner block does not run and control falls through to the final
    // return.
    prevItem?.let { prev ->
        nextItem?.let { next ->
            // type 1 is a chat message
            val isPrevMessageSameOwner = prev.type == 1 &&
                    (prev as ChatMessage).owner.id == currentMessageMemberId
            val isNextMessageSameOwner = next.type == 1 &&
                    (next as ChatMessage).owner.id == currentMessageMemberId

            // there are no messages from the same owner before and after current
            return if (!isPrevMessageSameOwner && !isNextMessageSameOwner) {
                BackgroundType.SINGLE
            } else if ((isPrevMessageSameOwner && isNextMessageSameOwner)) {
                BackgroundType.MIDDLE
            } else {
                if (isPrevMessageSameOwner) BackgroundType.BOTTOM else BackgroundType.TOP
            }
        }
    }

    // Reached only for the last item of a list with more than one element, whatever the previous
    // owner is.
    return BackgroundType.TOP
}

fun setupImageMsgBackground(menuController: MenuController,
                            imageView: SelectableRoundedImageView,
                            messageBackgroundType: BackgroundType,
                            isMineMsg: Boolean) {

    // The radius comes from the template in dp. SINGLE rounds all four corners, TOP and BOTTOM set
    // one corner to 0 and MIDDLE sets two corners to 0. Mine and other messages zero mirrored
    // positions.
    val dimenCornerRadiusDP = menuController.mainTemplate
            .getChatRoomImgCornerRadiusDp(menuController.activity as Context)
    // round the image corners according to its place in the message group
    when (messageBackgroundType) {
        BackgroundType.SINGLE -> imageView.setCornerRadiiDP(dimenCornerRadiusDP, dimenCornerRadiusDP, dimenCornerRadiusDP, dimenCornerRadiusDP)
        BackgroundType.TOP -> {
            if (isMineMsg) imageView.setCornerRadiiDP(dimenCornerRadiusDP, 0f, dimenCornerRadiusDP, dimenCornerRadiusDP)
            else imageView.setCornerRadiiDP(0f, dimenCornerRadiusDP, dimenCornerRadiusDP, dimenCornerRadiusDP)
        }

        BackgroundType.BOTTOM -> {
            if (isMineMsg) imageView.setCornerRadiiDP(dimenCornerRadiusDP, dimenCornerRadiusDP, dimenCornerRadiusDP, 0f)
            else imageView.setCornerRadiiDP(dimenCornerRadiusDP, dimenCornerRadiusDP, 0f, dimenCornerRadiusDP)
        }

        BackgroundType.MIDDLE -> {
            if (isMineMsg) imageView.setCornerRadiiDP(dimenCornerRadiusDP, 0f, dimenCornerRadiusDP, 0f)
            else imageView.setCornerRadiiDP(0f, dimenCornerRadiusDP, 0f, dimenCornerRadiusDP)
        }
    }
}

fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateItem = DateItem()
    val gmtMessageDate = getDate(message.createdOn)
    dateItem.date = gmtMessageDate
    // Inserting the date first and then the message at index 0 leaves [message, DateItem, …],
    // which matches the newest-first order of consolidateMessages.
    listItems.add(0, dateItem)
    listItems.add(0, message)
}

/**
 * The key is the getDate value of createdOn, and the TreeMap keeps those days in ascending order
 * for consolidateMessages.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()

    for (chatMessage in chatMessages) {
        val hashMapKey = getDate(chatMessage.createdOn)

        if (groupedHashMap.containsKey(hashMapKey)) {
            // The key is already in the map; add the message to existing list
            groupedHashMap.get(hashMapKey)?.add(chatMessage)
        } else {
            // The key is not there in the map; create a new list and add
            val list = ArrayList<ChatMessage>()
            list.add(chatMessage)
            groupedHashMap[hashMapKey] = list
        }
    }
    return groupedHashMap
}
