/*
 * Defines two immutable quote messages, Kline with nine optional numeric fields and
 * LongPeriodKline with the same nine plus four more int64 fields, each paired with a mutable
 * Builder. Bytes come in through each type's PARSER, which runs a private constructor that walks
 * the tag stream. Bytes go out through writeTo, which writes fields in ascending field number.
 * Presence of every field is kept in one int bitmask per message and per builder, and a build
 * copies that mask across. Reflective access and descriptors come from tables that the outer
 * class's static block builds, which the JVM runs when the outer class is first touched.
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

/**
 * Never instantiated; it owns the file descriptor and the per-message descriptors and accessor
 * tables that both nested message types look up when asked for them.
 */
public final class KlineOuterClass {

  /**
   * Set once by the assigner inside the static block at the end of the class; getFileDescriptor
   * returns it, and the two message descriptors are read from it by position.
   */
  private static Descriptors.FileDescriptor fileDescriptor;

  /**
   * Read-only view shared by Kline and its Builder, so callers can accept either. Each field has a
   * has method that reports presence and a getter that returns 0 or 0.0 when the field is absent.
   */
  public interface KlineOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    boolean hasTradingDay();
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    long getTradingDay();

    /**
     * <code>optional int64 Time = 2;</code>
     */
    boolean hasTime();
    /**
     * <code>optional int64 Time = 2;</code>
     */
    long getTime();

    /**
     * <code>optional double High = 3;</code>
     */
    boolean hasHigh();
    /**
     * <code>optional double High = 3;</code>
     */
    double getHigh();

    /**
     * <code>optional double Open = 4;</code>
     */
    boolean hasOpen();
    /**
     * <code>optional double Open = 4;</code>
     */
    double getOpen();

    /**
     * <code>optional double Low = 5;</code>
     */
    boolean hasLow();
    /**
     * <code>optional double Low = 5;</code>
     */
    double getLow();

    /**
     * <code>optional double Close = 6;</code>
     */
    boolean hasClose();
    /**
     * <code>optional double Close = 6;</code>
     */
    double getClose();

    /**
     * <code>optional int64 Volume = 7;</code>
     */
    boolean hasVolume();
    /**
     * <code>optional int64 Volume = 7;</code>
     */
    long getVolume();

