/*
 * Maps many response types onto a new Stock, one extension function per type. Most copy market,
 * code and name straight across, and they differ only in the source field names. A few derive
 * values instead: the duo-kong form splits one combined string, and the topic form falls back to a
 * prefixed symbol and also sets exchange.
 */
package com.brisazo.elderwand.quote.ktx

import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.BigEventDetailsData
import com.brisazo.elderwand.httpprovider.data.RelatePlate
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock
import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock
import com.brisazo.elderwand.httpprovider.data.xuangu.IOptionalStock
import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXStock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistoryData
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.httpprovider.data.xuangu.Topic
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock

fun BigEventDetailsData.toStockFromBigEvent(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun RelatePlate.toStockFromRelatePlate(): Stock {
    return Stock().also {
        // The Stock is built from the sector's own market, code and name, so it stands for the
        // plate rather than any member stock.
        it.market = sectorMarket
        it.symbol = sectorCode
        it.name = sectorName
    }
}

fun CDFTStock.toStockFromCdft(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun CMJZStock.toStockFromCmjz(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun DuoKongStock.toStockFromDuoKong(): Stock {
    return Stock().also {
        // sc holds the market as its first two characters and the symbol after them, so "sz000001"
        // gives market "sz" and symbol "000001". A string shorter than two characters makes
        // substring throw, and name is never set here.
        it.market = sc.substring(0, 2)
        it.symbol = sc.substring(2)
    }
}

fun GSZStock.toStockFromGsz(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun IOptionalStock.toStockFromOptional(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun JZJXStock.toStockFromJzjx(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun LHBSales.TopInfo.toStockFromLhbTopInfo(): Stock {
    return Stock().also {
        // The dragon-tiger types name their fields by exchange and instrument, which map to market
        // and symbol.
        it.market = exchangeID
        it.symbol = instrumentID
        it.name = instName
    }
}

fun LHBStock.toStockFromLhb(): Stock {
    return Stock().also {
        it.market = exchangeID
        it.symbol = instrumentID
        it.name = instName
    }
}

fun StrategyHistoryData.toStockFromStrategyHistory(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun StrategyStock.toStockFromStrategy(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun Topic.TopicStock.toStockFromTopic(): Stock {
    return Stock().also {
        it.market = market
        // Falls back to symbol when code is null or blank, lowercasing it and removing the
        // lowercased market prefix, so "SH600000" with market "sh" gives "600000". The result is null if
        // symbol is null.
        it.symbol = if (code.isNullOrBlank()) symbol?.toLowerCase()?.removePrefix(market.toLowerCase()) else code
        it.name = name
        // This is the only converter in this group that also copies exchange.
        it.exchange = exchange
    }
}

fun XuanGuHomeData.StockChannelDTOS.toStockFromChannel(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}

fun ZLZJStock.toStockFromZlzj(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = code
        it.name = name
    }
}
