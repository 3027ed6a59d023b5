/*
 * Holds the settings a web page screen is opened with and carries them between Android components
 * as a Parcelable. A BaseBuilder creates the requested class by reflection through its protected
 * (WebDataType, String) constructor, and its chained setters then write straight into that
 * instance's fields until build() hands it out. writeToParcel and the Parcel constructor handle
 * the same fields in one fixed order, and CREATOR rebuilds instances from a parcel. The right-hand
 * action and the share content are kept linked: sharing is reported only when both are set, and
 * updateShare sets or clears the action together with the share.
 */
package com.brisazo.elderwand.quote.support.webview.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisazo.elderwand.httpprovider.data.Share;
import com.belromex.logutil.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class WebViewData implements IWebData
{
    private static final String TAG = "WebViewData";

    /**
     * Parcelable requires this public static field; it sends every unparcel through the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<WebViewData> CREATOR = new Parcelable.Creator<WebViewData>()
    {
        @Override
        public WebViewData createFromParcel(Parcel parcel)
        {
            return new WebViewData(parcel);
        }

        @Override
        public WebViewData[] newArray(int size)
        {
            return new WebViewData[size];
        }
    };

    protected WebDataType dataType;
    protected String title;
    protected String url;
    protected String injectData;
    protected RightAction rightAction;
    protected Share share;
    /**
     * Reload is off and page history is on unless a builder setter or setUsePageHistory changes
     * them.
     */
    protected boolean reloadEnable = false;
    protected boolean usePageHistory = true;
    /**
     * Holds the very map passed to withSensorsData, not a copy, and getSensorData returns it as
     * is; it stays null if never set.
     */
    protected HashMap<String, String> sensorsData;
    /**
     * Defaults when the builder leaves them alone: no H5 title, token shared, no theme, add-record
     * shown.
     */
    protected boolean isShowH5Title = false;
    protected boolean isNeedWithToken = true;
    protected boolean hasTheme = false;
    protected boolean isShowAddRecord = true;
    /**
     * isUseOriginalUrl is written to and read from the parcel after the other flags.
     */
    protected boolean isUseOriginalUrl = false;

    /**
     * Only the data type and url are set here; every other field keeps its declared default.
     * BaseBuilder reaches this constructor by reflection, so a subclass needs one with the same
     * parameter types.
     */
    protected WebViewData(WebDataType dataType, String url)
    {
        this.dataType = dataType;
        this.url = url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * only shifts every later read. -1 stands for a null enum and any other int is an ordinal, so
     * reordering constants in RightAction or WebDataType changes what a written number means.
     */
    protected WebViewData(Parcel parcel)
    {
        int rightActionOrdinal = parcel.readInt();
        rightAction = rightActionOrdinal == -1 ? null : RightAction.values()[rightActionOrdinal];
        int dataTypeOrdinal = parcel.readInt();
        dataType = dataTypeOrdinal == -1 ? null : WebDataType.values()[dataTypeOrdinal];
        title = parcel.readString();
        url = parcel.readString();
        injectData = parcel.readString();
        share = parcel.readParcelable(Share.class.getClassLoader());
        reloadEnable = parcel.readByte() != 0;
        usePageHistory = parcel.readByte() != 0;
        // Unchecked cast of whatever writeSerializable stored, which may be null.
        sensorsData = (HashMap<String, String>) parcel.readSerializable();
        isShowH5Title = parcel.readByte() != 0;
        isNeedWithToken = parcel.readByte() != 0;
        hasTheme = parcel.readByte() != 0;
        isShowAddRecord = parcel.readByte() != 0;
        isUseOriginalUrl = parcel.readByte() != 0;
    }

    @Override
    public boolean canReload()
    {
        return reloadEnable;
    }

    @Override
    public boolean canUsePageHistory()
    {
        return usePageHistory;
    }

    @Override
    public WebDataType getDataType()
    {
        return dataType;
    }

    @Override
    public String getInjectData()
    {
        return injectData;
    }

    @Override
    public RightAction getRightAction()
    {
        return rightAction;
    }

    @Override
    public Share getShare()
    {
        return share;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public boolean hasTheme()
    {
        return hasTheme;
    }

    /**
     * Needs both the SHARE action and content: after rightAction("share") the builder fills in a
     * default Share, so this is true, while a later share(null) makes it false.
     */
    @Override
    public boolean isCanShare()
    {
        return rightAction == RightAction.SHARE && share != null;
    }

    @Override
    public boolean isNeedWithToken()
    {
        return isNeedWithToken;
    }

    @Override
    public boolean isShowAddRecord()
    {
        return isShowAddRecord;
    }

    @Override
    public boolean isShowH5Title()
    {
        return isShowH5Title;
    }

    @Override
    public boolean isUseOriginalUrl()
    {
        return isUseOriginalUrl;
    }

    public void setUsePageHistory(boolean usePageHistory)
    {
        this.usePageHistory = usePageHistory;
    }

    /**
     * Keeps rightAction in step with the content: a non-null share turns SHARE on, and null clears
     * whatever action was set.
     */
    @Override
    public void updateShare(Share share)
    {
        this.share = share;
        if (share != null)
        {
            rightAction = RightAction.SHARE;
        }
        else
        {
            rightAction = null;
        }
    }

    @Override
    public HashMap<String, String> getSensorData()
    {
        return sensorsData;
    }

    /**
     * Field order must match the Parcel constructor one for one; a null enum becomes -1 and each
     * boolean takes one byte.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(rightAction == null ? -1 : rightAction.ordinal());
        parcel.writeInt(dataType == null ? -1 : dataType.ordinal());
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(injectData);
        parcel.writeParcelable(share, flags);
        parcel.writeByte(reloadEnable ? (byte) 1 : (byte) 0);
        parcel.writeByte(usePageHistory ? (byte) 1 : (byte) 0);
        parcel.writeSerializable(sensorsData);
        parcel.writeByte(isShowH5Title ? (byte) 1 : (byte) 0);
        parcel.writeByte(isNeedWithToken ? (byte) 1 : (byte) 0);
        parcel.writeByte(hasTheme ? (byte) 1 : (byte) 0);
        parcel.writeByte(isShowAddRecord ? (byte) 1 : (byte) 0);
        parcel.writeByte(isUseOriginalUrl ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static abstract class BaseBuilder<T extends WebViewData>
    {
        /**
         * Stays null if reflective creation fails, and then every setter below throws
         * NullPointerException and build() returns null.
         */
        private T webData;

        /**
         * Each reflective failure is only logged, not rethrown, so a class lacking a usable
         * (WebDataType, String) constructor still yields a builder.
         */
        public BaseBuilder(Class<T> clazz, WebDataType dataType, String url)
        {
            try
            {
                // 通过反射调用受保护的(WebDataType, String)构造方法
                Constructor<T> c = clazz.getDeclaredConstructor(WebDataType.class, String.class);
                c.setAccessible(true);
                webData = c.newInstance(dataType, url);
            }
            catch (NoSuchMethodException e)
            {
                LogUtil.error(e.toString());
            }
            catch (IllegalAccessException e)
            {
                LogUtil.error(e.toString());
            }
            catch (InstantiationException e)
            {
                LogUtil.error(e.toString());
            }
            catch (InvocationTargetException e)
            {
                LogUtil.error(e.toString());
            }
        }

        /**
         * An unknown or null action string gives a null rightAction. For SHARE with no share yet,
         * a default Share is built from the title and url set so far, so call title() and url()
         * first; a later share() call replaces it.
         */
        public BaseBuilder<T> rightAction(String action)
        {
            webData.rightAction = RightAction.fromValue(action);
            if (webData.rightAction == RightAction.SHARE && webData.share == null)
            {
                webData.share = new Share(webData.title, webData.title, webData.url);
            }
            return this;
        }

        public BaseBuilder<T> share(Share share)
        {
            webData.share = share;
            return this;
        }

        public BaseBuilder<T> title(String title)
        {
            webData.title = title;
            return this;
        }

        public BaseBuilder<T> url(String url)
        {
            webData.url = url;
            return this;
        }

        public BaseBuilder<T> withSensorsData(HashMap<String, String> sensorsData)
        {
            webData.sensorsData = sensorsData;
            return this;
        }

        public BaseBuilder<T> usePageHistory(boolean usePageHistory)
        {
            webData.usePageHistory = usePageHistory;
            return this;
        }

        public BaseBuilder<T> canReload(boolean reloadEnable)
        {
            webData.reloadEnable = reloadEnable;
            return this;
        }

        public BaseBuilder<T> injectData(String injectData)
        {
            webData.injectData = injectData;
            return this;
        }

        /**
         * 立即显示分享底栏
         *
         * @param showImmediately
         * @return
         */
        public BaseBuilder<T> immediatelyShowShare(boolean showImmediately)
        {
            // Has no effect while no share exists, so call it after share() or
            // rightAction("share").
            if (webData.share != null)
            {
                webData.share.immediately = showImmediately;
            }
            return this;
        }

        /**
         * 是否显示h5的标题
         *
         * @param canShow
         * @return
         */
        public BaseBuilder<T> canShowH5Title(boolean canShow)
        {
            webData.isShowH5Title = canShow;
            return this;
        }

        /**
         * 设置是否需要共用登录态token
         *
         * @param needToken
         * @return
         */
        public BaseBuilder<T> isNeedWithToken(boolean needToken)
        {
            webData.isNeedWithToken = needToken;
            return this;
        }

        /**
         * 设置是否有主题
         *
         * @param hasTheme
         * @return
         */
        public BaseBuilder<T> hasTheme(boolean hasTheme)
        {
            webData.hasTheme = hasTheme;
            return this;
        }

        /**
         * 设置是否显示添加记录
         *
         * @param isShow
         * @return
         */
        public BaseBuilder<T> isShowAddRecord(boolean isShow)
        {
            webData.isShowAddRecord = isShow;
            return this;
        }

        /**
         * 设置是否使用原始的url地址
         *
         * @param isUse
         * @return
         */
        public BaseBuilder<T> isUseOriginalUrl(boolean isUse)
        {
            webData.isUseOriginalUrl = isUse;
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls made after build() still change the
         * object already returned.
         */
        public T build()
        {
            return webData;
        }
    }

    /**
     * Fixes T to WebViewData and passes its class so the reflective creation finds the protected
     * constructor.
     */
    public static class Builder extends BaseBuilder<WebViewData>
    {
        public Builder(WebDataType dataType, String url)
        {
            super(WebViewData.class, dataType, url);
        }
    }
}
