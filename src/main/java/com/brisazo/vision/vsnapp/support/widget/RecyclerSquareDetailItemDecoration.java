/*
 * Forces a zero top inset for the items at layout positions 0 and 1, leaving every other item with
 * the offsets set by the base class.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerSquareDetailItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getChildLayoutPosition(view)==0 || parent.getChildLayoutPosition(view)==1) {
            outRect.top = 0;
        }
    }
}
