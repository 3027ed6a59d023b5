/*
 * Wraps callback-based StockRequests calls as Flowables that emit one Guava Optional each. Every
 * create block builds a ResultObserver around its emitter and passes it to a StockRequests method,
 * and the observer pushes the value and completes. The two quotation methods also keep the
 * returned Subscription, so a downstream cancel reaches the request. fetchAllIndustryInstruments
 * starts one request per industry and joins the results with zip.
 */
package com.lorneza.socketprovider;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Industry;
import com.lorneza.data.Instrument;
import com.lorneza.data.Stock;
import com.google.common.base.Optional;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketDataFetcher {
  /**
   * Results are keyed in the order of the industries list, because zip hands back values in source
   * order and LinkedHashMap keeps insertion order. Each source emits once, so the zipped stream
   * emits a single map.
   */
  public static Flowable<Optional<Map<Industry, List<Instrument>>>> fetchAllIndustryInstruments(
      final List<Industry> industries, final long timestamp, final long rangeInDays) {

    List<Flowable<Optional<List<Instrument>>>> instruments = new ArrayList<>();
    for (int i = 0; i < industries.size(); i++) {
      instruments.add(fetchIndustryInstruments(industries.get(i), timestamp, rangeInDays));
    }

    return Flowable.zip(instruments, new Function<Object[], Optional<Map<Industry, List<Instrument>>>>() {
      @Override
      public Optional<Map<Industry, List<Instrument>>> apply(Object[] objects) throws Exception {
        Map<Industry, List<Instrument>> dataMap = new LinkedHashMap<>();
        for (int j = 0; j < objects.length; j++) {
          // Index j of objects matches industries.get(j) because the sources were added in that
          // order. An absent Optional makes get() throw, which errors the zipped Flowable.
          dataMap.put(industries.get(j), ((Optional<List<Instrument>>) objects[j]).get());
        }
        // dataMap is never null here, so the result is always a present Optional.
        return Optional.fromNullable(dataMap);
      }
    });
  }

  public static Flowable<Optional<List<Instrument>>> fetchIndustryInstruments(
      final Industry industry, final long timestamp, final long rangeInDays) {
    return Flowable
        .create(new FlowableOnSubscribe<Optional<List<Instrument>>>() {
          @Override
          public void subscribe(FlowableEmitter<Optional<List<Instrument>>> emitter) {
            // No Subscription is kept here, so a downstream cancel does not reach this request.
            StockRequests.requestInstrumentList(industry, timestamp, rangeInDays,
                new ResultObserver<List<Instrument>>(emitter));
          }
        }, BackpressureStrategy.BUFFER);
  }

  public static Flowable<Optional<List<FdzqQuotation>>> fetchQuotations(final Stock stock) {
    // A one-element array lets the anonymous subscribe and cancel callbacks share a mutable slot.
    // Every subscriber of the returned Flowable writes the same slot, so cancel acts on the latest
    // request.
    final Subscription[] subscription = {null};
    return Flowable
        .create(new FlowableOnSubscribe<Optional<List<FdzqQuotation>>>() {
          @Override
          public void subscribe(FlowableEmitter<Optional<List<FdzqQuotation>>> emitter) {
            ResultObserver<List<FdzqQuotation>> observer = new ResultObserver<>(emitter);
            subscription[0] = StockRequests.requestMin(stock, true, observer);
            // The observer cancels this same Subscription once it delivers data or completes.
            observer.setSubscription(subscription[0]);
          }
        }, BackpressureStrategy.BUFFER)
        .doOnCancel(new Action() {
          @Override
          public void run() throws Exception {
            // Cancel can arrive before subscribe has stored a Subscription, so a null slot is
            // skipped.
            if (subscription[0] != null) {
              subscription[0].cancel();
            }
          }
        });
  }

  public static Flowable<Optional<List<FdzqQuotation>>> fetchRecentQuotations(
      final Stock stock, final int period, final long timestamp) {
    final Subscription[] subscription = {null};
    return Flowable
        .create(new FlowableOnSubscribe<Optional<List<FdzqQuotation>>>() {
          @Override
          public void subscribe(FlowableEmitter<Optional<List<FdzqQuotation>>> emitter) {
            ResultObserver<List<FdzqQuotation>> observer = new ResultObserver<>(emitter);
            // Same slot pattern as fetchQuotations, here for a kline request from timestamp with
            // the given period.
            subscription[0] = StockRequests.requestKlineFrom(stock, period, timestamp, true, observer);
            observer.setSubscription(subscription[0]);
          }
        }, BackpressureStrategy.BUFFER)
        .doOnCancel(new Action() {
          @Override
          public void run() throws Exception {
            if (subscription[0] != null) {
              subscription[0].cancel();
            }
          }
        });
  }

  public static Flowable<Optional<Stock.Statistics>> fetchStatistics(final Stock stock) {
    return Flowable
        .create(new FlowableOnSubscribe<Optional<Stock.Statistics>>() {
          @Override
          public void subscribe(FlowableEmitter<Optional<Stock.Statistics>> emitter) {
            StockRequests.requestStatistics(stock, false, false, new ResultObserver<Stock.Statistics>(emitter));
          }
        }, BackpressureStrategy.BUFFER);
  }
}
