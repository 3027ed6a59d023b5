/*
 * Logs the request, then hands the schema string to Router.openUrl with the given context.
 */
package com.brisazo.elderwand.quote.support.webview;

import android.content.Context;

import com.brisazo.elderwand.navigation.Router;
import com.belromex.logutil.LogUtil;

public class SchemaNavigator {
    public static void navigate(SchemaNavigation navi, Context ctx){
        LogUtil.debug("Navigator","navigate: "+navi);
        Router.openUrl(ctx,navi.schema);
    }
}
