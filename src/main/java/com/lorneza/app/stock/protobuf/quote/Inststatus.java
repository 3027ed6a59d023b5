/*
 * Defines a protocol buffers message with one required enum field holding an instrument trading
 * status. It also defines the enum of 21 status numbers and the descriptors the protobuf runtime
 * uses to reflect over both. A static block builds the file descriptor from serialized descriptor
 * data, then reads the message descriptor and field accessor table from it, so every getDescriptor
 * call depends on that block having run. Parsing goes from PARSER into a private stream
 * constructor that fills statusType_ and a presence bit; the Builder sets the same pair and
 * buildPartial copies them into a message. Writing, sizing, equality and hashing all check the
 * presence bit before using the stored number.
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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Outer holder for the file-level descriptor state that the nested enum and message share.
 */
public final class Inststatus {

    /**
     * Descriptor of the InstStatus message, taken as message type 0 of the file descriptor;
     * assigned once in the static block.
     */
    private static final Descriptors.Descriptor instStatusDescriptor;
    /**
     * Reflection accessor table for InstStatus, built from the field name list and bound to the
     * InstStatus and Builder classes on first use by ensureFieldAccessorsInitialized.
     */
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    /**
     * Protobuf enum {@code quote.TypeInstStatus}
     */
    public enum TypeInstStatus implements ProtocolMessageEnum {
        /**
         * <code>TypeInst_Trade_Invalid = 1;</code>
         */
        TypeInst_Trade_Invalid(1),
        /**
         * <code>TypeInst_Trade_Start = 2;</code>
         */
        TypeInst_Trade_Start(2),
        /**
         * <code>TypeInst_Trade_Ing = 3;</code>
         */
        TypeInst_Trade_Ing(3),
        /**
         * <code>TypeInst_Trade_Close = 4;</code>
         */
        TypeInst_Trade_Close(4),
        /**
         * <code>TypeInst_Trade_Rest = 5;</code>
         */
        TypeInst_Trade_Rest(5),
        /**
         * <code>TypeInst_Trade_Halted = 6;</code>
         */
        TypeInst_Trade_Halted(6),
        /**
         * <code>TypeInst_Trade_OpenAuction = 7;</code>
         */
        TypeInst_Trade_OpenAuction(7),
        /**
         * <code>TypeInst_Trade_VolatilityAuction = 8;</code>
         */
        TypeInst_Trade_VolatilityAuction(8),
        /**
         * <code>TypeInst_Trade_IntradayAuction = 9;</code>
         */
        TypeInst_Trade_IntradayAuction(9),
        /**
         * <code>TypeInst_Trade_ClosingAuction = 10;</code>
         */
        TypeInst_Trade_ClosingAuction(10),
        /**
         * <code>TypeInst_Trade_NoActiveSession = 11;</code>
         */
        TypeInst_Trade_NoActiveSession(11),
        /**
         * <code>TypeInst_Trade_PreMarket = 12;</code>
         */
        TypeInst_Trade_PreMarket(12),
        /**
         * <code>TypeInst_Trade_PostMarket = 13;</code>
         */
        TypeInst_Trade_PostMarket(13),
        /**
         * <code>TypeInst_Trade_IntradayClose = 14;</code>
         */
        TypeInst_Trade_IntradayClose(14),
        /**
         * <code>TypeInst_Trade_QuotationOnly = 15;</code>
         */
        TypeInst_Trade_QuotationOnly(15),
        /**
         * <code>TypeInst_Trade_Halted_OneHour = 16;</code>
         */
        TypeInst_Trade_Halted_OneHour(16),
        /**
         * <code>TypeInst_Trade_Halted_OneDay = 17;</code>
         */
        TypeInst_Trade_Halted_OneDay(17),
        /**
         * <code>TypeInst_Trade_Halted_Continuity = 18;</code>
         */
        TypeInst_Trade_Halted_Continuity(18),
        /**
         * <code>TypeInst_Trade_Halted_Middle = 19;</code>
         */
        TypeInst_Trade_Halted_Middle(19),
        /**
         * <code>TypeInst_Trade_Halted_HalfDay = 20;</code>
         */
        TypeInst_Trade_Halted_HalfDay(20),
        /**
         * <code>TypeInst_Trade_Pause = 21;</code>
         */
        TypeInst_Trade_Pause(21),
        /**
         * Numbers run from 1 to 21 with no gaps and there is no entry for 0, so the message and
         * builder use 1 (TypeInst_Trade_Invalid) as the stored default.
         */
        ;

