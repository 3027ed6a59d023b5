package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilderV3;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder class; QuoteData is the message type shown here, with one repeated list per payload
 * kind.
 */
public final class Data {
  /**
   * Immutable message whose repeated fields are plain lists. A message whose list was never filled
   * holds an empty list, not null.
   */
  public static final class QuoteData extends
      GeneratedMessageV3 implements
      QuoteDataOrBuilder {
    private List<DynaOuterClass.Dyna> dynaData_;
    private List<MinOuterClass.Min> minData_;
    private List<TickOuterClass.Tick> tickData_;
    private List<Capitalflow.CapitalFlow> capitalFlowData_;
    private List<StatisticsOuterClass.Statistics> statisticsData_;
    private List<DynaOuterClass.Mmp> mmpData_;
    private List<StaticOuterClass.Static> staticData_;
    private List<Klineindicat.KlineIndicat> indicatData_;
    private List<Level2OuterClass.Level2> level2Data_;
    private List<Klineindicat.LuoPanIndicat> luoPanData_;
    private List<Klineindicat.IndicatHL> hLData_;
    private List<Sysalarm.SysAlarm> sysAlarmData_;
    private List<AuthOuterClass.Auth> authData_;
    private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;
    /**
     * Presence bits for singular fields. Each field owns one distinct bit, so a new field needs an
     * unused mask.
     */
    private int bitField0_;

    /**
     * Each repeated field lives in one of two places: the plain list `xData_`, or the
     * `xDataBuilder_` once that builder exists. While the builder is non-null it holds the
     * contents and the list is not touched. Every accessor must therefore check the builder first,
     * in the same order as the methods below.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        QuoteDataOrBuilder {
      private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;
      /**
       * The builder's own presence bits, kept apart from the message's bitField0_. See
       * setIndicatStatisticdata for one bit in use.
       */
      private int bitField0_;
      private RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;
      private RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
      private RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;
      private RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
      private RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
      private RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;
      private RepeatedFieldBuilderV3<Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;
      private RepeatedFieldBuilderV3<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;
      private RepeatedFieldBuilderV3<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;
      private RepeatedFieldBuilderV3<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;
      private RepeatedFieldBuilderV3<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;
      private RepeatedFieldBuilderV3<Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;
      private RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
      /**
       * Lists start as the shared Collections.emptyList(). That list rejects set and add, so every
       * mutation must first go through the matching ensure...IsMutable call.
       */
      private List<DynaOuterClass.Dyna> dynaData_ =
          Collections.emptyList();
      private List<MinOuterClass.Min> minData_ =
          Collections.emptyList();
      private List<TickOuterClass.Tick> tickData_ =
          Collections.emptyList();
      private List<Capitalflow.CapitalFlow> capitalFlowData_ =
          Collections.emptyList();
      private List<StatisticsOuterClass.Statistics> statisticsData_ =
          Collections.emptyList();
      private List<DynaOuterClass.Mmp> mmpData_ =
          Collections.emptyList();
      private List<StaticOuterClass.Static> staticData_ =
          Collections.emptyList();
      private List<Level2OuterClass.Level2> level2Data_ =
          Collections.emptyList();
      private List<Klineindicat.LuoPanIndicat> luoPanData_ =
          Collections.emptyList();
      private List<Klineindicat.IndicatHL> hLData_ =
          Collections.emptyList();
      private List<Sysalarm.SysAlarm> sysAlarmData_ =
          Collections.emptyList();
      private List<AuthOuterClass.Auth> authData_ =
          Collections.emptyList();
      private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ =
          Collections.emptyList();

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof QuoteData) {
          return mergeFrom((QuoteData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Replaces the element at index with a value built from the given builder at call time.
       * Later edits to builderForValue are not reflected here. The index must be within the
       * current size: on an empty list even index 0 throws IndexOutOfBoundsException.
       */
      public Builder setDynaData(
          int index, DynaOuterClass.Dyna.Builder builderForValue) {
        if (dynaDataBuilder_ == null) {
          // Needed before set, because the starting empty list, or a list shared with a message,
          // must not be written in place.
          ensureDynaDataIsMutable();
          dynaData_.set(index, builderForValue.build());
          // Notifies any parent builder that this one changed. The else branch skips this because
          // RepeatedFieldBuilderV3 reports changes itself.
          onChanged();
        } else {
          // The field builder owns the contents now, so writing to dynaData_ here would be lost.
          dynaDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setMinData(
          int index, MinOuterClass.Min.Builder builderForValue) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.set(index, builderForValue.build());
          onChanged();
        } else {
          minDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setTickData(
          int index, TickOuterClass.Tick.Builder builderForValue) {
        if (tickDataBuilder_ == null) {
          ensureTickDataIsMutable();
          tickData_.set(index, builderForValue.build());
          onChanged();
        } else {
          tickDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Follows the same two-path rule as setDynaData: the list path when the field builder is
       * null, otherwise the field builder.
       */
      public Builder setKlineData(
          int index, KlineOuterClass.Kline.Builder builderForValue) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.set(index, builderForValue.build());
          onChanged();
        } else {
          klineDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setCapitalFlowData(
          int index, Capitalflow.CapitalFlow.Builder builderForValue) {
        if (capitalFlowDataBuilder_ == null) {
          ensureCapitalFlowDataIsMutable();
          capitalFlowData_.set(index, builderForValue.build());
          onChanged();
        } else {
          capitalFlowDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setStatisticsData(
          int index, StatisticsOuterClass.Statistics.Builder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.set(index, builderForValue.build());
          onChanged();
        } else {
          statisticsDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setMmpData(
          int index, DynaOuterClass.Mmp.Builder builderForValue) {
        if (mmpDataBuilder_ == null) {
          ensureMmpDataIsMutable();
          mmpData_.set(index, builderForValue.build());
          onChanged();
        } else {
          mmpDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setStaticData(
          int index, StaticOuterClass.Static.Builder builderForValue) {
        if (staticDataBuilder_ == null) {
          ensureStaticDataIsMutable();
          staticData_.set(index, builderForValue.build());
          onChanged();
        } else {
          staticDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setIndicatData(
          int index, Klineindicat.KlineIndicat.Builder builderForValue) {
        if (indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          indicatData_.set(index, builderForValue.build());
          onChanged();
        } else {
          indicatDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setLevel2Data(
          int index, Level2OuterClass.Level2.Builder builderForValue) {
        if (level2DataBuilder_ == null) {
          ensureLevel2DataIsMutable();
          level2Data_.set(index, builderForValue.build());
          onChanged();
        } else {
          level2DataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setLuoPanData(
          int index, Klineindicat.LuoPanIndicat.Builder builderForValue) {
        if (luoPanDataBuilder_ == null) {
          ensureLuoPanDataIsMutable();
          luoPanData_.set(index, builderForValue.build());
          onChanged();
        } else {
          luoPanDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setHLData(
          int index, Klineindicat.IndicatHL.Builder builderForValue) {
        if (hLDataBuilder_ == null) {
          ensureHLDataIsMutable();
          hLData_.set(index, builderForValue.build());
          onChanged();
        } else {
          hLDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setSysAlarmData(
          int index, Sysalarm.SysAlarm.Builder builderForValue) {
        if (sysAlarmDataBuilder_ == null) {
          ensureSysAlarmDataIsMutable();
          sysAlarmData_.set(index, builderForValue.build());
          onChanged();
        } else {
          sysAlarmDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setAuthData(
          int index, AuthOuterClass.Auth.Builder builderForValue) {
        if (authDataBuilder_ == null) {
          ensureAuthDataIsMutable();
          authData_.set(index, builderForValue.build());
          onChanged();
        } else {
          authDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setLongPeriodKlineData(
          int index, KlineOuterClass.LongPeriodKline.Builder builderForValue) {
        if (longPeriodKlineDataBuilder_ == null) {
          ensureLongPeriodKlineDataIsMutable();
          longPeriodKlineData_.set(index, builderForValue.build());
          onChanged();
        } else {
          longPeriodKlineDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Inserts value at index and shifts later elements right. The index may range from 0 up to
       * the current size inclusive; for example, with 3 elements, index 3 appends and index 4
       * throws.
       */
      public Builder addLevel2Data(
          int index, Level2OuterClass.Level2 value) {
        if (level2DataBuilder_ == null) {
          // A null is rejected on the list path before the list is copied or modified, so a failed
          // call leaves the field unchanged. On the builder path, addMessage does the same null
          // rejection.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLevel2DataIsMutable();
          level2Data_.add(index, value);
          onChanged();
        } else {
          // Elements already added through the field builder stay in it. Mixing this path with the
          // list path is impossible because the builder, once created, is always used.
          level2DataBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Same insert rules as addLevel2Data: the index may run from 0 to size, and a null value
       * throws.
       */
      public Builder addLongPeriodKlineData(
          int index, KlineOuterClass.LongPeriodKline value) {
        if (longPeriodKlineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLongPeriodKlineDataIsMutable();
          longPeriodKlineData_.add(index, value);
          onChanged();
        } else {
          longPeriodKlineDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public Builder addLuoPanData(
          int index, Klineindicat.LuoPanIndicat value) {
        if (luoPanDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLuoPanDataIsMutable();
          luoPanData_.add(index, value);
          onChanged();
        } else {
          luoPanDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Same insert rules as addLevel2Data.
       */
      public Builder addMinData(
          int index, MinOuterClass.Min value) {
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.add(index, value);
          onChanged();
        } else {
          minDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public Builder addMmpData(
          int index, DynaOuterClass.Mmp value) {
        if (mmpDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMmpDataIsMutable();
          mmpData_.add(index, value);
          onChanged();
        } else {
          mmpDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public Builder addStaticData(
          int index, StaticOuterClass.Static value) {
        if (staticDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStaticDataIsMutable();
          staticData_.add(index, value);
          onChanged();
        } else {
          staticDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public Builder addStatisticsData(
          int index, StatisticsOuterClass.Statistics value) {
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.add(index, value);
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public Builder addSysAlarmData(
          int index, Sysalarm.SysAlarm value) {
        if (sysAlarmDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSysAlarmDataIsMutable();
          sysAlarmData_.add(index, value);
          onChanged();
        } else {
          sysAlarmDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Same insert rules as addLevel2Data.
       */
      public Builder addTickData(
          int index, TickOuterClass.Tick value) {
        if (tickDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTickDataIsMutable();
          tickData_.add(index, value);
          onChanged();
        } else {
          tickDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Same replace-at-index rule as setDynaData: the index must be below the current size.
       */
      public Builder setInstStatusData(
          int index, Inststatus.InstStatus.Builder builderForValue) {
        if (instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          instStatusData_.set(index, builderForValue.build());
          onChanged();
        } else {
          instStatusDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * This is a singular message field, so there is no index and the previous value is simply
       * replaced. The value is built once, here.
       */
      public Builder setIndicatStatisticdata(Klineindicat.IndicatStatistic.Builder builderForValue) {
        if (indicatStatisticdataBuilder_ == null) {
          indicatStatisticdata_ = builderForValue.build();
          onChanged();
        } else {
          indicatStatisticdataBuilder_.setMessage(builderForValue.build());
        }
        // Presence must be recorded on both paths, after the value is stored. The mask 0x00001000
        // is bit 12 (1 << 12) and must stay distinct from the masks of other singular fields.
        bitField0_ |= 0x00001000;
        return this;
      }

    }

  }
}
