// Stands in for the view accessors that the kotlin-android-extensions compiler plugin (gone in Kotlin 2) made from layout act_login.xml.
package kotlinx.android.synthetic.main.act_login

import android.app.Activity
import android.widget.TextView
import com.jy.game.R

val Activity.v_start: TextView get() = findViewById(R.id.v_start)
val Activity.v_wx_login: TextView get() = findViewById(R.id.v_wx_login)
val Activity.tv_yonghuxieyi: TextView get() = findViewById(R.id.tv_yonghuxieyi)
val Activity.tv_yinsizhengce: TextView get() = findViewById(R.id.tv_yinsizhengce)
