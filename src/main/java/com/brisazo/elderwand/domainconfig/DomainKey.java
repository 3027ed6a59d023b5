/*
 * Every constant returns the same KEY from domainKey, so one page is told from another only by its
 * constant's name.
 */
package com.brisazo.elderwand.domainconfig;

import com.belromex.domain.PageDomainType;

/**
 * Keys of the quote module's page addresses; DomainUrlConfig holds their URLs per environment.
 */
public enum DomainKey implements PageDomainType {
    /**
     * The constants carry no data, so name() and ordinal() are all that identify each one.
     */
    ACTIVITY_MAIN,
    ASTOCK_ANNOUCEMENT,
    ASTOCK_FUND,
    ASTOCK_INTRODUCTION,
    ASTOCK_NEWS,
    AUTHOR_STATISTIC,
    DYJX_HELP,
    GUESS_STOCK,
    HK_US_INDEX_STOCK_NEWS,
    HK_US_STOCK_NEWS,
    INVESTMENT_COLLEGE_HOME_PAGE,
    MARKET_SYS_ALARM,
    NOTICE_TEACHING,
    SELECT_STOCK_EXAMINE,
    SHARE_CDFT,
    SHARE_DZJY,
    SHARE_LHB,
    SHARE_STOCK_DETAIL,
    SHARE_ZLZJ,
    STOCKS,
    STOCK_EXAMINE,
    STOCK_FINACE,
    STOCK_INFO,
    STOCK_NEWS,
    STOCK_OPTIONAL,
    STOCK_REPORT,
    STOCK_REPORTS_DETAIL,
    STOCK_SYS_ALARM,
    TD_TRADE_RULES,
    VIDEO_PREVIEW,
    VIDEO_STATISTIC,
    XWKPX,
    ZLZJZZ_HELP;

    /**
     * Shared by all constants; changing it changes the key that every page of this enum reports.
     */
    public static final String KEY = "elderwand_page_domain_key";

    @Override
    public String domainKey() {
        return KEY;
    }
}
