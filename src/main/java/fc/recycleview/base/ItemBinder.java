/*
 * Creates and binds the ViewHolder of the load-more footer; BaseItemCombinationAdapter calls both
 * for its extra last position.
 */
package fc.recycleview.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemBinder<VH extends RecyclerView.ViewHolder> {
    VH createLoadMoreViewHolder(ViewGroup parent, int viewType);
    void bindLoadMoreViewHolder(VH holder, int position);
}
