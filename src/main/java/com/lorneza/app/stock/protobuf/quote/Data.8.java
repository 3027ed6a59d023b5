package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import java.util.Collections;
import java.util.List;

public final class Data {

  /**
   * Immutable once built. Its lists are read-only and may share storage with the builder that made
   * them.
   */
  public static final class QuoteData extends
          GeneratedMessageV3 implements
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
    private Klineindicat.IndicatStatistic indicatStatisticdata_;
    /**
     * Bit 0x1 records whether indicatStatisticdata was set. Lists have no presence bit in the
     * message, and an empty list means absent.
     */
    private int bitField0_;

    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            QuoteDataOrBuilder {
      private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authDataBuilder_;
      /**
       * Bits 0x1 to 0x800 and 0x2000 to 0x20000 mark lists this builder owns and may edit in
       * place. Bit 0x1000 is presence for indicatStatisticdata.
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
       * Lists start as shared immutable empties. The ensure...IsMutable methods copy them before
       * the first write, so a builder never changes a list it does not own.
       */
      private List<MinOuterClass.Min> minData_ = Collections.emptyList();
      private List<TickOuterClass.Tick> tickData_ = Collections.emptyList();
      private List<StatisticsOuterClass.Statistics> statisticsData_ = Collections.emptyList();
      private List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();
      private List<StaticOuterClass.Static> staticData_ = Collections.emptyList();
      /**
       * Starts as a shared empty list. It is replaced by a private copy, marked by bit 0x100,
       * before any edit.
       */
      private LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;
      private List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
      private List<Klineindicat.LuoPanIndicat> luoPanData_ = Collections.emptyList();
      private List<Sysalarm.SysAlarm> sysAlarmData_ = Collections.emptyList();
      private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ = Collections.emptyList();

      /**
       * Instances come from the message's factory methods. Nested field builders may be created
       * eagerly here, depending on the base class setting.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      /**
       * Overridden only to narrow the return type to this Builder for chaining. The behavior is
       * the base class's.
       */
      @Override
      public Builder clearField(
              final Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      /**
       * Overridden only to narrow the return type to this Builder for chaining. The value must
       * match the field's element type.
       */
      @Override
      public Builder addRepeatedField(
              Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public QuoteData build() {
        // buildPartial clears the builder's list ownership bits, so the builder can keep being
        // edited after this call without changing the returned message.
        QuoteData result = buildPartial();
        // Rejects a message whose required fields are missing. Use buildPartial to get the message
        // without this check.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public QuoteData buildPartial() {
        QuoteData result = new QuoteData(this);
        // Captured before the list bits below are cleared, so presence bits that are not list
        // bits, such as 0x1000, are still read from the builder's state at entry.
        int from_bitField0_ = bitField0_;
        // The message keeps its own bit layout. Only presence bits for singular fields are carried
        // over, and list ownership bits are never copied into it.
        int to_bitField0_ = 0;
        if (dynaDataBuilder_ == null) {
          // A set bit means the builder owns a private mutable copy of this list. Wrapping it
          // read-only and clearing the bit hands that copy to the message. The next edit on the
          // builder then makes a fresh copy instead of changing the built message.
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            dynaData_ = Collections.unmodifiableList(dynaData_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.dynaData_ = dynaData_;
        } else {
          result.dynaData_ = dynaDataBuilder_.build();
        }
        if (klineDataBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            klineData_ = Collections.unmodifiableList(klineData_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.klineData_ = klineData_;
        } else {
          result.klineData_ = klineDataBuilder_.build();
        }
        if (minDataBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            minData_ = Collections.unmodifiableList(minData_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.minData_ = minData_;
        } else {
          result.minData_ = minDataBuilder_.build();
        }
        if (tickDataBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            tickData_ = Collections.unmodifiableList(tickData_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.tickData_ = tickData_;
        } else {
          result.tickData_ = tickDataBuilder_.build();
        }
        if (capitalFlowDataBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010)) {
            capitalFlowData_ = Collections.unmodifiableList(capitalFlowData_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.capitalFlowData_ = capitalFlowData_;
        } else {
          result.capitalFlowData_ = capitalFlowDataBuilder_.build();
        }
        if (statisticsDataBuilder_ == null) {
          if (((bitField0_ & 0x00000020) == 0x00000020)) {
            statisticsData_ = Collections.unmodifiableList(statisticsData_);
            bitField0_ = (bitField0_ & ~0x00000020);
          }
          result.statisticsData_ = statisticsData_;
        } else {
          result.statisticsData_ = statisticsDataBuilder_.build();
        }
        if (mmpDataBuilder_ == null) {
          if (((bitField0_ & 0x00000040) == 0x00000040)) {
            mmpData_ = Collections.unmodifiableList(mmpData_);
            bitField0_ = (bitField0_ & ~0x00000040);
          }
          result.mmpData_ = mmpData_;
        } else {
          result.mmpData_ = mmpDataBuilder_.build();
        }
        if (staticDataBuilder_ == null) {
          if (((bitField0_ & 0x00000080) == 0x00000080)) {
            staticData_ = Collections.unmodifiableList(staticData_);
            bitField0_ = (bitField0_ & ~0x00000080);
          }
          result.staticData_ = staticData_;
        } else {
          result.staticData_ = staticDataBuilder_.build();
        }
        // The same handoff as the message lists, but the string list is frozen through its own
        // read-only view instead of Collections.
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          instrumentData_ = instrumentData_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000100);
        }
        result.instrumentData_ = instrumentData_;
        if (instStatusDataBuilder_ == null) {
          if (((bitField0_ & 0x00000200) == 0x00000200)) {
            instStatusData_ = Collections.unmodifiableList(instStatusData_);
            bitField0_ = (bitField0_ & ~0x00000200);
          }
          result.instStatusData_ = instStatusData_;
        } else {
          result.instStatusData_ = instStatusDataBuilder_.build();
        }
        if (indicatDataBuilder_ == null) {
          if (((bitField0_ & 0x00000400) == 0x00000400)) {
            indicatData_ = Collections.unmodifiableList(indicatData_);
            bitField0_ = (bitField0_ & ~0x00000400);
          }
          result.indicatData_ = indicatData_;
        } else {
          result.indicatData_ = indicatDataBuilder_.build();
        }
        if (level2DataBuilder_ == null) {
          if (((bitField0_ & 0x00000800) == 0x00000800)) {
            level2Data_ = Collections.unmodifiableList(level2Data_);
            bitField0_ = (bitField0_ & ~0x00000800);
          }
          result.level2Data_ = level2Data_;
        } else {
          result.level2Data_ = level2DataBuilder_.build();
        }
        // The builder's presence bit for indicatStatisticdata becomes the message's first bit.
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00000001;
        }
        // A nested builder, if one was created, holds the current value and replaces the plain
        // field, even when the presence bit was copied above.
        if (indicatStatisticdataBuilder_ == null) {
          result.indicatStatisticdata_ = indicatStatisticdata_;
        } else {
          result.indicatStatisticdata_ = indicatStatisticdataBuilder_.build();
        }
        if (luoPanDataBuilder_ == null) {
          if (((bitField0_ & 0x00002000) == 0x00002000)) {
            luoPanData_ = Collections.unmodifiableList(luoPanData_);
            bitField0_ = (bitField0_ & ~0x00002000);
          }
          result.luoPanData_ = luoPanData_;
        } else {
          result.luoPanData_ = luoPanDataBuilder_.build();
        }
        if (hLDataBuilder_ == null) {
          if (((bitField0_ & 0x00004000) == 0x00004000)) {
            hLData_ = Collections.unmodifiableList(hLData_);
            bitField0_ = (bitField0_ & ~0x00004000);
          }
          result.hLData_ = hLData_;
        } else {
          result.hLData_ = hLDataBuilder_.build();
        }
        if (sysAlarmDataBuilder_ == null) {
          if (((bitField0_ & 0x00008000) == 0x00008000)) {
            sysAlarmData_ = Collections.unmodifiableList(sysAlarmData_);
            bitField0_ = (bitField0_ & ~0x00008000);
          }
          result.sysAlarmData_ = sysAlarmData_;
        } else {
          result.sysAlarmData_ = sysAlarmDataBuilder_.build();
        }
        if (authDataBuilder_ == null) {
          if (((bitField0_ & 0x00010000) == 0x00010000)) {
            authData_ = Collections.unmodifiableList(authData_);
            bitField0_ = (bitField0_ & ~0x00010000);
          }
          result.authData_ = authData_;
        } else {
          result.authData_ = authDataBuilder_.build();
        }
        if (longPeriodKlineDataBuilder_ == null) {
          if (((bitField0_ & 0x00020000) == 0x00020000)) {
            longPeriodKlineData_ = Collections.unmodifiableList(longPeriodKlineData_);
            bitField0_ = (bitField0_ & ~0x00020000);
          }
          result.longPeriodKlineData_ = longPeriodKlineData_;
        } else {
          result.longPeriodKlineData_ = longPeriodKlineDataBuilder_.build();
        }
        // Set last, after every field is assigned. For this message, bit 0x1 means
        // indicatStatisticdata was set on the builder.
        result.bitField0_ = to_bitField0_;
        // Notifies the builder base that a message was produced from this state.
        onBuilt();
        return result;
      }

      /**
       * Replaces one existing element, never appends. The index must already exist.
       */
      public Builder setLevel2Data(
              int index, Level2OuterClass.Level2 value) {
        // Without a nested builder, the list is edited directly. Null is rejected here because a
        // list element must be a message.
        if (level2DataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          // Makes a private copy first if the list is still shared with a built message or is the
          // immutable empty default.
          ensureLevel2DataIsMutable();
          // An index outside 0..size-1 throws from List.set, and nothing is changed.
          level2Data_.set(index, value);
          // Marks the builder dirty so parent builders learn of the change.
          onChanged();
        } else {
          // With a nested builder active, the element is replaced there and the plain list is not
          // used.
          level2DataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setLongPeriodKlineData(
              int index, KlineOuterClass.LongPeriodKline value) {
        if (longPeriodKlineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLongPeriodKlineDataIsMutable();
          longPeriodKlineData_.set(index, value);
          onChanged();
        } else {
          longPeriodKlineDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setLuoPanData(
              int index, Klineindicat.LuoPanIndicat value) {
        if (luoPanDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLuoPanDataIsMutable();
          luoPanData_.set(index, value);
          onChanged();
        } else {
          luoPanDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setMinData(
              int index, MinOuterClass.Min value) {
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.set(index, value);
          onChanged();
        } else {
          minDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setMmpData(
              int index, DynaOuterClass.Mmp value) {
        if (mmpDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMmpDataIsMutable();
          mmpData_.set(index, value);
          onChanged();
        } else {
          mmpDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setStaticData(
              int index, StaticOuterClass.Static value) {
        if (staticDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStaticDataIsMutable();
          staticData_.set(index, value);
          onChanged();
        } else {
          staticDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setStatisticsData(
              int index, StatisticsOuterClass.Statistics value) {
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.set(index, value);
          onChanged();
        } else {
          statisticsDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setSysAlarmData(
              int index, Sysalarm.SysAlarm value) {
        if (sysAlarmDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSysAlarmDataIsMutable();
          sysAlarmData_.set(index, value);
          onChanged();
        } else {
          sysAlarmDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Same rules as setLevel2Data: the index must exist, null is rejected, and the shared list
       * is copied before writing.
       */
      public Builder setTickData(
              int index, TickOuterClass.Tick value) {
        if (tickDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTickDataIsMutable();
          tickData_.set(index, value);
          onChanged();
        } else {
          tickDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      @Override
      public ProtocolStringList getInstrumentDataList() {
        // Returns a read-only view, so callers cannot bypass the copy-on-write handling. Later
        // builder edits to the same backing list may show through it.
        return instrumentData_.getUnmodifiableView();
      }

      @Override
      public QuoteData getDefaultInstanceForType() {
        return QuoteData.getDefaultInstance();
      }
    }
  }
}
