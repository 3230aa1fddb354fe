/*
 * Settings screen with a close button and two rows that open the ues and pri pages on
 * CommonHost.host in H6Activity; it loads no data.
 */
package com.jy.game.ui

import com.raltelin.CommonHost
import android.content.Context
import android.content.Intent
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.game.R
import kotlinx.android.synthetic.main.act_setup.*

/**
 * 设置界面
 */
class ShezhiActivity : BaseActivity() {
    var number = 1

    override fun layoutId(): Int {
        return R.layout.act_setup
    }

    override fun initUI() {
        close_v.noDoubleClick {
            finish()
        }

        yonghu_xieyi_ll.noDoubleClick {
            H6Activity.jump(mActivity, "${CommonHost.host}/api_v2/sett/ues?package=com.hc.ncdfs")
        }
        yinsi_zhengce_ll.noDoubleClick {
            H6Activity.jump(mActivity, "${CommonHost.host}/api_v2/sett/pri?package=com.hc.ncdfs")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
    }

    companion object {
        /**
         * No flags are added, so the settings screen opens on top of the caller's task.
         */
        fun jump(context: Context) {
            Intent(context, ShezhiActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

}
