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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class Sysalarm {
   private static Descriptors.FileDescriptor descriptor;
   private static final Descriptors.Descriptor sysAlarmDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

   static {
      String[] descriptorData = new String[]{"\n\u0014quote/sysalarm.proto\u0012\u0005quote\"\u00ce\u0004\n\bSysAlarm\u0012\n\n\u0002ID\u0018\u0001 \u0001(\u0004\u0012\u0011\n\tAlarmTime\u0018\u0002 \u0002(\u0003\u0012\u0011\n\tQuoteTime\u0018\u0003 \u0001(\u0003\u0012\u0012\n\nTradingDay\u0018\u0004 \u0002(\u0003\u0012\u0012\n\nExchangeID\u0018\u0005 \u0002(\t\u0012\u0014\n\fExchangeName\u0018\u0006 \u0001(\t\u0012\u0013\n\u000bCommodityID\u0018\u0007 \u0001(\t\u0012\u0015\n\rCommodityName\u0018\b \u0001(\t\u0012\u0015\n\rCommodityType\u0018\t \u0001(\t\u0012\u0014\n\fInstrumentID\u0018\n \u0001(\t\u0012\u0016\n\u000eInstrumentName\u0018\u000b \u0001(\t\u0012\u000e\n\u0006RuleId\u0018\f \u0001(\t\u0012%\n\bRuleType\u0018\r \u0001(\u000e2\u0013.quote.EnumRuleType\u0012\u0013\n\u000bRuleSubType\u0018\u000e \u0001(\t\u0012\u0017\n\u000fRuleSubTypeName\u0018\u000f \u0001(\t\u0012\u0012\n\nDisplayKey\u0018\u0010 \u0001(\t\u0012\u0014\n\fAlarmCon",
            "tent\u0018\u0011 \u0001(\t\u0012\u0011\n\tLastPrice\u0018\u0012 \u0001(\u0001\u0012\u0012\n\nLastUpDown\u0018\u0013 \u0001(\u0001\u0012\u000f\n\u0007ExtInfo\u0018\u0014 \u0003(\t\u0012\u000b\n\u0003UID\u0018\u0015 \u0001(\t\u0012\u000b\n\u0003Org\u0018\u0016 \u0001(\t\u0012\u0012\n\nSectorName\u0018\u0017 \u0001(\t\u0012\u0014\n\fSectorUpDown\u0018\u0018 \u0001(\u0001\u0012\u0015\n\rIndiMaxUpName\u0018\u0019 \u0001(\t\u0012\u0011\n\tIndiMaxUp\u0018\u001a \u0001(\u0001\u0012\u0017\n\u000fIndiMaxDownName\u0018\u001b \u0001(\t\u0012\u0013\n\u000bIndiMaxDown\u0018\u001c \u0001(\u0001*\u00b9\u0001\n\fEnumRuleType\u0012\u001d\n\u0019FullMarketIndividualStock\u0010\u0001\u0012\u0018\n\u0014FullMarketBlockStock\u0010\u0002\u0012\u0018\n\u0014FullMarketBlockXiGua\u0010\u0003\u0012\u0014\n\u0010FullMarketBlock4\u0010\u0004\u0012\u0014\n\u0010FullMarketBlock5\u0010\u0005\u0012\u0014\n\u0010FullMarketBlock6\u0010\u0006\u0012\u0014\n\u0010FullMark",
            "etBlock7\u0010\u0007B&\n$com.lorneza.app.stock.protobuf.quote"};
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            Sysalarm.descriptor = root;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
      sysAlarmDescriptor = (Descriptors.Descriptor)getFileDescriptor().getMessageTypes().get(0);
      fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(sysAlarmDescriptor, new String[]{"ID", "AlarmTime", "QuoteTime", "TradingDay", "ExchangeID", "ExchangeName", "CommodityID",
            "CommodityName", "CommodityType", "InstrumentID", "InstrumentName", "RuleId", "RuleType", "RuleSubType",
            "RuleSubTypeName", "DisplayKey", "AlarmContent", "LastPrice", "LastUpDown", "ExtInfo", "UID", "Org",
            "SectorName", "SectorUpDown", "IndiMaxUpName", "IndiMaxUp", "IndiMaxDownName", "IndiMaxDown"});
   }

   public static Descriptors.FileDescriptor getFileDescriptor() {
      return descriptor;
   }
   // The name generated code of the files that import this one calls.
   public static Descriptors.FileDescriptor getDescriptor() {
      return getFileDescriptor();
   }

   public static enum EnumRuleType implements ProtocolMessageEnum {
      FullMarketIndividualStock(1),
      FullMarketBlockStock(2),
      FullMarketBlockXiGua(3),
      FullMarketBlock4(4),
      FullMarketBlock5(5),
      FullMarketBlock6(6),
      FullMarketBlock7(7);

      public static final int FullMarketIndividualStock_VALUE = 1;
      public static final int FullMarketBlockStock_VALUE = 2;
      public static final int FullMarketBlockXiGua_VALUE = 3;
      public static final int FullMarketBlock4_VALUE = 4;
      public static final int FullMarketBlock5_VALUE = 5;
      public static final int FullMarketBlock6_VALUE = 6;
      public static final int FullMarketBlock7_VALUE = 7;
      private static final EnumRuleType[] VALUES = values();
      private final int value;
      private static final Internal.EnumLiteMap<EnumRuleType> internalValueMap = new Internal.EnumLiteMap<EnumRuleType>() {
         public EnumRuleType findValueByNumber(int number) {
            return Sysalarm.EnumRuleType.forNumber(number);
         }
      };

      @Deprecated
      public static EnumRuleType valueOf(int value) {
         return forNumber(value);
      }

      public static EnumRuleType forNumber(int value) {
         switch(value) {
         case 1:
            return FullMarketIndividualStock;
         case 2:
            return FullMarketBlockStock;
         case 3:
            return FullMarketBlockXiGua;
         case 4:
            return FullMarketBlock4;
         case 5:
            return FullMarketBlock5;
         case 6:
            return FullMarketBlock6;
         case 7:
            return FullMarketBlock7;
         default:
            return null;
         }
      }

      public static Internal.EnumLiteMap<EnumRuleType> internalGetValueMap() {
         return internalValueMap;
      }

      public final Descriptors.EnumValueDescriptor getValueDescriptor() {
         return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
      }

      public final Descriptors.EnumDescriptor getDescriptorForType() {
         return getDescriptor();
      }

      public static final Descriptors.EnumDescriptor getDescriptor() {
         return (Descriptors.EnumDescriptor)Sysalarm.getFileDescriptor().getEnumTypes().get(0);
      }

      public static EnumRuleType valueOf(Descriptors.EnumValueDescriptor desc) {
         if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
         } else {
            return VALUES[desc.getIndex()];
         }
      }

      private EnumRuleType(int value) {
         this.value = value;
      }

      public final int getNumber() {
         return this.value;
      }
   }

   public static final class SysAlarm extends GeneratedMessageV3 implements Sysalarm.SysAlarmOrBuilder {
      private static final long serialVersionUID = 0L;
      private static final Sysalarm.SysAlarm DEFAULT_INSTANCE;
      @Deprecated
      public static final Parser<Sysalarm.SysAlarm> PARSER;
      private int bitField0_;
      public static final int ID_FIELD_NUMBER = 1;
      private long iD_;
      public static final int ALARMTIME_FIELD_NUMBER = 2;
      private long alarmTime_;
      public static final int QUOTETIME_FIELD_NUMBER = 3;
      private long quoteTime_;
      public static final int TRADINGDAY_FIELD_NUMBER = 4;
      private long tradingDay_;
      public static final int EXCHANGEID_FIELD_NUMBER = 5;
      private volatile Object exchangeID_;
      public static final int EXCHANGENAME_FIELD_NUMBER = 6;
      private volatile Object exchangeName_;
      public static final int COMMODITYID_FIELD_NUMBER = 7;
      private volatile Object commodityID_;
      public static final int COMMODITYNAME_FIELD_NUMBER = 8;
      private volatile Object commodityName_;
      public static final int COMMODITYTYPE_FIELD_NUMBER = 9;
      private volatile Object commodityType_;
      public static final int INSTRUMENTID_FIELD_NUMBER = 10;
      private volatile Object instrumentID_;
      public static final int INSTRUMENTNAME_FIELD_NUMBER = 11;
      private volatile Object instrumentName_;
      public static final int RULEID_FIELD_NUMBER = 12;
      private volatile Object ruleId_;
      public static final int RULETYPE_FIELD_NUMBER = 13;
      private int ruleType_;
      public static final int RULESUBTYPE_FIELD_NUMBER = 14;
      private volatile Object ruleSubType_;
      public static final int RULESUBTYPENAME_FIELD_NUMBER = 15;
      private volatile Object ruleSubTypeName_;
      public static final int DISPLAYKEY_FIELD_NUMBER = 16;
      private volatile Object displayKey_;
      public static final int ALARMCONTENT_FIELD_NUMBER = 17;
      private volatile Object alarmContent_;
      public static final int LASTPRICE_FIELD_NUMBER = 18;
      private double lastPrice_;
      public static final int LASTUPDOWN_FIELD_NUMBER = 19;
      private double lastUpDown_;
      public static final int EXTINFO_FIELD_NUMBER = 20;
      private LazyStringList extInfo_;
      public static final int UID_FIELD_NUMBER = 21;
      private volatile Object uID_;
      public static final int ORG_FIELD_NUMBER = 22;
      private volatile Object org_;
      public static final int SECTORNAME_FIELD_NUMBER = 23;
      private volatile Object sectorName_;
      public static final int SECTORUPDOWN_FIELD_NUMBER = 24;
      private double sectorUpDown_;
      public static final int INDIMAXUPNAME_FIELD_NUMBER = 25;
      private volatile Object indiMaxUpName_;
      public static final int INDIMAXUP_FIELD_NUMBER = 26;
      private double indiMaxUp_;
      public static final int INDIMAXDOWNNAME_FIELD_NUMBER = 27;
      private volatile Object indiMaxDownName_;
      public static final int INDIMAXDOWN_FIELD_NUMBER = 28;
      private double indiMaxDown_;
      private byte memoizedIsInitialized = -1;

      private SysAlarm(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
         super(builder);
      }

      private SysAlarm() {
         this.iD_ = 0L;
         this.alarmTime_ = 0L;
         this.quoteTime_ = 0L;
         this.tradingDay_ = 0L;
         this.exchangeID_ = "";
         this.exchangeName_ = "";
         this.commodityID_ = "";
         this.commodityName_ = "";
         this.commodityType_ = "";
         this.instrumentID_ = "";
         this.instrumentName_ = "";
         this.ruleId_ = "";
         this.ruleType_ = 1;
         this.ruleSubType_ = "";
         this.ruleSubTypeName_ = "";
         this.displayKey_ = "";
         this.alarmContent_ = "";
         this.lastPrice_ = 0.0D;
         this.lastUpDown_ = 0.0D;
         this.extInfo_ = LazyStringArrayList.EMPTY;
         this.uID_ = "";
         this.org_ = "";
         this.sectorName_ = "";
         this.sectorUpDown_ = 0.0D;
         this.indiMaxUpName_ = "";
         this.indiMaxUp_ = 0.0D;
         this.indiMaxDownName_ = "";
         this.indiMaxDown_ = 0.0D;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private SysAlarm(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         int mutable_bitField0_ = 0;
         com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

         try {
            boolean done = false;

            while(true) {
               while(true) {
                  if (done) {
                     return;
                  }

                  int tag = input.readTag();
                  ByteString bs;
                  int rawValue;
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.bitField0_ |= 1;
                     this.iD_ = input.readUInt64();
                     break;
                  case 16:
                     this.bitField0_ |= 2;
                     this.alarmTime_ = input.readInt64();
                     break;
                  case 24:
                     this.bitField0_ |= 4;
                     this.quoteTime_ = input.readInt64();
                     break;
                  case 32:
                     this.bitField0_ |= 8;
                     this.tradingDay_ = input.readInt64();
                     break;
                  case 42:
                     bs = input.readBytes();
                     this.bitField0_ |= 16;
                     this.exchangeID_ = bs;
                     break;
                  case 50:
                     bs = input.readBytes();
                     this.bitField0_ |= 32;
                     this.exchangeName_ = bs;
                     break;
                  case 58:
                     bs = input.readBytes();
                     this.bitField0_ |= 64;
                     this.commodityID_ = bs;
                     break;
                  case 66:
                     bs = input.readBytes();
                     this.bitField0_ |= 128;
                     this.commodityName_ = bs;
                     break;
                  case 74:
                     bs = input.readBytes();
                     this.bitField0_ |= 256;
                     this.commodityType_ = bs;
                     break;
                  case 82:
                     bs = input.readBytes();
                     this.bitField0_ |= 512;
                     this.instrumentID_ = bs;
                     break;
                  case 90:
                     bs = input.readBytes();
                     this.bitField0_ |= 1024;
                     this.instrumentName_ = bs;
                     break;
                  case 98:
                     bs = input.readBytes();
                     this.bitField0_ |= 2048;
                     this.ruleId_ = bs;
                     break;
                  case 104:
                     rawValue = input.readEnum();
                     EnumRuleType value = EnumRuleType.valueOf(rawValue);
                     if (value == null) {
                        unknownFields.mergeVarintField(13, rawValue);
                     } else {
                        this.bitField0_ |= 4096;
                        this.ruleType_ = rawValue;
                     }
                     break;
                  case 114:
                     bs = input.readBytes();
                     this.bitField0_ |= 8192;
                     this.ruleSubType_ = bs;
                     break;
                  case 122:
                     bs = input.readBytes();
                     this.bitField0_ |= 16384;
                     this.ruleSubTypeName_ = bs;
                     break;
                  case 130:
                     bs = input.readBytes();
                     this.bitField0_ |= 32768;
                     this.displayKey_ = bs;
                     break;
                  case 138:
                     bs = input.readBytes();
                     this.bitField0_ |= 65536;
                     this.alarmContent_ = bs;
                     break;
                  case 145:
                     this.bitField0_ |= 131072;
                     this.lastPrice_ = input.readDouble();
                     break;
                  case 153:
                     this.bitField0_ |= 262144;
                     this.lastUpDown_ = input.readDouble();
                     break;
                  case 162:
                     bs = input.readBytes();
                     rawValue = mutable_bitField0_;
                     if ((mutable_bitField0_ & 524288) != 524288) {
                        this.extInfo_ = new LazyStringArrayList();
                        rawValue = mutable_bitField0_ | 524288;
                     }

                     this.extInfo_.add(bs);
                     mutable_bitField0_ = rawValue;
                     break;
                  case 170:
                     bs = input.readBytes();
                     this.bitField0_ |= 524288;
                     this.uID_ = bs;
                     break;
                  case 178:
                     bs = input.readBytes();
                     this.bitField0_ |= 1048576;
                     this.org_ = bs;
                     break;
                  case 186:
                     bs = input.readBytes();
                     this.bitField0_ |= 2097152;
                     this.sectorName_ = bs;
                     break;
                  case 193:
                     this.bitField0_ |= 4194304;
                     this.sectorUpDown_ = input.readDouble();
                     break;
                  case 202:
                     bs = input.readBytes();
                     this.bitField0_ |= 8388608;
                     this.indiMaxUpName_ = bs;
                     break;
                  case 209:
                     this.bitField0_ |= 16777216;
                     this.indiMaxUp_ = input.readDouble();
                     break;
                  case 218:
                     bs = input.readBytes();
                     this.bitField0_ |= 33554432;
                     this.indiMaxDownName_ = bs;
                     break;
                  case 225:
                     this.bitField0_ |= 67108864;
                     this.indiMaxDown_ = input.readDouble();
                     break;
                  default:
                     if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            if ((mutable_bitField0_ & 524288) == 524288) {
               this.extInfo_ = this.extInfo_.getUnmodifiableView();
            }

            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return Sysalarm.sysAlarmDescriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return Sysalarm.fieldAccessorTable.ensureFieldAccessorsInitialized(Sysalarm.SysAlarm.class, Sysalarm.SysAlarm.Builder.class);
      }

      public boolean hasID() {
         return (this.bitField0_ & 1) == 1;
      }

      public long getID() {
         return this.iD_;
      }

      public boolean hasAlarmTime() {
         return (this.bitField0_ & 2) == 2;
      }

      public long getAlarmTime() {
         return this.alarmTime_;
      }

      public boolean hasQuoteTime() {
         return (this.bitField0_ & 4) == 4;
      }

      public long getQuoteTime() {
         return this.quoteTime_;
      }

      public boolean hasTradingDay() {
         return (this.bitField0_ & 8) == 8;
      }

      public long getTradingDay() {
         return this.tradingDay_;
      }

      public boolean hasExchangeID() {
         return (this.bitField0_ & 16) == 16;
      }

      public String getExchangeID() {
         Object ref = this.exchangeID_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.exchangeID_ = s;
            }

            return s;
         }
      }

      public ByteString getExchangeIDBytes() {
         Object ref = this.exchangeID_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.exchangeID_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasExchangeName() {
         return (this.bitField0_ & 32) == 32;
      }

      public String getExchangeName() {
         Object ref = this.exchangeName_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.exchangeName_ = s;
            }

            return s;
         }
      }

      public ByteString getExchangeNameBytes() {
         Object ref = this.exchangeName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.exchangeName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasCommodityID() {
         return (this.bitField0_ & 64) == 64;
      }

      public String getCommodityID() {
         Object ref = this.commodityID_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.commodityID_ = s;
            }

            return s;
         }
      }

      public ByteString getCommodityIDBytes() {
         Object ref = this.commodityID_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.commodityID_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasCommodityName() {
         return (this.bitField0_ & 128) == 128;
      }

      public String getCommodityName() {
         Object ref = this.commodityName_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.commodityName_ = s;
            }

            return s;
         }
      }

      public ByteString getCommodityNameBytes() {
         Object ref = this.commodityName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.commodityName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasCommodityType() {
         return (this.bitField0_ & 256) == 256;
      }

      public String getCommodityType() {
         Object ref = this.commodityType_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.commodityType_ = s;
            }

            return s;
         }
      }

      public ByteString getCommodityTypeBytes() {
         Object ref = this.commodityType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.commodityType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasInstrumentID() {
         return (this.bitField0_ & 512) == 512;
      }

      public String getInstrumentID() {
         Object ref = this.instrumentID_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.instrumentID_ = s;
            }

            return s;
         }
      }

      public ByteString getInstrumentIDBytes() {
         Object ref = this.instrumentID_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.instrumentID_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasInstrumentName() {
         return (this.bitField0_ & 1024) == 1024;
      }

      public String getInstrumentName() {
         Object ref = this.instrumentName_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.instrumentName_ = s;
            }

            return s;
         }
      }

      public ByteString getInstrumentNameBytes() {
         Object ref = this.instrumentName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.instrumentName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasRuleId() {
         return (this.bitField0_ & 2048) == 2048;
      }

      public String getRuleId() {
         Object ref = this.ruleId_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.ruleId_ = s;
            }

            return s;
         }
      }

      public ByteString getRuleIdBytes() {
         Object ref = this.ruleId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.ruleId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasRuleType() {
         return (this.bitField0_ & 4096) == 4096;
      }

      public Sysalarm.EnumRuleType getRuleType() {
         Sysalarm.EnumRuleType result = Sysalarm.EnumRuleType.valueOf(this.ruleType_);
         return result == null ? Sysalarm.EnumRuleType.FullMarketIndividualStock : result;
      }

      public boolean hasRuleSubType() {
         return (this.bitField0_ & 8192) == 8192;
      }

      public String getRuleSubType() {
         Object ref = this.ruleSubType_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.ruleSubType_ = s;
            }

            return s;
         }
      }

      public ByteString getRuleSubTypeBytes() {
         Object ref = this.ruleSubType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.ruleSubType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasRuleSubTypeName() {
         return (this.bitField0_ & 16384) == 16384;
      }

      public String getRuleSubTypeName() {
         Object ref = this.ruleSubTypeName_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.ruleSubTypeName_ = s;
            }

            return s;
         }
      }

      public ByteString getRuleSubTypeNameBytes() {
         Object ref = this.ruleSubTypeName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.ruleSubTypeName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasDisplayKey() {
         return (this.bitField0_ & '耀') == 32768;
      }

      public String getDisplayKey() {
         Object ref = this.displayKey_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.displayKey_ = s;
            }

            return s;
         }
      }

      public ByteString getDisplayKeyBytes() {
         Object ref = this.displayKey_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.displayKey_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasAlarmContent() {
         return (this.bitField0_ & 65536) == 65536;
      }

      public String getAlarmContent() {
         Object ref = this.alarmContent_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.alarmContent_ = s;
            }

            return s;
         }
      }

      public ByteString getAlarmContentBytes() {
         Object ref = this.alarmContent_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.alarmContent_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasLastPrice() {
         return (this.bitField0_ & 131072) == 131072;
      }

      public double getLastPrice() {
         return this.lastPrice_;
      }

      public boolean hasLastUpDown() {
         return (this.bitField0_ & 262144) == 262144;
      }

      public double getLastUpDown() {
         return this.lastUpDown_;
      }

      public ProtocolStringList getExtInfoList() {
         return this.extInfo_;
      }

      public int getExtInfoCount() {
         return this.extInfo_.size();
      }

      public String getExtInfo(int index) {
         return (String)this.extInfo_.get(index);
      }

      public ByteString getExtInfoBytes(int index) {
         return this.extInfo_.getByteString(index);
      }

      public boolean hasUID() {
         return (this.bitField0_ & 524288) == 524288;
      }

      public String getUID() {
         Object ref = this.uID_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.uID_ = s;
            }

            return s;
         }
      }

      public ByteString getUIDBytes() {
         Object ref = this.uID_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.uID_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasOrg() {
         return (this.bitField0_ & 1048576) == 1048576;
      }

      public String getOrg() {
         Object ref = this.org_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.org_ = s;
            }

            return s;
         }
      }

      public ByteString getOrgBytes() {
         Object ref = this.org_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.org_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasSectorName() {
         return (this.bitField0_ & 2097152) == 2097152;
      }

      public String getSectorName() {
         Object ref = this.sectorName_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.sectorName_ = s;
            }

            return s;
         }
      }

      public ByteString getSectorNameBytes() {
         Object ref = this.sectorName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.sectorName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasSectorUpDown() {
         return (this.bitField0_ & 4194304) == 4194304;
      }

      public double getSectorUpDown() {
         return this.sectorUpDown_;
      }

      public boolean hasIndiMaxUpName() {
         return (this.bitField0_ & 8388608) == 8388608;
      }

      public String getIndiMaxUpName() {
         Object ref = this.indiMaxUpName_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.indiMaxUpName_ = s;
            }

            return s;
         }
      }

      public ByteString getIndiMaxUpNameBytes() {
         Object ref = this.indiMaxUpName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.indiMaxUpName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasIndiMaxUp() {
         return (this.bitField0_ & 16777216) == 16777216;
      }

      public double getIndiMaxUp() {
         return this.indiMaxUp_;
      }

      public boolean hasIndiMaxDownName() {
         return (this.bitField0_ & 33554432) == 33554432;
      }

      public String getIndiMaxDownName() {
         Object ref = this.indiMaxDownName_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               this.indiMaxDownName_ = s;
            }

            return s;
         }
      }

      public ByteString getIndiMaxDownNameBytes() {
         Object ref = this.indiMaxDownName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.indiMaxDownName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasIndiMaxDown() {
         return (this.bitField0_ & 67108864) == 67108864;
      }

      public double getIndiMaxDown() {
         return this.indiMaxDown_;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else if (!this.hasAlarmTime()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else if (!this.hasTradingDay()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else if (!this.hasExchangeID()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeUInt64(1, this.iD_);
         }

         if ((this.bitField0_ & 2) == 2) {
            output.writeInt64(2, this.alarmTime_);
         }

         if ((this.bitField0_ & 4) == 4) {
            output.writeInt64(3, this.quoteTime_);
         }

         if ((this.bitField0_ & 8) == 8) {
            output.writeInt64(4, this.tradingDay_);
         }

         if ((this.bitField0_ & 16) == 16) {
            GeneratedMessageV3.writeString(output, 5, this.exchangeID_);
         }

         if ((this.bitField0_ & 32) == 32) {
            GeneratedMessageV3.writeString(output, 6, this.exchangeName_);
         }

         if ((this.bitField0_ & 64) == 64) {
            GeneratedMessageV3.writeString(output, 7, this.commodityID_);
         }

         if ((this.bitField0_ & 128) == 128) {
            GeneratedMessageV3.writeString(output, 8, this.commodityName_);
         }

         if ((this.bitField0_ & 256) == 256) {
            GeneratedMessageV3.writeString(output, 9, this.commodityType_);
         }

         if ((this.bitField0_ & 512) == 512) {
            GeneratedMessageV3.writeString(output, 10, this.instrumentID_);
         }

         if ((this.bitField0_ & 1024) == 1024) {
            GeneratedMessageV3.writeString(output, 11, this.instrumentName_);
         }

         if ((this.bitField0_ & 2048) == 2048) {
            GeneratedMessageV3.writeString(output, 12, this.ruleId_);
         }

         if ((this.bitField0_ & 4096) == 4096) {
            output.writeEnum(13, this.ruleType_);
         }

         if ((this.bitField0_ & 8192) == 8192) {
            GeneratedMessageV3.writeString(output, 14, this.ruleSubType_);
         }

         if ((this.bitField0_ & 16384) == 16384) {
            GeneratedMessageV3.writeString(output, 15, this.ruleSubTypeName_);
         }

         if ((this.bitField0_ & '耀') == 32768) {
            GeneratedMessageV3.writeString(output, 16, this.displayKey_);
         }

         if ((this.bitField0_ & 65536) == 65536) {
            GeneratedMessageV3.writeString(output, 17, this.alarmContent_);
         }

         if ((this.bitField0_ & 131072) == 131072) {
            output.writeDouble(18, this.lastPrice_);
         }

         if ((this.bitField0_ & 262144) == 262144) {
            output.writeDouble(19, this.lastUpDown_);
         }

         for(int i = 0; i < this.extInfo_.size(); ++i) {
            GeneratedMessageV3.writeString(output, 20, this.extInfo_.getRaw(i));
         }

         if ((this.bitField0_ & 524288) == 524288) {
            GeneratedMessageV3.writeString(output, 21, this.uID_);
         }

         if ((this.bitField0_ & 1048576) == 1048576) {
            GeneratedMessageV3.writeString(output, 22, this.org_);
         }

         if ((this.bitField0_ & 2097152) == 2097152) {
            GeneratedMessageV3.writeString(output, 23, this.sectorName_);
         }

         if ((this.bitField0_ & 4194304) == 4194304) {
            output.writeDouble(24, this.sectorUpDown_);
         }

         if ((this.bitField0_ & 8388608) == 8388608) {
            GeneratedMessageV3.writeString(output, 25, this.indiMaxUpName_);
         }

         if ((this.bitField0_ & 16777216) == 16777216) {
            output.writeDouble(26, this.indiMaxUp_);
         }

         if ((this.bitField0_ & 33554432) == 33554432) {
            GeneratedMessageV3.writeString(output, 27, this.indiMaxDownName_);
         }

         if ((this.bitField0_ & 67108864) == 67108864) {
            output.writeDouble(28, this.indiMaxDown_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size += CodedOutputStream.computeUInt64Size(1, this.iD_);
            }

            if ((this.bitField0_ & 2) == 2) {
               size += CodedOutputStream.computeInt64Size(2, this.alarmTime_);
            }

            if ((this.bitField0_ & 4) == 4) {
               size += CodedOutputStream.computeInt64Size(3, this.quoteTime_);
            }

            if ((this.bitField0_ & 8) == 8) {
               size += CodedOutputStream.computeInt64Size(4, this.tradingDay_);
            }

            if ((this.bitField0_ & 16) == 16) {
               size += GeneratedMessageV3.computeStringSize(5, this.exchangeID_);
            }

            if ((this.bitField0_ & 32) == 32) {
               size += GeneratedMessageV3.computeStringSize(6, this.exchangeName_);
            }

            if ((this.bitField0_ & 64) == 64) {
               size += GeneratedMessageV3.computeStringSize(7, this.commodityID_);
            }

            if ((this.bitField0_ & 128) == 128) {
               size += GeneratedMessageV3.computeStringSize(8, this.commodityName_);
            }

            if ((this.bitField0_ & 256) == 256) {
               size += GeneratedMessageV3.computeStringSize(9, this.commodityType_);
            }

            if ((this.bitField0_ & 512) == 512) {
               size += GeneratedMessageV3.computeStringSize(10, this.instrumentID_);
            }

            if ((this.bitField0_ & 1024) == 1024) {
               size += GeneratedMessageV3.computeStringSize(11, this.instrumentName_);
            }

            if ((this.bitField0_ & 2048) == 2048) {
               size += GeneratedMessageV3.computeStringSize(12, this.ruleId_);
            }

            if ((this.bitField0_ & 4096) == 4096) {
               size += CodedOutputStream.computeEnumSize(13, this.ruleType_);
            }

            if ((this.bitField0_ & 8192) == 8192) {
               size += GeneratedMessageV3.computeStringSize(14, this.ruleSubType_);
            }

            if ((this.bitField0_ & 16384) == 16384) {
               size += GeneratedMessageV3.computeStringSize(15, this.ruleSubTypeName_);
            }

            if ((this.bitField0_ & '耀') == 32768) {
               size += GeneratedMessageV3.computeStringSize(16, this.displayKey_);
            }

            if ((this.bitField0_ & 65536) == 65536) {
               size += GeneratedMessageV3.computeStringSize(17, this.alarmContent_);
            }

            if ((this.bitField0_ & 131072) == 131072) {
               size += CodedOutputStream.computeDoubleSize(18, this.lastPrice_);
            }

            if ((this.bitField0_ & 262144) == 262144) {
               size += CodedOutputStream.computeDoubleSize(19, this.lastUpDown_);
            }

            int dataSize = 0;

            int i;
            for(i = 0; i < this.extInfo_.size(); ++i) {
               dataSize += computeStringSizeNoTag(this.extInfo_.getRaw(i));
            }

            size += dataSize;
            // each ExtInfo element carries a two-byte tag
            size += 2 * this.getExtInfoList().size();
            if ((this.bitField0_ & 524288) == 524288) {
               size += GeneratedMessageV3.computeStringSize(21, this.uID_);
            }

            if ((this.bitField0_ & 1048576) == 1048576) {
               size += GeneratedMessageV3.computeStringSize(22, this.org_);
            }

            if ((this.bitField0_ & 2097152) == 2097152) {
               size += GeneratedMessageV3.computeStringSize(23, this.sectorName_);
            }

            if ((this.bitField0_ & 4194304) == 4194304) {
               size += CodedOutputStream.computeDoubleSize(24, this.sectorUpDown_);
            }

            if ((this.bitField0_ & 8388608) == 8388608) {
               size += GeneratedMessageV3.computeStringSize(25, this.indiMaxUpName_);
            }

            if ((this.bitField0_ & 16777216) == 16777216) {
               size += CodedOutputStream.computeDoubleSize(26, this.indiMaxUp_);
            }

            if ((this.bitField0_ & 33554432) == 33554432) {
               size += GeneratedMessageV3.computeStringSize(27, this.indiMaxDownName_);
            }

            if ((this.bitField0_ & 67108864) == 67108864) {
               size += CodedOutputStream.computeDoubleSize(28, this.indiMaxDown_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof Sysalarm.SysAlarm)) {
            return super.equals(obj);
         } else {
            Sysalarm.SysAlarm other = (Sysalarm.SysAlarm)obj;
            boolean result = true;
            result = result && this.hasID() == other.hasID();
            if (this.hasID()) {
               result = result && this.getID() == other.getID();
            }

            result = result && this.hasAlarmTime() == other.hasAlarmTime();
            if (this.hasAlarmTime()) {
               result = result && this.getAlarmTime() == other.getAlarmTime();
            }

            result = result && this.hasQuoteTime() == other.hasQuoteTime();
            if (this.hasQuoteTime()) {
               result = result && this.getQuoteTime() == other.getQuoteTime();
            }

            result = result && this.hasTradingDay() == other.hasTradingDay();
            if (this.hasTradingDay()) {
               result = result && this.getTradingDay() == other.getTradingDay();
            }

            result = result && this.hasExchangeID() == other.hasExchangeID();
            if (this.hasExchangeID()) {
               result = result && this.getExchangeID().equals(other.getExchangeID());
            }

            result = result && this.hasExchangeName() == other.hasExchangeName();
            if (this.hasExchangeName()) {
               result = result && this.getExchangeName().equals(other.getExchangeName());
            }

            result = result && this.hasCommodityID() == other.hasCommodityID();
            if (this.hasCommodityID()) {
               result = result && this.getCommodityID().equals(other.getCommodityID());
            }

            result = result && this.hasCommodityName() == other.hasCommodityName();
            if (this.hasCommodityName()) {
               result = result && this.getCommodityName().equals(other.getCommodityName());
            }

            result = result && this.hasCommodityType() == other.hasCommodityType();
            if (this.hasCommodityType()) {
               result = result && this.getCommodityType().equals(other.getCommodityType());
            }

            result = result && this.hasInstrumentID() == other.hasInstrumentID();
            if (this.hasInstrumentID()) {
               result = result && this.getInstrumentID().equals(other.getInstrumentID());
            }

            result = result && this.hasInstrumentName() == other.hasInstrumentName();
            if (this.hasInstrumentName()) {
               result = result && this.getInstrumentName().equals(other.getInstrumentName());
            }

            result = result && this.hasRuleId() == other.hasRuleId();
            if (this.hasRuleId()) {
               result = result && this.getRuleId().equals(other.getRuleId());
            }

            result = result && this.hasRuleType() == other.hasRuleType();
            if (this.hasRuleType()) {
               result = result && this.ruleType_ == other.ruleType_;
            }

            result = result && this.hasRuleSubType() == other.hasRuleSubType();
            if (this.hasRuleSubType()) {
               result = result && this.getRuleSubType().equals(other.getRuleSubType());
            }

            result = result && this.hasRuleSubTypeName() == other.hasRuleSubTypeName();
            if (this.hasRuleSubTypeName()) {
               result = result && this.getRuleSubTypeName().equals(other.getRuleSubTypeName());
            }

            result = result && this.hasDisplayKey() == other.hasDisplayKey();
            if (this.hasDisplayKey()) {
               result = result && this.getDisplayKey().equals(other.getDisplayKey());
            }

            result = result && this.hasAlarmContent() == other.hasAlarmContent();
            if (this.hasAlarmContent()) {
               result = result && this.getAlarmContent().equals(other.getAlarmContent());
            }

            result = result && this.hasLastPrice() == other.hasLastPrice();
            if (this.hasLastPrice()) {
               result = result && Double.doubleToLongBits(this.getLastPrice()) == Double.doubleToLongBits(other.getLastPrice());
            }

            result = result && this.hasLastUpDown() == other.hasLastUpDown();
            if (this.hasLastUpDown()) {
               result = result && Double.doubleToLongBits(this.getLastUpDown()) == Double.doubleToLongBits(other.getLastUpDown());
            }

            result = result && this.getExtInfoList().equals(other.getExtInfoList());
            result = result && this.hasUID() == other.hasUID();
            if (this.hasUID()) {
               result = result && this.getUID().equals(other.getUID());
            }

            result = result && this.hasOrg() == other.hasOrg();
            if (this.hasOrg()) {
               result = result && this.getOrg().equals(other.getOrg());
            }

            result = result && this.hasSectorName() == other.hasSectorName();
            if (this.hasSectorName()) {
               result = result && this.getSectorName().equals(other.getSectorName());
            }

            result = result && this.hasSectorUpDown() == other.hasSectorUpDown();
            if (this.hasSectorUpDown()) {
               result = result && Double.doubleToLongBits(this.getSectorUpDown()) == Double.doubleToLongBits(other.getSectorUpDown());
            }

            result = result && this.hasIndiMaxUpName() == other.hasIndiMaxUpName();
            if (this.hasIndiMaxUpName()) {
               result = result && this.getIndiMaxUpName().equals(other.getIndiMaxUpName());
            }

            result = result && this.hasIndiMaxUp() == other.hasIndiMaxUp();
            if (this.hasIndiMaxUp()) {
               result = result && Double.doubleToLongBits(this.getIndiMaxUp()) == Double.doubleToLongBits(other.getIndiMaxUp());
            }

            result = result && this.hasIndiMaxDownName() == other.hasIndiMaxDownName();
            if (this.hasIndiMaxDownName()) {
               result = result && this.getIndiMaxDownName().equals(other.getIndiMaxDownName());
            }

            result = result && this.hasIndiMaxDown() == other.hasIndiMaxDown();
            if (this.hasIndiMaxDown()) {
               result = result && Double.doubleToLongBits(this.getIndiMaxDown()) == Double.doubleToLongBits(other.getIndiMaxDown());
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + this.getDescriptorForType().hashCode();
            if (this.hasID()) {
               hash = 37 * hash + 1;
               hash = 53 * hash + Internal.hashLong(this.getID());
            }

            if (this.hasAlarmTime()) {
               hash = 37 * hash + 2;
               hash = 53 * hash + Internal.hashLong(this.getAlarmTime());
            }

            if (this.hasQuoteTime()) {
               hash = 37 * hash + 3;
               hash = 53 * hash + Internal.hashLong(this.getQuoteTime());
            }

            if (this.hasTradingDay()) {
               hash = 37 * hash + 4;
               hash = 53 * hash + Internal.hashLong(this.getTradingDay());
            }

            if (this.hasExchangeID()) {
               hash = 37 * hash + 5;
               hash = 53 * hash + this.getExchangeID().hashCode();
            }

            if (this.hasExchangeName()) {
               hash = 37 * hash + 6;
               hash = 53 * hash + this.getExchangeName().hashCode();
            }

            if (this.hasCommodityID()) {
               hash = 37 * hash + 7;
               hash = 53 * hash + this.getCommodityID().hashCode();
            }

            if (this.hasCommodityName()) {
               hash = 37 * hash + 8;
               hash = 53 * hash + this.getCommodityName().hashCode();
            }

            if (this.hasCommodityType()) {
               hash = 37 * hash + 9;
               hash = 53 * hash + this.getCommodityType().hashCode();
            }

            if (this.hasInstrumentID()) {
               hash = 37 * hash + 10;
               hash = 53 * hash + this.getInstrumentID().hashCode();
            }

            if (this.hasInstrumentName()) {
               hash = 37 * hash + 11;
               hash = 53 * hash + this.getInstrumentName().hashCode();
            }

            if (this.hasRuleId()) {
               hash = 37 * hash + 12;
               hash = 53 * hash + this.getRuleId().hashCode();
            }

            if (this.hasRuleType()) {
               hash = 37 * hash + 13;
               hash = 53 * hash + this.ruleType_;
            }

            if (this.hasRuleSubType()) {
               hash = 37 * hash + 14;
               hash = 53 * hash + this.getRuleSubType().hashCode();
            }

            if (this.hasRuleSubTypeName()) {
               hash = 37 * hash + 15;
               hash = 53 * hash + this.getRuleSubTypeName().hashCode();
            }

            if (this.hasDisplayKey()) {
               hash = 37 * hash + 16;
               hash = 53 * hash + this.getDisplayKey().hashCode();
            }

            if (this.hasAlarmContent()) {
               hash = 37 * hash + 17;
               hash = 53 * hash + this.getAlarmContent().hashCode();
            }

            if (this.hasLastPrice()) {
               hash = 37 * hash + 18;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getLastPrice()));
            }

            if (this.hasLastUpDown()) {
               hash = 37 * hash + 19;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getLastUpDown()));
            }

            if (this.getExtInfoCount() > 0) {
               hash = 37 * hash + 20;
               hash = 53 * hash + this.getExtInfoList().hashCode();
            }

            if (this.hasUID()) {
               hash = 37 * hash + 21;
               hash = 53 * hash + this.getUID().hashCode();
            }

            if (this.hasOrg()) {
               hash = 37 * hash + 22;
               hash = 53 * hash + this.getOrg().hashCode();
            }

            if (this.hasSectorName()) {
               hash = 37 * hash + 23;
               hash = 53 * hash + this.getSectorName().hashCode();
            }

            if (this.hasSectorUpDown()) {
               hash = 37 * hash + 24;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getSectorUpDown()));
            }

            if (this.hasIndiMaxUpName()) {
               hash = 37 * hash + 25;
               hash = 53 * hash + this.getIndiMaxUpName().hashCode();
            }

            if (this.hasIndiMaxUp()) {
               hash = 37 * hash + 26;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getIndiMaxUp()));
            }

            if (this.hasIndiMaxDownName()) {
               hash = 37 * hash + 27;
               hash = 53 * hash + this.getIndiMaxDownName().hashCode();
            }

            if (this.hasIndiMaxDown()) {
               hash = 37 * hash + 28;
               hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getIndiMaxDown()));
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static Sysalarm.SysAlarm parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (Sysalarm.SysAlarm)PARSER.parseFrom(data);
      }

      public static Sysalarm.SysAlarm parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (Sysalarm.SysAlarm)PARSER.parseFrom(data, extensionRegistry);
      }

      public static Sysalarm.SysAlarm parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (Sysalarm.SysAlarm)PARSER.parseFrom(data);
      }

      public static Sysalarm.SysAlarm parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (Sysalarm.SysAlarm)PARSER.parseFrom(data, extensionRegistry);
      }

      public static Sysalarm.SysAlarm parseFrom(InputStream input) throws IOException {
         return (Sysalarm.SysAlarm)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static Sysalarm.SysAlarm parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (Sysalarm.SysAlarm)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static Sysalarm.SysAlarm parseDelimitedFrom(InputStream input) throws IOException {
         return (Sysalarm.SysAlarm)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static Sysalarm.SysAlarm parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (Sysalarm.SysAlarm)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static Sysalarm.SysAlarm parseFrom(CodedInputStream input) throws IOException {
         return (Sysalarm.SysAlarm)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static Sysalarm.SysAlarm parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (Sysalarm.SysAlarm)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public Sysalarm.SysAlarm.Builder newBuilderForType() {
         return newBuilder();
      }

      public static Sysalarm.SysAlarm.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static Sysalarm.SysAlarm.Builder newBuilder(Sysalarm.SysAlarm prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public Sysalarm.SysAlarm.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new Sysalarm.SysAlarm.Builder() : (new Sysalarm.SysAlarm.Builder()).mergeFrom(this);
      }

      protected Sysalarm.SysAlarm.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         Sysalarm.SysAlarm.Builder builder = new Sysalarm.SysAlarm.Builder(parent);
         return builder;
      }

      public static Sysalarm.SysAlarm getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<Sysalarm.SysAlarm> parser() {
         return PARSER;
      }

      public Parser<Sysalarm.SysAlarm> getParserForType() {
         return PARSER;
      }

      public Sysalarm.SysAlarm getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      static {
         DEFAULT_INSTANCE = new Sysalarm.SysAlarm();
         PARSER = new AbstractParser<Sysalarm.SysAlarm>() {
            public Sysalarm.SysAlarm parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new Sysalarm.SysAlarm(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Sysalarm.SysAlarm.Builder> implements Sysalarm.SysAlarmOrBuilder {
         private int bitField0_;
         private long iD_;
         private long alarmTime_;
         private long quoteTime_;
         private long tradingDay_;
         private Object exchangeID_;
         private Object exchangeName_;
         private Object commodityID_;
         private Object commodityName_;
         private Object commodityType_;
         private Object instrumentID_;
         private Object instrumentName_;
         private Object ruleId_;
         private int ruleType_;
         private Object ruleSubType_;
         private Object ruleSubTypeName_;
         private Object displayKey_;
         private Object alarmContent_;
         private double lastPrice_;
         private double lastUpDown_;
         private LazyStringList extInfo_;
         private Object uID_;
         private Object org_;
         private Object sectorName_;
         private double sectorUpDown_;
         private Object indiMaxUpName_;
         private double indiMaxUp_;
         private Object indiMaxDownName_;
         private double indiMaxDown_;

         public static final Descriptors.Descriptor getDescriptor() {
            return Sysalarm.sysAlarmDescriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Sysalarm.fieldAccessorTable.ensureFieldAccessorsInitialized(Sysalarm.SysAlarm.class, Sysalarm.SysAlarm.Builder.class);
         }

         private Builder() {
            this.exchangeID_ = "";
            this.exchangeName_ = "";
            this.commodityID_ = "";
            this.commodityName_ = "";
            this.commodityType_ = "";
            this.instrumentID_ = "";
            this.instrumentName_ = "";
            this.ruleId_ = "";
            this.ruleType_ = 1;
            this.ruleSubType_ = "";
            this.ruleSubTypeName_ = "";
            this.displayKey_ = "";
            this.alarmContent_ = "";
            this.extInfo_ = LazyStringArrayList.EMPTY;
            this.uID_ = "";
            this.org_ = "";
            this.sectorName_ = "";
            this.indiMaxUpName_ = "";
            this.indiMaxDownName_ = "";
            this.maybeForceBuilderInitialization();
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.exchangeID_ = "";
            this.exchangeName_ = "";
            this.commodityID_ = "";
            this.commodityName_ = "";
            this.commodityType_ = "";
            this.instrumentID_ = "";
            this.instrumentName_ = "";
            this.ruleId_ = "";
            this.ruleType_ = 1;
            this.ruleSubType_ = "";
            this.ruleSubTypeName_ = "";
            this.displayKey_ = "";
            this.alarmContent_ = "";
            this.extInfo_ = LazyStringArrayList.EMPTY;
            this.uID_ = "";
            this.org_ = "";
            this.sectorName_ = "";
            this.indiMaxUpName_ = "";
            this.indiMaxDownName_ = "";
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
            if (Sysalarm.SysAlarm.alwaysUseFieldBuilders) {
               ;
            }

         }

         public Sysalarm.SysAlarm.Builder clear() {
            super.clear();
            this.iD_ = 0L;
            this.bitField0_ &= -2;
            this.alarmTime_ = 0L;
            this.bitField0_ &= -3;
            this.quoteTime_ = 0L;
            this.bitField0_ &= -5;
            this.tradingDay_ = 0L;
            this.bitField0_ &= -9;
            this.exchangeID_ = "";
            this.bitField0_ &= -17;
            this.exchangeName_ = "";
            this.bitField0_ &= -33;
            this.commodityID_ = "";
            this.bitField0_ &= -65;
            this.commodityName_ = "";
            this.bitField0_ &= -129;
            this.commodityType_ = "";
            this.bitField0_ &= -257;
            this.instrumentID_ = "";
            this.bitField0_ &= -513;
            this.instrumentName_ = "";
            this.bitField0_ &= -1025;
            this.ruleId_ = "";
            this.bitField0_ &= -2049;
            this.ruleType_ = 1;
            this.bitField0_ &= -4097;
            this.ruleSubType_ = "";
            this.bitField0_ &= -8193;
            this.ruleSubTypeName_ = "";
            this.bitField0_ &= -16385;
            this.displayKey_ = "";
            this.bitField0_ &= -32769;
            this.alarmContent_ = "";
            this.bitField0_ &= -65537;
            this.lastPrice_ = 0.0D;
            this.bitField0_ &= -131073;
            this.lastUpDown_ = 0.0D;
            this.bitField0_ &= -262145;
            this.extInfo_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -524289;
            this.uID_ = "";
            this.bitField0_ &= -1048577;
            this.org_ = "";
            this.bitField0_ &= -2097153;
            this.sectorName_ = "";
            this.bitField0_ &= -4194305;
            this.sectorUpDown_ = 0.0D;
            this.bitField0_ &= -8388609;
            this.indiMaxUpName_ = "";
            this.bitField0_ &= -16777217;
            this.indiMaxUp_ = 0.0D;
            this.bitField0_ &= -33554433;
            this.indiMaxDownName_ = "";
            this.bitField0_ &= -67108865;
            this.indiMaxDown_ = 0.0D;
            this.bitField0_ &= -134217729;
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return Sysalarm.sysAlarmDescriptor;
         }

         public Sysalarm.SysAlarm getDefaultInstanceForType() {
            return Sysalarm.SysAlarm.getDefaultInstance();
         }

         public Sysalarm.SysAlarm build() {
            Sysalarm.SysAlarm result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public Sysalarm.SysAlarm buildPartial() {
            Sysalarm.SysAlarm result = new Sysalarm.SysAlarm(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
               to_bitField0_ |= 1;
            }

            result.iD_ = this.iD_;
            if ((from_bitField0_ & 2) == 2) {
               to_bitField0_ |= 2;
            }

            result.alarmTime_ = this.alarmTime_;
            if ((from_bitField0_ & 4) == 4) {
               to_bitField0_ |= 4;
            }

            result.quoteTime_ = this.quoteTime_;
            if ((from_bitField0_ & 8) == 8) {
               to_bitField0_ |= 8;
            }

            result.tradingDay_ = this.tradingDay_;
            if ((from_bitField0_ & 16) == 16) {
               to_bitField0_ |= 16;
            }

            result.exchangeID_ = this.exchangeID_;
            if ((from_bitField0_ & 32) == 32) {
               to_bitField0_ |= 32;
            }

            result.exchangeName_ = this.exchangeName_;
            if ((from_bitField0_ & 64) == 64) {
               to_bitField0_ |= 64;
            }

            result.commodityID_ = this.commodityID_;
            if ((from_bitField0_ & 128) == 128) {
               to_bitField0_ |= 128;
            }

            result.commodityName_ = this.commodityName_;
            if ((from_bitField0_ & 256) == 256) {
               to_bitField0_ |= 256;
            }

            result.commodityType_ = this.commodityType_;
            if ((from_bitField0_ & 512) == 512) {
               to_bitField0_ |= 512;
            }

            result.instrumentID_ = this.instrumentID_;
            if ((from_bitField0_ & 1024) == 1024) {
               to_bitField0_ |= 1024;
            }

            result.instrumentName_ = this.instrumentName_;
            if ((from_bitField0_ & 2048) == 2048) {
               to_bitField0_ |= 2048;
            }

            result.ruleId_ = this.ruleId_;
            if ((from_bitField0_ & 4096) == 4096) {
               to_bitField0_ |= 4096;
            }

            result.ruleType_ = this.ruleType_;
            if ((from_bitField0_ & 8192) == 8192) {
               to_bitField0_ |= 8192;
            }

            result.ruleSubType_ = this.ruleSubType_;
            if ((from_bitField0_ & 16384) == 16384) {
               to_bitField0_ |= 16384;
            }

            result.ruleSubTypeName_ = this.ruleSubTypeName_;
            if ((from_bitField0_ & 32768) == 32768) {
               to_bitField0_ |= '耀';
            }

            result.displayKey_ = this.displayKey_;
            if ((from_bitField0_ & 65536) == 65536) {
               to_bitField0_ |= 65536;
            }

            result.alarmContent_ = this.alarmContent_;
            if ((from_bitField0_ & 131072) == 131072) {
               to_bitField0_ |= 131072;
            }

            result.lastPrice_ = this.lastPrice_;
            if ((from_bitField0_ & 262144) == 262144) {
               to_bitField0_ |= 262144;
            }

            result.lastUpDown_ = this.lastUpDown_;
            if ((this.bitField0_ & 524288) == 524288) {
               this.extInfo_ = this.extInfo_.getUnmodifiableView();
               this.bitField0_ &= -524289;
            }

            result.extInfo_ = this.extInfo_;
            // the builder keeps an extra bit for ExtInfo, so the later bits shift down by one
            if ((from_bitField0_ & 1048576) == 1048576) {
               to_bitField0_ |= 524288;
            }

            result.uID_ = this.uID_;
            if ((from_bitField0_ & 2097152) == 2097152) {
               to_bitField0_ |= 1048576;
            }

            result.org_ = this.org_;
            if ((from_bitField0_ & 4194304) == 4194304) {
               to_bitField0_ |= 2097152;
            }

            result.sectorName_ = this.sectorName_;
            if ((from_bitField0_ & 8388608) == 8388608) {
               to_bitField0_ |= 4194304;
            }

            result.sectorUpDown_ = this.sectorUpDown_;
            if ((from_bitField0_ & 16777216) == 16777216) {
               to_bitField0_ |= 8388608;
            }

            result.indiMaxUpName_ = this.indiMaxUpName_;
            if ((from_bitField0_ & 33554432) == 33554432) {
               to_bitField0_ |= 16777216;
            }

            result.indiMaxUp_ = this.indiMaxUp_;
            if ((from_bitField0_ & 67108864) == 67108864) {
               to_bitField0_ |= 33554432;
            }

            result.indiMaxDownName_ = this.indiMaxDownName_;
            if ((from_bitField0_ & 134217728) == 134217728) {
               to_bitField0_ |= 67108864;
            }

            result.indiMaxDown_ = this.indiMaxDown_;
            result.bitField0_ = to_bitField0_;
            this.onBuilt();
            return result;
         }

         public Sysalarm.SysAlarm.Builder clone() {
            return (Sysalarm.SysAlarm.Builder)super.clone();
         }

         public Sysalarm.SysAlarm.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Sysalarm.SysAlarm.Builder)super.setField(field, value);
         }

         public Sysalarm.SysAlarm.Builder clearField(Descriptors.FieldDescriptor field) {
            return (Sysalarm.SysAlarm.Builder)super.clearField(field);
         }

         public Sysalarm.SysAlarm.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (Sysalarm.SysAlarm.Builder)super.clearOneof(oneof);
         }

         public Sysalarm.SysAlarm.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (Sysalarm.SysAlarm.Builder)super.setRepeatedField(field, index, value);
         }

         public Sysalarm.SysAlarm.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Sysalarm.SysAlarm.Builder)super.addRepeatedField(field, value);
         }

         public Sysalarm.SysAlarm.Builder mergeFrom(Message other) {
            if (other instanceof Sysalarm.SysAlarm) {
               return this.mergeFrom((Sysalarm.SysAlarm)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder mergeFrom(Sysalarm.SysAlarm other) {
            if (other == Sysalarm.SysAlarm.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasID()) {
                  this.setID(other.getID());
               }

               if (other.hasAlarmTime()) {
                  this.setAlarmTime(other.getAlarmTime());
               }

               if (other.hasQuoteTime()) {
                  this.setQuoteTime(other.getQuoteTime());
               }

               if (other.hasTradingDay()) {
                  this.setTradingDay(other.getTradingDay());
               }

               if (other.hasExchangeID()) {
                  this.bitField0_ |= 16;
                  this.exchangeID_ = other.exchangeID_;
                  this.onChanged();
               }

               if (other.hasExchangeName()) {
                  this.bitField0_ |= 32;
                  this.exchangeName_ = other.exchangeName_;
                  this.onChanged();
               }

               if (other.hasCommodityID()) {
                  this.bitField0_ |= 64;
                  this.commodityID_ = other.commodityID_;
                  this.onChanged();
               }

               if (other.hasCommodityName()) {
                  this.bitField0_ |= 128;
                  this.commodityName_ = other.commodityName_;
                  this.onChanged();
               }

               if (other.hasCommodityType()) {
                  this.bitField0_ |= 256;
                  this.commodityType_ = other.commodityType_;
                  this.onChanged();
               }

               if (other.hasInstrumentID()) {
                  this.bitField0_ |= 512;
                  this.instrumentID_ = other.instrumentID_;
                  this.onChanged();
               }

               if (other.hasInstrumentName()) {
                  this.bitField0_ |= 1024;
                  this.instrumentName_ = other.instrumentName_;
                  this.onChanged();
               }

               if (other.hasRuleId()) {
                  this.bitField0_ |= 2048;
                  this.ruleId_ = other.ruleId_;
                  this.onChanged();
               }

               if (other.hasRuleType()) {
                  this.setRuleType(other.getRuleType());
               }

               if (other.hasRuleSubType()) {
                  this.bitField0_ |= 8192;
                  this.ruleSubType_ = other.ruleSubType_;
                  this.onChanged();
               }

               if (other.hasRuleSubTypeName()) {
                  this.bitField0_ |= 16384;
                  this.ruleSubTypeName_ = other.ruleSubTypeName_;
                  this.onChanged();
               }

               if (other.hasDisplayKey()) {
                  this.bitField0_ |= 32768;
                  this.displayKey_ = other.displayKey_;
                  this.onChanged();
               }

               if (other.hasAlarmContent()) {
                  this.bitField0_ |= 65536;
                  this.alarmContent_ = other.alarmContent_;
                  this.onChanged();
               }

               if (other.hasLastPrice()) {
                  this.setLastPrice(other.getLastPrice());
               }

               if (other.hasLastUpDown()) {
                  this.setLastUpDown(other.getLastUpDown());
               }

               if (!other.extInfo_.isEmpty()) {
                  if (this.extInfo_.isEmpty()) {
                     this.extInfo_ = other.extInfo_;
                     this.bitField0_ &= -524289;
                  } else {
                     this.ensureExtInfoIsMutable();
                     this.extInfo_.addAll(other.extInfo_);
                  }

                  this.onChanged();
               }

               if (other.hasUID()) {
                  this.bitField0_ |= 1048576;
                  this.uID_ = other.uID_;
                  this.onChanged();
               }

               if (other.hasOrg()) {
                  this.bitField0_ |= 2097152;
                  this.org_ = other.org_;
                  this.onChanged();
               }

               if (other.hasSectorName()) {
                  this.bitField0_ |= 4194304;
                  this.sectorName_ = other.sectorName_;
                  this.onChanged();
               }

               if (other.hasSectorUpDown()) {
                  this.setSectorUpDown(other.getSectorUpDown());
               }

               if (other.hasIndiMaxUpName()) {
                  this.bitField0_ |= 16777216;
                  this.indiMaxUpName_ = other.indiMaxUpName_;
                  this.onChanged();
               }

               if (other.hasIndiMaxUp()) {
                  this.setIndiMaxUp(other.getIndiMaxUp());
               }

               if (other.hasIndiMaxDownName()) {
                  this.bitField0_ |= 67108864;
                  this.indiMaxDownName_ = other.indiMaxDownName_;
                  this.onChanged();
               }

               if (other.hasIndiMaxDown()) {
                  this.setIndiMaxDown(other.getIndiMaxDown());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            if (!this.hasAlarmTime()) {
               return false;
            } else if (!this.hasTradingDay()) {
               return false;
            } else {
               return this.hasExchangeID();
            }
         }

         public Sysalarm.SysAlarm.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Sysalarm.SysAlarm parsedMessage = null;

            try {
               parsedMessage = (Sysalarm.SysAlarm)Sysalarm.SysAlarm.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (Sysalarm.SysAlarm)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public boolean hasID() {
            return (this.bitField0_ & 1) == 1;
         }

         public long getID() {
            return this.iD_;
         }

         public Sysalarm.SysAlarm.Builder setID(long value) {
            this.bitField0_ |= 1;
            this.iD_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearID() {
            this.bitField0_ &= -2;
            this.iD_ = 0L;
            this.onChanged();
            return this;
         }

         public boolean hasAlarmTime() {
            return (this.bitField0_ & 2) == 2;
         }

         public long getAlarmTime() {
            return this.alarmTime_;
         }

         public Sysalarm.SysAlarm.Builder setAlarmTime(long value) {
            this.bitField0_ |= 2;
            this.alarmTime_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearAlarmTime() {
            this.bitField0_ &= -3;
            this.alarmTime_ = 0L;
            this.onChanged();
            return this;
         }

         public boolean hasQuoteTime() {
            return (this.bitField0_ & 4) == 4;
         }

         public long getQuoteTime() {
            return this.quoteTime_;
         }

         public Sysalarm.SysAlarm.Builder setQuoteTime(long value) {
            this.bitField0_ |= 4;
            this.quoteTime_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearQuoteTime() {
            this.bitField0_ &= -5;
            this.quoteTime_ = 0L;
            this.onChanged();
            return this;
         }

         public boolean hasTradingDay() {
            return (this.bitField0_ & 8) == 8;
         }

         public long getTradingDay() {
            return this.tradingDay_;
         }

         public Sysalarm.SysAlarm.Builder setTradingDay(long value) {
            this.bitField0_ |= 8;
            this.tradingDay_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearTradingDay() {
            this.bitField0_ &= -9;
            this.tradingDay_ = 0L;
            this.onChanged();
            return this;
         }

         public boolean hasExchangeID() {
            return (this.bitField0_ & 16) == 16;
         }

         public String getExchangeID() {
            Object ref = this.exchangeID_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.exchangeID_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getExchangeIDBytes() {
            Object ref = this.exchangeID_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.exchangeID_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setExchangeID(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 16;
               this.exchangeID_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearExchangeID() {
            this.bitField0_ &= -17;
            this.exchangeID_ = Sysalarm.SysAlarm.getDefaultInstance().getExchangeID();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setExchangeIDBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 16;
               this.exchangeID_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasExchangeName() {
            return (this.bitField0_ & 32) == 32;
         }

         public String getExchangeName() {
            Object ref = this.exchangeName_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.exchangeName_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getExchangeNameBytes() {
            Object ref = this.exchangeName_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.exchangeName_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setExchangeName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 32;
               this.exchangeName_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearExchangeName() {
            this.bitField0_ &= -33;
            this.exchangeName_ = Sysalarm.SysAlarm.getDefaultInstance().getExchangeName();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setExchangeNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 32;
               this.exchangeName_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasCommodityID() {
            return (this.bitField0_ & 64) == 64;
         }

         public String getCommodityID() {
            Object ref = this.commodityID_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.commodityID_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getCommodityIDBytes() {
            Object ref = this.commodityID_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.commodityID_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setCommodityID(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 64;
               this.commodityID_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearCommodityID() {
            this.bitField0_ &= -65;
            this.commodityID_ = Sysalarm.SysAlarm.getDefaultInstance().getCommodityID();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setCommodityIDBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 64;
               this.commodityID_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasCommodityName() {
            return (this.bitField0_ & 128) == 128;
         }

         public String getCommodityName() {
            Object ref = this.commodityName_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.commodityName_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getCommodityNameBytes() {
            Object ref = this.commodityName_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.commodityName_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setCommodityName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 128;
               this.commodityName_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearCommodityName() {
            this.bitField0_ &= -129;
            this.commodityName_ = Sysalarm.SysAlarm.getDefaultInstance().getCommodityName();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setCommodityNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 128;
               this.commodityName_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasCommodityType() {
            return (this.bitField0_ & 256) == 256;
         }

         public String getCommodityType() {
            Object ref = this.commodityType_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.commodityType_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getCommodityTypeBytes() {
            Object ref = this.commodityType_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.commodityType_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setCommodityType(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 256;
               this.commodityType_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearCommodityType() {
            this.bitField0_ &= -257;
            this.commodityType_ = Sysalarm.SysAlarm.getDefaultInstance().getCommodityType();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setCommodityTypeBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 256;
               this.commodityType_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasInstrumentID() {
            return (this.bitField0_ & 512) == 512;
         }

         public String getInstrumentID() {
            Object ref = this.instrumentID_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.instrumentID_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getInstrumentIDBytes() {
            Object ref = this.instrumentID_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.instrumentID_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setInstrumentID(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 512;
               this.instrumentID_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearInstrumentID() {
            this.bitField0_ &= -513;
            this.instrumentID_ = Sysalarm.SysAlarm.getDefaultInstance().getInstrumentID();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setInstrumentIDBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 512;
               this.instrumentID_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasInstrumentName() {
            return (this.bitField0_ & 1024) == 1024;
         }

         public String getInstrumentName() {
            Object ref = this.instrumentName_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.instrumentName_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getInstrumentNameBytes() {
            Object ref = this.instrumentName_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.instrumentName_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setInstrumentName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 1024;
               this.instrumentName_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearInstrumentName() {
            this.bitField0_ &= -1025;
            this.instrumentName_ = Sysalarm.SysAlarm.getDefaultInstance().getInstrumentName();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setInstrumentNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 1024;
               this.instrumentName_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasRuleId() {
            return (this.bitField0_ & 2048) == 2048;
         }

         public String getRuleId() {
            Object ref = this.ruleId_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.ruleId_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getRuleIdBytes() {
            Object ref = this.ruleId_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.ruleId_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setRuleId(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 2048;
               this.ruleId_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearRuleId() {
            this.bitField0_ &= -2049;
            this.ruleId_ = Sysalarm.SysAlarm.getDefaultInstance().getRuleId();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setRuleIdBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 2048;
               this.ruleId_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasRuleType() {
            return (this.bitField0_ & 4096) == 4096;
         }

         public Sysalarm.EnumRuleType getRuleType() {
            Sysalarm.EnumRuleType result = Sysalarm.EnumRuleType.valueOf(this.ruleType_);
            return result == null ? Sysalarm.EnumRuleType.FullMarketIndividualStock : result;
         }

         public Sysalarm.SysAlarm.Builder setRuleType(Sysalarm.EnumRuleType value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 4096;
               this.ruleType_ = value.getNumber();
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearRuleType() {
            this.bitField0_ &= -4097;
            this.ruleType_ = 1;
            this.onChanged();
            return this;
         }

         public boolean hasRuleSubType() {
            return (this.bitField0_ & 8192) == 8192;
         }

         public String getRuleSubType() {
            Object ref = this.ruleSubType_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.ruleSubType_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getRuleSubTypeBytes() {
            Object ref = this.ruleSubType_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.ruleSubType_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setRuleSubType(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 8192;
               this.ruleSubType_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearRuleSubType() {
            this.bitField0_ &= -8193;
            this.ruleSubType_ = Sysalarm.SysAlarm.getDefaultInstance().getRuleSubType();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setRuleSubTypeBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 8192;
               this.ruleSubType_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasRuleSubTypeName() {
            return (this.bitField0_ & 16384) == 16384;
         }

         public String getRuleSubTypeName() {
            Object ref = this.ruleSubTypeName_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.ruleSubTypeName_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getRuleSubTypeNameBytes() {
            Object ref = this.ruleSubTypeName_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.ruleSubTypeName_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setRuleSubTypeName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 16384;
               this.ruleSubTypeName_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearRuleSubTypeName() {
            this.bitField0_ &= -16385;
            this.ruleSubTypeName_ = Sysalarm.SysAlarm.getDefaultInstance().getRuleSubTypeName();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setRuleSubTypeNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 16384;
               this.ruleSubTypeName_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasDisplayKey() {
            return (this.bitField0_ & '耀') == 32768;
         }

         public String getDisplayKey() {
            Object ref = this.displayKey_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.displayKey_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getDisplayKeyBytes() {
            Object ref = this.displayKey_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.displayKey_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setDisplayKey(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 32768;
               this.displayKey_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearDisplayKey() {
            this.bitField0_ &= -32769;
            this.displayKey_ = Sysalarm.SysAlarm.getDefaultInstance().getDisplayKey();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setDisplayKeyBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 32768;
               this.displayKey_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasAlarmContent() {
            return (this.bitField0_ & 65536) == 65536;
         }

         public String getAlarmContent() {
            Object ref = this.alarmContent_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.alarmContent_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getAlarmContentBytes() {
            Object ref = this.alarmContent_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.alarmContent_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setAlarmContent(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 65536;
               this.alarmContent_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearAlarmContent() {
            this.bitField0_ &= -65537;
            this.alarmContent_ = Sysalarm.SysAlarm.getDefaultInstance().getAlarmContent();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setAlarmContentBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 65536;
               this.alarmContent_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasLastPrice() {
            return (this.bitField0_ & 131072) == 131072;
         }

         public double getLastPrice() {
            return this.lastPrice_;
         }

         public Sysalarm.SysAlarm.Builder setLastPrice(double value) {
            this.bitField0_ |= 131072;
            this.lastPrice_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearLastPrice() {
            this.bitField0_ &= -131073;
            this.lastPrice_ = 0.0D;
            this.onChanged();
            return this;
         }

         public boolean hasLastUpDown() {
            return (this.bitField0_ & 262144) == 262144;
         }

         public double getLastUpDown() {
            return this.lastUpDown_;
         }

         public Sysalarm.SysAlarm.Builder setLastUpDown(double value) {
            this.bitField0_ |= 262144;
            this.lastUpDown_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearLastUpDown() {
            this.bitField0_ &= -262145;
            this.lastUpDown_ = 0.0D;
            this.onChanged();
            return this;
         }

         private void ensureExtInfoIsMutable() {
            if ((this.bitField0_ & 524288) != 524288) {
               this.extInfo_ = new LazyStringArrayList(this.extInfo_);
               this.bitField0_ |= 524288;
            }

         }

         public ProtocolStringList getExtInfoList() {
            return this.extInfo_.getUnmodifiableView();
         }

         public int getExtInfoCount() {
            return this.extInfo_.size();
         }

         public String getExtInfo(int index) {
            return (String)this.extInfo_.get(index);
         }

         public ByteString getExtInfoBytes(int index) {
            return this.extInfo_.getByteString(index);
         }

         public Sysalarm.SysAlarm.Builder setExtInfo(int index, String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.ensureExtInfoIsMutable();
               this.extInfo_.set(index, value);
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder addExtInfo(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.ensureExtInfoIsMutable();
               this.extInfo_.add(value);
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder addAllExtInfo(Iterable<String> values) {
            this.ensureExtInfoIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.extInfo_);
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearExtInfo() {
            this.extInfo_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -524289;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder addExtInfoBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.ensureExtInfoIsMutable();
               this.extInfo_.add(value);
               this.onChanged();
               return this;
            }
         }

         public boolean hasUID() {
            return (this.bitField0_ & 1048576) == 1048576;
         }

         public String getUID() {
            Object ref = this.uID_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.uID_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getUIDBytes() {
            Object ref = this.uID_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.uID_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setUID(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 1048576;
               this.uID_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearUID() {
            this.bitField0_ &= -1048577;
            this.uID_ = Sysalarm.SysAlarm.getDefaultInstance().getUID();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setUIDBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 1048576;
               this.uID_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasOrg() {
            return (this.bitField0_ & 2097152) == 2097152;
         }

         public String getOrg() {
            Object ref = this.org_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.org_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getOrgBytes() {
            Object ref = this.org_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.org_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setOrg(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 2097152;
               this.org_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearOrg() {
            this.bitField0_ &= -2097153;
            this.org_ = Sysalarm.SysAlarm.getDefaultInstance().getOrg();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setOrgBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 2097152;
               this.org_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasSectorName() {
            return (this.bitField0_ & 4194304) == 4194304;
         }

         public String getSectorName() {
            Object ref = this.sectorName_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.sectorName_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getSectorNameBytes() {
            Object ref = this.sectorName_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.sectorName_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setSectorName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 4194304;
               this.sectorName_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearSectorName() {
            this.bitField0_ &= -4194305;
            this.sectorName_ = Sysalarm.SysAlarm.getDefaultInstance().getSectorName();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setSectorNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 4194304;
               this.sectorName_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasSectorUpDown() {
            return (this.bitField0_ & 8388608) == 8388608;
         }

         public double getSectorUpDown() {
            return this.sectorUpDown_;
         }

         public Sysalarm.SysAlarm.Builder setSectorUpDown(double value) {
            this.bitField0_ |= 8388608;
            this.sectorUpDown_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearSectorUpDown() {
            this.bitField0_ &= -8388609;
            this.sectorUpDown_ = 0.0D;
            this.onChanged();
            return this;
         }

         public boolean hasIndiMaxUpName() {
            return (this.bitField0_ & 16777216) == 16777216;
         }

         public String getIndiMaxUpName() {
            Object ref = this.indiMaxUpName_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.indiMaxUpName_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getIndiMaxUpNameBytes() {
            Object ref = this.indiMaxUpName_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.indiMaxUpName_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setIndiMaxUpName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 16777216;
               this.indiMaxUpName_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearIndiMaxUpName() {
            this.bitField0_ &= -16777217;
            this.indiMaxUpName_ = Sysalarm.SysAlarm.getDefaultInstance().getIndiMaxUpName();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setIndiMaxUpNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 16777216;
               this.indiMaxUpName_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasIndiMaxUp() {
            return (this.bitField0_ & 33554432) == 33554432;
         }

         public double getIndiMaxUp() {
            return this.indiMaxUp_;
         }

         public Sysalarm.SysAlarm.Builder setIndiMaxUp(double value) {
            this.bitField0_ |= 33554432;
            this.indiMaxUp_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearIndiMaxUp() {
            this.bitField0_ &= -33554433;
            this.indiMaxUp_ = 0.0D;
            this.onChanged();
            return this;
         }

         public boolean hasIndiMaxDownName() {
            return (this.bitField0_ & 67108864) == 67108864;
         }

         public String getIndiMaxDownName() {
            Object ref = this.indiMaxDownName_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               if (bs.isValidUtf8()) {
                  this.indiMaxDownName_ = s;
               }

               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getIndiMaxDownNameBytes() {
            Object ref = this.indiMaxDownName_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.indiMaxDownName_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Sysalarm.SysAlarm.Builder setIndiMaxDownName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 67108864;
               this.indiMaxDownName_ = value;
               this.onChanged();
               return this;
            }
         }

         public Sysalarm.SysAlarm.Builder clearIndiMaxDownName() {
            this.bitField0_ &= -67108865;
            this.indiMaxDownName_ = Sysalarm.SysAlarm.getDefaultInstance().getIndiMaxDownName();
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder setIndiMaxDownNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0_ |= 67108864;
               this.indiMaxDownName_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasIndiMaxDown() {
            return (this.bitField0_ & 134217728) == 134217728;
         }

         public double getIndiMaxDown() {
            return this.indiMaxDown_;
         }

         public Sysalarm.SysAlarm.Builder setIndiMaxDown(double value) {
            this.bitField0_ |= 134217728;
            this.indiMaxDown_ = value;
            this.onChanged();
            return this;
         }

         public Sysalarm.SysAlarm.Builder clearIndiMaxDown() {
            this.bitField0_ &= -134217729;
            this.indiMaxDown_ = 0.0D;
            this.onChanged();
            return this;
         }

         public final Sysalarm.SysAlarm.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Sysalarm.SysAlarm.Builder)super.setUnknownFields(unknownFields);
         }

         public final Sysalarm.SysAlarm.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Sysalarm.SysAlarm.Builder)super.mergeUnknownFields(unknownFields);
         }
      }
   }

   public interface SysAlarmOrBuilder extends MessageOrBuilder {
      boolean hasID();

      long getID();

      boolean hasAlarmTime();

      long getAlarmTime();

      boolean hasQuoteTime();

      long getQuoteTime();

      boolean hasTradingDay();

      long getTradingDay();

      boolean hasExchangeID();

      String getExchangeID();

      ByteString getExchangeIDBytes();

      boolean hasExchangeName();

      String getExchangeName();

      ByteString getExchangeNameBytes();

      boolean hasCommodityID();

      String getCommodityID();

      ByteString getCommodityIDBytes();

      boolean hasCommodityName();

      String getCommodityName();

      ByteString getCommodityNameBytes();

      boolean hasCommodityType();

      String getCommodityType();

      ByteString getCommodityTypeBytes();

      boolean hasInstrumentID();

      String getInstrumentID();

      ByteString getInstrumentIDBytes();

      boolean hasInstrumentName();

      String getInstrumentName();

      ByteString getInstrumentNameBytes();

      boolean hasRuleId();

      String getRuleId();

      ByteString getRuleIdBytes();

      boolean hasRuleType();

      Sysalarm.EnumRuleType getRuleType();

      boolean hasRuleSubType();

      String getRuleSubType();

      ByteString getRuleSubTypeBytes();

      boolean hasRuleSubTypeName();

      String getRuleSubTypeName();

      ByteString getRuleSubTypeNameBytes();

      boolean hasDisplayKey();

      String getDisplayKey();

      ByteString getDisplayKeyBytes();

      boolean hasAlarmContent();

      String getAlarmContent();

      ByteString getAlarmContentBytes();

      boolean hasLastPrice();

      double getLastPrice();

      boolean hasLastUpDown();

      double getLastUpDown();

      List<String> getExtInfoList();

      int getExtInfoCount();

      String getExtInfo(int index);

      ByteString getExtInfoBytes(int index);

      boolean hasUID();

      String getUID();

      ByteString getUIDBytes();

      boolean hasOrg();

      String getOrg();

      ByteString getOrgBytes();

      boolean hasSectorName();

      String getSectorName();

      ByteString getSectorNameBytes();

      boolean hasSectorUpDown();

      double getSectorUpDown();

      boolean hasIndiMaxUpName();

      String getIndiMaxUpName();

      ByteString getIndiMaxUpNameBytes();

      boolean hasIndiMaxUp();

      double getIndiMaxUp();

      boolean hasIndiMaxDownName();

      String getIndiMaxDownName();

      ByteString getIndiMaxDownNameBytes();

      boolean hasIndiMaxDown();

      double getIndiMaxDown();
   }
}
