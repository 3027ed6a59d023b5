/*
 * Maps each API key constant from JgdyViewHolderFactory to a base address, with one fixed table
 * for each environment. createDomainMap picks the table from the environment string, compared
 * without regard to case, and getKey identifies this factory by DOMAIN_KEY. The three maps are
 * static and built once when the class loads, and every instance shares them. Each call returns
 * the same map object, so a change made through one result shows up in every later call for that
 * environment.
 */
package com.brisazo.elderwand.domainconfig;

import android.content.Context;

import com.belromex.domain.ApiMethod;
import com.belromex.domain.Environment2;
import com.belromex.domain.ServerDomainFactory;

import java.util.HashMap;
import java.util.Map;

public class ServerDomainConfig extends ServerDomainFactory {

    /**
     * Production table. The double-brace initializer creates an anonymous HashMap subclass and
     * fills it in its instance initializer. Every HTTP entry ends in '/', which Retrofit requires
     * of a base URL, so relative endpoint paths append to it.
     */
    private static Map<ApiMethod, String> productionUrls = new HashMap<ApiMethod, String>() {{
        // The MQTT entry is a tcp address with port 1883, not an HTTP base.
        put(JgdyViewHolderFactory.MQTT, "tcp://mqtt.app-server.example:1883");

        //http域名
        put(JgdyViewHolderFactory.SINA_TOUZI, "http://touzi.sina.com.cn/");

        put(JgdyViewHolderFactory.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        put(JgdyViewHolderFactory.YWA_SINA_PROXY, "https://api.app-server.example/api/brisazo-sina-proxy/");
        put(JgdyViewHolderFactory.XLTG_STOCK, "https://api.app-server.example/api/brisazo-migrate-finance-service/");


        put(JgdyViewHolderFactory.TRADE, "https://trade.broker-api.example/");
        put(JgdyViewHolderFactory.GGT_USER, "https://gateway.stock-app.example/");
        put(JgdyViewHolderFactory.GGT, "https://gateway.stock-app.example/");
        put(JgdyViewHolderFactory.GGT_MESSAGE, "https://gateway.stock-app.example/");
        put(JgdyViewHolderFactory.XLGG_MESSAGE, "https://gateway.stock-app.example/gmg-app/");
        put(JgdyViewHolderFactory.XLGG_BAINVEST, "https://gateway.stock-app.example/gmg-app/");
        put(JgdyViewHolderFactory.SIM_KLINE, "https://kline.sim-service.example/");
        // EWD_USER is the bare /api/ root, while EWD_UPLOAD uses the same ultron-service path as
        // BRISAZO_ULTRON_SERVICE.
        put(JgdyViewHolderFactory.EWD_USER, "https://api.app-server.example/api/");
        put(JgdyViewHolderFactory.EWD_UPLOAD, "https://api.app-server.example/api/brisazo-ultron-service/");

        put(JgdyViewHolderFactory.BRISAZO_ULTRON_SERVICE, "https://api.app-server.example/api/brisazo-ultron-service/");
        put(JgdyViewHolderFactory.BRISAZO_VOICE_SERVICE, "https://api.app-server.example/api/brisazo-voice-service/");
        put(JgdyViewHolderFactory.BRISAZO_ASR_SERVICE, "https://api.app-server.example/api/brisazo-asr-service/");
        put(JgdyViewHolderFactory.BRISAZO_OPTIONAL_SERVICE, "https://api.app-server.example/api/brisazo-optional-service/");
        // BDDWZ points to the public Weibo API in every environment, and ApiClientFactory adds no
        // signing interceptor for this key.
        put(JgdyViewHolderFactory.BDDWZ, "https://api.weibo.com/");

        put(JgdyViewHolderFactory.JDS_AIGW, "https://aigw.research-gateway.example/");

        put(JgdyViewHolderFactory.BRISAZO_STOCK, "https://api.app-server.example/api/gp-stock/");
        put(JgdyViewHolderFactory.BRISAZO_GP_ACTIVITY, "https://api.app-server.example/api/gp-activities/");

    }};

    /**
     * Development table. It holds the same 22 keys as the other two tables, so a key added to one
     * table must be added to all three, or the map returned for the other environments has no
     * entry for it.
     */
    private static Map<ApiMethod, String> developmentUrls = new HashMap<ApiMethod, String>() {{
        put(JgdyViewHolderFactory.MQTT, "tcp://dev-mqtt.app-server.example:1883");

        //http域名
        put(JgdyViewHolderFactory.SINA_TOUZI, "http://touzi.sina.com.cn/");
        put(JgdyViewHolderFactory.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        put(JgdyViewHolderFactory.YWA_SINA_PROXY, "https://dev-api.app-server.example/api/brisazo-sina-proxy/");
        put(JgdyViewHolderFactory.XLTG_STOCK, "https://dev-api.app-server.example/api/brisazo-migrate-finance-service/");


        put(JgdyViewHolderFactory.TRADE, "https://dev-trade.broker-api.example/");
        // GGT_USER, GGT_MESSAGE and the two XLGG keys use the dev gateway over plain http. The
        // XLGG keys get separate gmg-message/ and gmg-bainvest/ paths here instead of sharing
        // gmg-app/.
        put(JgdyViewHolderFactory.GGT_USER, "http://dev-gateway.stock-app.example/");
        put(JgdyViewHolderFactory.GGT, "https://gateway.stock-app.example/");
        put(JgdyViewHolderFactory.GGT_MESSAGE, "http://dev-gateway.stock-app.example/");
        put(JgdyViewHolderFactory.XLGG_MESSAGE, "http://dev-gateway.stock-app.example/gmg-message/");
        put(JgdyViewHolderFactory.XLGG_BAINVEST, "http://dev-gateway.stock-app.example/gmg-bainvest/");
        // SIM_KLINE uses the same host in all three tables.
        put(JgdyViewHolderFactory.SIM_KLINE, "https://kline.sim-service.example/");
        put(JgdyViewHolderFactory.EWD_USER, "https://dev-api.app-server.example/api/");
        put(JgdyViewHolderFactory.EWD_UPLOAD, "https://dev-api.app-server.example/api/brisazo-ultron-service/");


        put(JgdyViewHolderFactory.BRISAZO_ULTRON_SERVICE, "https://dev-api.app-server.example/api/brisazo-ultron-service/");
        put(JgdyViewHolderFactory.BRISAZO_VOICE_SERVICE, "https://dev-api.app-server.example/api/brisazo-voice-service/");
        put(JgdyViewHolderFactory.BRISAZO_ASR_SERVICE, "https://dev-api.app-server.example/api/brisazo-asr-service/");
        put(JgdyViewHolderFactory.BRISAZO_OPTIONAL_SERVICE, "https://dev-api.app-server.example/api/brisazo-optional-service/");
        put(JgdyViewHolderFactory.BDDWZ, "https://api.weibo.com/");


        // JDS_AIGW switches to the test- host only in this table.
        put(JgdyViewHolderFactory.JDS_AIGW, "https://test-aigw.research-gateway.example/");

        put(JgdyViewHolderFactory.BRISAZO_STOCK, "https://dev-api.app-server.example/api/gp-stock/");
        put(JgdyViewHolderFactory.BRISAZO_GP_ACTIVITY, "https://dev-api.app-server.example/api/gp-activities/");

    }};

    /**
     * Pre-production table. It reuses the production hosts and differs from production only for
     * EWD_UPLOAD, BRISAZO_ULTRON_SERVICE, BRISAZO_STOCK and BRISAZO_GP_ACTIVITY, whose paths carry
     * a -staging suffix.
     */
    private static Map<ApiMethod, String> stagingUrls = new HashMap<ApiMethod, String>() {{
        put(JgdyViewHolderFactory.MQTT, "tcp://mqtt.app-server.example:1883");

        //http域名
        put(JgdyViewHolderFactory.SINA_TOUZI, "http://touzi.sina.com.cn/");

        put(JgdyViewHolderFactory.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        put(JgdyViewHolderFactory.YWA_SINA_PROXY, "https://api.app-server.example/api/brisazo-sina-proxy/");
        put(JgdyViewHolderFactory.XLTG_STOCK, "https://api.app-server.example/api/brisazo-migrate-finance-service/");

        put(JgdyViewHolderFactory.TRADE, "https://trade.broker-api.example/");
        put(JgdyViewHolderFactory.GGT_USER, "https://gateway.stock-app.example/");
        put(JgdyViewHolderFactory.GGT, "https://gateway.stock-app.example/");
        put(JgdyViewHolderFactory.GGT_MESSAGE, "https://gateway.stock-app.example/");
        put(JgdyViewHolderFactory.XLGG_MESSAGE, "https://gateway.stock-app.example/gmg-app/");
        put(JgdyViewHolderFactory.XLGG_BAINVEST, "https://gateway.stock-app.example/gmg-app/");
        put(JgdyViewHolderFactory.SIM_KLINE, "https://kline.sim-service.example/");
        put(JgdyViewHolderFactory.EWD_USER, "https://api.app-server.example/api/");
        put(JgdyViewHolderFactory.EWD_UPLOAD, "https://api.app-server.example/api/brisazo-ultron-service-staging/");

        put(JgdyViewHolderFactory.BRISAZO_ULTRON_SERVICE, "https://api.app-server.example/api/brisazo-ultron-service-staging/");
        put(JgdyViewHolderFactory.BRISAZO_VOICE_SERVICE, "https://api.app-server.example/api/brisazo-voice-service/");
        put(JgdyViewHolderFactory.BRISAZO_ASR_SERVICE, "https://api.app-server.example/api/brisazo-asr-service/");
        put(JgdyViewHolderFactory.BRISAZO_OPTIONAL_SERVICE, "https://api.app-server.example/api/brisazo-optional-service/");
        put(JgdyViewHolderFactory.BDDWZ, "https://api.weibo.com/");
        put(JgdyViewHolderFactory.JDS_AIGW, "https://aigw.research-gateway.example/");
        put(JgdyViewHolderFactory.BRISAZO_STOCK, "https://api.app-server.example/api/gp-stock-staging/");
        put(JgdyViewHolderFactory.BRISAZO_GP_ACTIVITY, "https://api.app-server.example/api/gp-activities-staging/");

    }};

    /**
     * Returns the DOMAIN_KEY constant as this factory's key.
     */
    @Override
    public String getKey() {
        return JgdyViewHolderFactory.DOMAIN_KEY;
    }

    /**
     * Compares environment to the Environment2 constants, ignoring case. A match with
     * PRODUCTION_ENV returns productionUrls, a match with PRE_PRODUCTION_ENV returns stagingUrls,
     * and any other string falls through to developmentUrls. A null environment throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    @Override
    public Map<ApiMethod, String> createDomainMap(Context context, String environment) {
        if (environment.equalsIgnoreCase(Environment2.PRODUCTION_ENV)) {
            return productionUrls;
        } else if (environment.equalsIgnoreCase(Environment2.PRE_PRODUCTION_ENV)) {
            return stagingUrls;
        }
        return developmentUrls;
    }

}
