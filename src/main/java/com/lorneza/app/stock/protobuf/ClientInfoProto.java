package com.lorneza.app.stock.protobuf;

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

public final class ClientInfoProto {
  private static final Descriptors.Descriptor rspDescriptor;
  private static Descriptors.FileDescriptor fileDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable rspFieldAccessorTable;
  private static final Descriptors.Descriptor reqDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable reqFieldAccessorTable;

  public interface ClientInfoSetReqOrBuilder extends MessageOrBuilder {
    String getClientType();

    ByteString getClientTypeBytes();

    String getClientVersion();

    ByteString getClientVersionBytes();

    String getCrashes();

    ByteString getCrashesBytes();

    String getGOLDID();

    ByteString getGOLDIDBytes();

    String getSerialID();

    ByteString getSerialIDBytes();

    long getSetTimes();

    String getUID();

    ByteString getUIDBytes();

    boolean hasClientType();

    boolean hasClientVersion();

    boolean hasCrashes();

    boolean hasGOLDID();

    boolean hasSerialID();

    boolean hasSetTimes();

    boolean hasUID();
  }

  public interface ClientInfoSetRspOrBuilder extends MessageOrBuilder {
  }

  public static final class ClientInfoSetReq extends GeneratedMessageV3 implements ClientInfoSetReqOrBuilder {
    public static final int CLIENTTYPE_FIELD_NUMBER = 1;
    public static final int CLIENTVERSION_FIELD_NUMBER = 2;
    public static final int CRASHES_FIELD_NUMBER = 6;
    public static final int GOLDID_FIELD_NUMBER = 4;
    public static final int SERIALID_FIELD_NUMBER = 5;
    public static final int SETTIMES_FIELD_NUMBER = 7;
    public static final int UID_FIELD_NUMBER = 3;
    private static final ClientInfoSetReq DEFAULT_INSTANCE = new ClientInfoSetReq();
    @Deprecated
    public static final Parser<ClientInfoSetReq> PARSER = new AbstractParser<ClientInfoSetReq>() {
      public ClientInfoSetReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new ClientInfoSetReq(input, extensionRegistry);
      }
    };
    private static final long serialVersionUID = 0;
    private volatile Object clientType_;
    private volatile Object clientVersion_;
    private volatile Object crashes_;
    private volatile Object gOLDID_;
    private byte memoizedIsInitialized;
    private volatile Object serialID_;
    private long setTimes_;
    private volatile Object uID_;
    private int bitField0_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements ClientInfoSetReqOrBuilder {
      private Object clientType_;
      private Object clientVersion_;
      private Object crashes_;
      private Object gOLDID_;
      private Object serialID_;
      private int bitField0_;
      private long setTimes_;
      private Object uID_;

      public final boolean isInitialized() {
        return true;
      }

      public ClientInfoSetReq buildPartial() {
        ClientInfoSetReq result = new ClientInfoSetReq(this);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
          to_bitField0_ = 0 | 1;
        }
        result.clientType_ = this.clientType_;
        if ((from_bitField0_ & 2) == 2) {
          to_bitField0_ |= 2;
        }
        result.clientVersion_ = this.clientVersion_;
        if ((from_bitField0_ & 4) == 4) {
          to_bitField0_ |= 4;
        }
        result.uID_ = this.uID_;
        if ((from_bitField0_ & 8) == 8) {
          to_bitField0_ |= 8;
        }
        result.gOLDID_ = this.gOLDID_;
        if ((from_bitField0_ & 16) == 16) {
          to_bitField0_ |= 16;
        }
        result.serialID_ = this.serialID_;
        if ((from_bitField0_ & 32) == 32) {
          to_bitField0_ |= 32;
        }
        result.crashes_ = this.crashes_;
        if ((from_bitField0_ & 64) == 64) {
          to_bitField0_ |= 64;
        }
        result.setTimes_ = this.setTimes_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public static final Descriptors.Descriptor getDescriptor() {
        return ClientInfoProto.reqDescriptor;
      }

      public Builder clone() {
        return super.clone();
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return ClientInfoProto.reqDescriptor;
      }

      public ClientInfoSetReq getDefaultInstanceForType() {
        return ClientInfoSetReq.getDefaultInstance();
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ClientInfoProto.reqFieldAccessorTable.ensureFieldAccessorsInitialized(ClientInfoSetReq.class, Builder.class);
      }

      private void maybeForceBuilderInitialization() {
      }

      private Builder() {
        this.clientType_ = "";
        this.clientVersion_ = "";
        this.uID_ = "";
        this.gOLDID_ = "";
        this.serialID_ = "";
        this.crashes_ = "";
        this.setTimes_ = 0;
        maybeForceBuilderInitialization();
      }

      private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.clientType_ = "";
        this.clientVersion_ = "";
        this.uID_ = "";
        this.gOLDID_ = "";
        this.serialID_ = "";
        this.crashes_ = "";
        this.setTimes_ = 0;
        maybeForceBuilderInitialization();
      }

