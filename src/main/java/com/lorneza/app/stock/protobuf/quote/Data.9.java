package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import java.util.Collections;
import java.util.List;

public final class Data {

    /**
     * A container message with one repeated field per quote data kind, plus a string list and one
     * single nested statistic message; a reply may fill any mix of them.
     */
    public static final class QuoteData extends GeneratedMessageV3 implements QuoteDataOrBuilder{
        /**
         * In a built message these lists are fixed; editing goes through Builder, which copies on
         * first write.
         */
        private List<DynaOuterClass.Dyna> dynaData_;

        private List<KlineOuterClass.Kline> klineData_;

        private List<MinOuterClass.Min> minData_;

        private List<TickOuterClass.Tick> tickData_;

        private List<Capitalflow.CapitalFlow> capitalFlowData_;

        private List<StatisticsOuterClass.Statistics> statisticsData_;

        private List<DynaOuterClass.Mmp> mmpData_;

        private List<StaticOuterClass.Static> staticData_;

        private com.google.protobuf.LazyStringList instrumentData_;

        private List<Inststatus.InstStatus> instStatusData_;

        private List<Klineindicat.KlineIndicat> indicatData_;

        private List<Level2OuterClass.Level2> level2Data_;

        private List<Klineindicat.LuoPanIndicat> luoPanData_;

        private List<Klineindicat.IndicatHL> hLData_;

        private List<Sysalarm.SysAlarm> sysAlarmData_;

        private List<AuthOuterClass.Auth> authData_;

        private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;

        private Klineindicat.IndicatStatistic indicatStatisticdata_;

        private int bitField0_;
        
        /**
         * Each repeated field is edited either through a plain list or through a lazily created
         * field builder, and every add and clear method checks which one is active before touching
         * the data.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<QuoteData.Builder> implements
                QuoteDataOrBuilder {
            /**
             * Each list field owns one bit, from 0x00000001 for dynaData_ up to 0x00020000 for
             * longPeriodKlineData_; a set bit marks the builder's list as its own mutable copy,
             * and 0x00001000 marks the single message field instead.
             */
            private int bitField0_;

            private List<DynaOuterClass.Dyna> dynaData_ =
                    Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            private List<KlineOuterClass.Kline> klineData_ =
                    Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            private List<MinOuterClass.Min> minData_ =
                    Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            private List<TickOuterClass.Tick> tickData_ =
                    Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;

            private com.google.protobuf.RepeatedFieldBuilderV3<Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;

            private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;

            private RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            private RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;

            /**
             * Holds the single nested statistic message once a nested builder for it has been
             * asked for; until then the value sits in a plain field.
             */
            private SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatStatisticdataBuilder_;
            
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field, Object value) {
                // Reflective set goes straight to the base class; no field-specific checks are
                // added here.
                return super.setField(field, value);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces rather than merges any unknown fields carried by this builder.
                return super.setUnknownFields(unknownFields);
            }
            
            public AuthOuterClass.Auth.Builder addAuthDataBuilder(
                    int index) {
                // The new element starts as the default instance at the given index; the returned
                // nested builder stays linked, so later edits to it show up in this list.
                return (AuthOuterClass.Auth.Builder) getAuthDataFieldBuilder()
                        .addBuilder(index, AuthOuterClass.Auth.getDefaultInstance());
            }

            public Capitalflow.CapitalFlow.Builder addCapitalFlowDataBuilder(
                    int index) {
                return (Capitalflow.CapitalFlow.Builder) getCapitalFlowDataFieldBuilder()
                        .addBuilder(index, Capitalflow.CapitalFlow.getDefaultInstance());
            }
            
            public DynaOuterClass.Dyna.Builder addDynaDataBuilder(
                    int index) {
                return getDynaDataFieldBuilder().addBuilder(
                        index, DynaOuterClass.Dyna.getDefaultInstance());
            }

            public Klineindicat.IndicatHL.Builder addHLDataBuilder(
                    int index) {
                return getHLDataFieldBuilder().addBuilder(
                        index, Klineindicat.IndicatHL.getDefaultInstance());
            }

            public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder(
                    int index) {
                return getIndicatDataFieldBuilder().addBuilder(
                        index, Klineindicat.KlineIndicat.getDefaultInstance());
            }

