/*
 * Gives every item past layout position 3 a left inset of leftOffset, while the first four items
 * keep the base offsets.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerSearchItemDecoration extends RecyclerView.ItemDecoration {

    private int leftOffset = 0;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getChildLayoutPosition(view)>3) {
            outRect.left = leftOffset;
        }
    }
}
