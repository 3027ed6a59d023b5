package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class StatisticsOuterClass {
    private static Descriptors.FileDescriptor fileDescriptor;
    private static final Descriptors.Descriptor statisticsDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    static {
        String[] descriptorData = new String[]{"\n\u0016quote/statistics.proto\u0012\u0005quote\"\u009f\u0003\n\nStatistics\u0012\u0012\n\nTradingDay\u0018\u0001 \u0001(\u0003\u0012\u0015\n\rPreTradingDay\u0018\u0002 \u0001(\u0003\u0012\u001a\n\u0012PreSettlementPrice\u0018\u0003 \u0001(\u0001\u0012\u0015\n\rPreClosePrice\u0018\u0004 \u0001(\u0001\u0012\u0017\n\u000fPreOpenInterest\u0018\u0005 \u0001(\u0001\u0012\u0010\n\bPreDelta\u0018\u0006 \u0001(\u0001\u0012\u0011\n\tOpenPrice\u0018\u0007 \u0001(\u0001\u0012\u0012\n\nClosePrice\u0018\b \u0001(\u0001\u0012\u0017\n\u000fUpperLimitPrice\u0018\t \u0001(\u0001\u0012\u0017\n\u000fLowerLimitPrice\u0018\n \u0001(\u0001\u0012\u0017\n\u000fSettlementPrice\u0018\u000b \u0001(\u0001\u0012\u0011\n\tSplitDate\u0018\f \u0001(\t\u0012\u0011\n\tSplitFrom\u0018\r \u0001(\u0001\u0012\u000f\n\u0007SplitTo\u0018\u000e \u0001(\u0001\u0012\u0016\n\u000eSplitDirection\u0018\u000f \u0001(\u0005\u0012\u0017\n\u000fExDividendsDate\u0018\u0010 \u0001(", "\t\u0012\u0018\n\u0010ExDividendsValue\u0018\u0011 \u0001(\u0001\u0012\u0014\n\fDominantInst\u0018\u0012 \u0001(\tB#\n!com.fdzq.app.stock.protobuf.quote"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                StatisticsOuterClass.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        statisticsDescriptor = getFileDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(statisticsDescriptor, new String[]{"TradingDay", "PreTradingDay", "PreSettlementPrice", "PreClosePrice", "PreOpenInterest", "PreDelta", "OpenPrice", "ClosePrice", "UpperLimitPrice", "LowerLimitPrice", "SettlementPrice", "SplitDate", "SplitFrom", "SplitTo", "SplitDirection", "ExDividendsDate", "ExDividendsValue", "DominantInst"});
    }

    public static final class Statistics extends GeneratedMessageV3 implements StatisticsOrBuilder {
        public static final int CLOSEPRICE_FIELD_NUMBER = 8;
        public static final int DOMINANTINST_FIELD_NUMBER = 18;
        public static final int EXDIVIDENDSDATE_FIELD_NUMBER = 16;
        public static final int EXDIVIDENDSVALUE_FIELD_NUMBER = 17;
        public static final int LOWERLIMITPRICE_FIELD_NUMBER = 10;
        public static final int OPENPRICE_FIELD_NUMBER = 7;
        @Deprecated
        public static final Parser<Statistics> PARSER = new AbstractParser<Statistics>() {
            @Override
            public Statistics parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Statistics(input, extensionRegistry);
            }
        };
        public static final int PRECLOSEPRICE_FIELD_NUMBER = 4;
        public static final int PREDELTA_FIELD_NUMBER = 6;
        public static final int PREOPENINTEREST_FIELD_NUMBER = 5;
        public static final int PRESETTLEMENTPRICE_FIELD_NUMBER = 3;
        public static final int PRETRADINGDAY_FIELD_NUMBER = 2;
        public static final int SETTLEMENTPRICE_FIELD_NUMBER = 11;
        public static final int SPLITDATE_FIELD_NUMBER = 12;
        public static final int SPLITDIRECTION_FIELD_NUMBER = 15;
        public static final int SPLITFROM_FIELD_NUMBER = 13;
        public static final int SPLITTO_FIELD_NUMBER = 14;
        public static final int TRADINGDAY_FIELD_NUMBER = 1;
        public static final int UPPERLIMITPRICE_FIELD_NUMBER = 9;
        private static final long serialVersionUID = 0;
        private static final Statistics DEFAULT_INSTANCE = new Statistics();
        private int bitField0_;
        private double closePrice_;
        private volatile Object dominantInst_;
        private volatile Object exDividendsDate_;
        private double exDividendsValue_;
        private double lowerLimitPrice_;
        private byte memoizedIsInitialized;
        private double openPrice_;
        private double preClosePrice_;
        private double preDelta_;
        private double preOpenInterest_;
        private double preSettlementPrice_;
        private long preTradingDay_;
        private double settlementPrice_;
        private volatile Object splitDate_;
        private int splitDirection_;
        private double splitFrom_;
        private double splitTo_;
        private long tradingDay_;
        private double upperLimitPrice_;

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements StatisticsOrBuilder {
            private int bitField0_;
            private double closePrice_;
            private Object dominantInst_;
            private Object exDividendsDate_;
            private double exDividendsValue_;
            private double lowerLimitPrice_;
            private double openPrice_;
            private double preClosePrice_;
            private double preDelta_;
            private double preOpenInterest_;
            private double preSettlementPrice_;
            private long preTradingDay_;
            private double settlementPrice_;
            private Object splitDate_;
            private int splitDirection_;
            private double splitFrom_;
            private double splitTo_;
            private long tradingDay_;
            private double upperLimitPrice_;

            public static final Descriptors.Descriptor getDescriptor() {
                return StatisticsOuterClass.statisticsDescriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return StatisticsOuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(Statistics.class, Builder.class);
            }

            private Builder() {
                this.splitDate_ = "";
                this.exDividendsDate_ = "";
                this.dominantInst_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.splitDate_ = "";
                this.exDividendsDate_ = "";
                this.dominantInst_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // No nested message fields, so there are no field builders to create.
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.tradingDay_ = 0;
                this.bitField0_ &= -2;
                this.preTradingDay_ = 0;
                this.bitField0_ &= -3;
                this.preSettlementPrice_ = 0.0d;
                this.bitField0_ &= -5;
                this.preClosePrice_ = 0.0d;
                this.bitField0_ &= -9;
                this.preOpenInterest_ = 0.0d;
                this.bitField0_ &= -17;
                this.preDelta_ = 0.0d;
                this.bitField0_ &= -33;
                this.openPrice_ = 0.0d;
                this.bitField0_ &= -65;
                this.closePrice_ = 0.0d;
                this.bitField0_ &= -129;
                this.upperLimitPrice_ = 0.0d;
                this.bitField0_ &= -257;
                this.lowerLimitPrice_ = 0.0d;
                this.bitField0_ &= -513;
                this.settlementPrice_ = 0.0d;
                this.bitField0_ &= -1025;
                this.splitDate_ = "";
                this.bitField0_ &= -2049;
                this.splitFrom_ = 0.0d;
                this.bitField0_ &= -4097;
                this.splitTo_ = 0.0d;
                this.bitField0_ &= -8193;
                this.splitDirection_ = 0;
                this.bitField0_ &= -16385;
                this.exDividendsDate_ = "";
                this.bitField0_ &= -32769;
                this.exDividendsValue_ = 0.0d;
                this.bitField0_ &= -65537;
                this.dominantInst_ = "";
                this.bitField0_ &= -131073;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return StatisticsOuterClass.statisticsDescriptor;
            }

            @Override
            public Statistics getDefaultInstanceForType() {
                return Statistics.getDefaultInstance();
            }

            @Override
            public Statistics build() {
                Statistics result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            @Override
            public Statistics buildPartial() {
                int i;
                Statistics result = new Statistics(this);
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) == 1) {
                    i = 0 | 1;
                } else {
                    i = 0;
                }
                result.tradingDay_ = this.tradingDay_;
                if ((from_bitField0_ & 2) == 2) {
                    i |= 2;
                }
                result.preTradingDay_ = this.preTradingDay_;
                if ((from_bitField0_ & 4) == 4) {
                    i |= 4;
                }
                result.preSettlementPrice_ = this.preSettlementPrice_;
                if ((from_bitField0_ & 8) == 8) {
                    i |= 8;
                }
                result.preClosePrice_ = this.preClosePrice_;
                if ((from_bitField0_ & 16) == 16) {
                    i |= 16;
                }
                result.preOpenInterest_ = this.preOpenInterest_;
                if ((from_bitField0_ & 32) == 32) {
                    i |= 32;
                }
                result.preDelta_ = this.preDelta_;
                if ((from_bitField0_ & 64) == 64) {
                    i |= 64;
                }
                result.openPrice_ = this.openPrice_;
                if ((from_bitField0_ & 128) == 128) {
                    i |= 128;
                }
                result.closePrice_ = this.closePrice_;
                if ((from_bitField0_ & 256) == 256) {
                    i |= 256;
                }
                result.upperLimitPrice_ = this.upperLimitPrice_;
                if ((from_bitField0_ & 512) == 512) {
                    i |= 512;
                }
                result.lowerLimitPrice_ = this.lowerLimitPrice_;
                if ((from_bitField0_ & 1024) == 1024) {
                    i |= 1024;
                }
                result.settlementPrice_ = this.settlementPrice_;
                if ((from_bitField0_ & 2048) == 2048) {
                    i |= 2048;
                }
                result.splitDate_ = this.splitDate_;
                if ((from_bitField0_ & 4096) == 4096) {
                    i |= 4096;
                }
                result.splitFrom_ = this.splitFrom_;
                if ((from_bitField0_ & 8192) == 8192) {
                    i |= 8192;
                }
                result.splitTo_ = this.splitTo_;
                if ((from_bitField0_ & 16384) == 16384) {
                    i |= 16384;
                }
                result.splitDirection_ = this.splitDirection_;
                if ((from_bitField0_ & 32768) == 32768) {
                    i |= 32768;
                }
                result.exDividendsDate_ = this.exDividendsDate_;
                if ((from_bitField0_ & 65536) == 65536) {
                    i |= 65536;
                }
                result.exDividendsValue_ = this.exDividendsValue_;
                if ((from_bitField0_ & 131072) == 131072) {
                    i |= 131072;
                }
                result.dominantInst_ = this.dominantInst_;
                result.bitField0_ = i;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Statistics) {
                    return mergeFrom((Statistics) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Statistics other) {
                if (other == Statistics.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTradingDay()) {
                    setTradingDay(other.getTradingDay());
                }
                if (other.hasPreTradingDay()) {
                    setPreTradingDay(other.getPreTradingDay());
                }
                if (other.hasPreSettlementPrice()) {
                    setPreSettlementPrice(other.getPreSettlementPrice());
                }
                if (other.hasPreClosePrice()) {
                    setPreClosePrice(other.getPreClosePrice());
                }
                if (other.hasPreOpenInterest()) {
                    setPreOpenInterest(other.getPreOpenInterest());
                }
                if (other.hasPreDelta()) {
                    setPreDelta(other.getPreDelta());
                }
                if (other.hasOpenPrice()) {
                    setOpenPrice(other.getOpenPrice());
                }
                if (other.hasClosePrice()) {
                    setClosePrice(other.getClosePrice());
                }
                if (other.hasUpperLimitPrice()) {
                    setUpperLimitPrice(other.getUpperLimitPrice());
                }
                if (other.hasLowerLimitPrice()) {
                    setLowerLimitPrice(other.getLowerLimitPrice());
                }
                if (other.hasSettlementPrice()) {
                    setSettlementPrice(other.getSettlementPrice());
                }
                if (other.hasSplitDate()) {
                    this.bitField0_ |= 2048;
                    this.splitDate_ = other.splitDate_;
                    onChanged();
                }
                if (other.hasSplitFrom()) {
                    setSplitFrom(other.getSplitFrom());
                }
                if (other.hasSplitTo()) {
                    setSplitTo(other.getSplitTo());
                }
                if (other.hasSplitDirection()) {
                    setSplitDirection(other.getSplitDirection());
                }
                if (other.hasExDividendsDate()) {
                    this.bitField0_ |= 32768;
                    this.exDividendsDate_ = other.exDividendsDate_;
                    onChanged();
                }
                if (other.hasExDividendsValue()) {
                    setExDividendsValue(other.getExDividendsValue());
                }
                if (other.hasDominantInst()) {
                    this.bitField0_ |= 131072;
                    this.dominantInst_ = other.dominantInst_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Statistics statistics = null;
                Statistics parsedMessage;
                try {
                    try {
                        parsedMessage = Statistics.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        statistics = (Statistics) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // Keep whatever was parsed before the failure.
                    if (statistics != null) {
                        mergeFrom(statistics);
                    }
                    throw th;
                }
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            public boolean hasTradingDay() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public long getTradingDay() {
                return this.tradingDay_;
            }

            public Builder setTradingDay(long value) {
                this.bitField0_ |= 1;
                this.tradingDay_ = value;
                onChanged();
                return this;
            }

            public Builder clearTradingDay() {
                this.bitField0_ &= -2;
                this.tradingDay_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPreTradingDay() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public long getPreTradingDay() {
                return this.preTradingDay_;
            }

            public Builder setPreTradingDay(long value) {
                this.bitField0_ |= 2;
                this.preTradingDay_ = value;
                onChanged();
                return this;
            }

            public Builder clearPreTradingDay() {
                this.bitField0_ &= -3;
                this.preTradingDay_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPreSettlementPrice() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public double getPreSettlementPrice() {
                return this.preSettlementPrice_;
            }

            public Builder setPreSettlementPrice(double value) {
                this.bitField0_ |= 4;
                this.preSettlementPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearPreSettlementPrice() {
                this.bitField0_ &= -5;
                this.preSettlementPrice_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPreClosePrice() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public double getPreClosePrice() {
                return this.preClosePrice_;
            }

            public Builder setPreClosePrice(double value) {
                this.bitField0_ |= 8;
                this.preClosePrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearPreClosePrice() {
                this.bitField0_ &= -9;
                this.preClosePrice_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPreOpenInterest() {
                return (this.bitField0_ & 16) == 16;
            }

            @Override
            public double getPreOpenInterest() {
                return this.preOpenInterest_;
            }

            public Builder setPreOpenInterest(double value) {
                this.bitField0_ |= 16;
                this.preOpenInterest_ = value;
                onChanged();
                return this;
            }

            public Builder clearPreOpenInterest() {
                this.bitField0_ &= -17;
                this.preOpenInterest_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPreDelta() {
                return (this.bitField0_ & 32) == 32;
            }

            @Override
            public double getPreDelta() {
                return this.preDelta_;
            }

            public Builder setPreDelta(double value) {
                this.bitField0_ |= 32;
                this.preDelta_ = value;
                onChanged();
                return this;
            }

            public Builder clearPreDelta() {
                this.bitField0_ &= -33;
                this.preDelta_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasOpenPrice() {
                return (this.bitField0_ & 64) == 64;
            }

            @Override
            public double getOpenPrice() {
                return this.openPrice_;
            }

            public Builder setOpenPrice(double value) {
                this.bitField0_ |= 64;
                this.openPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearOpenPrice() {
                this.bitField0_ &= -65;
                this.openPrice_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasClosePrice() {
                return (this.bitField0_ & 128) == 128;
            }

            @Override
            public double getClosePrice() {
                return this.closePrice_;
            }

            public Builder setClosePrice(double value) {
                this.bitField0_ |= 128;
                this.closePrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearClosePrice() {
                this.bitField0_ &= -129;
                this.closePrice_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasUpperLimitPrice() {
                return (this.bitField0_ & 256) == 256;
            }

            @Override
            public double getUpperLimitPrice() {
                return this.upperLimitPrice_;
            }

            public Builder setUpperLimitPrice(double value) {
                this.bitField0_ |= 256;
                this.upperLimitPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearUpperLimitPrice() {
                this.bitField0_ &= -257;
                this.upperLimitPrice_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasLowerLimitPrice() {
                return (this.bitField0_ & 512) == 512;
            }

            @Override
            public double getLowerLimitPrice() {
                return this.lowerLimitPrice_;
            }

            public Builder setLowerLimitPrice(double value) {
                this.bitField0_ |= 512;
                this.lowerLimitPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearLowerLimitPrice() {
                this.bitField0_ &= -513;
                this.lowerLimitPrice_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSettlementPrice() {
                return (this.bitField0_ & 1024) == 1024;
            }

            @Override
            public double getSettlementPrice() {
                return this.settlementPrice_;
            }

            public Builder setSettlementPrice(double value) {
                this.bitField0_ |= 1024;
                this.settlementPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearSettlementPrice() {
                this.bitField0_ &= -1025;
                this.settlementPrice_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSplitDate() {
                return (this.bitField0_ & 2048) == 2048;
            }

            @Override
            public String getSplitDate() {
                Object ref = this.splitDate_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                if (((ByteString) ref).isValidUtf8()) {
                    this.splitDate_ = s;
                }
                return s;
            }

            @Override
            public ByteString getSplitDateBytes() {
                Object ref = this.splitDate_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.splitDate_ = b;
                return b;
            }

            public Builder setSplitDate(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2048;
                this.splitDate_ = value;
                onChanged();
                return this;
            }

            public Builder clearSplitDate() {
                this.bitField0_ &= -2049;
                this.splitDate_ = Statistics.getDefaultInstance().getSplitDate();
                onChanged();
                return this;
            }

            public Builder setSplitDateBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2048;
                this.splitDate_ = value;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSplitFrom() {
                return (this.bitField0_ & 4096) == 4096;
            }

            @Override
            public double getSplitFrom() {
                return this.splitFrom_;
            }

            public Builder setSplitFrom(double value) {
                this.bitField0_ |= 4096;
                this.splitFrom_ = value;
                onChanged();
                return this;
            }

            public Builder clearSplitFrom() {
                this.bitField0_ &= -4097;
                this.splitFrom_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSplitTo() {
                return (this.bitField0_ & 8192) == 8192;
            }

            @Override
            public double getSplitTo() {
                return this.splitTo_;
            }

            public Builder setSplitTo(double value) {
                this.bitField0_ |= 8192;
                this.splitTo_ = value;
                onChanged();
                return this;
            }

            public Builder clearSplitTo() {
                this.bitField0_ &= -8193;
                this.splitTo_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSplitDirection() {
                return (this.bitField0_ & 16384) == 16384;
            }

            @Override
            public int getSplitDirection() {
                return this.splitDirection_;
            }

            public Builder setSplitDirection(int value) {
                this.bitField0_ |= 16384;
                this.splitDirection_ = value;
                onChanged();
                return this;
            }

            public Builder clearSplitDirection() {
                this.bitField0_ &= -16385;
                this.splitDirection_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasExDividendsDate() {
                return (this.bitField0_ & 32768) == 32768;
            }

            @Override
            public String getExDividendsDate() {
                Object ref = this.exDividendsDate_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                if (((ByteString) ref).isValidUtf8()) {
                    this.exDividendsDate_ = s;
                }
                return s;
            }

            @Override
            public ByteString getExDividendsDateBytes() {
                Object ref = this.exDividendsDate_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.exDividendsDate_ = b;
                return b;
            }

            public Builder setExDividendsDate(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32768;
                this.exDividendsDate_ = value;
                onChanged();
                return this;
            }

            public Builder clearExDividendsDate() {
                this.bitField0_ &= -32769;
                this.exDividendsDate_ = Statistics.getDefaultInstance().getExDividendsDate();
                onChanged();
                return this;
            }

            public Builder setExDividendsDateBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32768;
                this.exDividendsDate_ = value;
                onChanged();
                return this;
            }

            @Override
            public boolean hasExDividendsValue() {
                return (this.bitField0_ & 65536) == 65536;
            }

            @Override
            public double getExDividendsValue() {
                return this.exDividendsValue_;
            }

            public Builder setExDividendsValue(double value) {
                this.bitField0_ |= 65536;
                this.exDividendsValue_ = value;
                onChanged();
                return this;
            }

            public Builder clearExDividendsValue() {
                this.bitField0_ &= -65537;
                this.exDividendsValue_ = 0.0d;
                onChanged();
                return this;
            }

            @Override
            public boolean hasDominantInst() {
                return (this.bitField0_ & 131072) == 131072;
            }

            @Override
            public String getDominantInst() {
                Object ref = this.dominantInst_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                if (((ByteString) ref).isValidUtf8()) {
                    this.dominantInst_ = s;
                }
                return s;
            }

            @Override
            public ByteString getDominantInstBytes() {
                Object ref = this.dominantInst_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.dominantInst_ = b;
                return b;
            }

            public Builder setDominantInst(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 131072;
                this.dominantInst_ = value;
                onChanged();
                return this;
            }

            public Builder clearDominantInst() {
                this.bitField0_ &= -131073;
                this.dominantInst_ = Statistics.getDefaultInstance().getDominantInst();
                onChanged();
                return this;
            }

            public Builder setDominantInstBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 131072;
                this.dominantInst_ = value;
                onChanged();
                return this;
            }
        }

        public static Statistics getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Statistics> parser() {
            return PARSER;
        }

        @Override
        public Parser<Statistics> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Statistics(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private Statistics() {
            this.memoizedIsInitialized = (byte) -1;
            this.tradingDay_ = 0;
            this.preTradingDay_ = 0;
            this.preSettlementPrice_ = 0.0d;
            this.preClosePrice_ = 0.0d;
            this.preOpenInterest_ = 0.0d;
            this.preDelta_ = 0.0d;
            this.openPrice_ = 0.0d;
            this.closePrice_ = 0.0d;
            this.upperLimitPrice_ = 0.0d;
            this.lowerLimitPrice_ = 0.0d;
            this.settlementPrice_ = 0.0d;
            this.splitDate_ = "";
            this.splitFrom_ = 0.0d;
            this.splitTo_ = 0.0d;
            this.splitDirection_ = 0;
            this.exDividendsDate_ = "";
            this.exDividendsValue_ = 0.0d;
            this.dominantInst_ = "";
        }

        private Statistics(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField0_ |= 1;
                                this.tradingDay_ = input.readInt64();
                                break;
                            case 16:
                                this.bitField0_ |= 2;
                                this.preTradingDay_ = input.readInt64();
                                break;
                            case 25:
                                this.bitField0_ |= 4;
                                this.preSettlementPrice_ = input.readDouble();
                                break;
                            case 33:
                                this.bitField0_ |= 8;
                                this.preClosePrice_ = input.readDouble();
                                break;
                            case 41:
                                this.bitField0_ |= 16;
                                this.preOpenInterest_ = input.readDouble();
                                break;
                            case 49:
                                this.bitField0_ |= 32;
                                this.preDelta_ = input.readDouble();
                                break;
                            case 57:
                                this.bitField0_ |= 64;
                                this.openPrice_ = input.readDouble();
                                break;
                            case 65:
                                this.bitField0_ |= 128;
                                this.closePrice_ = input.readDouble();
                                break;
                            case 73:
                                this.bitField0_ |= 256;
                                this.upperLimitPrice_ = input.readDouble();
                                break;
                            case 81:
                                this.bitField0_ |= 512;
                                this.lowerLimitPrice_ = input.readDouble();
                                break;
                            case 89:
                                this.bitField0_ |= 1024;
                                this.settlementPrice_ = input.readDouble();
                                break;
                            case 98:
                                ByteString bs = input.readBytes();
                                this.bitField0_ |= 2048;
                                this.splitDate_ = bs;
                                break;
                            case 105:
                                this.bitField0_ |= 4096;
                                this.splitFrom_ = input.readDouble();
                                break;
                            case 113:
                                this.bitField0_ |= 8192;
                                this.splitTo_ = input.readDouble();
                                break;
                            case 120:
                                this.bitField0_ |= 16384;
                                this.splitDirection_ = input.readInt32();
                                break;
                            case 130:
                                ByteString bs2 = input.readBytes();
                                this.bitField0_ |= 32768;
                                this.exDividendsDate_ = bs2;
                                break;
                            case 137:
                                this.bitField0_ |= 65536;
                                this.exDividendsValue_ = input.readDouble();
                                break;
                            case 146:
                                ByteString bs3 = input.readBytes();
                                this.bitField0_ |= 131072;
                                this.dominantInst_ = bs3;
                                break;
                            default:
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return StatisticsOuterClass.statisticsDescriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return StatisticsOuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(Statistics.class, Builder.class);
        }

        @Override
        public boolean hasTradingDay() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public long getTradingDay() {
            return this.tradingDay_;
        }

        @Override
        public boolean hasPreTradingDay() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public long getPreTradingDay() {
            return this.preTradingDay_;
        }

        @Override
        public boolean hasPreSettlementPrice() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public double getPreSettlementPrice() {
            return this.preSettlementPrice_;
        }

        @Override
        public boolean hasPreClosePrice() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public double getPreClosePrice() {
            return this.preClosePrice_;
        }

        @Override
        public boolean hasPreOpenInterest() {
            return (this.bitField0_ & 16) == 16;
        }

        @Override
        public double getPreOpenInterest() {
            return this.preOpenInterest_;
        }

        @Override
        public boolean hasPreDelta() {
            return (this.bitField0_ & 32) == 32;
        }

        @Override
        public double getPreDelta() {
            return this.preDelta_;
        }

        @Override
        public boolean hasOpenPrice() {
            return (this.bitField0_ & 64) == 64;
        }

        @Override
        public double getOpenPrice() {
            return this.openPrice_;
        }

        @Override
        public boolean hasClosePrice() {
            return (this.bitField0_ & 128) == 128;
        }

        @Override
        public double getClosePrice() {
            return this.closePrice_;
        }

        @Override
        public boolean hasUpperLimitPrice() {
            return (this.bitField0_ & 256) == 256;
        }

        @Override
        public double getUpperLimitPrice() {
            return this.upperLimitPrice_;
        }

        @Override
        public boolean hasLowerLimitPrice() {
            return (this.bitField0_ & 512) == 512;
        }

        @Override
        public double getLowerLimitPrice() {
            return this.lowerLimitPrice_;
        }

        @Override
        public boolean hasSettlementPrice() {
            return (this.bitField0_ & 1024) == 1024;
        }

        @Override
        public double getSettlementPrice() {
            return this.settlementPrice_;
        }

        @Override
        public boolean hasSplitDate() {
            return (this.bitField0_ & 2048) == 2048;
        }

        @Override
        public String getSplitDate() {
            Object ref = this.splitDate_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.splitDate_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSplitDateBytes() {
            Object ref = this.splitDate_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.splitDate_ = b;
            return b;
        }

        @Override
        public boolean hasSplitFrom() {
            return (this.bitField0_ & 4096) == 4096;
        }

        @Override
        public double getSplitFrom() {
            return this.splitFrom_;
        }

        @Override
        public boolean hasSplitTo() {
            return (this.bitField0_ & 8192) == 8192;
        }

        @Override
        public double getSplitTo() {
            return this.splitTo_;
        }

        @Override
        public boolean hasSplitDirection() {
            return (this.bitField0_ & 16384) == 16384;
        }

        @Override
        public int getSplitDirection() {
            return this.splitDirection_;
        }

        @Override
        public boolean hasExDividendsDate() {
            return (this.bitField0_ & 32768) == 32768;
        }

        @Override
        public String getExDividendsDate() {
            Object ref = this.exDividendsDate_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.exDividendsDate_ = s;
            }
            return s;
        }

        @Override
        public ByteString getExDividendsDateBytes() {
            Object ref = this.exDividendsDate_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.exDividendsDate_ = b;
            return b;
        }

        @Override
        public boolean hasExDividendsValue() {
            return (this.bitField0_ & 65536) == 65536;
        }

        @Override
        public double getExDividendsValue() {
            return this.exDividendsValue_;
        }

        @Override
        public boolean hasDominantInst() {
            return (this.bitField0_ & 131072) == 131072;
        }

        @Override
        public String getDominantInst() {
            Object ref = this.dominantInst_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.dominantInst_ = s;
            }
            return s;
        }

        @Override
        public ByteString getDominantInstBytes() {
            Object ref = this.dominantInst_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.dominantInst_ = b;
            return b;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == (byte) 1) {
                return true;
            }
            if (isInitialized == (byte) 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt64(1, this.tradingDay_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeInt64(2, this.preTradingDay_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeDouble(3, this.preSettlementPrice_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeDouble(4, this.preClosePrice_);
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeDouble(5, this.preOpenInterest_);
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeDouble(6, this.preDelta_);
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeDouble(7, this.openPrice_);
            }
            if ((this.bitField0_ & 128) == 128) {
                output.writeDouble(8, this.closePrice_);
            }
            if ((this.bitField0_ & 256) == 256) {
                output.writeDouble(9, this.upperLimitPrice_);
            }
            if ((this.bitField0_ & 512) == 512) {
                output.writeDouble(10, this.lowerLimitPrice_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                output.writeDouble(11, this.settlementPrice_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                GeneratedMessageV3.writeString(output, 12, this.splitDate_);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                output.writeDouble(13, this.splitFrom_);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                output.writeDouble(14, this.splitTo_);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                output.writeInt32(15, this.splitDirection_);
            }
            if ((this.bitField0_ & 32768) == 32768) {
                GeneratedMessageV3.writeString(output, 16, this.exDividendsDate_);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                output.writeDouble(17, this.exDividendsValue_);
            }
            if ((this.bitField0_ & 131072) == 131072) {
                GeneratedMessageV3.writeString(output, 18, this.dominantInst_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            i = 0;
            if ((this.bitField0_ & 1) == 1) {
                i = 0 + CodedOutputStream.computeInt64Size(1, this.tradingDay_);
            }
            if ((this.bitField0_ & 2) == 2) {
                i += CodedOutputStream.computeInt64Size(2, this.preTradingDay_);
            }
            if ((this.bitField0_ & 4) == 4) {
                i += CodedOutputStream.computeDoubleSize(3, this.preSettlementPrice_);
            }
            if ((this.bitField0_ & 8) == 8) {
                i += CodedOutputStream.computeDoubleSize(4, this.preClosePrice_);
            }
            if ((this.bitField0_ & 16) == 16) {
                i += CodedOutputStream.computeDoubleSize(5, this.preOpenInterest_);
            }
            if ((this.bitField0_ & 32) == 32) {
                i += CodedOutputStream.computeDoubleSize(6, this.preDelta_);
            }
            if ((this.bitField0_ & 64) == 64) {
                i += CodedOutputStream.computeDoubleSize(7, this.openPrice_);
            }
            if ((this.bitField0_ & 128) == 128) {
                i += CodedOutputStream.computeDoubleSize(8, this.closePrice_);
            }
            if ((this.bitField0_ & 256) == 256) {
                i += CodedOutputStream.computeDoubleSize(9, this.upperLimitPrice_);
            }
            if ((this.bitField0_ & 512) == 512) {
                i += CodedOutputStream.computeDoubleSize(10, this.lowerLimitPrice_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                i += CodedOutputStream.computeDoubleSize(11, this.settlementPrice_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                i += GeneratedMessageV3.computeStringSize(12, this.splitDate_);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                i += CodedOutputStream.computeDoubleSize(13, this.splitFrom_);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                i += CodedOutputStream.computeDoubleSize(14, this.splitTo_);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                i += CodedOutputStream.computeInt32Size(15, this.splitDirection_);
            }
            if ((this.bitField0_ & 32768) == 32768) {
                i += GeneratedMessageV3.computeStringSize(16, this.exDividendsDate_);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                i += CodedOutputStream.computeDoubleSize(17, this.exDividendsValue_);
            }
            if ((this.bitField0_ & 131072) == 131072) {
                i += GeneratedMessageV3.computeStringSize(18, this.dominantInst_);
            }
            i += this.unknownFields.getSerializedSize();
            this.memoizedSize = i;
            return i;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Statistics)) {
                return super.equals(obj);
            }
            boolean result;
            Statistics other = (Statistics) obj;
            if (hasTradingDay() == other.hasTradingDay()) {
                result = true;
            } else {
                result = false;
            }
            if (hasTradingDay()) {
                if (result && getTradingDay() == other.getTradingDay()) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasPreTradingDay() == other.hasPreTradingDay()) {
                result = true;
            } else {
                result = false;
            }
            if (hasPreTradingDay()) {
                if (result && getPreTradingDay() == other.getPreTradingDay()) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasPreSettlementPrice() == other.hasPreSettlementPrice()) {
                result = true;
            } else {
                result = false;
            }
            if (hasPreSettlementPrice()) {
                if (result && Double.doubleToLongBits(getPreSettlementPrice()) == Double.doubleToLongBits(other.getPreSettlementPrice())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasPreClosePrice() == other.hasPreClosePrice()) {
                result = true;
            } else {
                result = false;
            }
            if (hasPreClosePrice()) {
                if (result && Double.doubleToLongBits(getPreClosePrice()) == Double.doubleToLongBits(other.getPreClosePrice())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasPreOpenInterest() == other.hasPreOpenInterest()) {
                result = true;
            } else {
                result = false;
            }
            if (hasPreOpenInterest()) {
                if (result && Double.doubleToLongBits(getPreOpenInterest()) == Double.doubleToLongBits(other.getPreOpenInterest())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasPreDelta() == other.hasPreDelta()) {
                result = true;
            } else {
                result = false;
            }
            if (hasPreDelta()) {
                if (result && Double.doubleToLongBits(getPreDelta()) == Double.doubleToLongBits(other.getPreDelta())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasOpenPrice() == other.hasOpenPrice()) {
                result = true;
            } else {
                result = false;
            }
            if (hasOpenPrice()) {
                if (result && Double.doubleToLongBits(getOpenPrice()) == Double.doubleToLongBits(other.getOpenPrice())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasClosePrice() == other.hasClosePrice()) {
                result = true;
            } else {
                result = false;
            }
            if (hasClosePrice()) {
                if (result && Double.doubleToLongBits(getClosePrice()) == Double.doubleToLongBits(other.getClosePrice())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasUpperLimitPrice() == other.hasUpperLimitPrice()) {
                result = true;
            } else {
                result = false;
            }
            if (hasUpperLimitPrice()) {
                if (result && Double.doubleToLongBits(getUpperLimitPrice()) == Double.doubleToLongBits(other.getUpperLimitPrice())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasLowerLimitPrice() == other.hasLowerLimitPrice()) {
                result = true;
            } else {
                result = false;
            }
            if (hasLowerLimitPrice()) {
                if (result && Double.doubleToLongBits(getLowerLimitPrice()) == Double.doubleToLongBits(other.getLowerLimitPrice())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasSettlementPrice() == other.hasSettlementPrice()) {
                result = true;
            } else {
                result = false;
            }
            if (hasSettlementPrice()) {
                if (result && Double.doubleToLongBits(getSettlementPrice()) == Double.doubleToLongBits(other.getSettlementPrice())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasSplitDate() == other.hasSplitDate()) {
                result = true;
            } else {
                result = false;
            }
            if (hasSplitDate()) {
                if (result && getSplitDate().equals(other.getSplitDate())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasSplitFrom() == other.hasSplitFrom()) {
                result = true;
            } else {
                result = false;
            }
            if (hasSplitFrom()) {
                if (result && Double.doubleToLongBits(getSplitFrom()) == Double.doubleToLongBits(other.getSplitFrom())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasSplitTo() == other.hasSplitTo()) {
                result = true;
            } else {
                result = false;
            }
            if (hasSplitTo()) {
                if (result && Double.doubleToLongBits(getSplitTo()) == Double.doubleToLongBits(other.getSplitTo())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasSplitDirection() == other.hasSplitDirection()) {
                result = true;
            } else {
                result = false;
            }
            if (hasSplitDirection()) {
                if (result && getSplitDirection() == other.getSplitDirection()) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasExDividendsDate() == other.hasExDividendsDate()) {
                result = true;
            } else {
                result = false;
            }
            if (hasExDividendsDate()) {
                if (result && getExDividendsDate().equals(other.getExDividendsDate())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasExDividendsValue() == other.hasExDividendsValue()) {
                result = true;
            } else {
                result = false;
            }
            if (hasExDividendsValue()) {
                if (result && Double.doubleToLongBits(getExDividendsValue()) == Double.doubleToLongBits(other.getExDividendsValue())) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result && hasDominantInst() == other.hasDominantInst()) {
                result = true;
            } else {
                result = false;
            }
            if (hasDominantInst()) {
                if (!(result && getDominantInst().equals(other.getDominantInst()))) {
                    result = false;
                }
            }
            if (result && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int i = 779 + getDescriptorForType().hashCode();
            if (hasTradingDay()) {
                i = ((i * 37) + 1) * 53;
                i += Internal.hashLong(getTradingDay());
            }
            if (hasPreTradingDay()) {
                i = ((i * 37) + 2) * 53;
                i += Internal.hashLong(getPreTradingDay());
            }
            if (hasPreSettlementPrice()) {
                i = ((i * 37) + 3) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getPreSettlementPrice()));
            }
            if (hasPreClosePrice()) {
                i = ((i * 37) + 4) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getPreClosePrice()));
            }
            if (hasPreOpenInterest()) {
                i = ((i * 37) + 5) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getPreOpenInterest()));
            }
            if (hasPreDelta()) {
                i = ((i * 37) + 6) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getPreDelta()));
            }
            if (hasOpenPrice()) {
                i = ((i * 37) + 7) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getOpenPrice()));
            }
            if (hasClosePrice()) {
                i = ((i * 37) + 8) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getClosePrice()));
            }
            if (hasUpperLimitPrice()) {
                i = ((i * 37) + 9) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getUpperLimitPrice()));
            }
            if (hasLowerLimitPrice()) {
                i = ((i * 37) + 10) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getLowerLimitPrice()));
            }
            if (hasSettlementPrice()) {
                i = ((i * 37) + 11) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getSettlementPrice()));
            }
            if (hasSplitDate()) {
                i = ((i * 37) + 12) * 53;
                i += getSplitDate().hashCode();
            }
            if (hasSplitFrom()) {
                i = ((i * 37) + 13) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getSplitFrom()));
            }
            if (hasSplitTo()) {
                i = ((i * 37) + 14) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getSplitTo()));
            }
            if (hasSplitDirection()) {
                i = ((i * 37) + 15) * 53;
                i += getSplitDirection();
            }
            if (hasExDividendsDate()) {
                i = ((i * 37) + 16) * 53;
                i += getExDividendsDate().hashCode();
            }
            if (hasExDividendsValue()) {
                i = ((i * 37) + 17) * 53;
                i += Internal.hashLong(Double.doubleToLongBits(getExDividendsValue()));
            }
            if (hasDominantInst()) {
                i = ((i * 37) + 18) * 53;
                i += getDominantInst().hashCode();
            }
            i = (i * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }

        public static Statistics parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Statistics) PARSER.parseFrom(data);
        }

        public static Statistics parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Statistics) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Statistics parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Statistics) PARSER.parseFrom(data);
        }

        public static Statistics parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Statistics) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Statistics parseFrom(InputStream input) throws IOException {
            return (Statistics) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Statistics parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Statistics) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Statistics parseDelimitedFrom(InputStream input) throws IOException {
            return (Statistics) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Statistics parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Statistics) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Statistics parseFrom(CodedInputStream input) throws IOException {
            return (Statistics) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Statistics parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Statistics) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Statistics prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Statistics getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public interface StatisticsOrBuilder extends MessageOrBuilder {
        double getClosePrice();

        String getDominantInst();

        ByteString getDominantInstBytes();

        String getExDividendsDate();

        ByteString getExDividendsDateBytes();

        double getExDividendsValue();

        double getLowerLimitPrice();

        double getOpenPrice();

        double getPreClosePrice();

        double getPreDelta();

        double getPreOpenInterest();

        double getPreSettlementPrice();

        long getPreTradingDay();

        double getSettlementPrice();

        String getSplitDate();

        ByteString getSplitDateBytes();

        int getSplitDirection();

        double getSplitFrom();

        double getSplitTo();

        long getTradingDay();

        double getUpperLimitPrice();

        boolean hasClosePrice();

        boolean hasDominantInst();

        boolean hasExDividendsDate();

        boolean hasExDividendsValue();

        boolean hasLowerLimitPrice();

        boolean hasOpenPrice();

        boolean hasPreClosePrice();

        boolean hasPreDelta();

        boolean hasPreOpenInterest();

        boolean hasPreSettlementPrice();

        boolean hasPreTradingDay();

        boolean hasSettlementPrice();

        boolean hasSplitDate();

        boolean hasSplitDirection();

        boolean hasSplitFrom();

        boolean hasSplitTo();

        boolean hasTradingDay();

        boolean hasUpperLimitPrice();
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
    // The name generated code of the files that import this one calls.
    public static Descriptors.FileDescriptor getDescriptor() {
        return getFileDescriptor();
    }
}
