/*
 * Defines QuoteData, a protocol-buffer record that bundles sixteen repeated lists of market-data
 * sub-records, one repeated list of instrument strings and one optional statistic record, and
 * moves it between Java objects and the wire format. Bytes come in through PARSER, whose stream
 * constructor fills fresh lists tag by tag and then freezes them. writeTo and getSerializedSize
 * walk the same fields in ascending field-number order. A Builder edits the data through
 * copy-on-write lists or, once asked, through nested per-field builders, and buildPartial hands
 * those lists to a new immutable QuoteData. The static block of the outer class builds the
 * descriptor and field accessor table used by reflection and by the builders.
 */
package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Outer holder class for the QuoteData message, its read interface and the descriptor objects that
 * both the message and its Builder look up. The descriptor fields are assigned once in the static
 * block at the bottom, so any path that reaches them first triggers class initialization of Data.
 */
public final class Data {

    /**
     * Maps each field name of the descriptor to reflective getters and setters on QuoteData and
     * its Builder. It is created in the static block with the field names in descriptor order and
     * is completed lazily by ensureFieldAccessorsInitialized.
     */
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    /**
     * Immutable message holding all quote payload lists. Every list field is non-null from
     * construction and is never changed after the constructor or buildPartial has filled it, so
     * getters can return the stored lists directly.
     */
    public static final class QuoteData extends GeneratedMessageV3 implements QuoteDataOrBuilder {
        /**
         * Shared empty message. It is returned by getDefaultInstance and
         * getDefaultInstanceForType, it is the seed for newBuilder, and mergeFrom(QuoteData)
         * compares against it by identity to skip work.
         */
        private static final QuoteData DEFAULT_INSTANCE = new QuoteData();
        @Deprecated
        public static final Parser<QuoteData> PARSER = new AbstractParser<QuoteData>() {
            @Override
            public com.lorneza.app.stock.protobuf.quote.Data.QuoteData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // parsePartialFrom does not check isInitialized; the AbstractParser parseFrom
                // entry points add that check after this returns, and mergeFrom on the builder
                // uses this partial form directly.
                return new com.lorneza.app.stock.protobuf.quote.Data.QuoteData(input, extensionRegistry);
            }
        };
        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means a nested record failed its
         * check, 1 means all checked records passed. The message is immutable, so the first answer
         * stays valid.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Field 1 entries. Like every list below, it starts as Collections.emptyList() in the
         * no-arg constructor and ends up either still empty or an unmodifiable wrapper, set in the
         * parsing constructor's finally block or in buildPartial.
         */
        private List<DynaOuterClass.Dyna> dynaData_;
        private List<KlineOuterClass.Kline> klineData_;
        private List<MinOuterClass.Min> minData_;
        private List<TickOuterClass.Tick> tickData_;
        private List<Capitalflow.CapitalFlow> capitalFlowData_;
        private List<StatisticsOuterClass.Statistics> statisticsData_;
        private List<DynaOuterClass.Mmp> mmpData_;
        private List<StaticOuterClass.Static> staticData_;
        /**
         * Field 103 strings. LazyStringList can hold each element as a String or as undecoded
         * ByteString bytes, so parsed strings are converted to String only when read.
         */
        private LazyStringList instrumentData_;
        private List<Inststatus.InstStatus> instStatusData_;
        private List<Klineindicat.KlineIndicat> indicatData_;
        private List<Level2OuterClass.Level2> level2Data_;
        private List<Klineindicat.LuoPanIndicat> luoPanData_;
        private List<Klineindicat.IndicatHL> hLData_;
        private List<Sysalarm.SysAlarm> sysAlarmData_;
        private List<AuthOuterClass.Auth> authData_;
        private List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_;
        /**
         * Presence bits of the message. Only bit 0x1 is used, and it records whether field 107
         * (indicatStatisticdata_) was set; repeated fields need no presence bit because an empty
         * list means absent.
         */
        private int bitField0_;

