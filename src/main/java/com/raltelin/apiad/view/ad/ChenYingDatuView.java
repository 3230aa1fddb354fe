/*
 * Renders one big-image ad into a caller's container and reports its events. showAd builds an
 * ImageView that Glide fills, replaces the container's children with this view, then posts an
 * exposure point. A tap posts a click point only the first time but opens the click URL in
 * CyyyWebActivity every time. Both points reuse the caller's JSON object, which pointUpload stamps
 * with the action and times before posting.
 */
package com.raltelin.apiad.view.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltelin.apiad.act.CyyyWebActivity;
import com.raltelin.apiad.resp.ChenyingDatuResp;
import com.raltelin.apiad.utils.HTTP;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * One Chenying big-image ad: the image fills the container's width, a tap opens the ad's page.
 * Exposure and the first click are reported with the given point JSON.
 */
public class ChenYingDatuView extends FrameLayout {
    private final Activity activity;
    private JSONObject pointJson;
    private boolean isFirstClick = true;

    public ChenYingDatuView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showAd(ViewGroup viewGroup, ChenyingDatuResp.DataBeanX.DataBean dataBean, JSONObject pointJson) {
        this.pointJson = pointJson;
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // adjustViewBounds with a wrap-content height lets the image keep its aspect ratio at full
        // width: a 600×300 image in a 1080 px wide container becomes 540 px tall.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Glide.with(activity).load(dataBean.getBanner_url()).into(imageView);
        setContentDescription(dataBean.getAd_title());
        setOnClickListener(v -> {
            if (isFirstClick) {
                pointUpload("click");
            }
            isFirstClick = false;
            CyyyWebActivity.jump(activity, dataBean.getClick_url());
        });
        // Clearing the container first leaves this ad as its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pointUpload("exposure");
    }

    private void pointUpload(String ad_action) {
        try {
            // pointJson is changed in place, so after the post the caller's object still holds the
            // last action and times.
            pointJson.put("ad_action", ad_action);
            pointJson.put("message", "");
            Date date = new Date();
            pointJson.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(date));
            pointJson.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            HTTP.post(HTTP.count_url, pointJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
