/*
 * Callback for sort tabs, reporting a SortDirection on a sort or a filter choice.
 */
package com.brisazo.elderwand.quote.optional.sort;

import com.brisazo.elderwand.quote.SortDirection;

public interface OpticalTabClickListener {
    void onSortSelected(SortDirection direction);

    void onFilterSelected(SortDirection direction);
}
