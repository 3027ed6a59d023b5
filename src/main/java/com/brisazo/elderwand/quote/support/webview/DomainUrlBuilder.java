/*
 * Builds a page URL by joining the domain that DomainManager returns for a key with the route's
 * path, with no separator added between them.
 */
package com.brisazo.elderwand.quote.support.webview;

import com.brisazo.elderwand.domainconfig.DomainKey;
import com.brisazo.elderwand.domainconfig.PageRoute;
import com.belromex.domain.DomainManager;

/**
 * <p>
 * 使用方法静态工厂生成url
 */
public class DomainUrlBuilder {
    public static String buildUrl(DomainKey domainKey, PageRoute pageRoute) {
        StringBuffer buffer = new StringBuffer(DomainManager.getPageDomain(domainKey));
        buffer.append(pageRoute.path);
        return buffer.toString();
    }
}
