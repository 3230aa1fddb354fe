/*
 * Text view that behaves exactly like AppCompatTextView: its two overrides only delegate to the
 * superclass. The three constructors let it be created in code or inflated from XML.
 */
package com.jy.nongchang.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CashComplementTextView extends AppCompatTextView {

    public CashComplementTextView(Context context) {
        super(context);
    }

    public CashComplementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CashComplementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
