/*
 * Shows text truncated to what fits, with an ellipsis and then the last suffixLength characters of
 * the full text. Each onMeasure first restores the full text and lets TextView lay it out. If the
 * layout has more lines than maxLines or is taller than the padded view height, applyEllipsis
 * rewrites the shown text. It keeps what fits up to the end of the last visible line, trimmed so
 * the ellipsis and suffix fit. While that rewrite runs, storeTextEnabled is false, so the setText
 * override keeps originalText as the full text.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 当行数超过最大行数或文本高度超过控件高度时，截断文本，
 * 并在末尾追加省略文本和原文本最后 suffixLength 个字符
 */
public class QEllipsizeTextView extends AppCompatTextView {

    private EllipsizeListener ellipsizeListener;

    private CharSequence ellipsizeText;
    /**
     * Count of trailing characters of originalText re-appended after the ellipsis; 0 appends
     * nothing, and a value above the text length makes subSequence throw inside onMeasure's catch.
     */
    private int suffixLength;

    /**
     * Whether the last onMeasure got an EXACTLY width; setText requests a new layout only when
     * this is true.
     */
    private boolean exactlyMeasured;
    /**
     * Last value given to setMaxLines; 0 or less turns off the line-count check.
     */
    private int maxLines;
    private boolean storeTextEnabled = true;

    /**
     * Full, untruncated text that every measure pass starts from again.
     */
    private CharSequence originalText;

