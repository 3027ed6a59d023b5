package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;

import java.io.IOException;

public final class Data {

    /**
     * Immutable message holding many repeated quote payload lists plus one optional
     * IndicatStatistic. Instances are produced by parsing or by the Builder.
     */
    public static final class QuoteData extends
            GeneratedMessageV3 implements QuoteDataOrBuilder {
        @Deprecated
        public static final Parser<QuoteData> PARSER = new AbstractParser<QuoteData>() {
            @Override
            public QuoteData parsePartialFrom(CodedInputStream input,
                                              ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new QuoteData(input, extensionRegistry);
            }
        };
        private java.util.List<DynaOuterClass.Dyna> dynaData_;
        private java.util.List<KlineOuterClass.Kline> klineData_;
        private java.util.List<MinOuterClass.Min> minData_;
        private java.util.List<TickOuterClass.Tick> tickData_;
        private java.util.List<Capitalflow.CapitalFlow> capitalFlowData_;
        private java.util.List<StatisticsOuterClass.Statistics> statisticsData_;
        private java.util.List<DynaOuterClass.Mmp> mmpData_;
        private java.util.List<StaticOuterClass.Static> staticData_;
        private com.google.protobuf.LazyStringList instrumentData_;
        private java.util.List<Inststatus.InstStatus> instStatusData_;
        private java.util.List<Klineindicat.KlineIndicat> indicatData_;
        private java.util.List<Level2OuterClass.Level2> level2Data_;
        private java.util.List<Klineindicat.LuoPanIndicat> luoPanData_;
        private java.util.List<Klineindicat.IndicatHL> hLData_;
        private java.util.List<Sysalarm.SysAlarm> sysAlarmData_;
        private java.util.List<AuthOuterClass.Auth> authData_;
        private java.util.List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;
        private Klineindicat.IndicatStatistic indicatStatisticdata_;
        private int bitField0_;

        /**
         * Reads fields until end of input. Repeated fields accumulate in wire order and duplicates
         * are kept. Empty input yields a message whose lists are whatever this() set.
         */
        private QuoteData(CodedInputStream input,
                          ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // This mask records which repeated lists this constructor has already allocated. Bit
            // 0x1 stands for dynaData_ and so on, in field order. A bit is set the first time its
            // tag is seen, so each list is created once and then only appended to. Bit 0x1000 is
            // never used here because the singular field 858 keeps its flag in bitField0_.
            int mutable_bitField0_ = 0;
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the end of input, or the end of the enclosing
                        // length-delimited message. Parsing stops cleanly at that point.
                        case 0:
                            done = true;
                            break;
                        // An unrecognised tag is kept in unknownFields rather than dropped, so it
                        // survives re-serialisation. parseUnknownField returns false on an
                        // end-group tag, which also ends this message. Java case order has no
                        // effect, so this default placed first still only catches tags not listed
                        // below.
                        default: {
                            if (!parseUnknownField(input,
                                    unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Each case value is the protobuf wire tag, (field number << 3) | wire
                        // type 2 (length-delimited). For example, 10 is field 1, 18 is field 2,
                        // and 802 is field 100. To add a field, compute its tag the same way. Any
                        // other wire type for a known number falls through to default.
                        case 10: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                dynaData_ = new java.util.ArrayList<DynaOuterClass.Dyna>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            dynaData_.add(input.readMessage(
                                    DynaOuterClass.Dyna.PARSER, extensionRegistry));
                            break;
                        }
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                klineData_ =
                                        new java.util.ArrayList<KlineOuterClass.Kline>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            klineData_.add(input.readMessage(
                                    KlineOuterClass.Kline.PARSER, extensionRegistry));
                            break;
                        }
                        case 26: {
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                minData_ = new java.util.ArrayList<MinOuterClass.Min>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            minData_.add(input.readMessage(
                                    MinOuterClass.Min.PARSER, extensionRegistry));
                            break;
                        }
                        case 34: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                tickData_ = new java.util.ArrayList<TickOuterClass.Tick>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            tickData_.add(input.readMessage(
                                    TickOuterClass.Tick.PARSER, extensionRegistry));
                            break;
                        }
                        case 42: {
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                capitalFlowData_ = new java.util.ArrayList<Capitalflow.CapitalFlow>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            capitalFlowData_.add(input.readMessage(
                                    Capitalflow.CapitalFlow.PARSER,
                                    extensionRegistry));
                            break;
                        }
                        case 802: {
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                statisticsData_ =
                                        new java.util.ArrayList<StatisticsOuterClass.Statistics>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            statisticsData_.add(input.readMessage(
                                    StatisticsOuterClass.Statistics.PARSER,
                                    extensionRegistry));
                            break;
                        }
                        case 810: {
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                mmpData_ = new java.util.ArrayList<DynaOuterClass.Mmp>();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            mmpData_.add(input.readMessage(
                                    DynaOuterClass.Mmp.PARSER, extensionRegistry));
                            break;
                        }
                        case 818: {
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                                staticData_ =
                                        new java.util.ArrayList<StaticOuterClass.Static>();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            staticData_.add(input.readMessage(
                                    StaticOuterClass.Static.PARSER, extensionRegistry));
                            break;
                        }
                        // The repeated string field is stored as raw bytes in a
                        // LazyStringArrayList. UTF-8 decoding is deferred until an element is read
                        // as a String, so invalid text does not fail the parse here.
                        case 826: {
                            ByteString bs = input.readBytes();
                            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                                instrumentData_ = new com.google.protobuf.LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000100;
                            }
                            instrumentData_.add(bs);
                            break;
                        }
                        case 834: {
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                                instStatusData_ = new java.util.ArrayList<Inststatus.InstStatus>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            instStatusData_.add(input.readMessage(
                                    Inststatus.InstStatus.PARSER, extensionRegistry));
                            break;
                        }
                        case 842: {
                            if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                                indicatData_ = new java.util.ArrayList<Klineindicat.KlineIndicat>();
                                mutable_bitField0_ |= 0x00000400;
                            }
                            indicatData_.add(input.readMessage(
                                    Klineindicat.KlineIndicat.PARSER, extensionRegistry));
                            break;
                        }

