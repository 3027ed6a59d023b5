/*
 * Defines a protocol-buffer message with one 64-bit integer field and four double fields, each of
 * which is optional. The message can be parsed from bytes and streams, written back out, compared
 * and hashed. A per-message bit mask records which fields were actually set. Immutable FundFlow
 * instances are read through the shared OrBuilder interface, and changes go through Builder:
 * toBuilder or newBuilder copies values in, the setters flip presence bits, and buildPartial
 * copies values and bits into a new message. The outer class's static block must run first,
 * because it builds the descriptor and accessor table that reflection, getDescriptor and
 * internalGetFieldAccessorTable read.
 */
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

/**
 * Outer holder for the message class and for the file-level descriptor state, which is shared by
 * FundFlow and its Builder and filled once by the static initializer at the bottom.
 */
public final class Fundflow {
  /**
   * Assigned only inside the descriptor assigner callback during static initialization, and read
   * afterwards by getFileDescriptor.
   */
  private static Descriptors.FileDescriptor fileDescriptor;
  /**
   * Read-only view implemented by both the built message and its Builder, so code that only reads
   * fields can accept either one.
   */
  public interface FundFlowOrBuilder extends
          // @@protoc_insertion_point(interface_extends:quote.FundFlow)
          MessageOrBuilder {

    /*
     * 交易日
     *
     *
     * <code>optional int64 TradingDay = 1;</code>
     */
    boolean hasTradingDay();
    /*
     * 交易日
     *
     *
     * <code>optional int64 TradingDay = 1;</code>
     */
    long getTradingDay();

    /*
     * 主力流入
     *
     *
     * <code>optional double FlowMainIn = 2;</code>
     */
    boolean hasFlowMainIn();
    /*
     * 主力流入
     *
     *
     * <code>optional double FlowMainIn = 2;</code>
     */
    double getFlowMainIn();

    /*
     * 主力流出
     *
     *
     * <code>optional double FlowMainOut = 3;</code>
     */
    boolean hasFlowMainOut();
    /*
     * 主力流出
     *
     *
     * <code>optional double FlowMainOut = 3;</code>
     */
    double getFlowMainOut();

    /*
     * 主力净流入
     *
     *
     * <code>optional double FlowMainNetIn = 4;</code>
     */
    boolean hasFlowMainNetIn();
    /*
     * 主力净流入
     *
     *
     * <code>optional double FlowMainNetIn = 4;</code>
     */
    double getFlowMainNetIn();

    /*
     * 3日净流入
     *
     *
     * <code>optional double ThreeFlowMainNetIn = 5;</code>
     */
    boolean hasThreeFlowMainNetIn();
    /*
     * 3日净流入
     *
     *
     * <code>optional double ThreeFlowMainNetIn = 5;</code>
     */
    double getThreeFlowMainNetIn();
  }
  /*
   * 资金流向
   *
   *
   * Protobuf type {@code quote.FundFlow}
   */
  public  static final class FundFlow extends
          GeneratedMessageV3 implements
          // @@protoc_insertion_point(message_implements:quote.FundFlow)
          FundFlowOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use FundFlow.newBuilder() to construct.
    private FundFlow(GeneratedMessageV3.Builder<?> builder) {
      // Field values and presence bits are not copied here; buildPartial assigns them on the new
      // object right after this constructor returns.
      super(builder);
    }
    /**
     * Zeroes every field with no presence bits set; used both for DEFAULT_INSTANCE and as the
     * first step of the parsing constructor.
     */
    private FundFlow() {
      tradingDay_ = 0L;
      flowMainIn_ = 0D;
      flowMainOut_ = 0D;
      flowMainNetIn_ = 0D;
      threeFlowMainNetIn_ = 0D;
    }

