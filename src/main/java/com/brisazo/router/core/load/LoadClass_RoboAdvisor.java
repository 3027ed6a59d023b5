/*
 * Registers four robo-advisor route modules, one application-init class and one broadcast class
 * with Router in a single static block. The block runs once, when this class is first initialized.
 * Module keys are the fully qualified names of the roboadvisor router interfaces, so they stay
 * apart from same-named interfaces that other loaders register.
 */
package com.brisazo.router.core.load;

import com.brisazo.roboadvisor.router.AppActionModule;
import com.brisazo.roboadvisor.router.AppNavigationModule;
import com.brisazo.roboadvisor.router.EnvModule;
import com.brisazo.roboadvisor.router.Router_AppActionModule;
import com.brisazo.roboadvisor.router.Router_AppNavigationModule;
import com.brisazo.roboadvisor.router.Router_EnvModule;
import com.brisazo.roboadvisor.router.Router_UserModule;
import com.brisazo.roboadvisor.router.UserModule;
import com.brisazo.router.core.Router;
import com.brisazo.router.core.Router_ApplicationInit_RoboAdvisor;
import com.brisazo.router.core.Router_Broadcast_RoboAdvisor;

/**
 * 在类加载时注册路由类
 * */
public final class LoadClass_RoboAdvisor {

    static {
       // Each key comes from getName(), so renaming or moving an interface changes the key that it
       // is stored under.
       Router.registerModule(AppActionModule.class.getName(),Router_AppActionModule.class);
       Router.registerModule(AppNavigationModule.class.getName(),Router_AppNavigationModule.class);
       Router.registerModule(EnvModule.class.getName(),Router_EnvModule.class);
       Router.registerModule(UserModule.class.getName(),Router_UserModule.class);
       // The init and broadcast classes are registered only after the four modules.
       Router.registerAppInit(Router_ApplicationInit_RoboAdvisor.class);
       Router.registerBroadcast(Router_Broadcast_RoboAdvisor.class);
    }
}
