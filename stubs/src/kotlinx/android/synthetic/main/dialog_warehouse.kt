// Stands in for the view accessors that the kotlin-android-extensions compiler plugin (gone in Kotlin 2) made from layout dialog_warehouse.xml.
package kotlinx.android.synthetic.main.dialog_warehouse

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jy.game.R

val View.close: ImageView get() = findViewById(R.id.close)
val View.empty: TextView get() = findViewById(R.id.empty)
val View.guoshi: TextView get() = findViewById(R.id.guoshi)
val View.jiasuji: TextView get() = findViewById(R.id.jiasuji)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val View.zhongzi: TextView get() = findViewById(R.id.zhongzi)
