package com.belromex.appframework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belromex.appframework.R;

/**
 * A page container that shows one of four states over the same place: its content (the children
 * the layout puts in it), a progress spinner, an empty hint or an error hint. A tap on the empty
 * or error hint asks the {@link ProgressItemClickListener} to load again.
 */
public class ProgressContent extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    /** Asked to load again when the user taps the empty or the error hint. */
    public interface ProgressItemClickListener {
        void onProgressItemClick();
    }

    private ProgressBar progressView;
    private TextView emptyView;
    /** The page's own empty layout, when it set one: shown instead of the plain empty hint. */
    private View customEmptyView;
    private TextView errorView;
    /** The page's own error layout, when it set one: shown instead of the plain error hint. */
    private View customErrorView;
    private int state = STATE_CONTENT;
    private ProgressItemClickListener progressItemClickListener;

    public ProgressContent(Context context) {
        this(context, null);
    }

    public ProgressContent(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // a page's own empty layout named in its layout (app:af_emptyLayout): what its code looks up in the empty view
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressContent);
        int empty = a.getResourceId(R.styleable.ProgressContent_af_emptyLayout, 0);
        a.recycle();
        if (empty != 0) {
            setEmptyViewRes(empty);
        }
    }

    private boolean isStateView(View view) {
        return view != null && (view == progressView || view == emptyView || view == errorView
                || view == customEmptyView || view == customErrorView);
    }

    private TextView createHint(String text) {
        TextView hint = new TextView(getContext());
        hint.setText(text);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xFF999999);
        hint.setOnClickListener(v -> {
            if (progressItemClickListener != null) {
                progressItemClickListener.onProgressItemClick();
            }
        });
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return hint;
    }

    public View getProgressView() {
        if (progressView == null) {
            progressView = new ProgressBar(getContext());
            addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return progressView;
    }

    /** The page's own empty layout when it set one, else the plain empty hint. */
    public View getEmptyView() {
        if (customEmptyView != null) {
            return customEmptyView;
        }
        if (emptyView == null) {
            emptyView = createHint(getContext().getString(R.string.af_progress_empty));
        }
        return emptyView;
    }

    public TextView getErrorView() {
        if (errorView == null) {
            errorView = createHint(getContext().getString(R.string.af_progress_error));
        }
        return errorView;
    }

    /** Shows this layout for the empty state instead of the plain hint; a tap on it asks to load again. */
    public void setEmptyViewRes(int layoutRes) {
        customEmptyView = replaceStateView(customEmptyView, layoutRes, STATE_EMPTY, emptyView);
    }

    /** Shows this layout for the error state instead of the plain hint; a tap on it asks to load again. */
    public void setErrorViewRes(int layoutRes) {
        customErrorView = replaceStateView(customErrorView, layoutRes, STATE_ERROR, errorView);
    }

    /** Inflates a page's own state layout in place of [old], shown in [shownIn], hiding the plain hint. */
    private View replaceStateView(View old, int layoutRes, int shownIn, View plainHint) {
        if (old != null) {
            removeView(old);
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        view.setOnClickListener(v -> {
            if (progressItemClickListener != null) {
                progressItemClickListener.onProgressItemClick();
            }
        });
        view.setVisibility(state == shownIn ? VISIBLE : GONE);
        addView(view);
        if (plainHint != null) {
            plainHint.setVisibility(GONE);
        }
        return view;
    }

    private void switchTo(int newState) {
        state = newState;
        if (newState == STATE_PROGRESS) {
            getProgressView();
        } else if (newState == STATE_EMPTY && customEmptyView == null) {
            getEmptyView();
        } else if (newState == STATE_ERROR && customErrorView == null) {
            getErrorView();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            if (child == progressView) {
                visible = newState == STATE_PROGRESS;
            } else if (child == customEmptyView) {
                visible = newState == STATE_EMPTY;
            } else if (child == emptyView) {
                visible = newState == STATE_EMPTY && customEmptyView == null;
            } else if (child == customErrorView) {
                visible = newState == STATE_ERROR;
            } else if (child == errorView) {
                visible = newState == STATE_ERROR && customErrorView == null;
            } else {
                visible = newState == STATE_CONTENT;
            }
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setProgressItemClickListener(ProgressItemClickListener listener) {
        this.progressItemClickListener = listener;
    }

    public void showContent() {
        switchTo(STATE_CONTENT);
    }

    public void showProgress() {
        switchTo(STATE_PROGRESS);
    }

    public void showLoading() {
        showProgress();
    }

    /** Shows the progress above the content, which stays visible (a reload of a page already shown); hideLoading ends it. */
    public void showLoadingOverlay() {
        switchTo(STATE_CONTENT);
        View progress = getProgressView();
        progress.setVisibility(VISIBLE);
        progress.bringToFront();
        state = STATE_PROGRESS;
    }

    /** Ends a loading state by going back to the content; other states stay. */
    public void hideLoading() {
        if (state == STATE_PROGRESS) {
            showContent();
        }
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showEmpty() {
        switchTo(STATE_EMPTY);
    }

    public void showError() {
        switchTo(STATE_ERROR);
    }

    /** Back to the content, as after inflating. */
    public void reset() {
        showContent();
    }

    public boolean isLoading() {
        return state == STATE_PROGRESS;
    }

    public boolean isShowingContent() {
        return state == STATE_CONTENT;
    }

    public boolean isShowingError() {
        return state == STATE_ERROR;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Content added while a state hint is up stays hidden until showContent.
        if (!isStateView(child) && state != STATE_CONTENT) {
            child.setVisibility(GONE);
        }
    }
}
