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

public final class MinOuterClass {
   private static Descriptors.FileDescriptor fileDescriptor;
   private static final Descriptors.Descriptor minDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

   // Builds the file descriptor from the serialized quote/min.proto definition.
   static {
      String[] descriptorData = {"\n\u000fquote/min.proto\u0012\u0005quote\"\u00d5\u0001\n\u0003Min\u0012\u0012\n\nTradingDay\u0018\u0001 \u0001(\u0003\u0012\f\n\u0004Time\u0018\u0002 \u0001(\u0003\u0012\r\n\u0005Price\u0018\u0003 \u0001(\u0001\u0012\u000e\n\u0006Volume\u0018\u0004 \u0001(\u0003\u0012\u000e\n\u0006Amount\u0018\u0005 \u0001(\u0001\u0012\u0011\n\tTickCount\u0018\u0006 \u0001(\u0003\u0012\r\n\u0005Inner\u0018\u0007 \u0001(\u0003\u0012\u000e\n\u0006Outter\u0018\b \u0001(\u0003\u0012\u0018\n\u0010UnmismatchVolume\u0018\t \u0001(\u0003\u0012\u0016\n\u000eUnmismatchFlag\u0018\n \u0001(\u0005\u0012\f\n\u0004High\u0018\u000b \u0001(\u0001\u0012\u000b\n\u0003Low\u0018\f \u0001(\u0001B#\n!com.fdzq.app.stock.protobuf.quote"};
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         @Override
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            MinOuterClass.fileDescriptor = root;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
      minDescriptor = getFileDescriptor().getMessageTypes().get(0);
      String[] fieldNames = {"TradingDay", "Time", "Price", "Volume", "Amount", "TickCount", "Inner", "Outter",
            "UnmismatchVolume", "UnmismatchFlag", "High", "Low"};
      fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(minDescriptor, fieldNames);
   }

   public static Descriptors.FileDescriptor getFileDescriptor() {
      return fileDescriptor;
   }
   // The name generated code of the files that import this one calls.
   public static Descriptors.FileDescriptor getDescriptor() {
      return getFileDescriptor();
   }

   public interface MinOrBuilder extends MessageOrBuilder {
      boolean hasTradingDay();

      long getTradingDay();

      boolean hasTime();

      long getTime();

      boolean hasPrice();

      double getPrice();

      boolean hasVolume();

      long getVolume();

      boolean hasAmount();

      double getAmount();

      boolean hasTickCount();

      long getTickCount();

      boolean hasInner();

      long getInner();

      boolean hasOutter();

      long getOutter();

      boolean hasUnmismatchVolume();

      long getUnmismatchVolume();

      boolean hasUnmismatchFlag();

      int getUnmismatchFlag();

      boolean hasHigh();

      double getHigh();

      boolean hasLow();

      double getLow();
   }

   public static final class Min extends GeneratedMessageV3 implements MinOuterClass.MinOrBuilder {
      private static final long serialVersionUID = 0L;
      private int bitField0_;
      public static final int TRADINGDAY_FIELD_NUMBER = 1;
      private long tradingDay_;
      public static final int TIME_FIELD_NUMBER = 2;
      private long time_;
      public static final int PRICE_FIELD_NUMBER = 3;
      private double price_;
      public static final int VOLUME_FIELD_NUMBER = 4;
      private long volume_;
      public static final int AMOUNT_FIELD_NUMBER = 5;
      private double amount_;
      public static final int TICKCOUNT_FIELD_NUMBER = 6;
      private long tickCount_;
      public static final int INNER_FIELD_NUMBER = 7;
      private long inner_;
      public static final int OUTTER_FIELD_NUMBER = 8;
      private long outter_;
      public static final int UNMISMATCHVOLUME_FIELD_NUMBER = 9;
      private long unmismatchVolume_;
      public static final int UNMISMATCHFLAG_FIELD_NUMBER = 10;
      private int unmismatchFlag_;
      public static final int HIGH_FIELD_NUMBER = 11;
      private double high_;
      public static final int LOW_FIELD_NUMBER = 12;
      private double low_;
      private byte memoizedIsInitialized;
      private static final Min DEFAULT_INSTANCE = new Min();
      @Deprecated
      public static final Parser<Min> PARSER = new AbstractParser<Min>() {
         @Override
         public MinOuterClass.Min parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new MinOuterClass.Min(input, extensionRegistry);
         }
      };

