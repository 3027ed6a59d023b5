package com.brisazo.visionapp.router;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;
import com.brisazo.router.core.RouterConfig;
import com.brisazo.router.core.load.LoadClass_Router;
import com.brisazo.vision.vsnapp.support.router.Router_EnvModuleImpl;
import com.brisazo.vision.vsnapp.support.router.Router_UserModuleImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The quote module asks the app through the router: a module's generated class calls the
 * provider registered under the module's key with the key the provider exports.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterModuleTest {

    /** Answers the "user" keys as the app's user module exports them. */
    public static final class UserProvider implements IModule {
        @Override
        public boolean contains(String method) {
            return "userId".equals(method) || "nickname".equals(method) || "isVisitor".equals(method);
        }

        @Override
        public Object invoke(String method, Object... args) {
            if ("userId".equals(method)) return "10086";
            if ("nickname".equals(method)) return "Lin";
            if ("isVisitor".equals(method)) return Boolean.FALSE;
            return null;
        }
    }

    @Before
    public void setUp() {
        Router.getInstance().init(RuntimeEnvironment.getApplication(),
                new RouterConfig.Builder().addClass(LoadClass_Router.class).build());
    }

    /** Exports nothing, as when no app has registered the "env" module. */
    public static final class NoProvider implements IModule {
        @Override
        public boolean contains(String method) {
            return false;
        }

        @Override
        public Object invoke(String method, Object... args) {
            return null;
        }
    }

    /** The router is process-wide: the tests after this one ask the app's own modules. */
    @After
    public void restoreTheAppsModules() {
        Router.registerModule("user", Router_UserModuleImpl.class);
        Router.registerModule("env", Router_EnvModuleImpl.class);
    }

    @Test
    public void userModuleReadsTheKeysItsProviderExports() {
        Router.registerModule("user", UserProvider.class);
        UserModule user = UserModule.Companion.getModule();
        assertEquals("10086", user.getUserId());
        assertEquals("Lin", user.getUserName());
        assertFalse(user.isBanned());
    }

    @Test
    public void envModuleFallsBackToItsDefaultsWithoutProvider() {
        // an earlier test of the process may have started the app's router with its "env" provider
        Router.registerModule("env", NoProvider.class);
        EnvModule env = EnvModule.Companion.getModule();
        assertEquals("", env.getEnvVersion());
        assertFalse(env.isMockEnabled());
        assertTrue(env instanceof Router_EnvModule);
    }
}
