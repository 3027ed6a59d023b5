/*
 * Rewrites a web page URL before it is loaded. The constructor copies the link's query into a map,
 * and the chainable methods change that map or a separate fallback map. build rewrites the query
 * before any fragment, then adds fallback pairs after the last '#', only when one exists, for
 * names not already there.
 */
package com.brisazo.elderwand.quote.support.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.visionapp.router.EnvModule;
import com.brisazo.visionapp.router.UserModule;
import com.belromex.skin.SkinConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebUrlBuilder {
    /**
     * Holds one value per name: a name repeated in the link keeps only the value getQueryParameter
     * returns, and HashMap order decides the output order.
     */
    private HashMap<String, String> queryParams = new HashMap<>();
    private HashMap<String, String> fallbackParams = new HashMap<>();
    private Uri uri;
    public WebUrlBuilder(Context ctx, String link) {
        ctx.getApplicationContext();
        // An empty link leaves uri null, so build returns null.
        if(TextUtils.isEmpty(link)){
            return ;
        }
        if (link == null || (!link.startsWith("http://") && !link.startsWith("https://"))) {
            link = "http://" + link;
        }
        this.uri = Uri.parse(link);
        Set<String> set = this.uri.getQueryParameterNames();
        if(set !=null && !set.isEmpty()){
            for (String name : set) {
                queryParams.put(name, uri.getQueryParameter(name));
            }
        }

    }

    public String build(){
        if (uri == null) {
            return null;
        }
        // The original query is dropped and rebuilt from queryParams, so values set through the
        // put methods replace the ones from the link.
        Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
        for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
            uriBuilder.appendQueryParameter(
                    queryParam.getKey(),
                    queryParam.getValue());
        }
        String ret = uriBuilder.build().toString();
        StringBuffer retBuffer = new StringBuffer(ret);

        int lastSharpIndex = retBuffer.lastIndexOf("#");
        //如果没有#字符，则返回
        if(lastSharpIndex == -1){
            return retBuffer.toString();
        }

        //如果有#，且#在最后一个?之后，则补一个?
        int lastQuestionMarkIndex = retBuffer.lastIndexOf("?");
        if(lastSharpIndex > lastQuestionMarkIndex){
            retBuffer.append("?");
        }

        //fallbackParams 不为空
        if(!fallbackParams.isEmpty()){
            for (Map.Entry<String, String> entry : fallbackParams.entrySet()) {
                // The search starts at the '#', so a name already in the fragment is kept and not
                // appended again.
                int nameIndex = retBuffer.indexOf(entry.getKey()+"=",lastSharpIndex);
                if(nameIndex == -1){
                    retBuffer.append("&"+entry.getKey()+"="+entry.getValue());
                }
            }
        }
        return retBuffer.toString();
    }



    /**
     * With overwrite false, the first value stored for a name wins.
     */
    public WebUrlBuilder putFallbackParam(String name, String value, boolean overwrite) {
        if(!overwrite && fallbackParams.containsKey(name)){
            return this;
        }

        fallbackParams.put(name, value);
        return this;
    }

    public WebUrlBuilder addAppVersion(boolean persist) {
        this.putQueryParam("appVersion", EnvModule.Companion.getModule().getEnvVersion(),persist);
        return this;
    }

    public WebUrlBuilder addEnv() {
        setQueryParam("env", QuoteManager.getInstance().debugMode ? "integration" : "production");
        return this;
    }

    /**
     * 支持往URL上拼参数，persist为true，只有当该参数在URL上存在时才做拼接，否则进行强制拼接
     */
    public WebUrlBuilder putQueryParam(String name, String value, boolean persistUrl) {
        if(persistUrl && !queryParams.containsKey(name)){
            return this;
        }
        queryParams.put(name, value);
        return this;
    }

    public WebUrlBuilder setQueryParam(String name,String value){
        queryParams.put(name,value);
        return this;
    }

    public WebUrlBuilder addTheme(SkinConfig skinConfig) {
        // Any skin other than "dark", or no skin config, gives type=light; because the fallback
        // does not overwrite, an earlier type value is kept.
        if(skinConfig != null && skinConfig.skinName.equals("dark")){
            putFallbackParam("type","dark",false);
        }else {
            putFallbackParam("type","light",false);
        }
        return this;
    }

    public WebUrlBuilder addToken() {
        setQueryParam("token", UserModule.Companion.getModule().getUserToken());
        return this;
    }

    public WebUrlBuilder addUid() {
        queryParams.put("uid", UserModule.Companion.getModule().getUserId());
        return this;
    }
}
