// Stands in for the view accessors that the kotlin-android-extensions compiler plugin (gone in Kotlin 2) made from layout dialog_reson_cash.xml.
package kotlinx.android.synthetic.main.dialog_reson_cash

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jy.game.R

val View.close: ImageView get() = findViewById(R.id.close)
val View.desc: TextView get() = findViewById(R.id.desc)
val View.v_go: ImageView get() = findViewById(R.id.v_go)
