package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import java.util.Collections;
import java.util.List;

public final class Data {

    public static final class QuoteData extends GeneratedMessageV3 implements QuoteDataOrBuilder {
        private List<DynaOuterClass.Dyna> dynaData_;
        private List<KlineOuterClass.Kline> klineData_;
        private List<MinOuterClass.Min> minData_;
        private List<TickOuterClass.Tick> tickData_;
        private List<Capitalflow.CapitalFlow> capitalFlowData_;
        private List<DynaOuterClass.Mmp> mmpData_;
        private List<StaticOuterClass.Static> staticData_;
        /**
         * Strings are kept as a lazy list so elements read from the wire as bytes are only decoded
         * when first read.
         */
        private LazyStringList instrumentData_;
        private List<Inststatus.InstStatus> instStatusData_;
        private List<Klineindicat.KlineIndicat> indicatData_;
        private List<Level2OuterClass.Level2> level2Data_;
        private Klineindicat.IndicatStatistic indicatStatisticdata_;
        private List<Klineindicat.LuoPanIndicat> luoPanData_;
        private List<Klineindicat.IndicatHL> hLData_;
        private List<AuthOuterClass.Auth> authData_;
        private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;
        /**
         * Presence bits for the built message, copied from the builder when a message is built.
         */
        private int bitField0_;

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements QuoteDataOrBuilder {
            /**
             * Holds presence and list-mutability bits for this builder; it is separate from the
             * message's own bitField0_.
             */
            private int bitField0_;
            /**
             * Every repeated field starts as the shared immutable empty list, which is why each
             * mutation first makes the list mutable; writing to it directly would throw.
             */
            private List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
            private List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
            private List<MinOuterClass.Min> minData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;
            private List<TickOuterClass.Tick> tickData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
            private List<Capitalflow.CapitalFlow> capitalFlowData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;
            private List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();
            private List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
            private List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
            private List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
            /**
             * Singular message field; it is unset until the presence bit 0x00001000 of bitField0_
             * is set, regardless of what this reference holds.
             */
            private Klineindicat.IndicatStatistic indicatStatisticdata_;
            private SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatStatisticdataBuilder_;
            private List<Klineindicat.LuoPanIndicat> luoPanData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;
            private List<Klineindicat.IndicatHL> hLData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;
            private List<AuthOuterClass.Auth> authData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;
            private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;

            @Override
            public TickOuterClass.TickOrBuilder getTickDataOrBuilder(int index) {
                // Reads come from the plain list until a repeated field builder is created; after
                // that the builder holds the elements, which may be live element builders rather
                // than built messages.
                if (tickDataBuilder_ == null) {
                    return tickData_.get(index);
                } else {
                    return tickDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public java.util.List<? extends TickOuterClass.TickOrBuilder> getTickDataOrBuilderList() {
                // The plain list is wrapped as unmodifiable so callers cannot change the builder's
                // contents behind its back; the field builder's own view is returned as it is.
                if (tickDataBuilder_ != null) {
                    return tickDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(tickData_);
                }
            }

            @Override
            public boolean hasIndicatStatisticdata() {
                // Presence of this singular message field is tracked by bit 0x00001000 of
                // bitField0_, not by a null check on the field, so the bit must stay in step with
                // every set, merge and clear of the field.
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * Reflection over this builder goes through the shared accessor table, which is
             * initialized on first use for this message and builder pair.
             */
            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Data.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                QuoteData.class, QuoteData.Builder.class);
            }

            /**
             * A builder is initialized only if every element of the repeated message fields
             * checked here is itself initialized; one element with a missing required field makes
             * the whole message fail, and an empty list passes.
             */
            @Override
            public final boolean isInitialized() {
                for (int i = 0; i < getStaticDataCount(); i++) {
                    if (!getStaticData(i).isInitialized()) {

                        return false;
                    }
                }
                for (int i = 0; i < getInstStatusDataCount(); i++) {
                    if (!getInstStatusData(i).isInitialized()) {

                        return false;
                    }
                }
                for (int i = 0; i < getIndicatDataCount(); i++) {
                    if (!getIndicatData(i).isInitialized()) {

                        return false;
                    }
                }
                for (int i = 0; i < getSysAlarmDataCount(); i++) {
                    if (!getSysAlarmData(i).isInitialized()) {

                        return false;
                    }
                }
                for (int i = 0; i < getAuthDataCount(); i++) {
                    if (!getAuthData(i).isInitialized()) {

                        return false;
                    }
                }
                // With no failing element in any checked list the builder counts as initialized,
                // including when every list is empty.
                return true;
            }

            public Builder mergeIndicatStatisticdata(Klineindicat.IndicatStatistic value) {
                if (indicatStatisticdataBuilder_ == null) {
                    // Merge field by field only when a non-default value is already present;
                    // otherwise the incoming value is adopted as is, since merging into an unset
                    // or default message gives the same result without building a copy.
                    if (((bitField0_ & 0x00001000) == 0x00001000) &&
                            indicatStatisticdata_ != null &&
                            indicatStatisticdata_ != Klineindicat.IndicatStatistic.getDefaultInstance()) {
                        // buildPartial is used so that a merged value with missing required fields
                        // is still stored here; the required check is left to isInitialized or
                        // build.
                        indicatStatisticdata_ =
                                Klineindicat.IndicatStatistic.newBuilder(indicatStatisticdata_).mergeFrom(value).buildPartial();
                    } else {
                        indicatStatisticdata_ = value;
                    }

                    onChanged();
                } else {
                    indicatStatisticdataBuilder_.mergeFrom(value);
                }
                // The presence bit is set on both paths, so hasIndicatStatisticdata reports true
                // after any merge, even when the merged value is the default instance.
                bitField0_ |= 0x00001000;
                return this;
            }

            /**
             * Each remove follows one pattern: without a field builder the list is first made
             * mutable, because it may still be the shared empty list or a list shared with a built
             * message, then the element is removed and listeners are notified; with a field
             * builder the builder removes it and handles notification itself.
             */
            public Builder removeAuthData(int index) {
                // An index outside 0 to size minus one fails with the list's index exception on
                // either path.
                if (authDataBuilder_ == null) {
                    // Copying before removal keeps a message built earlier from seeing the change.
                    ensureAuthDataIsMutable();
                    authData_.remove(index);
                    // onChanged tells any parent builder that this builder's content differs from
                    // its last built state.
                    onChanged();
                } else {
                    authDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeCapitalFlowData(int index) {
                if (capitalFlowDataBuilder_ == null) {
                    ensureCapitalFlowDataIsMutable();
                    capitalFlowData_.remove(index);
                    onChanged();
                } else {
                    capitalFlowDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same copy-before-write rule as the other remove methods; removing shifts later
             * elements down by one, so index 2 of a three-element list removes the last one.
             */
            public Builder removeDynaData(int index) {
                if (dynaDataBuilder_ == null) {
                    ensureDynaDataIsMutable();
                    dynaData_.remove(index);
                    onChanged();
                } else {
                    dynaDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeHLData(int index) {
                if (hLDataBuilder_ == null) {
                    ensureHLDataIsMutable();
                    hLData_.remove(index);
                    onChanged();
                } else {
                    hLDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeIndicatData(int index) {
                if (indicatDataBuilder_ == null) {
                    ensureIndicatDataIsMutable();
                    indicatData_.remove(index);
                    onChanged();
                } else {
                    indicatDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeInstStatusData(int index) {
                if (instStatusDataBuilder_ == null) {
                    ensureInstStatusDataIsMutable();
                    instStatusData_.remove(index);
                    onChanged();
                } else {
                    instStatusDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeKlineData(int index) {
                if (klineDataBuilder_ == null) {
                    ensureKlineDataIsMutable();
                    klineData_.remove(index);
                    onChanged();
                } else {
                    klineDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeLevel2Data(int index) {
                if (level2DataBuilder_ == null) {
                    ensureLevel2DataIsMutable();
                    level2Data_.remove(index);
                    onChanged();
                } else {
                    level2DataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeLongPeriodKlineData(int index) {
                if (longPeriodKlineDataBuilder_ == null) {
                    ensureLongPeriodKlineDataIsMutable();
                    longPeriodKlineData_.remove(index);
                    onChanged();
                } else {
                    longPeriodKlineDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeLuoPanData(int index) {
                if (luoPanDataBuilder_ == null) {
                    ensureLuoPanDataIsMutable();
                    luoPanData_.remove(index);
                    onChanged();
                } else {
                    luoPanDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeMinData(int index) {
                if (minDataBuilder_ == null) {
                    ensureMinDataIsMutable();
                    minData_.remove(index);
                    onChanged();
                } else {
                    minDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeMmpData(int index) {
                if (mmpDataBuilder_ == null) {
                    ensureMmpDataIsMutable();
                    mmpData_.remove(index);
                    onChanged();
                } else {
                    mmpDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeStaticData(int index) {
                if (staticDataBuilder_ == null) {
                    ensureStaticDataIsMutable();
                    staticData_.remove(index);
                    onChanged();
                } else {
                    staticDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeStatisticsData(int index) {
                if (statisticsDataBuilder_ == null) {
                    ensureStatisticsDataIsMutable();
                    statisticsData_.remove(index);
                    onChanged();
                } else {
                    statisticsDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeSysAlarmData(int index) {
                if (sysAlarmDataBuilder_ == null) {
                    ensureSysAlarmDataIsMutable();
                    sysAlarmData_.remove(index);
                    onChanged();
                } else {
                    sysAlarmDataBuilder_.remove(index);
                }
                return this;
            }

            public Builder removeTickData(int index) {
                if (tickDataBuilder_ == null) {
                    ensureTickDataIsMutable();
                    tickData_.remove(index);
                    onChanged();
                } else {
                    tickDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Each indexed set rejects null before touching the list when no field builder exists;
             * with a field builder, null handling is left to setMessage.
             */
            public Builder setAuthData(int index, AuthOuterClass.Auth value) {
                if (authDataBuilder_ == null) {
                    // The null check comes before ensureAuthDataIsMutable so a rejected call
                    // leaves the list neither copied nor changed.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAuthDataIsMutable();
                    // set replaces in place and does not grow the list; an index equal to the
                    // current size fails.
                    authData_.set(index, value);
                    onChanged();
                } else {
                    // With a field builder the replacement goes through it so any element builder
                    // at that index is detached and the change is reported.
                    authDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setCapitalFlowData(int index, Capitalflow.CapitalFlow value) {
                if (capitalFlowDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCapitalFlowDataIsMutable();
                    capitalFlowData_.set(index, value);
                    onChanged();
                } else {
                    capitalFlowDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Replaces one existing element; the list length stays the same.
             */
            public Builder setDynaData(int index, DynaOuterClass.Dyna value) {
                if (dynaDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureDynaDataIsMutable();
                    dynaData_.set(index, value);
                    onChanged();
                } else {
                    dynaDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setHLData(int index, Klineindicat.IndicatHL value) {
                if (hLDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureHLDataIsMutable();
                    hLData_.set(index, value);
                    onChanged();
                } else {
                    hLDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setIndicatData(int index, Klineindicat.KlineIndicat value) {
                if (indicatDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureIndicatDataIsMutable();
                    indicatData_.set(index, value);
                    onChanged();
                } else {
                    indicatDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setIndicatStatisticdata(Klineindicat.IndicatStatistic value) {
                // While no field builder exists the message is kept in the plain field; once the
                // builder has been created it owns the value and the plain field is no longer
                // read.
                if (indicatStatisticdataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    indicatStatisticdata_ = value;
                    onChanged();
                } else {
                    indicatStatisticdataBuilder_.setMessage(value);
                }
                // The presence bit is set after either storage path, so a value held only by the
                // nested field builder still counts as present.
                bitField0_ |= 0x00001000;
                return this;
            }

            /**
             * Same pattern as the other indexed setters: null is rejected on the plain-list path
             * before the list is copied.
             */
            public Builder setInstStatusData(int index, Inststatus.InstStatus value) {
                if (instStatusDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInstStatusDataIsMutable();
                    instStatusData_.set(index, value);
                    onChanged();
                } else {
                    instStatusDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * The string list has no field builder, so the null check and copy-before-write always
             * apply here.
             */
            public Builder setInstrumentData(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // The lazy string list may be shared with a built message, so it is copied before
                // the element is replaced.
                ensureInstrumentDataIsMutable();
                instrumentData_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Replaces one existing element of the list; index must be within 0 to size minus one.
             */
            public Builder setKlineData(int index, KlineOuterClass.Kline value) {
                if (klineDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureKlineDataIsMutable();
                    klineData_.set(index, value);
                    onChanged();
                } else {
                    klineDataBuilder_.setMessage(index, value);
                }
                return this;
            }
        }
    }

    /**
     * Shared by the message and its builder for reflective field access; initialized lazily on
     * first use.
     */
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
}
