package com.belromex.appframework.dialog;

/**
 * The confirm dialog a {@link com.belromex.appframework.BaseActivity} shows: a
 * {@link DialogContract} the page can give its own look.
 */
public interface DialogHandler extends DialogContract {
}