    /**
     * <code>optional double Amount = 8;</code>
     */
    boolean hasAmount();
    /**
     * <code>optional double Amount = 8;</code>
     */
    double getAmount();

    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    boolean hasTickCount();
    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    long getTickCount();
  }
  /**
   * Protobuf type {@code quote.Kline}
   */
  public  static final class Kline extends
      GeneratedMessageV3 implements
      KlineOrBuilder {
    // Use Kline.newBuilder() to construct.
    private Kline(GeneratedMessageV3.Builder<?> builder) {
      // Used only by Builder.buildPartial. The base class takes the builder's unknown fields, and
      // buildPartial then assigns every value and the presence mask directly.
      super(builder);
    }
    private Kline() {
      // Zeroes every value and sets no presence bit. This is the state of DEFAULT_INSTANCE and the
      // starting point for parsing, so a field not found on the wire reads back as 0 with its has
      // method returning false.
      tradingDay_ = 0L;
      time_ = 0L;
      high_ = 0D;
      open_ = 0D;
      low_ = 0D;
      close_ = 0D;
      volume_ = 0L;
      amount_ = 0D;
      tickCount_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Returns the fields the parser did not recognise, including known numbers that arrived with
      // an unexpected wire type. writeTo appends them after the known fields, so they survive a
      // parse and re-serialise round trip.
      return this.unknownFields;
    }
    private Kline(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Chaining to the no-arg constructor zeroes all values first, so only a field seen in the
      // stream can change a value or a presence bit.
      this();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        // The loop ends at end of input or at an end-group tag. A zero-byte input ends it at once
        // and yields a message equal to the default instance.
        boolean done = false;
        while (!done) {
          // A protobuf tag packs the field number and the wire type as number times 8 plus type.
          // readTag yields 0 at end of input, which the case below turns into the end of the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Anything not matched below, such as an unlisted field number or a known number
              // with the wrong wire type, is stored in unknownFields. parseUnknownField returns
              // false only for an end-group tag, which also stops the loop.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0, a varint. Each case sets the field's presence bit
            // and then reads the value, so a repeated occurrence of the same field overwrites the
            // earlier value and the last one wins.
            case 8: {
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            // Tag 16 is 2 times 8 plus 0, field 2 as a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              time_ = input.readInt64();
              break;
            }
            // Tag 25 is 3 times 8 plus 1, field 3 with wire type 1, a fixed eight-byte value. If
            // High arrived as a varint its tag would be 24, which falls to the default branch and
            // leaves hasHigh false.
            case 25: {
              bitField0_ |= 0x00000004;
              high_ = input.readDouble();
              break;
            }
            // All six double fields use wire type 1, hence the odd tags 25, 33, 41, 49 and 65 for
            // fields 3, 4, 5, 6 and 8.
            case 33: {
              bitField0_ |= 0x00000008;
              open_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000010;
              low_ = input.readDouble();
              break;
            }
            case 49: {
              bitField0_ |= 0x00000020;
              close_ = input.readDouble();
              break;
            }
            // Tag 56 is field 7 as a varint. The bits double with the field number, so field n
            // uses 1 shifted left by n minus 1; for field 7 that gives 0x40.
            case 56: {
              bitField0_ |= 0x00000040;
              volume_ = input.readInt64();
              break;
            }
            // Tag 65 is 8 times 8 plus 1, Amount as a fixed-width double, with presence bit 0x80.
            case 65: {
              bitField0_ |= 0x00000080;
              amount_ = input.readDouble();
              break;
            }
            // Field 9 uses bit 0x100, the highest bit this message sets, so only the nine low bits
            // of bitField0_ are ever in use.
            case 72: {
              bitField0_ |= 0x00000100;
              tickCount_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets Builder.mergeFrom recover the fields read
        // before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are wrapped, so every caller of the constructor sees one exception
        // type that carries the unfinished message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so even an unfinished message has a built, non-null
        // unknown field set for writeTo, equals and hashCode.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Static descriptor for reflection and text formats. It is filled by KlineOuterClass's
      // static block, which has already run by the time this method can execute.
      return KlineOuterClass.klineDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the shared table to the accessor methods of Kline
      // and its Builder on the first call and returns the same table on later calls.
      return KlineOuterClass.klineFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Kline.class, Builder.class);
    }

    /**
     * Presence mask, from bit 0x1 for TradingDay up to 0x100 for TickCount. A set bit means the
     * field was set or parsed, even when its value is zero.
     */
    private int bitField0_;
    /**
     * Used as salt in hashCode. The same number is written out literally in the parse tags and the
     * writeTo calls, so all of them must agree with the descriptor data.
     */
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    private long tradingDay_;
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public boolean hasTradingDay() {
      // A message holding TradingDay 0 with this bit set is distinct from one where TradingDay is
      // absent, for writeTo, equals and hashCode alike.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public long getTradingDay() {
      // Returns 0 when TradingDay is absent, so a caller that must tell absent from zero checks
      // hasTradingDay first.
      return tradingDay_;
    }

    public static final int TIME_FIELD_NUMBER = 2;
    private long time_;
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public boolean hasTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public long getTime() {
      return time_;
    }

    public static final int HIGH_FIELD_NUMBER = 3;
    private double high_;
    /**
     * <code>optional double High = 3;</code>
     */
    public boolean hasHigh() {
      // Bit 0x4 is 1 shifted left by 2, matching field number 3.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional double High = 3;</code>
     */
    public double getHigh() {
      return high_;
    }

    public static final int OPEN_FIELD_NUMBER = 4;
    private double open_;
    /**
     * <code>optional double Open = 4;</code>
     */
    public boolean hasOpen() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional double Open = 4;</code>
     */
    public double getOpen() {
      return open_;
    }

    public static final int LOW_FIELD_NUMBER = 5;
    private double low_;
    /**
     * <code>optional double Low = 5;</code>
     */
    public boolean hasLow() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional double Low = 5;</code>
     */
    public double getLow() {
      return low_;
    }

    public static final int CLOSE_FIELD_NUMBER = 6;
    private double close_;
    /**
     * <code>optional double Close = 6;</code>
     */
    public boolean hasClose() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional double Close = 6;</code>
     */
    public double getClose() {
      return close_;
    }

    public static final int VOLUME_FIELD_NUMBER = 7;
    private long volume_;
    /**
     * <code>optional int64 Volume = 7;</code>
     */
    public boolean hasVolume() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int64 Volume = 7;</code>
     */
    public long getVolume() {
      return volume_;
    }

    public static final int AMOUNT_FIELD_NUMBER = 8;
    private double amount_;
    /**
     * <code>optional double Amount = 8;</code>
     */
    public boolean hasAmount() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional double Amount = 8;</code>
     */
    public double getAmount() {
      return amount_;
    }

    public static final int TICKCOUNT_FIELD_NUMBER = 9;
    private long tickCount_;
    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    public boolean hasTickCount() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    public long getTickCount() {
      return tickCount_;
    }

    /**
     * Tri-state cache: -1 means not yet checked, 1 means known valid and 0 means known invalid.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field is required, so the first check records 1 and every later call returns true from
      // the cache.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Only fields whose presence bit is set are written, in ascending field number. An
      // explicitly set zero is still emitted; for example, setVolume(0) writes tag 56 and a
      // one-byte varint 0, two bytes in all.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // writeDouble emits the one-byte tag followed by the value's eight raw bytes in
        // little-endian order.
        output.writeDouble(3, high_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, open_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, low_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, close_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, volume_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeDouble(8, amount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt64(9, tickCount_);
      }
      // Unknown fields go last, after every known field, carrying bytes this class could not
      // interpret.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // memoizedSize starts at -1. The message cannot change after construction, so the first
      // computed size is cached and reused by later calls, including those made while serialising.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Every field number here is below 16, so each tag takes one byte. A double field costs 1
      // plus 8, nine bytes. An int64 varint costs one to ten bytes: TradingDay 300 costs 1 plus 2,
      // and any negative value costs the full ten.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeDoubleSize(3, high_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeDoubleSize(4, open_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeDoubleSize(5, low_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeDoubleSize(6, close_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt64Size(7, volume_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeDoubleSize(8, amount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeInt64Size(9, tickCount_);
      }
      // Worked total: a Kline with only High and Close set and no unknown fields measures 9 plus
      // 9, 18 bytes.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    public boolean equals(final Object obj) {
      // The same reference returns true at once. A non-Kline argument falls back to the base
      // class's descriptor-based comparison.
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof Kline)) {
        return super.equals(obj);
      }
      Kline other = (Kline) obj;

      // Each field must agree on presence first and, when present, on value. An absent High and a
      // High set to 0.0 are therefore unequal, even though both getters return 0.0.
      boolean result = true;
      result = result && (hasTradingDay() == other.hasTradingDay());
      if (hasTradingDay()) {
        result = result && (getTradingDay()
            == other.getTradingDay());
      }
      result = result && (hasTime() == other.hasTime());
      if (hasTime()) {
        result = result && (getTime()
            == other.getTime());
      }
      result = result && (hasHigh() == other.hasHigh());
      if (hasHigh()) {
        // Doubles are compared by bit pattern, so a NaN equals a NaN with the same bits, while 0.0
        // and -0.0 are unequal. hashCode uses the same bits, which keeps the two methods
        // consistent.
        result = result && (
            Double.doubleToLongBits(getHigh())
            == Double.doubleToLongBits(
                other.getHigh()));
      }
      result = result && (hasOpen() == other.hasOpen());
      if (hasOpen()) {
        result = result && (
            Double.doubleToLongBits(getOpen())
            == Double.doubleToLongBits(
                other.getOpen()));
      }
      result = result && (hasLow() == other.hasLow());
      if (hasLow()) {
        result = result && (
            Double.doubleToLongBits(getLow())
            == Double.doubleToLongBits(
                other.getLow()));
      }
      result = result && (hasClose() == other.hasClose());
      if (hasClose()) {
        result = result && (
            Double.doubleToLongBits(getClose())
            == Double.doubleToLongBits(
                other.getClose()));
      }
      result = result && (hasVolume() == other.hasVolume());
      if (hasVolume()) {
        result = result && (getVolume()
            == other.getVolume());
      }
      result = result && (hasAmount() == other.hasAmount());
      if (hasAmount()) {
        result = result && (
            Double.doubleToLongBits(getAmount())
            == Double.doubleToLongBits(
                other.getAmount()));
      }
      result = result && (hasTickCount() == other.hasTickCount());
      if (hasTickCount()) {
        result = result && (getTickCount()
            == other.getTickCount());
      }
      // Unknown fields must match too, so two messages with identical known fields can still be
      // unequal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // memoizedHashCode 0 means not yet computed. A hash that happens to come out as 0 is
      // recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Seeds with 41 and the descriptor's hash. For each present field it then mixes in the field
      // number with factor 37 and the value with factor 53, so the same value in a different
      // field, or an absent field, changes the result.
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasTradingDay()) {
        hash = (37 * hash) + TRADINGDAY_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit value into an int by xoring its high and low halves.
        hash = (53 * hash) + Internal.hashLong(
            getTradingDay());
      }
      if (hasTime()) {
        hash = (37 * hash) + TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTime());
      }
      if (hasHigh()) {
        hash = (37 * hash) + HIGH_FIELD_NUMBER;
        // Doubles are hashed through doubleToLongBits, matching the bitwise comparison in equals.
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getHigh()));
      }
      if (hasOpen()) {
        hash = (37 * hash) + OPEN_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getOpen()));
      }
      if (hasLow()) {
        hash = (37 * hash) + LOW_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getLow()));
      }
      if (hasClose()) {
        hash = (37 * hash) + CLOSE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getClose()));
      }
      if (hasVolume()) {
        hash = (37 * hash) + VOLUME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getVolume());
      }
      if (hasAmount()) {
        hash = (37 * hash) + AMOUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getAmount()));
      }
      if (hasTickCount()) {
        hash = (37 * hash) + TICKCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTickCount());
      }
      // Unknown fields weigh in last, matching their part in equals.
      hash = (29 * hash) + unknownFields.hashCode();
      // Cached, because the fields the hash was built from never change after construction.
      memoizedHashCode = hash;
      return hash;
    }

    public static Kline parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // The byte-based overloads go through PARSER, which builds the message with the stream
      // constructor and then checks initialization, always true here. Malformed bytes therefore
      // surface as InvalidProtocolBufferException.
      return PARSER.parseFrom(data);
    }
    public static Kline parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Kline parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Kline parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Kline parseFrom(java.io.InputStream input)
        throws IOException {
      // The stream overloads use helpers that rethrow an underlying I/O failure as IOException
      // instead of leaving it wrapped in a protobuf exception.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Kline parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static Kline parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can
      // follow one another on one stream. At a clean end of stream it returns null instead of a
      // message.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static Kline parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Kline parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Kline parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * newBuilderForType and newBuilder both start from the default instance, which hands out an
     * empty Builder.
     */
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Kline prototype) {
      // Copies only the prototype's present fields and unknown fields into a fresh builder. Later
      // edits to the builder do not touch the prototype, which is immutable.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // The default instance has nothing to copy, so it skips mergeFrom and returns a bare
      // Builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder with a parent, used when this message is edited inside an enclosing builder. Its
      // onChanged calls then notify that parent.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code quote.Kline}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        KlineOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return KlineOuterClass.klineDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // The builder shares the message's accessor table, so reflective setField and getField on
        // it reach the typed setters and getters below.
        return KlineOuterClass.klineFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Kline.class, Builder.class);
      }

      // Construct using quote.Kline.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // The base builder keeps the parent and tells it about edits through onChanged.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // super.clear drops the unknown fields. Each value then returns to 0 and its presence bit
        // is cleared, leaving the same state as a new Builder.
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        high_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        open_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        low_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        close_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000020);
        volume_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        amount_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000080);
        tickCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return KlineOuterClass.klineDescriptor;
      }

      public Kline getDefaultInstanceForType() {
        // Returns Kline's shared empty instance, the same object getDefaultInstance returns.
        return Kline.getDefaultInstance();
      }

      public Kline build() {
        // build differs from buildPartial only by the initialization check, and that check cannot
        // fail here because isInitialized always returns true.
        Kline result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public Kline buildPartial() {
        // The new message takes the builder's unknown fields through its constructor. The builder
        // stays usable after the build, and later edits do not reach the built message.
        Kline result = new Kline(this);
        // Values are copied unconditionally, while presence bits are copied one by one. An unset
        // field still carries 0 because clear and every clear method reset the value together with
        // the bit.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.tradingDay_ = tradingDay_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.time_ = time_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.high_ = high_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.open_ = open_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.low_ = low_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.close_ = close_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.volume_ = volume_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.tickCount_ = tickCount_;
        // The mask is assigned once, after all values. For example, a builder with only High and
        // Close set yields a message whose mask is 0x4 plus 0x20, 0x24.
        result.bitField0_ = to_bitField0_;
        // onBuilt marks the builder clean toward its parent, if any, so the next edit notifies the
        // parent again.
        onBuilt();
        return result;
      }

      public Builder clone() {
        return (Builder) super.clone();
      }
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        // These overrides only narrow the base class's return type, so chained calls keep the
        // Builder type.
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
      public Builder mergeFrom(Message other) {
        // A Kline takes the typed path below. Any other message goes to the base class, which
        // works from descriptors.
        if (other instanceof Kline) {
          return mergeFrom((Kline)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(Kline other) {
        // Merging the default instance changes nothing, so it returns early and skips even
        // onChanged.
        if (other == Kline.getDefaultInstance()) return this;
        // Only fields present in other overwrite this builder. For example, a builder holding High
        // 10, merged with a message holding only Low 5, ends with High 10 and Low 5.
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        if (other.hasHigh()) {
          setHigh(other.getHigh());
        }
        if (other.hasOpen()) {
          setOpen(other.getOpen());
        }
        if (other.hasLow()) {
          setLow(other.getLow());
        }
        if (other.hasClose()) {
          setClose(other.getClose());
        }
        if (other.hasVolume()) {
          setVolume(other.getVolume());
        }
        if (other.hasAmount()) {
          setAmount(other.getAmount());
        }
        if (other.hasTickCount()) {
          setTickCount(other.getTickCount());
        }
        // Unknown fields are added to those already held rather than replacing them, and a single
        // onChanged follows the whole merge.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        // With no required fields, a builder is always ready to build.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Kline parsedMessage = null;
        try {
          // parsePartialFrom reads without the initialization check. The message it returns is
          // then merged field by field in the finally block.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the exception carries the fields read so far. The finally block
          // merges them before the error propagates, so the builder keeps a partial result.
          parsedMessage = (Kline) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence mask, using the same bit per field as the message; buildPartial
       * copies it into the built message.
       */
      private int bitField0_;

      private long tradingDay_ ;
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public boolean hasTradingDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public long getTradingDay() {
        return tradingDay_;
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder setTradingDay(long value) {
        // The bit marks presence even for 0, so after setTradingDay(0) the field is still written
        // out and counted by equals.
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder clearTradingDay() {
        // Clearing resets the value to 0 as well as the bit, which buildPartial relies on because
        // it copies values unconditionally.
        bitField0_ = (bitField0_ & ~0x00000001);
        tradingDay_ = 0L;
        onChanged();
        return this;
      }

      private long time_ ;
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public boolean hasTime() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public long getTime() {
        return time_;
      }
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder setTime(long value) {
        bitField0_ |= 0x00000002;
        time_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder clearTime() {
        bitField0_ = (bitField0_ & ~0x00000002);
        time_ = 0L;
        onChanged();
        return this;
      }

      private double high_ ;
      /**
       * <code>optional double High = 3;</code>
       */
      public boolean hasHigh() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional double High = 3;</code>
       */
      public double getHigh() {
        return high_;
      }
      /**
       * <code>optional double High = 3;</code>
       */
      public Builder setHigh(double value) {
        bitField0_ |= 0x00000004;
        // Any double is accepted, including NaN and the infinities. equals and hashCode later
        // compare and hash it by its bit pattern.
        high_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double High = 3;</code>
       */
      public Builder clearHigh() {
        bitField0_ = (bitField0_ & ~0x00000004);
        high_ = 0D;
        onChanged();
        return this;
      }

      private double open_ ;
      /**
       * <code>optional double Open = 4;</code>
       */
      public boolean hasOpen() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional double Open = 4;</code>
       */
      public double getOpen() {
        return open_;
      }
      /**
       * <code>optional double Open = 4;</code>
       */
      public Builder setOpen(double value) {
        bitField0_ |= 0x00000008;
        open_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Open = 4;</code>
       */
      public Builder clearOpen() {
        bitField0_ = (bitField0_ & ~0x00000008);
        open_ = 0D;
        onChanged();
        return this;
      }

      private double low_ ;
      /**
       * <code>optional double Low = 5;</code>
       */
      public boolean hasLow() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional double Low = 5;</code>
       */
      public double getLow() {
        return low_;
      }
      /**
       * <code>optional double Low = 5;</code>
       */
      public Builder setLow(double value) {
        bitField0_ |= 0x00000010;
        low_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Low = 5;</code>
       */
      public Builder clearLow() {
        bitField0_ = (bitField0_ & ~0x00000010);
        low_ = 0D;
        onChanged();
        return this;
      }

      private double close_ ;
      /**
       * <code>optional double Close = 6;</code>
       */
      public boolean hasClose() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional double Close = 6;</code>
       */
      public double getClose() {
        return close_;
      }
      /**
       * <code>optional double Close = 6;</code>
       */
      public Builder setClose(double value) {
        bitField0_ |= 0x00000020;
        close_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Close = 6;</code>
       */
      public Builder clearClose() {
        bitField0_ = (bitField0_ & ~0x00000020);
        close_ = 0D;
        onChanged();
        return this;
      }

      private long volume_ ;
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public boolean hasVolume() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public long getVolume() {
        return volume_;
      }
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public Builder setVolume(long value) {
        bitField0_ |= 0x00000040;
        volume_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public Builder clearVolume() {
        bitField0_ = (bitField0_ & ~0x00000040);
        volume_ = 0L;
        onChanged();
        return this;
      }

      private double amount_ ;
      /**
       * <code>optional double Amount = 8;</code>
       */
      public boolean hasAmount() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional double Amount = 8;</code>
       */
      public double getAmount() {
        return amount_;
      }
      /**
       * <code>optional double Amount = 8;</code>
       */
      public Builder setAmount(double value) {
        bitField0_ |= 0x00000080;
        amount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Amount = 8;</code>
       */
      public Builder clearAmount() {
        bitField0_ = (bitField0_ & ~0x00000080);
        amount_ = 0D;
        onChanged();
        return this;
      }

      private long tickCount_ ;
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public boolean hasTickCount() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public long getTickCount() {
        return tickCount_;
      }
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public Builder setTickCount(long value) {
        bitField0_ |= 0x00000100;
        tickCount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public Builder clearTickCount() {
        bitField0_ = (bitField0_ & ~0x00000100);
        tickCount_ = 0L;
        onChanged();
        return this;
      }
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the unknown fields wholesale, unlike mergeUnknownFields, which adds to them.
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Called by mergeFrom(Kline) to add another message's unknown fields to those this builder
        // already holds.
        return super.mergeUnknownFields(unknownFields);
      }

    }

    private static final Kline DEFAULT_INSTANCE;
    static {
      // Built with the no-arg constructor, so no field is set. newBuilder, toBuilder and mergeFrom
      // compare against it by reference.
      DEFAULT_INSTANCE = new Kline();
    }

    public static Kline getDefaultInstance() {
      // Every caller gets this same immutable instance.
      return DEFAULT_INSTANCE;
    }

    @Deprecated public static final Parser<Kline>
        PARSER = new AbstractParser<Kline>() {
      public Kline parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call makes a new Kline from the stream. On error, the unfinished message is
        // attached to the thrown exception.
        return new Kline(input, extensionRegistry);
      }
    };

    public static Parser<Kline> parser() {
      // Preferred way to reach the parser; returns the same object as the PARSER field.
      return PARSER;
    }

    @Override
    public Parser<Kline> getParserForType() {
      // Lets code that holds any message instance find its parser without naming the class.
      return PARSER;
    }

    public Kline getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Same nine fields as KlineOrBuilder under the same numbers and types, plus four int64 fields
   * numbered 10 to 13. It does not extend KlineOrBuilder, so code written against one interface
   * does not accept the other type.
   */
  public interface LongPeriodKlineOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    boolean hasTradingDay();
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    long getTradingDay();

    /**
     * <code>optional int64 Time = 2;</code>
     */
    boolean hasTime();
    /**
     * <code>optional int64 Time = 2;</code>
     */
    long getTime();

    /**
     * <code>optional double High = 3;</code>
     */
    boolean hasHigh();
    /**
     * <code>optional double High = 3;</code>
     */
    double getHigh();

    /**
     * <code>optional double Open = 4;</code>
     */
    boolean hasOpen();
    /**
     * <code>optional double Open = 4;</code>
     */
    double getOpen();

    /**
     * <code>optional double Low = 5;</code>
     */
    boolean hasLow();
    /**
     * <code>optional double Low = 5;</code>
     */
    double getLow();

    /**
     * <code>optional double Close = 6;</code>
     */
    boolean hasClose();
    /**
     * <code>optional double Close = 6;</code>
     */
    double getClose();

    /**
     * <code>optional int64 Volume = 7;</code>
     */
    boolean hasVolume();
    /**
     * <code>optional int64 Volume = 7;</code>
     */
    long getVolume();

    /**
     * <code>optional double Amount = 8;</code>
     */
    boolean hasAmount();
    /**
     * <code>optional double Amount = 8;</code>
     */
    double getAmount();

    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    boolean hasTickCount();
    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    long getTickCount();

    /**
     * <code>optional int64 HighTime = 10;</code>
     */
    boolean hasHighTime();
    /**
     * <code>optional int64 HighTime = 10;</code>
     */
    long getHighTime();

    /**
     * <code>optional int64 OpenTime = 11;</code>
     */
    boolean hasOpenTime();
    /**
     * <code>optional int64 OpenTime = 11;</code>
     */
    long getOpenTime();

    /**
     * <code>optional int64 LowTime = 12;</code>
     */
    boolean hasLowTime();
    /**
     * <code>optional int64 LowTime = 12;</code>
     */
    long getLowTime();

    /**
     * <code>optional int64 CloseTime = 13;</code>
     */
    boolean hasCloseTime();
    /**
     * <code>optional int64 CloseTime = 13;</code>
     */
    long getCloseTime();
  }
  /**
   * Protobuf type {@code quote.LongPeriodKline}
   */
  public  static final class LongPeriodKline extends
      GeneratedMessageV3 implements
      LongPeriodKlineOrBuilder {
    // Use LongPeriodKline.newBuilder() to construct.
    private LongPeriodKline(GeneratedMessageV3.Builder<?> builder) {
      // Used only by this type's Builder.buildPartial, as with Kline.
      super(builder);
    }
    private LongPeriodKline() {
      // All thirteen values start at zero with an empty mask, the state of DEFAULT_INSTANCE and
      // the start of parsing.
      tradingDay_ = 0L;
      time_ = 0L;
      high_ = 0D;
      open_ = 0D;
      low_ = 0D;
      close_ = 0D;
      volume_ = 0L;
      amount_ = 0D;
      tickCount_ = 0L;
      highTime_ = 0L;
      openTime_ = 0L;
      lowTime_ = 0L;
      closeTime_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    private LongPeriodKline(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Fields 1 to 9 use the same tags as in Kline, so Kline bytes parse here with the four
          // extra fields absent. In the other direction, a Kline parse keeps fields 10 to 13 as
          // unknown fields.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              time_ = input.readInt64();
              break;
            }
            case 25: {
              bitField0_ |= 0x00000004;
              high_ = input.readDouble();
              break;
            }
            case 33: {
              bitField0_ |= 0x00000008;
              open_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000010;
              low_ = input.readDouble();
              break;
            }
            case 49: {
              bitField0_ |= 0x00000020;
              close_ = input.readDouble();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              volume_ = input.readInt64();
              break;
            }
            case 65: {
              bitField0_ |= 0x00000080;
              amount_ = input.readDouble();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              tickCount_ = input.readInt64();
              break;
            }
            // Tag 80 is 10 times 8 plus 0, field 10 as a varint. Fields 11, 12 and 13 follow at
            // 88, 96 and 104.
            case 80: {
              // Bits 0x200 to 0x1000 belong to the four extra fields, so this mask uses thirteen
              // low bits.
              bitField0_ |= 0x00000200;
              highTime_ = input.readInt64();
              break;
            }
            case 88: {
              bitField0_ |= 0x00000400;
              openTime_ = input.readInt64();
              break;
            }
            case 96: {
              bitField0_ |= 0x00000800;
              lowTime_ = input.readInt64();
              break;
            }
            case 104: {
              bitField0_ |= 0x00001000;
              closeTime_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // As in Kline, the partial message rides on the exception so that a builder merge can keep
        // what was read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on every exit, so even a failed parse leaves a non-null unknown field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Filled by the outer class's static block from the file descriptor's second message type.
      return KlineOuterClass.longPeriodKlineDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the shared table to this type's and its Builder's accessor methods on the first
      // call.
      return KlineOuterClass.longPeriodKlineFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              LongPeriodKline.class, Builder.class);
    }

    /**
     * Presence mask, with one bit per field from 0x1 for TradingDay up to 0x1000 for CloseTime.
     */
    private int bitField0_;
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    private long tradingDay_;
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public boolean hasTradingDay() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public long getTradingDay() {
      return tradingDay_;
    }

    public static final int TIME_FIELD_NUMBER = 2;
    private long time_;
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public boolean hasTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public long getTime() {
      return time_;
    }

    public static final int HIGH_FIELD_NUMBER = 3;
    private double high_;
    /**
     * <code>optional double High = 3;</code>
     */
    public boolean hasHigh() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional double High = 3;</code>
     */
    public double getHigh() {
      return high_;
    }

    public static final int OPEN_FIELD_NUMBER = 4;
    private double open_;
    /**
     * <code>optional double Open = 4;</code>
     */
    public boolean hasOpen() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional double Open = 4;</code>
     */
    public double getOpen() {
      return open_;
    }

    public static final int LOW_FIELD_NUMBER = 5;
    private double low_;
    /**
     * <code>optional double Low = 5;</code>
     */
    public boolean hasLow() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional double Low = 5;</code>
     */
    public double getLow() {
      return low_;
    }

    public static final int CLOSE_FIELD_NUMBER = 6;
    private double close_;
    /**
     * <code>optional double Close = 6;</code>
     */
    public boolean hasClose() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional double Close = 6;</code>
     */
    public double getClose() {
      return close_;
    }

    public static final int VOLUME_FIELD_NUMBER = 7;
    private long volume_;
    /**
     * <code>optional int64 Volume = 7;</code>
     */
    public boolean hasVolume() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int64 Volume = 7;</code>
     */
    public long getVolume() {
      return volume_;
    }

    public static final int AMOUNT_FIELD_NUMBER = 8;
    private double amount_;
    /**
     * <code>optional double Amount = 8;</code>
     */
    public boolean hasAmount() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional double Amount = 8;</code>
     */
    public double getAmount() {
      return amount_;
    }

    public static final int TICKCOUNT_FIELD_NUMBER = 9;
    private long tickCount_;
    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    public boolean hasTickCount() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional int64 TickCount = 9;</code>
     */
    public long getTickCount() {
      return tickCount_;
    }

    /**
     * HighTime has its own number and presence bit, independent of High's.
     */
    public static final int HIGHTIME_FIELD_NUMBER = 10;
    private long highTime_;
    /**
     * <code>optional int64 HighTime = 10;</code>
     */
    public boolean hasHighTime() {
      // Bit 0x200 is 1 shifted left by 9, matching field number 10; High can be present without
      // HighTime, or the reverse.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional int64 HighTime = 10;</code>
     */
    public long getHighTime() {
      return highTime_;
    }

    public static final int OPENTIME_FIELD_NUMBER = 11;
    private long openTime_;
    /**
     * <code>optional int64 OpenTime = 11;</code>
     */
    public boolean hasOpenTime() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional int64 OpenTime = 11;</code>
     */
    public long getOpenTime() {
      return openTime_;
    }

    public static final int LOWTIME_FIELD_NUMBER = 12;
    private long lowTime_;
    /**
     * <code>optional int64 LowTime = 12;</code>
     */
    public boolean hasLowTime() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional int64 LowTime = 12;</code>
     */
    public long getLowTime() {
      return lowTime_;
    }

    public static final int CLOSETIME_FIELD_NUMBER = 13;
    private long closeTime_;
    /**
     * <code>optional int64 CloseTime = 13;</code>
     */
    public boolean hasCloseTime() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional int64 CloseTime = 13;</code>
     */
    public long getCloseTime() {
      return closeTime_;
    }

    /**
     * Tri-state cache as in Kline; with no required field, the first check records 1 and stays
     * true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, high_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, open_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, low_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, close_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, volume_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeDouble(8, amount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt64(9, tickCount_);
      }
      // The four extra int64 fields follow field 9 in ascending order, and only when their bits
      // are set.
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt64(10, highTime_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt64(11, openTime_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt64(12, lowTime_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeInt64(13, closeTime_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeDoubleSize(3, high_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeDoubleSize(4, open_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeDoubleSize(5, low_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeDoubleSize(6, close_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt64Size(7, volume_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeDoubleSize(8, amount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeInt64Size(9, tickCount_);
      }
      // Fields 10 to 13 are still below 16, so their tags take one byte; an explicitly set
      // CloseTime of 0 adds 2 bytes.
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeInt64Size(10, highTime_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeInt64Size(11, openTime_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeInt64Size(12, lowTime_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
          .computeInt64Size(13, closeTime_);
      }
      // Unknown fields are counted last, as in Kline, and the total is cached for later calls.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof LongPeriodKline)) {
        return super.equals(obj);
      }
      LongPeriodKline other = (LongPeriodKline) obj;

      // Each of the thirteen fields must agree on presence first and, when present, on value.
      boolean result = true;
      result = result && (hasTradingDay() == other.hasTradingDay());
      if (hasTradingDay()) {
        result = result && (getTradingDay()
            == other.getTradingDay());
      }
      result = result && (hasTime() == other.hasTime());
      if (hasTime()) {
        result = result && (getTime()
            == other.getTime());
      }
      result = result && (hasHigh() == other.hasHigh());
      if (hasHigh()) {
        result = result && (
            Double.doubleToLongBits(getHigh())
            == Double.doubleToLongBits(
                other.getHigh()));
      }
      result = result && (hasOpen() == other.hasOpen());
      if (hasOpen()) {
        result = result && (
            Double.doubleToLongBits(getOpen())
            == Double.doubleToLongBits(
                other.getOpen()));
      }
      result = result && (hasLow() == other.hasLow());
      if (hasLow()) {
        result = result && (
            Double.doubleToLongBits(getLow())
            == Double.doubleToLongBits(
                other.getLow()));
      }
      result = result && (hasClose() == other.hasClose());
      if (hasClose()) {
        result = result && (
            Double.doubleToLongBits(getClose())
            == Double.doubleToLongBits(
                other.getClose()));
      }
      result = result && (hasVolume() == other.hasVolume());
      if (hasVolume()) {
        result = result && (getVolume()
            == other.getVolume());
      }
      result = result && (hasAmount() == other.hasAmount());
      if (hasAmount()) {
        result = result && (
            Double.doubleToLongBits(getAmount())
            == Double.doubleToLongBits(
                other.getAmount()));
      }
      result = result && (hasTickCount() == other.hasTickCount());
      if (hasTickCount()) {
        result = result && (getTickCount()
            == other.getTickCount());
      }
      // The extra fields take part in equality like the first nine; being int64, they compare with
      // plain ==.
      result = result && (hasHighTime() == other.hasHighTime());
      if (hasHighTime()) {
        result = result && (getHighTime()
            == other.getHighTime());
      }
      result = result && (hasOpenTime() == other.hasOpenTime());
      if (hasOpenTime()) {
        result = result && (getOpenTime()
            == other.getOpenTime());
      }
      result = result && (hasLowTime() == other.hasLowTime());
      if (hasLowTime()) {
        result = result && (getLowTime()
            == other.getLowTime());
      }
      result = result && (hasCloseTime() == other.hasCloseTime());
      if (hasCloseTime()) {
        result = result && (getCloseTime()
            == other.getCloseTime());
      }
      // Unknown fields must match too.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // 0 means not computed; a hash of exactly 0 is recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Same scheme as Kline: seed 41, descriptor hash with factor 19, then the number and value
      // of each present field with factors 37 and 53.
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasTradingDay()) {
        hash = (37 * hash) + TRADINGDAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTradingDay());
      }
      if (hasTime()) {
        hash = (37 * hash) + TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTime());
      }
      if (hasHigh()) {
        hash = (37 * hash) + HIGH_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getHigh()));
      }
      if (hasOpen()) {
        hash = (37 * hash) + OPEN_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getOpen()));
      }
      if (hasLow()) {
        hash = (37 * hash) + LOW_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getLow()));
      }
      if (hasClose()) {
        hash = (37 * hash) + CLOSE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getClose()));
      }
      if (hasVolume()) {
        hash = (37 * hash) + VOLUME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getVolume());
      }
      if (hasAmount()) {
        hash = (37 * hash) + AMOUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getAmount()));
      }
      if (hasTickCount()) {
        hash = (37 * hash) + TICKCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTickCount());
      }
      // Mixing in the field number makes a value held in HighTime hash differently from the same
      // value held in OpenTime.
      if (hasHighTime()) {
        hash = (37 * hash) + HIGHTIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getHighTime());
      }
      if (hasOpenTime()) {
        hash = (37 * hash) + OPENTIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getOpenTime());
      }
      if (hasLowTime()) {
        hash = (37 * hash) + LOWTIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getLowTime());
      }
      if (hasCloseTime()) {
        hash = (37 * hash) + CLOSETIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getCloseTime());
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static LongPeriodKline parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Byte-based parses go through PARSER and report bad input as
      // InvalidProtocolBufferException.
      return PARSER.parseFrom(data);
    }
    public static LongPeriodKline parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LongPeriodKline parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LongPeriodKline parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LongPeriodKline parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static LongPeriodKline parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static LongPeriodKline parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      // Reads one length-prefixed message, returning null at a clean end of stream.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static LongPeriodKline parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static LongPeriodKline parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static LongPeriodKline parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts empty, from the default instance.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(LongPeriodKline prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // The default instance skips mergeFrom; any other instance copies its present fields into a
      // new Builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder attached to an enclosing builder, which onChanged calls then notify.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code quote.LongPeriodKline}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        LongPeriodKlineOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return KlineOuterClass.longPeriodKlineDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return KlineOuterClass.longPeriodKlineFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                LongPeriodKline.class, Builder.class);
      }

      // Construct using quote.LongPeriodKline.newBuilder()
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
      @Override
      public Builder clear() {
        // Unknown fields go first through super.clear, then each value and bit is reset.
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        high_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        open_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        low_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        close_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000020);
        volume_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        amount_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000080);
        tickCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000100);
        // The four extra fields are reset the same way, value and bit together.
        highTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000200);
        openTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000400);
        lowTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000800);
        closeTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00001000);
        return this;
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return KlineOuterClass.longPeriodKlineDescriptor;
      }

      public LongPeriodKline getDefaultInstanceForType() {
        return LongPeriodKline.getDefaultInstance();
      }

      public LongPeriodKline build() {
        // Cannot throw here, since isInitialized always returns true.
        LongPeriodKline result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public LongPeriodKline buildPartial() {
        LongPeriodKline result = new LongPeriodKline(this);
        // For example, a builder with only TradingDay and CloseTime set gives the message mask
        // 0x1001, while the other eleven values are copied as 0.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.tradingDay_ = tradingDay_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.time_ = time_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.high_ = high_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.open_ = open_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.low_ = low_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.close_ = close_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.volume_ = volume_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.tickCount_ = tickCount_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.highTime_ = highTime_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.openTime_ = openTime_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.lowTime_ = lowTime_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.closeTime_ = closeTime_;
        // The mask is assigned only after every value has been copied.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder clone() {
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
      public Builder mergeFrom(Message other) {
        if (other instanceof LongPeriodKline) {
          // Only a LongPeriodKline takes the typed path; a Kline or any other message goes to the
          // base class, which works from descriptors.
          return mergeFrom((LongPeriodKline)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(LongPeriodKline other) {
        // Merging the default instance changes nothing, so it returns before onChanged.
        if (other == LongPeriodKline.getDefaultInstance()) return this;
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        if (other.hasHigh()) {
          setHigh(other.getHigh());
        }
        if (other.hasOpen()) {
          setOpen(other.getOpen());
        }
        if (other.hasLow()) {
          setLow(other.getLow());
        }
        if (other.hasClose()) {
          setClose(other.getClose());
        }
        if (other.hasVolume()) {
          setVolume(other.getVolume());
        }
        if (other.hasAmount()) {
          setAmount(other.getAmount());
        }
        if (other.hasTickCount()) {
          setTickCount(other.getTickCount());
        }
        // The extra fields merge by the same rule: present in other means overwrite here, absent
        // means keep.
        if (other.hasHighTime()) {
          setHighTime(other.getHighTime());
        }
        if (other.hasOpenTime()) {
          setOpenTime(other.getOpenTime());
        }
        if (other.hasLowTime()) {
          setLowTime(other.getLowTime());
        }
        if (other.hasCloseTime()) {
          setCloseTime(other.getCloseTime());
        }
        // Unknown fields are combined, and one onChanged covers the whole merge.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        LongPeriodKline parsedMessage = null;
        try {
          // Reads without the initialization check, then merges the result field by field.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The fields read before the error are merged in the finally block, and the original I/O
          // error is then rethrown.
          parsedMessage = (LongPeriodKline) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's mask, copied over by buildPartial.
       */
      private int bitField0_;

      private long tradingDay_ ;
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public boolean hasTradingDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public long getTradingDay() {
        return tradingDay_;
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder setTradingDay(long value) {
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder clearTradingDay() {
        bitField0_ = (bitField0_ & ~0x00000001);
        tradingDay_ = 0L;
        onChanged();
        return this;
      }

      private long time_ ;
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public boolean hasTime() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public long getTime() {
        return time_;
      }
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder setTime(long value) {
        bitField0_ |= 0x00000002;
        time_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder clearTime() {
        bitField0_ = (bitField0_ & ~0x00000002);
        time_ = 0L;
        onChanged();
        return this;
      }

      private double high_ ;
      /**
       * <code>optional double High = 3;</code>
       */
      public boolean hasHigh() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional double High = 3;</code>
       */
      public double getHigh() {
        return high_;
      }
      /**
       * <code>optional double High = 3;</code>
       */
      public Builder setHigh(double value) {
        bitField0_ |= 0x00000004;
        high_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double High = 3;</code>
       */
      public Builder clearHigh() {
        bitField0_ = (bitField0_ & ~0x00000004);
        high_ = 0D;
        onChanged();
        return this;
      }

      private double open_ ;
      /**
       * <code>optional double Open = 4;</code>
       */
      public boolean hasOpen() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional double Open = 4;</code>
       */
      public double getOpen() {
        return open_;
      }
      /**
       * <code>optional double Open = 4;</code>
       */
      public Builder setOpen(double value) {
        bitField0_ |= 0x00000008;
        open_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Open = 4;</code>
       */
      public Builder clearOpen() {
        bitField0_ = (bitField0_ & ~0x00000008);
        open_ = 0D;
        onChanged();
        return this;
      }

      private double low_ ;
      /**
       * <code>optional double Low = 5;</code>
       */
      public boolean hasLow() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional double Low = 5;</code>
       */
      public double getLow() {
        return low_;
      }
      /**
       * <code>optional double Low = 5;</code>
       */
      public Builder setLow(double value) {
        bitField0_ |= 0x00000010;
        low_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Low = 5;</code>
       */
      public Builder clearLow() {
        bitField0_ = (bitField0_ & ~0x00000010);
        low_ = 0D;
        onChanged();
        return this;
      }

      private double close_ ;
      /**
       * <code>optional double Close = 6;</code>
       */
      public boolean hasClose() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional double Close = 6;</code>
       */
      public double getClose() {
        return close_;
      }
      /**
       * <code>optional double Close = 6;</code>
       */
      public Builder setClose(double value) {
        bitField0_ |= 0x00000020;
        close_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Close = 6;</code>
       */
      public Builder clearClose() {
        bitField0_ = (bitField0_ & ~0x00000020);
        close_ = 0D;
        onChanged();
        return this;
      }

      private long volume_ ;
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public boolean hasVolume() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public long getVolume() {
        return volume_;
      }
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public Builder setVolume(long value) {
        bitField0_ |= 0x00000040;
        volume_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 Volume = 7;</code>
       */
      public Builder clearVolume() {
        bitField0_ = (bitField0_ & ~0x00000040);
        volume_ = 0L;
        onChanged();
        return this;
      }

      private double amount_ ;
      /**
       * <code>optional double Amount = 8;</code>
       */
      public boolean hasAmount() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional double Amount = 8;</code>
       */
      public double getAmount() {
        return amount_;
      }
      /**
       * <code>optional double Amount = 8;</code>
       */
      public Builder setAmount(double value) {
        bitField0_ |= 0x00000080;
        amount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Amount = 8;</code>
       */
      public Builder clearAmount() {
        bitField0_ = (bitField0_ & ~0x00000080);
        amount_ = 0D;
        onChanged();
        return this;
      }

      private long tickCount_ ;
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public boolean hasTickCount() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public long getTickCount() {
        return tickCount_;
      }
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public Builder setTickCount(long value) {
        bitField0_ |= 0x00000100;
        tickCount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 TickCount = 9;</code>
       */
      public Builder clearTickCount() {
        bitField0_ = (bitField0_ & ~0x00000100);
        tickCount_ = 0L;
        onChanged();
        return this;
      }

      private long highTime_ ;
      /**
       * <code>optional int64 HighTime = 10;</code>
       */
      public boolean hasHighTime() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional int64 HighTime = 10;</code>
       */
      public long getHighTime() {
        return highTime_;
      }
      /**
       * <code>optional int64 HighTime = 10;</code>
       */
      public Builder setHighTime(long value) {
        // As with the other setters, the bit marks presence even when the value is 0.
        bitField0_ |= 0x00000200;
        highTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 HighTime = 10;</code>
       */
      public Builder clearHighTime() {
        // Resets value and bit together, keeping buildPartial's unconditional copy correct.
        bitField0_ = (bitField0_ & ~0x00000200);
        highTime_ = 0L;
        onChanged();
        return this;
      }

      private long openTime_ ;
      /**
       * <code>optional int64 OpenTime = 11;</code>
       */
      public boolean hasOpenTime() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional int64 OpenTime = 11;</code>
       */
      public long getOpenTime() {
        return openTime_;
      }
      /**
       * <code>optional int64 OpenTime = 11;</code>
       */
      public Builder setOpenTime(long value) {
        bitField0_ |= 0x00000400;
        openTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 OpenTime = 11;</code>
       */
      public Builder clearOpenTime() {
        bitField0_ = (bitField0_ & ~0x00000400);
        openTime_ = 0L;
        onChanged();
        return this;
      }

      private long lowTime_ ;
      /**
       * <code>optional int64 LowTime = 12;</code>
       */
      public boolean hasLowTime() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional int64 LowTime = 12;</code>
       */
      public long getLowTime() {
        return lowTime_;
      }
      /**
       * <code>optional int64 LowTime = 12;</code>
       */
      public Builder setLowTime(long value) {
        bitField0_ |= 0x00000800;
        lowTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 LowTime = 12;</code>
       */
      public Builder clearLowTime() {
        bitField0_ = (bitField0_ & ~0x00000800);
        lowTime_ = 0L;
        onChanged();
        return this;
      }

      private long closeTime_ ;
      /**
       * <code>optional int64 CloseTime = 13;</code>
       */
      public boolean hasCloseTime() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>optional int64 CloseTime = 13;</code>
       */
      public long getCloseTime() {
        return closeTime_;
      }
      /**
       * <code>optional int64 CloseTime = 13;</code>
       */
      public Builder setCloseTime(long value) {
        bitField0_ |= 0x00001000;
        closeTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 CloseTime = 13;</code>
       */
      public Builder clearCloseTime() {
        bitField0_ = (bitField0_ & ~0x00001000);
        closeTime_ = 0L;
        onChanged();
        return this;
      }
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the held unknown fields, where mergeUnknownFields adds to them.
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    private static final LongPeriodKline DEFAULT_INSTANCE;
    static {
      // No field set; mergeFrom and toBuilder compare against it by reference.
      DEFAULT_INSTANCE = new LongPeriodKline();
    }

    public static LongPeriodKline getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Deprecated public static final Parser<LongPeriodKline>
        PARSER = new AbstractParser<LongPeriodKline>() {
      public LongPeriodKline parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call builds a fresh message from the stream.
        return new LongPeriodKline(input, extensionRegistry);
      }
    };

    public static Parser<LongPeriodKline> parser() {
      // Preferred accessor for this type's parser.
      return PARSER;
    }

    @Override
    public Parser<LongPeriodKline> getParserForType() {
      return PARSER;
    }

    public LongPeriodKline getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptor and reflective accessor table for each message type, assigned once in the static
   * block below and read by both the message and its Builder.
   */
  private static final Descriptors.Descriptor
    klineDescriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      klineFieldAccessorTable;
  /**
   * The same pair for LongPeriodKline.
   */
  private static final Descriptors.Descriptor
    longPeriodKlineDescriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      longPeriodKlineFieldAccessorTable;

  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    // Returns the descriptor the assigner stored; within the static block it is read only after
    // internalBuildGeneratedFileFrom has returned.
    return fileDescriptor;
  }
  // The name generated code of the files that import this one calls.
  public static Descriptors.FileDescriptor getDescriptor() {
    // Returns the same object as getFileDescriptor.
    return getFileDescriptor();
  }
  static {
    // Holds the serialized description of the file that the runtime parses into descriptors. It
    // must agree with the field numbers, types and message order used throughout this class, so
    // changing it alone would set parsing and reflection apart.
    String[] descriptorData = {
      "\n\021quote/kline.proto\022\005quote\"\224\001\n\005Kline\022\022\n" +
      "\nTradingDay\030\001 \001(\003\022\014\n\004Time\030\002 \001(\003\022\014\n\004High\030" +
      "\003 \001(\001\022\014\n\004Open\030\004 \001(\001\022\013\n\003Low\030\005 \001(\001\022\r\n\005Clo" +
      "se\030\006 \001(\001\022\016\n\006Volume\030\007 \001(\003\022\016\n\006Amount\030\010 \001(" +
      "\001\022\021\n\tTickCount\030\t \001(\003\"\346\001\n\017LongPeriodKline" +
      "\022\022\n\nTradingDay\030\001 \001(\003\022\014\n\004Time\030\002 \001(\003\022\014\n\004Hi" +
      "gh\030\003 \001(\001\022\014\n\004Open\030\004 \001(\001\022\013\n\003Low\030\005 \001(\001\022\r\n\005C" +
      "lose\030\006 \001(\001\022\016\n\006Volume\030\007 \001(\003\022\016\n\006Amount\030\010 \001" +
      "(\001\022\021\n\tTickCount\030\t \001(\003\022\020\n\010HighTime\030\n \001(\003\022" +
      "\020\n\010OpenTime\030\013 \001(\003\022\017\n\007LowTime\030\014 \001(\003\022\021\n\tClo" +
      "seTime\030\r \001(\003B&\n$com.lorneza.app.stock.proto" +
      "buf.quote"
    };
    // Callback the runtime invokes once the file descriptor is built. It stores the root and
    // returns null, so no extension registry is attached.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // Runs inside internalBuildGeneratedFileFrom, before the lines below read
            // getFileDescriptor.
            fileDescriptor = root;
            return null;
          }
        };
    // The empty array means this file depends on no other descriptor files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are taken by position, so index 0 must describe Kline, in the order the
    // serialized data lists them.
    klineDescriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // The names are given in field-number order. On the first ensureFieldAccessorsInitialized
    // call, the table uses them to find the matching has, get, set and clear methods on Kline and
    // its Builder by reflection.
    klineFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        klineDescriptor,
        new String[] { "TradingDay", "Time", "High", "Open", "Low", "Close", "Volume", "Amount", "TickCount", });
    // Index 1 is taken as the LongPeriodKline type.
    longPeriodKlineDescriptor =
      getFileDescriptor().getMessageTypes().get(1);
    // All thirteen names are listed in field-number order; a name missing or misspelled here makes
    // reflective access to that field fail.
    longPeriodKlineFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        longPeriodKlineDescriptor,
        new String[] { "TradingDay", "Time", "High", "Open", "Low", "Close", "Volume", "Amount", "TickCount", "HighTime", "OpenTime", "LowTime", "CloseTime", });
  }

}
