/*
 * Sets a RecyclerView item's spacing from a map keyed by the constants below, and any key not in
 * the map leaves that side of the offsets rect untouched. The top value for
 * TOP_DECORATION_NO_FIRST wins over TOP_DECORATION and gives position 0 no top space.
 */
package com.jy.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * RecyclerView 的 item 间距设置
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Keyed by the constants below, with pixel amounts as values; it is held as passed, not
     * copied.
     */
    private HashMap<String,Integer> mSpaceValueMap;

    /**
     * item 顶部
     */
    public static final String TOP_DECORATION = "top_decoration";
    /**
     * item 顶部间距, 第一个 item 除外
     */
    public static final String TOP_DECORATION_NO_FIRST = "top_decoration_no_first";
    /**
     * item 左部
     */
    public static final String LEFT_DECORATION = "left_decoration";
    /**
     * item 右部
     */
    public static final String RIGHT_DECORATION = "right_decoration";
    /**
     * item 底部
     */
    public static final String BOTTOM_DECORATION = "bottom_decoration";

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
        this.mSpaceValueMap = spaceValueMap;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if(mSpaceValueMap.get(TOP_DECORATION) != null){
            outRect.top = mSpaceValueMap.get(TOP_DECORATION);
        }

        // Runs after TOP_DECORATION, so when both keys are present this one decides the top.
        if(mSpaceValueMap.containsKey(TOP_DECORATION_NO_FIRST)){
            if(parent.getChildAdapterPosition(view) != 0){
                outRect.top = mSpaceValueMap.get(TOP_DECORATION_NO_FIRST);
            } else {
                outRect.top = 0;
            }
        }

        // Left space goes only to odd adapter positions: position 3 gets it, while positions 0 and
        // 4 keep their left offset unchanged.
        if(mSpaceValueMap.get(LEFT_DECORATION) != null &&(parent.getChildAdapterPosition(view) % 2) != 0){
            outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
        }

        if(mSpaceValueMap.get(RIGHT_DECORATION) != null){
            outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
        }

        if(mSpaceValueMap.get(BOTTOM_DECORATION)!= null){
            outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
        }
    }

}