      private Min(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private Min() {
         this.memoizedIsInitialized = -1;
         this.tradingDay_ = 0L;
         this.time_ = 0L;
         this.price_ = 0.0D;
         this.volume_ = 0L;
         this.amount_ = 0.0D;
         this.tickCount_ = 0L;
         this.inner_ = 0L;
         this.outter_ = 0L;
         this.unmismatchVolume_ = 0L;
         this.unmismatchFlag_ = 0;
         this.high_ = 0.0D;
         this.low_ = 0.0D;
      }

      private Min(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
                  break;
               case 8:
                  this.bitField0_ |= 1;
                  this.tradingDay_ = input.readInt64();
                  break;
               case 16:
                  this.bitField0_ |= 2;
                  this.time_ = input.readInt64();
                  break;
               case 25:
                  this.bitField0_ |= 4;
                  this.price_ = input.readDouble();
                  break;
               case 32:
                  this.bitField0_ |= 8;
                  this.volume_ = input.readInt64();
                  break;
               case 41:
                  this.bitField0_ |= 16;
                  this.amount_ = input.readDouble();
                  break;
               case 48:
                  this.bitField0_ |= 32;
                  this.tickCount_ = input.readInt64();
                  break;
               case 56:
                  this.bitField0_ |= 64;
                  this.inner_ = input.readInt64();
                  break;
               case 64:
                  this.bitField0_ |= 128;
                  this.outter_ = input.readInt64();
                  break;
               case 72:
                  this.bitField0_ |= 256;
                  this.unmismatchVolume_ = input.readInt64();
                  break;
               case 80:
                  this.bitField0_ |= 512;
                  this.unmismatchFlag_ = input.readInt32();
                  break;
               case 89:
                  this.bitField0_ |= 1024;
                  this.high_ = input.readDouble();
                  break;
               case 97:
                  this.bitField0_ |= 2048;
                  this.low_ = input.readDouble();
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return MinOuterClass.minDescriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return MinOuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(MinOuterClass.Min.class, MinOuterClass.Min.Builder.class);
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
      public boolean hasTime() {
         return (this.bitField0_ & 2) == 2;
      }

      @Override
      public long getTime() {
         return this.time_;
      }

      @Override
      public boolean hasPrice() {
         return (this.bitField0_ & 4) == 4;
      }

      @Override
      public double getPrice() {
         return this.price_;
      }

      @Override
      public boolean hasVolume() {
         return (this.bitField0_ & 8) == 8;
      }

      @Override
      public long getVolume() {
         return this.volume_;
      }

      @Override
      public boolean hasAmount() {
         return (this.bitField0_ & 16) == 16;
      }

      @Override
      public double getAmount() {
         return this.amount_;
      }

      @Override
      public boolean hasTickCount() {
         return (this.bitField0_ & 32) == 32;
      }

      @Override
      public long getTickCount() {
         return this.tickCount_;
      }

      @Override
      public boolean hasInner() {
         return (this.bitField0_ & 64) == 64;
      }

      @Override
      public long getInner() {
         return this.inner_;
      }

      @Override
      public boolean hasOutter() {
         return (this.bitField0_ & 128) == 128;
      }

      @Override
      public long getOutter() {
         return this.outter_;
      }

      @Override
      public boolean hasUnmismatchVolume() {
         return (this.bitField0_ & 256) == 256;
      }

      @Override
      public long getUnmismatchVolume() {
         return this.unmismatchVolume_;
      }

      @Override
      public boolean hasUnmismatchFlag() {
         return (this.bitField0_ & 512) == 512;
      }

      @Override
      public int getUnmismatchFlag() {
         return this.unmismatchFlag_;
      }

      @Override
      public boolean hasHigh() {
         return (this.bitField0_ & 1024) == 1024;
      }

      @Override
      public double getHigh() {
         return this.high_;
      }

      @Override
      public boolean hasLow() {
         return (this.bitField0_ & 2048) == 2048;
      }

      @Override
      public double getLow() {
         return this.low_;
      }

      @Override
      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeInt64(1, this.tradingDay_);
         }

         if ((this.bitField0_ & 2) == 2) {
            output.writeInt64(2, this.time_);
         }

         if ((this.bitField0_ & 4) == 4) {
            output.writeDouble(3, this.price_);
         }

         if ((this.bitField0_ & 8) == 8) {
            output.writeInt64(4, this.volume_);
         }

         if ((this.bitField0_ & 16) == 16) {
            output.writeDouble(5, this.amount_);
         }

         if ((this.bitField0_ & 32) == 32) {
            output.writeInt64(6, this.tickCount_);
         }

         if ((this.bitField0_ & 64) == 64) {
            output.writeInt64(7, this.inner_);
         }

         if ((this.bitField0_ & 128) == 128) {
            output.writeInt64(8, this.outter_);
         }

         if ((this.bitField0_ & 256) == 256) {
            output.writeInt64(9, this.unmismatchVolume_);
         }

         if ((this.bitField0_ & 512) == 512) {
            output.writeInt32(10, this.unmismatchFlag_);
         }

         if ((this.bitField0_ & 1024) == 1024) {
            output.writeDouble(11, this.high_);
         }

         if ((this.bitField0_ & 2048) == 2048) {
            output.writeDouble(12, this.low_);
         }

         this.unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size += CodedOutputStream.computeInt64Size(1, this.tradingDay_);
            }

