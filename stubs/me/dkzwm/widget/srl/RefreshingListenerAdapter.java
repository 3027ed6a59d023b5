// Stand-in for SmoothRefreshLayout's RefreshingListenerAdapter (me.dkzwm.widget.srl), not served by
// any registry here: a refresh listener whose callbacks do nothing until overridden.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter implements SmoothRefreshLayout.OnRefreshListener {
    @Override
    public void onRefreshing() {
    }

    @Override
    public void onLoadingMore() {
    }
}
