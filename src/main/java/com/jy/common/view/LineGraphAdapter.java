package com.jy.common.view;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adds a per-item indicator view, Y value and shared item width.
 */
public abstract class LineGraphAdapter extends BaseAdapter {
	/**
	 * 获取item 指示器
	 */
	public abstract View getIndicatorView(int position);
	/**
	 * 获取 item 占有的Y轴坐标值
	 */
	public abstract int getItemHeight(int position);
	/**
	 * 获取 item 占用的X轴值
	 */
	public abstract int itemWidth();
}
