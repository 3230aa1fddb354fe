// Stands in for the view accessors that the kotlin-android-extensions compiler plugin (gone in Kotlin 2) made from layout dialog_turntable.xml.
package kotlinx.android.synthetic.main.dialog_turntable

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jy.game.R

val View.turntable_iv: ImageView get() = findViewById(R.id.turntable_iv)
val View.tv_cj_num: TextView get() = findViewById(R.id.tv_cj_num)
val View.v_close: TextView get() = findViewById(R.id.v_close)
val View.v_go: TextView get() = findViewById(R.id.v_go)
val View.zhuanpanquanshuliang: TextView get() = findViewById(R.id.zhuanpanquanshuliang)
