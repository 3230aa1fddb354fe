/*
 * Wraps one mutable integer flag that starts at 0.
 */
package com.jy.game.bean

/**
 * 是否允许游客登陆
 */
class IsCanTouristResp {
    var is_shield = 0
}
