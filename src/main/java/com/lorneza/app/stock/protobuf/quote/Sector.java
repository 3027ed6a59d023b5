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
 * Holder for the quote.sector.proto file descriptor and its two message types, CustomSectorListMem
 * and SectorPoolMem. All descriptors and accessor tables are fixed in the static block below,
 * before any message class can use them.
 */
public final class Sector {
  private static final Descriptors.Descriptor
    internal_static_quote_CustomSectorListMem_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_quote_CustomSectorListMem_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_quote_SectorPoolMem_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_quote_SectorPoolMem_fieldAccessorTable;
  private static Descriptors.FileDescriptor
      descriptor;
  static {
      // Serialized descriptor of the proto file, split into string pieces. The message order and
      // field numbers inside it must match the indexes and tags used in this class.
      String[] descriptorData = {
        "\n\022quote/sector.proto\022\005quote\"=\n\023CustomSec" +
        "torListMem\022\022\n\nSectorCode\030\001 \001(\t\022\022\n\nSecto" +
        "rName\030\002 \001(\t\"\222\001\n\rSectorPoolMem\022\020\n\010InstruI" +
        "d\030\001 \001(\t\022\022\n\nExchangeId\030\002 \001(\t\022\020\n\010InstName\030" +
        "\003 \001(\t\022\022\n\nEnterPrice\030\004 \001(\001\022\021\n\tEnterTime\030" +
        "\005 \001(\003\022\020\n\010PreClose\030\006 \001(\001\022\020\n\010TradeDay\030\007 \001(" +
        "\tB&\n$com.lorneza.app.stock.protobuf.quote"
      };
      // The callback stores the built root into the static descriptor field. That must happen
      // before getDescriptor() is called just below, or it would return null. Returning null means
      // no extension registry is needed.
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
        @Override
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
      // This file depends on no other proto files, so the dependency array is empty.
      Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
       }, assigner);
    // Index 0 must be CustomSectorListMem, because it is the first message type in the descriptor
    // data.
    internal_static_quote_CustomSectorListMem_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_quote_CustomSectorListMem_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_quote_CustomSectorListMem_descriptor,
        new String[] { "SectorCode", "SectorName", });
    // Index 1 is SectorPoolMem, the second message in the descriptor data.
    internal_static_quote_SectorPoolMem_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_quote_SectorPoolMem_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_quote_SectorPoolMem_descriptor,
        new String[] { "InstruId", "ExchangeId", "InstName", "EnterPrice", "EnterTime", "PreClose", "TradeDay", });
  }

  /**
   * Returns null only if called before the static block finishes, which the block's own ordering
   * prevents.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }

  /**
   * <pre>
   * 板块
   * </pre>
   *
   * Protobuf type {@code quote.CustomSectorListMem}
   */
  public  static final class CustomSectorListMem extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:quote.CustomSectorListMem)
      CustomSectorListMemOrBuilder {
  /**
   * Zero is fixed so that serialized forms do not depend on a computed class hash.
   */
  private static final long serialVersionUID = 0L;
    // Use CustomSectorListMem.newBuilder() to construct.
    private CustomSectorListMem(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Used only for the default instance and for parsing. Strings start empty, and bitField0_ is
     * zero, so no field reports as present.
     */
    private CustomSectorListMem() {
      sectorCode_ = "";
      sectorName_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. It reads tags until end of input or an end-group tag, and keeps
     * unrecognised fields so that re-serializing preserves them.
     */
    private CustomSectorListMem(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Tag = field number << 3 | wire type, so 10 = field 1 length-delimited and 18 = field 2
          // length-delimited. A tag of 0 means the input is exhausted.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Placed before the numbered cases, but Java dispatches by value, so this runs only
            // for tags not listed. A false return means an end-group tag was reached, which stops
            // parsing.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Raw bytes are kept without UTF-8 validation. Decoding is deferred to
              // getSectorCode(). A repeated tag simply overwrites the earlier value.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              sectorCode_ = bs;
              break;
            }
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              sectorName_ = bs;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partially filled message travels with the exception, so callers can recover whatever
        // was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped, so parse callers only ever see
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so an unfinished message still carries the unknown
        // fields collected so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Sector.internal_static_quote_CustomSectorListMem_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Sector.internal_static_quote_CustomSectorListMem_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CustomSectorListMem.class, CustomSectorListMem.Builder.class);
    }

    /**
     * Presence bits: 0x1 is SectorCode and 0x2 is SectorName. A field counts as set only if its
     * bit is on, even if its value equals the default.
     */
    private int bitField0_;
    public static final int SECTORCODE_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString and is swapped lazily between the two. It is volatile
     * so that a cached conversion made by one thread is visible to others.
     */
    private volatile Object sectorCode_;
    /**
     * <pre>
     *板块ID
     * </pre>
     *
     * <code>optional string SectorCode = 1;</code>
     * @return Whether the sectorCode field is set.
     */
    public boolean hasSectorCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     *板块ID
     * </pre>
     *
     * <code>optional string SectorCode = 1;</code>
     * @return The sectorCode.
     */
    public String getSectorCode() {
      // Returns "" when the field is unset, because the constructor starts it as "".
      Object ref = sectorCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes
        // therefore stay as raw bytes and serialize back unchanged, while each call here
        // re-decodes them with replacement characters.
        if (bs.isValidUtf8()) {
          sectorCode_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *板块ID
     * </pre>
     *
     * <code>optional string SectorCode = 1;</code>
     * @return The bytes for sectorCode.
     */
    public ByteString
        getSectorCodeBytes() {
      Object ref = sectorCode_;
      if (ref instanceof String) {
        // Encodes once and caches the bytes, so repeated serialization avoids re-encoding. The
        // String form is dropped until getSectorCode() decodes it again.
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sectorCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SECTORNAME_FIELD_NUMBER = 2;
    /**
     * Same String/ByteString dual storage as sectorCode_, with presence bit 0x2.
     */
    private volatile Object sectorName_;
    /**
     * <pre>
     *板块名称
     * </pre>
     *
     * <code>optional string SectorName = 2;</code>
     * @return Whether the sectorName field is set.
     */
    public boolean hasSectorName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *板块名称
     * </pre>
     *
     * <code>optional string SectorName = 2;</code>
     * @return The sectorName.
     */
    public String getSectorName() {
      Object ref = sectorName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        // Cached only when valid UTF-8, for the same round-trip reason as getSectorCode().
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sectorName_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *板块名称
     * </pre>
     *
     * <code>optional string SectorName = 2;</code>
     * @return The bytes for sectorName.
     */
    public ByteString
        getSectorNameBytes() {
      Object ref = sectorName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sectorName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * -1 means not yet computed, 1 means initialized, 0 means not. This message has no required
     * fields, so the result is always true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Only fields whose presence bit is set are written. A field explicitly set to "" is still
      // emitted, while an unset field is omitted.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        GeneratedMessageV3.writeString(output, 1, sectorCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        GeneratedMessageV3.writeString(output, 2, sectorName_);
      }
      // Unknown fields are written after the known ones, so data from newer senders survives a
      // round trip.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 marks the size as not yet computed. The cache is safe because a built message's fields
      // do not change.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Must test the same presence bits as writeTo, or the computed size would disagree with the
      // bytes actually written.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += GeneratedMessageV3.computeStringSize(1, sectorCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += GeneratedMessageV3.computeStringSize(2, sectorName_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof CustomSectorListMem)) {
        // A different message type falls back to the base comparison rather than returning false
        // outright.
        return super.equals(obj);
      }
      CustomSectorListMem other = (CustomSectorListMem) obj;

      // A set field never equals an unset one, even when both read as "".
      if (hasSectorCode() != other.hasSectorCode()) return false;
      if (hasSectorCode()) {
        if (!getSectorCode()
            .equals(other.getSectorCode())) return false;
      }
      if (hasSectorName() != other.hasSectorName()) return false;
      if (hasSectorName()) {
        if (!getSectorName()
            .equals(other.getSectorName())) return false;
      }
      // Unknown fields take part in equality, so messages with the same known fields but different
      // extra data differ.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not cached. A message whose hash really computes to 0 is simply recomputed on
      // every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing in the descriptor keeps equal field values in different message types from hashing
      // the same.
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasSectorCode()) {
        // The field number is mixed in before the value, so the same string in SectorCode or in
        // SectorName yields different hashes.
        hash = (37 * hash) + SECTORCODE_FIELD_NUMBER;
        hash = (53 * hash) + getSectorCode().hashCode();
      }
      if (hasSectorName()) {
        hash = (37 * hash) + SECTORNAME_FIELD_NUMBER;
        hash = (53 * hash) + getSectorName().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static CustomSectorListMem parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CustomSectorListMem parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CustomSectorListMem parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CustomSectorListMem parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CustomSectorListMem parseFrom(InputStream input)
        throws IOException {
      // The InputStream and CodedInputStream variants report stream errors as IOException, not as
      // InvalidProtocolBufferException.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static CustomSectorListMem parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * share one stream.
     */
    public static CustomSectorListMem parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static CustomSectorListMem parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static CustomSectorListMem parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static CustomSectorListMem parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Builders start from the shared default instance, which never carries presence bits.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CustomSectorListMem prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge. Any other instance is copied field by field through
      // mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * <pre>
     * 板块
     * </pre>
     *
     * Protobuf type {@code quote.CustomSectorListMem}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:quote.CustomSectorListMem)
        CustomSectorListMemOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Sector.internal_static_quote_CustomSectorListMem_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Sector.internal_static_quote_CustomSectorListMem_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                CustomSectorListMem.class, Builder.class);
      }

      // Construct using com.lorneza.app.stock.protobuf.quote.Sector.CustomSectorListMem.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Has no effect here, since neither message has nested message fields needing child
       * builders.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every field to "" and clears its presence bit, so a later build reports nothing as
       * set.
       */
      @Override
      public Builder clear() {
        super.clear();
        sectorCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        sectorName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Sector.internal_static_quote_CustomSectorListMem_descriptor;
      }

      @Override
      public CustomSectorListMem getDefaultInstanceForType() {
        return CustomSectorListMem.getDefaultInstance();
      }

      @Override
      public CustomSectorListMem build() {
        // The check can never fail here, because isInitialized() is always true. It is kept for
        // the common Builder contract.
        CustomSectorListMem result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied even when unset, but presence is carried only through the bits, so unset
       * fields read as defaults yet are not serialized.
       */
      @Override
      public CustomSectorListMem buildPartial() {
        CustomSectorListMem result = new CustomSectorListMem(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.sectorCode_ = sectorCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.sectorName_ = sectorName_;
        // The bit copy must happen after the field copies. The new message's bits come only from
        // what the builder had marked as set.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Same-type input takes the typed merge. Any other Message is merged reflectively by
        // descriptor.
        if (other instanceof CustomSectorListMem) {
          return mergeFrom((CustomSectorListMem)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(CustomSectorListMem other) {
        // Merging the default instance is a no-op, since it has no set fields and no unknown
        // fields.
        if (other == CustomSectorListMem.getDefaultInstance()) return this;
        if (other.hasSectorCode()) {
          bitField0_ |= 0x00000001;
          // Takes the raw stored object, String or ByteString, without decoding, and overwrites
          // any value already in this builder.
          sectorCode_ = other.sectorCode_;
          onChanged();
        }
        if (other.hasSectorName()) {
          bitField0_ |= 0x00000002;
          sectorName_ = other.sectorName_;
          onChanged();
        }
        // Unknown fields are combined with the builder's existing ones rather than replacing them.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * On a parse failure, whatever was read is still merged into this builder before the
       * exception is rethrown. A failed parse can therefore leave the builder partly updated.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        CustomSectorListMem parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CustomSectorListMem) e.getUnfinishedMessage();
          // Turns the wrapper back into the original IOException when the failure came from the
          // stream itself.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder-side presence bits, with the same layout as the message: 0x1 is SectorCode and 0x2
       * is SectorName.
       */
      private int bitField0_;

      private Object sectorCode_ = "";
      /**
       * <pre>
       *板块ID
       * </pre>
       *
       * <code>optional string SectorCode = 1;</code>
       * @return Whether the sectorCode field is set.
       */
      public boolean hasSectorCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <pre>
       *板块ID
       * </pre>
       *
       * <code>optional string SectorCode = 1;</code>
       * @return The sectorCode.
       */
      public String getSectorCode() {
        Object ref = sectorCode_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          // Same rule as the message getter: invalid UTF-8 stays stored as raw bytes.
          if (bs.isValidUtf8()) {
            sectorCode_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       *板块ID
       * </pre>
       *
       * <code>optional string SectorCode = 1;</code>
       * @return The bytes for sectorCode.
       */
      public ByteString
          getSectorCodeBytes() {
        Object ref = sectorCode_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          sectorCode_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       *板块ID
       * </pre>
       *
       * <code>optional string SectorCode = 1;</code>
       * @param value The sectorCode to set.
       * @return This builder for chaining.
       */
      public Builder setSectorCode(
          String value) {
        // Null is rejected. Use clearSectorCode() to unset the field.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        sectorCode_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *板块ID
       * </pre>
       *
       * <code>optional string SectorCode = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSectorCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Restores "" from the default instance, so the field reads as empty and is no longer
        // present.
        sectorCode_ = getDefaultInstance().getSectorCode();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *板块ID
       * </pre>
       *
       * <code>optional string SectorCode = 1;</code>
       * @param value The bytes for sectorCode to set.
       * @return This builder for chaining.
       */
      public Builder setSectorCodeBytes(
          ByteString value) {
        // Stores the bytes without UTF-8 validation. They are checked only when read back as a
        // String.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        sectorCode_ = value;
        onChanged();
        return this;
      }

      private Object sectorName_ = "";
      /**
       * <pre>
       *板块名称
       * </pre>
       *
       * <code>optional string SectorName = 2;</code>
       * @return Whether the sectorName field is set.
       */
      public boolean hasSectorName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <pre>
       *板块名称
       * </pre>
       *
       * <code>optional string SectorName = 2;</code>
       * @return The sectorName.
       */
      public String getSectorName() {
        Object ref = sectorName_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            sectorName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       *板块名称
       * </pre>
       *
       * <code>optional string SectorName = 2;</code>
       * @return The bytes for sectorName.
       */
      public ByteString
          getSectorNameBytes() {
        Object ref = sectorName_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          sectorName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       *板块名称
       * </pre>
       *
       * <code>optional string SectorName = 2;</code>
       * @param value The sectorName to set.
       * @return This builder for chaining.
       */
      public Builder setSectorName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        sectorName_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *板块名称
       * </pre>
       *
       * <code>optional string SectorName = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearSectorName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        sectorName_ = getDefaultInstance().getSectorName();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *板块名称
       * </pre>
       *
       * <code>optional string SectorName = 2;</code>
       * @param value The bytes for sectorName to set.
       * @return This builder for chaining.
       */
      public Builder setSectorNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        sectorName_ = value;
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:quote.CustomSectorListMem)
    }

    // @@protoc_insertion_point(class_scope:quote.CustomSectorListMem)
    private static final CustomSectorListMem DEFAULT_INSTANCE;
    static {
      // Built with the no-argument constructor, so every field is "" or zero and no presence bit
      // is set.
      DEFAULT_INSTANCE = new CustomSectorListMem();
    }

    public static CustomSectorListMem getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse path goes through this parser, which delegates to the parsing constructor.
     * Prefer parser() over reading the field directly.
     */
    @Deprecated public static final Parser<CustomSectorListMem>
        PARSER = new AbstractParser<CustomSectorListMem>() {
      @Override
      public CustomSectorListMem parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new CustomSectorListMem(input, extensionRegistry);
      }
    };

    public static Parser<CustomSectorListMem> parser() {
      return PARSER;
    }

    @Override
    public Parser<CustomSectorListMem> getParserForType() {
      return PARSER;
    }

    @Override
    public CustomSectorListMem getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by CustomSectorListMem and its Builder, so callers can accept either
   * one.
   */
  public interface CustomSectorListMemOrBuilder extends
      // @@protoc_insertion_point(interface_extends:quote.CustomSectorListMem)
      MessageOrBuilder {

    /**
     * <pre>
     *板块ID
     * </pre>
     *
     * <code>optional string SectorCode = 1;</code>
     * @return Whether the sectorCode field is set.
     */
    boolean hasSectorCode();
    /**
     * <pre>
     *板块ID
     * </pre>
     *
     * <code>optional string SectorCode = 1;</code>
     * @return The sectorCode.
     */
    String getSectorCode();
    /**
     * <pre>
     *板块ID
     * </pre>
     *
     * <code>optional string SectorCode = 1;</code>
     * @return The bytes for sectorCode.
     */
    ByteString
        getSectorCodeBytes();

    /**
     * <pre>
     *板块名称
     * </pre>
     *
     * <code>optional string SectorName = 2;</code>
     * @return Whether the sectorName field is set.
     */
    boolean hasSectorName();
    /**
     * <pre>
     *板块名称
     * </pre>
     *
     * <code>optional string SectorName = 2;</code>
     * @return The sectorName.
     */
    String getSectorName();
    /**
     * <pre>
     *板块名称
     * </pre>
     *
     * <code>optional string SectorName = 2;</code>
     * @return The bytes for sectorName.
     */
    ByteString
        getSectorNameBytes();
  }
  /**
   * Protobuf type {@code quote.SectorPoolMem}
   */
  public  static final class SectorPoolMem extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:quote.SectorPoolMem)
      SectorPoolMemOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use SectorPoolMem.newBuilder() to construct.
    private SectorPoolMem(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Default state: strings "", numbers 0, all seven presence bits clear.
     */
    private SectorPoolMem() {
      instruId_ = "";
      exchangeId_ = "";
      instName_ = "";
      enterPrice_ = 0D;
      enterTime_ = 0L;
      preClose_ = 0D;
      tradeDay_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor for SectorPoolMem. Unknown tags are kept, and a repeated tag overwrites
     * the earlier value.
     */
    private SectorPoolMem(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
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
            // Tag 10 is field 1, InstruId, length-delimited. It is stored as raw bytes and decoded
            // lazily by getInstruId().
            case 10: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              instruId_ = bs;
              break;
            }
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              exchangeId_ = bs;
              break;
            }
            case 26: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              instName_ = bs;
              break;
            }
            // 33 = 4 << 3 | 1: field 4 with wire type 1, a fixed 8-byte little-endian double.
            case 33: {
              bitField0_ |= 0x00000008;
              enterPrice_ = input.readDouble();
              break;
            }
            // 40 = 5 << 3 | 0: field 5 as a varint. A negative int64 always takes 10 bytes on the
            // wire.
            case 40: {
              bitField0_ |= 0x00000010;
              enterTime_ = input.readInt64();
              break;
            }
            // 49 = 6 << 3 | 1: field 6 as a fixed 8-byte double.
            case 49: {
              bitField0_ |= 0x00000020;
              preClose_ = input.readDouble();
              break;
            }
            // 58 = 7 << 3 | 2: field 7, TradeDay, length-delimited.
            case 58: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000040;
              tradeDay_ = bs;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message, with whatever fields were read so far, is attached for recovery.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs even when parsing fails, so a partial message still has its unknown fields.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Sector.internal_static_quote_SectorPoolMem_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Sector.internal_static_quote_SectorPoolMem_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SectorPoolMem.class, SectorPoolMem.Builder.class);
    }

    /**
     * Presence bits 0x1 to 0x40 map to fields 1 to 7 in order, for example 0x8 is EnterPrice and
     * 0x40 is TradeDay.
     */
    private int bitField0_;
    public static final int INSTRUID_FIELD_NUMBER = 1;
    /**
     * String or ByteString, swapped lazily. It is volatile so that cached conversions are visible
     * across threads.
     */
    private volatile Object instruId_;
    /**
     * <pre>
     *品种ID
     * </pre>
     *
     * <code>optional string InstruId = 1;</code>
     * @return Whether the instruId field is set.
     */
    public boolean hasInstruId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     *品种ID
     * </pre>
     *
     * <code>optional string InstruId = 1;</code>
     * @return The instruId.
     */
    public String getInstruId() {
      Object ref = instruId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // Caches the String only for valid UTF-8. Invalid bytes are kept so they serialize back
        // unchanged.
        if (bs.isValidUtf8()) {
          instruId_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *品种ID
     * </pre>
     *
     * <code>optional string InstruId = 1;</code>
     * @return The bytes for instruId.
     */
    public ByteString
        getInstruIdBytes() {
      Object ref = instruId_;
      if (ref instanceof String) {
        // Caches the encoded bytes for later serialization.
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        instruId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int EXCHANGEID_FIELD_NUMBER = 2;
    private volatile Object exchangeId_;
    /**
     * <pre>
     *交易所ID
     * </pre>
     *
     * <code>optional string ExchangeId = 2;</code>
     * @return Whether the exchangeId field is set.
     */
    public boolean hasExchangeId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *交易所ID
     * </pre>
     *
     * <code>optional string ExchangeId = 2;</code>
     * @return The exchangeId.
     */
    public String getExchangeId() {
      Object ref = exchangeId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          exchangeId_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *交易所ID
     * </pre>
     *
     * <code>optional string ExchangeId = 2;</code>
     * @return The bytes for exchangeId.
     */
    public ByteString
        getExchangeIdBytes() {
      Object ref = exchangeId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        exchangeId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int INSTNAME_FIELD_NUMBER = 3;
    private volatile Object instName_;
    /**
     * <pre>
     *品种名称
     * </pre>
     *
     * <code>optional string InstName = 3;</code>
     * @return Whether the instName field is set.
     */
    public boolean hasInstName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     *品种名称
     * </pre>
     *
     * <code>optional string InstName = 3;</code>
     * @return The instName.
     */
    public String getInstName() {
      Object ref = instName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          instName_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *品种名称
     * </pre>
     *
     * <code>optional string InstName = 3;</code>
     * @return The bytes for instName.
     */
    public ByteString
        getInstNameBytes() {
      Object ref = instName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        instName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ENTERPRICE_FIELD_NUMBER = 4;
    /**
     * A plain double with no lazy form. An unset value reads as 0.0, so use hasEnterPrice() to
     * tell an explicit 0 from absent.
     */
    private double enterPrice_;
    /**
     * <pre>
     *纳入价
     * </pre>
     *
     * <code>optional double EnterPrice = 4;</code>
     * @return Whether the enterPrice field is set.
     */
    public boolean hasEnterPrice() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     *纳入价
     * </pre>
     *
     * <code>optional double EnterPrice = 4;</code>
     * @return The enterPrice.
     */
    public double getEnterPrice() {
      return enterPrice_;
    }

    public static final int ENTERTIME_FIELD_NUMBER = 5;
    /**
     * Reads 0 when unset. Only hasEnterTime() distinguishes that from a real 0.
     */
    private long enterTime_;
    /**
     * <pre>
     *纳入时间
     * </pre>
     *
     * <code>optional int64 EnterTime = 5;</code>
     * @return Whether the enterTime field is set.
     */
    public boolean hasEnterTime() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     *纳入时间
     * </pre>
     *
     * <code>optional int64 EnterTime = 5;</code>
     * @return The enterTime.
     */
    public long getEnterTime() {
      return enterTime_;
    }

    public static final int PRECLOSE_FIELD_NUMBER = 6;
    /**
     * Reads 0.0 when unset, so check hasPreClose() before treating 0 as a real value.
     */
    private double preClose_;
    /**
     * <pre>
     *昨收
     * </pre>
     *
     * <code>optional double PreClose = 6;</code>
     * @return Whether the preClose field is set.
     */
    public boolean hasPreClose() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     *昨收
     * </pre>
     *
     * <code>optional double PreClose = 6;</code>
     * @return The preClose.
     */
    public double getPreClose() {
      return preClose_;
    }

    public static final int TRADEDAY_FIELD_NUMBER = 7;
    /**
     * Same lazy String/ByteString storage as the other string fields, with presence bit 0x40.
     */
    private volatile Object tradeDay_;
    /**
     * <pre>
     *交易日ID
     * </pre>
     *
     * <code>optional string TradeDay = 7;</code>
     * @return Whether the tradeDay field is set.
     */
    public boolean hasTradeDay() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <pre>
     *交易日ID
     * </pre>
     *
     * <code>optional string TradeDay = 7;</code>
     * @return The tradeDay.
     */
    public String getTradeDay() {
      Object ref = tradeDay_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          tradeDay_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *交易日ID
     * </pre>
     *
     * <code>optional string TradeDay = 7;</code>
     * @return The bytes for tradeDay.
     */
    public ByteString
        getTradeDayBytes() {
      Object ref = tradeDay_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        tradeDay_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Always resolves to true, because no field is required.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are written in field-number order, and only when their presence bit is set.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        GeneratedMessageV3.writeString(output, 1, instruId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        GeneratedMessageV3.writeString(output, 2, exchangeId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        GeneratedMessageV3.writeString(output, 3, instName_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Always 9 bytes: a 1-byte tag plus 8 bytes of value, whatever the number.
        output.writeDouble(4, enterPrice_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Varint length depends on the value. For example, 0 takes 1 byte after the tag, and any
        // negative value takes 10.
        output.writeInt64(5, enterTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, preClose_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        GeneratedMessageV3.writeString(output, 7, tradeDay_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Must test exactly the same bits as writeTo, or the memoized size would not match the
      // written output.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += GeneratedMessageV3.computeStringSize(1, instruId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += GeneratedMessageV3.computeStringSize(2, exchangeId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += GeneratedMessageV3.computeStringSize(3, instName_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // computeDoubleSize is always 9 for field numbers up to 15.
        size += CodedOutputStream
          .computeDoubleSize(4, enterPrice_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeInt64Size(5, enterTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeDoubleSize(6, preClose_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += GeneratedMessageV3.computeStringSize(7, tradeDay_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof SectorPoolMem)) {
        return super.equals(obj);
      }
      SectorPoolMem other = (SectorPoolMem) obj;

      if (hasInstruId() != other.hasInstruId()) return false;
      if (hasInstruId()) {
        if (!getInstruId()
            .equals(other.getInstruId())) return false;
      }
      if (hasExchangeId() != other.hasExchangeId()) return false;
      if (hasExchangeId()) {
        if (!getExchangeId()
            .equals(other.getExchangeId())) return false;
      }
      if (hasInstName() != other.hasInstName()) return false;
      if (hasInstName()) {
        if (!getInstName()
            .equals(other.getInstName())) return false;
      }
      // Doubles are compared by their bit patterns. NaN therefore equals NaN, while 0.0 and -0.0
      // are unequal, which keeps equals consistent with hashCode.
      if (hasEnterPrice() != other.hasEnterPrice()) return false;
      if (hasEnterPrice()) {
        if (Double.doubleToLongBits(getEnterPrice())
            != Double.doubleToLongBits(
                other.getEnterPrice())) return false;
      }
      // int64 values compare directly, since they are exact.
      if (hasEnterTime() != other.hasEnterTime()) return false;
      if (hasEnterTime()) {
        if (getEnterTime()
            != other.getEnterTime()) return false;
      }
      if (hasPreClose() != other.hasPreClose()) return false;
      if (hasPreClose()) {
        if (Double.doubleToLongBits(getPreClose())
            != Double.doubleToLongBits(
                other.getPreClose())) return false;
      }
      if (hasTradeDay() != other.hasTradeDay()) return false;
      if (hasTradeDay()) {
        if (!getTradeDay()
            .equals(other.getTradeDay())) return false;
      }
      // Messages with differing unknown fields are unequal, even if every known field matches.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed. A hash that really computes to 0 is recalculated each time.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasInstruId()) {
        hash = (37 * hash) + INSTRUID_FIELD_NUMBER;
        hash = (53 * hash) + getInstruId().hashCode();
      }
      if (hasExchangeId()) {
        hash = (37 * hash) + EXCHANGEID_FIELD_NUMBER;
        hash = (53 * hash) + getExchangeId().hashCode();
      }
      if (hasInstName()) {
        hash = (37 * hash) + INSTNAME_FIELD_NUMBER;
        hash = (53 * hash) + getInstName().hashCode();
      }
      if (hasEnterPrice()) {
        hash = (37 * hash) + ENTERPRICE_FIELD_NUMBER;
        // The bit pattern is hashed, matching the bitwise comparison in equals. 0.0 and -0.0
        // therefore hash differently.
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getEnterPrice()));
      }
      if (hasEnterTime()) {
        hash = (37 * hash) + ENTERTIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getEnterTime());
      }
      if (hasPreClose()) {
        hash = (37 * hash) + PRECLOSE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getPreClose()));
      }
      if (hasTradeDay()) {
        hash = (37 * hash) + TRADEDAY_FIELD_NUMBER;
        hash = (53 * hash) + getTradeDay().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static SectorPoolMem parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SectorPoolMem parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SectorPoolMem parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SectorPoolMem parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SectorPoolMem parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SectorPoolMem parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes.
     */
    public static SectorPoolMem parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static SectorPoolMem parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static SectorPoolMem parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SectorPoolMem parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SectorPoolMem prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance gets a fresh builder. Any other instance is copied through mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code quote.SectorPoolMem}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:quote.SectorPoolMem)
        SectorPoolMemOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Sector.internal_static_quote_SectorPoolMem_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Sector.internal_static_quote_SectorPoolMem_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                SectorPoolMem.class, Builder.class);
      }

      // Construct using com.lorneza.app.stock.protobuf.quote.Sector.SectorPoolMem.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets all seven fields to their defaults and clears every presence bit.
       */
      @Override
      public Builder clear() {
        super.clear();
        instruId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        exchangeId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        instName_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        enterPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        enterTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        preClose_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000020);
        tradeDay_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Sector.internal_static_quote_SectorPoolMem_descriptor;
      }

      @Override
      public SectorPoolMem getDefaultInstanceForType() {
        return SectorPoolMem.getDefaultInstance();
      }

      @Override
      public SectorPoolMem build() {
        SectorPoolMem result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all values but sets only the presence bits the builder had. Unset numbers carry
       * over as 0 without being marked.
       */
      @Override
      public SectorPoolMem buildPartial() {
        SectorPoolMem result = new SectorPoolMem(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.instruId_ = instruId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.exchangeId_ = exchangeId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.instName_ = instName_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.enterPrice_ = enterPrice_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.enterTime_ = enterTime_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.preClose_ = preClose_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.tradeDay_ = tradeDay_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof SectorPoolMem) {
          return mergeFrom((SectorPoolMem)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Only fields set on other overwrite this builder. Unset fields leave existing values alone.
       */
      public Builder mergeFrom(SectorPoolMem other) {
        if (other == SectorPoolMem.getDefaultInstance()) return this;
        if (other.hasInstruId()) {
          bitField0_ |= 0x00000001;
          // The raw stored object is shared as-is, whether String or ByteString.
          instruId_ = other.instruId_;
          onChanged();
        }
        if (other.hasExchangeId()) {
          bitField0_ |= 0x00000002;
          exchangeId_ = other.exchangeId_;
          onChanged();
        }
        if (other.hasInstName()) {
          bitField0_ |= 0x00000004;
          instName_ = other.instName_;
          onChanged();
        }
        if (other.hasEnterPrice()) {
          // Goes through the setter, which sets presence bit 0x8 and notifies any parent builder.
          setEnterPrice(other.getEnterPrice());
        }
        if (other.hasEnterTime()) {
          setEnterTime(other.getEnterTime());
        }
        if (other.hasPreClose()) {
          setPreClose(other.getPreClose());
        }
        if (other.hasTradeDay()) {
          bitField0_ |= 0x00000040;
          tradeDay_ = other.tradeDay_;
          onChanged();
        }
        // Unknown fields are merged into the builder's existing set rather than replacing it.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * On failure, the partially parsed message is merged first, then the original error is
       * rethrown.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SectorPoolMem parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SectorPoolMem) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private Object instruId_ = "";
      /**
       * <pre>
       *品种ID
       * </pre>
       *
       * <code>optional string InstruId = 1;</code>
       * @return Whether the instruId field is set.
       */
      public boolean hasInstruId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <pre>
       *品种ID
       * </pre>
       *
       * <code>optional string InstruId = 1;</code>
       * @return The instruId.
       */
      public String getInstruId() {
        Object ref = instruId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            instruId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       *品种ID
       * </pre>
       *
       * <code>optional string InstruId = 1;</code>
       * @return The bytes for instruId.
       */
      public ByteString
          getInstruIdBytes() {
        Object ref = instruId_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          instruId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       *品种ID
       * </pre>
       *
       * <code>optional string InstruId = 1;</code>
       * @param value The instruId to set.
       * @return This builder for chaining.
       */
      public Builder setInstruId(
          String value) {
        // Null is rejected. Call clearInstruId() to unset the field.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        instruId_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *品种ID
       * </pre>
       *
       * <code>optional string InstruId = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearInstruId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Takes "" from the default instance and clears presence, so the field is omitted on
        // write.
        instruId_ = getDefaultInstance().getInstruId();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *品种ID
       * </pre>
       *
       * <code>optional string InstruId = 1;</code>
       * @param value The bytes for instruId to set.
       * @return This builder for chaining.
       */
      public Builder setInstruIdBytes(
          ByteString value) {
        // Stores the bytes without UTF-8 validation. Invalid sequences show up only when read back
        // as a String.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        instruId_ = value;
        onChanged();
        return this;
      }

      private Object exchangeId_ = "";
      /**
       * <pre>
       *交易所ID
       * </pre>
       *
       * <code>optional string ExchangeId = 2;</code>
       * @return Whether the exchangeId field is set.
       */
      public boolean hasExchangeId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <pre>
       *交易所ID
       * </pre>
       *
       * <code>optional string ExchangeId = 2;</code>
       * @return The exchangeId.
       */
      public String getExchangeId() {
        Object ref = exchangeId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            exchangeId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       *交易所ID
       * </pre>
       *
       * <code>optional string ExchangeId = 2;</code>
       * @return The bytes for exchangeId.
       */
      public ByteString
          getExchangeIdBytes() {
        Object ref = exchangeId_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          exchangeId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       *交易所ID
       * </pre>
       *
       * <code>optional string ExchangeId = 2;</code>
       * @param value The exchangeId to set.
       * @return This builder for chaining.
       */
      public Builder setExchangeId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        exchangeId_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *交易所ID
       * </pre>
       *
       * <code>optional string ExchangeId = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearExchangeId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        exchangeId_ = getDefaultInstance().getExchangeId();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *交易所ID
       * </pre>
       *
       * <code>optional string ExchangeId = 2;</code>
       * @param value The bytes for exchangeId to set.
       * @return This builder for chaining.
       */
      public Builder setExchangeIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        exchangeId_ = value;
        onChanged();
        return this;
      }

      private Object instName_ = "";
      /**
       * <pre>
       *品种名称
       * </pre>
       *
       * <code>optional string InstName = 3;</code>
       * @return Whether the instName field is set.
       */
      public boolean hasInstName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <pre>
       *品种名称
       * </pre>
       *
       * <code>optional string InstName = 3;</code>
       * @return The instName.
       */
      public String getInstName() {
        Object ref = instName_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            instName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       *品种名称
       * </pre>
       *
       * <code>optional string InstName = 3;</code>
       * @return The bytes for instName.
       */
      public ByteString
          getInstNameBytes() {
        Object ref = instName_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          instName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       *品种名称
       * </pre>
       *
       * <code>optional string InstName = 3;</code>
       * @param value The instName to set.
       * @return This builder for chaining.
       */
      public Builder setInstName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        instName_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *品种名称
       * </pre>
       *
       * <code>optional string InstName = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearInstName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        instName_ = getDefaultInstance().getInstName();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *品种名称
       * </pre>
       *
       * <code>optional string InstName = 3;</code>
       * @param value The bytes for instName to set.
       * @return This builder for chaining.
       */
      public Builder setInstNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        instName_ = value;
        onChanged();
        return this;
      }

      private double enterPrice_ ;
      /**
       * <pre>
       *纳入价
       * </pre>
       *
       * <code>optional double EnterPrice = 4;</code>
       * @return Whether the enterPrice field is set.
       */
      public boolean hasEnterPrice() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <pre>
       *纳入价
       * </pre>
       *
       * <code>optional double EnterPrice = 4;</code>
       * @return The enterPrice.
       */
      public double getEnterPrice() {
        return enterPrice_;
      }
      /**
       * <pre>
       *纳入价
       * </pre>
       *
       * <code>optional double EnterPrice = 4;</code>
       * @param value The enterPrice to set.
       * @return This builder for chaining.
       */
      public Builder setEnterPrice(double value) {
        // Any double is accepted, including NaN and infinities, and the field is marked present
        // even for 0.0.
        bitField0_ |= 0x00000008;
        enterPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *纳入价
       * </pre>
       *
       * <code>optional double EnterPrice = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearEnterPrice() {
        // Clearing resets the value to 0.0 and removes presence, so the field is no longer
        // written.
        bitField0_ = (bitField0_ & ~0x00000008);
        enterPrice_ = 0D;
        onChanged();
        return this;
      }

      private long enterTime_ ;
      /**
       * <pre>
       *纳入时间
       * </pre>
       *
       * <code>optional int64 EnterTime = 5;</code>
       * @return Whether the enterTime field is set.
       */
      public boolean hasEnterTime() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <pre>
       *纳入时间
       * </pre>
       *
       * <code>optional int64 EnterTime = 5;</code>
       * @return The enterTime.
       */
      public long getEnterTime() {
        return enterTime_;
      }
      /**
       * <pre>
       *纳入时间
       * </pre>
       *
       * <code>optional int64 EnterTime = 5;</code>
       * @param value The enterTime to set.
       * @return This builder for chaining.
       */
      public Builder setEnterTime(long value) {
        // Any long is accepted. Negative values cost 10 bytes on the wire.
        bitField0_ |= 0x00000010;
        enterTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *纳入时间
       * </pre>
       *
       * <code>optional int64 EnterTime = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearEnterTime() {
        bitField0_ = (bitField0_ & ~0x00000010);
        enterTime_ = 0L;
        onChanged();
        return this;
      }

      private double preClose_ ;
      /**
       * <pre>
       *昨收
       * </pre>
       *
       * <code>optional double PreClose = 6;</code>
       * @return Whether the preClose field is set.
       */
      public boolean hasPreClose() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <pre>
       *昨收
       * </pre>
       *
       * <code>optional double PreClose = 6;</code>
       * @return The preClose.
       */
      public double getPreClose() {
        return preClose_;
      }
      /**
       * <pre>
       *昨收
       * </pre>
       *
       * <code>optional double PreClose = 6;</code>
       * @param value The preClose to set.
       * @return This builder for chaining.
       */
      public Builder setPreClose(double value) {
        // Marks presence even for 0.0, so an explicit zero is still serialized.
        bitField0_ |= 0x00000020;
        preClose_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *昨收
       * </pre>
       *
       * <code>optional double PreClose = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearPreClose() {
        bitField0_ = (bitField0_ & ~0x00000020);
        preClose_ = 0D;
        onChanged();
        return this;
      }

      private Object tradeDay_ = "";
      /**
       * <pre>
       *交易日ID
       * </pre>
       *
       * <code>optional string TradeDay = 7;</code>
       * @return Whether the tradeDay field is set.
       */
      public boolean hasTradeDay() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <pre>
       *交易日ID
       * </pre>
       *
       * <code>optional string TradeDay = 7;</code>
       * @return The tradeDay.
       */
      public String getTradeDay() {
        Object ref = tradeDay_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            tradeDay_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       *交易日ID
       * </pre>
       *
       * <code>optional string TradeDay = 7;</code>
       * @return The bytes for tradeDay.
       */
      public ByteString
          getTradeDayBytes() {
        Object ref = tradeDay_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          tradeDay_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       *交易日ID
       * </pre>
       *
       * <code>optional string TradeDay = 7;</code>
       * @param value The tradeDay to set.
       * @return This builder for chaining.
       */
      public Builder setTradeDay(
          String value) {
        // Null is rejected. Use clearTradeDay() to unset the field.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        tradeDay_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *交易日ID
       * </pre>
       *
       * <code>optional string TradeDay = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearTradeDay() {
        bitField0_ = (bitField0_ & ~0x00000040);
        tradeDay_ = getDefaultInstance().getTradeDay();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *交易日ID
       * </pre>
       *
       * <code>optional string TradeDay = 7;</code>
       * @param value The bytes for tradeDay to set.
       * @return This builder for chaining.
       */
      public Builder setTradeDayBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        tradeDay_ = value;
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:quote.SectorPoolMem)
    }

    // @@protoc_insertion_point(class_scope:quote.SectorPoolMem)
    private static final SectorPoolMem DEFAULT_INSTANCE;
    static {
      // All defaults and no presence bits. Shared by every newBuilder() call.
      DEFAULT_INSTANCE = new SectorPoolMem();
    }

    public static SectorPoolMem getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * All parse entry points route here, and parsePartialFrom does no required-field check.
     */
    @Deprecated public static final Parser<SectorPoolMem>
        PARSER = new AbstractParser<SectorPoolMem>() {
      @Override
      public SectorPoolMem parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SectorPoolMem(input, extensionRegistry);
      }
    };

    public static Parser<SectorPoolMem> parser() {
      return PARSER;
    }

    @Override
    public Parser<SectorPoolMem> getParserForType() {
      return PARSER;
    }

    @Override
    public SectorPoolMem getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by SectorPoolMem and its Builder.
   */
  public interface SectorPoolMemOrBuilder extends
      // @@protoc_insertion_point(interface_extends:quote.SectorPoolMem)
      MessageOrBuilder {

    /**
     * <pre>
     *品种ID
     * </pre>
     *
     * <code>optional string InstruId = 1;</code>
     * @return Whether the instruId field is set.
     */
    boolean hasInstruId();
    /**
     * <pre>
     *品种ID
     * </pre>
     *
     * <code>optional string InstruId = 1;</code>
     * @return The instruId.
     */
    String getInstruId();
    /**
     * <pre>
     *品种ID
     * </pre>
     *
     * <code>optional string InstruId = 1;</code>
     * @return The bytes for instruId.
     */
    ByteString
        getInstruIdBytes();

    /**
     * <pre>
     *交易所ID
     * </pre>
     *
     * <code>optional string ExchangeId = 2;</code>
     * @return Whether the exchangeId field is set.
     */
    boolean hasExchangeId();
    /**
     * <pre>
     *交易所ID
     * </pre>
     *
     * <code>optional string ExchangeId = 2;</code>
     * @return The exchangeId.
     */
    String getExchangeId();
    /**
     * <pre>
     *交易所ID
     * </pre>
     *
     * <code>optional string ExchangeId = 2;</code>
     * @return The bytes for exchangeId.
     */
    ByteString
        getExchangeIdBytes();

    /**
     * <pre>
     *品种名称
     * </pre>
     *
     * <code>optional string InstName = 3;</code>
     * @return Whether the instName field is set.
     */
    boolean hasInstName();
    /**
     * <pre>
     *品种名称
     * </pre>
     *
     * <code>optional string InstName = 3;</code>
     * @return The instName.
     */
    String getInstName();
    /**
     * <pre>
     *品种名称
     * </pre>
     *
     * <code>optional string InstName = 3;</code>
     * @return The bytes for instName.
     */
    ByteString
        getInstNameBytes();

    /**
     * <pre>
     *纳入价
     * </pre>
     *
     * <code>optional double EnterPrice = 4;</code>
     * @return Whether the enterPrice field is set.
     */
    boolean hasEnterPrice();
    /**
     * <pre>
     *纳入价
     * </pre>
     *
     * <code>optional double EnterPrice = 4;</code>
     * @return The enterPrice.
     */
    double getEnterPrice();

    /**
     * <pre>
     *纳入时间
     * </pre>
     *
     * <code>optional int64 EnterTime = 5;</code>
     * @return Whether the enterTime field is set.
     */
    boolean hasEnterTime();
    /**
     * <pre>
     *纳入时间
     * </pre>
     *
     * <code>optional int64 EnterTime = 5;</code>
     * @return The enterTime.
     */
    long getEnterTime();

    /**
     * <pre>
     *昨收
     * </pre>
     *
     * <code>optional double PreClose = 6;</code>
     * @return Whether the preClose field is set.
     */
    boolean hasPreClose();
    /**
     * <pre>
     *昨收
     * </pre>
     *
     * <code>optional double PreClose = 6;</code>
     * @return The preClose.
     */
    double getPreClose();

    /**
     * <pre>
     *交易日ID
     * </pre>
     *
     * <code>optional string TradeDay = 7;</code>
     * @return Whether the tradeDay field is set.
     */
    boolean hasTradeDay();
    /**
     * <pre>
     *交易日ID
     * </pre>
     *
     * <code>optional string TradeDay = 7;</code>
     * @return The tradeDay.
     */
    String getTradeDay();
    /**
     * <pre>
     *交易日ID
     * </pre>
     *
     * <code>optional string TradeDay = 7;</code>
     * @return The bytes for tradeDay.
     */
    ByteString
        getTradeDayBytes();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
