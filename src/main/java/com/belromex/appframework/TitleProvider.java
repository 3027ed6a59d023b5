package com.belromex.appframework;

/**
 * 提供页面标题的接口
 */
public interface TitleProvider {

    /**
     * Returns the page title shown for this screen.
     */
    String getTitle();
}
