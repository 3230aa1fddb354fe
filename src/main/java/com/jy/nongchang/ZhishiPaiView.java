/*
 * Sign view that inflates its own layout into an 80 dp square and shows a count and a labelled
 * type name.
 */
package com.jy.nongchang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jy.game.R;
import com.jy.utils.utils.UI;

public class ZhishiPaiView extends FrameLayout {

    public ZhishiPaiView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ZhishiPaiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZhishiPaiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the 80 dp size comes from the params passed to addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zhishipai_layout, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = UI.dip2px(80);
        layoutParams.width = UI.dip2px(80);
        addView(view,layoutParams);

        // Looked up once, after the content is added; showTypeNameCoin relies on both.
        number = findViewById(R.id.number);
        typeTv = findViewById(R.id.typeTv);
    }

    TextView number;
    TextView typeTv;

    /**
     * Sets the count as given, and the type name after a fixed prefix.
     */
    public void showTypeNameCoin(String typeName,String num){
        number.setText(num);
        typeTv.setText("解锁"+typeName);
    }

}
