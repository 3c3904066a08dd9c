/*
 * Data class carrying one non-null WishModel, so its equality and hashing follow that wish.
 */
package com.ralvevex.app1178.model.eventbus.profile

import com.ralvevex.app1178.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
