// Stand-in for the quote feed's TCP server, on loopback only. Frames as the app's socket client
// reads and writes them: a 4-byte big-endian length, then one BaseMsg (src/main/proto/base.proto).
// A session must authorise first (ReqAuth with a token); a ReqDyna answers the instrument's quote
// from quotes.json beside this file and, when subscribed (SubOn), pushes the next quote of its series
// every second under the request's id until SubOff. The server sends a heartbeat every 10 s, which
// the client answers. Each stock of quotes.json has its "Statistics" (the pre-close) and its "Dyna"
// series (trading day as yyyyMMdd and time as HHmmss, sent as epoch seconds of the market's zone,
// as the app reads them). ReqStatistics answers the pre-close with the day's open (the first
// quote); ReqMin the day's minute bars of the series; ReqKline and the history service's
// v1/http (servicetype KLINE or MIN) bars of the period asked: minute periods from the minute bars,
// days from the series' day and earlier days made from the pre-close by a fixed rule (the same
// bars each run), weeks and months from the days. ReqSysAlarmX answers the system alarms that
// "SysAlarms" of quotes.json holds for the market asked, within the ids asked (EndID -1: no end),
// each alarm's "TradingDay" (yyyyMMdd) and "AlarmTime" (HHmmss) sent as epoch seconds as the quotes'.
// ReqStatic answers a stock's "Static" (its name); ReqInstrumentList the stocks of the market asked
// that have one, sorted by their up/down (OrderBy 1: highest first), from StartID to EndID.
// Other requests get their reply id with an empty body (no data).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;
import com.lorneza.app.stock.protobuf.quote.Sysalarm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class QuoteFeed {

    private static final ZoneId MARKET = ZoneId.of("Asia/Shanghai");

    private final JsonObject quotes;
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "localserver-quote-push");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;
    long pushMillis = 1000;

    public QuoteFeed(JsonObject quotes) {
        this.quotes = quotes;
    }

    final class Session {
        final Socket socket;
        final DataOutputStream out;
        final Map<String, ScheduledFuture<?>> pushes = new ConcurrentHashMap<>();
        boolean authorised;
        ScheduledFuture<?> heartbeat;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(long reqId, EnumMsgID msgId, Message body) {
            BaseProto.BaseMsg.Builder msg = BaseProto.BaseMsg.newBuilder()
                    .setHead(BaseProto.BaseHead.newBuilder().setReqID(reqId).setMsgID(msgId));
            if (body != null) msg.setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()));
            BaseProto.BaseMsg built = msg.build();
            try {
                out.writeInt(built.getSerializedSize());
                built.writeTo(out);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            pushes.values().forEach(f -> f.cancel(false));
            if (heartbeat != null) heartbeat.cancel(false);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            heartbeat = timer.scheduleAtFixedRate(() -> send(12, EnumMsgID.Msg_Heartbeat, null), 10, 10, TimeUnit.SECONDS);
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int len = in.readInt();
                    if (len < 0) break;
                    byte[] bytes = new byte[len];
                    in.readFully(bytes);
                    onMessage(this, BaseProto.BaseMsg.parseFrom(bytes));
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }
    }

    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Session s = new Session(server.accept());
                    sessions.add(s);
                    Thread t = new Thread(s::run, "localserver-quote");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "localserver-quote-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        if (server != null) server.close();
        for (Session s : sessions) s.close();
    }

    private void onMessage(Session s, BaseProto.BaseMsg msg) throws IOException {
        long reqId = msg.getHead().getReqID();
        EnumMsgID id = msg.getHead().getMsgID();
        ByteString data = msg.getBody().getMsgData();
        if (id == EnumMsgID.Msg_Heartbeat) {
            // the client's answer to ours: answering it again would start a ping-pong
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqAuth) {
            s.authorised = !Service.RequestAuth.parseFrom(data).getToken().isEmpty();
            s.send(reqId, EnumMsgID.Msg_Quotation_RspAuth, Service.ResponseAuth.newBuilder()
                    .setResult(s.authorised ? Service.ServiceError.ErrServiceOK : Service.ServiceError.ErrServiceNoAuth).build());
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqDyna) {
            Service.RequestDyna req = Service.RequestDyna.parseFrom(data);
            if (!s.authorised) {
                s.send(reqId, EnumMsgID.Msg_Quotation_RspDyna, Service.ResponseDyna.newBuilder()
                        .setResult(Service.ServiceError.ErrServiceNoAuth).setSub(req.getSub()).build());
                return;
            }
            String code = code(req.getMarket(), req.getInstrument());
            ScheduledFuture<?> old = s.pushes.remove(code);
            if (old != null) old.cancel(false);
            JsonArray series = series(code);
            s.send(reqId, EnumMsgID.Msg_Quotation_RspDyna, dyna(series, 0, req.getSub()));
            if (req.getSub() == Service.SubType.SubOn && series.size() > 0) {
                int[] next = {1};
                s.pushes.put(code, timer.scheduleAtFixedRate(
                        () -> s.send(reqId, EnumMsgID.Msg_Quotation_RspDyna, dyna(series, next[0]++, Service.SubType.SubOn)),
                        pushMillis, pushMillis, TimeUnit.MILLISECONDS));
            }
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqStatistics) {
            Service.RequestStatistics req = Service.RequestStatistics.parseFrom(data);
            Service.ResponseStatistics.Builder rsp = Service.ResponseStatistics.newBuilder()
                    .setResult(Service.ServiceError.ErrServiceOK).setSub(req.getSub());
            StatisticsOuterClass.Statistics st = statistics(code(req.getMarket(), req.getInstrument()));
            if (st != null) rsp.addStatisticsData(st);
            s.send(reqId, EnumMsgID.Msg_Quotation_RspStatistics, rsp.build());
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqMin) {
            Service.RequestMin req = Service.RequestMin.parseFrom(data);
            s.send(reqId, EnumMsgID.Msg_Quotation_RspMin, Service.ResponseMin.newBuilder().setResult(Service.ServiceError.ErrServiceOK)
                    .setSub(req.getSub()).addAllMinData(minutes(series(code(req.getMarket(), req.getInstrument())))).build());
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqKline) {
            Service.RequestKline req = Service.RequestKline.parseFrom(data);
            List<KlineOuterClass.Kline> bars = klines(code(req.getMarket(), req.getInstrument()), req.getPeriod(), 200);
            bars.removeIf(k -> k.getTime() < req.getBegintime());
            s.send(reqId, EnumMsgID.Msg_Quotation_RspKline, Service.ResponseKline.newBuilder().setResult(Service.ServiceError.ErrServiceOK)
                    .setSub(req.getSub()).addAllKlineData(bars).build());
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqSysAlarmX) {
            Service.RequestSysAlarmX req = Service.RequestSysAlarmX.parseFrom(data);
            Service.ResponseSysAlarmX.Builder rsp = Service.ResponseSysAlarmX.newBuilder()
                    .setResult(Service.ServiceError.ErrServiceOK).setSub(req.getSub());
            JsonObject all = quotes.has("SysAlarms") ? quotes.getAsJsonObject("SysAlarms") : new JsonObject();
            for (JsonElement e : all.has(req.getMarket()) ? all.getAsJsonArray(req.getMarket()) : new JsonArray()) {
                JsonObject a = e.getAsJsonObject();
                long alarmId = a.get("ID").getAsLong();
                if (alarmId < req.getStartID() || req.getEndID() >= 0 && alarmId > req.getEndID()) continue;
                Sysalarm.SysAlarm.Builder b = Sysalarm.SysAlarm.newBuilder();
                fill(b, a);
                rsp.addSysAlarmData(b.setTradingDay(epoch(day(a), 0)).setAlarmTime(epoch(day(a), a.get("AlarmTime").getAsLong())));
            }
            s.send(reqId, EnumMsgID.Msg_Quotation_RspSysAlarmX, rsp.build());
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqStatic) {
            Service.RequestStatic req = Service.RequestStatic.parseFrom(data);
            Service.ResponseStatic.Builder rsp = Service.ResponseStatic.newBuilder()
                    .setResult(Service.ServiceError.ErrServiceOK).setSub(req.getSub());
            String code = code(req.getMarket(), req.getInstrument());
            if (quotes.has(code) && quotes.getAsJsonObject(code).has("Static")) {
                StaticOuterClass.Static.Builder b = StaticOuterClass.Static.newBuilder();
                fill(b, quotes.getAsJsonObject(code).getAsJsonObject("Static"));
                rsp.addStaticData(b);
            }
            s.send(reqId, EnumMsgID.Msg_Quotation_RspStatic, rsp.build());
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqInstrumentList) {
            Service.RequestInstrumentList req = Service.RequestInstrumentList.parseFrom(data);
            // the market's instruments (those with static data) by up/down, OrderBy 1 the highest first, from StartID to EndID
            List<String[]> found = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : quotes.entrySet()) {
                JsonObject st = e.getValue().getAsJsonObject().getAsJsonObject("Static");
                if (st == null || !e.getKey().equals(code(req.getMarket(), st.get("InstrumentID").getAsString()))) continue;
                JsonArray series = series(e.getKey());
                double pre = e.getValue().getAsJsonObject().getAsJsonObject("Statistics").get("PreClosePrice").getAsDouble();
                double last = series.get(series.size() - 1).getAsJsonObject().get("LastPrice").getAsDouble();
                found.add(new String[]{st.get("InstrumentID").getAsString(), String.valueOf(last / pre - 1)});
            }
            found.sort((a, b) -> Double.compare(Double.parseDouble(a[1]), Double.parseDouble(b[1])) * (req.getOrderBy() == 1 ? -1 : 1));
            Service.ResponseInstrumentList.Builder rsp = Service.ResponseInstrumentList.newBuilder()
                    .setResult(Service.ServiceError.ErrServiceOK).setSub(req.getSub());
            Service.InstSortFieldValue.Builder values = Service.InstSortFieldValue.newBuilder();
            for (int i = (int) req.getStartID(); i <= req.getEndID() && i < found.size(); i++) {
                rsp.addInstrumentData(found.get(i)[0]);
                values.addValue(found.get(i)[1]);
            }
            s.send(reqId, EnumMsgID.Msg_Quotation_RspInstrumentList, rsp.setInstSortFieldValueData(values).build());
            return;
        }
        EnumMsgID reply = EnumMsgID.forNumber(id.getNumber() + 1);
        if (reply != null && id.name().contains("_Req")) {
            s.send(reqId, reply, null);
        }
    }

    private static Service.ResponseDyna dyna(JsonArray series, int index, Service.SubType sub) {
        Service.ResponseDyna.Builder rsp = Service.ResponseDyna.newBuilder()
                .setResult(Service.ServiceError.ErrServiceOK).setSub(sub);
        if (series.size() > 0) {
            DynaOuterClass.Dyna.Builder d = DynaOuterClass.Dyna.newBuilder();
            JsonObject q = series.get(index % series.size()).getAsJsonObject();
            fill(d, q);
            rsp.addDynaData(d.setTradingDay(epoch(day(q), 0)).setTime(epoch(day(q), q.get("Time").getAsLong())));
        }
        return rsp.build();
    }

    private static String code(String market, String instrument) {
        return (market.replaceFirst("^DELAY_", "") + instrument).toUpperCase();
    }

    private JsonArray series(String code) {
        return quotes.has(code) ? quotes.getAsJsonObject(code).getAsJsonArray("Dyna") : new JsonArray();
    }

    private static long day(JsonObject quote) {
        return quote.get("TradingDay").getAsLong();
    }

    private static LocalDate date(long yyyyMMdd) {
        return LocalDate.of((int) (yyyyMMdd / 10000), (int) (yyyyMMdd / 100 % 100), (int) (yyyyMMdd % 100));
    }

    /** Epoch seconds of a trading day (yyyyMMdd) at a time (HHmmss) in the market's zone. */
    static long epoch(long yyyyMMdd, long hhmmss) {
        return epoch(date(yyyyMMdd), hhmmss);
    }

    private static long epoch(LocalDate day, long hhmmss) {
        return day.atTime((int) (hhmmss / 10000), (int) (hhmmss / 100 % 100), (int) (hhmmss % 100)).atZone(MARKET).toEpochSecond();
    }

    private static LocalDate previousTradingDay(LocalDate day) {
        LocalDate d = day.minusDays(1);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.minusDays(1);
        return d;
    }

    /** The stock's statistics: its pre-close from quotes.json, the trading days and the open of its series. */
    private StatisticsOuterClass.Statistics statistics(String code) {
        JsonArray series = series(code);
        if (series.size() == 0) return null;
        StatisticsOuterClass.Statistics.Builder st = StatisticsOuterClass.Statistics.newBuilder();
        fill(st, quotes.getAsJsonObject(code).getAsJsonObject("Statistics"));
        JsonObject first = series.get(0).getAsJsonObject();
        LocalDate day = date(day(first));
        return st.setTradingDay(epoch(day, 0)).setPreTradingDay(epoch(previousTradingDay(day), 0))
                .setOpenPrice(first.get("LastPrice").getAsDouble()).build();
    }

    /** The series' minute bars: the last price, high and low of each minute, volume and amount as totals of the day. */
    static List<MinOuterClass.Min> minutes(JsonArray series) {
        List<MinOuterClass.Min> out = new ArrayList<>();
        for (JsonElement e : series) {
            JsonObject q = e.getAsJsonObject();
            long minute = epoch(day(q), q.get("Time").getAsLong() / 100 * 100);
            double price = q.get("LastPrice").getAsDouble();
            MinOuterClass.Min.Builder m = MinOuterClass.Min.newBuilder().setTradingDay(epoch(day(q), 0)).setTime(minute)
                    .setPrice(price).setHigh(price).setLow(price)
                    .setVolume(q.get("Volume").getAsLong()).setAmount(q.get("Amount").getAsDouble());
            MinOuterClass.Min last = out.isEmpty() ? null : out.get(out.size() - 1);
            if (last != null && last.getTime() == minute) {
                out.set(out.size() - 1, m.setHigh(Math.max(price, last.getHigh())).setLow(Math.min(price, last.getLow())).build());
            } else {
                out.add(m.build());
            }
        }
        return out;
    }

    /** The last {@code limit} bars of the period, oldest first. */
    List<KlineOuterClass.Kline> klines(String code, Service.PeriodType period, int limit) {
        JsonArray series = series(code);
        List<KlineOuterClass.Kline> bars = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        if (series.size() == 0) return bars;
        if (period == Service.PeriodType.Day || period == Service.PeriodType.Week || period == Service.PeriodType.Month) {
            for (KlineOuterClass.Kline d : days(code, series, 260)) {
                LocalDate day = Instant.ofEpochSecond(d.getTime()).atZone(MARKET).toLocalDate();
                long key = period == Service.PeriodType.Day ? d.getTime()
                        : period == Service.PeriodType.Week ? day.get(IsoFields.WEEK_BASED_YEAR) * 100L + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                        : day.getYear() * 100L + day.getMonthValue();
                merge(bars, keys, key, d);
            }
        } else {
            // minute periods (MinN) from the day's opening at 9:30
            long span = Integer.parseInt(period.name().substring(3)) * 60L;
            long open = epoch(day(series.get(0).getAsJsonObject()), 93000);
            long volume = 0;
            double amount = 0;
            for (MinOuterClass.Min m : minutes(series)) {
                long start = open + (m.getTime() - open) / span * span;
                merge(bars, keys, start, KlineOuterClass.Kline.newBuilder().setTradingDay(m.getTradingDay()).setTime(start)
                        .setOpen(m.getPrice()).setHigh(m.getHigh()).setLow(m.getLow()).setClose(m.getPrice())
                        .setVolume(m.getVolume() - volume).setAmount(m.getAmount() - amount).build());
                volume = m.getVolume();
                amount = m.getAmount();
            }
        }
        return new ArrayList<>(bars.subList(Math.max(0, bars.size() - limit), bars.size()));
    }

    /** Adds the bar, or folds it into the last one when both fall in the same period (key). */
    private static void merge(List<KlineOuterClass.Kline> bars, List<Long> keys, long key, KlineOuterClass.Kline bar) {
        if (bars.isEmpty() || keys.get(keys.size() - 1) != key) {
            bars.add(bar);
            keys.add(key);
            return;
        }
        KlineOuterClass.Kline last = bars.get(bars.size() - 1);
        bars.set(bars.size() - 1, last.toBuilder().setHigh(Math.max(last.getHigh(), bar.getHigh()))
                .setLow(Math.min(last.getLow(), bar.getLow())).setClose(bar.getClose())
                .setVolume(last.getVolume() + bar.getVolume()).setAmount(last.getAmount() + bar.getAmount()).build());
    }

    /**
     * Daily bars: the series' day (open, high, low, last price, volume), and before it {@code count}
     * trading days whose closes lead to the pre-close by a fixed rule: each day moves by
     * 2 % x sin(n), its volume is the series' day's volume scaled by 1 + cos(n) / 2.
     */
    private List<KlineOuterClass.Kline> days(String code, JsonArray series, int count) {
        JsonObject first = series.get(0).getAsJsonObject();
        JsonObject last = series.get(series.size() - 1).getAsJsonObject();
        LocalDate today = date(day(first));
        double high = 0, low = Double.MAX_VALUE;
        for (JsonElement e : series) {
            double p = e.getAsJsonObject().get("LastPrice").getAsDouble();
            high = Math.max(high, p);
            low = Math.min(low, p);
        }
        long volume = last.get("Volume").getAsLong();
        List<KlineOuterClass.Kline> out = new ArrayList<>();
        out.add(KlineOuterClass.Kline.newBuilder().setTradingDay(epoch(today, 0)).setTime(epoch(today, 0))
                .setOpen(first.get("LastPrice").getAsDouble()).setHigh(high).setLow(low)
                .setClose(last.get("LastPrice").getAsDouble()).setVolume(volume).setAmount(last.get("Amount").getAsDouble()).build());
        double close = quotes.getAsJsonObject(code).getAsJsonObject("Statistics").get("PreClosePrice").getAsDouble();
        LocalDate day = today;
        for (int n = 1; n <= count; n++) {
            day = previousTradingDay(day);
            double open = Math.round(close / (1 + 0.02 * Math.sin(n)) * 100) / 100.0;
            long v = Math.round(volume * (1 + Math.cos(n) / 2));
            out.add(0, KlineOuterClass.Kline.newBuilder().setTradingDay(epoch(day, 0)).setTime(epoch(day, 0))
                    .setOpen(open).setClose(close).setHigh(Math.max(open, close) * 1.005).setLow(Math.min(open, close) * 0.995)
                    .setVolume(v).setAmount(v * (open + close) / 2).build());
            close = open;
        }
        return out;
    }

    /**
     * The history service's answer to v1/http (servicetype KLINE, KLINEA, KLINEB or MIN; market, inst,
     * period, starttime and endtime in epoch seconds, limit: the last so many bars), as its
     * protobuf message.
     */
    public byte[] history(Map<String, String> query) {
        String code = code(query.getOrDefault("market", ""), query.getOrDefault("inst", ""));
        if ("MIN".equals(query.get("servicetype"))) {
            return Service.ResponseMin.newBuilder().setResult(Service.ServiceError.ErrServiceOK)
                    .addAllMinData(minutes(series(code))).build().toByteArray();
        }
        int limit = Math.abs(Integer.parseInt(query.getOrDefault("limit", "-200")));
        List<KlineOuterClass.Kline> bars = klines(code, Service.PeriodType.valueOf(query.get("period")), limit);
        long start = Long.parseLong(query.getOrDefault("starttime", "0"));
        long end = Long.parseLong(query.getOrDefault("endtime", "0"));
        bars.removeIf(k -> k.getTime() < start || end > 0 && k.getTime() > end);
        return Service.ResponseKline.newBuilder().setResult(Service.ServiceError.ErrServiceOK).addAllKlineData(bars).build().toByteArray();
    }

    /** Sets each field named in the JSON object (proto field names) on the message. */
    static void fill(Message.Builder b, JsonObject o) {
        Descriptors.Descriptor type = b.getDescriptorForType();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            Descriptors.FieldDescriptor f = type.findFieldByName(e.getKey());
            if (f == null) throw new IllegalArgumentException("no field " + e.getKey() + " in " + type.getName());
            if (f.isRepeated()) {
                for (JsonElement v : e.getValue().getAsJsonArray()) b.addRepeatedField(f, value(f, v));
            } else {
                b.setField(f, value(f, e.getValue()));
            }
        }
    }

    private static Object value(Descriptors.FieldDescriptor f, JsonElement v) {
        switch (f.getJavaType()) {
            case DOUBLE: return v.getAsDouble();
            case FLOAT: return v.getAsFloat();
            case LONG: return v.getAsLong();
            case INT: return v.getAsInt();
            case BOOLEAN: return v.getAsBoolean();
            case STRING: return v.getAsString();
            case ENUM: return f.getEnumType().findValueByName(v.getAsString());
            default: throw new IllegalArgumentException("unsupported field " + f.getName());
        }
    }
}