            if ((this.bitField0_ & 2) == 2) {
               size += CodedOutputStream.computeInt64Size(2, this.time_);
            }

            if ((this.bitField0_ & 4) == 4) {
               size += CodedOutputStream.computeDoubleSize(3, this.price_);
            }

            if ((this.bitField0_ & 8) == 8) {
               size += CodedOutputStream.computeInt64Size(4, this.volume_);
            }

            if ((this.bitField0_ & 16) == 16) {
               size += CodedOutputStream.computeDoubleSize(5, this.amount_);
            }

            if ((this.bitField0_ & 32) == 32) {
               size += CodedOutputStream.computeInt64Size(6, this.tickCount_);
            }

            if ((this.bitField0_ & 64) == 64) {
               size += CodedOutputStream.computeInt64Size(7, this.inner_);
            }

            if ((this.bitField0_ & 128) == 128) {
               size += CodedOutputStream.computeInt64Size(8, this.outter_);
            }

            if ((this.bitField0_ & 256) == 256) {
               size += CodedOutputStream.computeInt64Size(9, this.unmismatchVolume_);
            }

            if ((this.bitField0_ & 512) == 512) {
               size += CodedOutputStream.computeInt32Size(10, this.unmismatchFlag_);
            }

            if ((this.bitField0_ & 1024) == 1024) {
               size += CodedOutputStream.computeDoubleSize(11, this.high_);
            }