            public Inststatus.InstStatus.Builder addInstStatusDataBuilder(
                    int index) {
                return getInstStatusDataFieldBuilder().addBuilder(
                        index, Inststatus.InstStatus.getDefaultInstance());
            }

            public KlineOuterClass.Kline.Builder addKlineDataBuilder(
                    int index) {
                return getKlineDataFieldBuilder().addBuilder(
                        index, KlineOuterClass.Kline.getDefaultInstance());
            }

            public Builder addAuthData(
                    int index, AuthOuterClass.Auth value) {
                // Values go to the plain list only while no field builder exists; once created,
                // the builder takes over and this path is no longer used.
                if (authDataBuilder_ == null) {
                    // Null is rejected here so a null never lands in the list; on the builder path
                    // that check is left to addMessage.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // The list may still be the shared empty list or one taken from a message, so
                    // it is copied into a mutable list before the insert.
                    ensureAuthDataIsMutable();
                    // The index follows List.add, so it must lie between 0 and the current size
                    // inclusive, or an IndexOutOfBoundsException is thrown.
                    authData_.add(index, value);
                    // Tells a parent builder that holds this one that its cached message is now
                    // stale.
                    onChanged();
                } else {
                    authDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addCapitalFlowData(
                    int index, Capitalflow.CapitalFlow value) {
                if (capitalFlowDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCapitalFlowDataIsMutable();
                    capitalFlowData_.add(index, value);
                    onChanged();
                } else {
                    capitalFlowDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addDynaData(
                    int index, DynaOuterClass.Dyna value) {
                if (dynaDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureDynaDataIsMutable();
                    dynaData_.add(index, value);
                    onChanged();
                } else {
                    dynaDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addHLData(
                    int index, Klineindicat.IndicatHL value) {
                if (hLDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureHLDataIsMutable();
                    hLData_.add(index, value);
                    onChanged();
                } else {
                    hLDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addIndicatData(
                    int index, Klineindicat.KlineIndicat value) {
                if (indicatDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureIndicatDataIsMutable();
                    indicatData_.add(index, value);
                    onChanged();
                } else {
                    indicatDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addInstStatusData(
                    int index, Inststatus.InstStatus value) {
                if (instStatusDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInstStatusDataIsMutable();
                    instStatusData_.add(index, value);
                    onChanged();
                } else {
                    instStatusDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addKlineData(
                    int index, KlineOuterClass.Kline value) {
                if (klineDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureKlineDataIsMutable();
                    klineData_.add(index, value);
                    onChanged();
                } else {
                    klineDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Level2OuterClass.Level2.Builder addLevel2DataBuilder(
                    int index) {
                return (Level2OuterClass.Level2.Builder) getLevel2DataFieldBuilder()
                        .addBuilder(index, Level2OuterClass.Level2.getDefaultInstance());
            }

            public KlineOuterClass.LongPeriodKline.Builder addLongPeriodKlineDataBuilder(
                    int index) {
                return (KlineOuterClass.LongPeriodKline.Builder) getLongPeriodKlineDataFieldBuilder()
                        .addBuilder(index, KlineOuterClass.LongPeriodKline.getDefaultInstance());
            }

            public Klineindicat.LuoPanIndicat.Builder addLuoPanDataBuilder(
                    int index) {
                return (Klineindicat.LuoPanIndicat.Builder) getLuoPanDataFieldBuilder()
                        .addBuilder(index, Klineindicat.LuoPanIndicat.getDefaultInstance());
            }

            public MinOuterClass.Min.Builder addMinDataBuilder(
                    int index) {
                return getMinDataFieldBuilder().addBuilder(
                        index, MinOuterClass.Min.getDefaultInstance());
            }

            public DynaOuterClass.Mmp.Builder addMmpDataBuilder(
                    int index) {
                return getMmpDataFieldBuilder().addBuilder(
                        index, DynaOuterClass.Mmp.getDefaultInstance());
            }

            public StaticOuterClass.Static.Builder addStaticDataBuilder(
                    int index) {
                return getStaticDataFieldBuilder().addBuilder(
                        index, StaticOuterClass.Static.getDefaultInstance());
            }

            public StatisticsOuterClass.Statistics.Builder addStatisticsDataBuilder(
                    int index) {
                return getStatisticsDataFieldBuilder().addBuilder(
                        index, StatisticsOuterClass.Statistics.getDefaultInstance());
            }

            public Sysalarm.SysAlarm.Builder addSysAlarmDataBuilder(
                    int index) {
                return getSysAlarmDataFieldBuilder().addBuilder(
                        index, Sysalarm.SysAlarm.getDefaultInstance());
            }

            public TickOuterClass.Tick.Builder addTickDataBuilder(
                    int index) {
                return getTickDataFieldBuilder().addBuilder(
                        index, TickOuterClass.Tick.getDefaultInstance());
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Unlike setUnknownFields, this merges the given fields with those already held.
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder clear() {
                // The base class resets unknown fields and listeners first; each field is then
                // reset in turn below, and every field added later needs the same reset here.
                super.clear();
                if (dynaDataBuilder_ == null) {
                    dynaData_ = Collections.emptyList();
                    // A list field is held either in its plain list or in its
                    // RepeatedFieldBuilderV3, never both. Without a builder the list is swapped
                    // for the shared immutable empty list and its mutable bit dropped, so the next
                    // add copies into a fresh list instead of writing into the shared one.
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // Once a field builder exists it owns the elements; clearing the builder
                    // empties them while keeping any views already handed out tied to this
                    // builder.
                    dynaDataBuilder_.clear();
                }

                if (klineDataBuilder_ == null) {
                    klineData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    klineDataBuilder_.clear();
                }

                if (minDataBuilder_ == null) {
                    minData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    minDataBuilder_.clear();
                }

                if (tickDataBuilder_ == null) {
                    tickData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000008);
                } else {
                    tickDataBuilder_.clear();
                }

                if (capitalFlowDataBuilder_ == null) {
                    capitalFlowData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    capitalFlowDataBuilder_.clear();
                }
                if (statisticsDataBuilder_ == null) {
                    statisticsData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    statisticsDataBuilder_.clear();
                }
                if (mmpDataBuilder_ == null) {
                    mmpData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                } else {
                    mmpDataBuilder_.clear();
                }
                if (staticDataBuilder_ == null) {
                    staticData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000080);
                } else {
                    staticDataBuilder_.clear();
                }
                // The string list has no field builder, so it is always reset to the shared empty
                // LazyStringArrayList and its bit 0x00000100 cleared together.
                instrumentData_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000100);
                if (instStatusDataBuilder_ == null) {
                    instStatusData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000200);
                } else {
                    instStatusDataBuilder_.clear();
                }
                if (indicatDataBuilder_ == null) {
                    indicatData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000400);
                } else {
                    indicatDataBuilder_.clear();
                }
                if (level2DataBuilder_ == null) {
                    level2Data_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000800);
                } else {
                    level2DataBuilder_.clear();
                }
                // The single message field has no list to reset: without a builder the value is
                // dropped to null, with one the nested builder is cleared and kept.
                if (indicatStatisticdataBuilder_ == null) {
                    indicatStatisticdata_ = null;
                } else {
                    indicatStatisticdataBuilder_.clear();
                }
                // Unlike the list fields, bit 0x00001000 is cleared on both branches, so after
                // clear() the single message field reads as unset whichever storage held it.
                bitField0_ = (bitField0_ & ~0x00001000);
                if (luoPanDataBuilder_ == null) {
                    luoPanData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00002000);
                } else {
                    luoPanDataBuilder_.clear();
                }
                if (hLDataBuilder_ == null) {
                    hLData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00004000);
                } else {
                    hLDataBuilder_.clear();
                }

                if (sysAlarmDataBuilder_ == null) {
                    sysAlarmData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00008000);
                } else {
                    sysAlarmDataBuilder_.clear();
                }

                if (authDataBuilder_ == null) {
                    authData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00010000);
                } else {
                    authDataBuilder_.clear();
                }

                if (longPeriodKlineDataBuilder_ == null) {
                    longPeriodKlineData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00020000);
                } else {
                    longPeriodKlineDataBuilder_.clear();
                }

                return this;
            }

        }
    }
}
