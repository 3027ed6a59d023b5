/*
 * Turns quotation responses from the socket layer into typed callbacks. handleMessage reads the
 * message ID from the response head, parses the body into the matching Service response, checks
 * its result and subscription type, converts it with ResponseConverter and calls one of the
 * dispatch methods. Each dispatch method first passes the request and response to the
 * SocketManager router, then walks the registered QuotationObserver set. Data dispatches call only
 * observers whose accepts returns true, while failures reach every observer. Observers enter and
 * leave the shared set through addListener and removeListener, and each dispatch reads that set
 * without locking.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.BasePrice;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.FundFlow;
import com.lorneza.data.Industry;
import com.lorneza.data.Instrument;
import com.lorneza.data.Mmp;
import com.lorneza.data.SectorData;
import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.SysAlarmParam;
import com.lorneza.data.Tick;
import com.lorneza.db.DbHelper;
import com.lorneza.socketprovider.QuotationObserver;
import com.google.protobuf.TextFormat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 行情报价的分发类，所有对外回调发送的行情数据类来自于该类
 */
public final class QuotationDispatcher {
    /**
     * Receives every response before any observer does. Failures reach it through handleResponse.
     * Data responses reach it through handleResponseWith with a ListenerAction that forwards the
     * converted data to HandlerListener objects, and unrecognised message IDs reach it with a null
     * action.
     */
    private SocketManager router;
    /**
     * Copy-on-write set: each for-each loop below walks a snapshot, so an observer added or
     * removed while a dispatch is running is not seen by that loop, and no
     * ConcurrentModificationException arises. Equal observers are held once, so adding the same
     * observer twice still yields one callback per event.
     */
    private CopyOnWriteArraySet<QuotationObserver> listeners = new CopyOnWriteArraySet<>();

    /**
     * The router is stored as given with no null check, so a null router makes every dispatch
     * throw a NullPointerException at its first step.
     */
    public QuotationDispatcher(SocketManager router) {
        this.router = router;
    }

