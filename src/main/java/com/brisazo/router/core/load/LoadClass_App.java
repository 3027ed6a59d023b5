/*
 * Registers seven route module implementations with Router under short string keys such as "user"
 * and "trade". The static block runs once per class loader, and only when this class is first
 * initialized. Lookups must use these exact strings, which differ from the fully qualified names
 * that the other loaders use as keys.
 */
package com.brisazo.router.core.load;

import com.brisazo.router.core.Router;
import com.brisazo.vision.vsnapp.support.router.Router_AppActionModuleImpl;
import com.brisazo.vision.vsnapp.support.router.Router_AppNavigationModuleImpl;
import com.brisazo.vision.vsnapp.support.router.Router_EnvModuleImpl;
import com.brisazo.vision.vsnapp.support.router.Router_ErrorModuleImpl;
import com.brisazo.vision.vsnapp.support.router.Router_FragmentModuleImpl;
import com.brisazo.vision.vsnapp.support.router.Router_TradeModuleImpl;
import com.brisazo.vision.vsnapp.support.router.Router_UserModuleImpl;

/**
 * 在类加载时注册路由类
 * */
public final class LoadClass_App {

    static {
       Router.registerModule("app_action",Router_AppActionModuleImpl.class);
       Router.registerModule("navigation_app",Router_AppNavigationModuleImpl.class);
       Router.registerModule("env",Router_EnvModuleImpl.class);
       Router.registerModule("error",Router_ErrorModuleImpl.class);
       Router.registerModule("app_fragment",Router_FragmentModuleImpl.class);
       Router.registerModule("trade",Router_TradeModuleImpl.class);
       Router.registerModule("user",Router_UserModuleImpl.class);
    }
}
