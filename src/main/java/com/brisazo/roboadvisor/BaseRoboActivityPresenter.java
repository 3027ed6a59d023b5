/*
 * Generic activity presenter base that only forwards the view to ActivityPresenter and adds no
 * behaviour of its own.
 */
package com.brisazo.roboadvisor;

import com.belromex.mvpframework.presenter.ActivityPresenter;
import com.belromex.mvpframework.view.BaseView;

public class BaseRoboActivityPresenter<V extends BaseView> extends ActivityPresenter<V> {
    public BaseRoboActivityPresenter(V view) {
        super(view);
    }
}
