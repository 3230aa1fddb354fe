/*
 * Scrolls horizontally like HorizontalScrollView and, after the superclass handles each scroll
 * change, passes the new and old positions to one optional listener.
 */
package com.jy.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context,  AttributeSet attrs) {
		super(context, attrs);
	}  

	public CustomHorizontalScrollView(Context context,  AttributeSet attrs, 
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only one listener is held: setting another replaces it, and null stops forwarding.
		if (scrollViewListener != null)
			scrollViewListener.onScrollChange(this, l, t, oldl, oldt);
	}

	public interface ScrollViewListener {
		public void onScrollChange(CustomHorizontalScrollView view, int l, int t,
				int oldl, int oldt);
	}

	ScrollViewListener scrollViewListener;

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

}
