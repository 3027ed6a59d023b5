/*
 * Answers three trade keys for the router by calling getters of TradeModuleImpl; no key reads any
 * arguments.
 */
package com.brisazo.vision.vsnapp.support.router;

import com.brisazo.router.core.IModule;

public final class Router_TradeModuleImpl extends TradeModuleImpl implements IModule {
    public Router_TradeModuleImpl() {
    }

    @Override
    public final boolean contains(String actionPath) {
        String str = actionPath;
        if ("tradeUrl".equals(str)) {
            return true;
        } else if ("hkOrUSOpenAccountUrl".equals(str)) {
            return true;
        } else if ("tdOpenAccountUrl".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object invoke(String actionPath, Object... args) {
        String str = actionPath;
        // "tradeUrl" returns getTradeSession, "hkOrUSOpenAccountUrl" returns getTradeAccount and
        // "tdOpenAccountUrl" returns getTradeUserId, each unchanged.
        if ("tradeUrl".equals(str)) {
            return getTradeSession();
        } else if ("hkOrUSOpenAccountUrl".equals(str)) {
            return getTradeAccount();
        } else if (!"tdOpenAccountUrl".equals(str)) {
            return null;
        } else {
            return getTradeUserId();
        }
    }
}
