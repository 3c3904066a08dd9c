/*
 * Reads owner facts from a LikeModel: ownerId returns -1 when there is no owner, and the JvmName
 * fixes the Java class name.
 */
@file:JvmName("LikeModelXKt")

package com.ralvevex.app1178.util.extension.model.feed

import com.ralvevex.app1178.model.account.OwnerType
import com.ralvevex.app1178.model.feed.LikeModel

fun LikeModel.isClient(): Boolean {
    return ownerType == OwnerType.CLIENT
}

fun LikeModel.ownerId(): Int {
    return owner?.id ?: -1
}

fun LikeModel.ownerName(): String? {
    return owner?.userName
}

fun LikeModel.ownerImageName(): String? {
    return owner?.imageName
}
