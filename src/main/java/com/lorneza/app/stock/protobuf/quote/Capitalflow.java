/*
 * Holds the quote.CapitalFlow protocol buffer message: a record of thirteen optional scalar
 * fields, four int64 and nine double, each with its own presence bit in bitField0_. A message
 * never changes once built. Its Builder collects values and presence bits, and buildPartial copies
 * them into a new CapitalFlow. The private stream constructor, reached only through PARSER, fills
 * the same fields straight from wire bytes. Serialization, sizing, equality and hashing all read
 * the presence bits, so a field set to zero is distinct from one never set. The outer class's
 * static block must build the file descriptor before descriptor and fieldAccessorTable are usable,
 * and every reflective accessor path relies on those two.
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
 * Outer holder whose members are all static: the message type, its builder, and the file-level
 * descriptor state that both of them read through Capitalflow.descriptor and
 * Capitalflow.fieldAccessorTable.
 */
public final class Capitalflow {
  /**
   * Read-only view shared by CapitalFlow and its Builder, so code can read either one through the
   * same calls. Each has method reports the field's presence bit. Each get method returns the
   * stored value, which is zero (0L or 0D) whenever the field is absent, because both classes
   * start at zero and the clear methods reset to zero.
   */
  public interface CapitalFlowOrBuilder extends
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
     * <code>optional double FlowInBigCapital = 3;</code>
     */
    boolean hasFlowInBigCapital();
    /**
     * <code>optional double FlowInBigCapital = 3;</code>
     */
    double getFlowInBigCapital();

    /**
     * <code>optional double FlowInMidCapital = 4;</code>
     */
    boolean hasFlowInMidCapital();
    /**
     * <code>optional double FlowInMidCapital = 4;</code>
     */
    double getFlowInMidCapital();

    /**
     * <code>optional double FlowInLittleCapital = 5;</code>
     */
    boolean hasFlowInLittleCapital();
    /**
     * <code>optional double FlowInLittleCapital = 5;</code>
     */
    double getFlowInLittleCapital();

    /**
     * <code>optional double FlowInTotalCapital = 6;</code>
     */
    boolean hasFlowInTotalCapital();
    /**
     * <code>optional double FlowInTotalCapital = 6;</code>
     */
    double getFlowInTotalCapital();

    /**
     * <code>optional double FlowOutBigCapital = 7;</code>
     */
    boolean hasFlowOutBigCapital();
    /**
     * <code>optional double FlowOutBigCapital = 7;</code>
     */
    double getFlowOutBigCapital();

    /**
     * <code>optional double FlowOutMidCapital = 8;</code>
     */
    boolean hasFlowOutMidCapital();
    /**
     * <code>optional double FlowOutMidCapital = 8;</code>
     */
    double getFlowOutMidCapital();

    /**
     * <code>optional double FlowOutLittleCapital = 9;</code>
     */
    boolean hasFlowOutLittleCapital();
    /**
     * <code>optional double FlowOutLittleCapital = 9;</code>
     */
    double getFlowOutLittleCapital();

    /**
     * <code>optional double FlowOutTotalCapital = 10;</code>
     */
    boolean hasFlowOutTotalCapital();
    /**
     * <code>optional double FlowOutTotalCapital = 10;</code>
     */
    double getFlowOutTotalCapital();

    /**
     * <code>optional int64 Volume = 11;</code>
     */
    boolean hasVolume();
    /**
     * <code>optional int64 Volume = 11;</code>
     */
    long getVolume();

    /**
     * <code>optional double Amount = 12;</code>
     */
    boolean hasAmount();
    /**
     * <code>optional double Amount = 12;</code>
     */
    double getAmount();

