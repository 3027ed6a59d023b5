package com.brisazo.vision.vsnapp.chat.groupchat;

import static org.junit.Assert.assertEquals;

import com.belromex.domain.DomainManager;
import com.belromex.domain.Environment2;
import com.brisazo.vision.vsnapp.chat.groupchat.config.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group chat's IM socket goes to the host the environment switch gives, never a fixed one. */
@RunWith(RobolectricTestRunner.class)
public class ImHostTest {

    @After
    public void tearDown() {
        DomainManager.setLocalServer(null);
    }

    @Test
    public void imHostFollowsTheEnvironmentSwitch() {
        // the switch's table itself, without the local server the test application starts with
        DomainManager.setLocalServer(null);
        DomainManager.init(RuntimeEnvironment.getApplication(), Environment2.PRODUCTION_ENV);
        assertEquals("app-api3.backend.example", ApiConfig.getInstance().getHost());

        DomainManager.setLocalServer("http://127.0.0.1:8123/");
        assertEquals("127.0.0.1", ApiConfig.getInstance().getHost());
    }
}
