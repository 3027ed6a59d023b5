package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import java.util.Collections;
import java.util.List;

public final class Data {

    /**
     * Holds one quote payload as eight repeated fields (dyna, kline, instrument, instrument
     * status, indicator, level-2, high/low and long-period kline data) plus one optional indicator
     * statistic. bitField0_ records extra per-field state alongside these lists.
     */
    public static final class QuoteData extends GeneratedMessageV3 implements QuoteDataOrBuilder {

        private List<DynaOuterClass.Dyna> dynaData_;
        private List<KlineOuterClass.Kline> klineData_;
        private LazyStringList instrumentData_;
        private List<Inststatus.InstStatus> instStatusData_;
        private List<Klineindicat.KlineIndicat> indicatData_;
        private List<Level2OuterClass.Level2> level2Data_;
        private List<Klineindicat.IndicatHL> hLData_;
        private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;
        private Klineindicat.IndicatStatistic indicatStatisticdata_;
        private int bitField0_;

        /**
         * Every repeated message field in this builder is kept in one of two forms. The first is
         * the plain list named after the field. The second is its RepeatedFieldBuilderV3, which
         * exists once a nested builder has been requested. When that field builder is non-null it
         * holds the current contents, and each reader below checks it first. A new accessor must
         * keep this same null check, or it will read a stale list.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<QuoteData.Builder> implements QuoteDataOrBuilder {

            private int bitField0_;
            /**
             * Starts out as the shared immutable empty list. It must not be mutated in place, so
             * adding to it requires swapping in a mutable list first.
             */
            private List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
            private List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
            /**
             * Instrument data is a repeated string field, so it has no field builder and is always
             * read straight from this list. It starts as the shared empty instance.
             */
            private LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;
            private List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
            private List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
            private List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
            /**
             * Null means unset. Readers substitute the default instance, so they never return
             * null.
             */
            private Klineindicat.IndicatStatistic indicatStatisticdata_ = null;
            private SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatStatisticdataBuilder_;
            private List<Klineindicat.IndicatHL> hLData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;
            private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;

