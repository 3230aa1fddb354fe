/*
 * Draws a translucent black layer over its whole area, with up to two rounded holes cut around the
 * target views, and places hint children beside the first target. The Builder fills in the fields,
 * show() attaches the overlay to the decor view, and each layout pass recomputes both hole
 * rectangles from the targets' window positions. The first layout that finds the first target
 * hands its position to every waiting hint listener and then drops them. onDraw and onTouchEvent
 * both read the rectangles stored by the last layout.
 */
package com.jy.nongchang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * New-player guide overlay. Added over the whole window (the decor view), it darkens the screen
 * except for a rounded "light" hole around the target view, and shows hint views that their
 * listeners place next to the target. With shouldClickLightView only a tap inside the hole is a
 * click; the overlay swallows every other touch.
 */
public class GuideView extends FrameLayout {

    public interface CanvasDrawLisener {
        void onDraw(Canvas canvas, int left, int top, int right, int bottom);
    }

    public interface HintViewPostionLisener {
        /**
         * The target's place on the overlay, called once it is laid out.
         */
        void postion(int x, int y, int w, int h);
    }

    /**
     * The first target drives the hint positions and the bounds given to the draw listener; the
     * second target only adds another hole and another tappable area.
     */
    private View targetView;
    private View targetView2;
    /**
     * Each padding widens the hole past that side of its target; a negative value shrinks it by
     * the same amount.
     */
    private int transparentPaddingLeft;
    private int transparentPaddingTop;
    private int transparentPaddingRight;
    private int transparentPaddingBottom;
    /**
     * Corner radii of both holes, in x and in y.
     */
    private int rx;
    private int ry;
    private CanvasDrawLisener canvasDrawLisener;
    private boolean shouldClickLightView;
    private ViewGroup decorView;
    // hint views whose listeners still wait for the target's place
    private final Map<View, HintViewPostionLisener> hintViews = new LinkedHashMap<>();

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lightRect = new RectF();
    private final RectF lightRect2 = new RectF();
    private final Path lightPath = new Path();
    private final Path maskPath = new Path();

    public GuideView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this the mask would never be painted.
        setWillNotDraw(false);
        maskPaint.setColor(0xB3000000);
    }

    public void show() {
        // decorView is read with no check, so setDecorView must have been called first;
        // MATCH_PARENT makes the overlay cover the whole window.
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void addHintView(View hintView, HintViewPostionLisener lisener) {
        // The map is a LinkedHashMap, so listeners are called in the order their hints were added.
        hintViews.put(hintView, lisener);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays out the hint children before the holes are computed.
        super.onLayout(changed, left, top, right, bottom);
        // Holes are recomputed on every layout, so they follow a target that has moved or resized
        // since the last pass.
        int[] target = place(targetView, lightRect);
        place(targetView2, lightRect2);
        // While the first target is null the hints keep waiting for a later layout; once notified
        // they are cleared, so each listener runs only once.
        if (target != null) {
            for (Map.Entry<View, HintViewPostionLisener> hint : hintViews.entrySet()) {
                hint.getValue().postion(target[0], target[1], target[2], target[3]);
            }
            hintViews.clear();
        }
    }

    /**
     * Puts the view's padded light area into rect; returns the view's x, y, w, h on the overlay.
     */
    private int[] place(View view, RectF rect) {
        // An empty rectangle cuts no visible hole and contains no touch point.
        if (view == null) {
            rect.setEmpty();
            return null;
        }
        int[] viewLocation = new int[2];
        int[] ownLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        getLocationInWindow(ownLocation);
        // Both locations are window coordinates, so subtracting the overlay's own gives a position
        // inside the overlay. E.g. a 200x80 target at (100, 300) on an overlay at (0, 0) with
        // padding 10 on every side sets rect to (90, 290, 310, 390) and returns {100, 300, 200,
        // 80}.
        int x = viewLocation[0] - ownLocation[0];
        int y = viewLocation[1] - ownLocation[1];
        rect.set(x - transparentPaddingLeft, y - transparentPaddingTop,
                x + view.getWidth() + transparentPaddingRight, y + view.getHeight() + transparentPaddingBottom);
        return new int[]{x, y, view.getWidth(), view.getHeight()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths are rebuilt on every draw from the rectangles stored by the last layout.
        lightPath.reset();
        lightPath.addRoundRect(lightRect, rx, ry, Path.Direction.CW);
        lightPath.addRoundRect(lightRect2, rx, ry, Path.Direction.CW);
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Subtracting the holes from the full-size rectangle leaves only the dark area, so the
        // holes stay fully transparent instead of being painted over.
        maskPath.op(lightPath, Path.Op.DIFFERENCE);
        canvas.drawPath(maskPath, maskPaint);
        if (canvasDrawLisener != null) {
            // The listener gets the padded first hole, with each edge cast to int, so fractional
            // edges are truncated.
            canvasDrawLisener.onDraw(canvas, (int) lightRect.left, (int) lightRect.top,
                    (int) lightRect.right, (int) lightRect.bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event is checked on its own: one outside both holes is consumed here and goes no
        // further, while one inside a hole (or any event when the flag is off) goes to super.
        if (shouldClickLightView && !lightRect.contains(event.getX(), event.getY())
                && !lightRect2.contains(event.getX(), event.getY())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        /**
         * Kept for the callers; where a hint goes is decided by its HintViewPostionLisener.
         */
        public Builder setHintViewDirection(int direction) {
            return this;
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setTargetView2(View targetView2) {
            guideView.targetView2 = targetView2;
            return this;
        }

        public Builder setTransparentOvalPaddingLeft(int padding) {
            guideView.transparentPaddingLeft = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingTop(int padding) {
            guideView.transparentPaddingTop = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingRight(int padding) {
            guideView.transparentPaddingRight = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingBottom(int padding) {
            guideView.transparentPaddingBottom = padding;
            return this;
        }

        public Builder setRx(int rx) {
            guideView.rx = rx;
            return this;
        }

        public Builder setRy(int ry) {
            guideView.ry = ry;
            return this;
        }

        public Builder setCanvasDrawLisener(CanvasDrawLisener lisener) {
            guideView.canvasDrawLisener = lisener;
            return this;
        }

        public Builder setShouldClickLightView(boolean shouldClickLightView) {
            guideView.shouldClickLightView = shouldClickLightView;
            return this;
        }

        /**
         * The listener gets the GuideView itself.
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            // setOnClickListener also makes the overlay clickable, so super.onTouchEvent then
            // consumes the touches that reach it and fires the listener on a tap.
            guideView.setOnClickListener(listener);
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            guideView.decorView = decorView;
            return this;
        }

        /**
         * Returns the same instance on every call; nothing appears until show() is called.
         */
        public GuideView create() {
            return guideView;
        }
    }
}
