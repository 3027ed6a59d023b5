package localserver;

import com.belromex.domain.DomainManager;
import com.belromex.domain.Environment2;
import com.belromex.retrofit2.ApiFactory;
import com.brisazo.data.user.TokenData;
import com.brisazo.vision.vsnapp.me.UserHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server stand-in for one test and points the environment switch (test environment)
 * and the API factory at it. A module registers its domains once per process, and the tests share
 * one, so a second registration's "already registered" is expected.
 */
public final class LocalServerRule extends ExternalResource {

    private final Runnable registerDomains;

    public LocalServerRule(Runnable registerDomains) {
        this.registerDomains = registerDomains;
    }

    @Override
    protected void before() throws Throwable {
        server = LocalServer.start(0, 0, 0, 0);
        DomainManager.init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV);
        try {
            registerDomains.run();
        } catch (IllegalStateException registeredByAnotherTest) {
            // registered once per process
        }
        DomainManager.setLocalServer(server.httpUrl());
        ApiFactory.getInstance().clearServices();
        // a visitor session, as the app's start leaves one: without a token the app's requests wait for one
        UserHelper.INSTANCE.saveTokenData(new TokenData("visitor", "visitor"));
    }

    private LocalServer server;

    @Override
    protected void after() {
        DomainManager.setLocalServer(null);
        ApiFactory.getInstance().clearServices();
        try {
            server.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
