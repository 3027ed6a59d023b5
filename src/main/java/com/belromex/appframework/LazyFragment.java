/*
 * Merges the three ways a fragment appears or disappears (user visible hint, hidden state,
 * resume/pause) plus ancestor visibility into one visible flag with paired show and hide
 * callbacks. Each source sets pendingReason and calls dispatchVisibility, which acts only on a
 * real change and only once a view exists; a show also needs this fragment and every ancestor
 * unhidden with a true hint. Child LazyFragments subscribe to their parent through parentListener
 * from onActivityCreated to onDestroyView and are told of hint and hidden changes, not of
 * resume/pause.
 */
package com.belromex.appframework;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一setUserVisibleHint、onHiddenChanged、onResume/onPause以及父Fragment的可见性回调
 */
public abstract class LazyFragment extends Fragment {

    public enum VisibilityReason {
        /**
         * {@link Fragment#setUserVisibleHint(boolean)}
         */
        SET_USER_VISIBLE_HINT,
        /**
         * {@link Fragment#onHiddenChanged(boolean)}
         */
        ON_HIDDEN_CHANGED,
        /**
         * {@link Fragment#onResume()}/{@link Fragment#onPause()}
         */
        ON_RESUME_PAUSE
    }

    /**
     * 是否还未执行过首次展示
     */
    private boolean firstShowPending = true;
    /**
     * 是否还未执行过首次隐藏
     */
    private boolean firstHidePending = true;
    /**
     * Last dispatched state; a show fires only on a false-to-true change and a hide only on
     * true-to-false.
     */
    private boolean visible = false;
    private List<VisibilityListener> listeners = new ArrayList<>();
    /**
     * Reason for the dispatch in progress; null means onResume/onPause and is reported as
     * ON_RESUME_PAUSE.
     */
    private VisibilityReason pendingReason = null;
    /**
     * Registered on the parent LazyFragment; re-runs this fragment's dispatch with the parent's
     * reason and notifies its own children in turn, so a grandparent's hide reaches every level.
     */
    private VisibilityListener parentListener = new VisibilityListener() {
        @Override
        public void onChanged(boolean visible, VisibilityReason reason) {
            pendingReason = reason;
            dispatchVisibility(visible, true);
            pendingReason = null;
        }
    };