    /**
     * <code>optional int64 TickCount = 13;</code>
     */
    boolean hasTickCount();
    /**
     * <code>optional int64 TickCount = 13;</code>
     */
    long getTickCount();
  }
  /**
   * Protobuf type {@code quote.CapitalFlow}
   */
  public  static final class CapitalFlow extends
          GeneratedMessageV3 implements
          CapitalFlowOrBuilder {
    // Use CapitalFlow.newBuilder() to construct.
    private CapitalFlow(GeneratedMessageV3.Builder<?> builder) {
      // The base constructor takes over the builder's unknown fields. buildPartial then copies the
      // scalar values and the presence mask into the new instance.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and as the first step of parsing. Every value starts at zero and
     * bitField0_ stays 0, so no field reports itself present until a tag for it is read.
     */
    private CapitalFlow() {
      tradingDay_ = 0L;
      time_ = 0L;
      flowInBigCapital_ = 0D;
      flowInMidCapital_ = 0D;
      flowInLittleCapital_ = 0D;
      flowInTotalCapital_ = 0D;
      flowOutBigCapital_ = 0D;
      flowOutMidCapital_ = 0D;
      flowOutLittleCapital_ = 0D;
      flowOutTotalCapital_ = 0D;
      volume_ = 0L;
      amount_ = 0D;
      tickCount_ = 0L;
    }

    /**
     * Returns the fields the parsing switch did not recognise. They are kept so that writeTo,
     * getSerializedSize, equals and hashCode all treat them as part of the message and they
     * survive a parse-then-write round trip.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Decodes one message from the stream by reading tag after tag until the input ends. Each
     * known tag stores its value and sets that field's bit, and every other tag goes to the
     * unknown-field set. When a field appears more than once, the later case simply overwrites the
     * earlier value, so the last occurrence wins.
     */
    private CapitalFlow(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Zeroes every field first, so fields missing from the input read back as 0 rather than as
      // leftover values.
      this();
      // Collects every tag the switch does not handle. It is built into unknownFields in the
      // finally block.
      UnknownFieldSet.Builder unknownFields =
              UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is (field number << 3) | wire type. readTag returns 0 when the input, or the
          // current length limit, is used up.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means there is no more input, so the loop ends normally with whatever fields
            // were read.
            case 0:
              done = true;
              break;
            // Java matches switch cases by value, not by position, so placing default first still
            // lets the numbered cases below take their tags. parseUnknownField returns false for
            // an end-group tag, and that also stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                      extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // 8 = (1 << 3) | 0: field 1 with varint wire type, decoded as a signed 64-bit value.
            case 8: {
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            // 16 = (2 << 3) | 0, field 2 as a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              time_ = input.readInt64();
              break;
            }
            // 25 = (3 << 3) | 1: field 3 with the fixed 64-bit wire type used for doubles. A field
            // 3 sent as a varint would carry tag 24 instead, miss this case, and be kept as an
            // unknown field.
            case 25: {
              bitField0_ |= 0x00000004;
              flowInBigCapital_ = input.readDouble();
              break;
            }
            // 33 = (4 << 3) | 1, field 4 as a fixed 64-bit double.
            case 33: {
              bitField0_ |= 0x00000008;
              flowInMidCapital_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000010;
              flowInLittleCapital_ = input.readDouble();
              break;
            }
            case 49: {
              bitField0_ |= 0x00000020;
              flowInTotalCapital_ = input.readDouble();
              break;
            }
            // 57 = (7 << 3) | 1; the double fields 3 to 10 and 12 all use wire type 1.
            case 57: {
              bitField0_ |= 0x00000040;
              flowOutBigCapital_ = input.readDouble();
              break;
            }
            case 65: {
              bitField0_ |= 0x00000080;
              flowOutMidCapital_ = input.readDouble();
              break;
            }
            case 73: {
              bitField0_ |= 0x00000100;
              flowOutLittleCapital_ = input.readDouble();
              break;
            }
            case 81: {
              bitField0_ |= 0x00000200;
              flowOutTotalCapital_ = input.readDouble();
              break;
            }
            // 88 = (11 << 3) | 0, field 11 as a varint int64.
            case 88: {
              bitField0_ |= 0x00000400;
              volume_ = input.readInt64();
              break;
            }
            // 97 = (12 << 3) | 1, field 12 as a fixed 64-bit double.
            case 97: {
              bitField0_ |= 0x00000800;
              amount_ = input.readDouble();
              break;
            }
            // 104 = (13 << 3) | 0, field 13 as a varint int64; its presence bit 0x1000 is the
            // highest bit in use.
            case 104: {
              bitField0_ |= 0x00001000;
              tickCount_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception. Builder.mergeFrom(CodedInputStream,
        // ...) uses this to keep the fields that were read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are wrapped so callers only ever see InvalidProtocolBufferException
        // from this constructor, still carrying the partial message.
        throw new InvalidProtocolBufferException(
                e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partial message handed out through the
        // exception has its unknownFields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the message descriptor owned by the outer class. Touching Capitalflow.descriptor
     * forces the outer class's static block to run first, so the value is built before it is
     * returned.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Capitalflow.descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds, on first use, each name in fieldAccessorTable to the
     * matching get, has and set methods of CapitalFlow and CapitalFlow.Builder. Later calls reuse
     * that binding.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Capitalflow.fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      CapitalFlow.class, CapitalFlow.Builder.class);
    }

    /**
     * Presence mask with one bit per field, bit (n - 1) for field number n. Field 1 is 0x1, field
     * 4 is 0x8 and field 13 is 0x1000. It is set only by the parsing constructor or by
     * buildPartial.
     */
    private int bitField0_;
    /**
     * Field-number constants. hashCode mixes them in, so equal values in different fields hash
     * differently.
     */
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    private long tradingDay_;
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public boolean hasTradingDay() {
      // True only if TradingDay was read from input or set on the builder. A value of 0 with the
      // bit set still counts as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public long getTradingDay() {
      // Returns 0L when the field is absent, so check hasTradingDay to tell a real zero from a
      // missing value.
      return tradingDay_;
    }

    public static final int TIME_FIELD_NUMBER = 2;
    private long time_;
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public boolean hasTime() {
      // Field 2 uses bit 0x2 = 1 << (2 - 1).
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public long getTime() {
      return time_;
    }

    public static final int FLOWINBIGCAPITAL_FIELD_NUMBER = 3;
    private double flowInBigCapital_;
    /**
     * <code>optional double FlowInBigCapital = 3;</code>
     */
    public boolean hasFlowInBigCapital() {
      // Field 3 uses bit 0x4 = 1 << 2. Every has method follows the same
      // shift-by-field-number-minus-one pattern.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional double FlowInBigCapital = 3;</code>
     */
    public double getFlowInBigCapital() {
      return flowInBigCapital_;
    }

    public static final int FLOWINMIDCAPITAL_FIELD_NUMBER = 4;
    private double flowInMidCapital_;
    /**
     * <code>optional double FlowInMidCapital = 4;</code>
     */
    public boolean hasFlowInMidCapital() {
      // Field 4 uses bit 0x8 = 1 << 3.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional double FlowInMidCapital = 4;</code>
     */
    public double getFlowInMidCapital() {
      return flowInMidCapital_;
    }

    public static final int FLOWINLITTLECAPITAL_FIELD_NUMBER = 5;
    private double flowInLittleCapital_;
    /**
     * <code>optional double FlowInLittleCapital = 5;</code>
     */
    public boolean hasFlowInLittleCapital() {
      // Field 5 uses bit 0x10 = 1 << 4.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional double FlowInLittleCapital = 5;</code>
     */
    public double getFlowInLittleCapital() {
      return flowInLittleCapital_;
    }

    public static final int FLOWINTOTALCAPITAL_FIELD_NUMBER = 6;
    private double flowInTotalCapital_;
    /**
     * <code>optional double FlowInTotalCapital = 6;</code>
     */
    public boolean hasFlowInTotalCapital() {
      // Field 6 uses bit 0x20 = 1 << 5.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional double FlowInTotalCapital = 6;</code>
     */
    public double getFlowInTotalCapital() {
      return flowInTotalCapital_;
    }

    public static final int FLOWOUTBIGCAPITAL_FIELD_NUMBER = 7;
    private double flowOutBigCapital_;
    /**
     * <code>optional double FlowOutBigCapital = 7;</code>
     */
    public boolean hasFlowOutBigCapital() {
      // Field 7 uses bit 0x40 = 1 << 6.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional double FlowOutBigCapital = 7;</code>
     */
    public double getFlowOutBigCapital() {
      return flowOutBigCapital_;
    }

    public static final int FLOWOUTMIDCAPITAL_FIELD_NUMBER = 8;
    private double flowOutMidCapital_;
    /**
     * <code>optional double FlowOutMidCapital = 8;</code>
     */
    public boolean hasFlowOutMidCapital() {
      // Field 8 uses bit 0x80 = 1 << 7.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional double FlowOutMidCapital = 8;</code>
     */
    public double getFlowOutMidCapital() {
      return flowOutMidCapital_;
    }

    public static final int FLOWOUTLITTLECAPITAL_FIELD_NUMBER = 9;
    private double flowOutLittleCapital_;
    /**
     * <code>optional double FlowOutLittleCapital = 9;</code>
     */
    public boolean hasFlowOutLittleCapital() {
      // Field 9 uses bit 0x100 = 1 << 8.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional double FlowOutLittleCapital = 9;</code>
     */
    public double getFlowOutLittleCapital() {
      return flowOutLittleCapital_;
    }

    public static final int FLOWOUTTOTALCAPITAL_FIELD_NUMBER = 10;
    private double flowOutTotalCapital_;
    /**
     * <code>optional double FlowOutTotalCapital = 10;</code>
     */
    public boolean hasFlowOutTotalCapital() {
      // Field 10 uses bit 0x200 = 1 << 9.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional double FlowOutTotalCapital = 10;</code>
     */
    public double getFlowOutTotalCapital() {
      return flowOutTotalCapital_;
    }

    public static final int VOLUME_FIELD_NUMBER = 11;
    private long volume_;
    /**
     * <code>optional int64 Volume = 11;</code>
     */
    public boolean hasVolume() {
      // Field 11 uses bit 0x400 = 1 << 10.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional int64 Volume = 11;</code>
     */
    public long getVolume() {
      return volume_;
    }

    public static final int AMOUNT_FIELD_NUMBER = 12;
    private double amount_;
    /**
     * <code>optional double Amount = 12;</code>
     */
    public boolean hasAmount() {
      // Field 12 uses bit 0x800 = 1 << 11.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional double Amount = 12;</code>
     */
    public double getAmount() {
      return amount_;
    }

    public static final int TICKCOUNT_FIELD_NUMBER = 13;
    private long tickCount_;
    /**
     * <code>optional int64 TickCount = 13;</code>
     */
    public boolean hasTickCount() {
      // Field 13 uses bit 0x1000 = 1 << 12, so the thirteen bits fit well inside one int mask.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional int64 TickCount = 13;</code>
     */
    public long getTickCount() {
      return tickCount_;
    }

    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * This message declares no required fields, so nothing can fail the check. The first call
     * stores 1, and every later call returns true from the cache.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field as tag plus value in ascending field-number order, then the
     * unknown fields. Absent fields write nothing at all. A field explicitly set to 0 is still
     * written, because only the presence bit decides.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, flowInBigCapital_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, flowInMidCapital_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, flowInLittleCapital_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, flowInTotalCapital_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeDouble(7, flowOutBigCapital_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeDouble(8, flowOutMidCapital_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeDouble(9, flowOutLittleCapital_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeDouble(10, flowOutTotalCapital_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt64(11, volume_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeDouble(12, amount_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeInt64(13, tickCount_);
      }
      // Unknown fields go last, so data the switch did not recognise is sent on unchanged.
      unknownFields.writeTo(output);
    }

    /**
     * Computes the byte count writeTo will produce, with the same presence checks in the same
     * order, and caches it in memoizedSize. The cache stays valid because a built message never
     * changes. A double field costs 9 bytes, a 1-byte tag plus 8 fixed bytes. An int64 costs the
     * tag plus a 1 to 10 byte varint: Volume = 300 takes 1 + 2 = 3 bytes, and a negative value
     * takes 1 + 10 = 11 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      // -1 is the "not yet computed" marker; any other value is the cached size.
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
                .computeDoubleSize(3, flowInBigCapital_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
                .computeDoubleSize(4, flowInMidCapital_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
                .computeDoubleSize(5, flowInLittleCapital_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
                .computeDoubleSize(6, flowInTotalCapital_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
                .computeDoubleSize(7, flowOutBigCapital_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
                .computeDoubleSize(8, flowOutMidCapital_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
                .computeDoubleSize(9, flowOutLittleCapital_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
                .computeDoubleSize(10, flowOutTotalCapital_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
                .computeInt64Size(11, volume_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
                .computeDoubleSize(12, amount_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
                .computeInt64Size(13, tickCount_);
      }
      // The unknown fields' bytes are counted too, matching unknownFields.writeTo at the end of
      // writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Two messages are equal when every field has the same presence and, where present, the same
     * value, and their unknown fields are equal. Objects that are not CapitalFlow go to the base
     * class comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof CapitalFlow)) {
        return super.equals(obj);
      }
      CapitalFlow other = (CapitalFlow) obj;

      boolean result = true;
      // The presence flags must match first. A field set to 0 is therefore not equal to the same
      // field left unset, even though both getters return 0.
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
      result = result && (hasFlowInBigCapital() == other.hasFlowInBigCapital());
      if (hasFlowInBigCapital()) {
        // Doubles are compared by bit pattern, not by ==. NaN equals NaN here, and 0.0 differs
        // from -0.0, which keeps equals consistent with hashCode.
        result = result && (Double.doubleToLongBits(getFlowInBigCapital())
                == Double.doubleToLongBits(other.getFlowInBigCapital()));
      }
      result = result && (hasFlowInMidCapital() == other.hasFlowInMidCapital());
      if (hasFlowInMidCapital()) {
        result = result && (Double.doubleToLongBits(getFlowInMidCapital())
                == Double.doubleToLongBits(other.getFlowInMidCapital()));
      }
      result = result && (hasFlowInLittleCapital() == other.hasFlowInLittleCapital());
      if (hasFlowInLittleCapital()) {
        result = result && (Double.doubleToLongBits(getFlowInLittleCapital())
                == Double.doubleToLongBits(other.getFlowInLittleCapital()));
      }
      result = result && (hasFlowInTotalCapital() == other.hasFlowInTotalCapital());
      if (hasFlowInTotalCapital()) {
        result = result && (Double.doubleToLongBits(getFlowInTotalCapital())
                == Double.doubleToLongBits(other.getFlowInTotalCapital()));
      }
      result = result && (hasFlowOutBigCapital() == other.hasFlowOutBigCapital());
      if (hasFlowOutBigCapital()) {
        result = result && (Double.doubleToLongBits(getFlowOutBigCapital())
                == Double.doubleToLongBits(other.getFlowOutBigCapital()));
      }
      result = result && (hasFlowOutMidCapital() == other.hasFlowOutMidCapital());
      if (hasFlowOutMidCapital()) {
        result = result && (Double.doubleToLongBits(getFlowOutMidCapital())
                == Double.doubleToLongBits(other.getFlowOutMidCapital()));
      }
      result = result && (hasFlowOutLittleCapital() == other.hasFlowOutLittleCapital());
      if (hasFlowOutLittleCapital()) {
        result = result && (Double.doubleToLongBits(getFlowOutLittleCapital())
                == Double.doubleToLongBits(other.getFlowOutLittleCapital()));
      }
      result = result && (hasFlowOutTotalCapital() == other.hasFlowOutTotalCapital());
      if (hasFlowOutTotalCapital()) {
        result = result && (Double.doubleToLongBits(getFlowOutTotalCapital())
                == Double.doubleToLongBits(other.getFlowOutTotalCapital()));
      }
      result = result && (hasVolume() == other.hasVolume());
      if (hasVolume()) {
        result = result && (getVolume()
                == other.getVolume());
      }
      result = result && (hasAmount() == other.hasAmount());
      if (hasAmount()) {
        result = result && (Double.doubleToLongBits(getAmount())
                == Double.doubleToLongBits(
                other.getAmount()));
      }
      result = result && (hasTickCount() == other.hasTickCount());
      if (hasTickCount()) {
        result = result && (getTickCount()
                == other.getTickCount());
      }
      // Unknown fields take part as well, so two messages with the same known fields but different
      // unrecognised data are not equal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Mixes the descriptor, then the number and value of each present field, then the unknown
     * fields, and caches the result in memoizedHashCode. Because 0 marks "not computed", a hash
     * that truly comes out as 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Starting from 41 and mixing in the descriptor separates this type's hashes from other
      // message types with the same values.
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasTradingDay()) {
        // The field number goes in before the value, so TradingDay = 5 and Time = 5 give different
        // hashes.
        hash = (37 * hash) + TRADINGDAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTradingDay());
      }
      if (hasTime()) {
        hash = (37 * hash) + TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTime());
      }
      if (hasFlowInBigCapital()) {
        hash = (37 * hash) + FLOWINBIGCAPITAL_FIELD_NUMBER;
        // Hashes the same bit pattern that equals compares, so equal messages always get equal
        // hashes, NaN included.
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowInBigCapital()));
      }
      if (hasFlowInMidCapital()) {
        hash = (37 * hash) + FLOWINMIDCAPITAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowInMidCapital()));
      }
      if (hasFlowInLittleCapital()) {
        hash = (37 * hash) + FLOWINLITTLECAPITAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowInLittleCapital()));
      }
      if (hasFlowInTotalCapital()) {
        hash = (37 * hash) + FLOWINTOTALCAPITAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowInTotalCapital()));
      }
      if (hasFlowOutBigCapital()) {
        hash = (37 * hash) + FLOWOUTBIGCAPITAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowOutBigCapital()));
      }
      if (hasFlowOutMidCapital()) {
        hash = (37 * hash) + FLOWOUTMIDCAPITAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowOutMidCapital()));
      }
      if (hasFlowOutLittleCapital()) {
        hash = (37 * hash) + FLOWOUTLITTLECAPITAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowOutLittleCapital()));
      }
      if (hasFlowOutTotalCapital()) {
        hash = (37 * hash) + FLOWOUTTOTALCAPITAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getFlowOutTotalCapital()));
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
      // Unknown fields are mixed in last, matching their part in equals.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload hands off to PARSER. The ByteString and byte[] forms report
     * malformed data as InvalidProtocolBufferException.
     */
    public static CapitalFlow parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CapitalFlow parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CapitalFlow parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CapitalFlow parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream forms go through parseWithIOException, which lets an underlying IOException from
     * the stream reach the caller unwrapped.
     */
    public static CapitalFlow parseFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static CapitalFlow parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can be stored back to back in one stream. Returns null if the stream is already at
     * its end before the prefix.
     */
    public static CapitalFlow parseDelimitedFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input);
    }
    public static CapitalFlow parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from an existing CodedInputStream until its end or current limit, without a length
     * prefix.
     */
    public static CapitalFlow parseFrom(
            CodedInputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static CapitalFlow parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the empty default instance, so toBuilder returns a fresh, empty Builder without
     * merging anything.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies only the fields present in prototype. Absent ones stay zero and unset in the new
     * builder.
     */
    public static Builder newBuilder(CapitalFlow prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance has nothing to copy, so it skips the merge. Any other message is copied
     * field by field through mergeFrom.
     */
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder tied to a parent builder, so that changes here reach the parent through
     * onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code quote.CapitalFlow}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            CapitalFlowOrBuilder {
      /**
       * Same descriptor as CapitalFlow.getDescriptor, reachable from the builder type.
       */
      public static final Descriptors.Descriptor
      getDescriptor() {
        return Capitalflow.descriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        // Binds accessors against Builder.class here, whereas the message's version binds against
        // CapitalFlow.Builder.class. Both resolve to the same builder class and share one table.
        return Capitalflow.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        CapitalFlow.class, Builder.class);
      }

      // Construct using CapitalFlow.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        // Registers the parent so that onChanged calls made by the setters are passed up to it.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every value to zero and clears its presence bit. super.clear also drops the
       * builder's unknown fields, so the builder ends up like a fresh one.
       */
      public Builder clear() {
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        flowInBigCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        flowInMidCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        flowInLittleCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        flowInTotalCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000020);
        flowOutBigCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000040);
        flowOutMidCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000080);
        flowOutLittleCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000100);
        flowOutTotalCapital_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000200);
        volume_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000400);
        amount_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000800);
        tickCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00001000);
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return Capitalflow.descriptor;
      }

      /**
       * The shared empty message, also used by mergeFrom to skip merging it.
       */
      public CapitalFlow getDefaultInstanceForType() {
        return CapitalFlow.getDefaultInstance();
      }

      /**
       * Builds and then checks isInitialized. For this type the message's isInitialized always
       * returns true, so this path returns the result and never throws.
       */
      public CapitalFlow build() {
        CapitalFlow result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value into the new message, whether or not its bit is set. Absent fields
       * carry zero anyway, because clear and the clear methods reset them. Presence bits are
       * copied one by one into a fresh mask. Only primitives are copied, so later setter calls on
       * this builder do not change a message already built.
       */
      public CapitalFlow buildPartial() {
        CapitalFlow result = new CapitalFlow(this);
        // The mask is read once into a local, and the result's mask is assembled separately and
        // assigned after all values are copied.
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
        result.flowInBigCapital_ = flowInBigCapital_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.flowInMidCapital_ = flowInMidCapital_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.flowInLittleCapital_ = flowInLittleCapital_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.flowInTotalCapital_ = flowInTotalCapital_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.flowOutBigCapital_ = flowOutBigCapital_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.flowOutMidCapital_ = flowOutMidCapital_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.flowOutLittleCapital_ = flowOutLittleCapital_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.flowOutTotalCapital_ = flowOutTotalCapital_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.volume_ = volume_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.tickCount_ = tickCount_;
        // Assigning the mask last means the result reports presence exactly as the builder did at
        // the moment of the call.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * The base clone copies the builder's state, so the copy and the original can then be
       * changed independently.
       */
      public Builder clone() {
        return (Builder) super.clone();
      }
      /**
       * Reflective setter, resolved through fieldAccessorTable by field descriptor. It narrows the
       * base return type to Builder so calls can be chained.
       */
      public Builder setField(
              Descriptors.FieldDescriptor field,
              Object value) {
        return (Builder) super.setField(field, value);
      }
      public Builder clearField(
              Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      /**
       * This message declares no oneof or repeated fields. The oneof and repeated methods exist to
       * satisfy the Message.Builder interface and only pass through to the base class.
       */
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
       * Takes the typed path for CapitalFlow, which reads presence bits directly. Any other
       * message type is merged by the base class through its descriptor.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof CapitalFlow) {
          return mergeFrom((CapitalFlow)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites only the fields present in other and leaves the rest of this builder alone. For
       * example, with builder Volume = 5 and other having Volume unset and Amount = 2.0, the
       * result has Volume 5 and Amount 2.0. The default instance returns early because it has no
       * fields set.
       */
      public Builder mergeFrom(CapitalFlow other) {
        if (other == CapitalFlow.getDefaultInstance()) return this;
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        if (other.hasFlowInBigCapital()) {
          setFlowInBigCapital(other.getFlowInBigCapital());
        }
        if (other.hasFlowInMidCapital()) {
          setFlowInMidCapital(other.getFlowInMidCapital());
        }
        if (other.hasFlowInLittleCapital()) {
          setFlowInLittleCapital(other.getFlowInLittleCapital());
        }
        if (other.hasFlowInTotalCapital()) {
          setFlowInTotalCapital(other.getFlowInTotalCapital());
        }
        if (other.hasFlowOutBigCapital()) {
          setFlowOutBigCapital(other.getFlowOutBigCapital());
        }
        if (other.hasFlowOutMidCapital()) {
          setFlowOutMidCapital(other.getFlowOutMidCapital());
        }
        if (other.hasFlowOutLittleCapital()) {
          setFlowOutLittleCapital(other.getFlowOutLittleCapital());
        }
        if (other.hasFlowOutTotalCapital()) {
          setFlowOutTotalCapital(other.getFlowOutTotalCapital());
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
        // Unknown fields from other are added to this builder's set, and onChanged then notifies
        // any parent builder once for the whole merge.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * No required fields exist, so a builder is always complete enough for build.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses the input into a separate message and then merges it in. If parsing fails, the
       * partial message taken from the exception is still merged in the finally block before the
       * exception propagates, so this builder keeps the fields read before the failure.
       * unwrapIOException rethrows the original IOException when the error came from the stream.
       */
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        CapitalFlow parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CapitalFlow) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's mask: bit (n - 1) marks field n as set.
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
        // Setting the bit makes the field present even when value is 0, so it will be written and
        // compared. onChanged tells any parent builder that this one changed.
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder clearTradingDay() {
        // Clearing the bit alone would leave the old value, and buildPartial copies values without
        // checking bits. Resetting to 0L keeps absent fields at zero in built messages.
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
        // Field 2 presence bit 0x2 together with the value; the last call before buildPartial
        // wins.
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

      private double flowInBigCapital_ ;
      /**
       * <code>optional double FlowInBigCapital = 3;</code>
       */
      public boolean hasFlowInBigCapital() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional double FlowInBigCapital = 3;</code>
       */
      public double getFlowInBigCapital() {
        return flowInBigCapital_;
      }
      /**
       * <code>optional double FlowInBigCapital = 3;</code>
       */
      public Builder setFlowInBigCapital(double value) {
        // Any double is stored as given, NaN and negative zero included. equals and hashCode later
        // compare their bit patterns.
        bitField0_ |= 0x00000004;
        flowInBigCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowInBigCapital = 3;</code>
       */
      public Builder clearFlowInBigCapital() {
        // Reset to 0D as well as unsetting bit 0x4, so a cleared field builds as zero.
        bitField0_ = (bitField0_ & ~0x00000004);
        flowInBigCapital_ = 0D;
        onChanged();
        return this;
      }

      private double flowInMidCapital_ ;
      /**
       * <code>optional double FlowInMidCapital = 4;</code>
       */
      public boolean hasFlowInMidCapital() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional double FlowInMidCapital = 4;</code>
       */
      public double getFlowInMidCapital() {
        return flowInMidCapital_;
      }
      /**
       * <code>optional double FlowInMidCapital = 4;</code>
       */
      public Builder setFlowInMidCapital(double value) {
        // Field 4 presence bit 0x8 together with the value.
        bitField0_ |= 0x00000008;
        flowInMidCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowInMidCapital = 4;</code>
       */
      public Builder clearFlowInMidCapital() {
        bitField0_ = (bitField0_ & ~0x00000008);
        flowInMidCapital_ = 0D;
        onChanged();
        return this;
      }

      private double flowInLittleCapital_ ;
      /**
       * <code>optional double FlowInLittleCapital = 5;</code>
       */
      public boolean hasFlowInLittleCapital() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional double FlowInLittleCapital = 5;</code>
       */
      public double getFlowInLittleCapital() {
        return flowInLittleCapital_;
      }
      /**
       * <code>optional double FlowInLittleCapital = 5;</code>
       */
      public Builder setFlowInLittleCapital(double value) {
        // Field 5 presence bit 0x10 together with the value.
        bitField0_ |= 0x00000010;
        flowInLittleCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowInLittleCapital = 5;</code>
       */
      public Builder clearFlowInLittleCapital() {
        bitField0_ = (bitField0_ & ~0x00000010);
        flowInLittleCapital_ = 0D;
        onChanged();
        return this;
      }

      private double flowInTotalCapital_ ;
      /**
       * <code>optional double FlowInTotalCapital = 6;</code>
       */
      public boolean hasFlowInTotalCapital() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional double FlowInTotalCapital = 6;</code>
       */
      public double getFlowInTotalCapital() {
        return flowInTotalCapital_;
      }
      /**
       * <code>optional double FlowInTotalCapital = 6;</code>
       */
      public Builder setFlowInTotalCapital(double value) {
        // Field 6 presence bit 0x20 together with the value.
        bitField0_ |= 0x00000020;
        flowInTotalCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowInTotalCapital = 6;</code>
       */
      public Builder clearFlowInTotalCapital() {
        bitField0_ = (bitField0_ & ~0x00000020);
        flowInTotalCapital_ = 0D;
        onChanged();
        return this;
      }

      private double flowOutBigCapital_ ;
      /**
       * <code>optional double FlowOutBigCapital = 7;</code>
       */
      public boolean hasFlowOutBigCapital() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional double FlowOutBigCapital = 7;</code>
       */
      public double getFlowOutBigCapital() {
        return flowOutBigCapital_;
      }
      /**
       * <code>optional double FlowOutBigCapital = 7;</code>
       */
      public Builder setFlowOutBigCapital(double value) {
        // Field 7 presence bit 0x40 together with the value.
        bitField0_ |= 0x00000040;
        flowOutBigCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowOutBigCapital = 7;</code>
       */
      public Builder clearFlowOutBigCapital() {
        bitField0_ = (bitField0_ & ~0x00000040);
        flowOutBigCapital_ = 0D;
        onChanged();
        return this;
      }

      private double flowOutMidCapital_ ;
      /**
       * <code>optional double FlowOutMidCapital = 8;</code>
       */
      public boolean hasFlowOutMidCapital() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional double FlowOutMidCapital = 8;</code>
       */
      public double getFlowOutMidCapital() {
        return flowOutMidCapital_;
      }
      /**
       * <code>optional double FlowOutMidCapital = 8;</code>
       */
      public Builder setFlowOutMidCapital(double value) {
        // Field 8 presence bit 0x80 together with the value.
        bitField0_ |= 0x00000080;
        flowOutMidCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowOutMidCapital = 8;</code>
       */
      public Builder clearFlowOutMidCapital() {
        bitField0_ = (bitField0_ & ~0x00000080);
        flowOutMidCapital_ = 0D;
        onChanged();
        return this;
      }

      private double flowOutLittleCapital_ ;
      /**
       * <code>optional double FlowOutLittleCapital = 9;</code>
       */
      public boolean hasFlowOutLittleCapital() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional double FlowOutLittleCapital = 9;</code>
       */
      public double getFlowOutLittleCapital() {
        return flowOutLittleCapital_;
      }
      /**
       * <code>optional double FlowOutLittleCapital = 9;</code>
       */
      public Builder setFlowOutLittleCapital(double value) {
        // Field 9 presence bit 0x100 together with the value.
        bitField0_ |= 0x00000100;
        flowOutLittleCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowOutLittleCapital = 9;</code>
       */
      public Builder clearFlowOutLittleCapital() {
        bitField0_ = (bitField0_ & ~0x00000100);
        flowOutLittleCapital_ = 0D;
        onChanged();
        return this;
      }

      private double flowOutTotalCapital_ ;
      /**
       * <code>optional double FlowOutTotalCapital = 10;</code>
       */
      public boolean hasFlowOutTotalCapital() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional double FlowOutTotalCapital = 10;</code>
       */
      public double getFlowOutTotalCapital() {
        return flowOutTotalCapital_;
      }
      /**
       * <code>optional double FlowOutTotalCapital = 10;</code>
       */
      public Builder setFlowOutTotalCapital(double value) {
        // Field 10 presence bit 0x200 together with the value.
        bitField0_ |= 0x00000200;
        flowOutTotalCapital_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FlowOutTotalCapital = 10;</code>
       */
      public Builder clearFlowOutTotalCapital() {
        bitField0_ = (bitField0_ & ~0x00000200);
        flowOutTotalCapital_ = 0D;
        onChanged();
        return this;
      }

      private long volume_ ;
      /**
       * <code>optional int64 Volume = 11;</code>
       */
      public boolean hasVolume() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional int64 Volume = 11;</code>
       */
      public long getVolume() {
        return volume_;
      }
      /**
       * <code>optional int64 Volume = 11;</code>
       */
      public Builder setVolume(long value) {
        // Any long is accepted. A negative value is still written as a 10-byte varint, since int64
        // does not use zigzag encoding.
        bitField0_ |= 0x00000400;
        volume_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 Volume = 11;</code>
       */
      public Builder clearVolume() {
        // Unsets 0x400 and resets the value, the same pattern as every other clear method.
        bitField0_ = (bitField0_ & ~0x00000400);
        volume_ = 0L;
        onChanged();
        return this;
      }

      private double amount_ ;
      /**
       * <code>optional double Amount = 12;</code>
       */
      public boolean hasAmount() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional double Amount = 12;</code>
       */
      public double getAmount() {
        return amount_;
      }
      /**
       * <code>optional double Amount = 12;</code>
       */
      public Builder setAmount(double value) {
        // Field 12 presence bit 0x800 together with the value.
        bitField0_ |= 0x00000800;
        amount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double Amount = 12;</code>
       */
      public Builder clearAmount() {
        bitField0_ = (bitField0_ & ~0x00000800);
        amount_ = 0D;
        onChanged();
        return this;
      }

      private long tickCount_ ;
      /**
       * <code>optional int64 TickCount = 13;</code>
       */
      public boolean hasTickCount() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>optional int64 TickCount = 13;</code>
       */
      public long getTickCount() {
        return tickCount_;
      }
      /**
       * <code>optional int64 TickCount = 13;</code>
       */
      public Builder setTickCount(long value) {
        // Field 13 presence bit 0x1000, the highest in the mask, together with the value.
        bitField0_ |= 0x00001000;
        tickCount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 TickCount = 13;</code>
       */
      public Builder clearTickCount() {
        // Unsets 0x1000 and resets the value so a later build shows the field as absent and zero.
        bitField0_ = (bitField0_ & ~0x00001000);
        tickCount_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Replaces the whole unknown-field set, narrowing the return type to Builder.
       */
      public final Builder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /**
       * Adds to the existing unknown-field set rather than replacing it. mergeFrom(CapitalFlow)
       * relies on this to carry over other's unrecognised data.
       */
      public final Builder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    /**
     * Fixed serialization version for the message class.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message, with all fields zero and no bits set. mergeFrom and toBuilder compare
     * against it by identity, so it must be the single instance that getDefaultInstance returns.
     */
    private static final CapitalFlow DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CapitalFlow();
    }

    /**
     * Returns the same object on every call. Its getters all return zero and its has methods all
     * return false.
     */
    public static CapitalFlow getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parser used by every static parse method. parsePartialFrom runs the stream constructor and
     * does no required-field check. The AbstractParser parseFrom methods call it and then check
     * isInitialized, which always passes for this type.
     */
    @Deprecated public static final Parser<CapitalFlow>
            PARSER = new AbstractParser<CapitalFlow>() {
      public CapitalFlow parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        // Exceptions thrown here already carry the partial message, set in the constructor's catch
        // blocks.
        return new CapitalFlow(input, extensionRegistry);
      }
    };

    /**
     * Same parser object as PARSER, returned without exposing the field itself.
     */
    public static Parser<CapitalFlow> parser() {
      return PARSER;
    }

    /**
     * Lets code that holds only a Message instance find the matching parser.
     */
    @Override
    public Parser<CapitalFlow> getParserForType() {
      return PARSER;
    }

    /**
     * Instance-level access to the shared empty message, as required by the message interfaces.
     */
    public CapitalFlow getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptor of the CapitalFlow message, assigned once in the static block below after the file
   * descriptor is built.
   */
  private static final Descriptors.Descriptor
          descriptor;
  /**
   * Maps the field names to reflective accessors. It is built in the static block and bound to
   * concrete classes lazily by ensureFieldAccessorsInitialized.
   */
  private static final
  GeneratedMessageV3.FieldAccessorTable
          fieldAccessorTable;

  /**
   * Returns the descriptor of the whole file that declares the message.
   */
  public static Descriptors.FileDescriptor
  getFileDescriptor() {
    return fileDescriptor;
  }
  // The name generated code of the files that import this one calls.
  public static Descriptors.FileDescriptor getDescriptor() {
    return getFileDescriptor();
  }
  /**
   * Not final because it is assigned inside the assigner callback during descriptor building, not
   * directly by the static block.
   */
  private static  Descriptors.FileDescriptor
          fileDescriptor;
  static {
    // The file's serialized descriptor, written as escaped string literals joined together. Its
    // field numbers and types must agree with the tags read in the parsing constructor and written
    // in writeTo, so it may only change together with that code.
    String[] descriptorData = {
            "\n\027quote/capitalflow.proto\022\005quote\"\300\002\n\013Ca" +
                    "pitalFlow\022\022\n\nTradingDay\030\001 \001(\003\022\014\n\004Time\030\002" +
                    " \001(\003\022\030\n\020FlowInBigCapital\030\003 \001(\001\022\030\n\020FlowIn" +
                    "MidCapital\030\004 \001(\001\022\033\n\023FlowInLittleCapital" +
                    "\030\005 \001(\001\022\032\n\022FlowInTotalCapital\030\006 \001(\001\022\031\n\021Fl" +
                    "owOutBigCapital\030\007 \001(\001\022\031\n\021FlowOutMidCapi" +
                    "tal\030\010 \001(\001\022\034\n\024FlowOutLittleCapital\030\t \001(\001\022" +
                    "\033\n\023FlowOutTotalCapital\030\n \001(\001\022\016\n\006Volume\030" +
                    "\013 \001(\003\022\016\n\006Amount\030\014 \001(\001\022\021\n\tTickCount\030\r \001(\003" +
                    "B&\n$com.lorneza.app.stock.protobuf.quote"
    };
    // Called back with the built file descriptor and stores it in fileDescriptor. It returns null
    // because this file registers no extensions.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
              public ExtensionRegistry assignDescriptors(
                      Descriptors.FileDescriptor root) {
                fileDescriptor = root;
                return null;
              }
            };
    // Builds the file descriptor from the serialized data. The empty array means the file depends
    // on no other descriptor files. It must run before the two assignments below, which read
    // fileDescriptor.
    Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[] {
                    }, assigner);
    // Takes the first message type declared in the file as the CapitalFlow descriptor.
    descriptor =
            getFileDescriptor().getMessageTypes().get(0);
    // The name order must follow the descriptor's field order, field 1 through 13. Each name is
    // resolved to get, has, set and clear methods on the message and builder classes, so renaming
    // any of those methods breaks reflective access.
    fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            descriptor,
            new String[] { "TradingDay", "Time", "FlowInBigCapital", "FlowInMidCapital", "FlowInLittleCapital", "FlowInTotalCapital", "FlowOutBigCapital", "FlowOutMidCapital", "FlowOutLittleCapital", "FlowOutTotalCapital", "Volume", "Amount", "TickCount", });
  }
}
