/*
 * Draws a horizontal progress bar in one of two modes fixed by the isProgressImg attribute: plain
 * rounded rectangles in colour, or a background image overlaid with a rounded strip cut from a
 * progress image. Attributes read in init choose the resources, colours and label options, while
 * setProgress stores the percent and the curr/total strings and asks for a redraw. onDraw picks
 * the mode; a fill appears only while curr is non-empty and not "0", and a centred label follows
 * when text is enabled. The decoded background bitmap and the progress region decoder are cached
 * across draws.
 */
package com.jy.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.raltelin.base.R;
import com.jy.utils.utils.LogUtils;

import java.io.InputStream;

public class CusProgressView extends View implements CusProgressInterface {
	private float progress;
	Bitmap progressBitmap;
	/**
	 * -1 means unset; image mode draws nothing unless both this and progressRes1 are positive.
	 */
	private int bgRes1 = -1;
	private int progressRes1 = -1;
	BitmapRegionDecoder progressRegionDecoder;
	/**
	 * Parsed with Color.parseColor at draw time, so it must be a colour string such as "#333333".
	 */
	String progressTxtColor = "#333333";
	private String curr;
	private String total;
	boolean isShowText = true;
	/**
	 * Besides a colour string, the value "bgBitmap" in any case makes colour mode draw the bgRes1
	 * image as the background.
	 */
	String bgProgressColor = "#E0E0E0";
	String progressColor = "";
	/**
	 * This constructor skips init, so the field defaults stay: colour mode, label on, grey
	 * background.
	 */
	public CusProgressView(Context context) {
		super(context);
	}

