/*
 * Wraps a block that receives MyLandsResp; the block runs only for successful responses, and
 * failed ones are dropped.
 */
package com.jy.nongchang

import com.jy.nongchang.bean.MyLandsResp
import com.jy.utils.bean.RespJson

class LandDataCallback(private val block: (MyLandsResp) -> Unit) :
    (RespJson<MyLandsResp>) -> Unit {

    override fun invoke(it: RespJson<MyLandsResp>) {
        if (it.success()) {
            block.invoke(it.data)
        }
    }

}
