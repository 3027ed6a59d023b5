/*
 * Every constant returns the same DOMAIN_KEY from domainKey, so each server is identified only by
 * its constant's name.
 */
package com.brisazo.elderwand.domainconfig;

import com.belromex.domain.ApiMethod;

/**
 * Keys of the quote module's servers; ServerDomainConfig holds their base URLs per environment.
 */
public enum JgdyViewHolderFactory implements ApiMethod {
    MQTT,
    SINA_TOUZI,
    SINA_SUGGEST,
    YWA_SINA_PROXY,
    XLTG_STOCK,
    TRADE,
    GGT_USER,
    GGT,
    GGT_MESSAGE,
    XLGG_MESSAGE,
    XLGG_BAINVEST,
    SIM_KLINE,
    EWD_USER,
    EWD_UPLOAD,
    BRISAZO_ULTRON_SERVICE,
    BRISAZO_VOICE_SERVICE,
    BRISAZO_ASR_SERVICE,
    BRISAZO_OPTIONAL_SERVICE,
    BDDWZ,
    JDS_AIGW,
    BRISAZO_STOCK,
    BRISAZO_GP_ACTIVITY;

    /**
     * Shared by all constants, and different from DomainKey.KEY, so server keys and page keys
     * report different domain keys.
     */
    public static final String DOMAIN_KEY = "elderwand_server_domain_key";

    @Override
    public String domainKey() {
        return DOMAIN_KEY;
    }
}