    public QEllipsizeTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run only after the super constructor, so setText calls made while
        // TextView is being built saw storeTextEnabled false; the constructor's text is captured
        // here instead.
        originalText = getText();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.QEllipsizeTextView);

        suffixLength = attributes.getInt(R.styleable.QEllipsizeTextView_ellipsize_index, 0);
        final CharSequence suffixText = attributes.getText(R.styleable.QEllipsizeTextView_ellipsize_text);
        final int ellipsizeColor = attributes.getColor(R.styleable.QEllipsizeTextView_ellipsize_color, Color.parseColor("#4c97ff"));
        // Start of the clickable part inside the ellipsis text; values at or past its length fall
        // back to 0, so all of it is clickable.
        int ellipsizeClickIndex = attributes.getInt(R.styleable.QEllipsizeTextView_ellipsize_color_index, 0);

        // Without an ellipsis_text attribute the ellipsis is a plain "..." with no click handling.
        if (TextUtils.isEmpty(suffixText)) {
            ellipsizeText = "...";
        } else {
            SpannableString targetString = new SpannableString(suffixText);
            targetString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drawn in the configured color with no underline, unlike the default link
                    // style.
                    ds.setUnderlineText(false);
                    ds.setColor(ellipsizeColor);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    // A click with no listener set does nothing beyond the surrounding tracking
                    // calls.
                    if (null != ellipsizeListener) {
                        ellipsizeListener.onEllipsizeClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, ellipsizeClickIndex < targetString.length() ? ellipsizeClickIndex : 0, targetString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ellipsizeText = targetString;
        }

        attributes.recycle();
    }

    private void applyEllipsis(Layout layout) {
        CharSequence originalText = this.originalText;
        CharSequence suffix = originalText.subSequence(originalText.length() - suffixLength, originalText.length());

        // Padding and one text size are taken off the layout width as the space for the last line;
        // with width 600, no padding and text size 40, that gives 560.
        int availableWidth = (int) (layout.getWidth() - getPaddingLeft() - getPaddingRight() - getTextSize());
        int visibleLines = Math.max(1, getVisibleLineCount(layout));
        int lastLine = visibleLines - 1;
        int lineWidth = (int) layout.getLineWidth(lastLine);

        // Exclusive end offset of the last visible line; everything from here on is dropped.
        int lineEnd = layout.getLineEnd(lastLine);

        // The added 1 makes up for the truncation of the float widths to int.
        int suffixWidth = (int) (Layout.getDesiredWidth(ellipsizeText, getPaint()) + Layout.getDesiredWidth(suffix, getPaint())) + 1;

        storeTextEnabled = false; //防止截断后的文本覆盖原始文本
        // If the last line plus ellipsis and suffix would overflow, enough characters are trimmed
        // from the end of the kept text to cover the excess; e.g. 500 + 100 against 560 means at
        // least 40 px are trimmed.
        if (lineWidth + suffixWidth > availableWidth) {
            int differenceWidth = lineWidth + suffixWidth - availableWidth;

            CharSequence subText = originalText.subSequence(0, lineEnd);
            int trimLength = computeTrimLength(differenceWidth, subText);
            setText(originalText.subSequence(0, lineEnd - trimLength));
            append(ellipsizeText);
            append(suffix);
        } else {
            // The last line has room, so the text is cut only at that line's end.
            setText(originalText.subSequence(0, lineEnd));
            append(ellipsizeText);
            append(suffix);
        }
        storeTextEnabled = true;
    }

    /**
     * Returns the first range whose half-open interval holds the position, or null.
     */
    private Range<Integer> findRangeContaining(List<Range<Integer>> spanRanges, int position) {
        if (spanRanges == null || spanRanges.isEmpty()) {
            return null;
        }

        for (Range<Integer> range : spanRanges) {
            if (range.contains(position)) {
                return range;
            }
        }

        return null;
    }

    /**
     * Collects the start and end of every CharacterStyle span in the text, so trimming can drop a
     * span as a whole.
     */
    private List<Range<Integer>> getSpanRanges(CharSequence subText) {
        SpannableStringBuilder spanText = SpannableStringBuilder.valueOf(subText);
        CharacterStyle[] spans = spanText.getSpans(0, spanText.length(), CharacterStyle.class);

        if (spans == null || spans.length == 0) {
            return Collections.emptyList();
        }

        List<Range<Integer>> ranges = new ArrayList<>();

        for (CharacterStyle span : spans) {
            ranges.add(new Range<>(spanText.getSpanStart(span), spanText.getSpanEnd(span)));
        }

        return ranges;
    }

    /**
     * Counts lines whose bottom fits within the padded height: with height 100 and line bottoms
     * 40, 80 and 120, this returns 2; if every line fits it returns the line count.
     */
    private int getVisibleLineCount(Layout layout) {
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineBottom = layout.getLineBottom(i);
            if (height < lineBottom) {
                return i;
            }
        }
        return layout.getLineCount();
    }

    //逐个码点去掉后面的字符
    private int computeTrimLength(int differenceWidth, CharSequence text) {
        // Walks back from the end one code point at a time, jumping to a span's start whenever the
        // next code point lies inside a span. The tail is re-measured after each step, stopping
        // once it is at least differenceWidth wide or nothing is left. With 10 px characters and
        // differenceWidth 25, "abcdef" loses "def" and 3 is returned.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        final List<Range<Integer>> spanRanges = getSpanRanges(text);
        final String subTextStr = text.toString();
        final int subTextLength = text.length();
        // Number of code points still kept; it only shrinks.
        int codePointIndex = subTextStr.codePointCount(0, text.length());
        int lineWidth = 0;
        while (codePointIndex > 0 && differenceWidth > lineWidth) {
            int charIndex = subTextStr.offsetByCodePoints(0, codePointIndex - 1);
            Range<Integer> containsRange = findRangeContaining(spanRanges, charIndex);
            if (null != containsRange) {
                charIndex = containsRange.getLower();
                codePointIndex = subTextStr.codePointCount(0, charIndex);
            } else {
                codePointIndex--;
            }
            lineWidth = (int) Layout.getDesiredWidth(text.subSequence(subTextStr.offsetByCodePoints(0, codePointIndex), subTextLength), getPaint());
        }

        int offsetCount = subTextStr.offsetByCodePoints(0, codePointIndex);
        // Returns the removed length in chars, not code points, so surrogate pairs count as two.
        return subTextLength - offsetCount;
    }

    private boolean isLineLimitExceeded(Layout layout) {
        return layout.getLineCount() > maxLines && maxLines > 0;
    }

    private boolean isHeightExceeded(Layout layout) {
        // True when the laid-out text is taller than the measured height minus vertical padding.
        return layout.getHeight() > this.getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * Restores the full text before super.onMeasure so the layout reflects it, then truncates if
     * needed; any exception is printed and the measure still completes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setText(originalText);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            exactlyMeasured = (widthMode == MeasureSpec.EXACTLY);

            Layout layout = getLayout();
            // No layout exists yet on some early passes, so there is nothing to check.
            if (layout == null) return;

            if (isLineLimitExceeded(layout) || isHeightExceeded(layout)) {
                applyEllipsis(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Getter / Setter">

    public void setEllipsizeListener(EllipsizeListener ellipsizeListener) {
        this.ellipsizeListener = ellipsizeListener;
    }

    /**
     * Stores the limit only on change, keeping this field and TextView's own limit the same.
     */
    @Override
    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            super.setMaxLines(maxLines);
            this.maxLines = maxLines;
        }
    }

    /**
     * Records the text as the new original unless applyEllipsis is writing truncated text. An
     * EXACTLY-width view asks for a new layout so onMeasure truncates again.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (storeTextEnabled) {
            this.originalText = text;
        }
        super.setText(text, type);
        if (exactlyMeasured) {
            //只有宽度是EXACTLY时 才requestlayout
            requestLayout();
        }
    }

    // </editor-fold>


    public static final class Range<T extends Comparable<? super T>> {

        private final T lower, upper;

        /**
         * Fails with IllegalArgumentException when lower is greater than upper; a null bound fails
         * at compareTo.
         */
        public Range(T lower, T upper) {
            this.lower = lower;
            this.upper = upper;
            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException("lower must be less than or equal to upper");
            }
        }

        public T getLower() {
            return lower;
        }

        /**
         * Half-open: lower is inside and upper is not.
         */
        public boolean contains(T value) {
            return (value.compareTo(lower) >= 0) && (value.compareTo(upper) < 0);
        }
    }

    public interface EllipsizeListener {
        void onEllipsizeClick();
    }
}
