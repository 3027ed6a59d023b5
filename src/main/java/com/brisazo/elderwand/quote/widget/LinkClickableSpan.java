package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * A clickable run of text drawn as a link (the text's link colour, no underline); subclasses say
 * what a click does. The context is kept for them.
 */
public abstract class LinkClickableSpan extends ClickableSpan {
    protected final Context context;

    public LinkClickableSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
