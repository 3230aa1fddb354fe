/*
 * Player flag isShowWelfare, which SpUtils.userInfo reads back from the stored JSON.
 */
package com.jy.game.bean

data class UserInfo(val isShowWelfare: Boolean)
