// Stands in for the view accessors that the kotlin-android-extensions compiler plugin (gone in Kotlin 2) made from layout dialog_get_s.xml.
package kotlinx.android.synthetic.main.dialog_get_s

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jy.game.R

val View.adRl: FrameLayout get() = findViewById(R.id.adRl)
val View.centerImg: ImageView get() = findViewById(R.id.centerImg)
val View.close: ImageView get() = findViewById(R.id.close)
val View.kaixinshouxia: TextView get() = findViewById(R.id.kaixinshouxia)
val View.tipsxx: TextView get() = findViewById(R.id.tipsxx)
val View.zhun: ImageView get() = findViewById(R.id.zhun)
