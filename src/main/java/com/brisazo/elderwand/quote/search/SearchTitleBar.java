/*
 * A TitleBar that inflates the search title layout and exposes its edit box; getEditText looks the
 * view up by id on every call instead of caching it.
 */
package com.brisazo.elderwand.quote.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.TitleBar;

public class SearchTitleBar extends TitleBar {

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_quote_search_title_bar;
    }

    public EditText getEditText() {
        return findViewById(R.id.search_edit_text);
    }

}
