package com.lorneza.app.stock.protobuf.quote;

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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class TickOuterClass
{
    private static  Descriptors.FileDescriptor fileDescriptor;

    public static Descriptors.FileDescriptor getFileDescriptor()
    {
        return fileDescriptor;
    }
    // The name generated code of the files that import this one calls.
    public static Descriptors.FileDescriptor getDescriptor() {
        return getFileDescriptor();
    }

    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    private static final Descriptors.Descriptor tickDescriptor;

    static
    {
        String[] descriptorData = { "\n\u0010quote/tick.proto\u0012\u0005quote\"e\n\u0004Tick\u0012\u0012\n\nTradingDay\u0018\u0001 \u0001(\u0003\u0012\n\n\u0002ID\u0018\u0002 \u0001(\u0003\u0012\f\n\u0004Time\u0018\u0003 \u0001(\u0003\u0012\r\n\u0005Price\u0018\u0004 \u0001(\u0001\u0012\u000e\n\u0006Volume\u0018\u0005 \u0001(\u0003\u0012\u0010\n\bProperty\u0018\u0006 \u0001(\u0003*D\n\u0012TypeOrderDirection\u0012\f\n\bOrder_In\u0010\u0001\u0012\r\n\tOrder_Out\u0010\u0002\u0012\u0011\n\rOrder_Neutral\u0010\u0003B#\n!com.fdzq.app.stock.protobuf.quote" };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
        {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
            {
                TickOuterClass.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        tickDescriptor = getFileDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(tickDescriptor, new String[] { "TradingDay", "ID", "Time", "Price", "Volume", "Property" });
    }

    public static final class Tick extends GeneratedMessageV3
            implements TickOuterClass.TickOrBuilder
    {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int TRADINGDAY_FIELD_NUMBER = 1;
        private long tradingDay_;
        public static final int ID_FIELD_NUMBER = 2;
        private long iD_;
        public static final int TIME_FIELD_NUMBER = 3;
        private long time_;
        public static final int PRICE_FIELD_NUMBER = 4;
        private double price_;
        public static final int VOLUME_FIELD_NUMBER = 5;
        private long volume_;
        public static final int PROPERTY_FIELD_NUMBER = 6;
        private long property_;
        private byte memoizedIsInitialized = -1;
        private static final Tick DEFAULT_INSTANCE = new Tick();

        @Deprecated
        public static final Parser<Tick> PARSER = new AbstractParser<Tick>()
        {
            public TickOuterClass.Tick parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException
            {
                return new TickOuterClass.Tick(input, extensionRegistry);
            }
        };

        public static Parser<Tick> parser()
        {
            return PARSER;
        }

        public Parser<Tick> getParserForType()
        {
            return PARSER;
        }

        public static Tick getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        private Tick(GeneratedMessageV3.Builder<?> builder)
        {
            super(builder);
        }

        private Tick()
        {
            this.tradingDay_ = 0L;
            this.iD_ = 0L;
            this.time_ = 0L;
            this.price_ = 0.0D;
            this.volume_ = 0L;
            this.property_ = 0L;
        }

        public final UnknownFieldSet getUnknownFields()
        {
            return this.unknownFields;
        }

        private Tick(  final CodedInputStream input,  final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            this();

            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try
            {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0:
                        {
                            done = true;
                            break;
                        }
                        case 8:
                        {
                            this.bitField0_ |= 1;

                            this.tradingDay_ = input.readInt64();
                            break;
                        }
                        case 16:
                        {
                            this.bitField0_ |= 2;

                            this.iD_ = input.readInt64();
                            break;
                        }
                        case 24:
                        {
                            this.bitField0_ |= 4;

                            this.time_ = input.readInt64();
                            break;
                        }
                        case 33:
                        {
                            this.bitField0_ |= 8;

                            this.price_ = input.readDouble();
                            break;
                        }
                        case 40:
                        {
                            this.bitField0_ |= 16;

                            this.volume_ = input.readInt64();
                            break;
                        }
                        case 48:
                        {
                            this.bitField0_ |= 32;

                            this.property_ = input.readInt64();
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }break;
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor()
        {
            return TickOuterClass.tickDescriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable()
        {
            return TickOuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(TickOuterClass.Tick.class, TickOuterClass.Tick.Builder.class);
        }

        public boolean hasTradingDay()
        {
            return (this.bitField0_ & 0x1) == 1;
        }

        public long getTradingDay()
        {
            return this.tradingDay_;
        }

        public boolean hasID()
        {
            return (this.bitField0_ & 0x2) == 2;
        }

        public long getID()
        {
            return this.iD_;
        }

        public boolean hasTime()
        {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getTime()
        {
            return this.time_;
        }

        public boolean hasPrice()
        {
            return (this.bitField0_ & 0x8) == 8;
        }

        public double getPrice()
        {
            return this.price_;
        }

        public boolean hasVolume()
        {
            return (this.bitField0_ & 0x10) == 16;
        }

        public long getVolume()
        {
            return this.volume_;
        }

        public boolean hasProperty()
        {
            return (this.bitField0_ & 0x20) == 32;
        }

        public long getProperty()
        {
            return this.property_;
        }

        public final boolean isInitialized()
        {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException
        {
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeInt64(1, this.tradingDay_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt64(2, this.iD_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.time_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeDouble(4, this.price_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeInt64(5, this.volume_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeInt64(6, this.property_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize()
        {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, this.tradingDay_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.iD_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.time_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeDoubleSize(4, this.price_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.volume_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeInt64Size(6, this.property_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;
            if (!(obj instanceof Tick)) {
                return super.equals(obj);
            }
            TickOuterClass.Tick other = (TickOuterClass.Tick)obj;

            boolean result = true;
            result = (result) && (hasTradingDay() == other.hasTradingDay());
            if (hasTradingDay()) {
                result = (result) && (getTradingDay() == other.getTradingDay());
            }
            result = (result) && (hasID() == other.hasID());
            if (hasID()) {
                result = (result) && (getID() == other.getID());
            }
            result = (result) && (hasTime() == other.hasTime());
            if (hasTime()) {
                result = (result) && (getTime() == other.getTime());
            }
            result = (result) && (hasPrice() == other.hasPrice());
            if (hasPrice()) {
                result = (result) && (Double.doubleToLongBits(getPrice()) == Double.doubleToLongBits(other.getPrice()));
            }
            result = (result) && (hasVolume() == other.hasVolume());
            if (hasVolume()) {
                result = (result) && (getVolume() == other.getVolume());
            }
            result = (result) && (hasProperty() == other.hasProperty());
            if (hasProperty()) {
                result = (result) && (getProperty() == other.getProperty());
            }
            result = (result) && (this.unknownFields.equals(other.unknownFields));
            return result;
        }

        public int hashCode()
        {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptorForType().hashCode();
            if (hasTradingDay()) {
                hash = 37 * hash + 1;
                hash = 53 * hash + Internal.hashLong(getTradingDay());
            }
            if (hasID()) {
                hash = 37 * hash + 2;
                hash = 53 * hash + Internal.hashLong(getID());
            }
            if (hasTime()) {
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(getTime());
            }
            if (hasPrice()) {
                hash = 37 * hash + 4;
                hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(getPrice()));
            }
            if (hasVolume()) {
                hash = 37 * hash + 5;
                hash = 53 * hash + Internal.hashLong(getVolume());
            }
            if (hasProperty()) {
                hash = 37 * hash + 6;
                hash = 53 * hash + Internal.hashLong(getProperty());
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static TickOuterClass.Tick parseFrom(ByteString data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static TickOuterClass.Tick parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TickOuterClass.Tick parseFrom(byte[] data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static TickOuterClass.Tick parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TickOuterClass.Tick parseFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TickOuterClass.Tick parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TickOuterClass.Tick parseDelimitedFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TickOuterClass.Tick parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TickOuterClass.Tick parseFrom(CodedInputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TickOuterClass.Tick parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType()
        {
            return newBuilder();
        }

        public static Builder newBuilder()
        {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TickOuterClass.Tick prototype)
        {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder()
        {
            return this == DEFAULT_INSTANCE ? 
                    new Builder() : 
                    new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
        {
            return new Builder(parent);
        }

        public TickOuterClass.Tick getDefaultInstanceForType()
        {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<TickOuterClass.Tick.Builder>
                implements TickOuterClass.TickOrBuilder
        {
            private int bitField0_;
            private long tradingDay_;
            private long iD_;
            private long time_;
            private double price_;
            private long volume_;
            private long property_;

            public static final Descriptors.Descriptor getDescriptor()
            {
                return TickOuterClass.tickDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable()
            {
                return TickOuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(TickOuterClass.Tick.class, TickOuterClass.Tick.Builder.class);
            }

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TickOuterClass.Tick.alwaysUseFieldBuilders)
                    return;
            }

            public Builder clear()
            {
                super.clear();
                this.tradingDay_ = 0L;
                this.bitField0_ &= -2;
                this.iD_ = 0L;
                this.bitField0_ &= -3;
                this.time_ = 0L;
                this.bitField0_ &= -5;
                this.price_ = 0.0D;
                this.bitField0_ &= -9;
                this.volume_ = 0L;
                this.bitField0_ &= -17;
                this.property_ = 0L;
                this.bitField0_ &= -33;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType()
            {
                return TickOuterClass.tickDescriptor;
            }

            public TickOuterClass.Tick getDefaultInstanceForType()
            {
                return TickOuterClass.Tick.getDefaultInstance();
            }

            public TickOuterClass.Tick build() {
                TickOuterClass.Tick result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public TickOuterClass.Tick buildPartial() {
                TickOuterClass.Tick result = new TickOuterClass.Tick(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.tradingDay_ = this.tradingDay_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.iD_ = this.iD_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.time_ = this.time_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.price_ = this.price_;
                if ((from_bitField0_ & 0x10) == 16) {
                    to_bitField0_ |= 16;
                }
                result.volume_ = this.volume_;
                if ((from_bitField0_ & 0x20) == 32) {
                    to_bitField0_ |= 32;
                }
                result.property_ = this.property_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder clone()
            {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field)
            {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof)
            {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
            {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other)
            {
                if ((other instanceof TickOuterClass.Tick)) {
                    return mergeFrom((TickOuterClass.Tick)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TickOuterClass.Tick other)
            {
                if (other == TickOuterClass.Tick.getDefaultInstance()) return this;
                if (other.hasTradingDay()) {
                    setTradingDay(other.getTradingDay());
                }
                if (other.hasID()) {
                    setID(other.getID());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasPrice()) {
                    setPrice(other.getPrice());
                }
                if (other.hasVolume()) {
                    setVolume(other.getVolume());
                }
                if (other.hasProperty()) {
                    setProperty(other.getProperty());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized()
            {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException
            {
                TickOuterClass.Tick parsedMessage = null;
                try {
                    parsedMessage = TickOuterClass.Tick.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TickOuterClass.Tick)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasTradingDay()
            {
                return (this.bitField0_ & 0x1) == 1;
            }

            public long getTradingDay()
            {
                return this.tradingDay_;
            }

            public Builder setTradingDay(long value) {
                this.bitField0_ |= 1;
                this.tradingDay_ = value;
                onChanged();
                return this;
            }

            public Builder clearTradingDay()
            {
                this.bitField0_ &= -2;
                this.tradingDay_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasID()
            {
                return (this.bitField0_ & 0x2) == 2;
            }

            public long getID()
            {
                return this.iD_;
            }

            public Builder setID(long value) {
                this.bitField0_ |= 2;
                this.iD_ = value;
                onChanged();
                return this;
            }

            public Builder clearID()
            {
                this.bitField0_ &= -3;
                this.iD_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasTime()
            {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getTime()
            {
                return this.time_;
            }

            public Builder setTime(long value) {
                this.bitField0_ |= 4;
                this.time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime()
            {
                this.bitField0_ &= -5;
                this.time_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasPrice()
            {
                return (this.bitField0_ & 0x8) == 8;
            }

            public double getPrice()
            {
                return this.price_;
            }

            public Builder setPrice(double value) {
                this.bitField0_ |= 8;
                this.price_ = value;
                onChanged();
                return this;
            }

            public Builder clearPrice()
            {
                this.bitField0_ &= -9;
                this.price_ = 0.0D;
                onChanged();
                return this;
            }

            public boolean hasVolume()
            {
                return (this.bitField0_ & 0x10) == 16;
            }

            public long getVolume()
            {
                return this.volume_;
            }

            public Builder setVolume(long value) {
                this.bitField0_ |= 16;
                this.volume_ = value;
                onChanged();
                return this;
            }

            public Builder clearVolume()
            {
                this.bitField0_ &= -17;
                this.volume_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasProperty()
            {
                return (this.bitField0_ & 0x20) == 32;
            }

            public long getProperty()
            {
                return this.property_;
            }

            public Builder setProperty(long value) {
                this.bitField0_ |= 32;
                this.property_ = value;
                onChanged();
                return this;
            }

            public Builder clearProperty()
            {
                this.bitField0_ &= -33;
                this.property_ = 0L;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields)
            {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
            {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static abstract interface TickOrBuilder extends MessageOrBuilder
    {
        public abstract boolean hasTradingDay();

        public abstract long getTradingDay();

        public abstract boolean hasID();

        public abstract long getID();

        public abstract boolean hasTime();

        public abstract long getTime();

        public abstract boolean hasPrice();

        public abstract double getPrice();

        public abstract boolean hasVolume();

        public abstract long getVolume();

        public abstract boolean hasProperty();

        public abstract long getProperty();
    }

    public static enum TypeOrderDirection
            implements ProtocolMessageEnum
    {
        Order_In(1), Order_Out(2), Order_Neutral(3);

        public static final int Order_In_VALUE = 1;
        public static final int Order_Out_VALUE = 2;
        public static final int Order_Neutral_VALUE = 3;
        private final int value;
        private static final Internal.EnumLiteMap<TypeOrderDirection> internalValueMap = new Internal.EnumLiteMap<TypeOrderDirection>()
        {
            public TickOuterClass.TypeOrderDirection findValueByNumber(int number)
            {
                return TickOuterClass.TypeOrderDirection.forNumber(number);
            }
        };
        private static final TypeOrderDirection[] VALUES = values();

        public final int getNumber()
        {
            return this.value;
        }

        public static TypeOrderDirection forNumber(int value) {
            switch (value) {
                case 1:
                    return Order_In;
                case 2:
                    return Order_Out;
                case 3:
                    return Order_Neutral;
            }

            return null;
        }

        public static Internal.EnumLiteMap<TypeOrderDirection> internalGetValueMap()
        {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor()
        {
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType()
        {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor()
        {
            return TickOuterClass.getFileDescriptor().getEnumTypes().get(0);
        }

        public static TypeOrderDirection valueOf(Descriptors.EnumValueDescriptor desc)
        {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            return VALUES[desc.getIndex()];
        }

        @Deprecated
        public static TypeOrderDirection valueOf(int value) {
            return forNumber(value);
        }

        private TypeOrderDirection(int value)
        {
            this.value = value;
        }
    }
}