            if ((this.bitField0_ & 2048) == 2048) {
               size += CodedOutputStream.computeDoubleSize(12, this.low_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      @Override
      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof MinOuterClass.Min)) {
            return super.equals(obj);
         } else {
            MinOuterClass.Min other = (MinOuterClass.Min)obj;
            boolean result = true;
            result = this.hasTradingDay() == other.hasTradingDay();
            if (this.hasTradingDay()) {
               result = result && this.getTradingDay() == other.getTradingDay();
            }

            result = result && this.hasTime() == other.hasTime();
            if (this.hasTime()) {
               result = result && this.getTime() == other.getTime();
            }

            result = result && this.hasPrice() == other.hasPrice();
            if (this.hasPrice()) {
               result = result && Double.doubleToLongBits(this.getPrice()) == Double.doubleToLongBits(other.getPrice());
            }

            result = result && this.hasVolume() == other.hasVolume();
            if (this.hasVolume()) {
               result = result && this.getVolume() == other.getVolume();
            }

            result = result && this.hasAmount() == other.hasAmount();
            if (this.hasAmount()) {
               result = result && Double.doubleToLongBits(this.getAmount()) == Double.doubleToLongBits(other.getAmount());
            }

            result = result && this.hasTickCount() == other.hasTickCount();
            if (this.hasTickCount()) {
               result = result && this.getTickCount() == other.getTickCount();
            }

            result = result && this.hasInner() == other.hasInner();
            if (this.hasInner()) {
               result = result && this.getInner() == other.getInner();
            }

            result = result && this.hasOutter() == other.hasOutter();
            if (this.hasOutter()) {
               result = result && this.getOutter() == other.getOutter();
            }

            result = result && this.hasUnmismatchVolume() == other.hasUnmismatchVolume();
            if (this.hasUnmismatchVolume()) {
               result = result && this.getUnmismatchVolume() == other.getUnmismatchVolume();
            }

            result = result && this.hasUnmismatchFlag() == other.hasUnmismatchFlag();
            if (this.hasUnmismatchFlag()) {
               result = result && this.getUnmismatchFlag() == other.getUnmismatchFlag();
            }

            result = result && this.hasHigh() == other.hasHigh();
            if (this.hasHigh()) {
               result = result && Double.doubleToLongBits(this.getHigh()) == Double.doubleToLongBits(other.getHigh());
            }

            result = result && this.hasLow() == other.hasLow();
            if (this.hasLow()) {
               result = result && Double.doubleToLongBits(this.getLow()) == Double.doubleToLongBits(other.getLow());
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      @Override
      public int hashCode() {
         int hash;
         if (this.memoizedHashCode != 0) {
            hash = this.memoizedHashCode;
         } else {
            hash = 41;
            hash = 19 * hash + getDescriptorForType().hashCode();
            if (this.hasTradingDay()) {
               hash = 37 * hash + 1;
               hash = 53 * hash + Internal.hashLong(this.getTradingDay());
            }

            if (this.hasTime()) {
               hash = 37 * hash + 2;
               hash = 53 * hash + Internal.hashLong(this.getTime());
            }

            if (this.hasPrice()) {
               hash = 37 * hash + 3;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getPrice()));
            }

            if (this.hasVolume()) {
               hash = 37 * hash + 4;
               hash = 53 * hash + Internal.hashLong(this.getVolume());
            }

            if (this.hasAmount()) {
               hash = 37 * hash + 5;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getAmount()));
            }

            if (this.hasTickCount()) {
               hash = 37 * hash + 6;
               hash = 53 * hash + Internal.hashLong(this.getTickCount());
            }

            if (this.hasInner()) {
               hash = 37 * hash + 7;
               hash = 53 * hash + Internal.hashLong(this.getInner());
            }

            if (this.hasOutter()) {
               hash = 37 * hash + 8;
               hash = 53 * hash + Internal.hashLong(this.getOutter());
            }

            if (this.hasUnmismatchVolume()) {
               hash = 37 * hash + 9;
               hash = 53 * hash + Internal.hashLong(this.getUnmismatchVolume());
            }

            if (this.hasUnmismatchFlag()) {
               hash = 37 * hash + 10;
               hash = 53 * hash + this.getUnmismatchFlag();
            }

