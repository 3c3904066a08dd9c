/*
 * Data class wrapping one non-null UserProfile, so its equality and hashing follow that profile.
 */
package com.ralvevex.app1178.model.eventbus.profile

import com.ralvevex.app1178.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