        /**
         * <code>TypeInst_Trade_Invalid = 1;</code>
         */
        public static final int TypeInst_Trade_Invalid_VALUE = 1;
        /**
         * <code>TypeInst_Trade_Start = 2;</code>
         */
        public static final int TypeInst_Trade_Start_VALUE = 2;
        /**
         * <code>TypeInst_Trade_Ing = 3;</code>
         */
        public static final int TypeInst_Trade_Ing_VALUE = 3;
        /**
         * <code>TypeInst_Trade_Close = 4;</code>
         */
        public static final int TypeInst_Trade_Close_VALUE = 4;
        /**
         * <code>TypeInst_Trade_Rest = 5;</code>
         */
        public static final int TypeInst_Trade_Rest_VALUE = 5;
        /**
         * <code>TypeInst_Trade_Halted = 6;</code>
         */
        public static final int TypeInst_Trade_Halted_VALUE = 6;
        /**
         * <code>TypeInst_Trade_OpenAuction = 7;</code>
         */
        public static final int TypeInst_Trade_OpenAuction_VALUE = 7;
        /**
         * <code>TypeInst_Trade_VolatilityAuction = 8;</code>
         */
        public static final int TypeInst_Trade_VolatilityAuction_VALUE = 8;
        /**
         * <code>TypeInst_Trade_IntradayAuction = 9;</code>
         */
        public static final int TypeInst_Trade_IntradayAuction_VALUE = 9;
        /**
         * <code>TypeInst_Trade_ClosingAuction = 10;</code>
         */
        public static final int TypeInst_Trade_ClosingAuction_VALUE = 10;
        /**
         * <code>TypeInst_Trade_NoActiveSession = 11;</code>
         */
        public static final int TypeInst_Trade_NoActiveSession_VALUE = 11;
        /**
         * <code>TypeInst_Trade_PreMarket = 12;</code>
         */
        public static final int TypeInst_Trade_PreMarket_VALUE = 12;
        /**
         * <code>TypeInst_Trade_PostMarket = 13;</code>
         */
        public static final int TypeInst_Trade_PostMarket_VALUE = 13;
        /**
         * <code>TypeInst_Trade_IntradayClose = 14;</code>
         */
        public static final int TypeInst_Trade_IntradayClose_VALUE = 14;
        /**
         * <code>TypeInst_Trade_QuotationOnly = 15;</code>
         */
        public static final int TypeInst_Trade_QuotationOnly_VALUE = 15;
        /**
         * <code>TypeInst_Trade_Halted_OneHour = 16;</code>
         */
        public static final int TypeInst_Trade_Halted_OneHour_VALUE = 16;
        /**
         * <code>TypeInst_Trade_Halted_OneDay = 17;</code>
         */
        public static final int TypeInst_Trade_Halted_OneDay_VALUE = 17;
        /**
         * <code>TypeInst_Trade_Halted_Continuity = 18;</code>
         */
        public static final int TypeInst_Trade_Halted_Continuity_VALUE = 18;
        /**
         * <code>TypeInst_Trade_Halted_Middle = 19;</code>
         */
        public static final int TypeInst_Trade_Halted_Middle_VALUE = 19;
        /**
         * <code>TypeInst_Trade_Halted_HalfDay = 20;</code>
         */
        public static final int TypeInst_Trade_Halted_HalfDay_VALUE = 20;
        /**
         * <code>TypeInst_Trade_Pause = 21;</code>
         */
        public static final int TypeInst_Trade_Pause_VALUE = 21;