        /**
         * Returns the exact number of bytes writeTo will emit. The sum is built field by field in
         * the same order writeTo uses, then cached in memoizedSize.
         */
        @Override
        public int getSerializedSize() {
            // memoizedSize holds -1 until the first call. Because the message cannot change, every
            // later call returns the cached total.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // computeMessageSize adds the tag, the varint length prefix and the element's own
            // serialized size. For field 1 the tag is 10, one byte, so a 20-byte Dyna costs 1 + 1
            // + 20 = 22 bytes.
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
                // Fields 100 and up have tags of 802 or more, which need two varint bytes. A
                // 200-byte Statistics entry therefore costs 2 tag bytes + 2 length bytes (200 is
                // above 127) + 200 = 204 bytes.
                size += CodedOutputStream.computeMessageSize(100, statisticsData_.get(i));
            }
            for (int i = 0; i < mmpData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(101, mmpData_.get(i));
            }
            for (int i = 0; i < staticData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(102, staticData_.get(i));
            }
            // String entries are summed without tags first. computeStringSizeNoTag counts the
            // varint length prefix plus the UTF-8 bytes, and getRaw passes the stored String or
            // ByteString as it is, without decoding.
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
            // The optional record counts only when its presence bit is set. An unset field adds
            // nothing, even though getIndicatStatisticdata would return a default instance.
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
            // Unknown fields kept from parsing are added last, matching writeTo, which also writes
            // them after all known fields; the total is stored so the loops above run once per
            // message.
            return memoizedSize = size + unknownFields.getSerializedSize();
        }

        /**
         * Returns the element at index from the stored list; an index outside 0..count-1 throws
         * IndexOutOfBoundsException from List.get.
         */
        @Override
        public StaticOuterClass.Static getStaticData(int index) {
            return staticData_.get(index);
        }

        /**
         * Number of field 102 entries; zero when the field was absent on the wire or never added.
         */
        @Override
        public int getStaticDataCount() {
            return staticData_.size();
        }

        /**
         * Returns the stored list itself, not a copy. It is Collections.emptyList() or an
         * unmodifiable wrapper, so callers cannot change the message through it.
         */
        @Override
        public List<StaticOuterClass.Static> getStaticDataList() {
            return staticData_;
        }

        /**
         * A message is its own OrBuilder view, so the same stored element is returned as from
         * getStaticData.
         */
        @Override
        public StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(int index) {
            return staticData_.get(index);
        }

        /**
         * Same list object as getStaticDataList, typed for the read-only interface.
         */
        @Override
        public List<? extends StaticOuterClass.StaticOrBuilder> getStaticDataOrBuilderList() {
            return staticData_;
        }

        /**
         * Field 100 element at index; out-of-range indexes throw from List.get.
         */
        @Override
        public StatisticsOuterClass.Statistics getStatisticsData(int index) {
            return statisticsData_.get(index);
        }

        /**
         * Number of field 100 entries held by this immutable message.
         */
        @Override
        public int getStatisticsDataCount() {
            return statisticsData_.size();
        }

        /**
         * Returns the stored unmodifiable list directly; no copying happens on each call.
         */
        @Override
        public List<StatisticsOuterClass.Statistics> getStatisticsDataList() {
            return statisticsData_;
        }

        /**
         * Returns the same element as getStatisticsData(index), seen through its read interface.
         */
        @Override
        public StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(int index) {
            return statisticsData_.get(index);
        }

        /**
         * Same stored list as getStatisticsDataList, widened to the OrBuilder element type.
         */
        @Override
        public List<? extends StatisticsOuterClass.StatisticsOrBuilder> getStatisticsDataOrBuilderList() {
            return statisticsData_;
        }

        /**
         * Field 110 element at index, straight from the stored list.
         */
        @Override
        public Sysalarm.SysAlarm getSysAlarmData(int index) {
            return sysAlarmData_.get(index);
        }

        /**
         * Count of field 110 entries; isInitialized walks exactly this many elements.
         */
        @Override
        public int getSysAlarmDataCount() {
            return sysAlarmData_.size();
        }

        /**
         * Stored list for field 110; it cannot be modified by callers.
         */
        @Override
        public List<Sysalarm.SysAlarm> getSysAlarmDataList() {
            return sysAlarmData_;
        }

        /**
         * Same element as getSysAlarmData(index) through the read interface.
         */
        @Override
        public Sysalarm.SysAlarmOrBuilder getSysAlarmDataOrBuilder(int index) {
            return sysAlarmData_.get(index);
        }

        /**
         * Same stored list as getSysAlarmDataList.
         */
        @Override
        public List<? extends Sysalarm.SysAlarmOrBuilder> getSysAlarmDataOrBuilderList() {
            return sysAlarmData_;
        }

        /**
         * Field 4 element at index from the stored list.
         */
        @Override
        public TickOuterClass.Tick getTickData(int index) {
            return tickData_.get(index);
        }

        /**
         * Count of field 4 entries.
         */
        @Override
        public int getTickDataCount() {
            return tickData_.size();
        }

        /**
         * Stored field 4 list, returned without copying.
         */
        @Override
        public List<TickOuterClass.Tick> getTickDataList() {
            return tickData_;
        }

        /**
         * Same element as getTickData(index), seen through its read interface.
         */
        @Override
        public TickOuterClass.TickOrBuilder getTickDataOrBuilder(int index) {
            return tickData_.get(index);
        }

        /**
         * Same stored list as getTickDataList, typed for the read interface.
         */
        @Override
        public List<? extends TickOuterClass.TickOrBuilder> getTickDataOrBuilderList() {
            return tickData_;
        }

        /**
         * Fields read from the wire whose tags this message does not know. They are written back
         * by writeTo and included in size, hash and equality.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * True only when field 107 arrived on the wire or was set on the builder before build; bit
         * 0x1 here corresponds to bit 0x1000 in the Builder.
         */
        @Override
        public boolean hasIndicatStatisticdata() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        /**
         * Hash over the descriptor, every non-empty repeated field, the optional record when
         * present, and the unknown fields. It is cached in memoizedHashCode, where 0 means not yet
         * computed.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Fixed seed. The descriptor hash is mixed in next so that messages of different types
            // with equal content are unlikely to collide.
            int hash = 779;
            hash = hash + getDescriptorForType().hashCode();
            // Each populated field mixes in its field number (37 * hash + n) and then its list
            // hash (53 * hash + list). Empty lists are skipped, so an empty list and an absent
            // field hash the same, matching equals.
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
            // The optional record is mixed in only when its presence bit is set, so an explicitly
            // set default value and an unset field hash differently, just as equals tells them
            // apart.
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
            // Unknown fields are part of the hash. Two messages with the same known data but
            // different unknown bytes usually hash differently, and equals treats them as unequal.
            hash = (29 * hash) + unknownFields.hashCode();
            return memoizedHashCode = hash;
        }

        /**
         * Gives reflection the shared accessor table, binding it to QuoteData and its Builder on
         * first use.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return fieldAccessorTable.ensureFieldAccessorsInitialized(com.lorneza.app.stock.protobuf.quote.Data.QuoteData.class, com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder.class);
        }

        /**
         * Checks the nested records that can report themselves uninitialized, caching the result.
         * build() and the checking parse paths throw when this returns false.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only the static, inst-status, indicator, sys-alarm and auth lists are checked here;
            // elements of the other lists are not inspected. The first failing element stops the
            // scan and caches 0.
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
            // Every checked element passed, so the message caches 1 and later calls return without
            // walking the lists.
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes every field in ascending field-number order, so the byte count equals
         * getSerializedSize. Callers that pre-size a buffer rely on that match.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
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
            // Each string is written as its own field 103 entry with tag and length; no packing is
            // applied to repeated strings.
            for (int i = 0; i < instrumentData_.size(); i++) {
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
            // Field 107 is written only if present, mirroring the size calculation above.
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
            // Unknown fields go last, so a message parsed and written again keeps the fields it
            // did not recognise.
            unknownFields.writeTo(output);
        }

        /**
         * Starts from an empty builder and merges in the prototype. Repeated lists that are empty
         * in the builder adopt the prototype's lists by reference until the first edit copies
         * them.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder newBuilder(com.lorneza.app.stock.protobuf.quote.Data.QuoteData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Parses a whole ByteString; the extension registry is passed on to nested parsers but
         * this record declares no extensions.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Returns the stored field 103 list without copying; after parsing it is an unmodifiable
         * view, otherwise the shared empty list or the list set by buildPartial.
         */
        @Override
        public ProtocolStringList getInstrumentDataList() {
            return instrumentData_;
        }

        /**
         * Used only by buildPartial, which assigns every list and the presence bits right after
         * this call; until then the fields are null.
         */
        private QuoteData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Reads a varint length and then exactly that many bytes as one message, so several
         * messages can be read one after another from a stream. It returns null if the stream is
         * already at its end.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses a full byte array and fails with InvalidProtocolBufferException on malformed
         * input or when isInitialized is false.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Every QuoteData reports the same shared empty instance as its default.
         */
        @Override
        public com.lorneza.app.stock.protobuf.quote.Data.QuoteData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The default instance needs no merge because it holds nothing; any other message is
         * copied into a fresh builder with mergeFrom(this).
         */
        @Override
        public com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder() : new com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder().mergeFrom(this);
        }

        /**
         * Byte-array parse with an extension registry for nested records.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reflective callers get a brand-new empty builder, not one seeded with this message's
         * data.
         */
        @Override
        public com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Sets every list to an immutable empty list so that getters, size, hash and writeTo never
         * see null. The parsing constructor calls this first for the same reason.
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
            // LazyStringArrayList.EMPTY is one shared immutable instance; builders replace it with
            // a private copy before adding strings.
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
         * Parses a whole stream; IOExceptions from the stream propagate as they are, decode errors
         * as InvalidProtocolBufferException.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        /**
         * Creates a builder attached to a parent, so that edits to it notify the parent's
         * onChanged; used when this message is edited as a nested field of another builder.
         */
        @Override
        protected com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new com.lorneza.app.stock.protobuf.quote.Data.QuoteData.Builder(parent);
        }

        /**
         * Stream parse with an extension registry.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses from an already-open CodedInputStream, which lets callers share one stream and
         * its size limits across several reads.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        /**
         * Same as the previous overload with an extension registry passed to nested parsers.
         */
        public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Field 107 value, or null when never set. Getters replace null with the default instance,
         * so callers never see null.
         */
        private Klineindicat.IndicatStatistic indicatStatisticdata_;

        /**
         * Decodes one message from the stream. It reads tags until the end of input or an
         * end-group tag, appends each entry to its list, keeps unknown tags, and freezes
         * everything in finally.
         */
        private QuoteData(CodedInputStream input,
                          ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs the no-arg constructor so every list starts non-null and empty, and fields
            // missing from the input stay empty.
            this();
            // Local record of which lists have already been replaced with a fresh ArrayList during
            // this parse; the finally block wraps only those. Bit 0x1000 is never set here because
            // field 107 is not a list.
            int mutable_bitField0_ = 0;
            // Collects tags this message does not know, so they can be written back later instead
            // of being lost.
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop through case
                    // 0.
                    int tag = input.readTag();
                    switch (tag) {
                        // End of input: parsing stops normally.
                        case 0:
                            done = true;
                            break;
                        // Unrecognised tag: parseUnknownField stores it and returns false only for
                        // an end-group tag, which also ends this message.
                        default: {
                            if (!parseUnknownField(input,
                                    unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 = field 1 * 8 + wire type 2 (length-delimited). Every case below
                        // follows this formula, for example 18 for field 2 and 42 for field 5.
                        case 10: {
                            // On the first entry the shared empty list is swapped for a growable
                            // ArrayList; later entries of the same field reuse it, so entries keep
                            // their wire order.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                dynaData_ = new java.util.ArrayList<DynaOuterClass.Dyna>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            dynaData_.add(input.readMessage(
                                    DynaOuterClass.Dyna.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 18: field 2 entries, each a length-prefixed record decoded by its
                        // own parser.
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                klineData_ =
                                        new java.util.ArrayList<KlineOuterClass.Kline>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            klineData_.add(input.readMessage(
                                    KlineOuterClass.Kline.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 26: field 3 entries.
                        case 26: {
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                minData_ = new java.util.ArrayList<MinOuterClass.Min>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            minData_.add(input.readMessage(
                                    MinOuterClass.Min.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 34: field 4 entries.
                        case 34: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                tickData_ = new java.util.ArrayList<TickOuterClass.Tick>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            tickData_.add(input.readMessage(
                                    TickOuterClass.Tick.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 42: field 5 entries.
                        case 42: {
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                capitalFlowData_ = new java.util.ArrayList<Capitalflow.CapitalFlow>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            capitalFlowData_.add(input.readMessage(
                                    Capitalflow.CapitalFlow.PARSER,
                                    extensionRegistry));
                            break;
                        }
                        // Tag 802 = 100 * 8 + 2. Fields from 100 upward use two-byte tags, which
                        // is why these case values are large.
                        case 802: {
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                statisticsData_ =
                                        new java.util.ArrayList<StatisticsOuterClass.Statistics>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            statisticsData_.add(input.readMessage(
                                    StatisticsOuterClass.Statistics.PARSER,
                                    extensionRegistry));
                            break;
                        }
                        // Tag 810: field 101 entries.
                        case 810: {
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                mmpData_ = new java.util.ArrayList<DynaOuterClass.Mmp>();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            mmpData_.add(input.readMessage(
                                    DynaOuterClass.Mmp.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 818: field 102 entries.
                        case 818: {
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                                staticData_ =
                                        new java.util.ArrayList<StaticOuterClass.Static>();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            staticData_.add(input.readMessage(
                                    StaticOuterClass.Static.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 826: field 103 strings. The raw bytes are read before the list check
                        // and stored without UTF-8 decoding; decoding waits until a getter asks
                        // for a String.
                        case 826: {
                            ByteString bs = input.readBytes();
                            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                                instrumentData_ = new com.google.protobuf.LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000100;
                            }
                            instrumentData_.add(bs);
                            break;
                        }
                        // Tag 834: field 104 entries.
                        case 834: {
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                                instStatusData_ = new java.util.ArrayList<Inststatus.InstStatus>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            instStatusData_.add(input.readMessage(
                                    Inststatus.InstStatus.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 842: field 105 entries.
                        case 842: {
                            if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                                indicatData_ = new java.util.ArrayList<Klineindicat.KlineIndicat>();
                                mutable_bitField0_ |= 0x00000400;
                            }
                            indicatData_.add(input.readMessage(
                                    Klineindicat.KlineIndicat.PARSER, extensionRegistry));
                            break;
                        }

                        // Tag 850: field 106 entries.
                        case 850: {
                            if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                                level2Data_ = new java.util.ArrayList<Level2OuterClass.Level2>();
                                mutable_bitField0_ |= 0x00000800;
                            }
                            level2Data_.add(input.readMessage(
                                    Level2OuterClass.Level2.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 858: the single field 107. If it appears several times, each new
                        // occurrence is merged into the earlier one field by field instead of
                        // replacing it.
                        case 858: {
                            Klineindicat.IndicatStatistic.Builder subBuilder = null;
                            // The message's own bit 0x1 tells whether an earlier occurrence was
                            // already read; if so, its builder becomes the merge target.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = indicatStatisticdata_.toBuilder();
                            }
                            indicatStatisticdata_ = input.readMessage(Klineindicat.IndicatStatistic.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(indicatStatisticdata_);
                                // buildPartial skips the initialization check, so a partially
                                // filled statistic still merges without throwing here.
                                indicatStatisticdata_ = subBuilder.buildPartial();
                            }
                            // Marks field 107 present for hasIndicatStatisticdata, size, writeTo,
                            // hash and equals.
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 866: field 108 entries; bit 0x2000 is used because 0x1000 belongs to
                        // the optional field.
                        case 866: {
                            if (!((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                                luoPanData_ = new java.util.ArrayList<Klineindicat.LuoPanIndicat>();
                                mutable_bitField0_ |= 0x00002000;
                            }
                            luoPanData_.add(input.readMessage(
                                    Klineindicat.LuoPanIndicat.PARSER, extensionRegistry));
                            break;

                        }
                        // Tag 874: field 109 entries.
                        case 874: {
                            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                                hLData_ = new java.util.ArrayList<Klineindicat.IndicatHL>();
                                mutable_bitField0_ |= 0x00004000;
                            }
                            hLData_.add(input.readMessage(
                                    Klineindicat.IndicatHL.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 882: field 110 entries.
                        case 882: {
                            if (!((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
                                sysAlarmData_ = new java.util.ArrayList<Sysalarm.SysAlarm>();
                                mutable_bitField0_ |= 0x00008000;
                            }
                            sysAlarmData_.add(input.readMessage(
                                    Sysalarm.SysAlarm.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 890: field 111 entries.
                        case 890:{
                            if (!((mutable_bitField0_ & 0x00010000) == 0x00010000)) {
                                authData_ = new java.util.ArrayList<AuthOuterClass.Auth>();
                                mutable_bitField0_ |= 0x00010000;
                            }
                            authData_.add(input.readMessage(
                                    AuthOuterClass.Auth.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 898: field 112 entries.
                        case 898:{
                            if (!((mutable_bitField0_ & 0x00020000) == 0x00020000)) {
                                longPeriodKlineData_ = new java.util.ArrayList<KlineOuterClass.LongPeriodKline>();
                                mutable_bitField0_ |= 0x00020000;
                            }
                            longPeriodKlineData_.add(input.readMessage(
                                    KlineOuterClass.LongPeriodKline.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the half-built message to the error, so Builder.mergeFrom can still
                // merge what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped so callers see one exception type;
                // unwrapIOException in Builder.mergeFrom turns them back into the original
                // IOException.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Only lists replaced during this parse are wrapped; untouched fields still hold
                // the immutable empty list and need no wrapper.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    dynaData_ = java.util.Collections.unmodifiableList(dynaData_);
                }
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    klineData_ = java.util.Collections.unmodifiableList(klineData_);
                }
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    minData_ = java.util.Collections.unmodifiableList(minData_);
                }
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    tickData_ = java.util.Collections.unmodifiableList(tickData_);
                }
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    capitalFlowData_ = java.util.Collections.unmodifiableList(capitalFlowData_);
                }
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    statisticsData_ = java.util.Collections.unmodifiableList(statisticsData_);
                }
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    mmpData_ = java.util.Collections.unmodifiableList(mmpData_);
                }
                if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                    staticData_ = java.util.Collections.unmodifiableList(staticData_);
                }
                // The string list gets an unmodifiable view rather than
                // Collections.unmodifiableList, so it keeps its ProtocolStringList type and byte
                // access.
                if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                    instrumentData_ = instrumentData_.getUnmodifiableView();
                }
                if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                    instStatusData_ = java.util.Collections.unmodifiableList(instStatusData_);
                }
                if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                    indicatData_ = java.util.Collections.unmodifiableList(indicatData_);
                }
                if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                    level2Data_ = java.util.Collections.unmodifiableList(level2Data_);
                }
                if (((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                    luoPanData_ = java.util.Collections.unmodifiableList(luoPanData_);
                }
                if (((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                    hLData_ = java.util.Collections.unmodifiableList(hLData_);
                }
                if (((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
                    sysAlarmData_ = java.util.Collections.unmodifiableList(sysAlarmData_);
                }
                if (((mutable_bitField0_ & 0x00010000) == 0x00010000)) {
                    authData_ = java.util.Collections.unmodifiableList(authData_);
                }
                if (((mutable_bitField0_ & 0x00020000) == 0x00020000)) {
                    longPeriodKlineData_ = java.util.Collections.unmodifiableList(longPeriodKlineData_);
                }
                // The collected unknown tags become the immutable set that getUnknownFields
                // returns.
                this.unknownFields = unknownFields.build();
                // Library hook that freezes extension data; it is called last, after all fields
                // are in place.
                makeExtensionsImmutable();
            }
        }

        /**
         * Mutable editor for QuoteData. For each repeated field it holds either a plain list
         * (copy-on-write, tracked in bitField0_) or, once a nested builder is requested, a
         * RepeatedFieldBuilderV3 that owns the elements; the getters check which one is active.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements QuoteDataOrBuilder {

            /**
             * Builder bits: for each list, the bit means the list is a private ArrayList this
             * builder may change; bit 0x1000 instead means field 107 is present. buildPartial
             * clears the list bits when it hands lists over.
             */
            private int bitField0_;

            /**
             * Starts as the shared immutable empty list; ensureDynaDataIsMutable replaces it
             * before the first write. It is set to null once getDynaDataFieldBuilder takes over.
             */
            private java.util.List<DynaOuterClass.Dyna> dynaData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write step: if the current list may be shared with a built message or with
             * another message adopted by mergeFrom, it is copied into a new ArrayList and marked
             * private. Later writes skip the copy until buildPartial clears the bit again.
             */
            private void ensureDynaDataIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    dynaData_ = new java.util.ArrayList<DynaOuterClass.Dyna>(dynaData_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Null until a nested builder is first requested; afterwards it holds every field 1
             * element and the plain list field is null.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            /**
             * Field 2 list; it follows the same copy-on-write rules as dynaData_.
             */
            private java.util.List<KlineOuterClass.Kline> klineData_ =
                    java.util.Collections.emptyList();

            /**
             * Copies the field 2 list once before the first change after construction, merge or
             * build.
             */
            private void ensureKlineDataIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    klineData_ = new java.util.ArrayList<KlineOuterClass.Kline>(klineData_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * Takes over field 2 storage once created; from then on every getter and setter routes
             * through it.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            /**
             * Field 3 list in its plain, copy-on-write form.
             */
            private java.util.List<MinOuterClass.Min> minData_ =
                    java.util.Collections.emptyList();

            /**
             * Makes the field 3 list private to this builder before it is changed.
             */
            private void ensureMinDataIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    minData_ = new java.util.ArrayList<MinOuterClass.Min>(minData_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * Nested-builder storage for field 3, created lazily.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            /**
             * Field 4 list in its plain form.
             */
            private java.util.List<TickOuterClass.Tick> tickData_ =
                    java.util.Collections.emptyList();

            /**
             * Makes the field 4 list private before any add, set or remove.
             */
            private void ensureTickDataIsMutable() {
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    tickData_ = new java.util.ArrayList<TickOuterClass.Tick>(tickData_);
                    bitField0_ |= 0x00000008;
                }
            }

            /**
             * Nested-builder storage for field 4.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            /**
             * Field 5 list in its plain form.
             */
            private java.util.List<Capitalflow.CapitalFlow> capitalFlowData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 5.
             */
            private void ensureCapitalFlowDataIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    capitalFlowData_ = new java.util.ArrayList<Capitalflow.CapitalFlow>(capitalFlowData_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * Nested-builder storage for field 5.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalFlowDataBuilder_;

            /**
             * Field 100 list in its plain form.
             */
            private java.util.List<StatisticsOuterClass.Statistics> statisticsData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 100.
             */
            private void ensureStatisticsDataIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    statisticsData_ = new java.util.ArrayList<StatisticsOuterClass.Statistics>(statisticsData_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * Nested-builder storage for field 100.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

            /**
             * Field 101 list in its plain form.
             */
            private java.util.List<DynaOuterClass.Mmp> mmpData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 101.
             */
            private void ensureMmpDataIsMutable() {
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    mmpData_ = new java.util.ArrayList<DynaOuterClass.Mmp>(mmpData_);
                    bitField0_ |= 0x00000040;
                }
            }

            /**
             * Nested-builder storage for field 101.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            /**
             * Field 102 list in its plain form.
             */
            private java.util.List<StaticOuterClass.Static> staticData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 102.
             */
            private void ensureStaticDataIsMutable() {
                if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                    staticData_ = new java.util.ArrayList<StaticOuterClass.Static>(staticData_);
                    bitField0_ |= 0x00000080;
                }
            }

            /**
             * Nested-builder storage for field 102.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

            /**
             * Strings have no nested builder, so this list is the only storage for field 103 and
             * is never set to null.
             */
            private com.google.protobuf.LazyStringList instrumentData_ = com.google.protobuf.LazyStringArrayList.EMPTY;

            /**
             * Copies the strings into a new LazyStringArrayList, keeping each element's String or
             * ByteString form, before the first change.
             */
            private void ensureInstrumentDataIsMutable() {
                if (!((bitField0_ & 0x00000100) == 0x00000100)) {
                    instrumentData_ = new com.google.protobuf.LazyStringArrayList(instrumentData_);
                    bitField0_ |= 0x00000100;
                }
            }

            /**
             * Field 104 list in its plain form.
             */
            private java.util.List<Inststatus.InstStatus> instStatusData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 104.
             */
            private void ensureInstStatusDataIsMutable() {
                if (!((bitField0_ & 0x00000200) == 0x00000200)) {
                    instStatusData_ = new java.util.ArrayList<Inststatus.InstStatus>(instStatusData_);
                    bitField0_ |= 0x00000200;
                }
            }

            /**
             * Nested-builder storage for field 104.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            /**
             * Field 105 list in its plain form.
             */
            private java.util.List<Klineindicat.KlineIndicat> indicatData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 105.
             */
            private void ensureIndicatDataIsMutable() {
                if (!((bitField0_ & 0x00000400) == 0x00000400)) {
                    indicatData_ = new java.util.ArrayList<Klineindicat.KlineIndicat>(indicatData_);
                    bitField0_ |= 0x00000400;
                }
            }

            /**
             * Nested-builder storage for field 105.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            /**
             * Field 106 list in its plain form.
             */
            private java.util.List<Level2OuterClass.Level2> level2Data_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 106.
             */
            private void ensureLevel2DataIsMutable() {
                if (!((bitField0_ & 0x00000800) == 0x00000800)) {
                    level2Data_ = new java.util.ArrayList<Level2OuterClass.Level2>(level2Data_);
                    bitField0_ |= 0x00000800;
                }
            }

            /**
             * Nested-builder storage for field 106.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            /**
             * Field 107 value while no single-field builder exists; null together with a clear
             * 0x1000 bit means unset.
             */
            private Klineindicat.IndicatStatistic indicatStatisticdata_ = null;

            /**
             * Once created, it holds the field 107 value and indicatStatisticdata_ is set to null.
             */
            private com.google.protobuf.SingleFieldBuilderV3<
                    Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatStatisticdataBuilder_;

            /**
             * Field 108 list in its plain form.
             */
            private java.util.List<Klineindicat.LuoPanIndicat> luoPanData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 108.
             */
            private void ensureLuoPanDataIsMutable() {
                if (!((bitField0_ & 0x00002000) == 0x00002000)) {
                    luoPanData_ = new java.util.ArrayList<Klineindicat.LuoPanIndicat>(luoPanData_);
                    bitField0_ |= 0x00002000;
                }
            }

            /**
             * Nested-builder storage for field 108.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luoPanDataBuilder_;

            /**
             * Field 109 list in its plain form.
             */
            private java.util.List<Klineindicat.IndicatHL> hLData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 109.
             */
            private void ensureHLDataIsMutable() {
                if (!((bitField0_ & 0x00004000) == 0x00004000)) {
                    hLData_ = new java.util.ArrayList<Klineindicat.IndicatHL>(hLData_);
                    bitField0_ |= 0x00004000;
                }
            }

            /**
             * Nested-builder storage for field 109.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hLDataBuilder_;
            /**
             * Field 110 list in its plain form.
             */
            private java.util.List<Sysalarm.SysAlarm> sysAlarmData_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for field 110.
             */
            private void ensureSysAlarmDataIsMutable() {
                if (!((bitField0_ & 0x00008000) == 0x00008000)) {
                    sysAlarmData_ = new java.util.ArrayList<Sysalarm.SysAlarm>(sysAlarmData_);
                    bitField0_ |= 0x00008000;
                }
            }

            /**
             * Nested-builder storage for field 110.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysAlarmDataBuilder_;

            /**
             * Nested-builder storage for field 111, created by getAuthDataFieldBuilder.
             */
            private RepeatedFieldBuilderV3<AuthOuterClass.Auth,AuthOuterClass.Auth.Builder,AuthOuterClass.AuthOrBuilder> authDataBuilder_;


            /**
             * Field 111 list in its plain form, or null once authDataBuilder_ exists.
             */
            private java.util.List<AuthOuterClass.Auth> authData_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write guard for field 111.
             */
            private void ensureAuthDataIsMutable() {
                if (!((bitField0_ & 0x00010000) == 0x00010000)) {
                    authData_ = new java.util.ArrayList<AuthOuterClass.Auth>(authData_);
                    bitField0_ |= 0x00010000;
                }
            }
            /**
             * Switches field 111 to nested-builder mode on first call. The builder receives the
             * current list, whether that list is already private (so it can skip a copy), the
             * parent for change notices, and the clean flag.
             */
            private RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> getAuthDataFieldBuilder() {
                if (authDataBuilder_ == null) {
                    authDataBuilder_ = new RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder>(
                            authData_,
                            ((bitField0_ & 0x00010000) == 0x00010000),
                            getParentForChildren(),
                            isClean());
                    // The list now belongs to the field builder; clearing the reference keeps two
                    // copies from drifting apart, and every accessor checks authDataBuilder_
                    // first.
                    authData_ = null;
                }
                return authDataBuilder_;
            }


            /**
             * Nested-builder storage for field 112.
             */
            private RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder,KlineOuterClass.LongPeriodKlineOrBuilder> longPeriodKlineDataBuilder_;


            /**
             * Field 112 list in its plain form.
             */
            private java.util.List<KlineOuterClass.LongPeriodKline> longPeriodKlineData_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write guard for field 112.
             */
            private void ensureLongPeriodKlineDataIsMutable() {
                if (!((bitField0_ & 0x00020000) == 0x00020000)) {
                    longPeriodKlineData_ = new java.util.ArrayList<KlineOuterClass.LongPeriodKline>(longPeriodKlineData_);
                    bitField0_ |= 0x00020000;
                }
            }

        /**
         * Appends every value in iteration order. In plain mode the list is made private first and
         * the library addAll helper adds the values; in builder mode the field builder appends
         * them.
         */
        public Builder addAllMmpData(
            Iterable<? extends DynaOuterClass.Mmp> values) {
          if (mmpDataBuilder_ == null) {
            ensureMmpDataIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, mmpData_);
            // onChanged tells a parent builder, if any, that this nested value changed, so the
            // parent's cached build result is dropped.
            onChanged();
          } else {
            mmpDataBuilder_.addAllMessages(values);
          }
          return this;
        }

        /**
         * Bulk append for field 102, with the same two storage paths as the other addAll methods.
         */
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

        /**
         * Bulk append for field 100.
         */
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

        /**
         * Bulk append for field 110.
         */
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

        /**
         * Bulk append for field 4.
         */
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
         * Appends one field 111 record. The explicit null check covers the plain-list path; in
         * builder mode the value goes to addMessage.
         */
        public Builder addAuthData(AuthOuterClass.Auth value) {
          if (authDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureAuthDataIsMutable();
            authData_.add(value);
            onChanged();
          } else {
            authDataBuilder_.addMessage(value);
          }
          return this;
        }

        /**
         * Appends a default-valued element and returns its builder for in-place editing. This
         * forces field 111 into nested-builder mode for the rest of this builder's life.
         */
        public AuthOuterClass.Auth.Builder addAuthDataBuilder() {
          return getAuthDataFieldBuilder().addBuilder(
              AuthOuterClass.Auth.getDefaultInstance());
        }

        /**
         * Appends one field 5 record, rejecting null on the plain-list path.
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
         * Appends an empty field 5 element and returns its live builder; edits to it show up in
         * later builds of this QuoteData.
         */
        public Capitalflow.CapitalFlow.Builder addCapitalFlowDataBuilder() {
          return getCapitalFlowDataFieldBuilder().addBuilder(
              Capitalflow.CapitalFlow.getDefaultInstance());
        }

        /**
         * Appends one field 1 record.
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
         * Appends an empty field 1 element and returns its builder, switching field 1 to builder
         * mode.
         */
        public DynaOuterClass.Dyna.Builder addDynaDataBuilder() {
          return getDynaDataFieldBuilder().addBuilder(
              DynaOuterClass.Dyna.getDefaultInstance());
        }

        /**
         * Appends one field 109 record.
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

        /**
         * Appends an empty field 109 element and returns its builder.
         */
        public Klineindicat.IndicatHL.Builder addHLDataBuilder() {
          return getHLDataFieldBuilder().addBuilder(
              Klineindicat.IndicatHL.getDefaultInstance());
        }

        /**
         * Appends one field 105 record.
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

        /**
         * Appends an empty field 105 element and returns its builder.
         */
        public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder() {
          return getIndicatDataFieldBuilder().addBuilder(
              Klineindicat.KlineIndicat.getDefaultInstance());
        }

        /**
         * Appends one field 104 record.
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

        /**
         * Appends an empty field 104 element and returns its builder.
         */
        public Inststatus.InstStatus.Builder addInstStatusDataBuilder() {
          return getInstStatusDataFieldBuilder().addBuilder(
              Inststatus.InstStatus.getDefaultInstance());
        }

        /**
         * Appends one string to field 103; null is rejected because a repeated string entry cannot
         * be absent.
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
         * Appends raw bytes as a field 103 entry without checking that they are valid UTF-8; they
         * are decoded only when read as a String.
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
         * Appends one field 2 record.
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

        /**
         * Appends an empty field 2 element and returns its builder.
         */
        public KlineOuterClass.Kline.Builder addKlineDataBuilder() {
          return getKlineDataFieldBuilder().addBuilder(
              KlineOuterClass.Kline.getDefaultInstance());
        }

        /**
         * Appends one field 106 record.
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

        /**
         * Appends an empty field 106 element and returns its builder.
         */
        public Level2OuterClass.Level2.Builder addLevel2DataBuilder() {
          return getLevel2DataFieldBuilder().addBuilder(
              Level2OuterClass.Level2.getDefaultInstance());
        }

        /**
         * Appends one field 112 record.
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

        /**
         * Appends an empty field 112 element and returns its builder.
         */
        public KlineOuterClass.LongPeriodKline.Builder addLongPeriodKlineDataBuilder() {
          return getLongPeriodKlineDataFieldBuilder().addBuilder(
              KlineOuterClass.LongPeriodKline.getDefaultInstance());
        }

        /**
         * Appends one field 108 record.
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

        /**
         * Appends an empty field 108 element and returns its builder.
         */
        public Klineindicat.LuoPanIndicat.Builder addLuoPanDataBuilder() {
          return getLuoPanDataFieldBuilder().addBuilder(
              Klineindicat.LuoPanIndicat.getDefaultInstance());
        }

        /**
         * Appends one field 3 record.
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
         * Appends an empty field 3 element and returns its builder.
         */
        public MinOuterClass.Min.Builder addMinDataBuilder() {
          return getMinDataFieldBuilder().addBuilder(
              MinOuterClass.Min.getDefaultInstance());
        }

        /**
         * Appends one field 101 record.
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

        /**
         * Appends an empty field 101 element and returns its builder.
         */
        public DynaOuterClass.Mmp.Builder addMmpDataBuilder() {
          return getMmpDataFieldBuilder().addBuilder(
              DynaOuterClass.Mmp.getDefaultInstance());
        }

        /**
         * Appends one field 102 record.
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

        /**
         * Appends an empty field 102 element and returns its builder.
         */
        public StaticOuterClass.Static.Builder addStaticDataBuilder() {
          return getStaticDataFieldBuilder().addBuilder(
              StaticOuterClass.Static.getDefaultInstance());
        }

        /**
         * Appends one field 100 record.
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

        /**
         * Appends an empty field 100 element and returns its builder.
         */
        public StatisticsOuterClass.Statistics.Builder addStatisticsDataBuilder() {
          return getStatisticsDataFieldBuilder().addBuilder(
              StatisticsOuterClass.Statistics.getDefaultInstance());
        }

        /**
         * Appends one field 110 record.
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

        /**
         * Appends an empty field 110 element and returns its builder.
         */
        public Sysalarm.SysAlarm.Builder addSysAlarmDataBuilder() {
          return getSysAlarmDataFieldBuilder().addBuilder(
              Sysalarm.SysAlarm.getDefaultInstance());
        }

            /**
             * Appends one field 4 record. It reads the field builder into a local once;
             * Objects.requireNonNull gives the same NullPointerException as the explicit checks in
             * the sibling methods.
             */
            public Builder addTickData(TickOuterClass.Tick tick) {
                RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickdatabuilder_ = this.tickDataBuilder_;
                if (tickdatabuilder_ == null) {
                    Objects.requireNonNull(tick);
                    ensureTickDataIsMutable();
                    this.tickData_.add(tick);
                    onChanged();
                } else {
                    tickdatabuilder_.addMessage(tick);
                }
                return this;
            }

            /**
             * Appends an empty field 4 element and returns its builder.
             */
            public TickOuterClass.Tick.Builder addTickDataBuilder() {
                return getTickDataFieldBuilder()
                        .addBuilder(TickOuterClass.Tick.getDefaultInstance());
            }

            /**
             * Empties field 111. In plain mode the shared empty list replaces the data and bit
             * 0x10000 (~65536 masks it out) is cleared, so the next write copies again; in builder
             * mode the field builder clears itself.
             */
            public Builder clearAuthData() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    this.authData_ = Collections.emptyList();
                    this.bitField0_ &= ~65536;
                    onChanged();
                } else {
                    authdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 5; ~16 clears bit 0x10.
             */
            public Builder clearCapitalFlowData() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    this.capitalFlowData_ = Collections.emptyList();
                    this.bitField0_ &= ~16;
                    onChanged();
                } else {
                    capitalflowdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 1; -2 equals ~0x1, clearing that list's private bit.
             */
            public Builder clearDynaData() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynadatabuilder_ = this.dynaDataBuilder_;
                if (dynadatabuilder_ == null) {
                    this.dynaData_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    dynadatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 109; ~16384 clears bit 0x4000.
             */
            public Builder clearHLData() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> hldatabuilder_ = this.hLDataBuilder_;
                if (hldatabuilder_ == null) {
                    this.hLData_ = Collections.emptyList();
                    this.bitField0_ &= ~16384;
                    onChanged();
                } else {
                    hldatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 105; ~1024 clears bit 0x400.
             */
            public Builder clearIndicatData() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatdatabuilder_ = this.indicatDataBuilder_;
                if (indicatdatabuilder_ == null) {
                    this.indicatData_ = Collections.emptyList();
                    this.bitField0_ &= ~1024;
                    onChanged();
                } else {
                    indicatdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Unsets field 107 in both storage modes. ~4096 clears presence bit 0x1000 afterwards,
             * so hasIndicatStatisticdata becomes false and buildPartial will not mark the field
             * present.
             */
            public Builder clearIndicatStatisticdata() {
                SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> indicatstatisticdatabuilder_ = this.indicatStatisticdataBuilder_;
                if (indicatstatisticdatabuilder_ == null) {
                    this.indicatStatisticdata_ = null;
                    onChanged();
                } else {
                    indicatstatisticdatabuilder_.clear();
                }
                this.bitField0_ &= ~4096;
                return this;
            }

            /**
             * Empties field 104; -513 equals ~0x200.
             */
            public Builder clearInstStatusData() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> inststatusdatabuilder_ = this.instStatusDataBuilder_;
                if (inststatusdatabuilder_ == null) {
                    this.instStatusData_ = Collections.emptyList();
                    this.bitField0_ &= -513;
                    onChanged();
                } else {
                    inststatusdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 103 by sharing the immutable empty string list; -257 equals ~0x100, so
             * the next add makes a private copy first.
             */
            public Builder clearInstrumentData() {
                this.instrumentData_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -257;
                onChanged();
                return this;
            }

            /**
             * Empties field 2; -3 equals ~0x2.
             */
            public Builder clearKlineData() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klinedatabuilder_ = this.klineDataBuilder_;
                if (klinedatabuilder_ == null) {
                    this.klineData_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    onChanged();
                } else {
                    klinedatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 106; ~2048 clears bit 0x800.
             */
            public Builder clearLevel2Data() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2databuilder_ = this.level2DataBuilder_;
                if (level2databuilder_ == null) {
                    this.level2Data_ = Collections.emptyList();
                    this.bitField0_ &= ~2048;
                    onChanged();
                } else {
                    level2databuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 112; ~131072 clears bit 0x20000.
             */
            public Builder clearLongPeriodKlineData() {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> longperiodklinedatabuilder_ = this.longPeriodKlineDataBuilder_;
                if (longperiodklinedatabuilder_ == null) {
                    this.longPeriodKlineData_ = Collections.emptyList();
                    this.bitField0_ &= ~131072;
                    onChanged();
                } else {
                    longperiodklinedatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 108; -8193 equals ~0x2000.
             */
            public Builder clearLuoPanData() {
                RepeatedFieldBuilderV3<Klineindicat.LuoPanIndicat, Klineindicat.LuoPanIndicat.Builder, Klineindicat.LuoPanIndicatOrBuilder> luopandatabuilder_ = this.luoPanDataBuilder_;
                if (luopandatabuilder_ == null) {
                    this.luoPanData_ = Collections.emptyList();
                    this.bitField0_ &= -8193;
                    onChanged();
                } else {
                    luopandatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 3; -5 equals ~0x4.
             */
            public Builder clearMinData() {
                RepeatedFieldBuilderV3<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> mindatabuilder_ = this.minDataBuilder_;
                if (mindatabuilder_ == null) {
                    this.minData_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    onChanged();
                } else {
                    mindatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 101; ~64 clears bit 0x40.
             */
            public Builder clearMmpData() {
                RepeatedFieldBuilderV3<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpdatabuilder_ = this.mmpDataBuilder_;
                if (mmpdatabuilder_ == null) {
                    this.mmpData_ = Collections.emptyList();
                    this.bitField0_ &= ~64;
                    onChanged();
                } else {
                    mmpdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 102; ~128 clears bit 0x80.
             */
            public Builder clearStaticData() {
                RepeatedFieldBuilderV3<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticdatabuilder_ = this.staticDataBuilder_;
                if (staticdatabuilder_ == null) {
                    this.staticData_ = Collections.emptyList();
                    this.bitField0_ &= ~128;
                    onChanged();
                } else {
                    staticdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 100; ~32 clears bit 0x20.
             */
            public Builder clearStatisticsData() {
                RepeatedFieldBuilderV3<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsdatabuilder_ = this.statisticsDataBuilder_;
                if (statisticsdatabuilder_ == null) {
                    this.statisticsData_ = Collections.emptyList();
                    this.bitField0_ &= ~32;
                    onChanged();
                } else {
                    statisticsdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 110; -32769 equals ~0x8000.
             */
            public Builder clearSysAlarmData() {
                RepeatedFieldBuilderV3<Sysalarm.SysAlarm, Sysalarm.SysAlarm.Builder, Sysalarm.SysAlarmOrBuilder> sysalarmdatabuilder_ = this.sysAlarmDataBuilder_;
                if (sysalarmdatabuilder_ == null) {
                    this.sysAlarmData_ = Collections.emptyList();
                    this.bitField0_ &= -32769;
                    onChanged();
                } else {
                    sysalarmdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Empties field 4; -9 equals ~0x8.
             */
            public Builder clearTickData() {
                RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickdatabuilder_ = this.tickDataBuilder_;
                if (tickdatabuilder_ == null) {
                    this.tickData_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                    onChanged();
                } else {
                    tickdatabuilder_.clear();
                }
                return this;
            }

            /**
             * Reads element i from whichever storage is active; in builder mode getMessage builds
             * that element from its nested builder if it has one.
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
             * Returns the nested builder for element i, switching field 111 to builder mode; later
             * changes through it modify this QuoteData builder.
             */
            public AuthOuterClass.Auth.Builder getAuthDataBuilder(int i) {
                return getAuthDataFieldBuilder().getBuilder(i);
            }

            /**
             * Live list of nested builders for every field 111 element, switching the field to
             * builder mode.
             */
            public List<AuthOuterClass.Auth.Builder> getAuthDataBuilderList() {
                return getAuthDataFieldBuilder().getBuilderList();
            }

            /**
             * Element count from the active storage.
             */
            @Override
            public int getAuthDataCount() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    return this.authData_.size();
                }
                return authdatabuilder_.getCount();
            }

            /**
             * In plain mode the result is a read-only view of the current list, not a snapshot; in
             * builder mode the field builder supplies its message list.
             */
            @Override
            public List<AuthOuterClass.Auth> getAuthDataList() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    return Collections.unmodifiableList(this.authData_);
                }
                return authdatabuilder_.getMessageList();
            }

            /**
             * Returns the stored element or, in builder mode, its nested builder if one exists, so
             * reading does not force a build.
             */
            @Override
            public AuthOuterClass.AuthOrBuilder getAuthDataOrBuilder(int i) {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ == null) {
                    return this.authData_.get(i);
                }
                return authdatabuilder_.getMessageOrBuilder(i);
            }

            /**
             * Read-only interface view of all field 111 elements from the active storage.
             */
            @Override
            public List<? extends AuthOuterClass.AuthOrBuilder> getAuthDataOrBuilderList() {
                RepeatedFieldBuilderV3<AuthOuterClass.Auth, AuthOuterClass.Auth.Builder, AuthOuterClass.AuthOrBuilder> authdatabuilder_ = this.authDataBuilder_;
                if (authdatabuilder_ != null) {
                    return authdatabuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.authData_);
            }

            /**
             * Element i of field 5 from the active storage.
             */
            @Override
            public Capitalflow.CapitalFlow getCapitalFlowData(int i) {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    return this.capitalFlowData_.get(i);
                }
                return capitalflowdatabuilder_.getMessage(i);
            }

            /**
             * Nested builder for field 5 element i; switches the field to builder mode.
             */
            public Capitalflow.CapitalFlow.Builder getCapitalFlowDataBuilder(int i) {
                return getCapitalFlowDataFieldBuilder().getBuilder(i);
            }

            /**
             * All field 5 nested builders; switches the field to builder mode.
             */
            public List<Capitalflow.CapitalFlow.Builder> getCapitalFlowDataBuilderList() {
                return getCapitalFlowDataFieldBuilder().getBuilderList();
            }

            /**
             * Field 5 count from the active storage.
             */
            @Override
            public int getCapitalFlowDataCount() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    return this.capitalFlowData_.size();
                }
                return capitalflowdatabuilder_.getCount();
            }

            /**
             * Read-only field 5 list from the active storage.
             */
            @Override
            public List<Capitalflow.CapitalFlow> getCapitalFlowDataList() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    return Collections.unmodifiableList(this.capitalFlowData_);
                }
                return capitalflowdatabuilder_.getMessageList();
            }

            /**
             * Field 5 element i as its read interface, without forcing a build.
             */
            @Override
            public Capitalflow.CapitalFlowOrBuilder getCapitalFlowDataOrBuilder(int i) {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ == null) {
                    return this.capitalFlowData_.get(i);
                }
                return capitalflowdatabuilder_.getMessageOrBuilder(i);
            }

            /**
             * Read-only interface view of all field 5 elements.
             */
            @Override
            public List<? extends Capitalflow.CapitalFlowOrBuilder> getCapitalFlowDataOrBuilderList() {
                RepeatedFieldBuilderV3<Capitalflow.CapitalFlow, Capitalflow.CapitalFlow.Builder, Capitalflow.CapitalFlowOrBuilder> capitalflowdatabuilder_ = this.capitalFlowDataBuilder_;
                if (capitalflowdatabuilder_ != null) {
                    return capitalflowdatabuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.capitalFlowData_);
            }

            /**
             * Returns the QuoteData descriptor from the outer class; reflective setters and the
             * accessor table key off it.
             */
            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Data.descriptor;
            }

            /**
             * Element i of field 1 from the active storage.
             */
            @Override
            public DynaOuterClass.Dyna getDynaData(int i) {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynadatabuilder_ = this.dynaDataBuilder_;
                if (dynadatabuilder_ == null) {
                    return this.dynaData_.get(i);
                }
                return dynadatabuilder_.getMessage(i);
            }

            /**
             * Nested builder for field 1 element i; switches the field to builder mode.
             */
            public DynaOuterClass.Dyna.Builder getDynaDataBuilder(int i) {
                return getDynaDataFieldBuilder().getBuilder(i);
            }

            /**
             * All field 1 nested builders; switches the field to builder mode.
             */
            public List<DynaOuterClass.Dyna.Builder> getDynaDataBuilderList() {
                return getDynaDataFieldBuilder().getBuilderList();
            }

            /**
             * Field 1 count from the active storage.
             */
            @Override
            public int getDynaDataCount() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynadatabuilder_ = this.dynaDataBuilder_;
                if (dynadatabuilder_ == null) {
                    return this.dynaData_.size();
                }
                return dynadatabuilder_.getCount();
            }

            /**
             * Read-only field 1 list: a view of the plain list, or the field builder's message
             * list.
             */
            @Override
            public List<DynaOuterClass.Dyna> getDynaDataList() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> repeatedFieldBuilderV3 = this.dynaDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.dynaData_) : repeatedFieldBuilderV3.getMessageList();
            }

            /**
             * Field 1 element i as its read interface.
             */
            @Override
            public DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> repeatedFieldBuilderV3 = this.dynaDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.dynaData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            /**
             * Read-only interface view of all field 1 elements.
             */
            @Override
            public List<? extends DynaOuterClass.DynaOrBuilder> getDynaDataOrBuilderList() {
                RepeatedFieldBuilderV3<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> repeatedFieldBuilderV3 = this.dynaDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.dynaData_);
            }

            /**
             * Read-only field 2 list from the active storage.
             */
            @Override
            public List<KlineOuterClass.Kline> getKlineDataList() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.klineData_) : repeatedFieldBuilderV3.getMessageList();
            }

            /**
             * Element i of field 2 from the active storage.
             */
            @Override
            public KlineOuterClass.Kline getKlineData(int index) {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.klineData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Nested builder for field 2 element i; the cast only narrows the declared type.
             */
            public KlineOuterClass.Kline.Builder getKlineDataBuilder(int index) {
                return (KlineOuterClass.Kline.Builder) getKlineDataFieldBuilder().getBuilder(index);
            }

            /**
             * All field 2 nested builders; switches the field to builder mode.
             */
            public List<KlineOuterClass.Kline.Builder> getKlineDataBuilderList() {
                return getKlineDataFieldBuilder().getBuilderList();
            }

            /**
             * Field 2 count from the active storage.
             */
            @Override
            public int getKlineDataCount() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.klineData_.size() : repeatedFieldBuilderV3.getCount();
            }

            /**
             * Field 2 element i as its read interface.
             */
            @Override
            public KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.klineData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            /**
             * Read-only interface view of all field 2 elements.
             */
            @Override
            public List<? extends KlineOuterClass.KlineOrBuilder> getKlineDataOrBuilderList() {
                RepeatedFieldBuilderV3<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> repeatedFieldBuilderV3 = this.klineDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.klineData_);
            }

            /**
             * LazyStringList.get decodes a stored ByteString into a String when the element was
             * added as bytes.
             */
            @Override
            public String getInstrumentData(int index) {
                return this.instrumentData_.get(index);
            }

            /**
             * Returns element index as UTF-8 bytes, encoding it when it was stored as a String.
             */
            @Override
            public ByteString getInstrumentDataBytes(int index) {
                return this.instrumentData_.getByteString(index);
            }

            /**
             * Field 103 count; strings have only the one storage form.
             */
            @Override
            public int getInstrumentDataCount() {
                return this.instrumentData_.size();
            }

            /**
             * Read-only field 104 list from the active storage.
             */
            @Override
            public List<Inststatus.InstStatus> getInstStatusDataList() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.instStatusData_) : repeatedFieldBuilderV3.getMessageList();
            }

            /**
             * Element i of field 104; isInitialized on the builder calls this for every element.
             */
            @Override
            public Inststatus.InstStatus getInstStatusData(int index) {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.instStatusData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Nested builder for field 104 element i.
             */
            public Inststatus.InstStatus.Builder getInstStatusDataBuilder(int index) {
                return (Inststatus.InstStatus.Builder) getInstStatusDataFieldBuilder().getBuilder(index);
            }

            /**
             * All field 104 nested builders.
             */
            public List<Inststatus.InstStatus.Builder> getInstStatusDataBuilderList() {
                return getInstStatusDataFieldBuilder().getBuilderList();
            }

            /**
             * Field 104 count from the active storage.
             */
            @Override
            public int getInstStatusDataCount() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.instStatusData_.size() : repeatedFieldBuilderV3.getCount();
            }

            /**
             * Read-only interface view of all field 104 elements.
             */
            @Override
            public List<? extends Inststatus.InstStatusOrBuilder> getInstStatusDataOrBuilderList() {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.instStatusData_);
            }

            /**
             * Field 104 element i as its read interface.
             */
            @Override
            public Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> repeatedFieldBuilderV3 = this.instStatusDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.instStatusData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            /**
             * Read-only field 105 list from the active storage.
             */
            @Override
            public List<Klineindicat.KlineIndicat> getIndicatDataList() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.indicatData_) : repeatedFieldBuilderV3.getMessageList();
            }

            /**
             * Element i of field 105.
             */
            @Override
            public Klineindicat.KlineIndicat getIndicatData(int index) {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.indicatData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Nested builder for field 105 element i.
             */
            public Klineindicat.KlineIndicat.Builder getIndicatDataBuilder(int index) {
                return (Klineindicat.KlineIndicat.Builder) getIndicatDataFieldBuilder().getBuilder(index);
            }

            /**
             * All field 105 nested builders.
             */
            public List<Klineindicat.KlineIndicat.Builder> getIndicatDataBuilderList() {
                return getIndicatDataFieldBuilder().getBuilderList();
            }

            /**
             * Field 105 count from the active storage.
             */
            @Override
            public int getIndicatDataCount() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.indicatData_.size() : repeatedFieldBuilderV3.getCount();
            }

            /**
             * Read-only interface view of all field 105 elements.
             */
            @Override
            public List<? extends Klineindicat.KlineIndicatOrBuilder> getIndicatDataOrBuilderList() {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.indicatData_);
            }

            /**
             * Field 105 element i as its read interface.
             */
            @Override
            public Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> repeatedFieldBuilderV3 = this.indicatDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.indicatData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            /**
             * Never returns null: an unset field gives the default instance, and in builder mode
             * the single-field builder builds or returns its message.
             */
            @Override
            public Klineindicat.IndicatStatistic getIndicatStatisticdata() {
                SingleFieldBuilderV3<Klineindicat.IndicatStatistic, Klineindicat.IndicatStatistic.Builder, Klineindicat.IndicatStatisticOrBuilder> singleFieldBuilderV3 = this.indicatStatisticdataBuilder_;
                if (singleFieldBuilderV3 == null) {
                    Klineindicat.IndicatStatistic indicatStatistic = this.indicatStatisticdata_;
                    return indicatStatistic == null ? Klineindicat.IndicatStatistic.getDefaultInstance() : indicatStatistic;
                }
                return singleFieldBuilderV3.getMessage();
            }

            /**
             * Sets presence bit 0x1000 before returning the nested builder, so merely asking for
             * it marks field 107 present in the next build even if nothing is edited.
             */
            public Klineindicat.IndicatStatistic.Builder getIndicatStatisticdataBuilder() {
                bitField0_ |= 0x1000;
                onChanged();
                return (Klineindicat.IndicatStatistic.Builder) getIndicatStatisticdataFieldBuilder().getBuilder();
            }

            /**
             * Read interface of field 107 without forcing a build; falls back to the default
             * instance when unset.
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

            /**
             * Read-only field 106 list from the active storage.
             */
            @Override
            public List<Level2OuterClass.Level2> getLevel2DataList() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.level2Data_) : repeatedFieldBuilderV3.getMessageList();
            }

            /**
             * Element i of field 106.
             */
            @Override
            public Level2OuterClass.Level2 getLevel2Data(int index) {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.level2Data_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Nested builder for field 106 element i.
             */
            public Level2OuterClass.Level2.Builder getLevel2DataBuilder(int index) {
                return (Level2OuterClass.Level2.Builder) getLevel2DataFieldBuilder().getBuilder(index);
            }

            /**
             * All field 106 nested builders.
             */
            public List<Level2OuterClass.Level2.Builder> getLevel2DataBuilderList() {
                return getLevel2DataFieldBuilder().getBuilderList();
            }

            /**
             * Field 106 count from the active storage.
             */
            @Override
            public int getLevel2DataCount() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.level2Data_.size() : repeatedFieldBuilderV3.getCount();
            }

            /**
             * Field 106 element i as its read interface.
             */
            @Override
            public Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.level2Data_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            /**
             * Read-only interface view of all field 106 elements.
             */
            @Override
            public List<? extends Level2OuterClass.Level2OrBuilder> getLevel2DataOrBuilderList() {
                RepeatedFieldBuilderV3<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> repeatedFieldBuilderV3 = this.level2DataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.level2Data_);
            }

            /**
             * Read-only field 109 list from the active storage.
             */
            @Override
            public List<Klineindicat.IndicatHL> getHLDataList() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.hLData_) : repeatedFieldBuilderV3.getMessageList();
            }

            /**
             * Element i of field 109.
             */
            @Override
            public Klineindicat.IndicatHL getHLData(int index) {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.hLData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Nested builder for field 109 element i.
             */
            public Klineindicat.IndicatHL.Builder getHLDataBuilder(int index) {
                return (Klineindicat.IndicatHL.Builder) getHLDataFieldBuilder().getBuilder(index);
            }

            /**
             * All field 109 nested builders.
             */
            public List<Klineindicat.IndicatHL.Builder> getHLDataBuilderList() {
                return getHLDataFieldBuilder().getBuilderList();
            }

            /**
             * Field 109 count from the active storage.
             */
            @Override
            public int getHLDataCount() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.hLData_.size() : repeatedFieldBuilderV3.getCount();
            }

            /**
             * Read-only interface view of all field 109 elements.
             */
            @Override
            public List<? extends Klineindicat.IndicatHLOrBuilder> getHLDataOrBuilderList() {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 != null ? repeatedFieldBuilderV3.getMessageOrBuilderList() : Collections.unmodifiableList(this.hLData_);
            }

            /**
             * Field 109 element i as its read interface.
             */
            @Override
            public Klineindicat.IndicatHLOrBuilder getHLDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<Klineindicat.IndicatHL, Klineindicat.IndicatHL.Builder, Klineindicat.IndicatHLOrBuilder> repeatedFieldBuilderV3 = this.hLDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.hLData_.get(index) : repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            /**
             * Read-only field 112 list from the active storage.
             */
            @Override
            public List<KlineOuterClass.LongPeriodKline> getLongPeriodKlineDataList() {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> repeatedFieldBuilderV3 = this.longPeriodKlineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? Collections.unmodifiableList(this.longPeriodKlineData_) : repeatedFieldBuilderV3.getMessageList();
            }

            /**
             * Element i of field 112.
             */
            @Override
            public KlineOuterClass.LongPeriodKline getLongPeriodKlineData(int index) {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> repeatedFieldBuilderV3 = this.longPeriodKlineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.longPeriodKlineData_.get(index) : repeatedFieldBuilderV3.getMessage(index);
            }

            /**
             * Nested builder for field 112 element i.
             */
            public KlineOuterClass.LongPeriodKline.Builder getLongPeriodKlineDataBuilder(int index) {
                return (KlineOuterClass.LongPeriodKline.Builder) getLongPeriodKlineDataFieldBuilder().getBuilder(index);
            }

            /**
             * All field 112 nested builders.
             */
            public List<KlineOuterClass.LongPeriodKline.Builder> getLongPeriodKlineDataBuilderList() {
                return getLongPeriodKlineDataFieldBuilder().getBuilderList();
            }

            /**
             * Field 112 count from the active storage.
             */
            @Override
            public int getLongPeriodKlineDataCount() {
                RepeatedFieldBuilderV3<KlineOuterClass.LongPeriodKline, KlineOuterClass.LongPeriodKline.Builder, KlineOuterClass.LongPeriodKlineOrBuilder> repeatedFieldBuilderV3 = this.longPeriodKlineDataBuilder_;
                return repeatedFieldBuilderV3 == null ? this.longPeriodKlineData_.size() : repeatedFieldBuilderV3.getCount();
            }

      /**
       * Field 112 element index as its read interface, without forcing a build.
       */
      public com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder getLongPeriodKlineDataOrBuilder(
          int index) {
        if (longPeriodKlineDataBuilder_ == null) {
          return longPeriodKlineData_.get(index);  } else {
          return longPeriodKlineDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only interface view of all field 112 elements.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder> 
           getLongPeriodKlineDataOrBuilderList() {
        if (longPeriodKlineDataBuilder_ != null) {
          return longPeriodKlineDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(longPeriodKlineData_);
        }
      }
      /**
       * Element index of field 108 from the active storage.
       */
      public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat getLuoPanData(int index) {
        if (luoPanDataBuilder_ == null) {
          return luoPanData_.get(index);
        } else {
          return luoPanDataBuilder_.getMessage(index);
        }
      }
      /**
       * Nested builder for field 108 element index; switches the field to builder mode.
       */
      public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat.Builder getLuoPanDataBuilder(
          int index) {
        return getLuoPanDataFieldBuilder().getBuilder(index);
      }
      /**
       * All field 108 nested builders.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat.Builder>
           getLuoPanDataBuilderList() {
        return getLuoPanDataFieldBuilder().getBuilderList();
      }
      /**
       * Field 108 count from the active storage.
       */
      public int getLuoPanDataCount() {
        if (luoPanDataBuilder_ == null) {
          return luoPanData_.size();
        } else {
          return luoPanDataBuilder_.getCount();
        }
      }
      /**
       * Read-only field 108 list.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat> getLuoPanDataList() {
        if (luoPanDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(luoPanData_);
        } else {
          return luoPanDataBuilder_.getMessageList();
        }
      }
      /**
       * Field 108 element index as its read interface.
       */
      public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder getLuoPanDataOrBuilder(
          int index) {
        if (luoPanDataBuilder_ == null) {
          return luoPanData_.get(index);  } else {
          return luoPanDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only interface view of all field 108 elements.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder> 
           getLuoPanDataOrBuilderList() {
        if (luoPanDataBuilder_ != null) {
          return luoPanDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(luoPanData_);
        }
      }

      /**
       * Element index of field 3 from the active storage.
       */
      public com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min getMinData(int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);
        } else {
          return minDataBuilder_.getMessage(index);
        }
      }
      /**
       * Nested builder for field 3 element index.
       */
      public com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.Builder getMinDataBuilder(
          int index) {
        return getMinDataFieldBuilder().getBuilder(index);
      }
      /**
       * All field 3 nested builders.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.Builder>
           getMinDataBuilderList() {
        return getMinDataFieldBuilder().getBuilderList();
      }
      /**
       * Field 3 count from the active storage.
       */
      public int getMinDataCount() {
        if (minDataBuilder_ == null) {
          return minData_.size();
        } else {
          return minDataBuilder_.getCount();
        }
      }
      /**
       * Read-only field 3 list.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min> getMinDataList() {
        if (minDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(minData_);
        } else {
          return minDataBuilder_.getMessageList();
        }
      }
      /**
       * Field 3 element index as its read interface.
       */
      public com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder getMinDataOrBuilder(
          int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);  } else {
          return minDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only interface view of all field 3 elements.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder> 
           getMinDataOrBuilderList() {
        if (minDataBuilder_ != null) {
          return minDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(minData_);
        }
      }

      /**
       * Element index of field 4 from the active storage.
       */
      public com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick getTickData(int index) {
        if (tickDataBuilder_ == null) {
          return tickData_.get(index);
        } else {
          return tickDataBuilder_.getMessage(index);
        }
      }
      /**
       * Nested builder for field 4 element index.
       */
      public com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick.Builder getTickDataBuilder(
          int index) {
        return getTickDataFieldBuilder().getBuilder(index);
      }
      /**
       * All field 4 nested builders.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick.Builder>
           getTickDataBuilderList() {
        return getTickDataFieldBuilder().getBuilderList();
      }
      /**
       * Field 4 count from the active storage.
       */
      public int getTickDataCount() {
        if (tickDataBuilder_ == null) {
          return tickData_.size();
        } else {
          return tickDataBuilder_.getCount();
        }
      }
      /**
       * Read-only field 4 list.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick> getTickDataList() {
        if (tickDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(tickData_);
        } else {
          return tickDataBuilder_.getMessageList();
        }
      }

      /**
       * Element index of field 100 from the active storage.
       */
      public com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics getStatisticsData(int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);
        } else {
          return statisticsDataBuilder_.getMessage(index);
        }
      }
      /**
       * Nested builder for field 100 element index.
       */
      public com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics.Builder getStatisticsDataBuilder(
          int index) {
        return getStatisticsDataFieldBuilder().getBuilder(index);
      }
      /**
       * All field 100 nested builders.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics.Builder>
           getStatisticsDataBuilderList() {
        return getStatisticsDataFieldBuilder().getBuilderList();
      }
      /**
       * Field 100 count from the active storage.
       */
      public int getStatisticsDataCount() {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.size();
        } else {
          return statisticsDataBuilder_.getCount();
        }
      }
      /**
       * Read-only field 100 list.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics> getStatisticsDataList() {
        if (statisticsDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(statisticsData_);
        } else {
          return statisticsDataBuilder_.getMessageList();
        }
      }
      /**
       * Field 100 element index as its read interface.
       */
      public com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(
          int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);  } else {
          return statisticsDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only interface view of all field 100 elements.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.StatisticsOrBuilder> 
           getStatisticsDataOrBuilderList() {
        if (statisticsDataBuilder_ != null) {
          return statisticsDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(statisticsData_);
        }
      }

      /**
       * Element index of field 101 from the active storage.
       */
      public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp getMmpData(int index) {
        if (mmpDataBuilder_ == null) {
          return mmpData_.get(index);
        } else {
          return mmpDataBuilder_.getMessage(index);
        }
      }
      /**
       * Nested builder for field 101 element index.
       */
      public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp.Builder getMmpDataBuilder(
          int index) {
        return getMmpDataFieldBuilder().getBuilder(index);
      }
      /**
       * All field 101 nested builders.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp.Builder>
           getMmpDataBuilderList() {
        return getMmpDataFieldBuilder().getBuilderList();
      }
      /**
       * Field 101 count from the active storage.
       */
      public int getMmpDataCount() {
        if (mmpDataBuilder_ == null) {
          return mmpData_.size();
        } else {
          return mmpDataBuilder_.getCount();
        }
      }
      /**
       * Read-only field 101 list.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp> getMmpDataList() {
        if (mmpDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(mmpData_);
        } else {
          return mmpDataBuilder_.getMessageList();
        }
      }
      /**
       * Field 101 element index as its read interface.
       */
      public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(
          int index) {
        if (mmpDataBuilder_ == null) {
          return mmpData_.get(index);  } else {
          return mmpDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only interface view of all field 101 elements.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder> 
           getMmpDataOrBuilderList() {
        if (mmpDataBuilder_ != null) {
          return mmpDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(mmpData_);
        }
      }

      /**
       * Element index of field 102; the builder's isInitialized calls this for each element.
       */
      public com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static getStaticData(int index) {
        if (staticDataBuilder_ == null) {
          return staticData_.get(index);
        } else {
          return staticDataBuilder_.getMessage(index);
        }
      }
      /**
       * Nested builder for field 102 element index.
       */
      public com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static.Builder getStaticDataBuilder(
          int index) {
        return getStaticDataFieldBuilder().getBuilder(index);
      }
      /**
       * All field 102 nested builders.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static.Builder>
           getStaticDataBuilderList() {
        return getStaticDataFieldBuilder().getBuilderList();
      }
      /**
       * Field 102 count from the active storage.
       */
      public int getStaticDataCount() {
        if (staticDataBuilder_ == null) {
          return staticData_.size();
        } else {
          return staticDataBuilder_.getCount();
        }
      }
      /**
       * Read-only field 102 list.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static> getStaticDataList() {
        if (staticDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(staticData_);
        } else {
          return staticDataBuilder_.getMessageList();
        }
      }
      /**
       * Field 102 element index as its read interface.
       */
      public com.lorneza.app.stock.protobuf.quote.StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(
          int index) {
        if (staticDataBuilder_ == null) {
          return staticData_.get(index);  } else {
          return staticDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only interface view of all field 102 elements.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.StaticOuterClass.StaticOrBuilder> 
           getStaticDataOrBuilderList() {
        if (staticDataBuilder_ != null) {
          return staticDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(staticData_);
        }
      }

      /**
       * Element index of field 110 from the active storage.
       */
      public com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm getSysAlarmData(int index) {
        if (sysAlarmDataBuilder_ == null) {
          return sysAlarmData_.get(index);
        } else {
          return sysAlarmDataBuilder_.getMessage(index);
        }
      }
      /**
       * Nested builder for field 110 element index.
       */
      public com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm.Builder getSysAlarmDataBuilder(
          int index) {
        return getSysAlarmDataFieldBuilder().getBuilder(index);
      }
      /**
       * All field 110 nested builders.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm.Builder>
           getSysAlarmDataBuilderList() {
        return getSysAlarmDataFieldBuilder().getBuilderList();
      }
      /**
       * Field 110 count from the active storage.
       */
      public int getSysAlarmDataCount() {
        if (sysAlarmDataBuilder_ == null) {
          return sysAlarmData_.size();
        } else {
          return sysAlarmDataBuilder_.getCount();
        }
      }
      /**
       * Read-only field 110 list.
       */
      public java.util.List<com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm> getSysAlarmDataList() {
        if (sysAlarmDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(sysAlarmData_);
        } else {
          return sysAlarmDataBuilder_.getMessageList();
        }
      }
      /**
       * Field 110 element index as its read interface.
       */
      public com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarmOrBuilder getSysAlarmDataOrBuilder(
          int index) {
        if (sysAlarmDataBuilder_ == null) {
          return sysAlarmData_.get(index);  } else {
          return sysAlarmDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only interface view of all field 110 elements.
       */
      public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarmOrBuilder> 
           getSysAlarmDataOrBuilderList() {
        if (sysAlarmDataBuilder_ != null) {
          return sysAlarmDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(sysAlarmData_);
        }
      }

            /**
             * Field 4 element index as its read interface, without forcing a build.
             */
            @Override
            public TickOuterClass.TickOrBuilder getTickDataOrBuilder(int index) {
                if (tickDataBuilder_ == null) {
                    return tickData_.get(index);
                } else {
                    return tickDataBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * Read-only interface view of all field 4 elements.
             */
            @Override
            public java.util.List<? extends TickOuterClass.TickOrBuilder> getTickDataOrBuilderList() {
                if (tickDataBuilder_ != null) {
                    return tickDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(tickData_);
                }
            }

            /**
             * Builder presence of field 107 uses bit 0x1000; buildPartial turns it into the
             * message's bit 0x1.
             */
            @Override
            public boolean hasIndicatStatisticdata() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * Same accessor table as the message, bound to both classes on first use.
             */
            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Data.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                QuoteData.class, QuoteData.Builder.class);
            }

            /**
             * Checks the same five lists as QuoteData.isInitialized but without caching, because
             * the builder's contents can change between calls. build() throws when this is false.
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
                return true;
            }

            /**
             * Combines value with the current field 107 and marks the field present. In builder
             * mode the single-field builder merges it.
             */
            public Builder mergeIndicatStatisticdata(Klineindicat.IndicatStatistic value) {
                if (indicatStatisticdataBuilder_ == null) {
                    // A field-by-field merge happens only when a real earlier value exists: the
                    // presence bit is set, the value is non-null and it is not the shared default
                    // instance.
                    if (((bitField0_ & 0x00001000) == 0x00001000) &&
                            indicatStatisticdata_ != null &&
                            indicatStatisticdata_ != Klineindicat.IndicatStatistic.getDefaultInstance()) {
                        indicatStatisticdata_ =
                                Klineindicat.IndicatStatistic.newBuilder(indicatStatisticdata_).mergeFrom(value).buildPartial();
                    } else {
                        // With nothing worth merging into, the new value replaces the field by
                        // reference; a null value is stored as it is and reads back as the default
                        // instance.
                        indicatStatisticdata_ = value;
                    }

                    onChanged();
                } else {
                    indicatStatisticdataBuilder_.mergeFrom(value);
                }
                // Presence is set on every path, so merging a default instance still makes
                // hasIndicatStatisticdata true.
                bitField0_ |= 0x00001000;
                return this;
            }

            /**
             * Removes element index of field 111; later elements shift down by one. In plain mode
             * the list is made private first, so a list shared with a built message is not
             * changed.
             */
            public Builder removeAuthData(int index) {
                if (authDataBuilder_ == null) {
                    ensureAuthDataIsMutable();
                    authData_.remove(index);
                    onChanged();
                } else {
                    authDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Removes element index of field 5, shifting later entries down.
             */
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
             * Removes element index of field 1.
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

            /**
             * Removes element index of field 109.
             */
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

            /**
             * Removes element index of field 105.
             */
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

            /**
             * Removes element index of field 104.
             */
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

            /**
             * Removes element index of field 2.
             */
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

            /**
             * Removes element index of field 106.
             */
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

            /**
             * Removes element index of field 112.
             */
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

            /**
             * Removes element index of field 108.
             */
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

            /**
             * Removes element index of field 3.
             */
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

            /**
             * Removes element index of field 101.
             */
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

            /**
             * Removes element index of field 102.
             */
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

            /**
             * Removes element index of field 100.
             */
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

            /**
             * Removes element index of field 110.
             */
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

            /**
             * Removes element index of field 4.
             */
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
             * Replaces element index of field 111; an index outside the current size throws from
             * List.set or the field builder, and null is rejected in plain mode.
             */
            public Builder setAuthData(int index, AuthOuterClass.Auth value) {
                if (authDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAuthDataIsMutable();
                    authData_.set(index, value);
                    onChanged();
                } else {
                    authDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Replaces element index of field 5.
             */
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
             * Replaces element index of field 1.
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

            /**
             * Replaces element index of field 109.
             */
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

            /**
             * Replaces element index of field 105.
             */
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

            /**
             * Replaces field 107 outright, with no merge, and marks it present; null is rejected
             * in plain mode.
             */
            public Builder setIndicatStatisticdata(Klineindicat.IndicatStatistic value) {
                if (indicatStatisticdataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    indicatStatisticdata_ = value;
                    onChanged();
                } else {
                    indicatStatisticdataBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00001000;
                return this;
            }

            /**
             * Replaces element index of field 104.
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
             * Replaces string index of field 103, copying the list first if it is shared.
             */
            public Builder setInstrumentData(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInstrumentDataIsMutable();
                instrumentData_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Replaces element index of field 2.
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

      /**
       * Plain builders start empty; nested builders are created up front only when the
       * library-wide alwaysUseFieldBuilders flag is on.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      /**
       * Delegates reflective clearing to the base class, which finds this field's clear method
       * through the accessor table.
       */
      @Override
      public Builder clearField(
              final Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      /**
       * Reflective append, delegated to the base class and routed through the accessor table to
       * the typed add method.
       */
      @Override
      public Builder addRepeatedField(
              Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      /**
       * Like buildPartial, but throws when any checked nested record is uninitialized, so the
       * caller never receives such a message from this method.
       */
      @Override
      public QuoteData build() {
        QuoteData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the builder state into a new QuoteData. Plain lists are frozen and handed over by
       * reference, nested builders produce fresh lists, and field 107's presence bit is
       * translated. The builder stays usable afterwards.
       */
      @Override
      public QuoteData buildPartial() {
        QuoteData result = new QuoteData(this);
        // Snapshot of the bits before the loop below clears the list bits; field 107's presence is
        // read from this copy.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (dynaDataBuilder_ == null) {
          // If the list is private to this builder it is wrapped as unmodifiable and the bit is
          // cleared, so the message and builder can share it, and the builder's next write makes a
          // new copy.
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            dynaData_ = Collections.unmodifiableList(dynaData_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.dynaData_ = dynaData_;
        } else {
          // In builder mode the field builder makes an immutable list of built elements, and the
          // builder keeps its nested builders.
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
        // Strings are frozen with an unmodifiable view and shared the same way as the message
        // lists.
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
        // Field 107 is copied even when unset; the message's getter turns a null value into the
        // default instance.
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
        // Only bit 0x1 can be set here, so the message ignores every list bit of the builder.
        result.bitField0_ = to_bitField0_;
        // Marks the builder clean so that nested-builder parents know the last build is current
        // until the next onChanged.
        onBuilt();
        return result;
      }

      /**
       * Replaces element index of field 106; null is rejected in plain mode.
       */
      public Builder setLevel2Data(
              int index, Level2OuterClass.Level2 value) {
        if (level2DataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLevel2DataIsMutable();
          level2Data_.set(index, value);
          onChanged();
        } else {
          level2DataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Replaces element index of field 112.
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
       * Replaces element index of field 108.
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
       * Replaces element index of field 3.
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
       * Replaces element index of field 101.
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
       * Replaces element index of field 102.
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
       * Replaces element index of field 100.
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
       * Replaces element index of field 110.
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
       * Replaces element index of field 4.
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

      /**
       * Returns a read-only view of the builder's strings, so callers cannot change the list
       * behind the copy-on-write bit.
       */
      @Override
      public ProtocolStringList getInstrumentDataList() {
        return instrumentData_.getUnmodifiableView();
      }

      /**
       * The builder reports the shared empty QuoteData as its default.
       */
      @Override
      public QuoteData getDefaultInstanceForType() {
        return QuoteData.getDefaultInstance();
      }
            
            /**
             * Reflective set, delegated to the base class and routed through the accessor table.
             */
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            /**
             * Reflective set of one repeated element, delegated to the base class.
             */
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            
            /**
             * Replaces the unknown fields that buildPartial passes to the message through the base
             * constructor.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }
            
            /**
             * Inserts an empty field 111 element at index and returns its builder; later elements
             * shift up.
             */
            public AuthOuterClass.Auth.Builder addAuthDataBuilder(
                    int index) {
                return (AuthOuterClass.Auth.Builder) getAuthDataFieldBuilder()
                        .addBuilder(index, AuthOuterClass.Auth.getDefaultInstance());
            }

            /**
             * Inserts an empty field 5 element at index and returns its builder.
             */
            public Capitalflow.CapitalFlow.Builder addCapitalFlowDataBuilder(
                    int index) {
                return (Capitalflow.CapitalFlow.Builder) getCapitalFlowDataFieldBuilder()
                        .addBuilder(index, Capitalflow.CapitalFlow.getDefaultInstance());
            }
            
            /**
             * Inserts an empty field 1 element at index and returns its builder.
             */
            public DynaOuterClass.Dyna.Builder addDynaDataBuilder(
                    int index) {
                return getDynaDataFieldBuilder().addBuilder(
                        index, DynaOuterClass.Dyna.getDefaultInstance());
            }

            /**
             * Inserts an empty field 109 element at index and returns its builder.
             */
            public Klineindicat.IndicatHL.Builder addHLDataBuilder(
                    int index) {
                return getHLDataFieldBuilder().addBuilder(
                        index, Klineindicat.IndicatHL.getDefaultInstance());
            }

            /**
             * Inserts an empty field 105 element at index and returns its builder.
             */
            public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder(
                    int index) {
                return getIndicatDataFieldBuilder().addBuilder(
                        index, Klineindicat.KlineIndicat.getDefaultInstance());
            }

            /**
             * Inserts an empty field 104 element at index and returns its builder.
             */
            public Inststatus.InstStatus.Builder addInstStatusDataBuilder(
                    int index) {
                return getInstStatusDataFieldBuilder().addBuilder(
                        index, Inststatus.InstStatus.getDefaultInstance());
            }

            /**
             * Inserts an empty field 2 element at index and returns its builder.
             */
            public KlineOuterClass.Kline.Builder addKlineDataBuilder(
                    int index) {
                return getKlineDataFieldBuilder().addBuilder(
                        index, KlineOuterClass.Kline.getDefaultInstance());
            }

            /**
             * Inserts value at index in field 111, shifting later elements up; index may equal the
             * size to append.
             */
            public Builder addAuthData(
                    int index, AuthOuterClass.Auth value) {
                if (authDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAuthDataIsMutable();
                    authData_.add(index, value);
                    onChanged();
                } else {
                    authDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts value at index in field 5.
             */
            public Builder addCapitalFlowData(
                    int index, Capitalflow.CapitalFlow value) {
                if (capitalFlowDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCapitalFlowDataIsMutable();
                    capitalFlowData_.add(index, value);
                    onChanged();
                } else {
                    capitalFlowDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts value at index in field 1.
             */
            public Builder addDynaData(
                    int index, DynaOuterClass.Dyna value) {
                if (dynaDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureDynaDataIsMutable();
                    dynaData_.add(index, value);
                    onChanged();
                } else {
                    dynaDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts value at index in field 109.
             */
            public Builder addHLData(
                    int index, Klineindicat.IndicatHL value) {
                if (hLDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureHLDataIsMutable();
                    hLData_.add(index, value);
                    onChanged();
                } else {
                    hLDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts value at index in field 105.
             */
            public Builder addIndicatData(
                    int index, Klineindicat.KlineIndicat value) {
                if (indicatDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureIndicatDataIsMutable();
                    indicatData_.add(index, value);
                    onChanged();
                } else {
                    indicatDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts value at index in field 104.
             */
            public Builder addInstStatusData(
                    int index, Inststatus.InstStatus value) {
                if (instStatusDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInstStatusDataIsMutable();
                    instStatusData_.add(index, value);
                    onChanged();
                } else {
                    instStatusDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts value at index in field 2.
             */
            public Builder addKlineData(
                    int index, KlineOuterClass.Kline value) {
                if (klineDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureKlineDataIsMutable();
                    klineData_.add(index, value);
                    onChanged();
                } else {
                    klineDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts an empty field 106 element at index and returns its builder.
             */
            public Level2OuterClass.Level2.Builder addLevel2DataBuilder(
                    int index) {
                return (Level2OuterClass.Level2.Builder) getLevel2DataFieldBuilder()
                        .addBuilder(index, Level2OuterClass.Level2.getDefaultInstance());
            }

            /**
             * Inserts an empty field 112 element at index and returns its builder.
             */
            public KlineOuterClass.LongPeriodKline.Builder addLongPeriodKlineDataBuilder(
                    int index) {
                return (KlineOuterClass.LongPeriodKline.Builder) getLongPeriodKlineDataFieldBuilder()
                        .addBuilder(index, KlineOuterClass.LongPeriodKline.getDefaultInstance());
            }

            /**
             * Inserts an empty field 108 element at index and returns its builder.
             */
            public Klineindicat.LuoPanIndicat.Builder addLuoPanDataBuilder(
                    int index) {
                return (Klineindicat.LuoPanIndicat.Builder) getLuoPanDataFieldBuilder()
                        .addBuilder(index, Klineindicat.LuoPanIndicat.getDefaultInstance());
            }

            /**
             * Inserts an empty field 3 element at index and returns its builder.
             */
            public MinOuterClass.Min.Builder addMinDataBuilder(
                    int index) {
                return getMinDataFieldBuilder().addBuilder(
                        index, MinOuterClass.Min.getDefaultInstance());
            }

            /**
             * Inserts an empty field 101 element at index and returns its builder.
             */
            public DynaOuterClass.Mmp.Builder addMmpDataBuilder(
                    int index) {
                return getMmpDataFieldBuilder().addBuilder(
                        index, DynaOuterClass.Mmp.getDefaultInstance());
            }

            /**
             * Inserts an empty field 102 element at index and returns its builder.
             */
            public StaticOuterClass.Static.Builder addStaticDataBuilder(
                    int index) {
                return getStaticDataFieldBuilder().addBuilder(
                        index, StaticOuterClass.Static.getDefaultInstance());
            }

            /**
             * Inserts an empty field 100 element at index and returns its builder.
             */
            public StatisticsOuterClass.Statistics.Builder addStatisticsDataBuilder(
                    int index) {
                return getStatisticsDataFieldBuilder().addBuilder(
                        index, StatisticsOuterClass.Statistics.getDefaultInstance());
            }

            /**
             * Inserts an empty field 110 element at index and returns its builder.
             */
            public Sysalarm.SysAlarm.Builder addSysAlarmDataBuilder(
                    int index) {
                return getSysAlarmDataFieldBuilder().addBuilder(
                        index, Sysalarm.SysAlarm.getDefaultInstance());
            }

            /**
             * Inserts an empty field 4 element at index and returns its builder.
             */
            public TickOuterClass.Tick.Builder addTickDataBuilder(
                    int index) {
                return getTickDataFieldBuilder().addBuilder(
                        index, TickOuterClass.Tick.getDefaultInstance());
            }

            /**
             * Delegates to the base class; this record declares no oneof groups in its accessor
             * table.
             */
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            
            /**
             * Merges extra unknown fields into those the next build will carry.
             */
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Resets every field to empty. Plain lists go back to the shared empty lists with
             * their private bits cleared; nested builders are cleared but kept, so builders handed
             * out earlier are detached from this one.
             */
            @Override
            public Builder clear() {
                // The base class clear resets the unknown fields before the typed fields are reset
                // here.
                super.clear();
                if (dynaDataBuilder_ == null) {
                    dynaData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    dynaDataBuilder_.clear();
                }

                if (klineDataBuilder_ == null) {
                    klineData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    klineDataBuilder_.clear();
                }

                if (minDataBuilder_ == null) {
                    minData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    minDataBuilder_.clear();
                }

                if (tickDataBuilder_ == null) {
                    tickData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000008);
                } else {
                    tickDataBuilder_.clear();
                }

                if (capitalFlowDataBuilder_ == null) {
                    capitalFlowData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    capitalFlowDataBuilder_.clear();
                }
                if (statisticsDataBuilder_ == null) {
                    statisticsData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    statisticsDataBuilder_.clear();
                }
                if (mmpDataBuilder_ == null) {
                    mmpData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                } else {
                    mmpDataBuilder_.clear();
                }
                if (staticDataBuilder_ == null) {
                    staticData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000080);
                } else {
                    staticDataBuilder_.clear();
                }
                instrumentData_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000100);
                if (instStatusDataBuilder_ == null) {
                    instStatusData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000200);
                } else {
                    instStatusDataBuilder_.clear();
                }
                if (indicatDataBuilder_ == null) {
                    indicatData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000400);
                } else {
                    indicatDataBuilder_.clear();
                }
                if (level2DataBuilder_ == null) {
                    level2Data_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000800);
                } else {
                    level2DataBuilder_.clear();
                }
                // Field 107 is nulled or its builder cleared; the presence bit is cleared
                // afterwards in either case.
                if (indicatStatisticdataBuilder_ == null) {
                    indicatStatisticdata_ = null;
                } else {
                    indicatStatisticdataBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00001000);
                if (luoPanDataBuilder_ == null) {
                    luoPanData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00002000);
                } else {
                    luoPanDataBuilder_.clear();
                }
                if (hLDataBuilder_ == null) {
                    hLData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00004000);
                } else {
                    hLDataBuilder_.clear();
                }

                if (sysAlarmDataBuilder_ == null) {
                    sysAlarmData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00008000);
                } else {
                    sysAlarmDataBuilder_.clear();
                }

                if (authDataBuilder_ == null) {
                    authData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00010000);
                } else {
                    authDataBuilder_.clear();
                }

                if (longPeriodKlineDataBuilder_ == null) {
                    longPeriodKlineData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00020000);
                } else {
                    longPeriodKlineDataBuilder_.clear();
                }

                return this;
            }

      /**
       * Copies the builder through the base implementation, which copies the current message into
       * a new builder.
       */
      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * A QuoteData argument takes the typed field-by-field merge; any other message goes to the
       * reflective base merge, which matches fields by descriptor.
       */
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
       * Builds builderForValue right away and stores that result, so later edits to the passed
       * builder do not affect this one; the build call applies that record's own initialization
       * check.
       */
      public Builder setDynaData(
          int index, DynaOuterClass.Dyna.Builder builderForValue) {
        if (dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          dynaData_.set(index, builderForValue.build());
          onChanged();
        } else {
          dynaDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Replaces element index of field 3 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 4 with a build of the given builder.
       */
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
       * Replaces element index of field 2 with a build of the given builder.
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

      /**
       * Replaces element index of field 5 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 100 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 101 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 102 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 105 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 106 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 108 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 109 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 110 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 111 with a build of the given builder.
       */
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

      /**
       * Replaces element index of field 112 with a build of the given builder.
       */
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
       * Inserts value at index in field 106, shifting later elements up.
       */
      public Builder addLevel2Data(
          int index, Level2OuterClass.Level2 value) {
        if (level2DataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLevel2DataIsMutable();
          level2Data_.add(index, value);
          onChanged();
        } else {
          level2DataBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Inserts value at index in field 112.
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

      /**
       * Inserts value at index in field 108.
       */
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
       * Inserts value at index in field 3.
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

      /**
       * Inserts value at index in field 101.
       */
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

      /**
       * Inserts value at index in field 102.
       */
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

      /**
       * Inserts value at index in field 100.
       */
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

      /**
       * Inserts value at index in field 110.
       */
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
       * Inserts value at index in field 4.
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
       * Replaces element index of field 104 with a build of the given builder.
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
       * Stores a build of the given builder as field 107, replacing any earlier value, and marks
       * it present.
       */
      public Builder setIndicatStatisticdata(Klineindicat.IndicatStatistic.Builder builderForValue) {
        if (indicatStatisticdataBuilder_ == null) {
          indicatStatisticdata_ = builderForValue.build();
          onChanged();
        } else {
          indicatStatisticdataBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00001000;
        return this;
      }

            // Appends every non-empty repeated list of the other message and merges its statistic data.
            public Builder mergeFrom(QuoteData other) {
                // Merging the default instance adds nothing, so the method returns at once without
                // calling onChanged.
                if (other == QuoteData.getDefaultInstance())
                    return this;
                // Plain mode: an empty own list simply adopts the other message's immutable list;
                // otherwise the own list is made private and the other elements are appended,
                // keeping order (own entries first).
                if (dynaDataBuilder_ == null) {
                    if (!other.dynaData_.isEmpty()) {
                        if (dynaData_.isEmpty()) {
                            dynaData_ = other.dynaData_;
                            // Clearing the bit marks the adopted list as shared, so the next add,
                            // set or remove copies it instead of failing on the unmodifiable list.
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureDynaDataIsMutable();
                            dynaData_.addAll(other.dynaData_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.dynaData_.isEmpty()) {
                        // An empty field builder is thrown away and the other list adopted as in
                        // plain mode; this avoids wrapping every incoming element in a nested
                        // builder.
                        if (dynaDataBuilder_.isEmpty()) {
                            dynaDataBuilder_.dispose();
                            dynaDataBuilder_ = null;
                            dynaData_ = other.dynaData_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            // A new field builder is created right away only under the library's
                            // alwaysUseFieldBuilders flag; otherwise the field stays in plain mode
                            // until a builder is requested.
                            dynaDataBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getDynaDataFieldBuilder() : null;
                        } else {
                            // The field builder already holds elements, so the other's elements
                            // are appended after them.
                            dynaDataBuilder_.addAllMessages(other.dynaData_);
                        }
                    }
                }
                // Field 2 merge, with the same adopt-or-append rules as field 1.
                if (klineDataBuilder_ == null) {
                    if (!other.klineData_.isEmpty()) {
                        if (klineData_.isEmpty()) {
                            klineData_ = other.klineData_;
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
                // Field 3 merge.
                if (minDataBuilder_ == null) {
                    if (!other.minData_.isEmpty()) {
                        if (minData_.isEmpty()) {
                            minData_ = other.minData_;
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
                // Field 4 merge.
                if (tickDataBuilder_ == null) {
                    if (!other.tickData_.isEmpty()) {
                        if (tickData_.isEmpty()) {
                            tickData_ = other.tickData_;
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
                // Field 5 merge.
                if (capitalFlowDataBuilder_ == null) {
                    if (!other.capitalFlowData_.isEmpty()) {
                        if (capitalFlowData_.isEmpty()) {
                            capitalFlowData_ = other.capitalFlowData_;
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
                // Field 100 merge.
                if (statisticsDataBuilder_ == null) {
                    if (!other.statisticsData_.isEmpty()) {
                        if (statisticsData_.isEmpty()) {
                            statisticsData_ = other.statisticsData_;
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
                // Field 101 merge.
                if (mmpDataBuilder_ == null) {
                    if (!other.mmpData_.isEmpty()) {
                        if (mmpData_.isEmpty()) {
                            mmpData_ = other.mmpData_;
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
                // Field 102 merge.
                if (staticDataBuilder_ == null) {
                    if (!other.staticData_.isEmpty()) {
                        if (staticData_.isEmpty()) {
                            staticData_ = other.staticData_;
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
                // Strings have only the plain path: an empty own list adopts the other's list and
                // clears bit 0x100, otherwise the strings are appended to a private copy.
                if (!other.instrumentData_.isEmpty()) {
                    if (instrumentData_.isEmpty()) {
                        instrumentData_ = other.instrumentData_;
                        bitField0_ = (bitField0_ & ~0x00000100);
                    } else {
                        ensureInstrumentDataIsMutable();
                        instrumentData_.addAll(other.instrumentData_);
                    }
                    onChanged();
                }
                // Field 104 merge.
                if (instStatusDataBuilder_ == null) {
                    if (!other.instStatusData_.isEmpty()) {
                        if (instStatusData_.isEmpty()) {
                            instStatusData_ = other.instStatusData_;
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
                // Field 105 merge.
                if (indicatDataBuilder_ == null) {
                    if (!other.indicatData_.isEmpty()) {
                        if (indicatData_.isEmpty()) {
                            indicatData_ = other.indicatData_;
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
                // Field 106 merge.
                if (level2DataBuilder_ == null) {
                    if (!other.level2Data_.isEmpty()) {
                        if (level2Data_.isEmpty()) {
                            level2Data_ = other.level2Data_;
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
                // Field 107 is merged field by field into any existing value rather than replaced,
                // following mergeIndicatStatisticdata.
                if (other.hasIndicatStatisticdata()) {
                    mergeIndicatStatisticdata(other.getIndicatStatisticdata());
                }
                // Field 108 merge.
                if (luoPanDataBuilder_ == null) {
                    if (!other.luoPanData_.isEmpty()) {
                        if (luoPanData_.isEmpty()) {
                            luoPanData_ = other.luoPanData_;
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
                // Field 109 merge.
                if (hLDataBuilder_ == null) {
                    if (!other.hLData_.isEmpty()) {
                        if (hLData_.isEmpty()) {
                            hLData_ = other.hLData_;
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
                // Field 110 merge.
                if (sysAlarmDataBuilder_ == null) {
                    if (!other.sysAlarmData_.isEmpty()) {
                        if (sysAlarmData_.isEmpty()) {
                            sysAlarmData_ = other.sysAlarmData_;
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
                // Field 111 merge.
                if (authDataBuilder_ == null) {
                    if (!other.authData_.isEmpty()) {
                        if (authData_.isEmpty()) {
                            authData_ = other.authData_;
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
                // Field 112 merge.
                if (longPeriodKlineDataBuilder_ == null) {
                    if (!other.longPeriodKlineData_.isEmpty()) {
                        if (longPeriodKlineData_.isEmpty()) {
                            longPeriodKlineData_ = other.longPeriodKlineData_;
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
                // Unknown fields of the other message are merged in as well, so tags neither side
                // understands survive a merge and rebuild.
                this.mergeUnknownFields(other.unknownFields);
                // A single final change notice also covers the optional-field merge and the field
                // builder paths, which do not call onChanged above.
                onChanged();
                return this;
            }

            /**
             * Appends a build of the given builder to field 1; later edits to that builder are not
             * seen here.
             */
            public Builder addDynaData(
                    DynaOuterClass.Dyna.Builder builderForValue) {
                if (dynaDataBuilder_ == null) {
                    ensureDynaDataIsMutable();
                    dynaData_.add(builderForValue.build());
                    onChanged();
                } else {
                    dynaDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a build of the given builder to field 5.
             */
            public Builder addCapitalFlowData(
                    Capitalflow.CapitalFlow.Builder builderForValue) {
                if (capitalFlowDataBuilder_ == null) {
                    ensureCapitalFlowDataIsMutable();
                    capitalFlowData_.add(builderForValue.build());
                    onChanged();
                } else {
                    capitalFlowDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Appends a build of the given builder to field 111.
             */
            public Builder addAuthData(
                    AuthOuterClass.Auth.Builder builderForValue) {
                if (authDataBuilder_ == null) {
                    ensureAuthDataIsMutable();
                    authData_.add(builderForValue.build());
                    onChanged();
                } else {
                    authDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }


            /**
             * Inserts a build of the given builder at index in field 111.
             */
            public Builder addAuthData(
                    int index, AuthOuterClass.Auth.Builder builderForValue) {
                if (authDataBuilder_ == null) {
                    ensureAuthDataIsMutable();
                    authData_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    authDataBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Inserts a build of the given builder at index in field 5.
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
             * Inserts a build of the given builder at index in field 1.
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
             * Appends a build of the given builder to field 109.
             */
            public Builder addHLData(
                    Klineindicat.IndicatHL.Builder builderForValue) {
                if (hLDataBuilder_ == null) {
                    ensureHLDataIsMutable();
                    hLData_.add(builderForValue.build());
                    onChanged();
                } else {
                    hLDataBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Inserts a build of the given builder at index in field 109.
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
             * Appends a build of the given builder to field 105.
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

            /**
             * Inserts a build of the given builder at index in field 105.
             */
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
             * Appends a build of the given builder to field 104.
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

            /**
             * Inserts a build of the given builder at index in field 104.
             */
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
             * Appends a build of the given builder to field 2.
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
             * Inserts a build of the given builder at index in field 2.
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

            /**
             * Appends a build of the given builder to field 106.
             */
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

            /**
             * Inserts a build of the given builder at index in field 106.
             */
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
             * Appends a build of the given builder to field 112.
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

            /**
             * Inserts a build of the given builder at index in field 112.
             */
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
             * Appends a build of the given builder to field 108.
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

            /**
             * Inserts a build of the given builder at index in field 108.
             */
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
             * Appends a build of the given builder to field 3.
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

            /**
             * Inserts a build of the given builder at index in field 3.
             */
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
             * Appends a build of the given builder to field 101.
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

            /**
             * Inserts a build of the given builder at index in field 101.
             */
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
             * Appends a build of the given builder to field 102.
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

            /**
             * Inserts a build of the given builder at index in field 102.
             */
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
             * Appends a build of the given builder to field 100.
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

            /**
             * Inserts a build of the given builder at index in field 100.
             */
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
             * Appends a build of the given builder to field 110.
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

            /**
             * Inserts a build of the given builder at index in field 110.
             */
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
             * Appends a build of the given builder to field 4.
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

            /**
             * Inserts a build of the given builder at index in field 4.
             */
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
             * Builder nested inside another builder: the parent is told about changes so its
             * cached build becomes stale.
             */
            private Builder(
                    com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }


            /**
             * Parses a whole QuoteData from the stream and merges it into this builder, appending
             * repeated fields rather than replacing them.
             */
            @java.lang.Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                QuoteData parsedMessage = null;
                try {
                    // The partial parse skips the initialization check, so records with unset
                    // required nested fields can still be merged and checked later by build().
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // On a decode failure the records read before the error are taken from the
                    // exception, so they are still merged in finally before the error is rethrown.
                    parsedMessage = (QuoteData) e.getUnfinishedMessage();
                    // Turns a wrapped stream IOException back into the original one; genuine
                    // decode errors are rethrown as InvalidProtocolBufferException.
                    throw e.unwrapIOException();
                } finally {
                    // Merges whatever was read, so after a failure the builder holds the fields
                    // decoded before the bad byte.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
      /**
       * When the library's alwaysUseFieldBuilders flag is set, every field builder is created at
       * once, so all fields start in builder mode; otherwise each is created lazily.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getDynaDataFieldBuilder();
          getKlineDataFieldBuilder();
          getMinDataFieldBuilder();
          getTickDataFieldBuilder();
          getCapitalFlowDataFieldBuilder();
          getStatisticsDataFieldBuilder();
          getMmpDataFieldBuilder();
          getStaticDataFieldBuilder();
          getInstStatusDataFieldBuilder();
          getIndicatDataFieldBuilder();
          getLevel2DataFieldBuilder();
          getIndicatStatisticdataFieldBuilder();
          getLuoPanDataFieldBuilder();
          getHLDataFieldBuilder();
          getSysAlarmDataFieldBuilder();
          getAuthDataFieldBuilder();
          getLongPeriodKlineDataFieldBuilder();
        }
      }
      /**
       * <code>repeated .quote.Dyna DynaData = 1;</code>
       */
      public Builder addAllDynaData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna> values) {
        // Bulk append for field 1; in plain mode the list is copied first if shared, then the
        // values are added in iteration order.
        if (dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, dynaData_);
          onChanged();
        } else {
          dynaDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 1 field builder on first call, giving it the current list and whether
       * that list is already private, then drops the plain reference so only the field builder
       * holds the elements.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna.Builder, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.DynaOrBuilder> 
          getDynaDataFieldBuilder() {
        if (dynaDataBuilder_ == null) {
          dynaDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna.Builder, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.DynaOrBuilder>(
                  dynaData_,
                  ((bitField0_ & 0x00000001) != 0),
                  getParentForChildren(),
                  isClean());
          // From here on every field 1 accessor takes the builder branch; nothing sets dynaData_
          // back, except mergeFrom, which may dispose of an empty field builder.
          dynaData_ = null;
        }
        return dynaDataBuilder_;
      }
      /**
       * <code>repeated .quote.Kline KlineData = 2;</code>
       */
      public Builder addAllKlineData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline> values) {
        // Bulk append for field 2.
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, klineData_);
          onChanged();
        } else {
          klineDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 2 field builder on first use and gives it the plain list.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline.Builder, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.KlineOrBuilder> 
          getKlineDataFieldBuilder() {
        if (klineDataBuilder_ == null) {
          klineDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline.Builder, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.KlineOrBuilder>(
                  klineData_,
                  ((bitField0_ & 0x00000002) != 0),
                  getParentForChildren(),
                  isClean());
          klineData_ = null;
        }
        return klineDataBuilder_;
      }
      /**
       * <code>repeated .quote.Min MinData = 3;</code>
       */
      public Builder addAllMinData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min> values) {
        // Bulk append for field 3.
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, minData_);
          onChanged();
        } else {
          minDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 3 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min, com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.Builder, com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder> 
          getMinDataFieldBuilder() {
        if (minDataBuilder_ == null) {
          minDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min, com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min.Builder, com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder>(
                  minData_,
                  ((bitField0_ & 0x00000004) != 0),
                  getParentForChildren(),
                  isClean());
          minData_ = null;
        }
        return minDataBuilder_;
      }
      /**
       * Creates the field 4 field builder on first use, passing whether the list is private so the
       * field builder knows if it must copy.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick, com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick.Builder, com.lorneza.app.stock.protobuf.quote.TickOuterClass.TickOrBuilder> 
          getTickDataFieldBuilder() {
        if (tickDataBuilder_ == null) {
          tickDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick, com.lorneza.app.stock.protobuf.quote.TickOuterClass.Tick.Builder, com.lorneza.app.stock.protobuf.quote.TickOuterClass.TickOrBuilder>(
                  tickData_,
                  ((bitField0_ & 0x00000008) != 0),
                  getParentForChildren(),
                  isClean());
          tickData_ = null;
        }
        return tickDataBuilder_;
      }
      /**
       * <code>repeated .quote.CapitalFlow CapitalFlowData = 5;</code>
       */
      public Builder addAllCapitalFlowData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlow> values) {
        // Bulk append for field 5.
        if (capitalFlowDataBuilder_ == null) {
          ensureCapitalFlowDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, capitalFlowData_);
          onChanged();
        } else {
          capitalFlowDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 5 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlow, com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlow.Builder, com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlowOrBuilder> 
          getCapitalFlowDataFieldBuilder() {
        if (capitalFlowDataBuilder_ == null) {
          capitalFlowDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlow, com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlow.Builder, com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlowOrBuilder>(
                  capitalFlowData_,
                  ((bitField0_ & 0x00000010) != 0),
                  getParentForChildren(),
                  isClean());
          capitalFlowData_ = null;
        }
        return capitalFlowDataBuilder_;
      }
      /**
       * Creates the field 100 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics, com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics.Builder, com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.StatisticsOrBuilder> 
          getStatisticsDataFieldBuilder() {
        if (statisticsDataBuilder_ == null) {
          statisticsDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics, com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.Statistics.Builder, com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass.StatisticsOrBuilder>(
                  statisticsData_,
                  ((bitField0_ & 0x00000020) != 0),
                  getParentForChildren(),
                  isClean());
          statisticsData_ = null;
        }
        return statisticsDataBuilder_;
      }
      /**
       * Creates the field 101 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp.Builder, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder> 
          getMmpDataFieldBuilder() {
        if (mmpDataBuilder_ == null) {
          mmpDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp.Builder, com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder>(
                  mmpData_,
                  ((bitField0_ & 0x00000040) != 0),
                  getParentForChildren(),
                  isClean());
          mmpData_ = null;
        }
        return mmpDataBuilder_;
      }
      /**
       * Creates the field 102 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static, com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static.Builder, com.lorneza.app.stock.protobuf.quote.StaticOuterClass.StaticOrBuilder> 
          getStaticDataFieldBuilder() {
        if (staticDataBuilder_ == null) {
          staticDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static, com.lorneza.app.stock.protobuf.quote.StaticOuterClass.Static.Builder, com.lorneza.app.stock.protobuf.quote.StaticOuterClass.StaticOrBuilder>(
                  staticData_,
                  ((bitField0_ & 0x00000080) != 0),
                  getParentForChildren(),
                  isClean());
          staticData_ = null;
        }
        return staticDataBuilder_;
      }
      /**
       * <code>repeated string InstrumentData = 103;</code>
       * @param values The instrumentData to add.
       * @return This builder for chaining.
       */
      public Builder addAllInstrumentData(
          java.lang.Iterable<java.lang.String> values) {
        // Strings are always appended to a private copy of the list; the bit set after the add is
        // the same one ensureInstrumentDataIsMutable already set.
        ensureInstrumentDataIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, instrumentData_);
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }
      /**
       * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
       */
      public Builder addAllInstStatusData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus> values) {
        // Bulk append for field 104.
        if (instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, instStatusData_);
          onChanged();
        } else {
          instStatusDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 104 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus, com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus.Builder, com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatusOrBuilder> 
          getInstStatusDataFieldBuilder() {
        if (instStatusDataBuilder_ == null) {
          instStatusDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus, com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus.Builder, com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatusOrBuilder>(
                  instStatusData_,
                  ((bitField0_ & 0x00000200) != 0),
                  getParentForChildren(),
                  isClean());
          instStatusData_ = null;
        }
        return instStatusDataBuilder_;
      }
      /**
       * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
       */
      public Builder addAllIndicatData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat> values) {
        // Bulk append for field 105.
        if (indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, indicatData_);
          onChanged();
        } else {
          indicatDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 105 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat, com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatOrBuilder> 
          getIndicatDataFieldBuilder() {
        if (indicatDataBuilder_ == null) {
          indicatDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat, com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatOrBuilder>(
                  indicatData_,
                  ((bitField0_ & 0x00000400) != 0),
                  getParentForChildren(),
                  isClean());
          indicatData_ = null;
        }
        return indicatDataBuilder_;
      }
      /**
       * <code>repeated .quote.Level2 Level2Data = 106;</code>
       */
      public Builder addAllLevel2Data(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2> values) {
        // Bulk append for field 106.
        if (level2DataBuilder_ == null) {
          ensureLevel2DataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, level2Data_);
          onChanged();
        } else {
          level2DataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 106 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2, com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2.Builder, com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2OrBuilder> 
          getLevel2DataFieldBuilder() {
        if (level2DataBuilder_ == null) {
          level2DataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2, com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2.Builder, com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2OrBuilder>(
                  level2Data_,
                  ((bitField0_ & 0x00000800) != 0),
                  getParentForChildren(),
                  isClean());
          level2Data_ = null;
        }
        return level2DataBuilder_;
      }
      /**
       * <code>optional .quote.IndicatStatistic IndicatStatisticdata = 107;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatistic, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatistic.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatisticOrBuilder> 
          getIndicatStatisticdataFieldBuilder() {
        // Seeds the single-field builder with getIndicatStatisticdata(), so an unset field starts
        // from the default instance; presence is still tracked by bit 0x1000, not by this builder.
        if (indicatStatisticdataBuilder_ == null) {
          indicatStatisticdataBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatistic, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatistic.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatisticOrBuilder>(
                  getIndicatStatisticdata(),
                  getParentForChildren(),
                  isClean());
          // The value now lives only in the single-field builder, and the getters switch to it.
          indicatStatisticdata_ = null;
        }
        return indicatStatisticdataBuilder_;
      }
      /**
       * <code>repeated .quote.LuoPanIndicat LuoPanData = 108;</code>
       */
      public Builder addAllLuoPanData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat> values) {
        // Bulk append for field 108.
        if (luoPanDataBuilder_ == null) {
          ensureLuoPanDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, luoPanData_);
          onChanged();
        } else {
          luoPanDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 108 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat, com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder> 
          getLuoPanDataFieldBuilder() {
        if (luoPanDataBuilder_ == null) {
          luoPanDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat, com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder>(
                  luoPanData_,
                  ((bitField0_ & 0x00002000) != 0),
                  getParentForChildren(),
                  isClean());
          luoPanData_ = null;
        }
        return luoPanDataBuilder_;
      }
      /**
       * <code>repeated .quote.IndicatHL HLData = 109;</code>
       */
      public Builder addAllHLData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHL> values) {
        // Bulk append for field 109.
        if (hLDataBuilder_ == null) {
          ensureHLDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, hLData_);
          onChanged();
        } else {
          hLDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 109 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHL, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHL.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHLOrBuilder> 
          getHLDataFieldBuilder() {
        if (hLDataBuilder_ == null) {
          hLDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHL, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHL.Builder, com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHLOrBuilder>(
                  hLData_,
                  ((bitField0_ & 0x00004000) != 0),
                  getParentForChildren(),
                  isClean());
          hLData_ = null;
        }
        return hLDataBuilder_;
      }
      /**
       * Creates the field 110 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm, com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm.Builder, com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarmOrBuilder> 
          getSysAlarmDataFieldBuilder() {
        if (sysAlarmDataBuilder_ == null) {
          sysAlarmDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm, com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarm.Builder, com.lorneza.app.stock.protobuf.quote.Sysalarm.SysAlarmOrBuilder>(
                  sysAlarmData_,
                  ((bitField0_ & 0x00008000) != 0),
                  getParentForChildren(),
                  isClean());
          sysAlarmData_ = null;
        }
        return sysAlarmDataBuilder_;
      }
      /**
       * <code>repeated .quote.Auth AuthData = 111;</code>
       */
      public Builder addAllAuthData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.AuthOuterClass.Auth> values) {
        // Bulk append for field 111.
        if (authDataBuilder_ == null) {
          ensureAuthDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, authData_);
          onChanged();
        } else {
          authDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .quote.LongPeriodKline LongPeriodKlineData = 112;</code>
       */
      public Builder addAllLongPeriodKlineData(
          java.lang.Iterable<? extends com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline> values) {
        // Bulk append for field 112.
        if (longPeriodKlineDataBuilder_ == null) {
          ensureLongPeriodKlineDataIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, longPeriodKlineData_);
          onChanged();
        } else {
          longPeriodKlineDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Creates the field 112 field builder on first use.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline.Builder, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder> 
          getLongPeriodKlineDataFieldBuilder() {
        if (longPeriodKlineDataBuilder_ == null) {
          longPeriodKlineDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline.Builder, com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder>(
                  longPeriodKlineData_,
                  ((bitField0_ & 0x00020000) != 0),
                  getParentForChildren(),
                  isClean());
          longPeriodKlineData_ = null;
        }
        return longPeriodKlineDataBuilder_;
      }
}
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna> getDynaDataList() {
      // Returns the stored field 1 list; it is immutable, so sharing it carries no copy cost.
      return dynaData_;
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.DynaOuterClass.DynaOrBuilder> 
        getDynaDataOrBuilderList() {
      // Same stored list as getDynaDataList, typed for the read interface.
      return dynaData_;
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    @java.lang.Override
    public int getDynaDataCount() {
      // Number of field 1 entries; hashCode skips the field when this is zero.
      return dynaData_.size();
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Dyna getDynaData(int index) {
      // Element index of field 1; out-of-range indexes throw from List.get.
      return dynaData_.get(index);
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(
        int index) {
      // Same element as getDynaData(index), as its read interface.
      return dynaData_.get(index);
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline> getKlineDataList() {
      // Stored field 2 list, returned without copying.
      return klineData_;
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.KlineOuterClass.KlineOrBuilder> 
        getKlineDataOrBuilderList() {
      // Same stored list as getKlineDataList.
      return klineData_;
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    @java.lang.Override
    public int getKlineDataCount() {
      // Number of field 2 entries.
      return klineData_.size();
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline getKlineData(int index) {
      // Element index of field 2.
      return klineData_.get(index);
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(
        int index) {
      // Same element as getKlineData(index).
      return klineData_.get(index);
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min> getMinDataList() {
      // Stored field 3 list.
      return minData_;
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder> 
        getMinDataOrBuilderList() {
      // Same stored list as getMinDataList.
      return minData_;
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    @java.lang.Override
    public int getMinDataCount() {
      // Number of field 3 entries.
      return minData_.size();
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.MinOuterClass.Min getMinData(int index) {
      // Element index of field 3.
      return minData_.get(index);
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.MinOuterClass.MinOrBuilder getMinDataOrBuilder(
        int index) {
      // Same element as getMinData(index).
      return minData_.get(index);
    }
    /**
     * <code>repeated .quote.CapitalFlow CapitalFlowData = 5;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlow> getCapitalFlowDataList() {
      // Stored field 5 list.
      return capitalFlowData_;
    }
    /**
     * <code>repeated .quote.CapitalFlow CapitalFlowData = 5;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlowOrBuilder> 
        getCapitalFlowDataOrBuilderList() {
      // Same stored list as getCapitalFlowDataList.
      return capitalFlowData_;
    }
    /**
     * <code>repeated .quote.CapitalFlow CapitalFlowData = 5;</code>
     */
    @java.lang.Override
    public int getCapitalFlowDataCount() {
      // Number of field 5 entries.
      return capitalFlowData_.size();
    }
    /**
     * <code>repeated .quote.CapitalFlow CapitalFlowData = 5;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlow getCapitalFlowData(int index) {
      // Element index of field 5.
      return capitalFlowData_.get(index);
    }
    /**
     * <code>repeated .quote.CapitalFlow CapitalFlowData = 5;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Capitalflow.CapitalFlowOrBuilder getCapitalFlowDataOrBuilder(
        int index) {
      // Same element as getCapitalFlowData(index).
      return capitalFlowData_.get(index);
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp> getMmpDataList() {
      // Stored field 101 list.
      return mmpData_;
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder> 
        getMmpDataOrBuilderList() {
      // Same stored list as getMmpDataList.
      return mmpData_;
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    @java.lang.Override
    public int getMmpDataCount() {
      // Number of field 101 entries.
      return mmpData_.size();
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.Mmp getMmpData(int index) {
      // Element index of field 101.
      return mmpData_.get(index);
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(
        int index) {
      // Same element as getMmpData(index).
      return mmpData_.get(index);
    }
    /**
     * <code>repeated string InstrumentData = 103;</code>
     * @return The count of instrumentData.
     */
    public int getInstrumentDataCount() {
      // Number of field 103 strings; hashCode and equals skip or compare the list based on it.
      return instrumentData_.size();
    }
    /**
     * <code>repeated string InstrumentData = 103;</code>
     * @param index The index of the element to return.
     * @return The instrumentData at the given index.
     */
    public java.lang.String getInstrumentData(int index) {
      // Decodes a stored ByteString element to a String on access; elements already held as
      // Strings are returned as they are.
      return instrumentData_.get(index);
    }
    /**
     * <code>repeated string InstrumentData = 103;</code>
     * @param index The index of the value to return.
     * @return The bytes of the instrumentData at the given index.
     */
    public com.google.protobuf.ByteString
        getInstrumentDataBytes(int index) {
      // Returns the element's UTF-8 bytes, encoding it if it is held as a String.
      return instrumentData_.getByteString(index);
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus> getInstStatusDataList() {
      // Stored field 104 list.
      return instStatusData_;
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatusOrBuilder> 
        getInstStatusDataOrBuilderList() {
      // Same stored list as getInstStatusDataList.
      return instStatusData_;
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    @java.lang.Override
    public int getInstStatusDataCount() {
      // Number of field 104 entries; isInitialized checks each of them.
      return instStatusData_.size();
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus getInstStatusData(int index) {
      // Element index of field 104.
      return instStatusData_.get(index);
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(
        int index) {
      // Same element as getInstStatusData(index).
      return instStatusData_.get(index);
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat> getIndicatDataList() {
      // Stored field 105 list.
      return indicatData_;
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatOrBuilder> 
        getIndicatDataOrBuilderList() {
      // Same stored list as getIndicatDataList.
      return indicatData_;
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    @java.lang.Override
    public int getIndicatDataCount() {
      // Number of field 105 entries; isInitialized checks each of them.
      return indicatData_.size();
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat getIndicatData(int index) {
      // Element index of field 105.
      return indicatData_.get(index);
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(
        int index) {
      // Same element as getIndicatData(index).
      return indicatData_.get(index);
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2> getLevel2DataList() {
      // Stored field 106 list.
      return level2Data_;
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2OrBuilder> 
        getLevel2DataOrBuilderList() {
      // Same stored list as getLevel2DataList.
      return level2Data_;
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    @java.lang.Override
    public int getLevel2DataCount() {
      // Number of field 106 entries.
      return level2Data_.size();
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2 getLevel2Data(int index) {
      // Element index of field 106.
      return level2Data_.get(index);
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(
        int index) {
      // Same element as getLevel2Data(index).
      return level2Data_.get(index);
    }
    /**
     * <code>optional .quote.IndicatStatistic IndicatStatisticdata = 107;</code>
     * @return The indicatStatisticdata.
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatistic getIndicatStatisticdata() {
      // Never null: an unset field gives the shared default instance, so callers must use
      // hasIndicatStatisticdata to tell unset from default.
      return indicatStatisticdata_ == null ? com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatistic.getDefaultInstance() : indicatStatisticdata_;
    }
    /**
     * <code>optional .quote.IndicatStatistic IndicatStatisticdata = 107;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatisticOrBuilder getIndicatStatisticdataOrBuilder() {
      // Same value as getIndicatStatisticdata, typed for the read interface.
      return indicatStatisticdata_ == null ? com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatStatistic.getDefaultInstance() : indicatStatisticdata_;
    }
    /**
     * <code>repeated .quote.LuoPanIndicat LuoPanData = 108;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat> getLuoPanDataList() {
      // Stored field 108 list.
      return luoPanData_;
    }
    /**
     * <code>repeated .quote.LuoPanIndicat LuoPanData = 108;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder> 
        getLuoPanDataOrBuilderList() {
      // Same stored list as getLuoPanDataList.
      return luoPanData_;
    }
    /**
     * <code>repeated .quote.LuoPanIndicat LuoPanData = 108;</code>
     */
    @java.lang.Override
    public int getLuoPanDataCount() {
      // Number of field 108 entries.
      return luoPanData_.size();
    }
    /**
     * <code>repeated .quote.LuoPanIndicat LuoPanData = 108;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicat getLuoPanData(int index) {
      // Element index of field 108.
      return luoPanData_.get(index);
    }
    /**
     * <code>repeated .quote.LuoPanIndicat LuoPanData = 108;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.LuoPanIndicatOrBuilder getLuoPanDataOrBuilder(
        int index) {
      // Same element as getLuoPanData(index).
      return luoPanData_.get(index);
    }
    /**
     * <code>repeated .quote.IndicatHL HLData = 109;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHL> getHLDataList() {
      // Stored field 109 list.
      return hLData_;
    }
    /**
     * <code>repeated .quote.IndicatHL HLData = 109;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHLOrBuilder> 
        getHLDataOrBuilderList() {
      // Same stored list as getHLDataList.
      return hLData_;
    }
    /**
     * <code>repeated .quote.IndicatHL HLData = 109;</code>
     */
    @java.lang.Override
    public int getHLDataCount() {
      // Number of field 109 entries.
      return hLData_.size();
    }
    /**
     * <code>repeated .quote.IndicatHL HLData = 109;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHL getHLData(int index) {
      // Element index of field 109.
      return hLData_.get(index);
    }
    /**
     * <code>repeated .quote.IndicatHL HLData = 109;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.Klineindicat.IndicatHLOrBuilder getHLDataOrBuilder(
        int index) {
      // Same element as getHLData(index).
      return hLData_.get(index);
    }
    /**
     * <code>repeated .quote.Auth AuthData = 111;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.AuthOuterClass.Auth> getAuthDataList() {
      // Stored field 111 list.
      return authData_;
    }
    /**
     * <code>repeated .quote.Auth AuthData = 111;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.AuthOuterClass.AuthOrBuilder> 
        getAuthDataOrBuilderList() {
      // Same stored list as getAuthDataList.
      return authData_;
    }
    /**
     * <code>repeated .quote.Auth AuthData = 111;</code>
     */
    @java.lang.Override
    public int getAuthDataCount() {
      // Number of field 111 entries; isInitialized checks each of them.
      return authData_.size();
    }
    /**
     * <code>repeated .quote.Auth AuthData = 111;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.AuthOuterClass.Auth getAuthData(int index) {
      // Element index of field 111.
      return authData_.get(index);
    }
    /**
     * <code>repeated .quote.Auth AuthData = 111;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.AuthOuterClass.AuthOrBuilder getAuthDataOrBuilder(
        int index) {
      // Same element as getAuthData(index).
      return authData_.get(index);
    }
    /**
     * <code>repeated .quote.LongPeriodKline LongPeriodKlineData = 112;</code>
     */
    @java.lang.Override
    public java.util.List<com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline> getLongPeriodKlineDataList() {
      // Stored field 112 list.
      return longPeriodKlineData_;
    }
    /**
     * <code>repeated .quote.LongPeriodKline LongPeriodKlineData = 112;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder> 
        getLongPeriodKlineDataOrBuilderList() {
      // Same stored list as getLongPeriodKlineDataList.
      return longPeriodKlineData_;
    }
    /**
     * <code>repeated .quote.LongPeriodKline LongPeriodKlineData = 112;</code>
     */
    @java.lang.Override
    public int getLongPeriodKlineDataCount() {
      // Number of field 112 entries.
      return longPeriodKlineData_.size();
    }
    /**
     * <code>repeated .quote.LongPeriodKline LongPeriodKlineData = 112;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKline getLongPeriodKlineData(int index) {
      // Element index of field 112.
      return longPeriodKlineData_.get(index);
    }
    /**
     * <code>repeated .quote.LongPeriodKline LongPeriodKlineData = 112;</code>
     */
    @java.lang.Override
    public com.lorneza.app.stock.protobuf.quote.KlineOuterClass.LongPeriodKlineOrBuilder getLongPeriodKlineDataOrBuilder(
        int index) {
      // Same element as getLongPeriodKlineData(index).
      return longPeriodKlineData_.get(index);
    }

    /**
     * Two QuoteData are equal when every list matches element by element in order, field 107
     * matches in presence and value, and the unknown fields match. This agrees with hashCode,
     * which mixes in the same parts.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.lorneza.app.stock.protobuf.quote.Data.QuoteData)) {
        // Other types go to the base class comparison, which compares descriptors and field maps
        // reflectively.
        return super.equals(obj);
      }
      com.lorneza.app.stock.protobuf.quote.Data.QuoteData other = (com.lorneza.app.stock.protobuf.quote.Data.QuoteData) obj;

      if (!getDynaDataList()
          .equals(other.getDynaDataList())) return false;
      if (!getKlineDataList()
          .equals(other.getKlineDataList())) return false;
      if (!getMinDataList()
          .equals(other.getMinDataList())) return false;
      if (!getTickDataList()
          .equals(other.getTickDataList())) return false;
      if (!getCapitalFlowDataList()
          .equals(other.getCapitalFlowDataList())) return false;
      if (!getStatisticsDataList()
          .equals(other.getStatisticsDataList())) return false;
      if (!getMmpDataList()
          .equals(other.getMmpDataList())) return false;
      if (!getStaticDataList()
          .equals(other.getStaticDataList())) return false;
      if (!getInstrumentDataList()
          .equals(other.getInstrumentDataList())) return false;
      if (!getInstStatusDataList()
          .equals(other.getInstStatusDataList())) return false;
      if (!getIndicatDataList()
          .equals(other.getIndicatDataList())) return false;
      if (!getLevel2DataList()
          .equals(other.getLevel2DataList())) return false;
      // Presence is compared before value, so a field set to its default differs from an unset
      // one.
      if (hasIndicatStatisticdata() != other.hasIndicatStatisticdata()) return false;
      if (hasIndicatStatisticdata()) {
        if (!getIndicatStatisticdata()
            .equals(other.getIndicatStatisticdata())) return false;
      }
      if (!getLuoPanDataList()
          .equals(other.getLuoPanDataList())) return false;
      if (!getHLDataList()
          .equals(other.getHLDataList())) return false;
      if (!getSysAlarmDataList()
          .equals(other.getSysAlarmDataList())) return false;
      if (!getAuthDataList()
          .equals(other.getAuthDataList())) return false;
      if (!getLongPeriodKlineDataList()
          .equals(other.getLongPeriodKlineDataList())) return false;
      // Unknown fields count as well: two messages whose known content is equal but which kept
      // different unknown tags are not equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    /**
     * Parses from the remaining bytes of a ByteBuffer.
     */
    public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    /**
     * ByteBuffer parse with an extension registry.
     */
    public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Parses a whole ByteString; the initialization check runs after decoding.
     */
    public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    /**
     * Reads one length-prefixed message from the stream; returns null if the stream ends before
     * any byte.
     */
    public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    /**
     * Starts an empty builder; toBuilder on the default instance creates it without a merge.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Shared empty message; every unset field reads as empty or default.
     */
    public static com.lorneza.app.stock.protobuf.quote.Data.QuoteData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Exposes the shared parser, for example to parse nested or delimited streams.
     */
    public static com.google.protobuf.Parser<QuoteData> parser() {
      return PARSER;
    }

    /**
     * Instance form of parser(), used by the library when this record is parsed as a nested field.
     */
    @java.lang.Override
    public com.google.protobuf.Parser<QuoteData> getParserForType() {
      return PARSER;
    }
}
    /**
     * Descriptor of QuoteData, taken as message type 0 of the file descriptor in the static block;
     * the Builder's getDescriptorForType returns it.
     */
    private static final Descriptors.Descriptor descriptor;

    /**
     * Read-only view shared by QuoteData and its Builder, so code can read either one without
     * building first. Builder implementations read from whichever storage is active, message
     * implementations from the frozen lists.
     */
    public interface QuoteDataOrBuilder extends
            com.google.protobuf.MessageOrBuilder {
        /**
         * Element index of field 111; index must be within 0..getAuthDataCount()-1.
         */
        AuthOuterClass.Auth getAuthData(int index);

        int getAuthDataCount();

        List<AuthOuterClass.Auth> getAuthDataList();

        AuthOuterClass.AuthOrBuilder getAuthDataOrBuilder(int index);

        List<? extends AuthOuterClass.AuthOrBuilder> getAuthDataOrBuilderList();

        /**
         * Element index of field 5.
         */
        Capitalflow.CapitalFlow getCapitalFlowData(int index);

        int getCapitalFlowDataCount();

        List<Capitalflow.CapitalFlow> getCapitalFlowDataList();

        Capitalflow.CapitalFlowOrBuilder getCapitalFlowDataOrBuilder(int index);

        List<? extends Capitalflow.CapitalFlowOrBuilder> getCapitalFlowDataOrBuilderList();

        /**
         * Element index of field 1.
         */
        DynaOuterClass.Dyna getDynaData(int index);

        int getDynaDataCount();

        List<DynaOuterClass.Dyna> getDynaDataList();

        DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(int index);

        List<? extends DynaOuterClass.DynaOrBuilder> getDynaDataOrBuilderList();

        /**
         * Element index of field 109.
         */
        Klineindicat.IndicatHL getHLData(int index);

        int getHLDataCount();

        List<Klineindicat.IndicatHL> getHLDataList();

        Klineindicat.IndicatHLOrBuilder getHLDataOrBuilder(int index);

        List<? extends Klineindicat.IndicatHLOrBuilder> getHLDataOrBuilderList();

        /**
         * Element index of field 105.
         */
        Klineindicat.KlineIndicat getIndicatData(int index);

        int getIndicatDataCount();

        List<Klineindicat.KlineIndicat> getIndicatDataList();

        Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(int index);

        List<? extends Klineindicat.KlineIndicatOrBuilder> getIndicatDataOrBuilderList();

        /**
         * Both implementations return the default instance when unset instead of null.
         */
        Klineindicat.IndicatStatistic getIndicatStatisticdata();

        /**
         * Read interface of field 107; a builder implementation may return a nested builder here
         * instead of a built message.
         */
        Klineindicat.IndicatStatisticOrBuilder getIndicatStatisticdataOrBuilder();

        /**
         * Element index of field 104.
         */
        Inststatus.InstStatus getInstStatusData(int index);

        int getInstStatusDataCount();

        List<Inststatus.InstStatus> getInstStatusDataList();

        Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(int index);

        List<? extends Inststatus.InstStatusOrBuilder> getInstStatusDataOrBuilderList();

        /**
         * Returns the string form, decoding stored bytes on demand.
         */
        String getInstrumentData(int index);

        /**
         * Returns the UTF-8 bytes of element index.
         */
        ByteString getInstrumentDataBytes(int index);

        int getInstrumentDataCount();

        /**
         * The message returns its stored list and the builder a read-only view; neither lets
         * callers add strings.
         */
        List<String> getInstrumentDataList();

        /**
         * Element index of field 2.
         */
        KlineOuterClass.Kline getKlineData(int index);

        int getKlineDataCount();

        List<KlineOuterClass.Kline> getKlineDataList();

        KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(int index);

        List<? extends KlineOuterClass.KlineOrBuilder> getKlineDataOrBuilderList();

        /**
         * Element index of field 106.
         */
        Level2OuterClass.Level2 getLevel2Data(int index);

        int getLevel2DataCount();

        List<Level2OuterClass.Level2> getLevel2DataList();

        Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(int index);

        List<? extends Level2OuterClass.Level2OrBuilder> getLevel2DataOrBuilderList();

        /**
         * Element index of field 112.
         */
        KlineOuterClass.LongPeriodKline getLongPeriodKlineData(int index);

        int getLongPeriodKlineDataCount();

        List<KlineOuterClass.LongPeriodKline> getLongPeriodKlineDataList();

        KlineOuterClass.LongPeriodKlineOrBuilder getLongPeriodKlineDataOrBuilder(int index);

        List<? extends KlineOuterClass.LongPeriodKlineOrBuilder> getLongPeriodKlineDataOrBuilderList();

        /**
         * Element index of field 108.
         */
        Klineindicat.LuoPanIndicat getLuoPanData(int index);

        int getLuoPanDataCount();

        List<Klineindicat.LuoPanIndicat> getLuoPanDataList();

        Klineindicat.LuoPanIndicatOrBuilder getLuoPanDataOrBuilder(int index);

        List<? extends Klineindicat.LuoPanIndicatOrBuilder> getLuoPanDataOrBuilderList();

        /**
         * Element index of field 3.
         */
        MinOuterClass.Min getMinData(int index);

        int getMinDataCount();

        List<MinOuterClass.Min> getMinDataList();

        MinOuterClass.MinOrBuilder getMinDataOrBuilder(int index);

        List<? extends MinOuterClass.MinOrBuilder> getMinDataOrBuilderList();

        /**
         * Element index of field 101.
         */
        DynaOuterClass.Mmp getMmpData(int index);

        int getMmpDataCount();

        List<DynaOuterClass.Mmp> getMmpDataList();

        DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(int index);

        List<? extends DynaOuterClass.MmpOrBuilder> getMmpDataOrBuilderList();

        /**
         * Element index of field 102.
         */
        StaticOuterClass.Static getStaticData(int index);

        int getStaticDataCount();

        List<StaticOuterClass.Static> getStaticDataList();

        StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(int index);

        List<? extends StaticOuterClass.StaticOrBuilder> getStaticDataOrBuilderList();

        /**
         * Element index of field 100.
         */
        StatisticsOuterClass.Statistics getStatisticsData(int index);

        int getStatisticsDataCount();

        List<StatisticsOuterClass.Statistics> getStatisticsDataList();

        StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(int index);

        List<? extends StatisticsOuterClass.StatisticsOrBuilder> getStatisticsDataOrBuilderList();

        /**
         * Element index of field 110.
         */
        Sysalarm.SysAlarm getSysAlarmData(int index);

        int getSysAlarmDataCount();

        List<Sysalarm.SysAlarm> getSysAlarmDataList();

        Sysalarm.SysAlarmOrBuilder getSysAlarmDataOrBuilder(int index);

        List<? extends Sysalarm.SysAlarmOrBuilder> getSysAlarmDataOrBuilderList();

        /**
         * Element index of field 4.
         */
        TickOuterClass.Tick getTickData(int index);

        int getTickDataCount();

        List<TickOuterClass.Tick> getTickDataList();

        TickOuterClass.TickOrBuilder getTickDataOrBuilder(int index);

        List<? extends TickOuterClass.TickOrBuilder> getTickDataOrBuilderList();

        /**
         * The only presence test in the interface: repeated fields are tested with their counts,
         * while field 107 needs this flag because its getter never returns null.
         */
        boolean hasIndicatStatisticdata();
}

    /**
     * Returns the file descriptor built in the static block; other files that refer to these types
     * pass it on as a dependency.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    /**
     * File-level descriptor built from the serialized definition and the dependency descriptors in
     * the static block.
     */
    private static final Descriptors.FileDescriptor fileDescriptor;

    static {
        // The serialized quote/data.proto; it names the files of the record types it lists, whose
        // descriptors are passed in the same order.
        String[] descriptorData = {
          "\n\020quote/data.proto\022\005quote\032\020quote/dyna.pr" +
          "oto\032\021quote/kline.proto\032\017quote/min.proto\032" +
          "\020quote/tick.proto\032\027quote/capitalflow.pro" +
          "to\032\026quote/statistics.proto\032\022quote/static" +
          ".proto\032\026quote/inststatus.proto\032\030quote/kl" +
          "ineindicat.proto\032\022quote/level2.proto\032\024qu" +
          "ote/sysalarm.proto\032\020quote/auth.proto\"\255\005\n" +
          "\tQuoteData\022\035\n\010DynaData\030\001 \003(\0132\013.quote.Dyn" +
          "a\022\037\n\tKlineData\030\002 \003(\0132\014.quote.Kline\022\033\n\007Mi" +
          "nData\030\003 \003(\0132\n.quote.Min\022\035\n\010TickData\030\004 \003(" +
          "\0132\013.quote.Tick\022+\n\017CapitalFlowData\030\005 \003(\0132" +
          "\022.quote.CapitalFlow\022)\n\016StatisticsData\030d " +
          "\003(\0132\021.quote.Statistics\022\033\n\007MmpData\030e \003(\0132" +
          "\n.quote.Mmp\022!\n\nStaticData\030f \003(\0132\r.quote." +
          "Static\022\026\n\016InstrumentData\030g \003(\t\022)\n\016InstSt" +
          "atusData\030h \003(\0132\021.quote.InstStatus\022(\n\013Ind" +
          "icatData\030i \003(\0132\023.quote.KlineIndicat\022!\n\nL" +
          "evel2Data\030j \003(\0132\r.quote.Level2\0225\n\024Indica" +
          "tStatisticdata\030k \001(\0132\027.quote.IndicatStat" +
          "istic\022(\n\nLuoPanData\030l \003(\0132\024.quote.LuoPan" +
          "Indicat\022 \n\006HLData\030m \003(\0132\020.quote.IndicatH" +
          "L\022%\n\014SysAlarmData\030n \003(\0132\017.quote.SysAlarm" +
          "\022\035\n\010AuthData\030o \003(\0132\013.quote.Auth\0223\n\023LongP" +
          "eriodKlineData\030p \003(\0132\026.quote.LongPeriodK" +
          "lineB&\n$com.lorneza.app.stock.protobuf.q" +
          "uote"
        };
        // Builds the file descriptor and checks it against the listed dependencies; if any
        // dependency descriptor does not match, class initialization of Data fails.
        fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                        DynaOuterClass.getDescriptor(),
                        KlineOuterClass.getDescriptor(),
                        MinOuterClass.getDescriptor(),
                        TickOuterClass.getDescriptor(),
                        Capitalflow.getDescriptor(),
                        StatisticsOuterClass.getDescriptor(),
                        StaticOuterClass.getDescriptor(),
                        Inststatus.getDescriptor(),
                        Klineindicat.getDescriptor(),
                        Level2OuterClass.getDescriptor(),
                        Sysalarm.getDescriptor(),
                        AuthOuterClass.getDescriptor(),
                });
        // QuoteData is the first and only message type taken from this file; its index must match
        // the order in the serialized definition.
        descriptor = fileDescriptor.getMessageTypes().get(0);
        // The name array is matched to descriptor fields by position, so the order must follow
        // field declaration order (1, 2, 3, 4, 5, 100 to 112) or reflective access binds the wrong
        // accessor methods.
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor,
                new String[] { "DynaData", "KlineData", "MinData", "TickData", "CapitalFlowData", "StatisticsData", "MmpData", "StaticData", "InstrumentData", "InstStatusData", "IndicatData", "Level2Data", "IndicatStatisticdata", "LuoPanData", "HLData", "SysAlarmData", "AuthData", "LongPeriodKlineData", });
    }
}