    /**
     * Holds fields read from the wire whose tag matched no known field number, so that
     * re-serializing keeps them.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tag/value pairs until the end of input and fills fields directly, setting the matching
     * presence bit for each field it sees; if a field number repeats, the last value wins.
     */
    private FundFlow(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Starts from all-zero defaults so that fields absent from the input read as 0 with their
      // has-bit clear.
      this();
      UnknownFieldSet.Builder unknownFields =
              UnknownFieldSet.newBuilder();
      boolean done = false;
      try {
        while (!done) {
          // A tag is (field number << 3) | wire type, so field 1 as a varint is 8, and field 2 as
          // a fixed 64-bit value is (2 << 3) | 1 = 17.
          int tag = input.readTag();
          switch (tag) {
            // A tag of 0 means the input is exhausted, which ends the loop normally.
            case 0:
              done = true;
              break;
            default: {
              // Unrecognized tags, including a known field number sent with an unexpected wire
              // type, are stored in unknownFields; a false return (an end-group tag) stops
              // parsing.
              if (!parseUnknownField(
                      input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Field 1, wire type 0: the value is varint-encoded, so small numbers take fewer
            // bytes.
            case 8: {
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            // Fields 2 to 5 use wire type 1, a fixed 8-byte little-endian double, giving tags 17,
            // 25, 33 and 41.
            case 17: {
              bitField0_ |= 0x00000002;
              flowMainIn_ = input.readDouble();
              break;
            }
            case 25: {
              bitField0_ |= 0x00000004;
              flowMainOut_ = input.readDouble();
              break;
            }
            case 33: {
              bitField0_ |= 0x00000008;
              flowMainNetIn_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000010;
              threeFlowMainNetIn_ = input.readDouble();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches whatever was parsed so far, so that callers such as Builder.mergeFrom can still
        // merge the partial message before rethrowing.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are wrapped into the protocol exception type so that callers handle a
        // single exception kind.
        throw new InvalidProtocolBufferException(
                e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partially parsed message ends with a
        // built unknown-field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Fundflow.descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Fundflow.fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      FundFlow.class, Builder.class);
    }

    /**
     * Presence mask: bit 0x01 is TradingDay, 0x02 FlowMainIn, 0x04 FlowMainOut, 0x08 FlowMainNetIn
     * and 0x10 ThreeFlowMainNetIn.
     */
    private int bitField0_;
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    private long tradingDay_;
    /*
     * 交易日
     *
     *
     * <code>optional int64 TradingDay = 1;</code>
     */
    public boolean hasTradingDay() {
      // Presence is tracked separately from the value, so a field explicitly set to 0 reports true
      // here while an absent field reports false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /*
     * 交易日
     *
     *
     * <code>optional int64 TradingDay = 1;</code>
     */
    public long getTradingDay() {
      // Returns 0 when the field is absent; callers that need to tell unset apart from zero must
      // check hasTradingDay first.
      return tradingDay_;
    }

    public static final int FLOWMAININ_FIELD_NUMBER = 2;
    private double flowMainIn_;
    /*
     * 主力流入
     *
     *
     * <code>optional double FlowMainIn = 2;</code>
     */
    public boolean hasFlowMainIn() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /*
     * 主力流入
     *
     *
     * <code>optional double FlowMainIn = 2;</code>
     */
    public double getFlowMainIn() {
      return flowMainIn_;
    }

    public static final int FLOWMAINOUT_FIELD_NUMBER = 3;
    private double flowMainOut_;
    /*
     * 主力流出
     *
     *
     * <code>optional double FlowMainOut = 3;</code>
     */
    public boolean hasFlowMainOut() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /*
     * 主力流出
     *
     *
     * <code>optional double FlowMainOut = 3;</code>
     */
    public double getFlowMainOut() {
      return flowMainOut_;
    }

    public static final int FLOWMAINNETIN_FIELD_NUMBER = 4;
    private double flowMainNetIn_;
    /*
     * 主力净流入
     *
     *
     * <code>optional double FlowMainNetIn = 4;</code>
     */
    public boolean hasFlowMainNetIn() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /*
     * 主力净流入
     *
     *
     * <code>optional double FlowMainNetIn = 4;</code>
     */
    public double getFlowMainNetIn() {
      return flowMainNetIn_;
    }

    public static final int THREEFLOWMAINNETIN_FIELD_NUMBER = 5;
    private double threeFlowMainNetIn_;
    /*
     * 3日净流入
     *
     *
     * <code>optional double ThreeFlowMainNetIn = 5;</code>
     */
    public boolean hasThreeFlowMainNetIn() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /*
     * 3日净流入
     *
     *
     * <code>optional double ThreeFlowMainNetIn = 5;</code>
     */
    public double getThreeFlowMainNetIn() {
      return threeFlowMainNetIn_;
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No field is required, so after the first call this always caches and returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only the fields whose presence bit is set, in ascending field-number order, followed
     * by any preserved unknown fields; unset fields produce no bytes.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeDouble(2, flowMainIn_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, flowMainOut_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, flowMainNetIn_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, threeFlowMainNetIn_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Each present double costs 9 bytes (a 1-byte tag plus 8 bytes of data), and TradingDay costs
     * a 1-byte tag plus its varint; for example, TradingDay = 300 (2 varint bytes) with all four
     * doubles set gives 3 + 4 * 9 = 39 bytes, plus any unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      // The size is cached in memoizedSize after the first computation; this is sound because a
      // built message never changes.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
                .computeInt64Size(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
                .computeDoubleSize(2, flowMainIn_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
                .computeDoubleSize(3, flowMainOut_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
                .computeDoubleSize(4, flowMainNetIn_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
                .computeDoubleSize(5, threeFlowMainNetIn_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Two messages are equal only if they agree on which fields are present, on each present value
     * and on their unknown fields; values of absent fields are ignored.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof FundFlow)) {
        // Non-FundFlow arguments fall back to the superclass comparison rather than simply
        // returning false.
        return super.equals(obj);
      }
      FundFlow other = (FundFlow) obj;

      boolean result = true;
      result = result && (hasTradingDay() == other.hasTradingDay());
      if (hasTradingDay()) {
        result = result && (getTradingDay()
                == other.getTradingDay());
      }
      result = result && (hasFlowMainIn() == other.hasFlowMainIn());
      if (hasFlowMainIn()) {
        // Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 count as
        // different, in line with hashCode.
        result = result && (
                Double.doubleToLongBits(getFlowMainIn())
                        == Double.doubleToLongBits(
                        other.getFlowMainIn()));
      }
      result = result && (hasFlowMainOut() == other.hasFlowMainOut());
      if (hasFlowMainOut()) {
        result = result && (
                Double.doubleToLongBits(getFlowMainOut())
                        == Double.doubleToLongBits(
                        other.getFlowMainOut()));
      }
      result = result && (hasFlowMainNetIn() == other.hasFlowMainNetIn());
      if (hasFlowMainNetIn()) {
        result = result && (
                Double.doubleToLongBits(getFlowMainNetIn())
                        == Double.doubleToLongBits(
                        other.getFlowMainNetIn()));
      }
      result = result && (hasThreeFlowMainNetIn() == other.hasThreeFlowMainNetIn());
      if (hasThreeFlowMainNetIn()) {
        result = result && (
                Double.doubleToLongBits(getThreeFlowMainNetIn())
                        == Double.doubleToLongBits(
                        other.getThreeFlowMainNetIn()));
      }
      // Any difference in preserved unknown fields makes two otherwise identical messages unequal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Mixes the descriptor, then each present field's number and value, then the unknown fields,
     * using distinct multipliers so that the same value in different fields hashes differently.
     */
    @Override
    public int hashCode() {
      // A zero cache means not yet computed; if the real hash is 0 it is simply recomputed on
      // every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasTradingDay()) {
        hash = (37 * hash) + TRADINGDAY_FIELD_NUMBER;
        // Internal.hashLong folds the 64 bits into an int; the doubles below go through
        // doubleToLongBits first so that they hash by bit pattern.
        hash = (53 * hash) + Internal.hashLong(
                getTradingDay());
      }
      if (hasFlowMainIn()) {
        hash = (37 * hash) + FLOWMAININ_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowMainIn()));
      }
      if (hasFlowMainOut()) {
        hash = (37 * hash) + FLOWMAINOUT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowMainOut()));
      }
      if (hasFlowMainNetIn()) {
        hash = (37 * hash) + FLOWMAINNETIN_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowMainNetIn()));
      }
      if (hasThreeFlowMainNetIn()) {
        hash = (37 * hash) + THREEFLOWMAINNETIN_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getThreeFlowMainNetIn()));
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each parseFrom overload delegates to PARSER, which runs the parsing constructor and, for the
     * byte-based forms, reports malformed data as InvalidProtocolBufferException.
     */
    public static FundFlow parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FundFlow parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FundFlow parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FundFlow parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream overloads go through parseWithIOException, so real I/O errors surface as
     * IOException instead of being wrapped.
     */
    public static FundFlow parseFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static FundFlow parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, which allows several
     * messages to be read one after another from one stream.
     */
    public static FundFlow parseDelimitedFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input);
    }
    public static FundFlow parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static FundFlow parseFrom(
            CodedInputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static FundFlow parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starting from the default instance yields an empty Builder with no presence bits set.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(FundFlow prototype) {
      // Copies only the fields that are present in the prototype.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // Skips the merge for the default instance, since it has nothing to copy.
      return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /*
     * 资金流向
     *
     *
     * Protobuf type {@code quote.FundFlow}
     */
    public  static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:quote.FundFlow)
            FundFlowOrBuilder {
      /**
       * The Builder keeps its own mutable copies of the five fields and its own presence mask;
       * each setter or clear calls onChanged, and build or buildPartial snapshot the current state
       * into a new FundFlow.
       */
      public static final Descriptors.Descriptor
      getDescriptor() {
        return Fundflow.descriptor;
      }

      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return Fundflow.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        FundFlow.class, Builder.class);
      }

      // Construct using FundFlow.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every field to 0 and clears each presence bit, returning the Builder to the empty
       * state that newBuilder produces.
       */
      public Builder clear() {
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        flowMainIn_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000002);
        flowMainOut_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        flowMainNetIn_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        threeFlowMainNetIn_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return Fundflow.descriptor;
      }

      public FundFlow getDefaultInstanceForType() {
        return FundFlow.getDefaultInstance();
      }

      /**
       * Cannot throw in practice, because isInitialized is always true for this message.
       */
      public FundFlow build() {
        FundFlow result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Creates a new message from the Builder's current state; later setter calls on the Builder
       * do not affect the returned message.
       */
      public FundFlow buildPartial() {
        FundFlow result = new FundFlow(this);
        // Presence bits are re-derived one by one from the Builder's mask; since both masks use
        // the same positions, the result matches bitField0_.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Values are copied whether or not they are present; an absent field still carries 0
        // because clear and the clear-setters reset it.
        result.tradingDay_ = tradingDay_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.flowMainIn_ = flowMainIn_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.flowMainOut_ = flowMainOut_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.flowMainNetIn_ = flowMainNetIn_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.threeFlowMainNetIn_ = threeFlowMainNetIn_;
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message was built, which matters for builders attached to
        // a parent.
        onBuilt();
        return result;
      }

      public Builder clone() {
        // The clone and the generic reflective setters delegate to the base class and only narrow
        // the return type to Builder.
        return (Builder) super.clone();
      }
      public Builder setField(
              Descriptors.FieldDescriptor field,
              Object value) {
        return (Builder) super.setField(field, value);
      }
      public Builder clearField(
              Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      public Builder clearOneof(
              Descriptors.OneofDescriptor oneof) {
        return (Builder) super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
              Descriptors.FieldDescriptor field,
              int index, Object value) {
        return (Builder) super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
              Descriptors.FieldDescriptor field,
              Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      /**
       * A FundFlow argument takes the typed field-by-field path; any other message goes through
       * the base class's reflective merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof FundFlow) {
          return mergeFrom((FundFlow)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites only the fields that are present in other and leaves the rest untouched; for
       * example, merging a message with only FlowMainIn = 5.0 into a Builder holding TradingDay =
       * 7 gives both fields set.
       */
      public Builder mergeFrom(FundFlow other) {
        // Merging the default instance is a no-op because it has no present fields and no unknown
        // fields.
        if (other == FundFlow.getDefaultInstance()) return this;
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasFlowMainIn()) {
          setFlowMainIn(other.getFlowMainIn());
        }
        if (other.hasFlowMainOut()) {
          setFlowMainOut(other.getFlowMainOut());
        }
        if (other.hasFlowMainNetIn()) {
          setFlowMainNetIn(other.getFlowMainNetIn());
        }
        if (other.hasThreeFlowMainNetIn()) {
          setThreeFlowMainNetIn(other.getThreeFlowMainNetIn());
        }
        // Unknown fields are combined with the Builder's own unknown fields rather than replacing
        // them.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Always true because the message declares no required fields.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message from the stream and then merges it into this Builder.
       */
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        FundFlow parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error, whatever was read before the failure is recovered and still merged
          // in the finally block before the exception propagates, so the Builder can be left
          // holding partial data.
          parsedMessage = (FundFlow) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Uses the same bit layout as the message's mask; buildPartial relies on that match.
       */
      private int bitField0_;

      private long tradingDay_ ;
      /*
       * 交易日
       *
       *
       * <code>optional int64 TradingDay = 1;</code>
       */
      public boolean hasTradingDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /*
       * 交易日
       *
       *
       * <code>optional int64 TradingDay = 1;</code>
       */
      public long getTradingDay() {
        return tradingDay_;
      }
      /*
       * 交易日
       *
       *
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder setTradingDay(long value) {
        // Sets the presence bit before storing the value, so even setting 0 makes hasTradingDay
        // return true and causes the field to be serialized.
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }
      /*
       * 交易日
       *
       *
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder clearTradingDay() {
        // Clears the presence bit and resets the value to 0 so that buildPartial's unconditional
        // copy carries 0 for an absent field.
        bitField0_ = (bitField0_ & ~0x00000001);
        tradingDay_ = 0L;
        onChanged();
        return this;
      }

      private double flowMainIn_ ;
      /*
       * 主力流入
       *
       *
       * <code>optional double FlowMainIn = 2;</code>
       */
      public boolean hasFlowMainIn() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /*
       * 主力流入
       *
       *
       * <code>optional double FlowMainIn = 2;</code>
       */
      public double getFlowMainIn() {
        return flowMainIn_;
      }
      /*
       * 主力流入
       *
       *
       * <code>optional double FlowMainIn = 2;</code>
       */
      public Builder setFlowMainIn(double value) {
        // Every double setter follows the same pattern: mark the field present, store the value,
        // then notify through onChanged.
        bitField0_ |= 0x00000002;
        flowMainIn_ = value;
        onChanged();
        return this;
      }
      /*
       * 主力流入
       *
       *
       * <code>optional double FlowMainIn = 2;</code>
       */
      public Builder clearFlowMainIn() {
        bitField0_ = (bitField0_ & ~0x00000002);
        flowMainIn_ = 0D;
        onChanged();
        return this;
      }

      private double flowMainOut_ ;
      /*
       * 主力流出
       *
       *
       * <code>optional double FlowMainOut = 3;</code>
       */
      public boolean hasFlowMainOut() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /*
       * 主力流出
       *
       *
       * <code>optional double FlowMainOut = 3;</code>
       */
      public double getFlowMainOut() {
        return flowMainOut_;
      }
      /*
       * 主力流出
       *
       *
       * <code>optional double FlowMainOut = 3;</code>
       */
      public Builder setFlowMainOut(double value) {
        bitField0_ |= 0x00000004;
        flowMainOut_ = value;
        onChanged();
        return this;
      }
      /*
       * 主力流出
       *
       *
       * <code>optional double FlowMainOut = 3;</code>
       */
      public Builder clearFlowMainOut() {
        bitField0_ = (bitField0_ & ~0x00000004);
        flowMainOut_ = 0D;
        onChanged();
        return this;
      }

      private double flowMainNetIn_ ;
      /*
       * 主力净流入
       *
       *
       * <code>optional double FlowMainNetIn = 4;</code>
       */
      public boolean hasFlowMainNetIn() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /*
       * 主力净流入
       *
       *
       * <code>optional double FlowMainNetIn = 4;</code>
       */
      public double getFlowMainNetIn() {
        return flowMainNetIn_;
      }
      /*
       * 主力净流入
       *
       *
       * <code>optional double FlowMainNetIn = 4;</code>
       */
      public Builder setFlowMainNetIn(double value) {
        bitField0_ |= 0x00000008;
        flowMainNetIn_ = value;
        onChanged();
        return this;
      }
      /*
       * 主力净流入
       *
       *
       * <code>optional double FlowMainNetIn = 4;</code>
       */
      public Builder clearFlowMainNetIn() {
        bitField0_ = (bitField0_ & ~0x00000008);
        flowMainNetIn_ = 0D;
        onChanged();
        return this;
      }

      private double threeFlowMainNetIn_ ;
      /*
       * 3日净流入
       *
       *
       * <code>optional double ThreeFlowMainNetIn = 5;</code>
       */
      public boolean hasThreeFlowMainNetIn() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /*
       * 3日净流入
       *
       *
       * <code>optional double ThreeFlowMainNetIn = 5;</code>
       */
      public double getThreeFlowMainNetIn() {
        return threeFlowMainNetIn_;
      }
      /*
       * 3日净流入
       *
       *
       * <code>optional double ThreeFlowMainNetIn = 5;</code>
       */
      public Builder setThreeFlowMainNetIn(double value) {
        bitField0_ |= 0x00000010;
        threeFlowMainNetIn_ = value;
        onChanged();
        return this;
      }
      /*
       * 3日净流入
       *
       *
       * <code>optional double ThreeFlowMainNetIn = 5;</code>
       */
      public Builder clearThreeFlowMainNetIn() {
        bitField0_ = (bitField0_ & ~0x00000010);
        threeFlowMainNetIn_ = 0D;
        onChanged();
        return this;
      }
      public final Builder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        // Replaces all unknown fields, unlike mergeUnknownFields, which combines them with the
        // existing set.
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:quote.FundFlow)
    }

    // @@protoc_insertion_point(class_scope:quote.FundFlow)
    private static final FundFlow DEFAULT_INSTANCE;
    static {
      // Built with the all-zero constructor and no presence bits; newBuilder, getDefaultInstance
      // and the merge shortcut all compare against this single instance.
      DEFAULT_INSTANCE = new FundFlow();
    }

    public static FundFlow getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Shared parser; parsePartialFrom builds the message without an initialization check, and the
     * parseFrom helpers use it for every input form.
     */
    @Deprecated public static final Parser<FundFlow>
            PARSER = new AbstractParser<FundFlow>() {
      public FundFlow parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        // Each call creates a fresh message that reads the stream to its end, or to an end-group
        // tag.
        return new FundFlow(input, extensionRegistry);
      }
    };

    public static Parser<FundFlow> parser() {
      // Same object as PARSER, offered through a method.
      return PARSER;
    }

    @Override
    public Parser<FundFlow> getParserForType() {
      return PARSER;
    }

    public FundFlow getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptor of the single message type in this file, read by FundFlow.getDescriptor and by the
   * Builder's reflection methods.
   */
  private static final Descriptors.Descriptor
          descriptor;
  /**
   * Maps the descriptor's fields to the accessor methods of FundFlow and Builder;
   * ensureFieldAccessorsInitialized resolves the methods the first time it is called.
   */
  private static final
  GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
  public static Descriptors.FileDescriptor
  getFileDescriptor() {
    // Returns null if called before the static block below has finished running the assigner.
    return fileDescriptor;
  }
  // The name generated code of the files that import this one calls.
  public static Descriptors.FileDescriptor getDescriptor() {
    return getFileDescriptor();
  }
  static {
    // Serialized descriptor of the file; the field names, numbers and types it encodes must stay
    // in step with the tags, constants and accessor names used throughout this file.
    String[] descriptorData = {
            "\n\024quote/fundflow.proto\022\005quote\"z\n\010FundFlo" +
                    "w\022\022\n\nTradingDay\030\001 \001(\003\022\022\n\nFlowMainIn\030\002 \001" +
                    "(\001\022\023\n\013FlowMainOut\030\003 \001(\001\022\025\n\rFlowMainNetIn" +
                    "\030\004 \001(\001\022\032\n\022ThreeFlowMainNetIn\030\005 \001(\001B#\n!co" +
                    "m.fdzq.app.stock.protobuf.quote"
    };
    // The callback receives the built file descriptor and stores it in fileDescriptor; returning
    // null means no extensions are registered.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
              public ExtensionRegistry assignDescriptors(
                      Descriptors.FileDescriptor root) {
                fileDescriptor = root;
                return null;
              }
            };
    // The empty array means this file depends on no other descriptor files.
    Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[] {
                    }, assigner);
    // Must run after the build call above, because getFileDescriptor returns the value that the
    // assigner stored.
    descriptor =
            getFileDescriptor().getMessageTypes().get(0);
    // Each name is turned into accessor method names such as getTradingDay and hasTradingDay, and
    // must match the descriptor's fields in declaration order.
    fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
            descriptor,
            new String[] { "TradingDay", "FlowMainIn", "FlowMainOut", "FlowMainNetIn", "ThreeFlowMainNetIn", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
