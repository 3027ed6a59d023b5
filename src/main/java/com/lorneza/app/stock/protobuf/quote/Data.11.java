package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.LazyStringList;
import java.util.List;

public final class Data {

    /**
     * A message holding many repeated lists of quote records, plus one repeated string list. Each
     * list of a built message may be shared by reference with the builder that made it or with one
     * merged into.
     */
    public static final class QuoteData extends
            com.google.protobuf.GeneratedMessageV3 implements
            QuoteDataOrBuilder {
        private List<DynaOuterClass.Dyna> dynaData_;
        private List<KlineOuterClass.Kline> klineData_;
        private List<MinOuterClass.Min> minData_;
        private List<TickOuterClass.Tick> tickData_;
        private List<Capitalflow.CapitalFlow> capitalFlowData_;
        private List<StatisticsOuterClass.Statistics> statisticsData_;
        private List<DynaOuterClass.Mmp> mmpData_;
        private List<StaticOuterClass.Static> staticData_;
        private LazyStringList instrumentData_;
        private List<Inststatus.InstStatus> instStatusData_;
        private List<Klineindicat.KlineIndicat> indicatData_;
        private List<Level2OuterClass.Level2> level2Data_;
        private List<Klineindicat.LuoPanIndicat> luoPanData_;
        private List<Klineindicat.IndicatHL> hLData_;
        private List<Sysalarm.SysAlarm> sysAlarmData_;
        private List<AuthOuterClass.Auth> authData_;
        private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;
        private int bitField0_;

        /**
         * Each repeated field is stored either as a plain list or, once one is requested, in a
         * RepeatedFieldBuilderV3, never both at once. Each list has its own bit in bitField0_ to
         * track whether this builder owns it.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                QuoteDataOrBuilder {

            private int bitField0_;
            /**
             * Starts as the shared immutable empty list with its bit clear, so nothing is
             * allocated until the first write makes it owned.
             */
            private List<DynaOuterClass.Dyna> dynaData_ =
                    java.util.Collections.emptyList();
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
            private List<KlineOuterClass.Kline> klineData_ =
                    java.util.Collections.emptyList();
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
            private List<MinOuterClass.Min> minData_ =
                    java.util.Collections.emptyList();
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;
            private List<TickOuterClass.Tick> tickData_ =
                    java.util.Collections.emptyList();
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
            private List<Capitalflow.CapitalFlow> capitalFlowData_ =
                    java.util.Collections.emptyList();
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;
            private List<StatisticsOuterClass.Statistics> statisticsData_ =
                    java.util.Collections.emptyList();
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;
            private List<DynaOuterClass.Mmp> mmpData_ =
                    java.util.Collections.emptyList();
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;

            // Appends every non-empty repeated list of the other message and merges its statistic data.
            public Builder mergeFrom(QuoteData other) {
                // Merging the shared default instance is a no-op, so it returns before touching
                // any field or calling onChanged.
                if (other == QuoteData.getDefaultInstance())
                    return this;
                // With no field builder, the field lives in the plain list dynaData_; once a
                // builder exists, it holds the elements and the list is not read here.
                if (dynaDataBuilder_ == null) {
                    if (!other.dynaData_.isEmpty()) {
                        // An empty local list takes the other message's list by reference instead
                        // of copying. Clearing bit 0x1 marks that list as not owned, so the next
                        // write copies it first.
                        if (dynaData_.isEmpty()) {
                            dynaData_ = other.dynaData_;
                            // Bit 0x1 set means dynaData_ is this builder's own mutable list;
                            // cleared means it may be shared with a built message and must not be
                            // changed in place.
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // The local list is non-empty here, so it must be owned before
                            // appending. Calling addAll on a shared list would change the other
                            // message too.
                            ensureDynaDataIsMutable();
                            dynaData_.addAll(other.dynaData_);
                        }
                        // onChanged is reached only when elements were actually added, so merging
                        // an empty list does not notify a parent builder.
                        onChanged();
                    }
                } else {
                    if (!other.dynaData_.isEmpty()) {
                        // An empty field builder is dropped and the other list is shared by
                        // reference. This is cheaper than adding each message to the builder one
                        // by one.
                        if (dynaDataBuilder_.isEmpty()) {
                            dynaDataBuilder_.dispose();
                            dynaDataBuilder_ = null;
                            dynaData_ = other.dynaData_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            // A field builder is made again at once only under
                            // alwaysUseFieldBuilders; otherwise the field goes back to the plain
                            // shared list until a builder is requested.
                            dynaDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getDynaDataFieldBuilder() : null;
                        } else {
                            // The field builder copies the messages in and notifies the parent
                            // itself, which is why this branch does not call onChanged.
                            dynaDataBuilder_.addAllMessages(other.dynaData_);
                        }
                    }
                }
                if (klineDataBuilder_ == null) {
                    if (!other.klineData_.isEmpty()) {
                        if (klineData_.isEmpty()) {
                            klineData_ = other.klineData_;
                            // Same sharing rule as the first field, using bit 0x2 for klineData_.
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureKlineDataIsMutable();
                            klineData_.addAll(other.klineData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.klineData_.isEmpty()) {
                        if (klineDataBuilder_.isEmpty()) {
                            klineDataBuilder_.dispose();
                            klineDataBuilder_ = null;
                            klineData_ = other.klineData_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            klineDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getKlineDataFieldBuilder() : null;
                        } else {
                            klineDataBuilder_.addAllMessages(other.klineData_);
                        }
                    }
                }
                if (minDataBuilder_ == null) {
                    if (!other.minData_.isEmpty()) {
                        if (minData_.isEmpty()) {
                            minData_ = other.minData_;
                            // Bit 0x4 marks that minData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000004);
                        } else {
                            ensureMinDataIsMutable();
                            minData_.addAll(other.minData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.minData_.isEmpty()) {
                        if (minDataBuilder_.isEmpty()) {
                            minDataBuilder_.dispose();
                            minDataBuilder_ = null;
                            minData_ = other.minData_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                            minDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getMinDataFieldBuilder() : null;
                        } else {
                            minDataBuilder_.addAllMessages(other.minData_);
                        }
                    }
                }
                if (tickDataBuilder_ == null) {
                    if (!other.tickData_.isEmpty()) {
                        if (tickData_.isEmpty()) {
                            tickData_ = other.tickData_;
                            // Bit 0x8 marks that tickData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000008);
                        } else {
                            ensureTickDataIsMutable();
                            tickData_.addAll(other.tickData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.tickData_.isEmpty()) {
                        if (tickDataBuilder_.isEmpty()) {
                            tickDataBuilder_.dispose();
                            tickDataBuilder_ = null;
                            tickData_ = other.tickData_;
                            bitField0_ = (bitField0_ & ~0x00000008);
                            tickDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getTickDataFieldBuilder() : null;
                        } else {
                            tickDataBuilder_.addAllMessages(other.tickData_);
                        }
                    }
                }
                if (capitalFlowDataBuilder_ == null) {
                    if (!other.capitalFlowData_.isEmpty()) {
                        if (capitalFlowData_.isEmpty()) {
                            capitalFlowData_ = other.capitalFlowData_;
                            // Bit 0x10 marks that capitalFlowData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            ensureCapitalFlowDataIsMutable();
                            capitalFlowData_.addAll(other.capitalFlowData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.capitalFlowData_.isEmpty()) {
                        if (capitalFlowDataBuilder_.isEmpty()) {
                            capitalFlowDataBuilder_.dispose();
                            capitalFlowDataBuilder_ = null;
                            capitalFlowData_ = other.capitalFlowData_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            capitalFlowDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getCapitalFlowDataFieldBuilder() : null;
                        } else {
                            capitalFlowDataBuilder_.addAllMessages(other.capitalFlowData_);
                        }
                    }
                }
                if (statisticsDataBuilder_ == null) {
                    if (!other.statisticsData_.isEmpty()) {
                        if (statisticsData_.isEmpty()) {
                            statisticsData_ = other.statisticsData_;
                            // Bit 0x20 marks that statisticsData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000020);
                        } else {
                            ensureStatisticsDataIsMutable();
                            statisticsData_.addAll(other.statisticsData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.statisticsData_.isEmpty()) {
                        if (statisticsDataBuilder_.isEmpty()) {
                            statisticsDataBuilder_.dispose();
                            statisticsDataBuilder_ = null;
                            statisticsData_ = other.statisticsData_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                            statisticsDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getStatisticsDataFieldBuilder() : null;
                        } else {
                            statisticsDataBuilder_.addAllMessages(other.statisticsData_);
                        }
                    }
                }
                if (mmpDataBuilder_ == null) {
                    if (!other.mmpData_.isEmpty()) {
                        if (mmpData_.isEmpty()) {
                            mmpData_ = other.mmpData_;
                            // Bit 0x40 marks that mmpData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000040);
                        } else {
                            ensureMmpDataIsMutable();
                            mmpData_.addAll(other.mmpData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.mmpData_.isEmpty()) {
                        if (mmpDataBuilder_.isEmpty()) {
                            mmpDataBuilder_.dispose();
                            mmpDataBuilder_ = null;
                            mmpData_ = other.mmpData_;
                            bitField0_ = (bitField0_ & ~0x00000040);
                            mmpDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getMmpDataFieldBuilder() : null;
                        } else {
                            mmpDataBuilder_.addAllMessages(other.mmpData_);
                        }
                    }
                }
                if (staticDataBuilder_ == null) {
                    if (!other.staticData_.isEmpty()) {
                        if (staticData_.isEmpty()) {
                            staticData_ = other.staticData_;
                            // Bit 0x80 marks that staticData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000080);
                        } else {
                            ensureStaticDataIsMutable();
                            staticData_.addAll(other.staticData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.staticData_.isEmpty()) {
                        if (staticDataBuilder_.isEmpty()) {
                            staticDataBuilder_.dispose();
                            staticDataBuilder_ = null;
                            staticData_ = other.staticData_;
                            bitField0_ = (bitField0_ & ~0x00000080);
                            staticDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getStaticDataFieldBuilder() : null;
                        } else {
                            staticDataBuilder_.addAllMessages(other.staticData_);
                        }
                    }
                }
                // instrumentData_ is a repeated string field. It has no field builder, so only the
                // list path applies, with the same share-then-copy rule under bit 0x100.
                if (!other.instrumentData_.isEmpty()) {
                    if (instrumentData_.isEmpty()) {
                        instrumentData_ = other.instrumentData_;
                        // An empty local list takes the other message's LazyStringList by
                        // reference. Clearing bit 0x100 forces a copy before any later add.
                        bitField0_ = (bitField0_ & ~0x00000100);
                    } else {
                        ensureInstrumentDataIsMutable();
                        instrumentData_.addAll(other.instrumentData_);
                    }
                    onChanged();
                }
                if (instStatusDataBuilder_ == null) {
                    if (!other.instStatusData_.isEmpty()) {
                        if (instStatusData_.isEmpty()) {
                            instStatusData_ = other.instStatusData_;
                            // Bit 0x200 marks that instStatusData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000200);
                        } else {
                            ensureInstStatusDataIsMutable();
                            instStatusData_.addAll(other.instStatusData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.instStatusData_.isEmpty()) {
                        if (instStatusDataBuilder_.isEmpty()) {
                            instStatusDataBuilder_.dispose();
                            instStatusDataBuilder_ = null;
                            instStatusData_ = other.instStatusData_;
                            bitField0_ = (bitField0_ & ~0x00000200);
                            instStatusDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getInstStatusDataFieldBuilder() : null;
                        } else {
                            instStatusDataBuilder_.addAllMessages(other.instStatusData_);
                        }
                    }
                }
                if (indicatDataBuilder_ == null) {
                    if (!other.indicatData_.isEmpty()) {
                        if (indicatData_.isEmpty()) {
                            indicatData_ = other.indicatData_;
                            // Bit 0x400 marks that indicatData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000400);
                        } else {
                            ensureIndicatDataIsMutable();
                            indicatData_.addAll(other.indicatData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.indicatData_.isEmpty()) {
                        if (indicatDataBuilder_.isEmpty()) {
                            indicatDataBuilder_.dispose();
                            indicatDataBuilder_ = null;
                            indicatData_ = other.indicatData_;
                            bitField0_ = (bitField0_ & ~0x00000400);
                            indicatDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getIndicatDataFieldBuilder() : null;
                        } else {
                            indicatDataBuilder_.addAllMessages(other.indicatData_);
                        }
                    }
                }
                if (level2DataBuilder_ == null) {
                    if (!other.level2Data_.isEmpty()) {
                        if (level2Data_.isEmpty()) {
                            level2Data_ = other.level2Data_;
                            // Bit 0x800 marks that level2Data_ is owned.
                            bitField0_ = (bitField0_ & ~0x00000800);
                        } else {
                            ensureLevel2DataIsMutable();
                            level2Data_.addAll(other.level2Data_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.level2Data_.isEmpty()) {
                        if (level2DataBuilder_.isEmpty()) {
                            level2DataBuilder_.dispose();
                            level2DataBuilder_ = null;
                            level2Data_ = other.level2Data_;
                            bitField0_ = (bitField0_ & ~0x00000800);
                            level2DataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getLevel2DataFieldBuilder() : null;
                        } else {
                            level2DataBuilder_.addAllMessages(other.level2Data_);
                        }
                    }
                }
                // The singular statistic field is merged only when the other message has it set,
                // so an unset value never clears or overwrites the local one. Its merge call
                // handles its own change notice.
                if (other.hasIndicatStatisticdata()) {
                    mergeIndicatStatisticdata(other.getIndicatStatisticdata());
                }
                if (luoPanDataBuilder_ == null) {
                    if (!other.luoPanData_.isEmpty()) {
                        if (luoPanData_.isEmpty()) {
                            luoPanData_ = other.luoPanData_;
                            // Bit 0x1000 is skipped here and luoPanData_ uses 0x2000; the singular
                            // statistic field sits between the lists in field order.
                            bitField0_ = (bitField0_ & ~0x00002000);
                        } else {
                            ensureLuoPanDataIsMutable();
                            luoPanData_.addAll(other.luoPanData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.luoPanData_.isEmpty()) {
                        if (luoPanDataBuilder_.isEmpty()) {
                            luoPanDataBuilder_.dispose();
                            luoPanDataBuilder_ = null;
                            luoPanData_ = other.luoPanData_;
                            bitField0_ = (bitField0_ & ~0x00002000);
                            luoPanDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getLuoPanDataFieldBuilder() : null;
                        } else {
                            luoPanDataBuilder_.addAllMessages(other.luoPanData_);
                        }
                    }
                }
                if (hLDataBuilder_ == null) {
                    if (!other.hLData_.isEmpty()) {
                        if (hLData_.isEmpty()) {
                            hLData_ = other.hLData_;
                            // Bit 0x4000 marks that hLData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00004000);
                        } else {
                            ensureHLDataIsMutable();
                            hLData_.addAll(other.hLData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.hLData_.isEmpty()) {
                        if (hLDataBuilder_.isEmpty()) {
                            hLDataBuilder_.dispose();
                            hLDataBuilder_ = null;
                            hLData_ = other.hLData_;
                            bitField0_ = (bitField0_ & ~0x00004000);
                            hLDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getHLDataFieldBuilder() : null;
                        } else {
                            hLDataBuilder_.addAllMessages(other.hLData_);
                        }
                    }
                }
                if (sysAlarmDataBuilder_ == null) {
                    if (!other.sysAlarmData_.isEmpty()) {
                        if (sysAlarmData_.isEmpty()) {
                            sysAlarmData_ = other.sysAlarmData_;
                            // Bit 0x8000 marks that sysAlarmData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00008000);
                        } else {
                            ensureSysAlarmDataIsMutable();
                            sysAlarmData_.addAll(other.sysAlarmData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.sysAlarmData_.isEmpty()) {
                        if (sysAlarmDataBuilder_.isEmpty()) {
                            sysAlarmDataBuilder_.dispose();
                            sysAlarmDataBuilder_ = null;
                            sysAlarmData_ = other.sysAlarmData_;
                            bitField0_ = (bitField0_ & ~0x00008000);
                            sysAlarmDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getSysAlarmDataFieldBuilder() : null;
                        } else {
                            sysAlarmDataBuilder_.addAllMessages(other.sysAlarmData_);
                        }
                    }
                }
                if (authDataBuilder_ == null) {
                    if (!other.authData_.isEmpty()) {
                        if (authData_.isEmpty()) {
                            authData_ = other.authData_;
                            // Bit 0x10000 marks that authData_ is owned.
                            bitField0_ = (bitField0_ & ~0x00010000);
                        } else {
                            ensureAuthDataIsMutable();
                            authData_.addAll(other.authData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.authData_.isEmpty()) {
                        if (authDataBuilder_.isEmpty()) {
                            authDataBuilder_.dispose();
                            authDataBuilder_ = null;
                            authData_ = other.authData_;
                            bitField0_ = (bitField0_ & ~0x00010000);
                            authDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getAuthDataFieldBuilder() : null;
                        } else {
                            authDataBuilder_.addAllMessages(other.authData_);
                        }
                    }
                }
                if (longPeriodKlineDataBuilder_ == null) {
                    if (!other.longPeriodKlineData_.isEmpty()) {
                        if (longPeriodKlineData_.isEmpty()) {
                            longPeriodKlineData_ = other.longPeriodKlineData_;
                            // Bit 0x20000 marks that longPeriodKlineData_ is owned. It is the
                            // highest bit used by these lists.
                            bitField0_ = (bitField0_ & ~0x00020000);
                        } else {
                            ensureLongPeriodKlineDataIsMutable();
                            longPeriodKlineData_.addAll(other.longPeriodKlineData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.longPeriodKlineData_.isEmpty()) {
                        if (longPeriodKlineDataBuilder_.isEmpty()) {
                            longPeriodKlineDataBuilder_.dispose();
                            longPeriodKlineDataBuilder_ = null;
                            longPeriodKlineData_ = other.longPeriodKlineData_;
                            bitField0_ = (bitField0_ & ~0x00020000);
                            longPeriodKlineDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getLongPeriodKlineDataFieldBuilder() : null;
                        } else {
                            longPeriodKlineDataBuilder_.addAllMessages(other.longPeriodKlineData_);
                        }
                    }
                }
                // Unknown fields from the other message are kept, so data this class does not read
                // still survives a merge and re-serialization.
                this.mergeUnknownFields(other.unknownFields);
                // This final onChanged fires even when every list in other was empty, because
                // unknown fields may still have changed.
                onChanged();
                return this;
            }

            /**
             * Adds one element built from the given builder. The builder is built now, so later
             * changes to builderForValue do not reach the stored element.
             */
            public Builder addDynaData(
                    DynaOuterClass.Dyna.Builder builderForValue) {
                if (dynaDataBuilder_ == null) {
                    // The list may still be shared with a built message or be the immutable empty
                    // list, so it must be owned before add.
                    ensureDynaDataIsMutable();
                    dynaData_.add(builderForValue.build());
                    onChanged();
                } else {
                    // Once a field builder exists it holds the elements, and adding to dynaData_
                    // would be lost. The field builder also sends the change notice.
                    dynaDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Same list-or-field-builder rule as addDynaData, applied to capitalFlowData_.
             */
            public Builder addCapitalFlowData(
                    Capitalflow.CapitalFlow.Builder builderForValue) {
                if (capitalFlowDataBuilder_ == null) {
                    // The list must be owned before add, since it may be shared or immutable.
                    ensureCapitalFlowDataIsMutable();
                    capitalFlowData_.add(builderForValue.build());
                    onChanged();
                } else {
                    capitalFlowDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Same list-or-field-builder rule as addDynaData, applied to authData_.
             */
            public Builder addAuthData(
                    AuthOuterClass.Auth.Builder builderForValue) {
                if (authDataBuilder_ == null) {
                    // The list must be owned before add, since it may be shared or immutable.
                    ensureAuthDataIsMutable();
                    authData_.add(builderForValue.build());
                    onChanged();
                } else {
                    authDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }
        }
    }
}
