// Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem (com.github.CymChad), not
// served by any registry here: an expandable item that keeps its sub-items and its expanded flag.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }
}
