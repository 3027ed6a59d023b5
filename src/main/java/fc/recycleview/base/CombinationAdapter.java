/*
 * Base for adapters that wrap another adapter and repeat each of its change notifications on
 * themselves, so a RecyclerView showing the wrapper updates when the inner data changes.
 */
package fc.recycleview.base;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CombinationAdapter extends RecyclerView.Adapter {
    private RecyclerView.Adapter wrappedAdapter;

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public CombinationAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        // The adapter must be non-null; positions are forwarded unchanged, which stays correct
        // while subclasses add rows only after the inner ones.
        adapter.registerAdapterDataObserver(new ForwardingObserver());
    }

    /**
     * Each callback maps to the matching notify call on the outer adapter, and the payload is kept
     * for partial rebinds.
     */
    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            CombinationAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            CombinationAdapter.this.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            CombinationAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            CombinationAdapter.this.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            CombinationAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            CombinationAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }
    }
}