      public Builder clear() {
        super.clear();
        this.clientType_ = "";
        this.bitField0_ &= -2;
        this.clientVersion_ = "";
        this.bitField0_ &= -3;
        this.uID_ = "";
        this.bitField0_ &= -5;
        this.gOLDID_ = "";
        this.bitField0_ &= -9;
        this.serialID_ = "";
        this.bitField0_ &= -17;
        this.crashes_ = "";
        this.bitField0_ &= -33;
        this.setTimes_ = 0;
        this.bitField0_ &= -65;
        return this;
      }

      public ClientInfoSetReq build() {
        ClientInfoSetReq result = buildPartial();
        if (result.isInitialized()) {
          return result;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof ClientInfoSetReq) {
          return mergeFrom((ClientInfoSetReq) other);
        }
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(ClientInfoSetReq other) {
        if (other == ClientInfoSetReq.getDefaultInstance()) {
          return this;
        }
        if (other.hasClientType()) {
          this.bitField0_ |= 1;
          this.clientType_ = other.clientType_;
          onChanged();
        }
        if (other.hasClientVersion()) {
          this.bitField0_ |= 2;
          this.clientVersion_ = other.clientVersion_;
          onChanged();
        }
        if (other.hasUID()) {
          this.bitField0_ |= 4;
          this.uID_ = other.uID_;
          onChanged();
        }
        if (other.hasGOLDID()) {
          this.bitField0_ |= 8;
          this.gOLDID_ = other.gOLDID_;
          onChanged();
        }
        if (other.hasSerialID()) {
          this.bitField0_ |= 16;
          this.serialID_ = other.serialID_;
          onChanged();
        }
        if (other.hasCrashes()) {
          this.bitField0_ |= 32;
          this.crashes_ = other.crashes_;
          onChanged();
        }
        if (other.hasSetTimes()) {
          setSetTimes(other.getSetTimes());
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        ClientInfoSetReq parsedMessage = null;
        ClientInfoSetReq parsedMessage2;
        try {
          try {
            parsedMessage2 = ClientInfoSetReq.PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ClientInfoSetReq) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          }
        } catch (Throwable th) {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
          throw th;
        }
        if (parsedMessage2 != null) {
          mergeFrom(parsedMessage2);
        }
        return this;
      }

      public boolean hasClientType() {
        return (this.bitField0_ & 1) == 1;
      }

      public String getClientType() {
        Object ref = this.clientType_;
        if (ref instanceof String) {
          return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
          return s;
        }
        this.clientType_ = s;
        return s;
      }

      public ByteString getClientTypeBytes() {
        Object ref = this.clientType_;
        if (!(ref instanceof String)) {
          return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.clientType_ = b;
        return b;
      }

      public Builder setClientType(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.clientType_ = value;
        onChanged();
        return this;
      }

      public Builder clearClientType() {
        this.bitField0_ &= -2;
        this.clientType_ = ClientInfoSetReq.getDefaultInstance().getClientType();
        onChanged();
        return this;
      }

      public Builder setClientTypeBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.clientType_ = value;
        onChanged();
        return this;
      }

      public boolean hasClientVersion() {
        return (this.bitField0_ & 2) == 2;
      }

      public String getClientVersion() {
        Object ref = this.clientVersion_;
        if (ref instanceof String) {
          return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
          return s;
        }
        this.clientVersion_ = s;
        return s;
      }

      public ByteString getClientVersionBytes() {
        Object ref = this.clientVersion_;
        if (!(ref instanceof String)) {
          return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.clientVersion_ = b;
        return b;
      }

      public Builder setClientVersion(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.clientVersion_ = value;
        onChanged();
        return this;
      }

      public Builder clearClientVersion() {
        this.bitField0_ &= -3;
        this.clientVersion_ = ClientInfoSetReq.getDefaultInstance().getClientVersion();
        onChanged();
        return this;
      }

      public Builder setClientVersionBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.clientVersion_ = value;
        onChanged();
        return this;
      }

      public boolean hasUID() {
        return (this.bitField0_ & 4) == 4;
      }

      public String getUID() {
        Object ref = this.uID_;
        if (ref instanceof String) {
          return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
          return s;
        }
        this.uID_ = s;
        return s;
      }

      public ByteString getUIDBytes() {
        Object ref = this.uID_;
        if (!(ref instanceof String)) {
          return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.uID_ = b;
        return b;
      }

      public Builder setUID(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.uID_ = value;
        onChanged();
        return this;
      }

      public Builder clearUID() {
        this.bitField0_ &= -5;
        this.uID_ = ClientInfoSetReq.getDefaultInstance().getUID();
        onChanged();
        return this;
      }

      public Builder setUIDBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.uID_ = value;
        onChanged();
        return this;
      }

      public boolean hasGOLDID() {
        return (this.bitField0_ & 8) == 8;
      }

      public String getGOLDID() {
        Object ref = this.gOLDID_;
        if (ref instanceof String) {
          return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
          return s;
        }
        this.gOLDID_ = s;
        return s;
      }

      public ByteString getGOLDIDBytes() {
        Object ref = this.gOLDID_;
        if (!(ref instanceof String)) {
          return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.gOLDID_ = b;
        return b;
      }

      public Builder setGOLDID(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 8;
        this.gOLDID_ = value;
        onChanged();
        return this;
      }

      public Builder clearGOLDID() {
        this.bitField0_ &= -9;
        this.gOLDID_ = ClientInfoSetReq.getDefaultInstance().getGOLDID();
        onChanged();
        return this;
      }

      public Builder setGOLDIDBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 8;
        this.gOLDID_ = value;
        onChanged();
        return this;
      }

      public boolean hasSerialID() {
        return (this.bitField0_ & 16) == 16;
      }

      public String getSerialID() {
        Object ref = this.serialID_;
        if (ref instanceof String) {
          return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
          return s;
        }
        this.serialID_ = s;
        return s;
      }

      public ByteString getSerialIDBytes() {
        Object ref = this.serialID_;
        if (!(ref instanceof String)) {
          return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.serialID_ = b;
        return b;
      }

      public Builder setSerialID(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 16;
        this.serialID_ = value;
        onChanged();
        return this;
      }

      public Builder clearSerialID() {
        this.bitField0_ &= -17;
        this.serialID_ = ClientInfoSetReq.getDefaultInstance().getSerialID();
        onChanged();
        return this;
      }

      public Builder setSerialIDBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 16;
        this.serialID_ = value;
        onChanged();
        return this;
      }

      public boolean hasCrashes() {
        return (this.bitField0_ & 32) == 32;
      }

      public String getCrashes() {
        Object ref = this.crashes_;
        if (ref instanceof String) {
          return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (!bs.isValidUtf8()) {
          return s;
        }
        this.crashes_ = s;
        return s;
      }

      public ByteString getCrashesBytes() {
        Object ref = this.crashes_;
        if (!(ref instanceof String)) {
          return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.crashes_ = b;
        return b;
      }

      public Builder setCrashes(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 32;
        this.crashes_ = value;
        onChanged();
        return this;
      }

      public Builder clearCrashes() {
        this.bitField0_ &= -33;
        this.crashes_ = ClientInfoSetReq.getDefaultInstance().getCrashes();
        onChanged();
        return this;
      }

      public Builder setCrashesBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 32;
        this.crashes_ = value;
        onChanged();
        return this;
      }

      public boolean hasSetTimes() {
        return (this.bitField0_ & 64) == 64;
      }

      public long getSetTimes() {
        return this.setTimes_;
      }

      public Builder setSetTimes(long value) {
        this.bitField0_ |= 64;
        this.setTimes_ = value;
        onChanged();
        return this;
      }

      public Builder clearSetTimes() {
        this.bitField0_ &= -65;
        this.setTimes_ = 0;
        onChanged();
        return this;
      }
    }

    private ClientInfoSetReq(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = (byte) -1;
    }

    private ClientInfoSetReq() {
      this.memoizedIsInitialized = (byte) -1;
      this.clientType_ = "";
      this.clientVersion_ = "";
      this.uID_ = "";
      this.gOLDID_ = "";
      this.serialID_ = "";
      this.crashes_ = "";
      this.setTimes_ = 0;
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    private ClientInfoSetReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
              case 10:
                ByteString bs = input.readBytes();
                this.bitField0_ |= 1;
                this.clientType_ = bs;
                break;
              case 18:
                ByteString bs2 = input.readBytes();
                this.bitField0_ |= 2;
                this.clientVersion_ = bs2;
                break;
              case 26:
                ByteString bs3 = input.readBytes();
                this.bitField0_ |= 4;
                this.uID_ = bs3;
                break;
              case 34:
                ByteString bs4 = input.readBytes();
                this.bitField0_ |= 8;
                this.gOLDID_ = bs4;
                break;
              case 42:
                ByteString bs5 = input.readBytes();
                this.bitField0_ |= 16;
                this.serialID_ = bs5;
                break;
              case 50:
                ByteString bs6 = input.readBytes();
                this.bitField0_ |= 32;
                this.crashes_ = bs6;
                break;
              case 56:
                this.bitField0_ |= 64;
                this.setTimes_ = input.readInt64();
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
      return ClientInfoProto.reqDescriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ClientInfoProto.reqFieldAccessorTable.ensureFieldAccessorsInitialized(ClientInfoSetReq.class, Builder.class);
    }

    public boolean hasClientType() {
      return (this.bitField0_ & 1) == 1;
    }

    public String getClientType() {
      Object ref = this.clientType_;
      if (ref instanceof String) {
        return (String) ref;
      }
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (!bs.isValidUtf8()) {
        return s;
      }
      this.clientType_ = s;
      return s;
    }

    public ByteString getClientTypeBytes() {
      Object ref = this.clientType_;
      if (!(ref instanceof String)) {
        return (ByteString) ref;
      }
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.clientType_ = b;
      return b;
    }

    public boolean hasClientVersion() {
      return (this.bitField0_ & 2) == 2;
    }

    public String getClientVersion() {
      Object ref = this.clientVersion_;
      if (ref instanceof String) {
        return (String) ref;
      }
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (!bs.isValidUtf8()) {
        return s;
      }
      this.clientVersion_ = s;
      return s;
    }

    public ByteString getClientVersionBytes() {
      Object ref = this.clientVersion_;
      if (!(ref instanceof String)) {
        return (ByteString) ref;
      }
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.clientVersion_ = b;
      return b;
    }

    public boolean hasUID() {
      return (this.bitField0_ & 4) == 4;
    }

    public String getUID() {
      Object ref = this.uID_;
      if (ref instanceof String) {
        return (String) ref;
      }
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (!bs.isValidUtf8()) {
        return s;
      }
      this.uID_ = s;
      return s;
    }

    public ByteString getUIDBytes() {
      Object ref = this.uID_;
      if (!(ref instanceof String)) {
        return (ByteString) ref;
      }
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.uID_ = b;
      return b;
    }

    public boolean hasGOLDID() {
      return (this.bitField0_ & 8) == 8;
    }

    public String getGOLDID() {
      Object ref = this.gOLDID_;
      if (ref instanceof String) {
        return (String) ref;
      }
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (!bs.isValidUtf8()) {
        return s;
      }
      this.gOLDID_ = s;
      return s;
    }

    public ByteString getGOLDIDBytes() {
      Object ref = this.gOLDID_;
      if (!(ref instanceof String)) {
        return (ByteString) ref;
      }
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.gOLDID_ = b;
      return b;
    }

    public boolean hasSerialID() {
      return (this.bitField0_ & 16) == 16;
    }

    public String getSerialID() {
      Object ref = this.serialID_;
      if (ref instanceof String) {
        return (String) ref;
      }
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (!bs.isValidUtf8()) {
        return s;
      }
      this.serialID_ = s;
      return s;
    }

    public ByteString getSerialIDBytes() {
      Object ref = this.serialID_;
      if (!(ref instanceof String)) {
        return (ByteString) ref;
      }
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.serialID_ = b;
      return b;
    }

    public boolean hasCrashes() {
      return (this.bitField0_ & 32) == 32;
    }

    public String getCrashes() {
      Object ref = this.crashes_;
      if (ref instanceof String) {
        return (String) ref;
      }
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (!bs.isValidUtf8()) {
        return s;
      }
      this.crashes_ = s;
      return s;
    }

    public ByteString getCrashesBytes() {
      Object ref = this.crashes_;
      if (!(ref instanceof String)) {
        return (ByteString) ref;
      }
      ByteString b = ByteString.copyFromUtf8((String) ref);
      this.crashes_ = b;
      return b;
    }

    public boolean hasSetTimes() {
      return (this.bitField0_ & 64) == 64;
    }

    public long getSetTimes() {
      return this.setTimes_;
    }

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

    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 1) == 1) {
        GeneratedMessageV3.writeString(output, 1, this.clientType_);
      }
      if ((this.bitField0_ & 2) == 2) {
        GeneratedMessageV3.writeString(output, 2, this.clientVersion_);
      }
      if ((this.bitField0_ & 4) == 4) {
        GeneratedMessageV3.writeString(output, 3, this.uID_);
      }
      if ((this.bitField0_ & 8) == 8) {
        GeneratedMessageV3.writeString(output, 4, this.gOLDID_);
      }
      if ((this.bitField0_ & 16) == 16) {
        GeneratedMessageV3.writeString(output, 5, this.serialID_);
      }
      if ((this.bitField0_ & 32) == 32) {
        GeneratedMessageV3.writeString(output, 6, this.crashes_);
      }
      if ((this.bitField0_ & 64) == 64) {
        output.writeInt64(7, this.setTimes_);
      }
      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 1) == 1) {
        size = 0 + GeneratedMessageV3.computeStringSize(1, this.clientType_);
      }
      if ((this.bitField0_ & 2) == 2) {
        size += GeneratedMessageV3.computeStringSize(2, this.clientVersion_);
      }
      if ((this.bitField0_ & 4) == 4) {
        size += GeneratedMessageV3.computeStringSize(3, this.uID_);
      }
      if ((this.bitField0_ & 8) == 8) {
        size += GeneratedMessageV3.computeStringSize(4, this.gOLDID_);
      }
      if ((this.bitField0_ & 16) == 16) {
        size += GeneratedMessageV3.computeStringSize(5, this.serialID_);
      }
      if ((this.bitField0_ & 32) == 32) {
        size += GeneratedMessageV3.computeStringSize(6, this.crashes_);
      }
      if ((this.bitField0_ & 64) == 64) {
        size += CodedOutputStream.computeInt64Size(7, this.setTimes_);
      }
      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }

    public boolean equals(Object obj) {
      boolean z = false;
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof ClientInfoSetReq)) {
        return super.equals(obj);
      }
      ClientInfoSetReq other = (ClientInfoSetReq) obj;
      boolean result = hasClientType() == other.hasClientType();
      if (hasClientType()) {
        result = result && getClientType().equals(other.getClientType());
      }
      result = result && hasClientVersion() == other.hasClientVersion();
      if (hasClientVersion()) {
        result = result && getClientVersion().equals(other.getClientVersion());
      }
      result = result && hasUID() == other.hasUID();
      if (hasUID()) {
        result = result && getUID().equals(other.getUID());
      }
      result = result && hasGOLDID() == other.hasGOLDID();
      if (hasGOLDID()) {
        result = result && getGOLDID().equals(other.getGOLDID());
      }
      result = result && hasSerialID() == other.hasSerialID();
      if (hasSerialID()) {
        result = result && getSerialID().equals(other.getSerialID());
      }
      result = result && hasCrashes() == other.hasCrashes();
      if (hasCrashes()) {
        result = result && getCrashes().equals(other.getCrashes());
      }
      result = result && hasSetTimes() == other.hasSetTimes();
      if (hasSetTimes()) {
        result = result && getSetTimes() == other.getSetTimes();
      }
      if (result && this.unknownFields.equals(other.unknownFields)) {
        z = true;
      }
      return z;
    }

    public int hashCode() {
      int hash = this.memoizedHashCode;
      if (hash != 0) {
        return hash;
      }
      hash = 779 + getDescriptorForType().hashCode();
      if (hasClientType()) {
        hash = (((hash * 37) + 1) * 53) + getClientType().hashCode();
      }
      if (hasClientVersion()) {
        hash = (((hash * 37) + 2) * 53) + getClientVersion().hashCode();
      }
      if (hasUID()) {
        hash = (((hash * 37) + 3) * 53) + getUID().hashCode();
      }
      if (hasGOLDID()) {
        hash = (((hash * 37) + 4) * 53) + getGOLDID().hashCode();
      }
      if (hasSerialID()) {
        hash = (((hash * 37) + 5) * 53) + getSerialID().hashCode();
      }
      if (hasCrashes()) {
        hash = (((hash * 37) + 6) * 53) + getCrashes().hashCode();
      }
      if (hasSetTimes()) {
        hash = (((hash * 37) + 7) * 53) + Internal.hashLong(getSetTimes());
      }
      hash = (hash * 29) + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    public static ClientInfoSetReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfoSetReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfoSetReq parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfoSetReq parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ClientInfoSetReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfoSetReq parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ClientInfoSetReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new Builder(parent);
    }

    public static ClientInfoSetReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<ClientInfoSetReq> parser() {
      return PARSER;
    }

    public Parser<ClientInfoSetReq> getParserForType() {
      return PARSER;
    }

    public ClientInfoSetReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  }

  public static final class ClientInfoSetRsp extends GeneratedMessageV3 implements ClientInfoSetRspOrBuilder {
    private static final ClientInfoSetRsp DEFAULT_INSTANCE = new ClientInfoSetRsp();
    @Deprecated
    public static final Parser<ClientInfoSetRsp> PARSER = new AbstractParser<ClientInfoSetRsp>() {
      public ClientInfoSetRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new ClientInfoSetRsp(input, extensionRegistry);
      }
    };
    private static final long serialVersionUID = 0;
    private byte memoizedIsInitialized;

    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements ClientInfoSetRspOrBuilder {
      public final boolean isInitialized() {
        return true;
      }

      public ClientInfoSetRsp buildPartial() {
        ClientInfoSetRsp result = new ClientInfoSetRsp(this);
        onBuilt();
        return result;
      }

      public static final Descriptors.Descriptor getDescriptor() {
        return ClientInfoProto.rspDescriptor;
      }

      public Builder clone() {
        return super.clone();
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return ClientInfoProto.rspDescriptor;
      }

      public ClientInfoSetRsp getDefaultInstanceForType() {
        return ClientInfoSetRsp.getDefaultInstance();
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ClientInfoProto.rspFieldAccessorTable.ensureFieldAccessorsInitialized(ClientInfoSetRsp.class, Builder.class);
      }

      private void maybeForceBuilderInitialization() {
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public Builder clear() {
        super.clear();
        return this;
      }

      public ClientInfoSetRsp build() {
        ClientInfoSetRsp result = buildPartial();
        if (result.isInitialized()) {
          return result;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof ClientInfoSetRsp) {
          return mergeFrom((ClientInfoSetRsp) other);
        }
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(ClientInfoSetRsp other) {
        if (other == ClientInfoSetRsp.getDefaultInstance()) {
          return this;
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        ClientInfoSetRsp parsedMessage = null;
        ClientInfoSetRsp parsedMessage2;
        try {
          try {
            parsedMessage2 = ClientInfoSetRsp.PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ClientInfoSetRsp) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          }
        } catch (Throwable th) {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
          throw th;
        }
        if (parsedMessage2 != null) {
          mergeFrom(parsedMessage2);
        }
        return this;
      }
    }

    private ClientInfoSetRsp(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = (byte) -1;
    }

    private ClientInfoSetRsp() {
      this.memoizedIsInitialized = (byte) -1;
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    private ClientInfoSetRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
      return ClientInfoProto.rspDescriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ClientInfoProto.rspFieldAccessorTable.ensureFieldAccessorsInitialized(ClientInfoSetRsp.class, Builder.class);
    }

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

    public void writeTo(CodedOutputStream output) throws IOException {
      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
        return size;
      }
      size = 0 + this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }

    public boolean equals(Object obj) {
      boolean z = true;
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof ClientInfoSetRsp)) {
        return super.equals(obj);
      }
      if (!this.unknownFields.equals(((ClientInfoSetRsp) obj).unknownFields)) {
        z = false;
      }
      return z;
    }

    public int hashCode() {
      int hash = this.memoizedHashCode;
      if (hash != 0) {
        return hash;
      }
      hash = ((779 + getDescriptorForType().hashCode()) * 29) + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    public static ClientInfoSetRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfoSetRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClientInfoSetRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfoSetRsp parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfoSetRsp parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ClientInfoSetRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfoSetRsp parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientInfoSetRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ClientInfoSetRsp prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new Builder(parent);
    }

    public static ClientInfoSetRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<ClientInfoSetRsp> parser() {
      return PARSER;
    }

    public Parser<ClientInfoSetRsp> getParserForType() {
      return PARSER;
    }

    public ClientInfoSetRsp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  }

  static {
    String[] strArr = new String[1];
    strArr[0] = "\n\u0010clientinfo.proto\u0012\u0007jcproto\"\u008f\u0001\n\u0010ClientInfoSetReq\u0012\u0012\n\nClientType\u0018\u0001 \u0001(\t\u0012\u0015\n\rClientVersion\u0018\u0002 \u0001(\t\u0012\u000b\n\u0003UID\u0018\u0003 \u0001(\t\u0012\u000e\n\u0006GOLDID\u0018\u0004 \u0001(\t\u0012\u0010\n\bSerialID\u0018\u0005 \u0001(\t\u0012\u000f\n\u0007Crashes\u0018\u0006 \u0001(\t\u0012\u0010\n\bSetTimes\u0018\u0007 \u0001(\u0003\"\u0012\n\u0010ClientInfoSetRspB.\n\u001bcom.fdzq.app.stock.protobufB\u000fClientInfoProto";
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        ClientInfoProto.fileDescriptor = root;
        return null;
      }
    };
    Descriptors.FileDescriptor[] fileDescriptorArr = new Descriptors.FileDescriptor[0];
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strArr, fileDescriptorArr, assigner);
    reqDescriptor = getDescriptor().getMessageTypes().get(0);
    String[] strArr2 = new String[7];
    strArr2[0] = "ClientType";
    strArr2[1] = "ClientVersion";
    strArr2[2] = "UID";
    strArr2[3] = "GOLDID";
    strArr2[4] = "SerialID";
    strArr2[5] = "Crashes";
    strArr2[6] = "SetTimes";
    reqFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(reqDescriptor, strArr2);
    rspDescriptor = getDescriptor().getMessageTypes().get(1);
    strArr2 = new String[0];
    rspFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(rspDescriptor, strArr2);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return fileDescriptor;
  }
}