        /**
         * Returns the wire number given at construction, not the ordinal; ordinals start at 0, so
         * TypeInst_Trade_Start has ordinal 1 but number 2.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static TypeInstStatus valueOf(int value) {
            // Delegates to forNumber, so numbers outside 1 to 21 also give null here.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static TypeInstStatus forNumber(int value) {
            // Maps a wire number to its constant with a switch, so any number outside 1 to 21,
            // such as 0 or 22, falls to the default branch.
            switch (value) {
                case 1:
                    return TypeInst_Trade_Invalid;
                case 2:
                    return TypeInst_Trade_Start;
                case 3:
                    return TypeInst_Trade_Ing;
                case 4:
                    return TypeInst_Trade_Close;
                case 5:
                    return TypeInst_Trade_Rest;
                case 6:
                    return TypeInst_Trade_Halted;
                case 7:
                    return TypeInst_Trade_OpenAuction;
                case 8:
                    return TypeInst_Trade_VolatilityAuction;
                case 9:
                    return TypeInst_Trade_IntradayAuction;
                case 10:
                    return TypeInst_Trade_ClosingAuction;
                case 11:
                    return TypeInst_Trade_NoActiveSession;
                case 12:
                    return TypeInst_Trade_PreMarket;
                case 13:
                    return TypeInst_Trade_PostMarket;
                case 14:
                    return TypeInst_Trade_IntradayClose;
                case 15:
                    return TypeInst_Trade_QuotationOnly;
                case 16:
                    return TypeInst_Trade_Halted_OneHour;
                case 17:
                    return TypeInst_Trade_Halted_OneDay;
                case 18:
                    return TypeInst_Trade_Halted_Continuity;
                case 19:
                    return TypeInst_Trade_Halted_Middle;
                case 20:
                    return TypeInst_Trade_Halted_HalfDay;
                case 21:
                    return TypeInst_Trade_Pause;
                default:
                    // Returns null instead of throwing; the parse constructor relies on this to
                    // route unrecognized numbers into unknown fields, and the getters rely on it
                    // to substitute TypeInst_Trade_Invalid.
                    return null;
            }
        }

        /**
         * Lets the protobuf runtime resolve enum numbers for this type through the same lookup
         * that forNumber uses.
         */
        public static Internal.EnumLiteMap<TypeInstStatus>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                TypeInstStatus> internalValueMap =
                new Internal.EnumLiteMap<TypeInstStatus>() {
                    // Answers null for the same numbers forNumber rejects.
                    public TypeInstStatus findValueByNumber(int number) {
                        return TypeInstStatus.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Looks up the descriptor value by ordinal, which is correct only while the
            // declaration order of the constants matches the order of values in the enum
            // descriptor.
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // The enum is enum type 0 of the file descriptor; calling Inststatus.getFileDescriptor
            // forces Inststatus to initialize first, so the descriptor is built before this
            // lookup.
            return Inststatus.getFileDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached copy of values(), so valueOf(descriptor) does not allocate a new array on each
         * call.
         */
        private static final TypeInstStatus[] VALUES = values();

        public static TypeInstStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors of any other enum type, because their index would
            // otherwise pick an unrelated constant from VALUES.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // The descriptor index is the value's position in the enum descriptor, so this relies
            // on the same ordering match as getValueDescriptor.
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number of the constant, which is independent of its ordinal.
         */
        private final int value;

        private TypeInstStatus(int value) {
            this.value = value;
        }
    }

    static {
        // Field names in field order; the accessor table uses them to locate the message and
        // builder accessor methods by name.
        String[] fieldNames = {
                "StatusType",
        };
        // Serialized file descriptor in string form, which the runtime parses back into descriptor
        // objects; it must stay consistent with the enum constants and field numbers above.
        String[] descriptorData = {
                "\n\026quote/inststatus.proto\022\005quote\"7\n\nInstSt"
                + "atus\022)\n\nStatusType\030\001 \002(\0162\025.quote.TypeIns"
                + "tStatus*\250\005\n\016TypeInstStatus\022\032\n\026TypeInst_T"
                + "rade_Invalid\020\001\022\030\n\024TypeInst_Trade_Start\020\002"
                + "\022\026\n\022TypeInst_Trade_Ing\020\003\022\030\n\024TypeInst_Trad"
                + "e_Close\020\004\022\027\n\023TypeInst_Trade_Rest\020\005\022\031\n\025Ty"
                + "peInst_Trade_Halted\020\006\022\036\n\032TypeInst_Trade_"
                + "OpenAuction\020\007\022$\n TypeInst_Trade_Volatilit"
                + "yAuction\020\010\022\"\n\036TypeInst_Trade_IntradayAuct"
                + "ion\020\t\022!\n\035TypeInst_Trade_ClosingAuction\020\n\022"
                + "\"\n\036TypeInst_Trade_NoActiveSession\020\013\022\034\n\030T"
                + "ypeInst_Trade_PreMarket\020\014\022\035\n\031TypeInst_Tr"
                + "ade_PostMarket\020\r\022 \n\034TypeInst_Trade_Intrad"
                + "ayClose\020\016\022 \n\034TypeInst_Trade_QuotationOnl"
                + "y\020\017\022!\n\035TypeInst_Trade_Halted_OneHour\020\020\022 "
                + "\n\034TypeInst_Trade_Halted_OneDay\020\021\022$\n TypeI"
                + "nst_Trade_Halted_Continuity\020\022\022 \n\034TypeInst"
                + "_Trade_Halted_Middle\020\023\022!\n\035TypeInst_Trade_"
                + "Halted_HalfDay\020\024\022\030\n\024TypeInst_Trade_Pause"
                + "\020\025B&\n$com.lorneza.app.stock.protobuf.quote"
        };
        // Callback the runtime calls with the built descriptor; it stores the descriptor in
        // fileDescriptor and returns null, so no extension registry is handed back.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                fileDescriptor = root;
                return null;
            }
        };
        // Builds the file descriptor with an empty dependency array, then calls the assigner,
        // which sets fileDescriptor.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData, new Descriptors.FileDescriptor[]{},
                assigner);
        // Must follow the build call, since fileDescriptor stays null until the assigner has run.
        instStatusDescriptor = getFileDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(instStatusDescriptor,
                fieldNames);
    }
    /**
     * Declared after the static block that writes it, but it has no initializer, so the value the
     * assigner stored during class initialization is not reset.
     */
    private static Descriptors.FileDescriptor fileDescriptor;
    /**
     * Shared entry point for the enum's and the message's descriptor lookups.
     */
    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
    // The name generated code of the files that import this one calls.
    public static Descriptors.FileDescriptor getDescriptor() {
        return getFileDescriptor();
    }
    /**
     * Read-only view implemented by both InstStatus and its Builder, so callers can inspect either
     * one through the same interface.
     */
    public interface InstStatusOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>required .quote.TypeInstStatus StatusType = 1;</code>
         * @return Whether the statusType field is set.
         */
        boolean hasStatusType();
        /**
         * <code>required .quote.TypeInstStatus StatusType = 1;</code>
         * @return The statusType.
         */
        TypeInstStatus getStatusType();
    }
    /**
     * Protobuf type {@code quote.InstStatus}
     */
    public  static final class InstStatus extends
            GeneratedMessageV3 implements
            InstStatusOrBuilder {

        private static final long serialVersionUID = 0L;
        // Use InstStatus.newBuilder() to construct.
        private InstStatus(GeneratedMessageV3.Builder<?> builder) {
            // The superclass takes what it needs from the builder; buildPartial sets statusType_
            // and bitField0_ on the result after this returns.
            super(builder);
        }
        private InstStatus() {
            // Stores the default number 1 with the presence bit left clear; both the default
            // instance and the parse constructor start from this state.
            statusType_ = 1;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Returns the fields that parsing did not recognize, including StatusType numbers that
            // forNumber rejected.
            return unknownFields;
        }
        private InstStatus(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from the defaults, so if the input lacks field 1, statusType_ stays 1 and
            // hasStatusType stays false.
            this();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop through case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 = 8.
                        case 8: {
                            int rawValue = input.readEnum();

                            TypeInstStatus value = TypeInstStatus.forNumber(rawValue);
                            // An unrecognized number such as 22 is kept as unknown varint field 1,
                            // so writeTo still emits it; the presence bit stays clear and
                            // hasStatusType reports false.
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                // If field 1 appears more than once, each valid occurrence
                                // overwrites the previous one, so the last value wins.
                                bitField0_ |= 0x00000001;
                                statusType_ = rawValue;
                            }
                            break;
                        }
                        default: {
                            // Any other field is stored in unknownFields and written back by
                            // writeTo after the known field.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly parsed message, so Builder.mergeFrom can recover the fields
                // read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps plain I/O failures in the protobuf exception type, again carrying the
                // partial message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even an unfinished message carries the
                // unknown fields read so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return instStatusDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the accessor table to the concrete classes on first reflective access and
            // returns it.
            return fieldAccessorTable.ensureFieldAccessorsInitialized(
                    InstStatus.class, Builder.class);
        }

        /**
         * Bit 0 records whether StatusType was explicitly set or parsed; it is independent of the
         * stored number.
         */
        private int bitField0_;
        public static final int STATUSTYPE_FIELD_NUMBER = 1;
        /**
         * Raw wire number; the parse constructor and setStatusType only store numbers that
         * forNumber accepts, while unset messages keep the default 1.
         */
        private int statusType_;
        /**
         * <code>required .quote.TypeInstStatus StatusType = 1;</code>
         * @return Whether the statusType field is set.
         */
        @Override public boolean hasStatusType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required .quote.TypeInstStatus StatusType = 1;</code>
         * @return The statusType.
         */
        @Override public TypeInstStatus getStatusType() {
            // When statusType_ is not mapped by forNumber, TypeInst_Trade_Invalid is returned; an
            // unset field also yields TypeInst_Trade_Invalid, because its stored default is 1.
            TypeInstStatus result = TypeInstStatus.forNumber(statusType_);
            return result == null ? TypeInstStatus.TypeInst_Trade_Invalid : result;
        }

        /**
         * Cache of the required-field check: -1 not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // StatusType is required, so a message without it reports false here and Builder.build
            // throws for it.
            if (!hasStatusType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // An unset field writes nothing at all, not its default number.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, statusType_);
            }
            // Unknown fields go after the known field, which keeps unrecognized enum numbers in
            // the output.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; the cached size is reused on later calls.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // One tag byte plus the varint of the number; for number 21 this is 1 + 1 = 2
                // bytes.
                size += CodedOutputStream
                        .computeEnumSize(1, statusType_);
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
            // Objects of other types are handed to the superclass comparison.
            if (!(obj instanceof InstStatus)) {
                return super.equals(obj);
            }
            InstStatus other = (InstStatus) obj;

            // Presence must match; when both are unset, the stored numbers are not compared.
            if (hasStatusType() != other.hasStatusType()) return false;
            if (hasStatusType()) {
                if (statusType_ != other.statusType_) return false;
            }
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // 0 marks a hash not yet computed, so a hash that happens to come out as 0 is
            // recomputed on every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // Mixing in the descriptor's hash lets messages of different types with the same field
            // values hash differently.
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasStatusType()) {
                hash = (37 * hash) + STATUSTYPE_FIELD_NUMBER;
                // Uses the raw number, matching equals, which also compares statusType_ directly.
                hash = (53 * hash) + statusType_;
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each parseFrom overload delegates to PARSER, whose parseFrom checks required fields, so
         * input without StatusType raises InvalidProtocolBufferException.
         */
        public static InstStatus parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static InstStatus parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static InstStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static InstStatus parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * parseWithIOException lets an underlying IOException from the stream reach the caller
         * unwrapped.
         */
        public static InstStatus parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static InstStatus parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Delimited form reads a varint length prefix first, then parses exactly that many bytes,
         * so several messages can share one stream.
         */
        public static InstStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static InstStatus parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static InstStatus parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static InstStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            // Starts from the default instance, which toBuilder turns into a fresh, empty Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(InstStatus prototype) {
            // Copies only the fields that prototype has set, plus its unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so it skips the merge; any other message
            // is copied through mergeFrom.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // A builder with a parent notifies that parent when it changes.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code quote.InstStatus}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                InstStatusOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return instStatusDescriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return fieldAccessorTable.ensureFieldAccessorsInitialized(
                        InstStatus.class, Builder.class);
            }

            // Construct using com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus.newBuilder()
            private Builder() {
                // Builder created through newBuilder or toBuilder.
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
            @Override
            public Builder clear() {
                // Restores the same state as the message constructor: number 1 with the presence
                // bit cleared.
                super.clear();
                statusType_ = 1;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return instStatusDescriptor;
            }

            @Override
            public InstStatus getDefaultInstanceForType() {
                return InstStatus.getDefaultInstance();
            }

            @Override
            public InstStatus build() {
                // buildPartial never checks required fields; this wrapper throws if StatusType is
                // unset.
                InstStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public InstStatus buildPartial() {
                InstStatus result = new InstStatus(this);
                // Only the presence bit is translated; statusType_ is copied regardless, so an
                // unset field carries the default 1 into the message.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.statusType_ = statusType_;
                result.bitField0_ = to_bitField0_;
                // Lets the superclass know a message has been built from this builder.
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
                // Messages of other types are merged field by field through the superclass's
                // descriptor-based path.
                if (other instanceof InstStatus) {
                    return mergeFrom((InstStatus)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(InstStatus other) {
                // An identity check against the default instance skips the merge, since that
                // instance has no fields set.
                if (other == InstStatus.getDefaultInstance()) return this;
                if (other.hasStatusType()) {
                    // Copies through getStatusType, which sets the presence bit here; a set field
                    // in other always holds a number forNumber accepts.
                    setStatusType(other.getStatusType());
                }
                // Unknown fields of other are merged into this builder's set rather than replacing
                // it.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Same required-field rule as the message, but not cached, because the builder
                // keeps changing.
                if (!hasStatusType()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                InstStatus parsedMessage = null;
                try {
                    // parsePartialFrom skips the required-field check; build enforces it later.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On failure, the partial message is recovered so that the finally block
                    // merges it before the exception propagates.
                    parsedMessage = (InstStatus) e.getUnfinishedMessage();
                    // unwrapIOException returns the original IOException when the parse failure
                    // wrapped one.
                    throw e.unwrapIOException();
                } finally {
                    // Merges whatever was parsed, so the builder keeps fields read before an
                    // error.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            /**
             * Starts at 1, matching the message's default number.
             */
            private int statusType_ = 1;
            /**
             * <code>required .quote.TypeInstStatus StatusType = 1;</code>
             * @return Whether the statusType field is set.
             */
            @Override public boolean hasStatusType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required .quote.TypeInstStatus StatusType = 1;</code>
             * @return The statusType.
             */
            @Override
            public TypeInstStatus getStatusType() {
                TypeInstStatus result = TypeInstStatus.forNumber(statusType_);
                // Falls back to TypeInst_Trade_Invalid under the same rule as the message getter.
                return result == null ? TypeInstStatus.TypeInst_Trade_Invalid : result;
            }
            /**
             * <code>required .quote.TypeInstStatus StatusType = 1;</code>
             * @param value The statusType to set.
             * @return This builder for chaining.
             */
            public Builder setStatusType(TypeInstStatus value) {
                // A null value is rejected with NullPointerException before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                // Stores the wire number, not the enum constant, matching the message's
                // representation.
                statusType_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>required .quote.TypeInstStatus StatusType = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearStatusType() {
                // Clearing resets both the presence bit and the number, so the result is
                // indistinguishable from a builder that was never set.
                bitField0_ = (bitField0_ & ~0x00000001);
                statusType_ = 1;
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
        }

        private static final InstStatus DEFAULT_INSTANCE;
        static {
            // Built once with the presence bit clear; it serves as the prototype for newBuilder
            // and as the identity checked in mergeFrom.
            DEFAULT_INSTANCE = new InstStatus();
        }

        public static InstStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parse creates a new message through the stream constructor.
         */
        @Deprecated public static final Parser<InstStatus>
                PARSER = new AbstractParser<InstStatus>() {
            @Override
            public InstStatus parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new InstStatus(input, extensionRegistry);
            }
        };

        /**
         * Returns the same shared parser instance used by all the parseFrom overloads.
         */
        public static Parser<InstStatus> parser() {
            return PARSER;
        }

        @Override
        public Parser<InstStatus> getParserForType() {
            return PARSER;
        }

        @Override
        public InstStatus getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

}
