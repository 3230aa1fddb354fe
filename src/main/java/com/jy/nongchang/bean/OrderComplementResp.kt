/*
 * Wraps one order_bonus string; as a plain class, equality is by reference.
 */
package com.jy.nongchang.bean

class OrderComplementResp(
    val order_bonus: String
)
