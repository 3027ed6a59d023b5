/*
 * Registers the quotation broadcast class with Router once, when this class is initialized; it
 * adds no modules.
 */
package com.brisazo.router.core.load;

import com.brisazo.router.core.Router;
import com.brisazo.router.core.Router_Broadcast_Quotation;

/**
 * 在类加载时注册路由类
 * */
public final class LoadClass_Quotation {

    static {
       Router.registerBroadcast(Router_Broadcast_Quotation.class);
    }
}
