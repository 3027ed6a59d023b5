/*
 * Registers four simulated-trading route modules with Router, then its application-init and
 * broadcast classes. This runs once, when this class is first initialized. It follows the same
 * pattern as the robo-advisor loader, with interfaces from another package, so the keys do not
 * collide.
 */
package com.brisazo.router.core.load;

import com.brisazo.router.core.Router;
import com.brisazo.router.core.Router_ApplicationInit_SimulatedTrade;
import com.brisazo.router.core.Router_Broadcast_SimulatedTrade;
import com.belromex.simulated.trading.router.AppActionModule;
import com.belromex.simulated.trading.router.AppNavigationModule;
import com.belromex.simulated.trading.router.EnvModule;
import com.belromex.simulated.trading.router.Router_AppActionModule;
import com.belromex.simulated.trading.router.Router_AppNavigationModule;
import com.belromex.simulated.trading.router.Router_EnvModule;
import com.belromex.simulated.trading.router.Router_UserModule;
import com.belromex.simulated.trading.router.UserModule;

/**
 * 在类加载时注册路由类
 * */
public final class LoadClass_SimulatedTrade {

    static {
       // Modules from com.belromex.simulated.trading.router are keyed by fully qualified interface
       // name, so they cannot clash with same-named interfaces elsewhere.
       Router.registerModule(AppActionModule.class.getName(),Router_AppActionModule.class);
       Router.registerModule(AppNavigationModule.class.getName(),Router_AppNavigationModule.class);
       Router.registerModule(EnvModule.class.getName(),Router_EnvModule.class);
       Router.registerModule(UserModule.class.getName(),Router_UserModule.class);
       // These two registrations take a class only and no key, unlike the module calls above.
       Router.registerAppInit(Router_ApplicationInit_SimulatedTrade.class);
       Router.registerBroadcast(Router_Broadcast_SimulatedTrade.class);
    }
}
