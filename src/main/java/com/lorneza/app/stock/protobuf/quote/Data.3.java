package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import java.util.Collections;
import java.util.List;

public final class Data {
  public static final class QuoteData extends
      com.google.protobuf.GeneratedMessageV3 implements
      QuoteDataOrBuilder {
    /**
     * Each repeated field in the message holds its own list of entries, and each list is read back
     * in the order it was filled. All entries are of one element type.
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

    /**
     * The builder keeps each repeated field in one of two modes. Either a plain list is used,
     * while its field builder is still null, or a RepeatedFieldBuilderV3 is used once one exists.
     * Every add method checks which mode is active and writes only there, so the two stores never
     * both hold live entries for a field.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        QuoteDataOrBuilder {
        private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;
        private RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;
        private RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
        private RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;
        private RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
        private RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
        private RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
        private RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
        private RepeatedFieldBuilderV3<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;
        private RepeatedFieldBuilderV3<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;
        private RepeatedFieldBuilderV3<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;
        private RepeatedFieldBuilderV3<Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;
        private RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
        /**
         * These start as shared immutable empty lists. The ensure...IsMutable calls swap in a
         * private mutable copy before the first write, so nothing may add to these directly.
         */
        private List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
        private List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
        private List<TickOuterClass.Tick> tickData_ = Collections.emptyList();
        private List<Capitalflow.CapitalFlow> capitalFlowData_ = Collections.emptyList();
        private List<StatisticsOuterClass.Statistics> statisticsData_ = Collections.emptyList();
        private List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();
        private List<StaticOuterClass.Static> staticData_ = Collections.emptyList();
        /**
         * This starts as the shared empty LazyStringArrayList, which must never be written to.
         * ensureInstrumentDataIsMutable replaces it with a private copy before any add.
         */
        private LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;
        private List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
        private List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
        private List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
        private List<Klineindicat.IndicatHL> hLData_ = Collections.emptyList();
        private List<Sysalarm.SysAlarm> sysAlarmData_ = Collections.emptyList();
        private List<AuthOuterClass.Auth> authData_ = Collections.emptyList();
        private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ = Collections.emptyList();

        /**
         * This appends every element of values in iteration order. In list mode the protobuf
         * addAll helper is used, which rejects null elements. In field-builder mode the whole
         * batch goes to the builder, and the list stays untouched.
         */
        public Builder addAllMmpData(
            Iterable<? extends DynaOuterClass.Mmp> values) {
          if (mmpDataBuilder_ == null) {
            // The list must be made mutable first, because the field may still point at the shared
            // empty list or at a list taken from a built message.
            ensureMmpDataIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, mmpData_);
            // This marks the builder dirty so that parent builders and cached state see the
            // change. The field-builder branch reports its own changes, so it does not call this.
            onChanged();
          } else {
            mmpDataBuilder_.addAllMessages(values);
          }
          return this;
        }

