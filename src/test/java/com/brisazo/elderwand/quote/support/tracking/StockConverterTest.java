package com.brisazo.elderwand.quote.support.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock;
import com.lorneza.data.Stock;

import org.junit.Test;

/**
 * The converter the stock-picking lists go through: one Stock per market and code whatever row
 * type it came from, the market's case ignored, and a blank name filled from a later row.
 */
public class StockConverterTest {

    private static LHBStock lhb(String exchange, String code, String name) {
        LHBStock s = new LHBStock();
        s.exchangeID = exchange;
        s.instrumentID = code;
        s.instName = name;
        return s;
    }

    @Test
    public void rowsOfOneStockShareOneCachedStock() {
        CDFTStock cdft = new CDFTStock();
        cdft.market = "sh";
        cdft.code = "600901";
        cdft.name = "江苏租赁";

        Stock fromCdft = StockConverter.toStock(cdft);
        Stock fromLhb = StockConverter.toStock(lhb("SH", "600901", "other name"));

        assertSame(fromCdft, fromLhb);
        // the first conversion's fields stay
        assertEquals("江苏租赁", fromLhb.name);
        assertEquals("sh", fromLhb.market);
    }

    @Test
    public void blankNameIsFilledFromALaterRow() {
        Stock first = StockConverter.toStock(lhb("SZ", "000902", ""));
        assertEquals("", first.name);

        Stock second = StockConverter.convert(lhb("SZ", "000902", "新洋丰"));

        assertSame(first, second);
        assertEquals("新洋丰", second.name);
    }

    @Test
    public void otherCodesGetTheirOwnStock() {
        Stock a = StockConverter.toStock(lhb("SH", "600903", "a"));
        Stock b = StockConverter.toStock(lhb("SZ", "600903", "b"));

        assertNotSame(a, b);
        assertEquals("b", b.name);
    }
}