    /**
     * Only a LazyFragment parent can be observed; other ancestors are checked only through
     * isVisibleToUser.
     */
    private void bindParentFragment() {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof LazyFragment) {
            ((LazyFragment) parent).addListener(parentListener);
        }
    }

    private void notifyListeners(boolean visible, VisibilityReason reason) {
        // Each listener is a child fragment's parentListener.
        for(VisibilityListener l : listeners) {
            l.onChanged(visible, reason);
        }
    }

    private void unbindParentFragment() {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof LazyFragment) {
            ((LazyFragment) parent).removeListener(parentListener);
        }
    }

    /**
     * Without a view nothing is dispatched, so an early hint is only applied when a later resume
     * re-evaluates it. The first show runs onBeforeShow then onAfterShow, later shows only
     * onAfterShow; the first hide runs onBeforeHide then onAfterHide, later hides only
     * onBeforeHide. E.g. resume, hide, show, hide gives beforeShow, afterShow, beforeHide,
     * afterHide, afterShow, beforeHide.
     */
    private void dispatchVisibility(boolean current, boolean notify) {
        if (getView() == null) {
            return;
        }
        boolean visible = current;
        if (visible) {
            // A show request is dropped, leaving the flag false, while this fragment or any
            // ancestor is hidden or has a false hint; e.g. resuming inside a hidden parent shows
            // nothing.
            if (!this.visible && isVisibleToUser()) {
                if (firstShowPending) {
                    firstShowPending = false;
                    showFragment(pendingReason == null ? VisibilityReason.ON_RESUME_PAUSE : pendingReason);
                } else {
                    onAfterShow(pendingReason == null ? VisibilityReason.ON_RESUME_PAUSE : pendingReason);
                }
                this.visible = true;
                if (notify) {
                    notifyListeners(true, pendingReason);
                }
                pendingReason = null;
            }
        } else {
            if (this.visible) {
                if (firstHidePending) {
                    firstHidePending = false;
                    hideFragment(pendingReason == null ? VisibilityReason.ON_RESUME_PAUSE : pendingReason);
                } else {
                    onBeforeHide(pendingReason == null ? VisibilityReason.ON_RESUME_PAUSE : pendingReason);
                }
                if (notify) {
                    notifyListeners(false, pendingReason);
                }
                pendingReason = null;
            }
            // Cleared even when already false, so any hide request leaves the flag false.
            this.visible = false;
        }
    }

    private void hideFragment(@NonNull VisibilityReason reason) {
        onBeforeHide(reason);
        onAfterHide(reason);
    }

    private void showFragment(@NonNull VisibilityReason reason) {
        onBeforeShow(reason);
        onAfterShow(reason);
    }

    /**
     * 判断自己以及递归父Fragment是否可见
     */
    private boolean isVisibleToUser() {
        // Walks ancestors nearest first, stops at the first hidden one or one with a false hint,
        // then checks this fragment itself.
        boolean visible = true;
        Fragment parent = getParentFragment();
        while (visible && parent != null) {
            visible = !parent.isHidden() && parent.getUserVisibleHint();
            parent = parent.getParentFragment();
        }
        return visible && !isHidden() && getUserVisibleHint();
    }

    /**
     * 首次展示前回调，参数为当前View
     */
    protected void onLazyViewReady(@Nullable View view) {
    }

    /**
     * 当前Fragment切换沉寂前调用
     */
    protected void onBeforeHide(@NonNull VisibilityReason reason) {
        onBeforeHideCompat();
    }

    /**
     * 当前Fragment切换沉寂后
     */
    protected void onAfterHide(@NonNull VisibilityReason reason) {
        onAfterHideCompat();
    }

    /**
     * 当前Fragment切换唤醒前
     */
    protected void onBeforeShow(@NonNull VisibilityReason reason) {
        // Within this class onBeforeShow is reached only from showFragment, so onLazyViewReady
        // runs on the first show alone.
        onLazyViewReady(getView());
        onBeforeShowCompat();
    }

    /**
     * 切换唤醒后
     */
    protected void onAfterShow(@NonNull VisibilityReason reason) {
        onAfterShowCompat();
    }

    /**
     * @deprecated 已过期，请自行复写{@link #onBeforeHide(VisibilityReason)}
     */
    @Deprecated
    protected void onBeforeHideCompat() {
    }

    /**
     * @deprecated 已过期，请自行复写{@link #onAfterShow(VisibilityReason)}
     */
    @Deprecated
    protected void onAfterShowCompat() {
    }

    /**
     * @deprecated 已过期，请自行复写{@link #onBeforeShow(VisibilityReason)}
     */
    @Deprecated
    protected void onBeforeShowCompat() {
    }

    /**
     * @deprecated 已过期，请自行复写{@link #onAfterHide(VisibilityReason)}
     */
    @Deprecated
    protected void onAfterHideCompat() {
    }

    /**
     * 当前Fragment是否处于可见状态
     */
    public boolean isFragmentVisible() {
        return visible;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with unbindParentFragment in onDestroyView, so the parent only notifies children
        // that have a view.
        bindParentFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindParentFragment();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Set before dispatching so callbacks and child listeners receive ON_HIDDEN_CHANGED.
        pendingReason = VisibilityReason.ON_HIDDEN_CHANGED;
        dispatchVisibility(!hidden, true);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // notify is false because children receive their own onPause and onResume and dispatch for
        // themselves.
        dispatchVisibility(false, false);
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        dispatchVisibility(true, false);
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        pendingReason = VisibilityReason.SET_USER_VISIBLE_HINT;
        dispatchVisibility(isVisibleToUser, true);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private interface VisibilityListener {
        void onChanged(boolean visible, VisibilityReason reason);
    }

    final void addListener(VisibilityListener listener) {
        // Duplicates are skipped, so a re-bound child is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    final void removeListener(VisibilityListener listener) {
        listeners.remove(listener);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
