package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holder for the quote payload message types. It keeps one shared descriptor that both the message
 * and its builder report through getDescriptorForType.
 */
public final class Data {
    /**
     * Shared by QuoteData and its Builder. Both must report the same descriptor so that reflection
     * and parsing agree on the field layout.
     */
    private static final Descriptors.Descriptor descriptor;

    /**
     * Immutable quote payload. Every repeated field is a List and every string field is a
     * LazyStringList. indicatStatisticdata_ is the only singular message field.
     */
    public static final class QuoteData extends GeneratedMessageV3 implements QuoteDataOrBuilder {

        /**
         * Each repeated field has two storage modes. Before its RepeatedFieldBuilderV3 is created,
         * the plain list holds the data. Once the field builder exists, it owns the data and the
         * plain list is no longer read. Every accessor checks the builder first for this reason.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                QuoteDataOrBuilder {

            /**
             * Starts as the shared immutable empty list. It must be copied to a mutable list,
             * under its bitField0_ bit, before any add.
             */
            private List<AuthOuterClass.Auth> authData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;

            /**
             * One bit per field. For a repeated field, a set bit means the list is a private
             * mutable copy. A clear bit means the list may be shared and must be copied before it
             * is written. Bit 16 (65536) is authData_, bit 0 is dynaData_, bit 1 is klineData_,
             * bit 2 is minData_ and bit 3 is tickData_. Bit 4 (16) is capitalFlowData_, bit 5 (32)
             * is statisticsData_ and bit 6 (64) is mmpData_. Bit 7 (128) is staticData_, bit 8
             * (256) is instrumentData_, bit 9 (512) is instStatusData_, bit 10 (1024) is
             * indicatData_ and bit 11 (2048) is level2Data_. Bit 12 (4096) is
             * indicatStatisticdata_, bit 13 (8192) is luoPanData_, bit 14 (16384) is hLData_, bit
             * 15 (32768) is sysAlarmData_ and bit 17 (131072) is longPeriodKlineData_.
             */
            private int bitField0_;

            private List<Capitalflow.CapitalFlow> capitalFlowData_ = Collections
                    .emptyList();
            private RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;

            private List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            private List<Klineindicat.IndicatHL> hLData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;

            private List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            /**
             * Null means unset while no field builder exists. Once indicatStatisticdataBuilder_ is
             * created, that builder holds the value instead.
             */
            private Klineindicat.IndicatStatistic indicatStatisticdata_ = null;
            private SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatStatisticdataBuilder_;

            private List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            /**
             * Starts as the shared immutable empty list. Bit 8 marks when it has been replaced by
             * a private copy that can be written.
             */
            private LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;
            private List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            private List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ = Collections
                    .emptyList();
            private RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;

            private List<Klineindicat.LuoPanIndicat> luoPanData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;


            private List<MinOuterClass.Min> minData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            private List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();

            private List<TickOuterClass.Tick> tickData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            /**
             * Appends one tick. In list mode a null tick is rejected before the list is touched,
             * so a failed call leaves the field unchanged. In builder mode the field builder takes
             * the message and handles null and change notification itself.
             */
            public Builder addTickData(TickOuterClass.Tick tick) {
                RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickdatabuilder_ = this.tickDataBuilder_;
                if (tickdatabuilder_ == null) {
                    // The null check comes before ensureTickDataIsMutable so that a null argument
                    // does not cost a copy of the list.
                    Objects.requireNonNull(tick);
                    // Copies the shared or immutable list and sets bit 3 before the add. Writing
                    // to Collections.emptyList() directly would throw.
                    ensureTickDataIsMutable();
                    this.tickData_.add(tick);
                    // Notifies the parent builder that this builder changed, so any cached built
                    // message is dropped.
                    onChanged();
                } else {
                    tickdatabuilder_.addMessage(tick);
                }
                return this;
            }

            /**
             * Creates the field builder on first use. From then on, tick storage is in builder
             * mode for the life of this Builder.
             */
            public TickOuterClass.Tick.Builder addTickDataBuilder() {
                return getTickDataFieldBuilder()
                        .addBuilder(TickOuterClass.Tick.getDefaultInstance());
            }

