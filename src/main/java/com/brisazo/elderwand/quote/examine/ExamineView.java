/*
 * Gives the stock search screen the same callbacks as SearchView.
 */
package com.brisazo.elderwand.quote.examine;

import com.brisazo.elderwand.quote.search.SearchView;

public interface ExamineView extends SearchView {
}
