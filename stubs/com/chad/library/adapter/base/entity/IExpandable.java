// Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable (com.github.CymChad), not served by
// any registry here: an item with sub-items that can be shown or hidden, at a nesting level.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
