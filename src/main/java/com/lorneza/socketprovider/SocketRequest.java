/*
 * Wraps one quote-protocol message as a Payload for the socket layer. A request is built either
 * from a head plus a typed protobuf request object (create, createNext, authRequest, heartbeat) or
 * from an already built BaseMsg (wrap and the BaseMsg constructor). toBaseMsg serializes the typed
 * request on first use and caches the result in msg, so later calls return that same message.
 * getKey and getType read the request ID and message ID from head when it is set, otherwise from
 * msg's head. isSubscribe and unsubscribeBytes look at the sub flag of the typed request, while
 * extra and sequence ride along for the caller and are never serialized.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.google.protobuf.ByteString;
import com.belromex.socket.handler.Payload;

public class SocketRequest implements Payload {
    /**
     * Typed protobuf request such as Service.RequestDyna; stays null for requests built from a
     * ready BaseMsg, so isSubscribe is false and unsubscribeBytes is null for those.
     */
    private Object request;
    /**
     * Set only by the head/request constructor; when null, every head lookup falls back to msg's
     * head.
     */
    private BaseProto.BaseHead head;
    /**
     * Either supplied up front by wrap or filled lazily by toBaseMsg, after which it is returned
     * unchanged on every later call.
     */
    private BaseProto.BaseMsg msg;
    /**
     * Opaque caller data carried with the request; toBaseMsg never puts it into the wire message.
     */
    private Object extra;
    /**
     * Starts at 1; only code in this package can read or change it, through the final
     * package-private accessors.
     */
    private int sequence = 1;

    /**
     * Used by wrap: head and request stay null, so getKey and getType read msg's head and
     * toBaseMsg returns msg as is.
     */
    public SocketRequest(BaseProto.BaseMsg msg) {
        this.msg = msg;
    }

    /**
     * Maps chanel to appName and accountId to token, fixes appType to "android", and always uses
     * request ID 0 with no extra; getType then reports 2 for it.
     */
    public static SocketRequest authRequest(String orgCode, String accountId, String chanel, String versionName) {
        return create(0, MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth, Service.RequestAuth
                .newBuilder()
                .setAppName(chanel)
                .setOrgCode(orgCode)
                .setToken(accountId)
                .setAppVer(versionName)
                .setAppType("android").build(), null);
    }

    /**
     * Builds a finished message directly, bypassing SocketRequest; the head carries only the
     * request ID and message ID.
     */
    public static BaseProto.BaseMsg buildMsg(long reqId, MsgIDProto.EnumMsgID msgId, BaseProto.BaseBody body) {
        BaseProto.BaseMsg.Builder msg = BaseProto.BaseMsg.newBuilder().setHead(BaseProto.BaseHead.newBuilder()
                .setReqID(reqId).setMsgID(msgId)
                .build());
        // A null body leaves the body field unset rather than setting an empty one.
        if (body != null) {
            msg.setBody(body);
        }
        return msg.build();
    }

    /**
     * Wraps already serialized bytes in a BaseBody; for example unsubscribeBytes output can be
     * passed here as data.
     */
    public static BaseProto.BaseMsg buildMsgWithData(long reqId, MsgIDProto.EnumMsgID msgId, ByteString data) {
        BaseProto.BaseBody body = null;
        // With null data no body is built, so buildMsg sends the head alone.
        if (data != null) {
            body = BaseProto.BaseBody.newBuilder().setMsgData(data).build();
        }
        return buildMsg(reqId, msgId, body);
    }

    /**
     * 创建一个请求对象。
     *
     * @param reqId   请求序号
     * @param msgId   协议号
     * @param request 请求内容, 不同 msgId 对应不同类型的 request
     * @param extra   附加数据
     * @return 请求对象
     */
    public static SocketRequest create(int reqId, MsgIDProto.EnumMsgID msgId, Object request, Object extra) {
        BaseProto.BaseHead head = BaseProto.BaseHead.newBuilder().setReqID(reqId).setMsgID(msgId).build();
        // Extra is set after construction because the head/request constructor takes no extra
        // argument; a null extra simply leaves the field null.
        SocketRequest socketRequest = new SocketRequest(head, request);
        socketRequest.setExtra(extra);
        return socketRequest;
    }

    /**
     * The message is kept as is and never rebuilt, so its head must already hold the request ID
     * that getKey will report.
     */
    public static SocketRequest wrap(BaseProto.BaseMsg msg, Object extra) {
        SocketRequest socketRequest = new SocketRequest(msg);
        socketRequest.setExtra(extra);
        return socketRequest;
    }

    public static SocketRequest createNext(MsgIDProto.EnumMsgID msgId, Object request, Object extra) {
        // The request ID comes from SocketManager's nextReqId rather than from the caller, so
        // callers do not pick IDs themselves.
        return create(SocketManager.getFdInstance().nextReqId(), msgId, request, extra);
    }

    /**
     * heartbeat
     */
    public static SocketRequest heartbeat() {
        // Always uses the same request ID, so every heartbeat has key "12" and no body, since its
        // request is null.
        return create(12, MsgIDProto.EnumMsgID.Msg_Heartbeat, null, null);
    }

    /**
     * Each branch casts request to one known Service type and serializes it; a type outside this
     * chain yields null. A new request type needs a branch here and, if it has a sub flag, in
     * isSubscribe and unsubscribeBytes too.
     */
    private com.google.protobuf.ByteString toBodyBytes() {
        if (request != null) {
            if (request instanceof Service.RequestInstrumentList) {  // 列表
                return ((Service.RequestInstrumentList) request).toByteString();
            } else if (request instanceof Service.RequestInstStatus) { // 行情状态
                return ((Service.RequestInstStatus) request).toByteString();
            } else if (request instanceof Service.RequestStatic) { // 静态行情
                return ((Service.RequestStatic) request).toByteString();
            } else if (request instanceof Service.RequestStatistics) {// 统计行情
                return ((Service.RequestStatistics) request).toByteString();
            } else if (request instanceof Service.RequestDyna) {// 动态
                return ((Service.RequestDyna) request).toByteString();
            } else if (request instanceof Service.RequestTick) {// Tick行情
                return ((Service.RequestTick) request).toByteString();
            } else if (request instanceof Service.RequestMmp) {//Mmp
                return ((Service.RequestMmp) request).toByteString();
            } else if (request instanceof Service.RequestLevel2) { //LV2行情
                return ((Service.RequestLevel2) request).toByteString();
            } else if (request instanceof Service.RequestBrokerRow) {//经纪商
                return ((Service.RequestBrokerRow) request).toByteString();
            } else if (request instanceof Service.RequestKline) {// K线
                return ((Service.RequestKline) request).toByteString();
            } else if (request instanceof Service.RequestMin) { // 分时
                return ((Service.RequestMin) request).toByteString();
            } else if (request instanceof Service.RequestCustomSectorList) { // 自选列表
                return ((Service.RequestCustomSectorList) request).toByteString();
            } else if (request instanceof Service.RequestFundFlow) { //资金流向
                return ((Service.RequestFundFlow) request).toByteString();
            } else if (request instanceof Service.RequestSysAlarm) { //系统异动
                return ((Service.RequestSysAlarm) request).toByteString();
            } else if (request instanceof Service.RequestAuth) { // 授权 Auth
                return ((Service.RequestAuth) request).toByteString();
            } else if (request instanceof Service.RequestBasePrice) { //基准价
                return ((Service.RequestBasePrice) request).toByteString();
            } else if (request instanceof Service.RequestSysAlarmX) {// 系统异动X
                return ((Service.RequestSysAlarmX) request).toByteString();
            }
        }
        // Reached for a null request or an unlisted type; toBaseMsg then builds the message
        // without a body.
        return null;
    }

    @Override
    public String getKey() {
        // Returns the request ID as a decimal string, e.g. a head with reqID 12 gives "12"; head
        // wins over msg, so a request from create reports the ID it was created with even after
        // toBaseMsg has cached msg.
        if (head != null) {
            return head.getReqID() + "";
        } else {
            return msg.getHead().getReqID() + "";
        }
    }

    // 1: 心跳, 2: 授权, 3: 其他请求
    @Override
    public int getType() {
        // Picks the same head source as getKey, so heartbeat() gives 1, authRequest gives 2 and
        // any other message ID gives 3.
        BaseProto.BaseHead head;
        if (this.head != null) {
            head = this.head;
        } else {
            head = msg.getHead();
        }
        MsgIDProto.EnumMsgID mid = head.getMsgID();
        if (mid == MsgIDProto.EnumMsgID.Msg_Heartbeat) {
            return 1;
        } else if (mid == MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth) {
            return  2;
        } else  {
            return 3;
        }
    }

    public BaseProto.BaseMsg toBaseMsg() {
        // Once msg is set, later calls skip serialization, so changing request afterwards has no
        // effect on the returned message.
        if (msg != null) {
            return msg;
        }
        // Data is null for a null request or a type toBodyBytes does not know, which results in a
        // head-only message.
        com.google.protobuf.ByteString data = toBodyBytes();
        BaseProto.BaseMsg.Builder msgBuilder = BaseProto.BaseMsg.newBuilder().setHead(this.head);
        // The body is attached only when serialization produced bytes; otherwise the message keeps
        // just the head.
        if (data != null && request != null) {
            msgBuilder.setBody(BaseProto.BaseBody.newBuilder().setMsgData(data).build());
        }
        // Caching here also means getKey and getType still prefer head, which holds the same
        // values.
        msg = msgBuilder.build();
        return msg;
    }

    @Override
    public String getContent() {
        return null;
    }

    /**
     * Used by create; msg stays null until toBaseMsg builds it from head and request.
     */
    public SocketRequest(BaseProto.BaseHead head, Object request) {
        this.head = head;
        this.request = request;
    }

    public Object getRequest() {
        return request;
    }


    public BaseProto.BaseHead getHead() {
        return head;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Package-private and final, so subclasses and outside callers cannot override or read it.
     */
    final int getSequence() {
        return sequence;
    }

    /**
     * True only when request is one of the listed types and its sub field equals SubOn; a null
     * request, RequestAuth or any unlisted type gives false.
     */
    public boolean isSubscribe() {
        boolean isSub = false;
        if (request != null) {
            if (request instanceof Service.RequestInstrumentList) {  // 列表
                isSub = ((Service.RequestInstrumentList) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestInstStatus) { // 行情状态
                isSub = ((Service.RequestInstStatus) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestStatic) { // 静态行情
                isSub = ((Service.RequestStatic) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestStatistics) {// 统计行情
                isSub = ((Service.RequestStatistics) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestDyna) {// 动态
                isSub = ((Service.RequestDyna) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestTick) {// Tick行情
                isSub = ((Service.RequestTick) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestMmp) {//Mmp
                isSub = ((Service.RequestMmp) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestLevel2) { //LV2行情
                isSub = ((Service.RequestLevel2) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestBrokerRow) {//经纪商
                isSub = ((Service.RequestBrokerRow) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestKline) {// K线
                isSub = ((Service.RequestKline) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestMin) { // 分时
                isSub = ((Service.RequestMin) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestCustomSectorList) { // 自选列表
                isSub = ((Service.RequestCustomSectorList) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestFundFlow) { //资金流向
                isSub = ((Service.RequestFundFlow) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestSysAlarm) { //系统异动
                isSub = ((Service.RequestSysAlarm) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestBasePrice) { //基准价
                isSub = ((Service.RequestBasePrice) request).getSub() == Service.SubType.SubOn;
            } else if (request instanceof Service.RequestSysAlarmX) {// 系统异动X
                isSub = ((Service.RequestSysAlarmX) request).getSub() == Service.SubType.SubOn;
            }
        }
        return isSub;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Copies the request through toBuilder with sub set to SubOff and returns its bytes, leaving
     * the stored request untouched; these are body bytes only, not a full BaseMsg.
     */
    public com.google.protobuf.ByteString unsubscribeBytes() {
        if (request != null) {
            if (request instanceof Service.RequestInstrumentList) {  // 列表
                return ((Service.RequestInstrumentList) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestInstStatus) { // 行情状态
                return ((Service.RequestInstStatus) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestStatic) { // 静态行情
                return ((Service.RequestStatic) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestStatistics) {// 统计行情
                return ((Service.RequestStatistics) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestDyna) {// 动态
                return ((Service.RequestDyna) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestTick) {// Tick行情
                return ((Service.RequestTick) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestMmp) {//Mmp
                return ((Service.RequestMmp) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestLevel2) { //LV2行情
                return ((Service.RequestLevel2) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestBrokerRow) {//经纪商
                return ((Service.RequestBrokerRow) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestKline) {// K线
                return ((Service.RequestKline) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestMin) { // 分时
                return ((Service.RequestMin) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestCustomSectorList) { // 自选列表
                return ((Service.RequestCustomSectorList) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestFundFlow) { //资金流向
                return ((Service.RequestFundFlow) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestSysAlarm) { //系统异动
                return ((Service.RequestSysAlarm) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestBasePrice) { //基准价
                return ((Service.RequestBasePrice) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            } else if (request instanceof Service.RequestSysAlarmX) {// 系统异动X
                return ((Service.RequestSysAlarmX) request).toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
            }
        }
        // Null for a null request, RequestAuth or any unlisted type, matching the cases where
        // isSubscribe is false.
        return null;
    }
}
