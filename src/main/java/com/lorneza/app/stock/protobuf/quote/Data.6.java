package com.lorneza.app.stock.protobuf.quote;

public final class Data {

  /**
   * Message holding eight repeated quote collections. Each list may be empty, and no field here is
   * required to hold any elements.
   */
  public static final class QuoteData extends
      com.google.protobuf.GeneratedMessageV3 implements
      QuoteDataOrBuilder {
    private java.util.List<com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min> minData_;
    private java.util.List<com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick> tickData_;
    private java.util.List<com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics> statisticsData_;
    private java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp> mmpData_;
    private java.util.List<com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static> staticData_;
    private java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat> luoPanData_;
    private java.util.List<com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm> sysAlarmData_;
    private java.util.List<com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline> longPeriodKlineData_;

    /**
     * Builder for QuoteData with eight repeated message fields. Each field follows the same
     * pattern: reads go to the plain list until a nested builder is requested, after which the
     * field builder owns the elements.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        com.lorneza.app.stock.protobuf.quote.Data.QuoteDataOrBuilder {

      /**
       * Each repeated field has two possible stores: this plain list, used while the matching
       * RepeatedFieldBuilderV3 is null, and the field builder once it is created. Every accessor
       * below checks the builder first, so the two must never both hold live data.
       */
      private java.util.List<com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min> minData_ =
        java.util.Collections.emptyList();
      /**
       * Stays null until getMinDataFieldBuilder() is first called, for example by
       * getMinDataBuilder or getMinDataBuilderList. From then on, minData_ is no longer consulted
       * by the getters here.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min, com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.Builder, com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder> minDataBuilder_;

      private java.util.List<com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick> tickData_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick, com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick.Builder, com.lorneza.app.stock.protobuf.quote.TickOuterClass.TickOrBuilder> tickDataBuilder_;

      private java.util.List<com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics> statisticsData_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics, com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics.Builder, com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

      private java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp> mmpData_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp.Builder, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

      private java.util.List<com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static> staticData_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static, com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static.Builder, com.lorneza.app.stock.protobuf.quote.StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

      private java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat> luoPanData_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat, com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;

      private java.util.List<com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm> sysAlarmData_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm, com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm.Builder, com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;

      private java.util.List<com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline> longPeriodKlineData_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline.Builder, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;

      public com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder getLongPeriodKlineDataOrBuilder(
          int index) {
        // An empty list (the initial Collections.emptyList()) gives size 0, so any index here
        // throws IndexOutOfBoundsException rather than returning null.
        if (longPeriodKlineDataBuilder_ == null) {
          return longPeriodKlineData_.get(index);  } else {
          return longPeriodKlineDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Returns a read-only view while the plain list is active. Once the field builder exists,
       * its view may hold live builders, so elements can change as those builders are edited.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder> 
           getLongPeriodKlineDataOrBuilderList() {
        if (longPeriodKlineDataBuilder_ != null) {
          return longPeriodKlineDataBuilder_.getMessageOrBuilderList();
        } else {
          // The view is wrapped as unmodifiable so callers cannot add to or remove from the
          // builder's own backing list through a getter.
          return java.util.Collections.unmodifiableList(longPeriodKlineData_);
        }
      }
      public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat getLuoPanData(int index) {
        if (luoPanDataBuilder_ == null) {
          return luoPanData_.get(index);
        } else {
          return luoPanDataBuilder_.getMessage(index);
        }
      }
      /**
       * Calling this forces creation of the field builder, which switches the field to
       * builder-backed storage for the rest of this builder's life. Prefer getLuoPanData when only
       * reading.
       */
      public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat.Builder getLuoPanDataBuilder(
          int index) {
        // The returned nested builder stays linked to this builder, so edits made to it appear in
        // the message produced by a later build().
        return getLuoPanDataFieldBuilder().getBuilder(index);
      }
      /**
       * Like the single-index variant, this creates the field builder if absent. The returned list
       * covers every element, so each one may be wrapped in a builder.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat.Builder>
           getLuoPanDataBuilderList() {
        return getLuoPanDataFieldBuilder().getBuilderList();
      }
      /**
       * Both branches give the same element count, whichever storage is active, so callers need
       * not know which one is in use.
       */
      public int getLuoPanDataCount() {
        if (luoPanDataBuilder_ == null) {
          return luoPanData_.size();
        } else {
          return luoPanDataBuilder_.getCount();
        }
      }
      /**
       * With no field builder, this is an unmodifiable view of the current list and not a copy, so
       * later additions to this builder appear in it.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat> getLuoPanDataList() {
        if (luoPanDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(luoPanData_);
        } else {
          return luoPanDataBuilder_.getMessageList();
        }
      }
      /**
       * Before the field builder exists the stored message itself serves as its OrBuilder view.
       * After that, the element may be a live builder whose values can still change.
       */
      public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder getLuoPanDataOrBuilder(
          int index) {
        if (luoPanDataBuilder_ == null) {
          return luoPanData_.get(index);  } else {
          return luoPanDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder> 
           getLuoPanDataOrBuilderList() {
        if (luoPanDataBuilder_ != null) {
          return luoPanDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(luoPanData_);
        }
      }

      /**
       * Returns a built Min. If the element is being edited through a nested builder, the field
       * builder produces a message from that builder's current state.
       */
      public com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min getMinData(int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);
        } else {
          return minDataBuilder_.getMessage(index);
        }
      }
      /**
       * Creates the min-data field builder on first use; later getters then read from it instead
       * of minData_.
       */
      public com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.Builder getMinDataBuilder(
          int index) {
        return getMinDataFieldBuilder().getBuilder(index);
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.Builder>
           getMinDataBuilderList() {
        return getMinDataFieldBuilder().getBuilderList();
      }
      /**
       * An empty field reports 0 in either storage mode.
       */
      public int getMinDataCount() {
        if (minDataBuilder_ == null) {
          return minData_.size();
        } else {
          return minDataBuilder_.getCount();
        }
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min> getMinDataList() {
        if (minDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(minData_);
        } else {
          return minDataBuilder_.getMessageList();
        }
      }
      public com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder getMinDataOrBuilder(
          int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);  } else {
          return minDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder> 
           getMinDataOrBuilderList() {
        if (minDataBuilder_ != null) {
          return minDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(minData_);
        }
      }

      /**
       * The tick accessors follow the same list-or-builder rule as the other repeated fields; an
       * out-of-range index fails with an exception.
       */
      public com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick getTickData(int index) {
        if (tickDataBuilder_ == null) {
          return tickData_.get(index);
        } else {
          return tickDataBuilder_.getMessage(index);
        }
      }
      /**
       * Switches tickData to builder-backed storage permanently for this builder.
       */
      public com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick.Builder getTickDataBuilder(
          int index) {
        return getTickDataFieldBuilder().getBuilder(index);
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick.Builder>
           getTickDataBuilderList() {
        return getTickDataFieldBuilder().getBuilderList();
      }
      public int getTickDataCount() {
        if (tickDataBuilder_ == null) {
          return tickData_.size();
        } else {
          return tickDataBuilder_.getCount();
        }
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick> getTickDataList() {
        if (tickDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(tickData_);
        } else {
          return tickDataBuilder_.getMessageList();
        }
      }

      /**
       * Statistics elements are read from statisticsData_ only while no field builder has been
       * made for them.
       */
      public com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics getStatisticsData(int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);
        } else {
          return statisticsDataBuilder_.getMessage(index);
        }
      }
      /**
       * Creates the statistics field builder if absent. Edits made to the returned builder are
       * reflected on the next build().
       */
      public com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics.Builder getStatisticsDataBuilder(
          int index) {
        return getStatisticsDataFieldBuilder().getBuilder(index);
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics.Builder>
           getStatisticsDataBuilderList() {
        return getStatisticsDataFieldBuilder().getBuilderList();
      }
      public int getStatisticsDataCount() {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.size();
        } else {
          return statisticsDataBuilder_.getCount();
        }
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics> getStatisticsDataList() {
        if (statisticsDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(statisticsData_);
        } else {
          return statisticsDataBuilder_.getMessageList();
        }
      }
      public com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(
          int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);  } else {
          return statisticsDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.StatisticsOrBuilder> 
           getStatisticsDataOrBuilderList() {
        if (statisticsDataBuilder_ != null) {
          return statisticsDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(statisticsData_);
        }
      }

      /**
       * The Mmp accessors use the same two-mode storage; whether mmpDataBuilder_ is null decides
       * which store is authoritative.
       */
      public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp getMmpData(int index) {
        if (mmpDataBuilder_ == null) {
          return mmpData_.get(index);
        } else {
          return mmpDataBuilder_.getMessage(index);
        }
      }
      /**
       * Requesting a nested Mmp builder moves the field onto the field builder for good.
       */
      public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp.Builder getMmpDataBuilder(
          int index) {
        return getMmpDataFieldBuilder().getBuilder(index);
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp.Builder>
           getMmpDataBuilderList() {
        return getMmpDataFieldBuilder().getBuilderList();
      }
      public int getMmpDataCount() {
        if (mmpDataBuilder_ == null) {
          return mmpData_.size();
        } else {
          return mmpDataBuilder_.getCount();
        }
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp> getMmpDataList() {
        if (mmpDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(mmpData_);
        } else {
          return mmpDataBuilder_.getMessageList();
        }
      }
      public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(
          int index) {
        if (mmpDataBuilder_ == null) {
          return mmpData_.get(index);  } else {
          return mmpDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder> 
           getMmpDataOrBuilderList() {
        if (mmpDataBuilder_ != null) {
          return mmpDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(mmpData_);
        }
      }

      /**
       * Static elements come from the plain list until getStaticDataFieldBuilder() has run.
       */
      public com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static getStaticData(int index) {
        if (staticDataBuilder_ == null) {
          return staticData_.get(index);
        } else {
          return staticDataBuilder_.getMessage(index);
        }
      }
      /**
       * Creates the static-data field builder on first use.
       */
      public com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static.Builder getStaticDataBuilder(
          int index) {
        return getStaticDataFieldBuilder().getBuilder(index);
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static.Builder>
           getStaticDataBuilderList() {
        return getStaticDataFieldBuilder().getBuilderList();
      }
      public int getStaticDataCount() {
        if (staticDataBuilder_ == null) {
          return staticData_.size();
        } else {
          return staticDataBuilder_.getCount();
        }
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static> getStaticDataList() {
        if (staticDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(staticData_);
        } else {
          return staticDataBuilder_.getMessageList();
        }
      }
      public com.lorneza.app.stock.protobuf.quote.StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(
          int index) {
        if (staticDataBuilder_ == null) {
          return staticData_.get(index);  } else {
          return staticDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.StaticOuterClass.StaticOrBuilder> 
           getStaticDataOrBuilderList() {
        if (staticDataBuilder_ != null) {
          return staticDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(staticData_);
        }
      }

      /**
       * SysAlarm elements come from sysAlarmData_ while sysAlarmDataBuilder_ is null, and from the
       * field builder otherwise.
       */
      public com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm getSysAlarmData(int index) {
        if (sysAlarmDataBuilder_ == null) {
          return sysAlarmData_.get(index);
        } else {
          return sysAlarmDataBuilder_.getMessage(index);
        }
      }
      /**
       * Requesting a nested SysAlarm builder makes the field builder the owner of every element in
       * this field.
       */
      public com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm.Builder getSysAlarmDataBuilder(
          int index) {
        return getSysAlarmDataFieldBuilder().getBuilder(index);
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm.Builder>
           getSysAlarmDataBuilderList() {
        return getSysAlarmDataFieldBuilder().getBuilderList();
      }
      public int getSysAlarmDataCount() {
        if (sysAlarmDataBuilder_ == null) {
          return sysAlarmData_.size();
        } else {
          return sysAlarmDataBuilder_.getCount();
        }
      }
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm> getSysAlarmDataList() {
        if (sysAlarmDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(sysAlarmData_);
        } else {
          return sysAlarmDataBuilder_.getMessageList();
        }
      }
      public com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarmOrBuilder getSysAlarmDataOrBuilder(
          int index) {
        if (sysAlarmDataBuilder_ == null) {
          return sysAlarmData_.get(index);  } else {
          return sysAlarmDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarmOrBuilder> 
           getSysAlarmDataOrBuilderList() {
        if (sysAlarmDataBuilder_ != null) {
          return sysAlarmDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(sysAlarmData_);
        }
      }
    }

  }

}
