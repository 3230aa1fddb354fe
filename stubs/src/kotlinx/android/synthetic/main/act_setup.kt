// Stands in for the view accessors that the kotlin-android-extensions compiler plugin (gone in Kotlin 2) made from layout act_setup.xml.
package kotlinx.android.synthetic.main.act_setup

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.jy.game.R

val Activity.close_v: TextView get() = findViewById(R.id.close_v)
val Activity.yonghu_xieyi_ll: LinearLayout get() = findViewById(R.id.yonghu_xieyi_ll)
val Activity.yinsi_zhengce_ll: LinearLayout get() = findViewById(R.id.yinsi_zhengce_ll)
