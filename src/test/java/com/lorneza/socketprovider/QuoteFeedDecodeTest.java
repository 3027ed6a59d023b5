/*
 * Builds quote replies the way the feed sends them and runs them through ResponseConverter. The
 * tests cover a dynamic quote's derived fields, the average's fallback without volume, and null
 * for replies with no data. They also turn minute bars from running totals into per-minute values
 * and round-trip QuoteData, which rejects broken bytes. Each test builds its messages in place, so
 * none needs a server or shared state.
 */
package com.lorneza.socketprovider;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Data;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** Pushed quote frames decode into the app's quote data. */
@RunWith(RobolectricTestRunner.class)
public class QuoteFeedDecodeTest {

    /**
     * Only exchange and market are set; the decode checks need no symbol or name.
     */
    private static Stock shStock() {
        Stock stock = new Stock();
        stock.exchange = "SH";
        stock.market = "SH";
        return stock;
    }

    @Test
    public void pushedDynaFrameDecodesIntoQuotation() throws Exception {
        Service.ResponseDyna reply = Service.ResponseDyna.newBuilder()
                .setResult(Service.ServiceError.ErrServiceOK).setSub(Service.SubType.SubOn)
                .addDynaData(DynaOuterClass.Dyna.newBuilder().setLastPrice(10.5).setVolume(200)
                        .setAmount(2000).setTotStock(3).addBuyPrice(10.4)).build();
        // Wraps the reply as a pushed frame is wrapped: reply bytes in the body's msgData, request
        // and message ids in the head.
        byte[] frame = BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder().setReqID(7).setMsgID(MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna))
                .setBody(BaseProto.BaseBody.newBuilder().setMsgData(reply.toByteString())).build().toByteArray();

        // Parsing the raw bytes back means the converter sees what a socket read would yield, head
        // included.
        BaseProto.BaseMsg msg = BaseProto.BaseMsg.parseFrom(frame);
        assertEquals(MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna, msg.getHead().getMsgID());
        DynaQuotation quotation = ResponseConverter.toDynaQuotation(
                Service.ResponseDyna.parseFrom(msg.getBody().getMsgData()), shStock());

        assertEquals(10.5, quotation.lastPrice, 0);
        assertEquals(10.0, quotation.avg, 0);            // amount / volume
        assertEquals(30000.0, quotation.sharesOut, 0);   // A shares come in units of 10,000
        // The one buy price added becomes the first entry of buyPriceList.
        assertEquals(10.4, quotation.buyPriceList.get(0), 0);
    }

    @Test
    public void averageFallsBackWithoutVolumeAndEmptyRepliesGiveNull() {
        Service.ResponseDyna noVolume = Service.ResponseDyna.newBuilder()
                .addDynaData(DynaOuterClass.Dyna.newBuilder().setAveragePrice(9.9)).build();
        // Only averagePrice is set, so volume is zero and avg takes 9.9 from the reply instead of
        // amount divided by volume; a null stock is accepted.
        assertEquals(9.9, ResponseConverter.toDynaQuotation(noVolume, null).avg, 0);

        // A dyna reply with no data and an empty mmp reply both convert to null rather than to an
        // empty quote.
        assertNull(ResponseConverter.toDynaQuotation(Service.ResponseDyna.getDefaultInstance(), null));
        assertNull(ResponseConverter.toMmp(Service.ResponseMmp.getDefaultInstance()));
    }

    @Test
    public void cumulativeMinutesBecomePerMinuteWithinOneTradingDay() {
        Service.ResponseMin reply = Service.ResponseMin.newBuilder()
                .addMinData(MinOuterClass.Min.newBuilder().setTradingDay(100).setPrice(1).setVolume(10).setAmount(10))
                .addMinData(MinOuterClass.Min.newBuilder().setTradingDay(100).setPrice(2).setVolume(25).setAmount(40))
                .addMinData(MinOuterClass.Min.newBuilder().setTradingDay(200).setPrice(3).setVolume(5).setAmount(15))
                .build();
        List<FdzqQuotation> minutes = ResponseConverter.toMinQuotations(reply);

        // Second minute: volume 25 − 10 = 15, amount 40 − 10 = 30, and preClose is the first
        // minute's price, 1.
        assertEquals(15, minutes.get(1).volumn);
        assertEquals(30.0, minutes.get(1).amount, 0);
        assertEquals(1.0, minutes.get(1).preClose, 0);
        // Trading day 200 differs from 100, so its volume 5 is not reduced by the 25 before it.
        assertEquals(5, minutes.get(2).volumn);           // a new trading day starts over
    }

    @Test
    public void quoteDataRoundTripsAndRejectsBrokenBytes() throws Exception {
        Data.QuoteData data = Data.QuoteData.newBuilder()
                .addDynaData(DynaOuterClass.Dyna.newBuilder().setLastPrice(3.2))
                .addInstrumentData("SH600000").build();
        // Serialising and parsing again must give an equal message, repeated fields included.
        assertEquals(data, Data.QuoteData.parseFrom(data.toByteArray()));
        assertEquals("quote.QuoteData", data.getDescriptorForType().getFullName());
        try {
            // These bytes are expected to fail to parse; fail() runs only if they are accepted.
            Data.QuoteData.parseFrom(new byte[]{0x0a, 0x05, 0x01});
            fail();
        } catch (InvalidProtocolBufferException expected) {
        }
    }
}
