package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class Data {

    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    public static final class QuoteData extends GeneratedMessageV3 implements QuoteDataOrBuilder {
        private static final QuoteData DEFAULT_INSTANCE = new QuoteData();
        @Deprecated
        public static final Parser<QuoteData> PARSER = new AbstractParser<QuoteData>() {
            @Override
            public com.lorneza.app.stock.protobuf.quote.Data.QuoteData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new com.lorneza.app.stock.protobuf.quote.Data.QuoteData(input, extensionRegistry);
            }
        };
        /**
         * Tri-state cache for isInitialized: -1 means not yet checked, 0 means a required field is
         * missing somewhere below, and 1 means fully initialized.
         */
        private byte memoizedIsInitialized = -1;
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

        @Override
        public int getSerializedSize() {
            // A memoized size of -1 means not yet computed. The message is immutable, so the first
            // result is cached and later calls return it without walking the lists again.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < dynaData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, dynaData_.get(i));
            }
            for (int i = 0; i < klineData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, klineData_.get(i));
            }
            for (int i = 0; i < minData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, minData_.get(i));
            }
            for (int i = 0; i < tickData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(4, tickData_.get(i));
            }
            for (int i = 0; i < capitalFlowData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(5, capitalFlowData_.get(i));
            }
            for (int i = 0; i < statisticsData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(100, statisticsData_.get(i));
            }
            for (int i = 0; i < mmpData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(101, mmpData_.get(i));
            }
            for (int i = 0; i < staticData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(102, staticData_.get(i));
            }
            // String lengths are added up apart from their tags, because the tags are counted once
            // per element after the loop.
            int dataSize = 0;
            for (int i = 0; i < instrumentData_.size(); i++) {
                dataSize += GeneratedMessageV3.computeStringSizeNoTag(instrumentData_.getRaw(i));
            }
            // every instrument string carries a two-byte tag for field 103
            size += dataSize + getInstrumentDataList().size() * 2;
            for (int i = 0; i < instStatusData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(104, instStatusData_.get(i));
            }
            for (int i = 0; i < indicatData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(105, indicatData_.get(i));
            }
            for (int i = 0; i < level2Data_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(106, level2Data_.get(i));
            }
            // Field 107 is a single message rather than a list, so whether it is present is
            // tracked by bit 0 of bitField0_. It is counted only when that bit is set, the same
            // test writeTo and hashCode use.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeMessageSize(107, getIndicatStatisticdata());
            }
            for (int i = 0; i < luoPanData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(108, luoPanData_.get(i));
            }
            for (int i = 0; i < hLData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(109, hLData_.get(i));
            }
            for (int i = 0; i < sysAlarmData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(110, sysAlarmData_.get(i));
            }
            for (int i = 0; i < authData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(111, authData_.get(i));
            }
            for (int i = 0; i < longPeriodKlineData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(112, longPeriodKlineData_.get(i));
            }
            // Unknown fields kept from parsing are written back out by writeTo, so their size has
            // to be counted here too. Otherwise the length prefix would not match the bytes
            // written.
            return memoizedSize = size + unknownFields.getSerializedSize();
        }

        @Override
        public StaticOuterClass.Static getStaticData(int index) {
            return staticData_.get(index);
        }

        @Override
        public int getStaticDataCount() {
            return staticData_.size();
        }

        @Override
        public List<StaticOuterClass.Static> getStaticDataList() {
            // Returns the internal list itself. Callers must not change it, because the message's
            // cached size and hash assume its contents never change.
            return staticData_;
        }

        @Override
        public StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(int index) {
            return staticData_.get(index);
        }

        @Override
        public List<? extends StaticOuterClass.StaticOrBuilder> getStaticDataOrBuilderList() {
            return staticData_;
        }

        @Override
        public StatisticsOuterClass.Statistics getStatisticsData(int index) {
            return statisticsData_.get(index);
        }

        @Override
        public int getStatisticsDataCount() {
            return statisticsData_.size();
        }

        @Override
        public List<StatisticsOuterClass.Statistics> getStatisticsDataList() {
            return statisticsData_;
        }

        @Override
        public StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(int index) {
            return statisticsData_.get(index);
        }

        @Override
        public List<? extends StatisticsOuterClass.StatisticsOrBuilder> getStatisticsDataOrBuilderList() {
            return statisticsData_;
        }

        @Override
        public Sysalarm.SysAlarm getSysAlarmData(int index) {
            return sysAlarmData_.get(index);
        }

        @Override
        public int getSysAlarmDataCount() {
            return sysAlarmData_.size();
        }

        @Override
        public List<Sysalarm.SysAlarm> getSysAlarmDataList() {
            return sysAlarmData_;
        }

        @Override
        public Sysalarm.SysAlarmOrBuilder getSysAlarmDataOrBuilder(int index) {
            return sysAlarmData_.get(index);
        }

        @Override
        public List<? extends Sysalarm.SysAlarmOrBuilder> getSysAlarmDataOrBuilderList() {
            return sysAlarmData_;
        }

        @Override
        public TickOuterClass.Tick getTickData(int index) {
            return tickData_.get(index);
        }

        @Override
        public int getTickDataCount() {
            return tickData_.size();
        }

        @Override
        public List<TickOuterClass.Tick> getTickDataList() {
            return tickData_;
        }

        @Override
        public TickOuterClass.TickOrBuilder getTickDataOrBuilder(int index) {
            return tickData_.get(index);
        }

        @Override
        public List<? extends TickOuterClass.TickOrBuilder> getTickDataOrBuilderList() {
            return tickData_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public boolean hasIndicatStatisticdata() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // A zero memoized hash means not computed yet. If the real hash ever came out as 0, it
            // would simply be recomputed on every call.
            int hash = 779;
            hash = hash + getDescriptorForType().hashCode();
            // A list contributes to the hash only when it is non-empty, and it is mixed in with
            // its field number first. This keeps equal messages hashing equally, whichever list a
            // given set of elements sits in.
            if (getDynaDataCount() > 0) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getDynaDataList().hashCode();
            }
            if (getKlineDataCount() > 0) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getKlineDataList().hashCode();
            }
            if (getMinDataCount() > 0) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getMinDataList().hashCode();
            }
            if (getTickDataCount() > 0) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getTickDataList().hashCode();
            }
            if (getCapitalFlowDataCount() > 0) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + getCapitalFlowDataList().hashCode();
            }
            if (getStatisticsDataCount() > 0) {
                hash = (37 * hash) + 100;
                hash = (53 * hash) + getStatisticsDataList().hashCode();
            }
            if (getMmpDataCount() > 0) {
                hash = (37 * hash) + 101;
                hash = (53 * hash) + getMmpDataList().hashCode();
            }
            if (getStaticDataCount() > 0) {
                hash = (37 * hash) + 102;
                hash = (53 * hash) + getStaticDataList().hashCode();
            }
            if (getInstrumentDataCount() > 0) {
                hash = (37 * hash) + 103;
                hash = (53 * hash) + getInstrumentDataList().hashCode();
            }
            if (getInstStatusDataCount() > 0) {
                hash = (37 * hash) + 104;
                hash = (53 * hash) + getInstStatusDataList().hashCode();
            }
            if (getIndicatDataCount() > 0) {
                hash = (37 * hash) + 105;
                hash = (53 * hash) + getIndicatDataList().hashCode();
            }
            if (getLevel2DataCount() > 0) {
                hash = (37 * hash) + 106;
                hash = (53 * hash) + getLevel2DataList().hashCode();
            }
            if (hasIndicatStatisticdata()) {
                hash = (37 * hash) + 107;
                hash = (53 * hash) + getIndicatStatisticdata().hashCode();
            }
            if (getLuoPanDataCount() > 0) {
                hash = (37 * hash) + 108;
                hash = (53 * hash) + getLuoPanDataList().hashCode();
            }
            if (getHLDataCount() > 0) {
                hash = (37 * hash) + 109;
                hash = (53 * hash) + getHLDataList().hashCode();
            }
            if (getSysAlarmDataCount() > 0) {
                hash = (37 * hash) + 110;
                hash = (53 * hash) + getSysAlarmDataList().hashCode();
            }
            if (getAuthDataCount() > 0) {
                hash = (37 * hash) + 111;
                hash = (53 * hash) + getAuthDataList().hashCode();
            }
            if (getLongPeriodKlineDataCount() > 0) {
                hash = (37 * hash) + 112;
                hash = (53 * hash) + getLongPeriodKlineDataList().hashCode();
            }
            // Unknown fields take part in the hash, so two messages that differ only in unparsed
            // data hash differently.
            hash = (29 * hash) + unknownFields.hashCode();
            return memoizedHashCode = hash;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // The accessor table is filled in on first use for this message class and its builder,
            // before reflective field access relies on it.
            return fieldAccessorTable.ensureFieldAccessorsInitialized(com.lorneza.app.stock.protobuf.quote.Data.QuoteData.class, com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only the static, instrument-status, indicator, alarm and auth lists are checked,
            // because they are the only element types walked here. The first element that fails
            // stores 0, so later calls return false at once.
            for (int i = 0; i < getStaticDataCount(); i++) {
                if (!getStaticData(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getInstStatusDataCount(); i++) {
                if (!getInstStatusData(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getIndicatDataCount(); i++) {
                if (!getIndicatData(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getSysAlarmDataCount(); i++) {
                if (!getSysAlarmData(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getAuthDataCount(); i++) {
                if (!getAuthData(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in ascending field-number order, and unknown fields come last.
            // getSerializedSize must count exactly the same fields under the same conditions, or
            // the written length will not match.
            for (int i = 0; i < dynaData_.size(); i++) {
                output.writeMessage(1, dynaData_.get(i));
            }
            for (int i = 0; i < klineData_.size(); i++) {
                output.writeMessage(2, klineData_.get(i));
            }
            for (int i = 0; i < minData_.size(); i++) {
                output.writeMessage(3, minData_.get(i));
            }
            for (int i = 0; i < tickData_.size(); i++) {
                output.writeMessage(4, tickData_.get(i));
            }
            for (int i = 0; i < capitalFlowData_.size(); i++) {
                output.writeMessage(5, capitalFlowData_.get(i));
            }
            for (int i = 0; i < statisticsData_.size(); i++) {
                output.writeMessage(100, statisticsData_.get(i));
            }
            for (int i = 0; i < mmpData_.size(); i++) {
                output.writeMessage(101, mmpData_.get(i));
            }
            for (int i = 0; i < staticData_.size(); i++) {
                output.writeMessage(102, staticData_.get(i));
            }
            for (int i = 0; i < instrumentData_.size(); i++) {
                // The raw element is written, either a String or a ByteString, so an entry that
                // was never decoded is not turned into a String just to be written.
                GeneratedMessageV3.writeString(output, 103, instrumentData_.getRaw(i));
            }
            for (int i = 0; i < instStatusData_.size(); i++) {
                output.writeMessage(104, instStatusData_.get(i));
            }
            for (int i = 0; i < indicatData_.size(); i++) {
                output.writeMessage(105, indicatData_.get(i));
            }
            for (int i = 0; i < level2Data_.size(); i++) {
                output.writeMessage(106, level2Data_.get(i));
            }
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeMessage(107, getIndicatStatisticdata());
            }
            for (int i = 0; i < luoPanData_.size(); i++) {
                output.writeMessage(108, luoPanData_.get(i));
            }
            for (int i = 0; i < hLData_.size(); i++) {
                output.writeMessage(109, hLData_.get(i));
            }
            for (int i = 0; i < sysAlarmData_.size(); i++) {
                output.writeMessage(110, sysAlarmData_.get(i));
            }
            for (int i = 0; i < authData_.size(); i++) {
                output.writeMessage(111, authData_.get(i));
            }
            for (int i = 0; i < longPeriodKlineData_.size(); i++) {
                output.writeMessage(112, longPeriodKlineData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder newBuilder(com.lorneza.app.stock.protobuf.quote.Data.QuoteData prototype) {
            // Starts from an empty builder and copies every set field of the prototype into it.
            // The prototype itself is not changed.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Parsing fails with InvalidProtocolBufferException if the bytes are malformed or a
            // required nested field is missing.
            return PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        public ProtocolStringList getInstrumentDataList() {
            return instrumentData_;
        }

        private QuoteData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Reads a length-prefixed message, so several messages can follow one another on the
            // same stream.
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        @Override
        public com.lorneza.app.stock.protobuf.quote.Data.QuoteData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder toBuilder() {
            // The shared default instance has every list empty and no bits set, so a fresh builder
            // matches it without copying anything.
            return this == DEFAULT_INSTANCE ? new com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder() : new com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder().mergeFrom(this);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        public com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance starts with every repeated field empty and bit 0 clear, so no
         * getter returns null and the size loops run zero times.
         */
        private QuoteData() {
            this.dynaData_ = Collections.emptyList();
            this.klineData_ = Collections.emptyList();
            this.minData_ = Collections.emptyList();
            this.tickData_ = Collections.emptyList();
            this.capitalFlowData_ = Collections.emptyList();
            this.statisticsData_ = Collections.emptyList();
            this.mmpData_ = Collections.emptyList();
            this.staticData_ = Collections.emptyList();
            // The instrument list uses the shared empty lazy string list, so the raw element
            // access in getSerializedSize and writeTo works even when nothing was parsed.
            this.instrumentData_ = LazyStringArrayList.EMPTY;
            this.instStatusData_ = Collections.emptyList();
            this.indicatData_ = Collections.emptyList();
            this.level2Data_ = Collections.emptyList();
            this.luoPanData_ = Collections.emptyList();
            this.hLData_ = Collections.emptyList();
            this.sysAlarmData_ = Collections.emptyList();
            this.authData_ = Collections.emptyList();
            this.longPeriodKlineData_ = Collections.emptyList();
        }

        /**
         * IO failures from the stream are passed on as IOException rather than being wrapped as a
         * protocol error.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        @Override
        protected com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder(parent);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

    }

}
