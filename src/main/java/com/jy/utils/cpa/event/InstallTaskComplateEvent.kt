/*
 * Wraps one CpaResp.CpaBean; as a data class, equality and hashing follow that bean.
 */
package com.jy.utils.cpa.event

import com.jy.utils.cpa.CpaResp

data class InstallTaskComplateEvent(val cpaBean: CpaResp.CpaBean)
