/*
 * Fragment presenter with two no-op hooks that BaseFragment calls after setUserVisibleHint and
 * onHiddenChanged, passing isAdded() as ready.
 */
package com.belromex.appframework;

import com.belromex.mvpframework.presenter.FragmentPresenter;
import com.belromex.mvpframework.view.BaseView;

public class BaseFragmentPresenter<V extends BaseView> extends FragmentPresenter<V> {
    public BaseFragmentPresenter(V view) {
        super(view);
    }


    /**
     * Fragment#{@code setUserVisibleHint}回调
     */
    protected void onUserVisibleHintChanged(boolean isVisibleToUser, boolean ready) {
    }

    /**
     * Fragment#{@code onHiddenChanged}回调
     */
    protected void onVisibilityChanged(boolean hidden, boolean ready) {
    }
}