                        case 850: {
                            if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                                level2Data_ = new java.util.ArrayList<Level2OuterClass.Level2>();
                                mutable_bitField0_ |= 0x00000800;
                            }
                            level2Data_.add(input.readMessage(
                                    Level2OuterClass.Level2.PARSER, extensionRegistry));
                            break;
                        }
                        case 858: {
                            Klineindicat.IndicatStatistic.Builder subBuilder = null;
                            // bitField0_ bit 0x1 is set only after the first occurrence has been
                            // read (below). So a subBuilder exists only from the second occurrence
                            // on, and a single occurrence is stored as parsed with no extra copy.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = indicatStatisticdata_.toBuilder();
                            }
                            indicatStatisticdata_ = input.readMessage(Klineindicat.IndicatStatistic.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(indicatStatisticdata_);
                                indicatStatisticdata_ = subBuilder.buildPartial();
                            }
                            // Set after the merge so the next occurrence of tag 858 takes the
                            // merge path. This bit belongs to the message's own presence bits and
                            // is separate from the per-list bits in mutable_bitField0_.
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        case 866: {
                            if (!((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                                luoPanData_ = new java.util.ArrayList<Klineindicat.LuoPanIndicat>();
                                mutable_bitField0_ |= 0x00002000;
                            }
                            luoPanData_.add(input.readMessage(
                                    Klineindicat.LuoPanIndicat.PARSER, extensionRegistry));
                            break;

                        }
                        case 874: {
                            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                                hLData_ = new java.util.ArrayList<Klineindicat.IndicatHL>();
                                mutable_bitField0_ |= 0x00004000;
                            }
                            hLData_.add(input.readMessage(
                                    Klineindicat.IndicatHL.PARSER, extensionRegistry));
                            break;
                        }
                        case 882: {
                            if (!((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
                                sysAlarmData_ = new java.util.ArrayList<Sysalarm.SysAlarm>();
                                mutable_bitField0_ |= 0x00008000;
                            }
                            sysAlarmData_.add(input.readMessage(
                                    Sysalarm.SysAlarm.PARSER, extensionRegistry));
                            break;
                        }
                        case 890:{
                            if (!((mutable_bitField0_ & 0x00010000) == 0x00010000)) {
                                authData_ = new java.util.ArrayList<AuthOuterClass.Auth>();
                                mutable_bitField0_ |= 0x00010000;
                            }
                            authData_.add(input.readMessage(
                                    AuthOuterClass.Auth.PARSER, extensionRegistry));
                            break;
                        }
                        case 898:{
                            if (!((mutable_bitField0_ & 0x00020000) == 0x00020000)) {
                                longPeriodKlineData_ = new java.util.ArrayList<KlineOuterClass.LongPeriodKline>();
                                mutable_bitField0_ |= 0x00020000;
                            }
                            longPeriodKlineData_.add(input.readMessage(
                                    KlineOuterClass.LongPeriodKline.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partially filled message is attached to the exception so callers can inspect
                // what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are wrapped so this constructor only ever throws
                // InvalidProtocolBufferException, as the Parser contract requires.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // This runs on both success and failure. Every list this constructor allocated is
                // wrapped read-only, so neither a complete message nor an unfinished one handed
                // out through an exception can be mutated by callers. Only lists whose bit is set
                // are wrapped. The others were never assigned here.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    dynaData_ = java.util.Collections.unmodifiableList(dynaData_);
                }
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    klineData_ = java.util.Collections.unmodifiableList(klineData_);
                }
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    minData_ = java.util.Collections.unmodifiableList(minData_);
                }
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    tickData_ = java.util.Collections.unmodifiableList(tickData_);
                }
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    capitalFlowData_ = java.util.Collections.unmodifiableList(capitalFlowData_);
                }
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    statisticsData_ = java.util.Collections.unmodifiableList(statisticsData_);
                }
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    mmpData_ = java.util.Collections.unmodifiableList(mmpData_);
                }
                if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                    staticData_ = java.util.Collections.unmodifiableList(staticData_);
                }
                if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                    // LazyStringList provides its own read-only view. Collections.unmodifiableList
                    // would lose the lazy byte/string access.
                    instrumentData_ = instrumentData_.getUnmodifiableView();
                }
                if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                    instStatusData_ = java.util.Collections.unmodifiableList(instStatusData_);
                }
                if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                    indicatData_ = java.util.Collections.unmodifiableList(indicatData_);
                }
                if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                    level2Data_ = java.util.Collections.unmodifiableList(level2Data_);
                }
                if (((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                    luoPanData_ = java.util.Collections.unmodifiableList(luoPanData_);
                }
                if (((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                    hLData_ = java.util.Collections.unmodifiableList(hLData_);
                }
                if (((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
                    sysAlarmData_ = java.util.Collections.unmodifiableList(sysAlarmData_);
                }
                if (((mutable_bitField0_ & 0x00010000) == 0x00010000)) {
                    authData_ = java.util.Collections.unmodifiableList(authData_);
                }
                if (((mutable_bitField0_ & 0x00020000) == 0x00020000)) {
                    longPeriodKlineData_ = java.util.Collections.unmodifiableList(longPeriodKlineData_);
                }
                // The unknown fields are built last, so that fields skipped anywhere in the loop,
                // including just before an error, are kept.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Mutable counterpart of QuoteData. Each repeated field uses either a plain list or a
         * RepeatedFieldBuilderV3, never both at once.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements QuoteDataOrBuilder {

            /**
             * In the Builder, a set bit means the matching list is a private, mutable copy owned
             * by this builder. A clear bit means it may be a shared immutable list, such as the
             * empty default or one taken from a built message.
             */
            private int bitField0_;

            private java.util.List<DynaOuterClass.Dyna> dynaData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write: the first mutation copies the current contents into a new ArrayList
             * and marks it owned. Later calls do nothing. Writing to the shared emptyList without
             * this step would throw UnsupportedOperationException.
             */
            private void ensureDynaDataIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    dynaData_ = new java.util.ArrayList<DynaOuterClass.Dyna>(dynaData_);
                    bitField0_ |= 0x00000001;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            private java.util.List<KlineOuterClass.Kline> klineData_ =
                    java.util.Collections.emptyList();

            private void ensureKlineDataIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    klineData_ = new java.util.ArrayList<KlineOuterClass.Kline>(klineData_);
                    bitField0_ |= 0x00000002;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            private java.util.List<MinOuterClass.Min> minData_ =
                    java.util.Collections.emptyList();

            private void ensureMinDataIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    minData_ = new java.util.ArrayList<MinOuterClass.Min>(minData_);
                    bitField0_ |= 0x00000004;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            private java.util.List<TickOuterClass.Tick> tickData_ =
                    java.util.Collections.emptyList();

            private void ensureTickDataIsMutable() {
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    tickData_ = new java.util.ArrayList<TickOuterClass.Tick>(tickData_);
                    bitField0_ |= 0x00000008;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            private java.util.List<Capitalflow.CapitalFlow> capitalFlowData_ =
                    java.util.Collections.emptyList();

            private void ensureCapitalFlowDataIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    capitalFlowData_ = new java.util.ArrayList<Capitalflow.CapitalFlow>(capitalFlowData_);
                    bitField0_ |= 0x00000010;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;

            private java.util.List<StatisticsOuterClass.Statistics> statisticsData_ =
                    java.util.Collections.emptyList();

            private void ensureStatisticsDataIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    statisticsData_ = new java.util.ArrayList<StatisticsOuterClass.Statistics>(statisticsData_);
                    bitField0_ |= 0x00000020;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

            private java.util.List<DynaOuterClass.Mmp> mmpData_ =
                    java.util.Collections.emptyList();

            private void ensureMmpDataIsMutable() {
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    mmpData_ = new java.util.ArrayList<DynaOuterClass.Mmp>(mmpData_);
                    bitField0_ |= 0x00000040;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            private java.util.List<StaticOuterClass.Static> staticData_ =
                    java.util.Collections.emptyList();

            private void ensureStaticDataIsMutable() {
                if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                    staticData_ = new java.util.ArrayList<StaticOuterClass.Static>(staticData_);
                    bitField0_ |= 0x00000080;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

            /**
             * LazyStringArrayList.EMPTY is shared and immutable. ensureInstrumentDataIsMutable
             * must run before any add.
             */
            private com.google.protobuf.LazyStringList instrumentData_ = com.google.protobuf.LazyStringArrayList.EMPTY;

            private void ensureInstrumentDataIsMutable() {
                if (!((bitField0_ & 0x00000100) == 0x00000100)) {
                    instrumentData_ = new com.google.protobuf.LazyStringArrayList(instrumentData_);
                    bitField0_ |= 0x00000100;
                }
            }

            private java.util.List<Inststatus.InstStatus> instStatusData_ =
                    java.util.Collections.emptyList();

            private void ensureInstStatusDataIsMutable() {
                if (!((bitField0_ & 0x00000200) == 0x00000200)) {
                    instStatusData_ = new java.util.ArrayList<Inststatus.InstStatus>(instStatusData_);
                    bitField0_ |= 0x00000200;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            private java.util.List<Klineindicat.KlineIndicat> indicatData_ =
                    java.util.Collections.emptyList();

            private void ensureIndicatDataIsMutable() {
                if (!((bitField0_ & 0x00000400) == 0x00000400)) {
                    indicatData_ = new java.util.ArrayList<Klineindicat.KlineIndicat>(indicatData_);
                    bitField0_ |= 0x00000400;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            private java.util.List<Level2OuterClass.Level2> level2Data_ =
                    java.util.Collections.emptyList();

            private void ensureLevel2DataIsMutable() {
                if (!((bitField0_ & 0x00000800) == 0x00000800)) {
                    level2Data_ = new java.util.ArrayList<Level2OuterClass.Level2>(level2Data_);
                    bitField0_ |= 0x00000800;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            /**
             * null means the field is unset. Once indicatStatisticdataBuilder_ is in use, that
             * builder holds the value instead.
             */
            private Klineindicat.IndicatStatistic indicatStatisticdata_ = null;

            private com.google.protobuf.SingleFieldBuilderV3<
                    Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatStatisticdataBuilder_;

            private java.util.List<Klineindicat.LuoPanIndicat> luoPanData_ =
                    java.util.Collections.emptyList();

            private void ensureLuoPanDataIsMutable() {
                if (!((bitField0_ & 0x00002000) == 0x00002000)) {
                    luoPanData_ = new java.util.ArrayList<Klineindicat.LuoPanIndicat>(luoPanData_);
                    bitField0_ |= 0x00002000;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;

            private java.util.List<Klineindicat.IndicatHL> hLData_ =
                    java.util.Collections.emptyList();

            private void ensureHLDataIsMutable() {
                if (!((bitField0_ & 0x00004000) == 0x00004000)) {
                    hLData_ = new java.util.ArrayList<Klineindicat.IndicatHL>(hLData_);
                    bitField0_ |= 0x00004000;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;
            private java.util.List<Sysalarm.SysAlarm> sysAlarmData_ =
                    java.util.Collections.emptyList();

            private void ensureSysAlarmDataIsMutable() {
                if (!((bitField0_ & 0x00008000) == 0x00008000)) {
                    sysAlarmData_ = new java.util.ArrayList<Sysalarm.SysAlarm>(sysAlarmData_);
                    bitField0_ |= 0x00008000;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;

            private RepeatedFieldBuilderV3<AuthOuterClass.Auth,AuthOuterClass.Auth.Builder,AuthOuterClass.AuthOrBuilder> authDataBuilder_;


            private java.util.List<AuthOuterClass.Auth> authData_ =
                    java.util.Collections.emptyList();
            private void ensureAuthDataIsMutable() {
                if (!((bitField0_ & 0x00010000) == 0x00010000)) {
                    authData_ = new java.util.ArrayList<AuthOuterClass.Auth>(authData_);
                    bitField0_ |= 0x00010000;
                }
            }
            /**
             * The field builder is created lazily on first use and takes over authData_. The flag
             * passed in tells it whether the list is already a private copy, so an unowned list is
             * copied before any change. After the hand-off authData_ is null, so all later reads
             * and writes must go through authDataBuilder_.
             */
            private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> getAuthDataFieldBuilder() {
                if (authDataBuilder_ == null) {
                    authDataBuilder_ = new RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder>(
                            authData_,
                            ((bitField0_ & 0x00010000) == 0x00010000),
                            getParentForChildren(),
                            isClean());
                    // Cleared so that two containers never hold the same elements. Code that still
                    // reads authData_ directly after this point will see null.
                    authData_ = null;
                }
                return authDataBuilder_;
            }


            private RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder,KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;


            private java.util.List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ =
                    java.util.Collections.emptyList();
            private void ensureLongPeriodKlineDataIsMutable() {
                if (!((bitField0_ & 0x00020000) == 0x00020000)) {
                    longPeriodKlineData_ = new java.util.ArrayList<KlineOuterClass.LongPeriodKline>(longPeriodKlineData_);
                    bitField0_ |= 0x00020000;
                }
            }
        }
    }
}
