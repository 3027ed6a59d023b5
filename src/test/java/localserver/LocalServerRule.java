package localserver;

import android.view.animation.AnimationUtils;

import com.belromex.domain.DomainManager;
import com.belromex.domain.Environment2;
import com.belromex.domain.PageDomainRegistry;
import com.belromex.domain.ServerDomainRegistry;
import com.belromex.imclient.api.IMClient;
import com.belromex.mqttprovider.LiveConnectionManager;
import com.belromex.retrofit2.ApiFactory;
import com.brisazo.data.user.TokenData;
import com.brisazo.elderwand.domainconfig.JgdyViewHolderFactory;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.vision.vsnapp.AppGlobalMessageListener;
import com.brisazo.vision.vsnapp.InitHelper;
import com.brisazo.vision.vsnapp.live.LiveMqttHelper;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.message.IMClientProxy;
import com.brisazo.vision.vsnapp.support.upload.OssUploader;
import com.lorneza.httpprovider.HttpProvider;
import com.lorneza.socketprovider.SocketManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Starts the server stand-in for one test and points the environment switch (test environment)
 * and the API factory at it. A module registers its domains once per process, and the tests share
 * one, so a second registration's "already registered" is expected; the domains that the rule
 * registered are dropped after the test, so that the app registers them itself in a later test, as
 * in a fresh process (the test environment refuses a second registration).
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
        Set<String> pages = new HashSet<>(factories(PageDomainRegistry.INSTANCE).keySet());
        Set<String> servers = new HashSet<>(factories(ServerDomainRegistry.INSTANCE).keySet());
        try {
            registerDomains.run();
        } catch (IllegalStateException registeredByAnotherTest) {
            // registered once per process
        }
        addedPages = new HashSet<>(factories(PageDomainRegistry.INSTANCE).keySet());
        addedPages.removeAll(pages);
        addedServers = new HashSet<>(factories(ServerDomainRegistry.INSTANCE).keySet());
        addedServers.removeAll(servers);
        DomainManager.setLocalServer(server.httpUrl());
        DomainManager.setLocalPorts(Map.of(LocalServer.APP_QUOTE_PORT, server.quotePort, LocalServer.APP_IM_PORT, server.imPort,
                LocalServer.APP_MQTT_PORT, server.mqttPort));
        // the API clients, cached ones too, are made again at this server, as the environment switch does
        ApiFactory.getInstance().clearServices();
        ServiceProvider.reset();
        HttpProvider.reset();
        // a visitor session, as the app's start leaves one: without a token the app's requests wait for one
        UserHelper.INSTANCE.saveTokenData(new TokenData("visitor", "visitor"));
        // and no user of an earlier test
        UserHelper.INSTANCE.clearUser();
        // an earlier test's app start left the MQTT session at that test's broker: it is made again
        // at this one, as the environment switch does (TestActivity.resetSession), with none of
        // the earlier user's app topics, as in a fresh process
        if (InitHelper.INSTANCE.isStartupDone()) {
            AppGlobalMessageListener.INSTANCE.releaseSubscriptions();
            LiveMqttHelper.INSTANCE.initMqtt(RuntimeEnvironment.getApplication());
            InitHelper.INSTANCE.initMqtt();
        }
    }

    private static Map<String, ?> factories(Object registry) throws ReflectiveOperationException {
        Field field = registry.getClass().getDeclaredField("factories");
        field.setAccessible(true);
        return (Map<String, ?>) field.get(registry);
    }

    private LocalServer server;

    /** The REST stand-in of this test, for what the app posted to it. */
    public ApiServer api() {
        return server.api;
    }

    /**
     * The server's message on the MQTT broker of this test, once the app has subscribed to its topic: the broker
     * routes a message before it keeps it as retained, so one sent while the subscription is made could miss both.
     * A retained one also reaches a subscription made after it.
     */
    public void publish(String topic, String message, boolean retained) throws MqttException, InterruptedException {
        AppScreen.waitFor(() -> server.subscribed.contains(topic));
        MqttClient pub = new MqttClient(DomainManager.getServerDomain(JgdyViewHolderFactory.MQTT), "server", new MemoryPersistence());
        pub.connect();
        pub.publish(topic, message.getBytes(StandardCharsets.UTF_8), 1, retained);
        pub.disconnect();
    }

    private Set<String> addedPages;
    private Set<String> addedServers;

    @Override
    protected void after() {
        try {
            factories(PageDomainRegistry.INSTANCE).keySet().removeAll(addedPages);
            factories(ServerDomainRegistry.INSTANCE).keySet().removeAll(addedServers);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // this test's MQTT session ends with its broker, so that it does not reconnect to a later
        // test's broker; a connect still queued has no client to disconnect yet
        try {
            LiveConnectionManager.Companion.getInstance().stopConnection();
        } catch (NullPointerException neverConnected) {
            // dropped: the queued connect fails at the closed broker
        }
        // the quote feed's lines end with this feed, so that none reconnects to the app's own hosts
        SocketManager.getFdInstance().disconnect();
        SocketManager.getTdInstance().disconnect();
        // the IM line ends with this test's server too, and its room subscription with it, as the
        // line's close callback does (posted to the main looper, which the next test starts empty)
        IMClient.getInstance().closeConnect();
        IMClientProxy.INSTANCE.close();
        // the upload client holds this test's server as its endpoint: none is left for the next test,
        // which makes its own at its own server as a fresh process does
        ReflectionHelpers.setStaticField(OssUploader.class, "client", null);
        // the login's requests end with this test's server too, so that none still retrying reports its
        // failure into a later test
        LoginHelper.INSTANCE.disposeAll();
        // the animation clock keeps the last time it reported, while the next test's clock starts again
        // near zero: a scroll it animates would never end and would take the first tap, so the next test
        // starts with a fresh clock as a fresh process does
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(AnimationUtils.class, "sAnimationState")).remove();
        DomainManager.setLocalServer(null);
        DomainManager.setLocalPorts(Collections.emptyMap());
        ApiFactory.getInstance().clearServices();
        ServiceProvider.reset();
        HttpProvider.reset();
        try {
            server.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
