package com.brisazo.roboadvisor;

import com.belromex.appframework.BaseFragment;

/**
 * Base of the robo-advisor fragments, driven by a {@link BaseRoboFragmentPresenter} (or any lazy
 * presenter).
 */
public abstract class BaseRoboFragment<T extends com.belromex.appframework.LazyFragmentPresenter> extends BaseFragment<T> {
}
