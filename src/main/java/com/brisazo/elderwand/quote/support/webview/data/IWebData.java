package com.brisazo.elderwand.quote.support.webview.data;

import android.os.Parcelable;

import com.brisazo.elderwand.httpprovider.data.Share;

import java.util.Map;

/**
 * Parcelable so a page description can travel in an Intent or Bundle; implementations must keep
 * their write and read orders identical.
 */
public interface IWebData extends Parcelable
{
    /**
     * 是否允許重新加載
     * @return
     */
    boolean canReload();

    /**
     * 是否使用原来的地址加载网页
     * @return
     */
    boolean isUseOriginalUrl();

    /**
     * 是否使用页面历史，如果true表示可以返回到webview有的页面
     * @return
     */
    boolean canUsePageHistory();

    /**
     * 是否需要共用登录态token
     * @return
     */
    boolean isNeedWithToken();

    /**
     * 是否显示h5的标题
     * @return
     */
    boolean isShowH5Title();

    /**
     * 是否有主题
     * @return
     */
    boolean hasTheme();

    /**
     * 是否显示添加记录
     * @return
     */
    boolean isShowAddRecord();

    /**
     * 获取data类型
     * @return
     */
    WebDataType getDataType();

    /**
     * 获取注入的数据
     * @return
     */
    String getInjectData();

    /**
     * 获取右側按鈕標識
     * @return
     */
    RightAction getRightAction();

    /**
     * 获取分享内容
     * @return
     */
    Share getShare();

    /**
     * 获取标题
     * @return
     */
    String getTitle();

    /**
     * 获取url地址
     * @return
     */
    String getUrl();

    /**
     * 是否可以分享
     * @return
     */
    boolean isCanShare();

    /**
     * 更新分享内容
     * @param share
     */
    void updateShare(Share share);

    /**
     * 获取埋点数据
     * @return
     */
    Map<String, String> getSensorData();
}
