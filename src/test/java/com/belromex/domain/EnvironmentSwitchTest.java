package com.belromex.domain;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.brisazo.elderwand.domainconfig.JgdyViewHolderFactory;
import com.brisazo.elderwand.domainconfig.ServerDomainConfig;
import com.brisazo.vision.httpprovider.domain.ApiUrls;
import com.brisazo.vision.httpprovider.domain.PageDomainProvider;
import com.brisazo.vision.httpprovider.domain.ServiceName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The environment switch: DomainManager.init picks each module's URL table, and the local server
 * setting points every address of that table at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSwitchTest {

    @After
    public void tearDown() {
        DomainManager.setLocalServer(null);
    }

    @Test
    public void envPicksTableAndLocalServerTakesEveryAddress() {
        // the switch's table itself, without the local server the test application starts with
        DomainManager.setLocalServer(null);
        DomainManager.init(RuntimeEnvironment.getApplication(), Environment2.PRODUCTION_ENV);
        DomainManager.initDomains(PageDomainProvider.instance,
                com.brisazo.vision.httpprovider.domain.ServerDomainConfig.INSTANCE);
        DomainManager.initServerDomains(new ServerDomainConfig());
        String prodUser = DomainManager.getServerDomain(ServiceName.USER);

        DomainManager.init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV);
        String devUser = DomainManager.getServerDomain(ServiceName.USER);
        assertEquals(false, prodUser.equals(devUser));

        DomainManager.setLocalServer("http://127.0.0.1:8123/");
        String path = devUser.replaceFirst("^https?://[^/]+", "");
        assertEquals("http://127.0.0.1:8123" + path, DomainManager.getServerDomain(ServiceName.USER));
        assertEquals(true, DomainManager.getPageDomain(ApiUrls.FEED_BACK).startsWith("http://127.0.0.1:8123/"));
        assertEquals(true, DomainManager.getDomain(JgdyViewHolderFactory.EWD_USER).startsWith("http://127.0.0.1:8123/"));
        // a tcp address keeps its scheme and port, only the host moves here
        assertEquals(true, DomainManager.getServerDomain(JgdyViewHolderFactory.MQTT).matches("tcp://127\\.0\\.0\\.1:\\d+"));
    }
}
