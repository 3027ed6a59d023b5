/*
 * Start, stop and reload commands that LoadMoreRecycleView forwards to its adapter.
 */
package fc.recycleview.base;

public interface LoadMoreController {
    void startLoading();

    void stopLoading();

    void reloadData();
}
