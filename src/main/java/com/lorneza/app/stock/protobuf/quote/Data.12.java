package com.lorneza.app.stock.protobuf.quote;

/**
 * Outer holder for the quote message types; QuoteData bundles many repeated market-data lists into
 * a single message so one payload can carry several kinds at once.
 */
public final class Data {

    public static final class QuoteData extends
            com.google.protobuf.GeneratedMessageV3 implements
            QuoteDataOrBuilder {
        private java.util.List<KlineOuterClass.Kline> klineData_;
        private java.util.List<MinOuterClass.Min> minData_;
        private java.util.List<TickOuterClass.Tick> tickData_;
        private java.util.List<StatisticsOuterClass.Statistics> statisticsData_;
        private java.util.List<DynaOuterClass.Mmp> mmpData_;
        private java.util.List<StaticOuterClass.Static> staticData_;
        private java.util.List<Inststatus.InstStatus> instStatusData_;
        private java.util.List<Klineindicat.KlineIndicat> indicatData_;
        private java.util.List<Level2OuterClass.Level2> level2Data_;
        private java.util.List<Klineindicat.LuoPanIndicat> luoPanData_;
        private java.util.List<Klineindicat.IndicatHL> hLData_;
        private java.util.List<Sysalarm.SysAlarm> sysAlarmData_;
        private java.util.List<AuthOuterClass.Auth> authData_;
        private java.util.List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;

        /**
         * Each repeated field lives in one of two modes. While its RepeatedFieldBuilderV3 is null,
         * the plain list holds the elements. Once that builder exists, it owns the elements and
         * the plain list is no longer consulted. Every add method checks the builder first, so
         * both modes stay consistent.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                com.lorneza.app.stock.protobuf.quote.Data.QuoteDataOrBuilder {

            /**
             * Starts as the shared empty list, so no list is allocated until something is added.
             * Writing to it before the ensure step would fail, because the shared instance is
             * immutable.
             */
            private java.util.List<KlineOuterClass.Kline> klineData_ =
                    java.util.Collections.emptyList();

            /**
             * Stays null until nested builders are requested for this field. After that, all reads
             * and writes for the field go through it instead of klineData_.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            private java.util.List<MinOuterClass.Min> minData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            private java.util.List<TickOuterClass.Tick> tickData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            private java.util.List<StatisticsOuterClass.Statistics> statisticsData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

            private java.util.List<DynaOuterClass.Mmp> mmpData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            private java.util.List<StaticOuterClass.Static> staticData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

            private java.util.List<Inststatus.InstStatus> instStatusData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            private java.util.List<Klineindicat.KlineIndicat> indicatData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            private java.util.List<Level2OuterClass.Level2> level2Data_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            private java.util.List<Klineindicat.LuoPanIndicat> luoPanData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;

            private java.util.List<Klineindicat.IndicatHL> hLData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;

            private java.util.List<Sysalarm.SysAlarm> sysAlarmData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;

            private java.util.List<AuthOuterClass.Auth> authData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;

            private java.util.List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ =
                    java.util.Collections.emptyList();

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;


            /**
             * Inserts at a position rather than appending. The index must be between zero and the
             * current size inclusive, or the list or field builder rejects it with an index error.
             * The passed builder is built immediately, so later edits to builderForValue do not
             * reach the stored element.
             */
            public Builder addAuthData(
                    int index, AuthOuterClass.Auth.Builder builderForValue) {
                if (authDataBuilder_ == null) {
                    // Replaces a shared or inherited list with a private mutable copy before
                    // writing. Without this, adding to the initial empty list would throw, and a
                    // list shared with a built message could be altered from under it.
                    ensureAuthDataIsMutable();
                    authData_.add(index, builderForValue.build());
                    // Marks the builder dirty so a parent builder learns of the change. The
                    // field-builder branch skips this because that builder notifies the parent
                    // itself.
                    onChanged();
                } else {
                    // Once a field builder exists, it alone holds the elements. Adding to
                    // authData_ here instead would be lost or would diverge from what build()
                    // returns.
                    authDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Same two-mode insert for the capital flow list. The same index rules and the same
             * immediate build() of the passed builder apply.
             */
            public Builder addCapitalFlowData(
                    int index, Capitalflow.CapitalFlow.Builder builderForValue) {
                if (capitalFlowDataBuilder_ == null) {
                    ensureCapitalFlowDataIsMutable();
                    capitalFlowData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    capitalFlowDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Same two-mode insert for the dyna list. Note this list is distinct from mmpData_,
             * even though both element types come from DynaOuterClass.
             */
            public Builder addDynaData(
                    int index, DynaOuterClass.Dyna.Builder builderForValue) {
                if (dynaDataBuilder_ == null) {
                    ensureDynaDataIsMutable();
                    dynaData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    dynaDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends to the end, so no index check is needed. Duplicates are kept, because
             * repeated fields preserve every added element in order.
             */
            public Builder addHLData(
                    Klineindicat.IndicatHL.Builder builderForValue) {
                if (hLDataBuilder_ == null) {
                    ensureHLDataIsMutable();
                    // build() runs here, so a builder missing required data fails at add time
                    // rather than when the outer message is built.
                    hLData_.add(builderForValue.build());
                    onChanged();
                } else {
                    hLDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Indexed form of addHLData. An index of size() appends, while anything larger or
             * negative throws instead of padding the list.
             */
            public Builder addHLData(
                    int index, Klineindicat.IndicatHL.Builder builderForValue) {
                if (hLDataBuilder_ == null) {
                    ensureHLDataIsMutable();
                    hLData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    hLDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a KlineIndicat element. The same Klineindicat types also back luoPanData_
             * and hLData_, but those are separate lists with separate builders.
             */
            public Builder addIndicatData(
                    Klineindicat.KlineIndicat.Builder builderForValue) {
                if (indicatDataBuilder_ == null) {
                    ensureIndicatDataIsMutable();
                    indicatData_.add(builderForValue.build());
                    onChanged();
                } else {
                    indicatDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addIndicatData(
                    int index, Klineindicat.KlineIndicat.Builder builderForValue) {
                if (indicatDataBuilder_ == null) {
                    ensureIndicatDataIsMutable();
                    indicatData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    indicatDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends an instrument status entry using the same list-or-field-builder switch as
             * the other fields.
             */
            public Builder addInstStatusData(
                    Inststatus.InstStatus.Builder builderForValue) {
                if (instStatusDataBuilder_ == null) {
                    ensureInstStatusDataIsMutable();
                    instStatusData_.add(builderForValue.build());
                    onChanged();
                } else {
                    instStatusDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addInstStatusData(
                    int index, Inststatus.InstStatus.Builder builderForValue) {
                if (instStatusDataBuilder_ == null) {
                    ensureInstStatusDataIsMutable();
                    instStatusData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    instStatusDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a Kline. longPeriodKlineData_ holds a separate message type, so bars added
             * here never appear in that list.
             */
            public Builder addKlineData(
                    KlineOuterClass.Kline.Builder builderForValue) {
                if (klineDataBuilder_ == null) {
                    ensureKlineDataIsMutable();
                    klineData_.add(builderForValue.build());
                    onChanged();
                } else {
                    klineDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Indexed Kline insert. Elements at and after the index shift right by one.
             */
            public Builder addKlineData(
                    int index, KlineOuterClass.Kline.Builder builderForValue) {
                if (klineDataBuilder_ == null) {
                    ensureKlineDataIsMutable();
                    klineData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    klineDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addLevel2Data(
                    Level2OuterClass.Level2.Builder builderForValue) {
                if (level2DataBuilder_ == null) {
                    ensureLevel2DataIsMutable();
                    level2Data_.add(builderForValue.build());
                    onChanged();
                } else {
                    level2DataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addLevel2Data(
                    int index, Level2OuterClass.Level2.Builder builderForValue) {
                if (level2DataBuilder_ == null) {
                    ensureLevel2DataIsMutable();
                    level2Data_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    level2DataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a LongPeriodKline. It is kept apart from klineData_, and the two lists grow
             * independently.
             */
            public Builder addLongPeriodKlineData(
                    KlineOuterClass.LongPeriodKline.Builder builderForValue) {
                if (longPeriodKlineDataBuilder_ == null) {
                    ensureLongPeriodKlineDataIsMutable();
                    longPeriodKlineData_.add(builderForValue.build());
                    onChanged();
                } else {
                    longPeriodKlineDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addLongPeriodKlineData(
                    int index, KlineOuterClass.LongPeriodKline.Builder builderForValue) {
                if (longPeriodKlineDataBuilder_ == null) {
                    ensureLongPeriodKlineDataIsMutable();
                    longPeriodKlineData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    longPeriodKlineDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a LuoPanIndicat entry to its own list. The element type comes from
             * Klineindicat, but it does not share storage with indicatData_.
             */
            public Builder addLuoPanData(
                    Klineindicat.LuoPanIndicat.Builder builderForValue) {
                if (luoPanDataBuilder_ == null) {
                    ensureLuoPanDataIsMutable();
                    luoPanData_.add(builderForValue.build());
                    onChanged();
                } else {
                    luoPanDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addLuoPanData(
                    int index, Klineindicat.LuoPanIndicat.Builder builderForValue) {
                if (luoPanDataBuilder_ == null) {
                    ensureLuoPanDataIsMutable();
                    luoPanData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    luoPanDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a Min element, with the usual choice between the plain list and the field
             * builder.
             */
            public Builder addMinData(
                    MinOuterClass.Min.Builder builderForValue) {
                if (minDataBuilder_ == null) {
                    ensureMinDataIsMutable();
                    minData_.add(builderForValue.build());
                    onChanged();
                } else {
                    minDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addMinData(
                    int index, MinOuterClass.Min.Builder builderForValue) {
                if (minDataBuilder_ == null) {
                    ensureMinDataIsMutable();
                    minData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    minDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends an Mmp element. The dyna list has its own separate storage.
             */
            public Builder addMmpData(
                    DynaOuterClass.Mmp.Builder builderForValue) {
                if (mmpDataBuilder_ == null) {
                    ensureMmpDataIsMutable();
                    mmpData_.add(builderForValue.build());
                    onChanged();
                } else {
                    mmpDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addMmpData(
                    int index, DynaOuterClass.Mmp.Builder builderForValue) {
                if (mmpDataBuilder_ == null) {
                    ensureMmpDataIsMutable();
                    mmpData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    mmpDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a Static element to staticData_ or to its field builder, whichever currently
             * owns the field.
             */
            public Builder addStaticData(
                    StaticOuterClass.Static.Builder builderForValue) {
                if (staticDataBuilder_ == null) {
                    ensureStaticDataIsMutable();
                    staticData_.add(builderForValue.build());
                    onChanged();
                } else {
                    staticDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addStaticData(
                    int index, StaticOuterClass.Static.Builder builderForValue) {
                if (staticDataBuilder_ == null) {
                    ensureStaticDataIsMutable();
                    staticData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    staticDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a Statistics element, using the same mode check as the other add methods.
             */
            public Builder addStatisticsData(
                    StatisticsOuterClass.Statistics.Builder builderForValue) {
                if (statisticsDataBuilder_ == null) {
                    ensureStatisticsDataIsMutable();
                    statisticsData_.add(builderForValue.build());
                    onChanged();
                } else {
                    statisticsDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addStatisticsData(
                    int index, StatisticsOuterClass.Statistics.Builder builderForValue) {
                if (statisticsDataBuilder_ == null) {
                    ensureStatisticsDataIsMutable();
                    statisticsData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    statisticsDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a SysAlarm element. Order of insertion is kept and duplicates are allowed.
             */
            public Builder addSysAlarmData(
                    Sysalarm.SysAlarm.Builder builderForValue) {
                if (sysAlarmDataBuilder_ == null) {
                    ensureSysAlarmDataIsMutable();
                    sysAlarmData_.add(builderForValue.build());
                    onChanged();
                } else {
                    sysAlarmDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addSysAlarmData(
                    int index, Sysalarm.SysAlarm.Builder builderForValue) {
                if (sysAlarmDataBuilder_ == null) {
                    ensureSysAlarmDataIsMutable();
                    sysAlarmData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    sysAlarmDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a Tick element. Ticks stay in the order they were added unless an indexed
             * add places one earlier.
             */
            public Builder addTickData(
                    TickOuterClass.Tick.Builder builderForValue) {
                if (tickDataBuilder_ == null) {
                    ensureTickDataIsMutable();
                    tickData_.add(builderForValue.build());
                    onChanged();
                } else {
                    tickDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addTickData(
                    int index, TickOuterClass.Tick.Builder builderForValue) {
                if (tickDataBuilder_ == null) {
                    ensureTickDataIsMutable();
                    tickData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    tickDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Used when this builder is nested inside a parent builder. The parent receives change
             * notices from onChanged().
             */
            private Builder(
                    com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                // Must run after super(parent), so any eager creation of field builders happens
                // once the parent link is set. Otherwise nested builders would not be tied to the
                // parent.
                maybeForceBuilderInitialization();
            }
        }
    }
}
