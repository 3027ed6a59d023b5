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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class Baseprice {

    private static final Descriptors.Descriptor basePriceDescriptor;
    
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    private static Descriptors.FileDescriptor fileDescriptor;

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
    // The name generated code of the files that import this one calls.
    public static Descriptors.FileDescriptor getDescriptor() {
        return getFileDescriptor();
    }

    static {
        String[] descriptorData = {
                "\n\u0015quote/baseprice.proto\u0012\u0005quote\"\u00e7\u0001\n\tBasePrice\u0012\u0011\n\tPriceDay5\u0018"
                , "\u0001 \u0001(\u0001\u0012\u0012\n\nPriceDay10\u0018\u0002 \u0001(\u0001\u0012\u0012\n\nPriceDay20\u0018\u0003 "
                , "\u0001(\u0001\u0012\u0012\n\nPriceDay60\u0018\u0004 \u0001(\u0001\u0012\u0013\n\u000bPriceDay120\u0018\u0005 \u0001(\u0001\u0012"
                , "\u0013\n\u000bPriceDay250\u0018\u0006 \u0001(\u0001\u0012\u0011\n\tPriceYear\u0018\u0007 \u0001(\u0001\u0012\u0012\n\nEx"
                , "changeID\u0018\b \u0001(\t\u0012\u0014\n\fInstrumentID\u0018\t \u0001(\t\u0012\u0011\n\tPriceDay3\u0018\n"
                , " \u0001(\u0001\u0012\u0011\n\tPriceDay6\u0018\u000b \u0001(\u0001B#\n!com.fdzq.app.stock.protobuf"
                , ".quote"
        };

        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                fileDescriptor = root;
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);

        basePriceDescriptor = getFileDescriptor().getMessageTypes().get(0);

        String[] fieldNames = { "PriceDay5", "PriceDay10", "PriceDay20", "PriceDay60", "PriceDay120", "PriceDay250", "PriceYear", "ExchangeID", "InstrumentID", "PriceDay3", "PriceDay6" };
        
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(basePriceDescriptor, fieldNames);
    }
    
    /**
     * Protobuf type {@code quote.BasePrice}
     */
    public static final class BasePrice extends GeneratedMessageV3 implements BasePriceOrBuilder {

        private static final long serialVersionUID = 0L;
        
        private int bitField0_;

        public static final int PRICEDAY5_FIELD_NUMBER = 1;
        public static final int PRICEDAY10_FIELD_NUMBER = 2;
        public static final int PRICEDAY20_FIELD_NUMBER = 3;
        public static final int PRICEDAY60_FIELD_NUMBER = 4;
        public static final int PRICEDAY120_FIELD_NUMBER = 5;
        public static final int PRICEDAY250_FIELD_NUMBER = 6;
        public static final int PRICEYEAR_FIELD_NUMBER = 7;
        public static final int PRICEDAY3_FIELD_NUMBER = 10;
        public static final int PRICEDAY6_FIELD_NUMBER = 11;
        private double priceDay5_;
        private double priceDay10_;
        private double priceDay20_;
        private double priceDay60_;
        private double priceDay120_;
        private double priceDay250_;
        private double priceYear_;
        private double priceDay3_;
        private double priceDay6_;

        public static final int EXCHANGEID_FIELD_NUMBER = 8;
        public static final int INSTRUMENTID_FIELD_NUMBER = 9;
        private volatile Object exchangeID_;
        private volatile Object instrumentID_;

        private byte memoizedIsInitialized = -1;

        private BasePrice(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private BasePrice() {
            priceDay5_ = 0D;
            priceDay10_ = 0D;
            priceDay20_ = 0D;
            priceDay60_ = 0D;
            priceDay120_ = 0D;
            priceDay250_ = 0D;
            priceYear_ = 0D;
            exchangeID_ = "";
            instrumentID_ = "";
            priceDay3_ = 0D;
            priceDay6_ = 0D;
        }

        /**
         * Return the unknown fields of this message.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Return the {@link Descriptors.Descriptor} for this type.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return Baseprice.basePriceDescriptor;
        }

        /**
         * Protobuf type {@code quote.BasePrice}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements BasePriceOrBuilder {

            private int bitField0_;
            private double priceDay5_;
            private double priceDay10_;
            private double priceDay20_;
            private double priceDay60_;
            private double priceDay120_;
            private double priceDay250_;
            private double priceYear_;
            private double priceDay3_;
            private double priceDay6_;
            private Object exchangeID_ = "";
            private Object instrumentID_ = "";

            /**
             * Return the {@link Descriptors.Descriptor} for this type.
             */
            public static final Descriptors.Descriptor getDescriptor() {
                return Baseprice.basePriceDescriptor;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Creates a builder attached to a parent builder.
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#clear()
             */
            @Override
            public Builder clear() {
                super.clear();
                priceDay5_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000001);
                priceDay10_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000002);
                priceDay20_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000004);
                priceDay60_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000008);
                priceDay120_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000010);
                priceDay250_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000020);
                priceYear_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000040);
                exchangeID_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                instrumentID_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                priceDay3_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000200);
                priceDay6_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000400);
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.Message.Builder#getDescriptorForType()
             */
            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Baseprice.basePriceDescriptor;
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.MessageOrBuilder#getDefaultInstanceForType()
             */
            @Override
            public BasePrice getDefaultInstanceForType() {
                return getDefaultInstance();
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.Message.Builder#build()
             */
            @Override
            public BasePrice build() {
                BasePrice result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.Message.Builder#buildPartial()
             */
            @Override
            public BasePrice buildPartial() {
                BasePrice result = new BasePrice(this);
                int bit = 0x00000000;
                int from = this.bitField0_;
                if (((from & 0x00000001) == 0x00000001)) {
                    bit = (bit | 0x00000001);
                }
                result.priceDay5_ = this.priceDay5_;
                if (((from & 0x00000002) == 0x00000002)) {
                    bit = (bit | 0x00000002);
                }
                result.priceDay10_ = this.priceDay10_;
                if (((from & 0x00000004) == 0x00000004)) {
                    bit = (bit | 0x00000004);
                }
                result.priceDay20_ = this.priceDay20_;
                if (((from & 0x00000008) == 0x00000008)) {
                    bit = (bit | 0x00000008);
                }
                result.priceDay60_ = this.priceDay60_;
                if (((from & 0x00000010) == 0x00000010)) {
                    bit = (bit | 0x00000010);
                }
                result.priceDay120_ = this.priceDay120_;
                if (((from & 0x00000020) == 0x00000020)) {
                    bit = (bit | 0x00000020);
                }
                result.priceDay250_ = this.priceDay250_;
                if (((from & 0x00000040) == 0x00000040)) {
                    bit = (bit | 0x00000040);
                }
                result.priceYear_ = this.priceYear_;
                if (((from & 0x00000080) == 0x00000080)) {
                    bit = (bit | 0x00000080);
                }
                result.exchangeID_ = this.exchangeID_;
                if (((from & 0x00000100) == 0x00000100)) {
                    bit = (bit | 0x00000100);
                }
                result.instrumentID_ = this.instrumentID_;
                if (((from & 0x00000200) == 0x00000200)) {
                    bit = (bit | 0x00000200);
                }
                result.priceDay3_ = this.priceDay3_;
                if (((from & 0x00000400) == 0x00000400)) {
                    bit = (bit | 0x00000400);
                }
                result.priceDay6_ = this.priceDay6_;
                result.bitField0_ = bit;
                onBuilt();
                return result;
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.AbstractMessage.Builder#clone()
             */
            @Override
            public Builder clone() {
                return super.clone();
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#setField(com.google.protobuf.Descriptors.FieldDescriptor, java.lang.Object)
             */
            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#clearField(com.google.protobuf.Descriptors.FieldDescriptor)
             */
            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#clearOneof(com.google.protobuf.Descriptors.OneofDescriptor)
             */
            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor, int, java.lang.Object)
             */
            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor, java.lang.Object)
             */
            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#setUnknownFields(com.google.protobuf.UnknownFieldSet)
             */
            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#mergeUnknownFields(com.google.protobuf.UnknownFieldSet)
             */
            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.Message.Builder#mergeFrom(com.google.protobuf.Message)
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof BasePrice) {
                    return mergeFrom((BasePrice)other);
                }
                else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies every field that is set in {@code other} into this builder.
             */
            public Builder mergeFrom(BasePrice other) {
                if (other == BasePrice.getDefaultInstance()) return this;
                if (other.hasPriceDay5()) {
                    setPriceDay5(other.getPriceDay5());
                }
                if (other.hasPriceDay10()) {
                    setPriceDay10(other.getPriceDay10());
                }
                if (other.hasPriceDay20()) {
                    setPriceDay20(other.getPriceDay20());
                }
                if (other.hasPriceDay60()) {
                    setPriceDay60(other.getPriceDay60());
                }
                if (other.hasPriceDay120()) {
                    setPriceDay120(other.getPriceDay120());
                }
                if (other.hasPriceDay250()) {
                    setPriceDay250(other.getPriceDay250());
                }
                if (other.hasPriceYear()) {
                    setPriceYear(other.getPriceYear());
                }
                if (other.hasExchangeID()) {
                    bitField0_ |= 0x00000080;
                    this.exchangeID_ = other.exchangeID_;
                    onChanged();
                }
                if (other.hasInstrumentID()) {
                    bitField0_ |= 0x00000100;
                    this.instrumentID_ = other.instrumentID_;
                    onChanged();
                }
                if (other.hasPriceDay3()) {
                    setPriceDay3(other.getPriceDay3());
                }
                if (other.hasPriceDay6()) {
                    setPriceDay6(other.getPriceDay6());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.Message.Builder#mergeFrom(com.google.protobuf.CodedInputStream, com.google.protobuf.ExtensionRegistryLite)
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                BasePrice parsedMessage = null;
                try {
                    parsedMessage = BasePrice.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (BasePrice)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay5()
             */
            @Override
            public boolean hasPriceDay5() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay5()
             */
            @Override
            public double getPriceDay5() {
                return priceDay5_;
            }

            /**
             * <code>double PriceDay5 = 1;</code>
             */
            public Builder setPriceDay5(double value) {
                bitField0_ |= 0x00000001;
                priceDay5_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay5 = 1;</code>
             */
            public Builder clearPriceDay5() {
                bitField0_ = (bitField0_ & ~0x00000001);
                priceDay5_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay10()
             */
            @Override
            public boolean hasPriceDay10() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay10()
             */
            @Override
            public double getPriceDay10() {
                return priceDay10_;
            }

            /**
             * <code>double PriceDay10 = 2;</code>
             */
            public Builder setPriceDay10(double value) {
                bitField0_ |= 0x00000002;
                priceDay10_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay10 = 2;</code>
             */
            public Builder clearPriceDay10() {
                bitField0_ = (bitField0_ & ~0x00000002);
                priceDay10_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay20()
             */
            @Override
            public boolean hasPriceDay20() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay20()
             */
            @Override
            public double getPriceDay20() {
                return priceDay20_;
            }

            /**
             * <code>double PriceDay20 = 3;</code>
             */
            public Builder setPriceDay20(double value) {
                bitField0_ |= 0x00000004;
                priceDay20_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay20 = 3;</code>
             */
            public Builder clearPriceDay20() {
                bitField0_ = (bitField0_ & ~0x00000004);
                priceDay20_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay60()
             */
            @Override
            public boolean hasPriceDay60() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay60()
             */
            @Override
            public double getPriceDay60() {
                return priceDay60_;
            }

            /**
             * <code>double PriceDay60 = 4;</code>
             */
            public Builder setPriceDay60(double value) {
                bitField0_ |= 0x00000008;
                priceDay60_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay60 = 4;</code>
             */
            public Builder clearPriceDay60() {
                bitField0_ = (bitField0_ & ~0x00000008);
                priceDay60_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay120()
             */
            @Override
            public boolean hasPriceDay120() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay120()
             */
            @Override
            public double getPriceDay120() {
                return priceDay120_;
            }

            /**
             * <code>double PriceDay120 = 5;</code>
             */
            public Builder setPriceDay120(double value) {
                bitField0_ |= 0x00000010;
                priceDay120_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay120 = 5;</code>
             */
            public Builder clearPriceDay120() {
                bitField0_ = (bitField0_ & ~0x00000010);
                priceDay120_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay250()
             */
            @Override
            public boolean hasPriceDay250() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay250()
             */
            @Override
            public double getPriceDay250() {
                return priceDay250_;
            }

            /**
             * <code>double PriceDay250 = 6;</code>
             */
            public Builder setPriceDay250(double value) {
                bitField0_ |= 0x00000020;
                priceDay250_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay250 = 6;</code>
             */
            public Builder clearPriceDay250() {
                bitField0_ = (bitField0_ & ~0x00000020);
                priceDay250_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceYear()
             */
            @Override
            public boolean hasPriceYear() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceYear()
             */
            @Override
            public double getPriceYear() {
                return priceYear_;
            }

            /**
             * <code>double PriceYear = 7;</code>
             */
            public Builder setPriceYear(double value) {
                bitField0_ |= 0x00000040;
                priceYear_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceYear = 7;</code>
             */
            public Builder clearPriceYear() {
                bitField0_ = (bitField0_ & ~0x00000040);
                priceYear_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasExchangeID()
             */
            @Override
            public boolean hasExchangeID() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getExchangeID()
             */
            @Override
            public String getExchangeID() {
                Object ref = exchangeID_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        exchangeID_ = s;
                    }
                    return s;
                }
                else {
                    return (String)ref;
                }
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getExchangeIDBytes()
             */
            @Override
            public ByteString getExchangeIDBytes() {
                Object ref = exchangeID_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    exchangeID_ = b;
                    return b;
                }
                else {
                    return (ByteString)ref;
                }
            }

            /**
             * <code>string ExchangeID = 8;</code>
             */
            public Builder setExchangeID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                exchangeID_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string ExchangeID = 8;</code>
             */
            public Builder setExchangeIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                exchangeID_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string ExchangeID = 8;</code>
             */
            public Builder clearExchangeID() {
                bitField0_ = (bitField0_ & ~0x00000080);
                exchangeID_ = getDefaultInstance().getExchangeID();
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasInstrumentID()
             */
            @Override
            public boolean hasInstrumentID() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getInstrumentID()
             */
            @Override
            public String getInstrumentID() {
                Object ref = instrumentID_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        instrumentID_ = s;
                    }
                    return s;
                }
                else {
                    return (String)ref;
                }
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getInstrumentIDBytes()
             */
            @Override
            public ByteString getInstrumentIDBytes() {
                Object ref = instrumentID_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    instrumentID_ = b;
                    return b;
                }
                else {
                    return (ByteString)ref;
                }
            }

            /**
             * <code>string InstrumentID = 9;</code>
             */
            public Builder setInstrumentID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                instrumentID_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string InstrumentID = 9;</code>
             */
            public Builder setInstrumentIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                instrumentID_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string InstrumentID = 9;</code>
             */
            public Builder clearInstrumentID() {
                bitField0_ = (bitField0_ & ~0x00000100);
                instrumentID_ = getDefaultInstance().getInstrumentID();
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay3()
             */
            @Override
            public boolean hasPriceDay3() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay3()
             */
            @Override
            public double getPriceDay3() {
                return priceDay3_;
            }

            /**
             * <code>double PriceDay3 = 10;</code>
             */
            public Builder setPriceDay3(double value) {
                bitField0_ |= 0x00000200;
                priceDay3_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay3 = 10;</code>
             */
            public Builder clearPriceDay3() {
                bitField0_ = (bitField0_ & ~0x00000200);
                priceDay3_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay6()
             */
            @Override
            public boolean hasPriceDay6() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /*
             * (non-Javadoc)
             * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay6()
             */
            @Override
            public double getPriceDay6() {
                return priceDay6_;
            }

            /**
             * <code>double PriceDay6 = 11;</code>
             */
            public Builder setPriceDay6(double value) {
                bitField0_ |= 0x00000400;
                priceDay6_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double PriceDay6 = 11;</code>
             */
            public Builder clearPriceDay6() {
                bitField0_ = (bitField0_ & ~0x00000400);
                priceDay6_ = 0D;
                onChanged();
                return this;
            }

            /*
             * (non-Javadoc)
             * @see com.google.protobuf.GeneratedMessageV3.Builder#internalGetFieldAccessorTable()
             */
            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Baseprice.fieldAccessorTable
                    .ensureFieldAccessorsInitialized(BasePrice.class, Builder.class);
            }
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.GeneratedMessageV3#internalGetFieldAccessorTable()
         */
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Baseprice.fieldAccessorTable
                .ensureFieldAccessorsInitialized(BasePrice.class, Builder.class);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay5()
         */
        @Override
        public boolean hasPriceDay5() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay5()
         */
        @Override
        public double getPriceDay5() {
            return priceDay5_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay10()
         */
        @Override
        public boolean hasPriceDay10() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay10()
         */
        @Override
        public double getPriceDay10() {
            return priceDay10_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay20()
         */
        @Override
        public boolean hasPriceDay20() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay20()
         */
        @Override
        public double getPriceDay20() {
            return priceDay20_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay60()
         */
        @Override
        public boolean hasPriceDay60() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay60()
         */
        @Override
        public double getPriceDay60() {
            return priceDay60_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay120()
         */
        @Override
        public boolean hasPriceDay120() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay120()
         */
        @Override
        public double getPriceDay120() {
            return priceDay120_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay250()
         */
        @Override
        public boolean hasPriceDay250() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay250()
         */
        @Override
        public double getPriceDay250() {
            return priceDay250_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceYear()
         */
        @Override
        public boolean hasPriceYear() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceYear()
         */
        @Override
        public double getPriceYear() {
            return priceYear_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasExchangeID()
         */
        @Override
        public boolean hasExchangeID() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getExchangeID()
         */
        @Override
        public String getExchangeID() {
            Object ref = exchangeID_;
            if (ref instanceof String) {
                return (String)ref;
            }
            else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    exchangeID_ = s;
                }
                return s;
            }
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getExchangeIDBytes()
         */
        @Override
        public ByteString getExchangeIDBytes() {
            Object ref = exchangeID_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                exchangeID_ = b;
                return b;
            }
            else {
                return (ByteString)ref;
            }
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasInstrumentID()
         */
        @Override
        public boolean hasInstrumentID() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getInstrumentID()
         */
        @Override
        public String getInstrumentID() {
            Object ref = instrumentID_;
            if (ref instanceof String) {
                return (String)ref;
            }
            else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    instrumentID_ = s;
                }
                return s;
            }
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getInstrumentIDBytes()
         */
        @Override
        public ByteString getInstrumentIDBytes() {
            Object ref = instrumentID_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                instrumentID_ = b;
                return b;
            }
            else {
                return (ByteString)ref;
            }
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay3()
         */
        @Override
        public boolean hasPriceDay3() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay3()
         */
        @Override
        public double getPriceDay3() {
            return priceDay3_;
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#hasPriceDay6()
         */
        @Override
        public boolean hasPriceDay6() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /*
         * (non-Javadoc)
         * @see com.lorneza.app.stock.protobuf.quote.Baseprice.BasePriceOrBuilder#getPriceDay6()
         */
        @Override
        public double getPriceDay6() {
            return priceDay6_;
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.GeneratedMessageV3#isInitialized()
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.GeneratedMessageV3#writeTo(com.google.protobuf.CodedOutputStream)
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeDouble(1, priceDay5_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeDouble(2, priceDay10_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeDouble(3, priceDay20_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeDouble(4, priceDay60_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeDouble(5, priceDay120_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeDouble(6, priceDay250_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeDouble(7, priceYear_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                GeneratedMessageV3.writeString(output, 8, exchangeID_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                GeneratedMessageV3.writeString(output, 9, instrumentID_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeDouble(10, priceDay3_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeDouble(11, priceDay6_);
            }
            unknownFields.writeTo(output);
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.GeneratedMessageV3#getSerializedSize()
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeDoubleSize(1, priceDay5_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeDoubleSize(2, priceDay10_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeDoubleSize(3, priceDay20_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeDoubleSize(4, priceDay60_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeDoubleSize(5, priceDay120_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeDoubleSize(6, priceDay250_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeDoubleSize(7, priceYear_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += GeneratedMessageV3.computeStringSize(8, exchangeID_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += GeneratedMessageV3.computeStringSize(9, instrumentID_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream.computeDoubleSize(10, priceDay3_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream.computeDoubleSize(11, priceDay6_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.AbstractMessage#equals(java.lang.Object)
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof BasePrice)) {
                return super.equals(obj);
            }
            BasePrice other = (BasePrice)obj;

            if (hasPriceDay5() != other.hasPriceDay5()) return false;
            if (hasPriceDay5()) {
                if (Double.doubleToLongBits(getPriceDay5()) != Double.doubleToLongBits(other
                    .getPriceDay5())) {
                    return false;
                }
            }
            if (hasPriceDay10() != other.hasPriceDay10()) return false;
            if (hasPriceDay10()) {
                if (Double.doubleToLongBits(getPriceDay10()) != Double.doubleToLongBits(other
                    .getPriceDay10())) {
                    return false;
                }
            }
            if (hasPriceDay20() != other.hasPriceDay20()) return false;
            if (hasPriceDay20()) {
                if (Double.doubleToLongBits(getPriceDay20()) != Double.doubleToLongBits(other
                    .getPriceDay20())) {
                    return false;
                }
            }
            if (hasPriceDay60() != other.hasPriceDay60()) return false;
            if (hasPriceDay60()) {
                if (Double.doubleToLongBits(getPriceDay60()) != Double.doubleToLongBits(other
                    .getPriceDay60())) {
                    return false;
                }
            }
            if (hasPriceDay120() != other.hasPriceDay120()) return false;
            if (hasPriceDay120()) {
                if (Double.doubleToLongBits(getPriceDay120()) != Double.doubleToLongBits(other
                    .getPriceDay120())) {
                    return false;
                }
            }
            if (hasPriceDay250() != other.hasPriceDay250()) return false;
            if (hasPriceDay250()) {
                if (Double.doubleToLongBits(getPriceDay250()) != Double.doubleToLongBits(other
                    .getPriceDay250())) {
                    return false;
                }
            }
            if (hasPriceYear() != other.hasPriceYear()) return false;
            if (hasPriceYear()) {
                if (Double.doubleToLongBits(getPriceYear()) != Double.doubleToLongBits(other
                    .getPriceYear())) {
                    return false;
                }
            }
            if (hasExchangeID() != other.hasExchangeID()) return false;
            if (hasExchangeID()) {
                if (!getExchangeID().equals(other.getExchangeID())) return false;
            }
            if (hasInstrumentID() != other.hasInstrumentID()) return false;
            if (hasInstrumentID()) {
                if (!getInstrumentID().equals(other.getInstrumentID())) return false;
            }
            if (hasPriceDay3() != other.hasPriceDay3()) return false;
            if (hasPriceDay3()) {
                if (Double.doubleToLongBits(getPriceDay3()) != Double.doubleToLongBits(other
                    .getPriceDay3())) {
                    return false;
                }
            }
            if (hasPriceDay6() != other.hasPriceDay6()) return false;
            if (hasPriceDay6()) {
                if (Double.doubleToLongBits(getPriceDay6()) != Double.doubleToLongBits(other
                    .getPriceDay6())) {
                    return false;
                }
            }
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.AbstractMessage#hashCode()
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            if (hasPriceDay5()) {
                hash = (37 * hash) + PRICEDAY5_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay5()));
            }
            if (hasPriceDay10()) {
                hash = (37 * hash) + PRICEDAY10_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay10()));
            }
            if (hasPriceDay20()) {
                hash = (37 * hash) + PRICEDAY20_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay20()));
            }
            if (hasPriceDay60()) {
                hash = (37 * hash) + PRICEDAY60_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay60()));
            }
            if (hasPriceDay120()) {
                hash = (37 * hash) + PRICEDAY120_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay120()));
            }
            if (hasPriceDay250()) {
                hash = (37 * hash) + PRICEDAY250_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay250()));
            }
            if (hasPriceYear()) {
                hash = (37 * hash) + PRICEYEAR_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceYear()));
            }
            if (hasExchangeID()) {
                hash = (37 * hash) + EXCHANGEID_FIELD_NUMBER;
                hash = (53 * hash) + getExchangeID().hashCode();
            }
            if (hasInstrumentID()) {
                hash = (37 * hash) + INSTRUMENTID_FIELD_NUMBER;
                hash = (53 * hash) + getInstrumentID().hashCode();
            }
            if (hasPriceDay3()) {
                hash = (37 * hash) + PRICEDAY3_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay3()));
            }
            if (hasPriceDay6()) {
                hash = (37 * hash) + PRICEDAY6_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getPriceDay6()));
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static BasePrice parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BasePrice parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BasePrice parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BasePrice parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BasePrice parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BasePrice parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static BasePrice parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static BasePrice parseDelimitedFrom(InputStream input,  ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static BasePrice parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BasePrice parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(BasePrice prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected BasePrice.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static BasePrice getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final BasePrice DEFAULT_INSTANCE = new BasePrice();

        @Deprecated
        public static final Parser<BasePrice> PARSER = new AbstractParser<BasePrice>() {

            @Override
            public BasePrice parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new BasePrice(input, extensionRegistry);
            }
        };

        public static Parser<BasePrice> parser() {
            return PARSER;
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.AbstractMessage#getParserForType()
         */
        @Override
        public Parser<BasePrice> getParserForType() {
            return PARSER;
        }

        /*
         * (non-Javadoc)
         * @see com.google.protobuf.MessageOrBuilder#getDefaultInstanceForType()
         */
        @Override
        public BasePrice getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private BasePrice(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                        break;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        }
                        case 9: {
                            bitField0_ = (bitField0_ | 0x00000001);
                            priceDay5_ = input.readDouble();
                            break;
                        }
                        case 17: {
                            bitField0_ = (bitField0_ | 0x00000002);
                            priceDay10_ = input.readDouble();
                            break;
                        }
                        case 25: {
                            bitField0_ = (bitField0_ | 0x00000004);
                            priceDay20_ = input.readDouble();
                            break;
                        }
                        case 33: {
                            bitField0_ = (bitField0_ | 0x00000008);
                            priceDay60_ = input.readDouble();
                            break;
                        }
                        case 41: {
                            bitField0_ = (bitField0_ | 0x00000010);
                            priceDay120_ = input.readDouble();
                            break;
                        }
                        case 49: {
                            bitField0_ = (bitField0_ | 0x00000020);
                            priceDay250_ = input.readDouble();
                            break;
                        }
                        case 57: {
                            bitField0_ = (bitField0_ | 0x00000040);
                            priceYear_ = input.readDouble();
                            break;
                        }
                        case 66: {
                            ByteString bs = input.readBytes();
                            bitField0_ = (bitField0_ | 0x00000080);
                            exchangeID_ = bs;
                            break;
                        }
                        case 74: {
                            ByteString bs = input.readBytes();
                            bitField0_ = (bitField0_ | 0x00000100);
                            instrumentID_ = bs;
                            break;
                        }
                        case 81: {
                            bitField0_ = (bitField0_ | 0x00000200);
                            priceDay3_ = input.readDouble();
                            break;
                        }
                        case 89: {
                            bitField0_ = (bitField0_ | 0x00000400);
                            priceDay6_ = input.readDouble();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            }
            finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
    }
    
    public interface BasePriceOrBuilder extends MessageOrBuilder {

        public boolean hasPriceDay5();

        public double getPriceDay5();

        public boolean hasPriceDay10();

        public double getPriceDay10();

        public boolean hasPriceDay20();

        public double getPriceDay20();

        public boolean hasPriceDay60();

        public double getPriceDay60();

        public boolean hasPriceDay120();

        public double getPriceDay120();

        public boolean hasPriceDay250();

        public double getPriceDay250();

        public boolean hasPriceYear();

        public double getPriceYear();

        public boolean hasExchangeID();

        public String getExchangeID();

        public ByteString getExchangeIDBytes();

        public boolean hasInstrumentID();

        public String getInstrumentID();

        public ByteString getInstrumentIDBytes();

        public boolean hasPriceDay3();

        public double getPriceDay3();

        public boolean hasPriceDay6();

        public double getPriceDay6();
    }

}