            if (this.hasHigh()) {
               hash = 37 * hash + 11;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getHigh()));
            }

            if (this.hasLow()) {
               hash = 37 * hash + 12;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getLow()));
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
         }

         return hash;
      }

      public static MinOuterClass.Min parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static MinOuterClass.Min parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static MinOuterClass.Min parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static MinOuterClass.Min parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static MinOuterClass.Min parseFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static MinOuterClass.Min parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static MinOuterClass.Min parseDelimitedFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static MinOuterClass.Min parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static MinOuterClass.Min parseFrom(CodedInputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static MinOuterClass.Min parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public MinOuterClass.Min.Builder newBuilderForType() {
         return newBuilder();
      }

      public static MinOuterClass.Min.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static MinOuterClass.Min.Builder newBuilder(MinOuterClass.Min prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      @Override
      public MinOuterClass.Min.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new MinOuterClass.Min.Builder() : (new MinOuterClass.Min.Builder()).mergeFrom(this);
      }

      @Override
      protected MinOuterClass.Min.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new MinOuterClass.Min.Builder(parent);
      }

      public static MinOuterClass.Min getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<MinOuterClass.Min> parser() {
         return PARSER;
      }

      @Override
      public Parser<MinOuterClass.Min> getParserForType() {
         return PARSER;
      }

      @Override
      public MinOuterClass.Min getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<MinOuterClass.Min.Builder> implements MinOuterClass.MinOrBuilder {
         private int bitField0_;
         private long tradingDay_;
         private long time_;
         private double price_;
         private long volume_;
         private double amount_;
         private long tickCount_;
         private long inner_;
         private long outter_;
         private long unmismatchVolume_;
         private int unmismatchFlag_;
         private double high_;
         private double low_;

         public static final Descriptors.Descriptor getDescriptor() {
            return MinOuterClass.minDescriptor;
         }

         @Override
         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MinOuterClass.fieldAccessorTable.ensureFieldAccessorsInitialized(MinOuterClass.Min.class, MinOuterClass.Min.Builder.class);
         }

         private Builder() {
            this.maybeForceBuilderInitialization();
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
               ;
            }

         }

         @Override
         public MinOuterClass.Min.Builder clear() {
            super.clear();
            this.tradingDay_ = 0L;
            this.bitField0_ &= -2;
            this.time_ = 0L;
            this.bitField0_ &= -3;
            this.price_ = 0.0D;
            this.bitField0_ &= -5;
            this.volume_ = 0L;
            this.bitField0_ &= -9;
            this.amount_ = 0.0D;
            this.bitField0_ &= -17;
            this.tickCount_ = 0L;
            this.bitField0_ &= -33;
            this.inner_ = 0L;
            this.bitField0_ &= -65;
            this.outter_ = 0L;
            this.bitField0_ &= -129;
            this.unmismatchVolume_ = 0L;
            this.bitField0_ &= -257;
            this.unmismatchFlag_ = 0;
            this.bitField0_ &= -513;
            this.high_ = 0.0D;
            this.bitField0_ &= -1025;
            this.low_ = 0.0D;
            this.bitField0_ &= -2049;
            return this;
         }

         @Override
         public Descriptors.Descriptor getDescriptorForType() {
            return MinOuterClass.minDescriptor;
         }

         @Override
         public MinOuterClass.Min getDefaultInstanceForType() {
            return MinOuterClass.Min.getDefaultInstance();
         }

         @Override
         public MinOuterClass.Min build() {
            MinOuterClass.Min result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         @Override
         public MinOuterClass.Min buildPartial() {
            MinOuterClass.Min result = new MinOuterClass.Min(this);
            int fromBits = this.bitField0_;
            int toBits = 0;
            boolean hasField = (fromBits & 1) == 1;
            if (hasField) {
               toBits |= 1;
            }

            result.tradingDay_ = this.tradingDay_;
            hasField = (fromBits & 2) == 2;
            if (hasField) {
               toBits |= 2;
            }

            result.time_ = this.time_;
            hasField = (fromBits & 4) == 4;
            if (hasField) {
               toBits |= 4;
            }

            result.price_ = this.price_;
            hasField = (fromBits & 8) == 8;
            if (hasField) {
               toBits |= 8;
            }

            result.volume_ = this.volume_;
            hasField = (fromBits & 16) == 16;
            if (hasField) {
               toBits |= 16;
            }

            result.amount_ = this.amount_;
            hasField = (fromBits & 32) == 32;
            if (hasField) {
               toBits |= 32;
            }

            result.tickCount_ = this.tickCount_;
            hasField = (fromBits & 64) == 64;
            if (hasField) {
               toBits |= 64;
            }

            result.inner_ = this.inner_;
            hasField = (fromBits & 128) == 128;
            if (hasField) {
               toBits |= 128;
            }

            result.outter_ = this.outter_;
            hasField = (fromBits & 256) == 256;
            if (hasField) {
               toBits |= 256;
            }

            result.unmismatchVolume_ = this.unmismatchVolume_;
            hasField = (fromBits & 512) == 512;
            if (hasField) {
               toBits |= 512;
            }

            result.unmismatchFlag_ = this.unmismatchFlag_;
            hasField = (fromBits & 1024) == 1024;
            if (hasField) {
               toBits |= 1024;
            }

            result.high_ = this.high_;
            hasField = (fromBits & 2048) == 2048;
            if (hasField) {
               toBits |= 2048;
            }

            result.low_ = this.low_;
            result.bitField0_ = toBits;
            this.onBuilt();
            return result;
         }

         @Override
         public MinOuterClass.Min.Builder clone() {
            return super.clone();
         }

         @Override
         public MinOuterClass.Min.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         @Override
         public MinOuterClass.Min.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         @Override
         public MinOuterClass.Min.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         @Override
         public MinOuterClass.Min.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         @Override
         public MinOuterClass.Min.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         @Override
         public MinOuterClass.Min.Builder mergeFrom(Message other) {
            if (other instanceof MinOuterClass.Min) {
               return this.mergeFrom((MinOuterClass.Min)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public MinOuterClass.Min.Builder mergeFrom(MinOuterClass.Min other) {
            if (other == MinOuterClass.Min.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasTradingDay()) {
                  this.setTradingDay(other.getTradingDay());
               }

               if (other.hasTime()) {
                  this.setTime(other.getTime());
               }

               if (other.hasPrice()) {
                  this.setPrice(other.getPrice());
               }

               if (other.hasVolume()) {
                  this.setVolume(other.getVolume());
               }

               if (other.hasAmount()) {
                  this.setAmount(other.getAmount());
               }

               if (other.hasTickCount()) {
                  this.setTickCount(other.getTickCount());
               }

               if (other.hasInner()) {
                  this.setInner(other.getInner());
               }

               if (other.hasOutter()) {
                  this.setOutter(other.getOutter());
               }

               if (other.hasUnmismatchVolume()) {
                  this.setUnmismatchVolume(other.getUnmismatchVolume());
               }

               if (other.hasUnmismatchFlag()) {
                  this.setUnmismatchFlag(other.getUnmismatchFlag());
               }

               if (other.hasHigh()) {
                  this.setHigh(other.getHigh());
               }

               if (other.hasLow()) {
                  this.setLow(other.getLow());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         @Override
         public final boolean isInitialized() {
            return true;
         }

         @Override
         public MinOuterClass.Min.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            MinOuterClass.Min parsedMessage = null;

            try {
               parsedMessage = MinOuterClass.Min.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (MinOuterClass.Min)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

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

         public MinOuterClass.Min.Builder setTradingDay(long value) {
            this.bitField0_ |= 1;
            this.tradingDay_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearTradingDay() {
            this.bitField0_ &= -2;
            this.tradingDay_ = 0L;
            this.onChanged();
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

         public MinOuterClass.Min.Builder setTime(long value) {
            this.bitField0_ |= 2;
            this.time_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearTime() {
            this.bitField0_ &= -3;
            this.time_ = 0L;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasPrice() {
            return (this.bitField0_ & 4) == 4;
         }

         @Override
         public double getPrice() {
            return this.price_;
         }

         public MinOuterClass.Min.Builder setPrice(double value) {
            this.bitField0_ |= 4;
            this.price_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearPrice() {
            this.bitField0_ &= -5;
            this.price_ = 0.0D;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasVolume() {
            return (this.bitField0_ & 8) == 8;
         }

         @Override
         public long getVolume() {
            return this.volume_;
         }

         public MinOuterClass.Min.Builder setVolume(long value) {
            this.bitField0_ |= 8;
            this.volume_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearVolume() {
            this.bitField0_ &= -9;
            this.volume_ = 0L;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasAmount() {
            return (this.bitField0_ & 16) == 16;
         }

         @Override
         public double getAmount() {
            return this.amount_;
         }

         public MinOuterClass.Min.Builder setAmount(double value) {
            this.bitField0_ |= 16;
            this.amount_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearAmount() {
            this.bitField0_ &= -17;
            this.amount_ = 0.0D;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasTickCount() {
            return (this.bitField0_ & 32) == 32;
         }

         @Override
         public long getTickCount() {
            return this.tickCount_;
         }

         public MinOuterClass.Min.Builder setTickCount(long value) {
            this.bitField0_ |= 32;
            this.tickCount_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearTickCount() {
            this.bitField0_ &= -33;
            this.tickCount_ = 0L;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasInner() {
            return (this.bitField0_ & 64) == 64;
         }

         @Override
         public long getInner() {
            return this.inner_;
         }

         public MinOuterClass.Min.Builder setInner(long value) {
            this.bitField0_ |= 64;
            this.inner_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearInner() {
            this.bitField0_ &= -65;
            this.inner_ = 0L;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasOutter() {
            return (this.bitField0_ & 128) == 128;
         }

         @Override
         public long getOutter() {
            return this.outter_;
         }

         public MinOuterClass.Min.Builder setOutter(long value) {
            this.bitField0_ |= 128;
            this.outter_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearOutter() {
            this.bitField0_ &= -129;
            this.outter_ = 0L;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasUnmismatchVolume() {
            return (this.bitField0_ & 256) == 256;
         }

         @Override
         public long getUnmismatchVolume() {
            return this.unmismatchVolume_;
         }

         public MinOuterClass.Min.Builder setUnmismatchVolume(long value) {
            this.bitField0_ |= 256;
            this.unmismatchVolume_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearUnmismatchVolume() {
            this.bitField0_ &= -257;
            this.unmismatchVolume_ = 0L;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasUnmismatchFlag() {
            return (this.bitField0_ & 512) == 512;
         }

         @Override
         public int getUnmismatchFlag() {
            return this.unmismatchFlag_;
         }

         public MinOuterClass.Min.Builder setUnmismatchFlag(int value) {
            this.bitField0_ |= 512;
            this.unmismatchFlag_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearUnmismatchFlag() {
            this.bitField0_ &= -513;
            this.unmismatchFlag_ = 0;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasHigh() {
            return (this.bitField0_ & 1024) == 1024;
         }

         @Override
         public double getHigh() {
            return this.high_;
         }

         public MinOuterClass.Min.Builder setHigh(double value) {
            this.bitField0_ |= 1024;
            this.high_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearHigh() {
            this.bitField0_ &= -1025;
            this.high_ = 0.0D;
            this.onChanged();
            return this;
         }

         @Override
         public boolean hasLow() {
            return (this.bitField0_ & 2048) == 2048;
         }

         @Override
         public double getLow() {
            return this.low_;
         }

         public MinOuterClass.Min.Builder setLow(double value) {
            this.bitField0_ |= 2048;
            this.low_ = value;
            this.onChanged();
            return this;
         }

         public MinOuterClass.Min.Builder clearLow() {
            this.bitField0_ &= -2049;
            this.low_ = 0.0D;
            this.onChanged();
            return this;
         }

         @Override
         public final MinOuterClass.Min.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
         }

         @Override
         public final MinOuterClass.Min.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
         }
      }
   }
}
