/*
 * Presenter that records whether its fragment is shown, through onVisible and onInvisible called
 * by BaseFragment on every show and hide, and offers no-op hooks BaseFragment calls on the first
 * show and first hide only.
 */
package com.belromex.appframework;

import com.belromex.mvpframework.view.BaseView;

public class LazyFragmentPresenter<V extends BaseView> extends BaseFragmentPresenter<V> {
    private boolean visibleToUser;

    public LazyFragmentPresenter(V view) {
        super(view);
    }
	


    protected void onVisible() {
        visibleToUser = true;
    }

    protected void onInvisible() {
        visibleToUser = false;
    }

    public void onBeforeShow() {
    }

    public void onAfterHide() {
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }
}