            @Override
            public List<DynaOuterClass.Dyna> getDynaDataList() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> repeatedFieldBuilderV3 = this.dynaDataBuilder_;
                // Wrapped as unmodifiable so callers cannot change the builder's backing list
                // through the returned value.
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.dynaData_) : repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> repeatedFieldBuilderV3 = this.dynaDataBuilder_;
                // On the plain-list path an out-of-range index throws IndexOutOfBoundsException
                // from List.get. For example, index 2 on a list of size 2 throws.
                return repeatedFieldBuilderV3 == null ? this.dynaData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends DynaOuterClass.DynaOrBuilder> getDynaDataOrBuilderList() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> repeatedFieldBuilderV3 = this.dynaDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.dynaData_);
            }

            @Override
            public List<KlineOuterClass.Kline> getKlineDataList() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.klineData_) : repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public KlineOuterClass.Kline getKlineData(int index) {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.klineData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Forces the kline list over to its field-builder form. From then on every kline
             * reader goes through klineDataBuilder_ rather than klineData_. The returned builder
             * edits the element in place, so changes appear in later reads without any set call.
             */
            public KlineOuterClass.Kline.Builder getKlineDataBuilder(int index) {
                return (KlineOuterClass.Kline.Builder) getKlineDataFieldBuilder().getBuilder(index);
            }

            /**
             * Also switches the field to its builder form. The returned list is backed by the
             * field builder, so changes made through it are visible to every other kline accessor.
             */
            public List<KlineOuterClass.Kline.Builder> getKlineDataBuilderList() {
                return getKlineDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getKlineDataCount() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                // Always agrees with getKlineDataList().size(), because both read from whichever
                // storage form is active.
                return repeatedFieldBuilderV3 == null ? this.klineData_.size() : repeatedFieldBuilderV3.getCount();
            }

            @Override
            public KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                // The result may be a live builder rather than an immutable message. Copy it if it
                // must stay unchanged across later edits.
                return repeatedFieldBuilderV3 == null ? this.klineData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends KlineOuterClass.KlineOrBuilder> getKlineDataOrBuilderList() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.klineData_);
            }

            /**
             * Returns the element as a String. LazyStringList may hold it as bytes and decode it
             * as UTF-8 when read.
             */
            @Override
            public String getInstrumentData(int index) {
                return this.instrumentData_.get(index);
            }

            /**
             * Returns the raw encoded bytes of the element without decoding it to a String.
             */
            @Override
            public ByteString getInstrumentDataBytes(int index) {
                return this.instrumentData_.getByteString(index);
            }

            @Override
            public int getInstrumentDataCount() {
                // Counts the strings currently in the list. This is zero when the field is still
                // the shared empty instance.
                return this.instrumentData_.size();
            }

            @Override
            public List<Inststatus.InstStatus> getInstStatusDataList() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.instStatusData_) : repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public Inststatus.InstStatus getInstStatusData(int index) {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.instStatusData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Switches instrument status data to its field-builder form, with the same in-place
             * editing as getKlineDataBuilder.
             */
            public Inststatus.InstStatus.Builder getInstStatusDataBuilder(int index) {
                return (Inststatus.InstStatus.Builder) getInstStatusDataFieldBuilder().getBuilder(index);
            }

            /**
             * Backed by the field builder; calling it leaves instStatusData_ unused for reads
             * afterward.
             */
            public List<Inststatus.InstStatus.Builder> getInstStatusDataBuilderList() {
                return getInstStatusDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getInstStatusDataCount() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.instStatusData_.size() : repeatedFieldBuilderV3.getCount();
            }

            @Override
            public List<? extends Inststatus.InstStatusOrBuilder> getInstStatusDataOrBuilderList() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.instStatusData_);
            }

            @Override
            public Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                // The result may be a live builder once the field builder exists, so it can change
                // after this call returns.
                return repeatedFieldBuilderV3 == null ? this.instStatusData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<Klineindicat.KlineIndicat> getIndicatDataList() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.indicatData_) : repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public Klineindicat.KlineIndicat getIndicatData(int index) {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.indicatData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Switches indicator data to its field-builder form. Later reads come from
             * indicatDataBuilder_.
             */
            public Klineindicat.KlineIndicat.Builder getIndicatDataBuilder(int index) {
                return (Klineindicat.KlineIndicat.Builder) getIndicatDataFieldBuilder().getBuilder(index);
            }

            /**
             * The returned list is backed by the field builder, not by a copy.
             */
            public List<Klineindicat.KlineIndicat.Builder> getIndicatDataBuilderList() {
                return getIndicatDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getIndicatDataCount() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.indicatData_.size() : repeatedFieldBuilderV3.getCount();
            }

            @Override
            public List<? extends Klineindicat.KlineIndicatOrBuilder> getIndicatDataOrBuilderList() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.indicatData_);
            }

            @Override
            public Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.indicatData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            /**
             * Never returns null. An unset statistic with no nested builder yields
             * IndicatStatistic.getDefaultInstance(). Once the nested builder exists, its built
             * message is returned instead of the stored field.
             */
            @Override
            public Klineindicat.IndicatStatistic getIndicatStatisticdata() {
                SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> singleFieldBuilderV3 = this.indicatStatisticdataBuilder_;
                if (singleFieldBuilderV3 == null) {
                    Klineindicat.IndicatStatistic indicatStatistic = this.indicatStatisticdata_;
                    // Falls back to the default instance so callers can read sub-fields without a
                    // null check.
                    return indicatStatistic == null ? Klineindicat.IndicatStatistic.getDefaultInstance() : indicatStatistic;
                }
                return singleFieldBuilderV3.getMessage();
            }

            /**
             * Sets bit 0x1000 and calls onChanged() before creating the nested builder. Because of
             * this, merely asking for the builder marks the statistic as changed, even if the
             * caller never sets anything on it. Do not use this method to peek at the value; use
             * getIndicatStatisticdata or getIndicatStatisticdataOrBuilder instead.
             */
            public Klineindicat.IndicatStatistic.Builder getIndicatStatisticdataBuilder() {
                bitField0_ |= 0x1000;
                onChanged();
                return (Klineindicat.IndicatStatistic.Builder) getIndicatStatisticdataFieldBuilder().getBuilder();
            }

            /**
             * Same null-to-default rule as getIndicatStatisticdata. When the nested builder
             * exists, the result may be that live builder, so later edits through it show up in
             * the returned object.
             */
            @Override
            public Klineindicat.IndicatStatisticOrBuilder getIndicatStatisticdataOrBuilder() {
                SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> singleFieldBuilderV3 = this.indicatStatisticdataBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                Klineindicat.IndicatStatistic indicatStatistic = this.indicatStatisticdata_;
                return indicatStatistic == null ? Klineindicat.IndicatStatistic.getDefaultInstance() : indicatStatistic;
            }

            @Override
            public List<Level2OuterClass.Level2> getLevel2DataList() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.level2Data_) : repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public Level2OuterClass.Level2 getLevel2Data(int index) {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.level2Data_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Switches level-2 data to its field-builder form. Edits made through the returned
             * builder appear in later reads.
             */
            public Level2OuterClass.Level2.Builder getLevel2DataBuilder(int index) {
                return (Level2OuterClass.Level2.Builder) getLevel2DataFieldBuilder().getBuilder(index);
            }

            /**
             * Backed by the field builder; calling it leaves level2Data_ unused for reads
             * afterward.
             */
            public List<Level2OuterClass.Level2.Builder> getLevel2DataBuilderList() {
                return getLevel2DataFieldBuilder().getBuilderList();
            }

            @Override
            public int getLevel2DataCount() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                // Reads the count from whichever storage form is active. A size taken from the
                // other form would be wrong after a switch.
                return repeatedFieldBuilderV3 == null ? this.level2Data_.size() : repeatedFieldBuilderV3.getCount();
            }

            @Override
            public Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.level2Data_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends Level2OuterClass.Level2OrBuilder> getLevel2DataOrBuilderList() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.level2Data_);
            }

            @Override
            public List<Klineindicat.IndicatHL> getHLDataList() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.hLData_) : repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public Klineindicat.IndicatHL getHLData(int index) {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.hLData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Switches high/low data to its field-builder form, with the same in-place editing as
             * the other element builders.
             */
            public Klineindicat.IndicatHL.Builder getHLDataBuilder(int index) {
                return (Klineindicat.IndicatHL.Builder) getHLDataFieldBuilder().getBuilder(index);
            }

            /**
             * The returned list is backed by the field builder, not by a copy.
             */
            public List<Klineindicat.IndicatHL.Builder> getHLDataBuilderList() {
                return getHLDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getHLDataCount() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                // Zero while the field is still the initial empty list.
                return repeatedFieldBuilderV3 == null ? this.hLData_.size() : repeatedFieldBuilderV3.getCount();
            }

            @Override
            public List<? extends Klineindicat.IndicatHLOrBuilder> getHLDataOrBuilderList() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.hLData_);
            }

            @Override
            public Klineindicat.IndicatHLOrBuilder getHLDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.hLData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<KlineOuterClass.LongPeriodKline> getLongPeriodKlineDataList() {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> repeatedFieldBuilderV3 = this.longPeriodKlineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.longPeriodKlineData_) : repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public KlineOuterClass.LongPeriodKline getLongPeriodKlineData(int index) {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> repeatedFieldBuilderV3 = this.longPeriodKlineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.longPeriodKlineData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Switches long-period kline data to its field-builder form. Later reads come from
             * longPeriodKlineDataBuilder_.
             */
            public KlineOuterClass.LongPeriodKline.Builder getLongPeriodKlineDataBuilder(int index) {
                return (KlineOuterClass.LongPeriodKline.Builder) getLongPeriodKlineDataFieldBuilder().getBuilder(index);
            }

            /**
             * Backed by the field builder, so changes to its elements are visible through every
             * long-period kline accessor.
             */
            public List<KlineOuterClass.LongPeriodKline.Builder> getLongPeriodKlineDataBuilderList() {
                return getLongPeriodKlineDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getLongPeriodKlineDataCount() {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> repeatedFieldBuilderV3 = this.longPeriodKlineDataBuilder_;
                // Always agrees with getLongPeriodKlineDataList().size().
                return repeatedFieldBuilderV3 == null ? this.longPeriodKlineData_.size() : repeatedFieldBuilderV3.getCount();
            }

        }
    }
}
