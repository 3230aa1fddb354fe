/*
 * Lays adapter-supplied item views in a bottom-aligned horizontal row and, behind them, draws one
 * dashed vertical guide per item, a smoothed line through the items' heights and a filled region
 * under that line. setAdapter registers an observer whose onChanged rebuilds the row and the
 * indicator through noticyView, and hooks an enclosing CustomHorizontalScrollView so scrolling
 * moves the indicator. Every draw recomputes the shared points list. showIndicatorView reads that
 * list for both taps and scrolls, so the indicator can only be placed after a draw with at least
 * two items. setMax must be called before drawing, because heights are scaled against it.
 */
package com.jy.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltelin.base.R;
import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class LineGraphView extends RelativeLayout {
    /**
     * Pixel positions of each item's point, rebuilt on every drawline and read by
     * showIndicatorView.
     */
    List<Point> points = new ArrayList<>();
    float dashMarginTop = 10;
    float dashMarginBottom = 10;
    float dashWidth = 4;
    int dashColor = Color.BLUE;
    float lineWidth = 10;
    LineGraphAdapter lineGraphAdapter;
    LinearLayout graphView;
    public DataSetObserver observer;
    int lineColor = Color.RED;
    int regionColor = Color.GRAY;
    /**
     * Horizontal offset of every guide and point from its item slot's left edge; noticyView sets
     * it to half the first item's measured width.
     */
    int offet_X = 10;
    /**
     * Item height drawn at the top of the plot; zero until setMax is called.
     */
    int maxHeight;

    CustomHorizontalScrollView parant;


    PointF downPoint = new PointF();

    int touchSlop = 10;
    /**
     * Created anew by the adapter on each data change and hidden until a tap or scroll picks an
     * item.
     */
    View IndicatorView;
    /**
     * Baseline y of the plot: measured height minus the bottom dash margin, refreshed on each
     * draw.
     */
    int grapViewHeight;

    public LineGraphView(Context context) {
        super(context);
        init(context, null);
    }

    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        graphView = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(graphView, layoutParams);
        graphView.setOrientation(LinearLayout.HORIZONTAL);

        // Attributes that are absent keep the field defaults above, except the three colours,
        // which fall back to the literals given here.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.lineGraphView);
        dashMarginTop = typedArray.getDimension(R.styleable.lineGraphView_dashMarginTop, dashMarginTop);
        dashMarginBottom = typedArray.getDimension(R.styleable.lineGraphView_dashMarginBottom, dashMarginBottom);
        dashWidth = typedArray.getDimension(R.styleable.lineGraphView_dashWidth, dashWidth);
        dashColor = typedArray.getColor(R.styleable.lineGraphView_dashColor, Color.BLACK);
        lineWidth = typedArray.getDimension(R.styleable.lineGraphView_lineWidth, lineWidth);
        lineColor = typedArray.getColor(R.styleable.lineGraphView_lineColor, Color.GRAY);
        regionColor = typedArray.getColor(R.styleable.lineGraphView_regionColor, Color.BLUE);

        typedArray.recycle();
    }

    public void setAdapter(LineGraphAdapter lineGraphAdapter) {
        this.lineGraphAdapter = lineGraphAdapter;

        // Every onChanged re-runs noticyView, which lays out the item views and the indicator anew.
        lineGraphAdapter.registerDataSetObserver(observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                noticyView();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        // The parent is read only at call time, so the scroll listener is hooked up only if the
        // view already sits directly in a CustomHorizontalScrollView.
        View viewParent = ((View) getParent());
        if (viewParent instanceof CustomHorizontalScrollView) {
            parant = (CustomHorizontalScrollView) viewParent;
            parant.setScrollViewListener(new CustomHorizontalScrollView.ScrollViewListener() {
                // Scroll offset at the right end of the content, computed lazily on the first
                // scroll event, once the view has been measured.
                int endX = 0;

                @Override
                public void onScrollChange(CustomHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {


                    if (endX == 0) {
                        // With a 3000 px wide graph on a 1080 px screen, endX is 1920.
                        endX = getMeasuredWidth() - getResources().getDisplayMetrics().widthPixels;
                    }

                    LogUtils.showLog(LineGraphView.class.getSimpleName(), "scrollX=" + x + " oldScrollX= " + oldX + " " + (endX - 10));
                    // 向右滚动或在末端附近向左滚动时, 以屏幕右侧的条目为准
                    if ((oldX < x && oldX >= 0) || (oldX > x && oldX > endX - 10)) {
                        // Shifts x to the start of the rightmost visible slot: scrolling right
                        // from 500 to 520 on a 1080 px screen with 100 px items gives x=1500,
                        // which picks item 15.
                        x = x + getResources().getDisplayMetrics().widthPixels - lineGraphAdapter.itemWidth();
                    }

                    // Rounds to the nearest item: x=1280 with item 100 gives index=12 and
                    // remainder=80>50, so item 13.
                    int remainder = x % lineGraphAdapter.itemWidth();
                    int index = x / lineGraphAdapter.itemWidth();

                    if (remainder > lineGraphAdapter.itemWidth() / 2) index++;

                    showIndicatorView(index);
                }
            });
        }

    }


    private void noticyView() {
        graphView.setGravity(Gravity.BOTTOM);
        // Rebuilds the whole row from scratch, so each data change costs one getView call per
        // item.
        graphView.removeAllViews();
        for (int i = 0; i < lineGraphAdapter.getCount(); i++) {
            View view = lineGraphAdapter.getView(i, graphView, graphView);
            // Tags the view with its position under a borrowed library id.
            view.setTag(androidx.core.R.id.normal, i);
            // Views the adapter hands back attached elsewhere are not added.
            if (view.getParent()==null) {
                // Every item gets the adapter's fixed width and the row's full height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lineGraphAdapter.itemWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                if (i == 0) {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // Only the first item is measured, with the screen size as the upper bound,
                    // and half its width becomes the x offset, so points sit at that item's
                    // centre.
                    view.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.AT_MOST));
                    offet_X = view.getMeasuredWidth() / 2;
                }
                graphView.addView(view, layoutParams);
            }

        }

        // Drops the previous indicator before adding the new one, so only one stays attached.
        removeView(IndicatorView);
        addView(IndicatorView = lineGraphAdapter.getIndicatorView(0));
        IndicatorView.setVisibility(GONE);

        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.y = event.getY();
                downPoint.x = event.getX();
                // Consuming the down event directly makes later events of the gesture come back
                // here, and the down point is kept for the tap test on ACTION_UP.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (parant != null) parant.getScaleX();
                LogUtils.showLog(LineGraphView.class.getSimpleName(), getScrollX() + "_" + event.getX());
                break;
            case MotionEvent.ACTION_UP:
                // A finger that moved more than touchSlop px on either axis is a drag, not a tap,
                // and shows nothing.
                if (Math.abs(event.getX() - downPoint.x) > touchSlop || Math.abs(event.getY() - downPoint.y) > touchSlop)
                    break;
                // The tapped item is the slot under the down x; its point sits at the slot's centre.
                int index = (int) (downPoint.x / lineGraphAdapter.itemWidth());

                showIndicatorView(index);

                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                LogUtils.showLog(LineGraphView.class.getSimpleName(), event.getX() + "");
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * An index past the last point picks the last one. The indicator is centred on the point
     * using its measured size, then the callback gets the index.
     */
    private void showIndicatorView(int index) {
        index = Math.min(index, points.size() - 1);
        // points is only filled by drawline, so this needs a draw with two or more items to have
        // run first.
        Point point = points.get(index);
        IndicatorView.setVisibility(VISIBLE);
        IndicatorView.setX(point.x - IndicatorView.getMeasuredWidth() / 2);
        IndicatorView.setY(point.y - IndicatorView.getMeasuredHeight() / 2);
        if(mCallback!=null){
            mCallback.back(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the graph before super.dispatchDraw puts the item views and the indicator on top
        // of it.
        drawline(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawline(Canvas canvas) {

        // A curve needs at least two points, and calculate needs two values to build a segment.
        if (lineGraphAdapter == null || lineGraphAdapter.getCount() < 2) return;

        Paint paint = new Paint();
        paint.setColor(dashColor);
        paint.setAntiAlias(true);
        // Short dashes: 2 px on, 2 px off.
        PathEffect pathEffect = new DashPathEffect(new float[]{2, 2, 2, 2}, 0);
        paint.setStyle(Paint.Style.STROKE);
        grapViewHeight = (int) (getMeasuredHeight() - dashMarginBottom);

        //画虚线
        for (int i = 0; i < lineGraphAdapter.getCount(); i++) {
            Path path = new Path();
            float startX = lineGraphAdapter.itemWidth() * i + offet_X;
            path.moveTo(startX, dashMarginTop);
            path.lineTo(startX, grapViewHeight);

            paint.setPathEffect(pathEffect);
            paint.setStrokeWidth(dashWidth);

            canvas.drawPath(path, paint);
        }

        Path linePath = new Path();
        Path regionPath = new Path();
        float bottomY = grapViewHeight * 1.0f;
        // Maps maxHeight to the top of the view: with a 390 px baseline and setMax(100), an item
        // height of 50 gives y = 390 - 50*3.9 = 195.
        float scale = bottomY / maxHeight;

        List<Float> xDataNicer = new ArrayList<>();
        List<Float> yDataNicer = new ArrayList<>();
        points.clear();

        for (int i = 0; i < lineGraphAdapter.getCount(); i++) {
            int x = lineGraphAdapter.itemWidth() * i + offet_X;
            int calculateY = (int) (bottomY - lineGraphAdapter.getItemHeight(i) * scale);
            // Clamps heights below zero to the baseline so the curve never drops under it.
            int y = calculateY > grapViewHeight ? grapViewHeight : calculateY;
            xDataNicer.add(new Float(x));
            yDataNicer.add(new Float(y));
            points.add(new Point(x, y));
        }

        linePath.moveTo(points.get(0).x, points.get(0).y);
        // The region starts on the baseline under the first point and rises to it, so the fill
        // closes along the bottom.
        regionPath.moveTo(points.get(0).x, bottomY);

        regionPath.lineTo(points.get(0).x, points.get(0).y);


        // x and y are splined separately against the item index, giving a parametric curve that
        // passes through every point.
        List<Cubic> yCubic = calculate(yDataNicer);
        List<Cubic> xCubic = calculate(xDataNicer);
        for (int i = 0; i < xDataNicer.size(); i++) {
            // Each segment is sampled at 21 inner steps, u from 1/22 to 21/22.
            int count = 22;
            for (int j = 1; j < count; j++) {
                float u = ((float) j) / count;
                try {
                    // 计算 X, Y 方向的样条值，并绘制线段
                    float lineY = yCubic.get(i).eval(u);
                    float currentY = lineY > grapViewHeight ? grapViewHeight : lineY;
                    float currentX = xCubic.get(i).eval(u);
                    linePath.lineTo(currentX, currentY);
                    // The region edge sits half a stroke lower, so the fill, painted after the
                    // line, does not cover the line's lower half.
                    regionPath.lineTo(currentX, currentY + lineWidth / 2);
                } catch (Exception e) {
                    break;
                }
            }
        }

        // Ends exactly on the last point, then drops to the baseline so close() runs back along
        // the bottom to the start.
        float endX = lineGraphAdapter.itemWidth() * (lineGraphAdapter.getCount() - 1) + offet_X;
        float endY = yDataNicer.get(lineGraphAdapter.getCount() - 1);
        regionPath.lineTo(endX, endY + lineWidth / 2);
        regionPath.lineTo(endX, bottomY);
        linePath.lineTo(endX, endY);


        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);

        paint.setPathEffect(null);
        paint.setColor(lineColor);
        canvas.drawPath(linePath, paint);


        regionPath.close();


        paint.setStyle(Paint.Style.FILL);
        paint.setColor(regionColor);
        canvas.drawPath(regionPath, paint);

    }

    /**
     * Accepts only the eight-digit #AARRGGBB form, for example "#80FF0000". Any other string
     * yields fully transparent white instead of a parse error.
     */
    public static int HextoColor(String str) {
        String color = "#00ffffff";
        if (Pattern.matches("#[a-f0-9A-F]{8}", str)) {
            color = str;
        }
        return Color.parseColor(color);
    }


    class Cubic {
        float a, b, c, d;         /**//* a + b*u + c*u^2 +d*u^3 */

        public Cubic(float a, float b, float c, float d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        /**//** 计算 a + b*t + c*t*t + d*t*t*t */
        public float eval(float t) {
            // Horner form of the same polynomial, needing three multiplies.
            return (((d * t) + c) * t + b) * t + a;
        }
    }

    /**//**
     * 计算曲线插值
     *
     * @param point_list 点列表
     * @return 每段曲线的系数, 点列表长度减一, 即返回的list中第i个元素是从第i个点到第i+1个点的曲线
     */
    private List<Cubic> calculate(List<Float> point_list) {

        // n is the number of segments; the code needs at least two values, so n >= 1.
        int n = point_list.size() - 1;

        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] D = new float[n + 1];
        int i;
        /*  We solve the equation [2 1       ] [D[0]]   [3(x[1] - x[0])  ]
            |1 4 1     | |D[1]|   |3(x[2] - x[0])  |
                [  1 4 1   | | .  | = |      .         |
                [    ..... ] | .  |   |      .         |
                [     1 4 1] | .  |   |3(x[n] - x[n-2])|
                [        1 2] [D[n]]   [3(x[n] - x[n-1])]

            by using row operations to convert the matrix to upper triangular
            and then back sustitution.  The D[i] are the derivatives at the knots.
        */

        gamma[0] = 1.0f / 2.0f;
        for (i = 1; i < n; i++) {
            gamma[i] = 1 / (4 - gamma[i - 1]);
        }
        // With two values, n=1: the middle loop is skipped and gamma[1] = 1/(2-0.5) = 2/3.
        gamma[n] = 1 / (2 - gamma[n - 1]);

        /**//*计算第0个节点,即起始节点 */
        delta[0] = 3 * (point_list.get(1) - point_list.get(0)) * gamma[0];
        for (i = 1; i < n; i++) {
            // Forward elimination of the tridiagonal system; delta holds the right-hand side
            // reduced by each gamma.
            delta[i] = (3 * (point_list.get(i + 1) - point_list.get(i - 1)) - delta[i - 1]) * gamma[i];
        }
        /**//*计算第n个节点,即结束节点 */
        delta[n] = (3 * (point_list.get(n) - point_list.get(n - 1)) - delta[n - 1]) * gamma[n];

        ///计算每个点处的导数
        D[n] = delta[n];
        // Back substitution from the last knot gives each knot's derivative.
        for (i = n - 1; i >= 0; i--)
            D[i] = delta[i] - gamma[i] * D[i + 1];

        List<Cubic> d_list = new LinkedList<Cubic>();
        /**//* now compute the coefficients of the cubics */
        for (i = 0; i < n; i++) {
            //把两点间的曲线转换为计算公式,  a + b*u + c*u^2 +d*u^3    u属于[0,1]
            Cubic cubic = new Cubic(point_list.get(i), // a
                    D[i], // b
                    3 * (point_list.get(i + 1) - point_list.get(i)) - 2 * D[i] - D[i + 1], // C
                    2 * (point_list.get(i) - point_list.get(i + 1)) + D[i] + D[i + 1]); // d
            d_list.add(cubic);
        }

        return d_list;
    }


    public interface Callback {
        void back(int pos);
    }

    private Callback mCallback;

    public void setMax(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
