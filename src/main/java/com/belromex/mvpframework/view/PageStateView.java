/*
 * Page-state callbacks that presenters invoke for the matching show_ event keys.
 */
package com.belromex.mvpframework.view;

public interface PageStateView extends BaseView {
    void showContent();
    void showError();
    void showEmpty();
    void showLoading();

}