    /**
     * 所有请求失败的回调
     *
     * @param _request  请求
     * @param _response 返回消息
     */
    public void dispatchFailure(SocketRequest _request, BaseProto.BaseMsg _response) {
        // Failures use handleResponse rather than handleResponseWith, so no data-carrying
        // ListenerAction is built. The router runs before the observers, and an exception it
        // throws is not caught here, so the observer loop is then skipped.
        router.handleResponse(_request, _response);
        // Unlike the data dispatches, no accepts filter is applied: every registered observer gets
        // onResponse for every failure, including failures of requests it did not issue. An
        // observer that cares only about its own requests has to inspect _request itself.
        for (QuotationObserver listener : listeners) {
            // Each observer call is wrapped on its own, so a throwing observer is logged and the
            // loop carries on with the remaining observers.
            try {
                listener.onResponse(_request, _response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 资金流向回调
     */
    public void dispatchFundFlow(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, FundFlow _fundFlow) {
        // The anonymous ListenerAction captures _stock and _fundFlow, and the router applies it to
        // its listeners. This call sits outside any try, so an exception from the router skips the
        // observer loop below. When the call comes from handleMessage, that exception ends in its
        // catch, which then reports a failure for the same response.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onFundFlow(_stock, _fundFlow);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                // accepts decides per observer whether this request and response pair concerns it.
                // Observers that return false get nothing for this event, and an exception thrown
                // by accepts itself is caught like one from the callback.
                if (listener.accepts(_request, _response)) {
                    listener.onFundFlow(_stock, _fundFlow);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 板块列表回调
     */
    public void dispatchInstruments(SocketRequest _request, BaseProto.BaseMsg _response, Industry _industry, List<Instrument> _instruments) {
        // Same two-stage order as the other data dispatches: the router first with an action
        // calling onInstruments, then the filtered observers. _industry is the request's extra
        // cast in handleMessage and is null when there was no request.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onInstruments(_industry, _instruments);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onInstruments(_industry, _instruments);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 订阅标的状态回调
     *
     * @param _request  请求
     * @param _response 返回消息
     * @param _type     证券状态
     */
    public void dispatchInstStatus(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, int _type) {
        // The int status from toInstStatusType is delivered through onCount on both the router's
        // listeners and the observers, so handlers of instrument status are implemented in
        // onCount.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onCount(_stock, _type);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onCount(_stock, _type);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * k线行情回调
     *
     * @param _request  请求
     * @param _response 返回消息
     * @param _type     k线的时间跨度单位
     */
    public void dispatchKline(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, Service.PeriodType _type, List<FdzqQuotation> _fdzqQuotations) {
        // _type can be null, because handleMessage passes null when the original request is
        // missing or did not carry a RequestKline. Implementations of onPeriodQuotes therefore get
        // a period that may be null.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onPeriodQuotes(_stock, _type, _fdzqQuotations);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onPeriodQuotes(_stock, _type, _fdzqQuotations);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * level2 行情回调
     *
     * @param _request  请求
     * @param _response 返回消息
     */
    public void dispatchLevel2(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, Mmp _mmp) {
        // Level-2 depth arrives as an Mmp, the same type dispatchMmp carries. It goes to onMmpData
        // rather than onMmpUpdate, and that callback is how listeners tell the two feeds apart.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onMmpData(_stock, _mmp);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onMmpData(_stock, _mmp);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分钟线行情回调
     *
     * @param _request    请求
     * @param _response   返回消息
     * @param quotations 分钟线集合
     */
    public void dispatchMin(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, List<FdzqQuotation> quotations) {
        // Minute bars go to onQuotations, while K-line bars of the same FdzqQuotation type go to
        // onPeriodQuotes together with a period. Receivers distinguish the two only by which
        // callback fires.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onQuotations(_stock, quotations);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onQuotations(_stock, quotations);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 最优报价回调
     *
     * @param _request  请求
     * @param _response 返回消息
     */
    public void dispatchMmp(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, Mmp _mmp) {
        // Best-quote updates go to onMmpUpdate. As in every dispatch here, the router is notified
        // before the observers.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onMmpUpdate(_stock, _mmp);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onMmpUpdate(_stock, _mmp);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理接收到消息
     *
     * @param _request  请求
     * @param _response 返回消息
     */
    public final void handleMessage(SocketRequest _request, BaseProto.BaseMsg _response) {
        // Any Throwable raised below is caught at the end and turned into a dispatchFailure for
        // the same request and response. That includes a body that fails to parse, an extra of the
        // wrong type failing its cast, and an exception thrown by the router inside a dispatch.
        // Exceptions from observers never get this far, because each dispatch loop catches them.
        try {
            // The extra is cast below to Stock, Industry or SysAlarmParam, depending on the
            // message ID. With no request it stays null and each branch casts and passes null on.
            // Casting null never fails, so only an extra of another type raises a
            // ClassCastException.
            Object extra = _request != null ? _request.getExtra() : null;
            // Each branch follows one pattern. It parses the body bytes into the message type for
            // this ID and logs it. It dispatches when result is ErrServiceOK and sub is not
            // SubOff, and reports a failure for any other result. A successful response whose sub
            // is SubOff reaches neither the router nor the observers, so no callback at all fires
            // for it.
            switch (_response.getHead().getMsgID()) {
            // 板块列表数据
            case Msg_Quotation_RspInstrumentList:

                Service.ResponseInstrumentList responseSectorList = Service.ResponseInstrumentList.parseFrom(_response.getBody().getMsgData());
                // The lambda defers building the log text, so the TextFormat formatting cost is
                // paid only if logIfDebug runs it.
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseSectorList)));
                if (responseSectorList.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseSectorList.getSub() != Service.SubType.SubOff) {
                        // toInstruments is given only the parsed response; the Industry paired
                        // with the list comes from the request extra, not from the message.
                        dispatchInstruments(_request, _response, (Industry) extra, ResponseConverter.toInstruments(responseSectorList));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅证券状态
            case Msg_Quotation_RspInstrumentStatus:
                Service.ResponseInstStatus responseInstrumentStatus = Service.ResponseInstStatus.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "; body:  " + TextFormat.shortDebugString(responseInstrumentStatus)));
                if (responseInstrumentStatus.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseInstrumentStatus.getSub() != Service.SubType.SubOff) {
                        // The status is reduced to an int by toInstStatusType before dispatch, and
                        // the Stock comes from the request extra.
                        dispatchInstStatus(_request, _response, (Stock) extra, ResponseConverter.toInstStatusType(responseInstrumentStatus));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅静态行情信息
            case Msg_Quotation_RspStatic:
                Service.ResponseStatic responseStatic = Service.ResponseStatic.parseFrom(_response.getBody().getMsgData());
                // printToUnicodeString gives the full multi-line text form with non-ASCII
                // characters left unescaped, unlike shortDebugString on most other branches, so
                // readable names appear in the log.
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.printToUnicodeString(responseStatic)));
                if (responseStatic.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseStatic.getSub() != Service.SubType.SubOff) {
                        // This branch has a database side effect: dispatchStatic writes the
                        // converted static data into the Stock extra and saves it before any
                        // callback.
                        dispatchStatic(_request, _response, (Stock) extra, ResponseConverter.toStaticStock(responseStatic));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // Statistics follow the static-data path: dispatchStatistics stores them on the Stock
            // and saves through the same DbHelper call.
            case Msg_Quotation_RspStatistics:
                Service.ResponseStatistics responseStatistics = Service.ResponseStatistics.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.printToUnicodeString(responseStatistics)));
                if (responseStatistics.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseStatistics.getSub() != Service.SubType.SubOff) {
                        dispatchStatistics(_request, _response, (Stock) extra, ResponseConverter.toStatistics(responseStatistics));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅动态行情信息
            case Msg_Quotation_RspDyna:
                Service.ResponseDyna responseDyna = Service.ResponseDyna.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseDyna)));
                if (responseDyna.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseDyna.getSub() != Service.SubType.SubOff) {
                        // Unlike most converters here, toDynaQuotation receives the requesting
                        // Stock as well as the parsed message; a null extra is handed to it as
                        // null.
                        dispatchDynaQuotation(_request, _response, (Stock) extra, ResponseConverter.toDynaQuotation(responseDyna, (Stock) extra));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅动态行情开盘前信息
            case Msg_Quotation_RspDynaPre:
                // Pre-open, post-open and regular dynamic messages all parse as ResponseDyna, so
                // only the message ID chooses the converter and the dispatch method used.
                Service.ResponseDyna responseDynaPre = Service.ResponseDyna.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseDynaPre)));
                if (responseDynaPre.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseDynaPre.getSub() != Service.SubType.SubOff) {
                        dispatchDynaPre(_request, _response, (Stock) extra, ResponseConverter.toDynaPreData(responseDynaPre));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅动态行情开盘后信息
            case Msg_Quotation_RspDynaPost:
                Service.ResponseDyna responseDynaPost = Service.ResponseDyna.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseDynaPost)));
                if (responseDynaPost.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseDynaPost.getSub() != Service.SubType.SubOff) {
                        // Post-open data is converted by toDynaPostData, which is given only the
                        // response, and goes to onPostData.
                        dispatchDynaPost(_request, _response, (Stock) extra, ResponseConverter.toDynaPostData(responseDynaPost));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 逐笔数据
            case Msg_Quotation_RspTick:
                Service.ResponseTick responseTick = Service.ResponseTick.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseTick)));
                if (responseTick.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseTick.getSub() != Service.SubType.SubOff) {
                        // The converter returns a list of ticks, which is dispatched as one
                        // callback per response rather than one per tick.
                        dispatchTick(_request, _response, (Stock) extra, ResponseConverter.toTicks(responseTick));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅最优报价信息
            case Msg_Quotation_RspMMP:
                Service.ResponseMmp responseMmp = Service.ResponseMmp.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseMmp)));
                if (responseMmp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseMmp.getSub() != Service.SubType.SubOff) {
                        // Best quotes are converted by toMmp and go to the onMmpUpdate callback.
                        dispatchMmp(_request, _response, (Stock) extra, ResponseConverter.toMmp(responseMmp));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅Level2 逐档数据
            case Msg_Quotation_RspLevel2:
                Service.ResponseLevel2 responseLevel2 = Service.ResponseLevel2.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseLevel2)));
                if (responseLevel2.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseLevel2.getSub() != Service.SubType.SubOff) {
                        // toLevel2Mmp yields an Mmp like toMmp does. Routing it to dispatchLevel2
                        // instead of dispatchMmp is what keeps it on the onMmpData callback.
                        dispatchLevel2(_request, _response, (Stock) extra, ResponseConverter.toLevel2Mmp(responseLevel2));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅经纪队列信息
            case Msg_Quotation_RspBrokerRow:
                Service.ResponseBrokerRow responseBrokerRow = Service.ResponseBrokerRow.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseBrokerRow)));
                if (responseBrokerRow.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseBrokerRow.getSub() != Service.SubType.SubOff) {
                        // The broker queue is converted as one Broker object and dispatched with
                        // the Stock extra.
                        dispatchBroker(_request, _response, (Stock) extra, ResponseConverter.toBroker(responseBrokerRow));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅指定时间段k线行情
            case Msg_Quotation_RspKline:
                Service.ResponseKline responseKline = Service.ResponseKline.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseKline)));
                if (responseKline.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseKline.getSub() != Service.SubType.SubOff) {
                        // The period is not taken from the response; it is recovered from the
                        // RequestKline the request was built with. If the request is null, holds
                        // no message, or holds another message type, kline stays null. For
                        // example, a K-line response matched to no request is dispatched with a
                        // null period.
                        Service.RequestKline kline = null;
                        if (_request != null && _request.getRequest() != null && (_request.getRequest() instanceof Service.RequestKline))
                            kline = (Service.RequestKline) _request.getRequest();
                        dispatchKline(_request, _response, (Stock) extra, kline != null ? kline.getPeriod() : null, ResponseConverter.toKlineQuotations(responseKline));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅分钟线行情
            case Msg_Quotation_RspMin:
                Service.ResponseMin responseMin = Service.ResponseMin.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseMin)));
                if (responseMin.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseMin.getSub() != Service.SubType.SubOff) {
                        // Minute data is converted by toMinQuotations into the same FdzqQuotation
                        // list type as K-lines, but it goes to dispatchMin.
                        dispatchMin(_request, _response, (Stock) extra, ResponseConverter.toMinQuotations(responseMin));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 自定义板块列表涨跌信息
            case Msg_Quotation_RspCustomSectorList:
                Service.ResponseCustomSectorList responseCustomSectorList = Service.ResponseCustomSectorList.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseCustomSectorList)));
                if (responseCustomSectorList.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseCustomSectorList.getSub() != Service.SubType.SubOff) {
                        // The Industry extra is given both to the converter and to
                        // dispatchSectorList, so callbacks receive the same Industry that the
                        // conversion saw.
                        dispatchSectorList(_request, _response, (Industry) extra, ResponseConverter.toSectorDataList(responseCustomSectorList, (Industry) extra));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅资金流向信息
            case Msg_Quotation_RspFundFlow:
                Service.ResponseFundFlow responseFundFlow = Service.ResponseFundFlow.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseFundFlow)));
                if (responseFundFlow.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseFundFlow.getSub() != Service.SubType.SubOff) {
                        dispatchFundFlow(_request, _response, (Stock) extra, ResponseConverter.toFundFlow(responseFundFlow));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅盘口异动
            case Msg_Quotation_RspSysAlarm:
                Service.ResponseSysAlarm responseSysAlarm = Service.ResponseSysAlarm.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseSysAlarm)));
                if (responseSysAlarm.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseSysAlarm.getSub() != Service.SubType.SubOff) {
                        // RspSysAlarm and RspSysAlarmX both end in dispatchSysAlarm with the
                        // SysAlarmParam extra. They differ only in message type and converter, so
                        // listeners handle both feeds in the same onSysAlarms callback.
                        dispatchSysAlarm(_request, _response, (SysAlarmParam) extra, ResponseConverter.toSysAlarmList(responseSysAlarm));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;

            // 订阅基准价
            case Msg_Quotation_RspBasePrice:
                Service.ResponseBasePrice responseBasePrice = Service.ResponseBasePrice.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseBasePrice)));
                if (responseBasePrice.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseBasePrice.getSub() != Service.SubType.SubOff) {
                        // Base price responses carry a single BasePrice and are dispatched with
                        // the Stock extra.
                        dispatchBasePrice(_request, _response, (Stock) extra, ResponseConverter.toBasePrice(responseBasePrice));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;


            // 订阅扩展的盘口异动
            case Msg_Quotation_RspSysAlarmX:
                Service.ResponseSysAlarmX responseSysAlarmX = Service.ResponseSysAlarmX.parseFrom(_response.getBody().getMsgData());
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())
                    + "\nbody: " + TextFormat.shortDebugString(responseSysAlarmX)));
                if (responseSysAlarmX.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (responseSysAlarmX.getSub() != Service.SubType.SubOff) {
                        dispatchSysAlarm(_request, _response, (SysAlarmParam) extra, ResponseConverter.toSysAlarmListX(responseSysAlarmX));
                    }
                } else {
                    dispatchFailure(_request, _response);
                }
                break;
            default:
                // Unrecognised message IDs skip body parsing. The router still receives the pair,
                // but with a null action, so no data callback is supplied, and observers are not
                // notified at all.
                router.handleResponseWith(_request, _response, null);
                // Only the head is logged, since the body's type is not known for these IDs.
                LogUtil.logIfDebug(() -> LogUtil.log("FDZQ_SOCKET", "read-- Head: " + TextFormat.shortDebugString(_response.getHead())));
                break;
            }
        } catch (Throwable t) {
            // The trace is printed before the failure is reported; dispatchFailure here is outside
            // any try, so an exception from the router inside it leaves handleMessage.
            t.printStackTrace();
            // This can follow a partly completed data dispatch: if the router threw inside a
            // dispatch method, the same request sees a data dispatch begun and then a failure
            // report.
            dispatchFailure(_request, _response);
        }
    }

    /**
     * 静态信息回调，同时保存到本地数据库
     *
     * @param _request  请求
     * @param _response 返回信息
     * @param _stock    股票实体
     * @param _static   证券静态信息
     */
    public void dispatchStatic(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, final Stock.Static _static) {
        // Static data is stored in the Stock and persisted before any callback runs, so listeners
        // handed _stock already see astatic set. With a null stock nothing is stored or saved, yet
        // the callbacks still fire with a null stock and the converted data.
        if (_stock != null) {
            _stock.astatic = _static;
            // saveStatic receives the whole Stock, so it sees the field just assigned. An
            // exception here skips both the router and the observers.
            DbHelper.getInstance().saveStatic(_stock);
        }
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onStaticInfo(_stock, _static);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onStaticInfo(_stock, _static);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as dispatchStatic: the statistics are written into the Stock and persisted
     * through saveStatic, the same DbHelper call used for static data, before the router and
     * observers are notified. A null Stock skips both the assignment and the save, but the
     * callbacks still fire.
     */
    public void dispatchStatistics(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, final Stock.Statistics statistics) {
        if (_stock != null) {
            _stock.statistics = statistics;
            DbHelper.getInstance().saveStatic(_stock);
        }
        // Listeners receive the Stock with its statistics field already replaced, plus the same
        // Statistics object as a separate argument.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onStatistics(_stock, statistics);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onStatistics(_stock, statistics);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 市场异动回调
     *
     * @param _request  请求
     * @param _response 返回信息
     * @param _param    异动参数
     * @param _alarms   异动列表数据
     */
    public void dispatchSysAlarm(SocketRequest _request, BaseProto.BaseMsg _response, SysAlarmParam _param, List<SysAlarmData> _alarms) {
        // _param is the SysAlarmParam extra, and _alarms comes from either toSysAlarmList or
        // toSysAlarmListX, so callbacks receive the same argument types for both alarm feeds.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onSysAlarms(_param, _alarms);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onSysAlarms(_param, _alarms);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 逐笔行情回调
     *
     * @param _request  请求
     * @param _response 返回信息
     * @param _stock    证券实体
     * @param _ticks    逐笔数据集合
     */
    public void dispatchTick(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, List<Tick> _ticks) {
        // The same _ticks list object goes to the router's listeners and then to each accepting
        // observer. A listener that modifies it changes what later listeners receive.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onTicks(_stock, _ticks);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onTicks(_stock, _ticks);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加回调
     */
    public void addListener(QuotationObserver listener) {
        // Null is ignored rather than stored, so the dispatch loops never hold a null observer.
        // Adding an observer that is already present leaves the set unchanged.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除回调
     */
    public void removeListener(QuotationObserver listener) {
        // Removal matches by equals. A removed observer can still be called by a dispatch loop
        // already under way, since that loop walks its own snapshot.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 基准价回调
     *
     * @param _request   请求
     * @param _response  返回信息
     * @param _stock     证券实体
     * @param _basePrice 基准价实体
     */
    public void dispatchBasePrice(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, BasePrice _basePrice) {
        // Base price callbacks go to onBasePrice. As elsewhere, an observer's exception is caught
        // per observer, while a router exception is not.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onBasePrice(_stock, _basePrice);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onBasePrice(_stock, _basePrice);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 经纪队列回调
     *
     * @param _request  请求
     * @param _response 返回信息
     * @param _stock    证券实体
     * @param _broker   经纪队列实体
     */
    public void dispatchBroker(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, Broker _broker) {
        // Broker queue data goes to onBroker on the router's listeners first, then on each
        // observer whose accepts returns true.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onBroker(_stock, _broker);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onBroker(_stock, _broker);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义板块列表回调
     *
     * @param _request  请求
     * @param _response 返回信息
     * @param _industry 板块实体
     * @param _sectors  板块列表
     */
    public void dispatchSectorList(SocketRequest _request, BaseProto.BaseMsg _response, Industry _industry, List<SectorData> _sectors) {
        // Sector lists go to onSectors with the Industry from the request extra, which is null
        // when there was no request.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onSectors(_industry, _sectors);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onSectors(_industry, _sectors);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动态行情回调
     *
     * @param _request       请求
     * @param _response      返回信息
     * @param _stock         证券实体
     * @param _dynaQuotation 动态行情实体
     */
    public void dispatchDynaQuotation(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, DynaQuotation _dynaQuotation) {
        // _dynaQuotation was built with the same Stock that is passed here as _stock, since
        // handleMessage gives the extra both to toDynaQuotation and to this method.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onDynaQuotation(_stock, _dynaQuotation);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onDynaQuotation(_stock, _dynaQuotation);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开盘后数据回调
     *
     * @param _request  请求
     * @param _response 返回信息
     * @param _stock    证券实体
     * @param _postData 开盘后数据实体
     */
    public void dispatchDynaPost(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, DynaQuotation.PostData _postData) {
        // Post-open data uses its own onPostData callback, so receivers do not have to tell it
        // apart from regular dynamic quotes by content.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onPostData(_stock, _postData);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onPostData(_stock, _postData);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开盘前数据回调
     *
     * @param _request  请求
     * @param _response 返回信息
     * @param _stock    证券实体
     * @param _preData  开盘前数据
     */
    public void dispatchDynaPre(SocketRequest _request, BaseProto.BaseMsg _response, Stock _stock, DynaQuotation.PreData _preData) {
        // Pre-open data likewise uses its own onPreData callback. The router is notified before
        // the observers, as in every other dispatch in this class.
        router.handleResponseWith(_request, _response, new SocketManager.ListenerAction() {
            @Override
            public void onResult(HandlerListener listener) {
                listener.onPreData(_stock, _preData);
            }
        });
        for (QuotationObserver listener : listeners) {
            try {
                if (listener.accepts(_request, _response)) {
                    listener.onPreData(_stock, _preData);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
