/*
 * Handles the result of the speed-up video dialog. On a true result it asks the server for the
 * video reward through the activity's http helper. On a successful response it lowers the
 * video-speed counter in FarmUtils. Then either a plot with status 2 gets the props credited and
 * applied at once, or a congratulations dialog shows the amount sent. Request errors appear as a
 * toast with their message. The plot must be non-null by the time a success arrives, because it is
 * read with !!.
 */
package com.jy.nongchang

import com.jy.common.Tools
import com.jy.common.ext.http
import com.jy.common.ext.showToast
import com.jy.game.MyApp
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp
import com.jy.nongchang.dialog.CongratulationsDialog
import com.jy.utils.utils.Toast

class JiasujiDialogCallback(private val holder:MainActivityHolder, private val farmItemBean:FarmItemBean?): (Boolean) -> Unit {
    override fun invoke(result: Boolean) {

        // A false result sends no request and changes nothing.
        if (result) {
            holder.activity.http(
                fetchBlock = {
                    ApiHttp.api().seeVideoSendSpeed()
                },
                success = {
                    if (!it.success()) {
                        // An unsuccessful response leaves the counter and the props untouched.
                        return@http
                    }
                    FarmUtils.instance.seeVideoSpeedNUmberJianJian()
                    if (farmItemBean!!.status == 2) {
                        // Credited here only: the CongratulationsDialog below credits the props itself.
                        FarmUtils.instance.jiasuqiAdd(it.data.send_num)
                        // Applies the prop to this plot straight after crediting send_num.
                        holder.activity.useSpeedProp(farmItemBean)
                        // Runs 5000 ms later on the farmland view. Any exception from the toast is
                        // swallowed, so it cannot crash the posted runnable.
                        holder.activity.findViewById<FarmlandView>(R.id.framView).postDelayed({
                            try {
                                if (MyApp.isShowToastNN) {
                                    Toast.show("A4")
                                }
                            } catch (e: Exception) {
                            }
                        }, 5000)
                    } else {
                        // For any status other than 2, nothing is applied to the plot. The dialog
                        // gets send_num and 0, and its callback is empty.
                        Tools.showCommonDialog(holder.activity.mActivity
                            , CongratulationsDialog(holder.activity.mActivity
                                , CongratulationsDialog.jiasuji, it.data.send_num, 0) {
                            })
                    }

                },
                error = {
                    holder.activity.showToast(it.message)
                }
            )
        }
    }

}
