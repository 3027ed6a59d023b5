package com.brisazo.vision.vsnapp.common.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 解锁用户头像列表的间距：从第二个头像起向左叠压在前一个头像上
 */
class AvatarUserItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The first avatar keeps its place; every later one is pulled left by 6dp.
        outRect.left = if (position > 0) -(6 * view.resources.displayMetrics.density).toInt() else 0
    }
}
