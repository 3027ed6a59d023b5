/*
 * Presenter with no view: getView returns null, and its four hooks are empty and run only when
 * called explicitly.
 */
package com.belromex.mvpframework.presenter;

import com.belromex.mvpframework.view.BaseView;

public class SimplePresenter<V extends BaseView> extends BasePresenter<V> {

    protected SimplePresenter()
    {
        super(null);
    }

    public void onAttach() {

    }

    public void onResume2() {

    }

    public void onPause2() {

    }

    public void onDetach() {

    }

}