        public Builder addAllStaticData(
            Iterable<? extends StaticOuterClass.Static> values) {
          if (staticDataBuilder_ == null) {
            ensureStaticDataIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, staticData_);
            onChanged();
          } else {
            staticDataBuilder_.addAllMessages(values);
          }
          return this;
        }

        public Builder addAllStatisticsData(
            Iterable<? extends StatisticsOuterClass.Statistics> values) {
          if (statisticsDataBuilder_ == null) {
            ensureStatisticsDataIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, statisticsData_);
            onChanged();
          } else {
            statisticsDataBuilder_.addAllMessages(values);
          }
          return this;
        }

        public Builder addAllSysAlarmData(
            Iterable<? extends Sysalarm.SysAlarm> values) {
          if (sysAlarmDataBuilder_ == null) {
            ensureSysAlarmDataIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, sysAlarmData_);
            onChanged();
          } else {
            sysAlarmDataBuilder_.addAllMessages(values);
          }
          return this;
        }

        public Builder addAllTickData(
            Iterable<? extends TickOuterClass.Tick> values) {
          if (tickDataBuilder_ == null) {
            ensureTickDataIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, tickData_);
            onChanged();
          } else {
            tickDataBuilder_.addAllMessages(values);
          }
          return this;
        }

        /**
         * Null is refused up front in list mode, because a plain List would accept it and fail
         * only later during build or serialization. In field-builder mode, addMessage does its own
         * checking.
         */
        public Builder addAuthData(AuthOuterClass.Auth value) {
          if (authDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            // The mutable copy has to exist before the add. Without it, the add could hit an
            // immutable empty list or change a list shared with a message that was already built.
            ensureAuthDataIsMutable();
            authData_.add(value);
            onChanged();
          } else {
            authDataBuilder_.addMessage(value);
          }
          return this;
        }

        /**
         * This creates the field builder if needed, so the field switches to builder mode for
         * good. It then appends a new entry from the default instance and returns that entry's
         * builder. Later edits made through the returned builder appear in this field.
         */
        public AuthOuterClass.Auth.Builder addAuthDataBuilder() {
          return getAuthDataFieldBuilder().addBuilder(
              AuthOuterClass.Auth.getDefaultInstance());
        }

        /**
         * This adds one CapitalFlow entry at the end. It follows the same list/builder rule as
         * addAuthData.
         */
        public Builder addCapitalFlowData(Capitalflow.CapitalFlow value) {
          if (capitalFlowDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureCapitalFlowDataIsMutable();
            capitalFlowData_.add(value);
            onChanged();
          } else {
            capitalFlowDataBuilder_.addMessage(value);
          }
          return this;
        }

        /**
         * Calling this switches capital flow data to field-builder mode, and the change cannot be
         * undone. It returns the builder for a new default entry.
         */
        public Capitalflow.CapitalFlow.Builder addCapitalFlowDataBuilder() {
          return getCapitalFlowDataFieldBuilder().addBuilder(
              Capitalflow.CapitalFlow.getDefaultInstance());
        }

        /**
         * This adds one Dyna entry at the end. A null value throws in list mode.
         */
        public Builder addDynaData(DynaOuterClass.Dyna value) {
          if (dynaDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureDynaDataIsMutable();
            dynaData_.add(value);
            onChanged();
          } else {
            dynaDataBuilder_.addMessage(value);
          }
          return this;
        }

        /**
         * Calling this switches dyna data to field-builder mode. It returns the builder for a new
         * default entry appended last.
         */
        public DynaOuterClass.Dyna.Builder addDynaDataBuilder() {
          return getDynaDataFieldBuilder().addBuilder(
              DynaOuterClass.Dyna.getDefaultInstance());
        }

        /**
         * This adds one IndicatHL entry at the end. It follows the same two-mode rule as the other
         * add methods.
         */
        public Builder addHLData(Klineindicat.IndicatHL value) {
          if (hLDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureHLDataIsMutable();
            hLData_.add(value);
            onChanged();
          } else {
            hLDataBuilder_.addMessage(value);
          }
          return this;
        }

        public Klineindicat.IndicatHL.Builder addHLDataBuilder() {
          return getHLDataFieldBuilder().addBuilder(
              Klineindicat.IndicatHL.getDefaultInstance());
        }

        /**
         * This adds one KlineIndicat entry at the end. A null value throws before anything is
         * changed.
         */
        public Builder addIndicatData(Klineindicat.KlineIndicat value) {
          if (indicatDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureIndicatDataIsMutable();
            indicatData_.add(value);
            onChanged();
          } else {
            indicatDataBuilder_.addMessage(value);
          }
          return this;
        }

        public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder() {
          return getIndicatDataFieldBuilder().addBuilder(
              Klineindicat.KlineIndicat.getDefaultInstance());
        }

        /**
         * This adds one InstStatus entry at the end. It follows the same two-mode rule as the
         * other add methods.
         */
        public Builder addInstStatusData(Inststatus.InstStatus value) {
          if (instStatusDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureInstStatusDataIsMutable();
            instStatusData_.add(value);
            onChanged();
          } else {
            instStatusDataBuilder_.addMessage(value);
          }
          return this;
        }

        public Inststatus.InstStatus.Builder addInstStatusDataBuilder() {
          return getInstStatusDataFieldBuilder().addBuilder(
              Inststatus.InstStatus.getDefaultInstance());
        }

        /**
         * Instrument data is a plain string list with no field builder, so there is only one mode.
         * Null is refused before the list is copied or changed.
         */
        public Builder addInstrumentData(
            String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureInstrumentDataIsMutable();
          instrumentData_.add(value);
          onChanged();
          return this;
        }

        /**
         * This stores the raw ByteString without decoding it. The lazy list converts it to a
         * String only when it is read as text, so invalid UTF-8 can get in here unchecked.
         */
        public Builder addInstrumentDataBytes(
            com.google.protobuf.ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureInstrumentDataIsMutable();
          instrumentData_.add(value);
          onChanged();
          return this;
        }

        /**
         * This adds one Kline entry at the end. A null value throws in list mode.
         */
        public Builder addKlineData(KlineOuterClass.Kline value) {
          if (klineDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureKlineDataIsMutable();
            klineData_.add(value);
            onChanged();
          } else {
            klineDataBuilder_.addMessage(value);
          }
          return this;
        }

        public KlineOuterClass.Kline.Builder addKlineDataBuilder() {
          return getKlineDataFieldBuilder().addBuilder(
              KlineOuterClass.Kline.getDefaultInstance());
        }

        /**
         * This adds one Level2 entry at the end. It follows the same two-mode rule as the other
         * add methods.
         */
        public Builder addLevel2Data(Level2OuterClass.Level2 value) {
          if (level2DataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureLevel2DataIsMutable();
            level2Data_.add(value);
            onChanged();
          } else {
            level2DataBuilder_.addMessage(value);
          }
          return this;
        }

        public Level2OuterClass.Level2.Builder addLevel2DataBuilder() {
          return getLevel2DataFieldBuilder().addBuilder(
              Level2OuterClass.Level2.getDefaultInstance());
        }

        /**
         * This adds one LongPeriodKline entry at the end. A null value throws before the list is
         * copied.
         */
        public Builder addLongPeriodKlineData(KlineOuterClass.LongPeriodKline value) {
          if (longPeriodKlineDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureLongPeriodKlineDataIsMutable();
            longPeriodKlineData_.add(value);
            onChanged();
          } else {
            longPeriodKlineDataBuilder_.addMessage(value);
          }
          return this;
        }

        public KlineOuterClass.LongPeriodKline.Builder addLongPeriodKlineDataBuilder() {
          return getLongPeriodKlineDataFieldBuilder().addBuilder(
              KlineOuterClass.LongPeriodKline.getDefaultInstance());
        }

        /**
         * This adds one LuoPanIndicat entry at the end. It follows the same two-mode rule as the
         * other add methods.
         */
        public Builder addLuoPanData(Klineindicat.LuoPanIndicat value) {
          if (luoPanDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureLuoPanDataIsMutable();
            luoPanData_.add(value);
            onChanged();
          } else {
            luoPanDataBuilder_.addMessage(value);
          }
          return this;
        }

        public Klineindicat.LuoPanIndicat.Builder addLuoPanDataBuilder() {
          return getLuoPanDataFieldBuilder().addBuilder(
              Klineindicat.LuoPanIndicat.getDefaultInstance());
        }

        /**
         * This adds one Min entry at the end. A null value throws in list mode.
         */
        public Builder addMinData(MinOuterClass.Min value) {
          if (minDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureMinDataIsMutable();
            minData_.add(value);
            onChanged();
          } else {
            minDataBuilder_.addMessage(value);
          }
          return this;
        }

        /**
         * Calling this switches min data to field-builder mode. It returns the builder for a new
         * default entry appended last.
         */
        public MinOuterClass.Min.Builder addMinDataBuilder() {
          return getMinDataFieldBuilder().addBuilder(
              MinOuterClass.Min.getDefaultInstance());
        }

        /**
         * This adds one Mmp entry at the end. It follows the same two-mode rule as the other add
         * methods.
         */
        public Builder addMmpData(DynaOuterClass.Mmp value) {
          if (mmpDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureMmpDataIsMutable();
            mmpData_.add(value);
            onChanged();
          } else {
            mmpDataBuilder_.addMessage(value);
          }
          return this;
        }

        public DynaOuterClass.Mmp.Builder addMmpDataBuilder() {
          return getMmpDataFieldBuilder().addBuilder(
              DynaOuterClass.Mmp.getDefaultInstance());
        }

        /**
         * This adds one Static entry at the end. A null value throws in list mode.
         */
        public Builder addStaticData(StaticOuterClass.Static value) {
          if (staticDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureStaticDataIsMutable();
            staticData_.add(value);
            onChanged();
          } else {
            staticDataBuilder_.addMessage(value);
          }
          return this;
        }

        public StaticOuterClass.Static.Builder addStaticDataBuilder() {
          return getStaticDataFieldBuilder().addBuilder(
              StaticOuterClass.Static.getDefaultInstance());
        }

        /**
         * This adds one Statistics entry at the end. It follows the same two-mode rule as the
         * other add methods.
         */
        public Builder addStatisticsData(StatisticsOuterClass.Statistics value) {
          if (statisticsDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureStatisticsDataIsMutable();
            statisticsData_.add(value);
            onChanged();
          } else {
            statisticsDataBuilder_.addMessage(value);
          }
          return this;
        }

        public StatisticsOuterClass.Statistics.Builder addStatisticsDataBuilder() {
          return getStatisticsDataFieldBuilder().addBuilder(
              StatisticsOuterClass.Statistics.getDefaultInstance());
        }

        /**
         * This adds one SysAlarm entry at the end. A null value throws before anything is changed.
         */
        public Builder addSysAlarmData(Sysalarm.SysAlarm value) {
          if (sysAlarmDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureSysAlarmDataIsMutable();
            sysAlarmData_.add(value);
            onChanged();
          } else {
            sysAlarmDataBuilder_.addMessage(value);
          }
          return this;
        }

        public Sysalarm.SysAlarm.Builder addSysAlarmDataBuilder() {
          return getSysAlarmDataFieldBuilder().addBuilder(
              Sysalarm.SysAlarm.getDefaultInstance());
        }
    }
  }
}
