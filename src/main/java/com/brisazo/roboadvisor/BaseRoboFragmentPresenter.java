/*
 * Fragment presenter base built on LazyFragmentPresenter: it passes the view to the superclass and
 * exposes it again through getView3.
 */
package com.brisazo.roboadvisor;

import com.belromex.appframework.LazyFragmentPresenter;
import com.belromex.mvpframework.view.BaseView;

public class BaseRoboFragmentPresenter<V extends BaseView> extends LazyFragmentPresenter<V> {
    public BaseRoboFragmentPresenter(V view) {
        super(view);
    }

    /**
     * The fragment's view interface.
     */
    protected V getView3() {
        // Returns exactly what the inherited getView returns.
        return getView();
    }
}
