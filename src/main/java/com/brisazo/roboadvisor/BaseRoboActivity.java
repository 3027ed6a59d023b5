package com.brisazo.roboadvisor;

import com.belromex.appframework.BaseActivity;

/**
 * Base of the robo-advisor pages; the activity side of {@link BaseRoboFragment}, with a
 * {@link BaseRoboActivityPresenter} where the page has one.
 */
public class BaseRoboActivity<T extends BaseRoboActivityPresenter> extends BaseActivity<T> {
}
