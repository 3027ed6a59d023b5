/*
 * Funnels every quotation callback inherited from QuotationObserver into one typed sink,
 * onData(T), and maps onResponse to onComplete. Each override first calls the superclass method
 * with the full arguments on the caller's thread. It then hands only the payload to the subclass.
 * The payload is posted to the Handler given at construction, or delivered inline when there is
 * none. The Stock, Industry, period type or alarm parameter is dropped, so a subclass sees only
 * the payload object. It must pick T to match the callbacks that actually reach it.
 */
package com.lorneza.socketprovider;

import android.os.Handler;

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
import com.lorneza.socketprovider.QuotationObserver;

import java.util.List;

public abstract class HandlerListener<T> extends QuotationObserver {

    /**
     * Stays null with the no-arg constructor; then onData and onComplete run synchronously on
     * whatever thread invoked the observer method.
     */
    private Handler handler = null;

    /**
     * The casts to T below are unchecked under erasure, so a payload of the wrong type is not
     * caught here; it fails with ClassCastException only where the subclass uses it as T.
     */
    protected abstract void onData(T t);

    /**
     * Not final, unlike most callbacks here, so a subclass may replace this delivery entirely.
     */
    @Override
    public void onBasePrice(Stock stock, final BasePrice price) {
        // The superclass call always happens first and inline, even when delivery is posted, so
        // base-observer handling never waits on the handler's looper.
        super.onBasePrice(stock, price);
        if (handler != null) {
            // Posting defers onData to the handler's looper thread; runnables posted to one
            // Handler run in post order, so payloads arrive in the order the callbacks fired.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) price);
                }
            });
        } else {
            onData((T) price);
        }
    }


    @Override
    public final void onBroker(Stock stock, final Broker broker) {
        super.onBroker(stock, broker);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) broker);
                }
            });
        } else {
            onData((T) broker);
        }
    }

    @Override
    public void onSectors(Industry industry, final List<SectorData> sectors) {
        super.onSectors(industry, sectors);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The whole list object is handed over, so T must be a List type for a
                    // listener fed sector data.
                    onData((T) sectors);
                }
            });
        } else {
            onData((T) sectors);
        }

    }

    @Override
    public final void onDynaQuotation(Stock stock, final DynaQuotation data) {
        super.onDynaQuotation(stock, data);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) data);
                }
            });
        } else {
            onData((T) data);
        }
    }

    @Override
    public final void onPostData(Stock stock, final DynaQuotation.PostData postData) {
        super.onPostData(stock, postData);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) postData);
                }
            });
        } else {
            onData((T) postData);
        }
    }

    @Override
    public final void onPreData(Stock stock, final DynaQuotation.PreData preData) {
        super.onPreData(stock, preData);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) preData);
                }
            });
        } else {
            onData((T) preData);
        }
    }

    @Override
    public final void onResponse(SocketRequest request, BaseProto.BaseMsg msg) {
        super.onResponse(request, msg);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onComplete();
                }
            });
        } else {
            onComplete();
        }
    }

    @Override
    public void onFundFlow(Stock stock, final FundFlow fundFlow) {
        super.onFundFlow(stock, fundFlow);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) fundFlow);
                }
            });
        } else {
            onData((T) fundFlow);
        }
    }


    @Override
    public final void onInstruments(Industry industry, final List<Instrument> instruments) {
        super.onInstruments(industry, instruments);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) instruments);
                }
            });
        } else {
            onData((T) instruments);
        }
    }

    @Override
    public final void onCount(Stock stock, final int count) {
        super.onCount(stock, count);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The int is boxed, so a listener receiving counts must use Integer as T.
                    onData((T) Integer.valueOf(count));
                }
            });
        } else {
            onData((T) Integer.valueOf(count));
        }
    }

    /**
     * Default does nothing; subclasses override it to react to the end of a request.
     */
    protected void onComplete() {
    }


    @Override
    public final void onPeriodQuotes(Stock stock, Service.PeriodType type, final List<FdzqQuotation> quotations) {
        super.onPeriodQuotes(stock, type, quotations);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) quotations);
                }
            });
        } else {
            onData((T) quotations);
        }
    }

    @Override
    public final void onMmpData(Stock stock, final Mmp mmp) {
        super.onMmpData(stock, mmp);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) mmp);
                }
            });
        } else {
            onData((T) mmp);
        }
    }

    @Override
    public final void onQuotations(Stock stock, final List<FdzqQuotation> quotations) {
        super.onQuotations(stock, quotations);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) quotations);
                }
            });
        } else {
            onData((T) quotations);
        }
    }

    @Override
    public final void onMmpUpdate(Stock stock, final Mmp mmp) {
        super.onMmpUpdate(stock, mmp);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) mmp);
                }
            });
        } else {
            onData((T) mmp);
        }
    }

    @Override
    public final void onStaticInfo(Stock stock, final Stock.Static staticData) {
        super.onStaticInfo(stock, staticData);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) staticData);
                }
            });
        } else {
            onData((T) staticData);
        }
    }


    @Override
    public final void onStatistics(Stock stock, final Stock.Statistics statistics) {
        super.onStatistics(stock, statistics);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) statistics);
                }
            });
        } else {
            onData((T) statistics);
        }
    }

    /**
     * Not final, so a subclass may override it; the alarm parameter is not forwarded to onData.
     */
    @Override
    public void onSysAlarms(SysAlarmParam param, final List<SysAlarmData> dataList) {
        super.onSysAlarms(param, dataList);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) dataList);
                }
            });
        } else {
            onData((T) dataList);
        }
    }

    @Override
    public final void onTicks(Stock stock, final List<Tick> ticks) {
        super.onTicks(stock, ticks);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onData((T) ticks);
                }
            });
        } else {
            onData((T) ticks);
        }
    }

    public HandlerListener() {}

    /**
     * A non-null handler makes every delivery asynchronous; passing null behaves like the no-arg
     * constructor.
     */
    public HandlerListener(Handler handler) {
        this.handler = handler;
    }


}
