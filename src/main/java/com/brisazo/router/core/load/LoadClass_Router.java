/*
 * Registers seven route module implementations from the visionapp router package with Router,
 * once, when this class is first initialized. Each interface is paired with its generated Router_
 * implementation, and the interface class object supplies the key.
 */
package com.brisazo.router.core.load;

import com.brisazo.router.core.Router;
import com.brisazo.visionapp.router.AppActionModule;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.brisazo.visionapp.router.EnvModule;
import com.brisazo.visionapp.router.ErrorModule;
import com.brisazo.visionapp.router.FragmentModule;
import com.brisazo.visionapp.router.Router_AppActionModule;
import com.brisazo.visionapp.router.Router_AppNavigationModule;
import com.brisazo.visionapp.router.Router_EnvModule;
import com.brisazo.visionapp.router.Router_ErrorModule;
import com.brisazo.visionapp.router.Router_FragmentModule;
import com.brisazo.visionapp.router.Router_TradeModule;
import com.brisazo.visionapp.router.Router_UserModule;
import com.brisazo.visionapp.router.TradeModule;
import com.brisazo.visionapp.router.UserModule;

/**
 * 在类加载时注册路由类
 * */
public final class LoadClass_Router {

    static {
       // Keys are fully qualified names from com.brisazo.visionapp.router. Other loaders register
       // interfaces with the same simple names, and the package keeps the keys apart. Modules
       // only, with no app-init or broadcast.
       Router.registerModule(AppActionModule.class.getName(),Router_AppActionModule.class);
       // Because the key follows the interface's package and name, moving or renaming an interface
       // changes the key without any change here.
       Router.registerModule(AppNavigationModule.class.getName(),Router_AppNavigationModule.class);
       Router.registerModule(EnvModule.class.getName(),Router_EnvModule.class);
       Router.registerModule(ErrorModule.class.getName(),Router_ErrorModule.class);
       Router.registerModule(FragmentModule.class.getName(),Router_FragmentModule.class);
       Router.registerModule(TradeModule.class.getName(),Router_TradeModule.class);
       Router.registerModule(UserModule.class.getName(),Router_UserModule.class);
    }
}
