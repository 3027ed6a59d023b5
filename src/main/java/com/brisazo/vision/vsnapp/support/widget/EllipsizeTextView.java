/*
 * A TextView that restores its full text before every measure and, if the laid-out text runs past
 * maxLines or the view's height, rewrites itself. It keeps the lines that fit, trims the last line
 * until the ellipsis and a suffix copied from the end of the original text fit, then appends both.
 * keepOriginal stops these internal setText calls from replacing originalText. The ellipsis comes
 * from an attribute, is colored and clickable, and notifies OnEllipsizeListener.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.vision.vsnapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EllipsizeTextView extends AppCompatTextView {

    /**
     * 最大行数
     */
    private int maxLines;
    /**
     * 省略部分
     */
    private CharSequence ellipsisText;
    /**
     * Count of trailing characters of the original text that are shown again after the ellipsis,
     * with 0 for none. A value longer than the text makes subSequence throw, and onMeasure catches
     * that.
     */
    private int suffixLength;
    /**
     * 是否保持原始数据不变
     */
    private boolean keepOriginal = true;

    /**
     * Updated on each measure; while the width is exact, setText asks for a new layout so the
     * ellipsis is worked out again.
     */
    private boolean measuredExactly;
    private CharSequence originalText;
    private OnEllipsizeListener ellipsizeListener;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalText = getText();

        // Attributes are read by index: 0 is the ellipsis color, 1 is the highlight start, 2 is
        // the suffix length and 3 is the ellipsis text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
        suffixLength = a.getInt(2, 0);
        CharSequence ellipsis = a.getText(3);
        int ellipsisColor = a.getColor(0, Color.parseColor("#4c97ff"));
        int highlightStart = a.getInt(1, 0);

        if (TextUtils.isEmpty(ellipsis)) {
            ellipsisText = "...";
        } else {
            SpannableString string = new SpannableString(ellipsis);
            int start = 0;
            // A start at or past the end falls back to 0, so the whole ellipsis is styled. For
            // example, with ellipsis "...more" and start 3, only "more" is colored and clickable.
            if (highlightStart < string.length()) { //处理下标越界的问题
                start = highlightStart;
            }
            string.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ellipsisColor);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (EllipsizeTextView.this.ellipsizeListener != null) {
                        EllipsizeTextView.this.ellipsizeListener.onEllipsizeClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, start, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ellipsisText = string;
        }

        a.recycle();
    }

    /**
     * 省略
     */
    private void ellipsize(Layout layout) {
        // Always works from originalText, not from what is shown now, so repeated passes do not
        // trim text that is already shortened.
        CharSequence text = originalText;
        CharSequence suffix = text.subSequence(text.length() - suffixLength, text.length());
        // The text size is also subtracted, leaving about one character of slack on the last line.
        int availableWidth = (int) (layout.getWidth() - getPaddingLeft() - getPaddingRight() - getTextSize());
        // Counts lines that fit the measured height, but never fewer than 1, so the last-line
        // lookups below stay in range.
        int maxLine = Math.max(1, getVisibleLineCount(layout));


        // 最后一行文本宽度
        int lastWidth = (int) layout.getLineWidth(maxLine - 1);
        // 最后一行文本结束位置
        int lastEnd = layout.getLineEnd(maxLine - 1);
        //省略部分与后缀所需宽度，额外 +1
        int additionalWidth = (int) (Layout.getDesiredWidth(ellipsisText, getPaint()) + Layout.getDesiredWidth(suffix, getPaint())) + 1;
        // append may go through setText, so originalText is frozen until the rebuilt text is in
        // place.
        keepOriginal = false;

        //如果最后一行放不下省略部分与后缀
        if (lastWidth + additionalWidth > availableWidth) {
            //文字长度最后减去相应长度，去设置
            setText(text.subSequence(0, lastEnd - measureTrimLength(lastWidth + additionalWidth - availableWidth, text.subSequence(0, lastEnd))));
            append(ellipsisText);
            append(suffix);
        } else {
            setText(text.subSequence(0, lastEnd)); //正常处理
            append(ellipsisText);
            append(suffix);
        }
        // Later outside calls to setText record new original text again.
        keepOriginal = true;
    }

    /**
     * 计算需要从末尾裁掉的字符数，使裁掉部分的宽度不小于 offset
     */
    private int measureTrimLength(int offset, CharSequence trimmedTextChars) {
        // An empty prefix has nothing to cut.
        if (TextUtils.isEmpty(trimmedTextChars)) {
            return 0;
        }

        // Span ranges are gathered so a cut never lands inside a styled run.
        final List<Range<Integer>> spanRanges = collectSpanRanges(trimmedTextChars);

        String s = trimmedTextChars.toString();
        int trimEnd = trimmedTextChars.length();

        //trimEnd 为保留部分的码点数
        trimEnd = s.codePointCount(0, trimEnd);

        int index = 0;
        // Steps back one code point at a time until the cut-off tail is at least offset pixels
        // wide; index holds the tail's measured width.
        while (trimEnd > 0 && offset > index) {
            --trimEnd;

            int trimOffset = s.offsetByCodePoints(0, trimEnd); //后退一个字符

            Range<Integer> range = findRangeContaining(spanRanges, trimOffset);
            // A cut inside a span moves to the span's start, so the whole span is removed.
            if (range != null) { //落在 span 内时退到 span 起点
                trimOffset = range.getLowerBound();
                trimEnd = s.codePointCount(0, trimOffset);
            }

            index = (int) Layout.getDesiredWidth(trimmedTextChars.subSequence(trimOffset, trimmedTextChars.length()), getPaint());
        }

        //返回需裁掉的字符数
        return (trimmedTextChars.length() - s.offsetByCodePoints(0, trimEnd));
    }

    /**
     * Returns the index of the first line whose bottom falls below the content height, which is
     * the number of fully visible lines, or every line if all of them fit.
     */
    private int getVisibleLineCount(Layout layout) {
        int availableHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();

        for (int i = 0; i < layout.getLineCount(); ++i) {
            final int lineEnd = layout.getLineBottom(i);
            if (availableHeight < lineEnd) {
                return i;
            }
        }

        return layout.getLineCount();
    }

    /**
     * Linear search that returns the first range holding the offset, or null when none does.
     */
    private Range<Integer> findRangeContaining(List<Range<Integer>> ranges, int trimEnd) {
        if (ranges != null && !ranges.isEmpty()) { // sanity
            for (Range<Integer> range : ranges) {
                if (range.contains(trimEnd)) {
                    return range;
                }
            }
        }
        return null;
    }

    private List<Range<Integer>> collectSpanRanges(CharSequence sourceText) {
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(sourceText);
        CharacterStyle[] styles = builder.getSpans(0, builder.length(), CharacterStyle.class);
        if (styles == null || styles.length == 0) {
            return Collections.emptyList();
        } else {
            List<Range<Integer>> out = new ArrayList<>();
            for (CharacterStyle style : styles) {
                // The span end is exclusive so the end bound is not contained in the range
                out.add(new Range<>(builder.getSpanStart(style), builder.getSpanEnd(style)));
            }
            return out;
        }
    }


    /**
     * A maxLines of 0 or less means no line limit.
     */
    private boolean exceedsMaxLines(Layout layout) {
        return layout.getLineCount() > maxLines && maxLines > 0;
    }

    private boolean exceedsHeight(Layout layout) {
        return layout.getHeight() > this.getMeasuredHeight() - this.getPaddingBottom() - this.getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //每次测量前恢复原始文本
        this.setText(this.originalText);
        // Measuring with the full text first lets the layout show whether ellipsizing is needed at
        // this size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            //是否是精确大小
            measuredExactly = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;

            Layout layout = this.getLayout();
            // The shortened text is not measured again here; an exception from a bad suffix length
            // is printed and the full text stays.
            if (layout != null && (exceedsMaxLines(layout) || exceedsHeight(layout))) {
                ellipsize(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setMaxLines(int maxLines) {
        // Keeps a copy so exceedsMaxLines can read the limit; an unchanged value is skipped.
        if (this.maxLines != maxLines) {
            super.setMaxLines(maxLines);
            this.maxLines = maxLines;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Outside ellipsize, every setText updates originalText, including the restore at the
        // start of onMeasure.
        if (keepOriginal) {
            this.originalText = text;
        }
        super.setText(text, type);
        if (measuredExactly) {
            this.requestLayout();
        }
    }

    public void setEllipsizeListener(OnEllipsizeListener listener) {
        this.ellipsizeListener = listener;
    }

    public interface OnEllipsizeListener {
        void onEllipsizeClick();
    }

    /**
     * A custom [Range]
     */
    public static final class Range<T extends Comparable<? super T>> {
        private final T lowerBound;
        private final T upperBound;

        /**
         * Throws when lower is greater than upper; equal bounds form an empty range.
         */
        public Range(T lower, T upper) {
            this.lowerBound = lower;
            this.upperBound = upper;

            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException("lower must be less than or equal to upper");
            }
        }

        /**
         * Half-open: Range(2, 5) contains 2, 3 and 4 but not 5, which matches the exclusive end of
         * a span.
         */
        public boolean contains(T elem) {
            return (elem.compareTo(lowerBound) >= 0) && (elem.compareTo(upperBound) < 0);
        }

        public T getLowerBound() {
            return lowerBound;
        }
    }
}
