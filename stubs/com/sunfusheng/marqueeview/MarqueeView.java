// Stand-in for MarqueeView (com.sunfusheng:marqueeview), not served by any registry here:
// a flipper that shows one line of text per item and moves on to the next every few seconds;
// a tap reports the position and view of the line shown.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines switch with no slide animation in this stub. The library animates each new line in and the
 * old one out.
 */
public class MarqueeView extends ViewFlipper {
    private final List<Object> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int position;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void startWithList(List<?> messages) {
        this.messages.clear();
        if (messages != null) this.messages.addAll(messages);
        removeAllViews();
        clearAnimation();
        position = 0;
        for (int i = 0; i < this.messages.size(); i++) {
            addView(createTextView(this.messages.get(i), i));
        }
        if (this.messages.size() > 1) startFlipping();
        else stopFlipping();
    }

    private TextView createTextView(Object marqueeItem, int index) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        CharSequence message = marqueeItem instanceof IMarqueeItem ? ((IMarqueeItem) marqueeItem).marqueeMessage()
                : marqueeItem instanceof CharSequence ? (CharSequence) marqueeItem : String.valueOf(marqueeItem);
        textView.setText(message);
        textView.setTag(index);
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(index, (TextView) v);
        });
        return textView;
    }

    @Override
    public void showNext() {
        super.showNext();
        position = getDisplayedChild();
    }

    public int getPosition() {
        return position;
    }

    public List<Object> getMessages() {
        return messages;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
