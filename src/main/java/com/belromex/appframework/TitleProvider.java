package com.belromex.appframework;

/**
 * 提供页面标题的接口
 */
public interface TitleProvider {

    /**
     * Returns the page title shown for this screen.
     */
    String getTitle();

    /**
     * The page's uuid: {@link AppManager} keeps one page per uuid in a task.
     */
    String getUuid();
}
