package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Level2OuterClass {
    private static Descriptors.FileDescriptor fileDescriptor;
    private static final Descriptors.Descriptor level2Descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    public interface Level2OrBuilder extends MessageOrBuilder {
        double getBuyPrice(int i);

        int getBuyPriceCount();

        List<Double> getBuyPriceList();

        long getBuyVolume(int i);

        int getBuyVolumeCount();

        List<Long> getBuyVolumeList();

        long getID();

        double getSellPrice(int i);

        int getSellPriceCount();

        List<Double> getSellPriceList();

        long getSellVolume(int i);

        int getSellVolumeCount();

        List<Long> getSellVolumeList();

        long getTime();

        long getTradingDay();

        boolean hasID();

        boolean hasTime();

        boolean hasTradingDay();
    }

    static {
        // Serialized file descriptor of quote/level2.proto
        String[] strings = new String[]{
                "\n\u0012quote/level2.proto\u0012\u0005quote\"\u0082\u0001\n\u0006Level2\u0012\n\n\u0002ID\u0018\u0001 \u0001(\u0004\u0012\f\n\u0004Time\u0018\u0002 \u0001(\u0003\u0012\u0010\n\bBuyPrice\u0018\u0003 \u0003(\u0001\u0012\u0011\n\tBuyVolume\u0018\u0004 \u0003(\u0003\u0012\u0011\n\tSellPrice\u0018\u0005 \u0003(\u0001\u0012\u0012\n\nSellVolume\u0018\u0006 \u0003(\u0003\u0012\u0012\n\nTradingDay\u0018\u0007 \u0001(\u0003B#\n!com.fdzq.app.stock.protobuf.quote"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner internalDescriptorAssigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Level2OuterClass.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strings, new Descriptors.FileDescriptor[0], internalDescriptorAssigner);
        level2Descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(level2Descriptor, new String[]{"ID", "Time", "BuyPrice", "BuyVolume", "SellPrice", "SellVolume", "TradingDay"});
    }

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static final class Level2 extends GeneratedMessageV3 implements Level2OrBuilder {
        public static final int BUYPRICE_FIELD_NUMBER = 3;
        public static final int BUYVOLUME_FIELD_NUMBER = 4;
        public static final int ID_FIELD_NUMBER = 1;
        @Deprecated
        public static final Parser<Level2> PARSER = new AbstractParser<Level2>() {
            @Override
            public Level2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Level2(input, extensionRegistry);
            }
        };
        public static final int SELLPRICE_FIELD_NUMBER = 5;
        public static final int SELLVOLUME_FIELD_NUMBER = 6;
        public static final int TIME_FIELD_NUMBER = 2;
        public static final int TRADINGDAY_FIELD_NUMBER = 7;
        private static final Level2 DEFAULT_INSTANCE = new Level2();
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private List<Double> buyPrice_;
        private List<Long> buyVolume_;
        private long iD_;
        private byte memoizedIsInitialized;
        private List<Double> sellPrice_;
        private List<Long> sellVolume_;
        private long time_;
        private long tradingDay_;

        private Level2(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private Level2() {
            this.memoizedIsInitialized = (byte) -1;
            this.iD_ = 0L;
            this.time_ = 0L;
            this.buyPrice_ = Collections.emptyList();
            this.buyVolume_ = Collections.emptyList();
            this.sellPrice_ = Collections.emptyList();
            this.sellVolume_ = Collections.emptyList();
            this.tradingDay_ = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Level2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutable_bitField0_ = 0;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.bitField0_ |= 1;
                            this.iD_ = input.readUInt64();
                        } else if (tag == 16) {
                            this.bitField0_ |= 2;
                            this.time_ = input.readInt64();
                        } else if (tag == 25) {
                            if ((mutable_bitField0_ & 4) != 4) {
                                this.buyPrice_ = new ArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            this.buyPrice_.add(Double.valueOf(input.readDouble()));
                        } else if (tag == 26) {
                            int length = input.pushLimit(input.readRawVarint32());
                            if ((mutable_bitField0_ & 4) != 4 && input.getBytesUntilLimit() > 0) {
                                this.buyPrice_ = new ArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.buyPrice_.add(Double.valueOf(input.readDouble()));
                            }
                            input.popLimit(length);
                        } else if (tag == 32) {
                            if ((mutable_bitField0_ & 8) != 8) {
                                this.buyVolume_ = new ArrayList();
                                mutable_bitField0_ |= 8;
                            }
                            this.buyVolume_.add(Long.valueOf(input.readInt64()));
                        } else if (tag == 34) {
                            int length2 = input.pushLimit(input.readRawVarint32());
                            if ((mutable_bitField0_ & 8) != 8 && input.getBytesUntilLimit() > 0) {
                                this.buyVolume_ = new ArrayList();
                                mutable_bitField0_ |= 8;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.buyVolume_.add(Long.valueOf(input.readInt64()));
                            }
                            input.popLimit(length2);
                        } else if (tag == 41) {
                            if ((mutable_bitField0_ & 16) != 16) {
                                this.sellPrice_ = new ArrayList();
                                mutable_bitField0_ |= 16;
                            }
                            this.sellPrice_.add(Double.valueOf(input.readDouble()));
                        } else if (tag == 42) {
                            int length3 = input.pushLimit(input.readRawVarint32());
                            if ((mutable_bitField0_ & 16) != 16 && input.getBytesUntilLimit() > 0) {
                                this.sellPrice_ = new ArrayList();
                                mutable_bitField0_ |= 16;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.sellPrice_.add(Double.valueOf(input.readDouble()));
                            }
                            input.popLimit(length3);
                        } else if (tag == 48) {
                            if ((mutable_bitField0_ & 32) != 32) {
                                this.sellVolume_ = new ArrayList();
                                mutable_bitField0_ |= 32;
                            }
                            this.sellVolume_.add(Long.valueOf(input.readInt64()));
                        } else if (tag == 50) {
                            int length4 = input.pushLimit(input.readRawVarint32());
                            if ((mutable_bitField0_ & 32) != 32 && input.getBytesUntilLimit() > 0) {
                                this.sellVolume_ = new ArrayList();
                                mutable_bitField0_ |= 32;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.sellVolume_.add(Long.valueOf(input.readInt64()));
                            }
                            input.popLimit(length4);
                        } else if (tag == 56) {
                            this.bitField0_ |= 4;
                            this.tradingDay_ = input.readInt64();
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (Throwable th) {
                        if ((mutable_bitField0_ & 4) == 4) {
                            this.buyPrice_ = Collections.unmodifiableList(this.buyPrice_);
                        }
                        if ((mutable_bitField0_ & 8) == 8) {
                            this.buyVolume_ = Collections.unmodifiableList(this.buyVolume_);
                        }
                        if ((mutable_bitField0_ & 16) == 16) {
                            this.sellPrice_ = Collections.unmodifiableList(this.sellPrice_);
                        }
                        if ((mutable_bitField0_ & 32) == 32) {
                            this.sellVolume_ = Collections.unmodifiableList(this.sellVolume_);
                        }
                        this.unknownFields = unknownFields.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            }
            if ((mutable_bitField0_ & 4) == 4) {
                this.buyPrice_ = Collections.unmodifiableList(this.buyPrice_);
            }
            if ((mutable_bitField0_ & 8) == 8) {
                this.buyVolume_ = Collections.unmodifiableList(this.buyVolume_);
            }
            if ((mutable_bitField0_ & 16) == 16) {
                this.sellPrice_ = Collections.unmodifiableList(this.sellPrice_);
            }
            if ((mutable_bitField0_ & 32) == 32) {
                this.sellVolume_ = Collections.unmodifiableList(this.sellVolume_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Level2OuterClass.level2Descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Level2OuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(Level2.class, Builder.class);
        }

        @Override
        public boolean hasID() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public long getID() {
            return this.iD_;
        }

        @Override
        public boolean hasTime() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public long getTime() {
            return this.time_;
        }

        @Override
        public List<Double> getBuyPriceList() {
            return this.buyPrice_;
        }

        @Override
        public int getBuyPriceCount() {
            return this.buyPrice_.size();
        }

        @Override
        public double getBuyPrice(int index) {
            return this.buyPrice_.get(index).doubleValue();
        }

        @Override
        public List<Long> getBuyVolumeList() {
            return this.buyVolume_;
        }

        @Override
        public int getBuyVolumeCount() {
            return this.buyVolume_.size();
        }

        @Override
        public long getBuyVolume(int index) {
            return this.buyVolume_.get(index).longValue();
        }

        @Override
        public List<Double> getSellPriceList() {
            return this.sellPrice_;
        }

        @Override
        public int getSellPriceCount() {
            return this.sellPrice_.size();
        }

        @Override
        public double getSellPrice(int index) {
            return this.sellPrice_.get(index).doubleValue();
        }

        @Override
        public List<Long> getSellVolumeList() {
            return this.sellVolume_;
        }

        @Override
        public int getSellVolumeCount() {
            return this.sellVolume_.size();
        }

        @Override
        public long getSellVolume(int index) {
            return this.sellVolume_.get(index).longValue();
        }

        @Override
        public boolean hasTradingDay() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public long getTradingDay() {
            return this.tradingDay_;
        }

        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.iD_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeInt64(2, this.time_);
            }
            for (int i = 0; i < this.buyPrice_.size(); i++) {
                output.writeDouble(3, this.buyPrice_.get(i).doubleValue());
            }
            for (int i2 = 0; i2 < this.buyVolume_.size(); i2++) {
                output.writeInt64(4, this.buyVolume_.get(i2).longValue());
            }
            for (int i3 = 0; i3 < this.sellPrice_.size(); i3++) {
                output.writeDouble(5, this.sellPrice_.get(i3).doubleValue());
            }
            for (int i4 = 0; i4 < this.sellVolume_.size(); i4++) {
                output.writeInt64(6, this.sellVolume_.get(i4).longValue());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeInt64(7, this.tradingDay_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeUInt64Size(1, this.iD_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeInt64Size(2, this.time_);
            }
            int size3 = size2 + (getBuyPriceList().size() * 8) + (getBuyPriceList().size() * 1);
            int dataSize = 0;
            for (int i = 0; i < this.buyVolume_.size(); i++) {
                dataSize += CodedOutputStream.computeInt64SizeNoTag(this.buyVolume_.get(i).longValue());
            }
            int size4 = size3 + dataSize + (getBuyVolumeList().size() * 1);
            int dataSize2 = 0;
            int size5 = size4 + (getSellPriceList().size() * 8) + (getSellPriceList().size() * 1);
            for (int i2 = 0; i2 < this.sellVolume_.size(); i2++) {
                dataSize2 += CodedOutputStream.computeInt64SizeNoTag(this.sellVolume_.get(i2).longValue());
            }
            int size6 = size5 + dataSize2 + (getSellVolumeList().size() * 1);
            if ((this.bitField0_ & 4) == 4) {
                size6 += CodedOutputStream.computeInt64Size(7, this.tradingDay_);
            }
            int size7 = size6 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size7;
            return size7;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Level2)) {
                return super.equals(obj);
            }
            Level2 other = (Level2) obj;
            boolean result = hasID() == other.hasID();
            if (hasID()) {
                result = result && getID() == other.getID();
            }
            boolean result2 = ((result && hasTime() == other.hasTime()) && (!hasTime() || getTime() == other.getTime())) && getBuyPriceList().equals(other.getBuyPriceList());
            if (result2 && getBuyVolumeList().equals(other.getBuyVolumeList())) {
                result2 = true;
            } else {
                result2 = false;
            }
            boolean result3 = (result2 && getSellPriceList().equals(other.getSellPriceList())) && getSellVolumeList().equals(other.getSellVolumeList());
            boolean result4 = result3 && hasTradingDay() == other.hasTradingDay();
            if (hasTradingDay()) {
                result4 = result4 && getTradingDay() == other.getTradingDay();
            }
            return result4 && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = 779 + getDescriptorForType().hashCode();
            if (hasID()) {
                hash2 = (((hash2 * 37) + 1) * 53) + Internal.hashLong(getID());
            }
            if (hasTime()) {
                hash2 = (((hash2 * 37) + 2) * 53) + Internal.hashLong(getTime());
            }
            if (getBuyPriceCount() > 0) {
                hash2 = (((hash2 * 37) + 3) * 53) + getBuyPriceList().hashCode();
            }
            if (getBuyVolumeCount() > 0) {
                hash2 = (((hash2 * 37) + 4) * 53) + getBuyVolumeList().hashCode();
            }
            if (getSellPriceCount() > 0) {
                hash2 = (((hash2 * 37) + 5) * 53) + getSellPriceList().hashCode();
            }
            if (getSellVolumeCount() > 0) {
                hash2 = (((hash2 * 37) + 6) * 53) + getSellVolumeList().hashCode();
            }
            if (hasTradingDay()) {
                hash2 = (((hash2 * 37) + 7) * 53) + Internal.hashLong(getTradingDay());
            }
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public static Level2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Level2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Level2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Level2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Level2 parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Level2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Level2 parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Level2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Level2 parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Level2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Level2 prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements Level2OrBuilder {
            private List<Double> buyPrice_ = Collections.emptyList();
            private List<Long> buyVolume_ = Collections.emptyList();
            private int bitField0_;
            private long iD_;
            private long time_;
            private List<Double> sellPrice_ = Collections.emptyList();
            private List<Long> sellVolume_ = Collections.emptyList();
            private long tradingDay_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Level2OuterClass.level2Descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return Level2OuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(Level2.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Level2.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.iD_ = 0L;
                this.bitField0_ &= -2;
                this.time_ = 0L;
                this.bitField0_ &= -3;
                this.buyPrice_ = Collections.emptyList();
                this.bitField0_ &= -5;
                this.buyVolume_ = Collections.emptyList();
                this.bitField0_ &= -9;
                this.sellPrice_ = Collections.emptyList();
                this.bitField0_ &= -17;
                this.sellVolume_ = Collections.emptyList();
                this.bitField0_ &= -33;
                this.tradingDay_ = 0L;
                this.bitField0_ &= -65;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Level2OuterClass.level2Descriptor;
            }

            @Override
            public Level2 getDefaultInstanceForType() {
                return Level2.getDefaultInstance();
            }

            @Override
            public Level2 build() {
                Level2 result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public Level2 buildPartial() {
                Level2 result = new Level2(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.iD_ = this.iD_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.time_ = this.time_;
                if ((this.bitField0_ & 4) == 4) {
                    this.buyPrice_ = Collections.unmodifiableList(this.buyPrice_);
                    this.bitField0_ &= -5;
                }
                result.buyPrice_ = this.buyPrice_;
                if ((this.bitField0_ & 8) == 8) {
                    this.buyVolume_ = Collections.unmodifiableList(this.buyVolume_);
                    this.bitField0_ &= -9;
                }
                result.buyVolume_ = this.buyVolume_;
                if ((this.bitField0_ & 16) == 16) {
                    this.sellPrice_ = Collections.unmodifiableList(this.sellPrice_);
                    this.bitField0_ &= -17;
                }
                result.sellPrice_ = this.sellPrice_;
                if ((this.bitField0_ & 32) == 32) {
                    this.sellVolume_ = Collections.unmodifiableList(this.sellVolume_);
                    this.bitField0_ &= -33;
                }
                result.sellVolume_ = this.sellVolume_;
                // The builder keeps TradingDay presence in bit 64, the message in bit 4
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 4;
                }
                result.tradingDay_ = this.tradingDay_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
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
            public Builder mergeFrom(Message other) {
                if (other instanceof Level2) {
                    return mergeFrom((Level2) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Level2 other) {
                if (other == Level2.getDefaultInstance()) {
                    return this;
                }
                if (other.hasID()) {
                    setID(other.getID());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (!other.buyPrice_.isEmpty()) {
                    if (this.buyPrice_.isEmpty()) {
                        this.buyPrice_ = other.buyPrice_;
                        this.bitField0_ &= -5;
                    } else {
                        ensureBuyPriceIsMutable();
                        this.buyPrice_.addAll(other.buyPrice_);
                    }
                    onChanged();
                }
                if (!other.buyVolume_.isEmpty()) {
                    if (this.buyVolume_.isEmpty()) {
                        this.buyVolume_ = other.buyVolume_;
                        this.bitField0_ &= -9;
                    } else {
                        ensureBuyVolumeIsMutable();
                        this.buyVolume_.addAll(other.buyVolume_);
                    }
                    onChanged();
                }
                if (!other.sellPrice_.isEmpty()) {
                    if (this.sellPrice_.isEmpty()) {
                        this.sellPrice_ = other.sellPrice_;
                        this.bitField0_ &= -17;
                    } else {
                        ensureSellPriceIsMutable();
                        this.sellPrice_.addAll(other.sellPrice_);
                    }
                    onChanged();
                }
                if (!other.sellVolume_.isEmpty()) {
                    if (this.sellVolume_.isEmpty()) {
                        this.sellVolume_ = other.sellVolume_;
                        this.bitField0_ &= -33;
                    } else {
                        ensureSellVolumeIsMutable();
                        this.sellVolume_.addAll(other.sellVolume_);
                    }
                    onChanged();
                }
                if (other.hasTradingDay()) {
                    setTradingDay(other.getTradingDay());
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
                Level2 parsedMessage = null;
                try {
                    try {
                        Level2 level2 = Level2.PARSER.parsePartialFrom(input, extensionRegistry);
                        parsedMessage = level2;
                        if (level2 != null) {
                            mergeFrom(level2);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Level2) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
            }

            @Override
            public boolean hasID() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public long getID() {
                return this.iD_;
            }

            public Builder setID(long value) {
                this.bitField0_ |= 1;
                this.iD_ = value;
                onChanged();
                return this;
            }

            public Builder clearID() {
                this.bitField0_ &= -2;
                this.iD_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasTime() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public long getTime() {
                return this.time_;
            }

            public Builder setTime(long value) {
                this.bitField0_ |= 2;
                this.time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                this.bitField0_ &= -3;
                this.time_ = 0L;
                onChanged();
                return this;
            }

            private void ensureBuyPriceIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.buyPrice_ = new ArrayList(this.buyPrice_);
                    this.bitField0_ |= 4;
                }
            }

            @Override
            public List<Double> getBuyPriceList() {
                return Collections.unmodifiableList(this.buyPrice_);
            }

            @Override
            public int getBuyPriceCount() {
                return this.buyPrice_.size();
            }

            @Override
            public double getBuyPrice(int index) {
                return this.buyPrice_.get(index).doubleValue();
            }

            public Builder setBuyPrice(int index, double value) {
                ensureBuyPriceIsMutable();
                this.buyPrice_.set(index, Double.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addBuyPrice(double value) {
                ensureBuyPriceIsMutable();
                this.buyPrice_.add(Double.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addAllBuyPrice(Iterable<? extends Double> values) {
                ensureBuyPriceIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.buyPrice_);
                onChanged();
                return this;
            }

            public Builder clearBuyPrice() {
                this.buyPrice_ = Collections.emptyList();
                this.bitField0_ &= -5;
                onChanged();
                return this;
            }

            private void ensureBuyVolumeIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.buyVolume_ = new ArrayList(this.buyVolume_);
                    this.bitField0_ |= 8;
                }
            }

            @Override
            public List<Long> getBuyVolumeList() {
                return Collections.unmodifiableList(this.buyVolume_);
            }

            @Override
            public int getBuyVolumeCount() {
                return this.buyVolume_.size();
            }

            @Override
            public long getBuyVolume(int index) {
                return this.buyVolume_.get(index).longValue();
            }

            public Builder setBuyVolume(int index, long value) {
                ensureBuyVolumeIsMutable();
                this.buyVolume_.set(index, Long.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addBuyVolume(long value) {
                ensureBuyVolumeIsMutable();
                this.buyVolume_.add(Long.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addAllBuyVolume(Iterable<? extends Long> values) {
                ensureBuyVolumeIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.buyVolume_);
                onChanged();
                return this;
            }

            public Builder clearBuyVolume() {
                this.buyVolume_ = Collections.emptyList();
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            private void ensureSellPriceIsMutable() {
                if ((this.bitField0_ & 16) != 16) {
                    this.sellPrice_ = new ArrayList(this.sellPrice_);
                    this.bitField0_ |= 16;
                }
            }

            @Override
            public List<Double> getSellPriceList() {
                return Collections.unmodifiableList(this.sellPrice_);
            }

            @Override
            public int getSellPriceCount() {
                return this.sellPrice_.size();
            }

            @Override
            public double getSellPrice(int index) {
                return this.sellPrice_.get(index).doubleValue();
            }

            public Builder setSellPrice(int index, double value) {
                ensureSellPriceIsMutable();
                this.sellPrice_.set(index, Double.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addSellPrice(double value) {
                ensureSellPriceIsMutable();
                this.sellPrice_.add(Double.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addAllSellPrice(Iterable<? extends Double> values) {
                ensureSellPriceIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.sellPrice_);
                onChanged();
                return this;
            }

            public Builder clearSellPrice() {
                this.sellPrice_ = Collections.emptyList();
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            private void ensureSellVolumeIsMutable() {
                if ((this.bitField0_ & 32) != 32) {
                    this.sellVolume_ = new ArrayList(this.sellVolume_);
                    this.bitField0_ |= 32;
                }
            }

            @Override
            public List<Long> getSellVolumeList() {
                return Collections.unmodifiableList(this.sellVolume_);
            }

            @Override
            public int getSellVolumeCount() {
                return this.sellVolume_.size();
            }

            @Override
            public long getSellVolume(int index) {
                return this.sellVolume_.get(index).longValue();
            }

            public Builder setSellVolume(int index, long value) {
                ensureSellVolumeIsMutable();
                this.sellVolume_.set(index, Long.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addSellVolume(long value) {
                ensureSellVolumeIsMutable();
                this.sellVolume_.add(Long.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addAllSellVolume(Iterable<? extends Long> values) {
                ensureSellVolumeIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.sellVolume_);
                onChanged();
                return this;
            }

            public Builder clearSellVolume() {
                this.sellVolume_ = Collections.emptyList();
                this.bitField0_ &= -33;
                onChanged();
                return this;
            }

            @Override
            public boolean hasTradingDay() {
                return (this.bitField0_ & 64) == 64;
            }

            @Override
            public long getTradingDay() {
                return this.tradingDay_;
            }

            public Builder setTradingDay(long value) {
                this.bitField0_ |= 64;
                this.tradingDay_ = value;
                onChanged();
                return this;
            }

            public Builder clearTradingDay() {
                this.bitField0_ &= -65;
                this.tradingDay_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        public static Parser<Level2> parser() {
            return PARSER;
        }

        public static Level2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Level2 getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Level2> getParserForType() {
            return PARSER;
        }
    }
}
