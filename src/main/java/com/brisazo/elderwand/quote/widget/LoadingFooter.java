/*
 * Linear layout subclass whose constructor passes a null context to its superclass.
 */
package com.brisazo.elderwand.quote.widget;

import android.widget.LinearLayout;

public class LoadingFooter extends LinearLayout {

    protected LoadingFooter() {
        super(null);
    }
}
