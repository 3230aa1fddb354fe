/*
 * Builds the settings-page header once, at construction. It inflates set_header_view and fills the
 * avatar, invite code and nickname from values cached through SpManager and CacheManager. It also
 * makes the copy button pass the user id to Tools.INSTANCE.copy. The values are read only at
 * construction, so later cache changes show only in a newly built header. Any failure during setup
 * is printed and leaves the header partly filled.
 */
package com.jy.nongchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jy.common.Tools;
import com.jy.game.R;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.Toast;

/**
 * 设置页列表头部
 */

public class SetHeadView extends FrameLayout {
    public SetHeadView(Context context) {
        super(context);
        initView();
    }

    public SetHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SetHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        try {
            // Inflating with a null root drops the layout's own root params, which is why explicit
            // match-width, wrap-height params are given to addView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.set_header_view, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, layoutParams);
            ImageView iv_avatar = view.findViewById(R.id.iv_avatar);

            // The image is cropped to a circle, and default_head is shown if loading the stored
            // avatar fails.
            Glide.with(this).load(SpManager.getString("avatar","")).error(R.drawable.default_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_avatar);
            // Looked up on this view rather than on the inflated child; it still finds the view
            // because the child was just added.
            TextView tv_verify_code = findViewById(R.id.tv_verify_code);
            tv_verify_code.setText("邀请码:" + CacheManager.getUserId());
            TextView tv_nikeName = view.findViewById(R.id.tv_nickname);
            // With no stored nickname, the text falls back to "userId:" followed by the cached id,
            // which may be empty.
            tv_nikeName.setText(SpManager.getString("nickname", "userId:" + CacheManager.getUserId()));
            View tv_copy = view.findViewById(R.id.tv_copy);
            tv_copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copy failures are swallowed, so the success toast is skipped without notice.
                    try {
                        Tools.INSTANCE.copy(CacheManager.getUserId());
                        Toast.show("复制成功");
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
