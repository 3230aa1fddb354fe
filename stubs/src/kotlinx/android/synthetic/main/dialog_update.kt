// Stands in for the view accessors that the kotlin-android-extensions compiler plugin (gone in Kotlin 2) made from layout dialog_update.xml.
package kotlinx.android.synthetic.main.dialog_update

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jy.game.R

val View.ll_pl: LinearLayout get() = findViewById(R.id.ll_pl)
val View.pb: ProgressBar get() = findViewById(R.id.pb)
val View.tv_content: TextView get() = findViewById(R.id.tv_content)
val View.tv_pb: TextView get() = findViewById(R.id.tv_pb)
val View.tv_version: TextView get() = findViewById(R.id.tv_version)
val View.v_close: TextView get() = findViewById(R.id.v_close)
val View.v_ok: TextView get() = findViewById(R.id.v_ok)
