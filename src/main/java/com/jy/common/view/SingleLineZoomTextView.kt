package com.jy.common.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * One-line text that shrinks its text size, down from the size it was given, until the whole
 * text fits the view's width.
 */
class SingleLineZoomTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyle) {
    /**
     * Read once at construction, so this is the size from XML or theme. Later setTextSize calls
     * never raise the ceiling.
     */
    private val maxTextSize = textSize

    init {
        setSingleLine(true)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        zoomToFit()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        zoomToFit()
    }

    private fun zoomToFit() {
        val width = width - compoundPaddingLeft - compoundPaddingRight
        // maxTextSize is still 0 while the superclass constructor sets the first text.
        if (width <= 0 || maxTextSize == 0f) return
        // Measuring on a copy set to maxTextSize keeps the already shrunk current size from
        // skewing the result.
        val textWidth = Paint(paint).apply { textSize = maxTextSize }.measureText(text.toString())
        // The size scales linearly: with width 200 and text 250 px wide at 20 px, the result is 16
        // px.
        val size = if (textWidth > width) maxTextSize * width / textWidth else maxTextSize
        // Setting only a changed size keeps a relayout from running zoomToFit again for nothing.
        if (size != textSize) setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