            /**
             * Resets authData_ to empty. In list mode the shared empty list is put back and bit 16
             * is cleared, so the next add makes a fresh mutable copy rather than writing into the
             * shared list. In builder mode the field builder clears its own elements.
             */
            public Builder clearAuthData() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    this.authData_ = Collections.emptyList();
                    // ~65536 clears only bit 16, the ownership bit for authData_.
                    this.bitField0_ &= ~65536;
                    onChanged();
                } else {
                    authdatabuilder_.clear();
                }
                return this;
            }

            public Builder clearCapitalFlowData() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    this.capitalFlowData_ = Collections.emptyList();
                    // ~16 clears only bit 4, the ownership bit for capitalFlowData_.
                    this.bitField0_ &= ~16;
                    onChanged();
                } else {
                    capitalflowdatabuilder_.clear();
                }
                return this;
            }

            public Builder clearDynaData() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynadatabuilder_ = this.dynaDataBuilder_;
                if (dynadatabuilder_ == null) {
                    this.dynaData_ = Collections.emptyList();
                    // -2 is ~1, which clears only bit 0, the ownership bit for dynaData_.
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    dynadatabuilder_.clear();
                }
                return this;
            }

            public Builder clearHLData() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hldatabuilder_ = this.hLDataBuilder_;
                if (hldatabuilder_ == null) {
                    this.hLData_ = Collections.emptyList();
                    // ~16384 clears only bit 14, the ownership bit for hLData_.
                    this.bitField0_ &= ~16384;
                    onChanged();
                } else {
                    hldatabuilder_.clear();
                }
                return this;
            }

            public Builder clearIndicatData() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatdatabuilder_ = this.indicatDataBuilder_;
                if (indicatdatabuilder_ == null) {
                    this.indicatData_ = Collections.emptyList();
                    // ~1024 clears only bit 10, the ownership bit for indicatData_.
                    this.bitField0_ &= ~1024;
                    onChanged();
                } else {
                    indicatdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Unsets the single statistic message. Unlike the repeated fields, bit 12 is cleared
             * in both modes because it records presence, not list ownership.
             */
            public Builder clearIndicatStatisticdata() {
                SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatstatisticdatabuilder_ = this.indicatStatisticdataBuilder_;
                if (indicatstatisticdatabuilder_ == null) {
                    this.indicatStatisticdata_ = null;
                    onChanged();
                } else {
                    // In builder mode, the field builder's clear resets the held message. The
                    // plain field stays as it is.
                    indicatstatisticdatabuilder_.clear();
                }
                // Runs after either branch, so hasIndicatStatisticdata reports false whichever
                // storage mode is active.
                this.bitField0_ &= ~4096;
                return this;
            }

            public Builder clearInstStatusData() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> inststatusdatabuilder_ = this.instStatusDataBuilder_;
                if (inststatusdatabuilder_ == null) {
                    this.instStatusData_ = Collections.emptyList();
                    // -513 is ~512, which clears only bit 9, the ownership bit for
                    // instStatusData_.
                    this.bitField0_ &= -513;
                    onChanged();
                } else {
                    inststatusdatabuilder_.clear();
                }
                return this;
            }

            /**
             * String lists have no field builder, so this path always resets the list and bit 8
             * directly.
             */
            public Builder clearInstrumentData() {
                this.instrumentData_ = LazyStringArrayList.EMPTY;
                // -257 is ~256, which clears only bit 8, the ownership bit for instrumentData_.
                this.bitField0_ &= -257;
                onChanged();
                return this;
            }

            public Builder clearKlineData() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klinedatabuilder_ = this.klineDataBuilder_;
                if (klinedatabuilder_ == null) {
                    this.klineData_ = Collections.emptyList();
                    // -3 is ~2, which clears only bit 1, the ownership bit for klineData_.
                    this.bitField0_ &= -3;
                    onChanged();
                } else {
                    klinedatabuilder_.clear();
                }
                return this;
            }

            public Builder clearLevel2Data() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2databuilder_ = this.level2DataBuilder_;
                if (level2databuilder_ == null) {
                    this.level2Data_ = Collections.emptyList();
                    // ~2048 clears only bit 11, the ownership bit for level2Data_.
                    this.bitField0_ &= ~2048;
                    onChanged();
                } else {
                    level2databuilder_.clear();
                }
                return this;
            }

            public Builder clearLongPeriodKlineData() {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longperiodklinedatabuilder_ = this.longPeriodKlineDataBuilder_;
                if (longperiodklinedatabuilder_ == null) {
                    this.longPeriodKlineData_ = Collections.emptyList();
                    // ~131072 clears only bit 17, the ownership bit for longPeriodKlineData_.
                    this.bitField0_ &= ~131072;
                    onChanged();
                } else {
                    longperiodklinedatabuilder_.clear();
                }
                return this;
            }

            public Builder clearLuoPanData() {
                RepeatedFieldBuilderV3<Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luopandatabuilder_ = this.luoPanDataBuilder_;
                if (luopandatabuilder_ == null) {
                    this.luoPanData_ = Collections.emptyList();
                    // -8193 is ~8192, which clears only bit 13, the ownership bit for luoPanData_.
                    this.bitField0_ &= -8193;
                    onChanged();
                } else {
                    luopandatabuilder_.clear();
                }
                return this;
            }

            public Builder clearMinData() {
                RepeatedFieldBuilderV3<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> mindatabuilder_ = this.minDataBuilder_;
                if (mindatabuilder_ == null) {
                    this.minData_ = Collections.emptyList();
                    // -5 is ~4, which clears only bit 2, the ownership bit for minData_.
                    this.bitField0_ &= -5;
                    onChanged();
                } else {
                    mindatabuilder_.clear();
                }
                return this;
            }

            public Builder clearMmpData() {
                RepeatedFieldBuilderV3<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpdatabuilder_ = this.mmpDataBuilder_;
                if (mmpdatabuilder_ == null) {
                    this.mmpData_ = Collections.emptyList();
                    // ~64 clears only bit 6, the ownership bit for mmpData_.
                    this.bitField0_ &= ~64;
                    onChanged();
                } else {
                    mmpdatabuilder_.clear();
                }
                return this;
            }

            public Builder clearStaticData() {
                RepeatedFieldBuilderV3<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticdatabuilder_ = this.staticDataBuilder_;
                if (staticdatabuilder_ == null) {
                    this.staticData_ = Collections.emptyList();
                    // ~128 clears only bit 7, the ownership bit for staticData_.
                    this.bitField0_ &= ~128;
                    onChanged();
                } else {
                    staticdatabuilder_.clear();
                }
                return this;
            }

            public Builder clearStatisticsData() {
                RepeatedFieldBuilderV3<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsdatabuilder_ = this.statisticsDataBuilder_;
                if (statisticsdatabuilder_ == null) {
                    this.statisticsData_ = Collections.emptyList();
                    // ~32 clears only bit 5, the ownership bit for statisticsData_.
                    this.bitField0_ &= ~32;
                    onChanged();
                } else {
                    statisticsdatabuilder_.clear();
                }
                return this;
            }

            public Builder clearSysAlarmData() {
                RepeatedFieldBuilderV3<Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysalarmdatabuilder_ = this.sysAlarmDataBuilder_;
                if (sysalarmdatabuilder_ == null) {
                    this.sysAlarmData_ = Collections.emptyList();
                    // -32769 is ~32768, which clears only bit 15, the ownership bit for
                    // sysAlarmData_.
                    this.bitField0_ &= -32769;
                    onChanged();
                } else {
                    sysalarmdatabuilder_.clear();
                }
                return this;
            }

            public Builder clearTickData() {
                RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickdatabuilder_ = this.tickDataBuilder_;
                if (tickdatabuilder_ == null) {
                    this.tickData_ = Collections.emptyList();
                    // -9 is ~8, which clears only bit 3, the ownership bit for tickData_.
                    this.bitField0_ &= -9;
                    onChanged();
                } else {
                    tickdatabuilder_.clear();
                }
                return this;
            }

            /**
             * An index outside 0 to count-1 throws IndexOutOfBoundsException in either storage
             * mode.
             */
            @Override
            public AuthOuterClass.Auth getAuthData(int i) {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    return this.authData_.get(i);
                }
                return authdatabuilder_.getMessage(i);
            }

            /**
             * Calling this switches authData_ to builder mode permanently, even if only one
             * element is read. Edits made through the returned builder then show up in later gets.
             */
            public AuthOuterClass.Auth.Builder getAuthDataBuilder(int i) {
                return getAuthDataFieldBuilder().getBuilder(i);
            }

            /**
             * Also forces builder mode. The returned list reflects this Builder's live elements.
             */
            public List<AuthOuterClass.Auth.Builder> getAuthDataBuilderList() {
                return getAuthDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getAuthDataCount() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    return this.authData_.size();
                }
                return authdatabuilder_.getCount();
            }

            @Override
            public List<AuthOuterClass.Auth> getAuthDataList() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    // Wrapped so that callers cannot write into the mutable copy behind the
                    // ownership bit.
                    return Collections.unmodifiableList(this.authData_);
                }
                return authdatabuilder_.getMessageList();
            }

            @Override
            public AuthOuterClass.AuthOrBuilder getAuthDataOrBuilder(int i) {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    return this.authData_.get(i);
                }
                return authdatabuilder_.getMessageOrBuilder(i);
            }

            /**
             * The branch order is reversed from the other getters, but the rule is the same:
             * builder mode wins whenever the field builder exists.
             */
            @Override
            public List<? extends AuthOuterClass.AuthOrBuilder> getAuthDataOrBuilderList() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ != null) {
                    return authdatabuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.authData_);
            }

            @Override
            public Capitalflow.CapitalFlow getCapitalFlowData(int i) {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    return this.capitalFlowData_.get(i);
                }
                return capitalflowdatabuilder_.getMessage(i);
            }

            /**
             * Forces builder mode for capitalFlowData_, as getAuthDataBuilder does for authData_.
             */
            public Capitalflow.CapitalFlow.Builder getCapitalFlowDataBuilder(int i) {
                return getCapitalFlowDataFieldBuilder().getBuilder(i);
            }

            public List<Capitalflow.CapitalFlow.Builder> getCapitalFlowDataBuilderList() {
                return getCapitalFlowDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getCapitalFlowDataCount() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    return this.capitalFlowData_.size();
                }
                return capitalflowdatabuilder_.getCount();
            }

            @Override
            public List<Capitalflow.CapitalFlow> getCapitalFlowDataList() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    // Wrapped so that callers cannot bypass the copy-on-write tracked by bit 4.
                    return Collections.unmodifiableList(this.capitalFlowData_);
                }
                return capitalflowdatabuilder_.getMessageList();
            }

            @Override
            public Capitalflow.CapitalFlowOrBuilder getCapitalFlowDataOrBuilder(int i) {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    return this.capitalFlowData_.get(i);
                }
                return capitalflowdatabuilder_.getMessageOrBuilder(i);
            }

            @Override
            public List<? extends Capitalflow.CapitalFlowOrBuilder> getCapitalFlowDataOrBuilderList() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ != null) {
                    return capitalflowdatabuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.capitalFlowData_);
            }

            /**
             * Returns the class-wide descriptor. It does not vary per instance.
             */
            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Data.descriptor;
            }

            @Override
            public DynaOuterClass.Dyna getDynaData(int i) {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynadatabuilder_ = this.dynaDataBuilder_;
                if (dynadatabuilder_ == null) {
                    return this.dynaData_.get(i);
                }
                return dynadatabuilder_.getMessage(i);
            }

            /**
             * Forces builder mode for dynaData_, after which dynaData_ itself is no longer read.
             */
            public DynaOuterClass.Dyna.Builder getDynaDataBuilder(int i) {
                return getDynaDataFieldBuilder().getBuilder(i);
            }

            public List<DynaOuterClass.Dyna.Builder> getDynaDataBuilderList() {
                return getDynaDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getDynaDataCount() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynadatabuilder_ = this.dynaDataBuilder_;
                if (dynadatabuilder_ == null) {
                    return this.dynaData_.size();
                }
                return dynadatabuilder_.getCount();
            }

        }

        /**
         * Presence bits of the built message. Only singular fields such as indicatStatisticdata_
         * need them, because repeated lists are always non-null once built.
         */
        private int bitField0_;
        private List<AuthOuterClass.Auth> authData_;
        private List<Capitalflow.CapitalFlow> capitalFlowData_;
        private List<DynaOuterClass.Dyna> dynaData_;
        private List<Klineindicat.IndicatHL> hLData_;
        private List<Klineindicat.KlineIndicat> indicatData_;
        /**
         * Null when unset. Readers should go through the has and get accessors rather than this
         * field.
         */
        private Klineindicat.IndicatStatistic indicatStatisticdata_;
        private List<Inststatus.InstStatus> instStatusData_;

        /**
         * Immutable once the message is built, so instances can be shared between threads.
         */
        private LazyStringList instrumentData_;

        private List<KlineOuterClass.Kline> klineData_;

        private List<Level2OuterClass.Level2> level2Data_;

        private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;

        private List<Klineindicat.LuoPanIndicat> luoPanData_;

        private List<MinOuterClass.Min> minData_;

        private List<DynaOuterClass.Mmp> mmpData_;

        private List<TickOuterClass.Tick> tickData_;

    }
}
