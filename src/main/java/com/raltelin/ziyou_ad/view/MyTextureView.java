package com.raltelin.ziyou_ad.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface the players' MediaPlayer draws on. A TextureView stretches the video to its own
 * size; transformVideo scales it back so the whole video shows, centred, at its own aspect ratio.
 */
public class MyTextureView extends TextureView {

    public MyTextureView(Context context) {
        super(context);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void transformVideo(int videoWidth, int videoHeight) {
        int width = getWidth();
        int height = getHeight();
        // The transform stays unchanged until both the view and the video have a positive size.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // A 1920 x 1080 video in a 1080 x 1080 view gives sx 1.78 and sy 1. It is scaled 1 by
        // 0.5625 about the centre: full width, bars above and below.
        float sx = (float) videoWidth / width;
        float sy = (float) videoHeight / height;
        float max = Math.max(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(sx / max, sy / max, width / 2f, height / 2f);
        setTransform(matrix);
        invalidate();
    }
}
