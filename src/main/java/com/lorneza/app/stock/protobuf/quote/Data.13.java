package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.ByteString;

import java.util.List;

public final class Data {

    public static final class QuoteData extends com.google.protobuf.GeneratedMessageV3
            implements QuoteDataOrBuilder {
        /**
         * Marked deprecated but still used by the builder's mergeFrom below, so it cannot be
         * removed while that method reads through it.
         */
        @java.lang.Deprecated
        public static final com.google.protobuf.Parser<QuoteData> PARSER;


        static {
            // One shared parser builds every QuoteData read from a stream; it returns messages
            // without checking that required fields are set, which is what lets mergeFrom accept
            // partial input.
            PARSER = new com.google.protobuf.AbstractParser<QuoteData>() {
                @java.lang.Override
                public QuoteData parsePartialFrom(
                        com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    // Each parse constructs a new message straight from the stream, so no parsed
                    // state is shared between calls.
                    return new QuoteData(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
                implements QuoteDataOrBuilder {


            @java.lang.Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Starts null so that the finally block merges nothing when parsing fails before
                // any partial message exists.
                QuoteData parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // A malformed stream still yields whatever fields were read before the error,
                    // and that partial message is kept here so the finally block can merge it into
                    // this builder.
                    parsedMessage = (QuoteData) e.getUnfinishedMessage();
                    // The parse error is rethrown as the underlying IOException when one caused
                    // it, so callers see the original I/O failure rather than the protobuf
                    // wrapper.
                    throw e.unwrapIOException();
                } finally {
                    // Merging runs on both success and failure, so after a bad stream the builder
                    // holds every field parsed up to the error and the caller still gets the
                    // exception.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                // Returns this builder so calls can be chained; the builder is only reached here
                // when parsing raised no exception.
                return this;
            }

        }
    }

    /**
     * Read view shared by QuoteData and its Builder. Each repeated field comes as an indexed
     * getter, a count, a list and OrBuilder views; index arguments must lie in 0 to count minus
     * one.
     */
    public interface QuoteDataOrBuilder extends
            com.google.protobuf.MessageOrBuilder {
        AuthOuterClass.Auth getAuthData(int index);

        int getAuthDataCount();

        List<AuthOuterClass.Auth> getAuthDataList();

        AuthOuterClass.AuthOrBuilder getAuthDataOrBuilder(int index);

        List<? extends AuthOuterClass.AuthOrBuilder> getAuthDataOrBuilderList();

        Capitalflow.CapitalFlow getCapitalFlowData(int index);

        int getCapitalFlowDataCount();

        List<Capitalflow.CapitalFlow> getCapitalFlowDataList();

        Capitalflow.CapitalFlowOrBuilder getCapitalFlowDataOrBuilder(int index);

        List<? extends Capitalflow.CapitalFlowOrBuilder> getCapitalFlowDataOrBuilderList();

        DynaOuterClass.Dyna getDynaData(int index);

        int getDynaDataCount();

        List<DynaOuterClass.Dyna> getDynaDataList();

        DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(int index);

        List<? extends DynaOuterClass.DynaOrBuilder> getDynaDataOrBuilderList();

        Klineindicat.IndicatHL getHLData(int index);

        int getHLDataCount();

        List<Klineindicat.IndicatHL> getHLDataList();

        Klineindicat.IndicatHLOrBuilder getHLDataOrBuilder(int index);

        List<? extends Klineindicat.IndicatHLOrBuilder> getHLDataOrBuilderList();

        Klineindicat.KlineIndicat getIndicatData(int index);

        int getIndicatDataCount();

        List<Klineindicat.KlineIndicat> getIndicatDataList();

        Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(int index);

        List<? extends Klineindicat.KlineIndicatOrBuilder> getIndicatDataOrBuilderList();

        /**
         * IndicatStatisticdata is the one singular message field; check hasIndicatStatisticdata
         * first to tell an unset field from one that is set but empty.
         */
        Klineindicat.IndicatStatistic getIndicatStatisticdata();

        Klineindicat.IndicatStatisticOrBuilder getIndicatStatisticdataOrBuilder();

        Inststatus.InstStatus getInstStatusData(int index);

        int getInstStatusDataCount();

        List<Inststatus.InstStatus> getInstStatusDataList();

        Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(int index);

        List<? extends Inststatus.InstStatusOrBuilder> getInstStatusDataOrBuilderList();

        /**
         * InstrumentData is a repeated string field, so it has a bytes accessor in place of
         * OrBuilder views.
         */
        String getInstrumentData(int index);

        /**
         * Gives the raw bytes of the entry at the given index, which avoids building a String when
         * only the bytes are needed.
         */
        ByteString getInstrumentDataBytes(int index);

        int getInstrumentDataCount();

        List<String> getInstrumentDataList();

        KlineOuterClass.Kline getKlineData(int index);

        int getKlineDataCount();

        List<KlineOuterClass.Kline> getKlineDataList();

        KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(int index);

        List<? extends KlineOuterClass.KlineOrBuilder> getKlineDataOrBuilderList();

        Level2OuterClass.Level2 getLevel2Data(int index);

        int getLevel2DataCount();

        List<Level2OuterClass.Level2> getLevel2DataList();

        Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(int index);

        List<? extends Level2OuterClass.Level2OrBuilder> getLevel2DataOrBuilderList();

        KlineOuterClass.LongPeriodKline getLongPeriodKlineData(int index);

        int getLongPeriodKlineDataCount();

        List<KlineOuterClass.LongPeriodKline> getLongPeriodKlineDataList();

        KlineOuterClass.LongPeriodKlineOrBuilder getLongPeriodKlineDataOrBuilder(int index);

        List<? extends KlineOuterClass.LongPeriodKlineOrBuilder> getLongPeriodKlineDataOrBuilderList();

        Klineindicat.LuoPanIndicat getLuoPanData(int index);

        int getLuoPanDataCount();

        List<Klineindicat.LuoPanIndicat> getLuoPanDataList();

        Klineindicat.LuoPanIndicatOrBuilder getLuoPanDataOrBuilder(int index);

        List<? extends Klineindicat.LuoPanIndicatOrBuilder> getLuoPanDataOrBuilderList();

        MinOuterClass.Min getMinData(int index);

        int getMinDataCount();

        List<MinOuterClass.Min> getMinDataList();

        MinOuterClass.MinOrBuilder getMinDataOrBuilder(int index);

        List<? extends MinOuterClass.MinOrBuilder> getMinDataOrBuilderList();

        DynaOuterClass.Mmp getMmpData(int index);

        int getMmpDataCount();

        List<DynaOuterClass.Mmp> getMmpDataList();

        DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(int index);

        List<? extends DynaOuterClass.MmpOrBuilder> getMmpDataOrBuilderList();

        StaticOuterClass.Static getStaticData(int index);

        int getStaticDataCount();

        List<StaticOuterClass.Static> getStaticDataList();

        StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(int index);

        List<? extends StaticOuterClass.StaticOrBuilder> getStaticDataOrBuilderList();

        StatisticsOuterClass.Statistics getStatisticsData(int index);

        int getStatisticsDataCount();

        List<StatisticsOuterClass.Statistics> getStatisticsDataList();

        StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(int index);

        List<? extends StatisticsOuterClass.StatisticsOrBuilder> getStatisticsDataOrBuilderList();

        Sysalarm.SysAlarm getSysAlarmData(int index);

        int getSysAlarmDataCount();

        List<Sysalarm.SysAlarm> getSysAlarmDataList();

        Sysalarm.SysAlarmOrBuilder getSysAlarmDataOrBuilder(int index);

        List<? extends Sysalarm.SysAlarmOrBuilder> getSysAlarmDataOrBuilderList();

        TickOuterClass.Tick getTickData(int index);

        int getTickDataCount();

        List<TickOuterClass.Tick> getTickDataList();

        TickOuterClass.TickOrBuilder getTickDataOrBuilder(int index);

        List<? extends TickOuterClass.TickOrBuilder> getTickDataOrBuilderList();

        /**
         * True only when IndicatStatisticdata was set, even to an empty message; the getter alone
         * cannot tell these cases apart.
         */
        boolean hasIndicatStatisticdata();
    }
}