	public CusProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CusProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		try {
			// init reads the attributes by index 0 to 6 of this array, so the order here must
			// match those reads.
			int[] styledir = new int[] { R.styleable.CusProgressView_bgBitmap, R.styleable.CusProgressView_progressBitmap,
					R.styleable.CusProgressView_proTxtColor, R.styleable.CusProgressView_showTxt,
					R.styleable.CusProgressView_isProgressImg, R.styleable.CusProgressView_bgProgressColor,
					R.styleable.CusProgressView_jy_progressColor };
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CusProgressView);
			bgRes1 = a.getResourceId(styledir[0], -1);
			progressRes1 = a.getResourceId(styledir[1], -1);
			if (a.hasValue(styledir[2]))
				progressTxtColor = a.getString(styledir[2]);
			// With attributes present the label is off unless showTxt is set, unlike the field
			// default used by the one-argument constructor.
			isShowText = a.getBoolean(styledir[3], false);
			isProgressImg = a.getBoolean(styledir[4], false);
			if (a.hasValue(styledir[5]))
				bgProgressColor = a.getString(styledir[5]);
			progressColor = a.getString(styledir[6]);
			if (progressColor == null)
				progressColor = "";
			a.recycle();
		} catch (Exception e) {
			// On any failure the remaining fields keep their defaults.
			e.printStackTrace();
		} 
	 
	}

	public void setBgRes1(int bgRes1) {
		this.bgRes1 = bgRes1;
	}

	public void setProgressRes1(int progressRes1) {
		this.progressRes1 = progressRes1;
	}

	@Override
	public void setProgress(float percent) {
		// This overload neither clamps the value nor sets curr, so no fill is drawn until the
		// three-argument overload has supplied a non-empty curr.
		this.progress = percent;
		postInvalidate();
	}

	@Override
	public void setProgress(float percent, String curr, String total) {
		this.progress = percent;
		// Values above 100 become 100; negative values pass through unchanged.
		if (progress > 100)
			progress = 100;
		LogUtils.showLog(CusProgressView.class.getSimpleName(), "curr=" + curr + "  total=" + total);
		this.curr = curr;
		this.total = total;
		postInvalidate();
	}

	/**
	 * Only the image mode label reads this.
	 */
	public String txt;

	public void setShowTxtStr(String txt) {
		this.txt = txt;
	}

	@Override
	public int getProgress() {
		// The fraction is truncated, so 42.9 returns 42.
		return (int) progress;
	}

	Bitmap bgBitmap;
	BitmapFactory.Options progressOptions;

	@Override
	protected void onDraw(Canvas canvas) {
		if (isProgressImg)
			drawImgProgress(canvas);
		else
			drawProgress(canvas);
	}

	protected void drawProgress(Canvas canvas) {
		try {

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			if (bgProgressColor.equalsIgnoreCase("bgBitmap")) {
				// Decoded once and cached; only the scaled copy is made and recycled on each draw.
				if (bgBitmap == null)
					bgBitmap = BitmapFactory.decodeResource(getResources(), bgRes1);
				Bitmap tem = Bitmap.createScaledBitmap(bgBitmap, getMeasuredWidth(), getMeasuredHeight(), true);
				canvas.drawBitmap(tem, 0, 0, null);
				tem.recycle();
			} else {
				paint.setColor(Color.parseColor(bgProgressColor));
				RectF rectF = new RectF();
				rectF.right = getMeasuredWidth();
				rectF.bottom = getMeasuredHeight();
				canvas.drawRoundRect(rectF, 300, 300, paint);
			}
			// An empty or "0" curr leaves only the background drawn.
			if (TextUtils.isEmpty(curr) || "0".equalsIgnoreCase(curr)) {

			} else {
				RectF progressRect = new RectF();
				progressRect.left = 0;

				// For example, a width of 200 and progress 42.5 give a fill width of 85 pixels.
				int fillWidth = (int) (getMeasuredWidth() * (progress / 100f));
				progressRect.right = fillWidth;
				LinearGradient linearGradient = null;
				// A comma list such as "#FF0000,#00FF00" becomes an evenly spaced gradient; a
				// single colour fills plainly. Without either the paint keeps its current colour.
				if (progressColor.contains(",")) {
					String[] arr = progressColor.split(",");
					int[] intarr = new int[arr.length];
					for (int i = 0; i < arr.length; i++)
						intarr[i] = Color.parseColor(arr[i]);
					linearGradient = new LinearGradient(0, 0, fillWidth, getMeasuredHeight(), intarr, null,
							Shader.TileMode.CLAMP);
				} else if (!TextUtils.isEmpty(progressColor))
					paint.setColor(Color.parseColor(progressColor));
				paint.setShader(linearGradient);
				progressRect.top = 0;
				progressRect.bottom = getMeasuredHeight();
				// The fill is at least as wide as it is tall, so a small value still draws a
				// circle. For example, height 20 and fillWidth = 5 give a right edge of 20.
				if (fillWidth < progressRect.bottom)
					progressRect.right = progressRect.bottom;

				canvas.drawRoundRect(progressRect, 300, 300, paint);
			}
			if (TextUtils.isEmpty(curr) || !isShowText)
				return;
			// Clears the gradient so the label is drawn in one solid colour.
			paint.setShader(null);
			paint.setColor(Color.parseColor(progressTxtColor));
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			// Text size and baseline are both 80% of the height; a height of 30 gives size 24 with
			// its baseline at y = 24.
			float fTextSize = getMeasuredHeight() * 0.8f;
			float bottom = getMeasuredHeight() * 0.8f;
			String text = curr + "/" + total;
			paint.setTextSize(fTextSize);
			float size = paint.measureText(text);
			// Centred horizontally: a width of 200 and a text width of 60 put the text at x = 70.
			canvas.drawText(text, ((getMeasuredWidth() - size) / 2), bottom, paint);
		} catch (Exception e) {
			// A bad colour string or other failure stops the rest of this draw, leaving what was
			// already painted.
			e.printStackTrace();
		}
	}

	protected boolean isProgressImg = false;

	protected void drawImgProgress(Canvas canvas) {
		try {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			LogUtils.showLog(this.getClass().getSimpleName(), "bgRes1=" + bgRes1 + " progressRes1=" + progressRes1);
			if (bgRes1 > 0 && progressRes1 > 0) {
				if (bgBitmap == null)
					bgBitmap = BitmapFactory.decodeResource(getResources(), bgRes1);
				Bitmap tem = Bitmap.createScaledBitmap(bgBitmap, getMeasuredWidth(), getMeasuredHeight(), true);
				canvas.drawBitmap(tem, 0, 0, null);
				tem.recycle();
				LogUtils.showLog(this.getClass().getSimpleName(), "curr=" + curr + "   progress=" + progress);
				if (TextUtils.isEmpty(curr) || "0".equalsIgnoreCase(curr)) {

				} else {
					RectF progressRect = new RectF();
					progressRect.left = 0;
					int fillWidth = (int) (getMeasuredWidth() * (progress / 100f));
					progressRect.right = fillWidth;
					progressRect.top = 0;
					progressRect.bottom = getMeasuredHeight();
					if (fillWidth < progressRect.bottom)
						progressRect.right = progressRect.bottom;
					// Java evaluates the decoder argument first, so progressOptions is filled
					// before getBitmap reads it. The last argument is true when the right edge was
					// raised to the height or the fill is exactly as wide as it is tall.
					tem = getBitmap(getBitmapRegionDecoder(progressRes1), (int) progressRect.right, progressRect.right==progressRect.bottom);
					canvas.drawBitmap(tem, 0, 0, null);
					tem.recycle();

				}
				if (TextUtils.isEmpty(curr) || !isShowText)
					return;
				paint.setShader(null);

				paint.setColor(Color.WHITE);
				paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
				paint.setColor(Color.parseColor(progressTxtColor));
				// Smaller than in colour mode: size 60% and baseline 70% of the height, so a
				// height of 40 gives size 24 at y = 28.
				float fTextSize = getMeasuredHeight() * 0.6f;
				float bottom = getMeasuredHeight() * 0.7f;
				String text = curr + "/" + total;
				// a custom text set via setShowTxtStr replaces "curr/total"
				if (!TextUtils.isEmpty(txt))
					text = txt;
				paint.setTextSize(fTextSize);
				float size = paint.measureText(text);
				canvas.drawText(text, ((getMeasuredWidth() - size) / 2), bottom, paint);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the resource once to read only the image bounds into progressOptions, then builds the
	 * decoder; both are cached, so a later setProgressRes1 does not change the decoder already
	 * made.
	 */
	private BitmapRegionDecoder getBitmapRegionDecoder(int resourceId) throws Exception {
		if (progressRegionDecoder == null) {
			InputStream inputStream = getResources().openRawResource(resourceId);
			if (progressOptions == null) {
				progressOptions = new BitmapFactory.Options();
				progressOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(inputStream, null, progressOptions);
			}
			progressRegionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
			inputStream.close();
		}
		return progressRegionDecoder;
	}

	/**
	 * Cuts a strip of the source image in proportion to progress, stretches it to reqWidth by the
	 * view height, then rounds its corners.
	 */
	private Bitmap getBitmap(BitmapRegionDecoder regionDecoder, int reqWidth,boolean isleft) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
		// Clamps the field itself, so later reads of progress see at most 100.
		if (progress > 100)
			progress = 100;
		int fillWidth = (int) ((progress / 100f) * progressOptions.outWidth);
		int right = fillWidth;
		if(isleft){
			// The left-edge case takes the next fillWidth pixels instead of the first: with a
			// source width of 400 and progress 10, fillWidth is 40 and the rect spans 40 to 80
			// rather than 0 to 40.
			right=fillWidth*2;
			if(right>progressOptions.outWidth)
				right=progressOptions.outWidth;
		}
		Rect rect = new Rect(isleft?fillWidth:0, 0, right, progressOptions.outHeight);
		// 解码指定区域
		Bitmap bm = regionDecoder.decodeRegion(rect, null);
		// The strip may be narrower than reqWidth and is stretched to fit.
		Bitmap scaled = Bitmap.createScaledBitmap(bm, reqWidth, getMeasuredHeight(), true);
		bm.recycle();
		// The caller recycles the returned bitmap after drawing it.
		Bitmap round = GetRoundedCornerBitmap(scaled);
		scaled.recycle();
		return round;
	}

	/**
	 * 获取一个圆角图片
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap tmpBitmap) {
		try {
			// ARGB_8888 gives the output an alpha channel, so the cut-away corners can be
			// transparent.
			Bitmap output = Bitmap.createBitmap(tmpBitmap.getWidth(), tmpBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight()));

			paint.setAntiAlias(true);
			// Paints a mask with 14-pixel corners; the SRC_IN bitmap drawn next keeps its pixels
			// only where this mask was painted.
			canvas.drawRoundRect(rectF, 14, 14, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(tmpBitmap, new Rect(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight()), rect, paint);
			return output;
		} catch (Exception e) {
			// On failure the input bitmap is returned unrounded.
			return tmpBitmap;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// bgBitmap is null in colour mode; the empty catch absorbs that. Dropping it lets a
		// re-attached view decode it again.
		try {
			if (progressBitmap != null)
				progressBitmap.recycle();
			bgBitmap.recycle();
			bgBitmap = null;
		} catch (Exception e) {
		}
	}
}
