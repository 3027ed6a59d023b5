// Stand-in for the app's REST servers (every service family of DomainManager's tables), on loopback
// only, on the JDK's HttpServer. A base URL keeps its path (/api/<service>/), so a route is matched
// against the end of the request path. Routes and their data come from routes.json beside this file;
// what the app posts is kept in memory for the lists that read it, and each request is recorded.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A route is "METHOD path" with {name} segments; its spec says what it does:
 * "data" (answer this), "login" (find or make the user named by a form field, answer a new token;
 * "tourist" marks a visitor),
 * "refresh", "logout", "user" (the user of the "token" header, who holds the coins; a visitor gets "data" when given), "keep" (store the posted body in a
 * collection with an id, its time and the poster's userId ("withUser": the poster too), replacing
 * the poster's item of the same "key", dropped when it matches "dropIf"; answered with "data" when
 * given; "also": kept under this second collection too; "each": a posted list kept as one item per
 * value, under the field it names: a batch follow's followIds, one follow each; "list": answered with that
 * list as a "list" route answers it: a chest whose countdown ended kept as ready, its status answered), "list" (the "data" seed and the
 * kept items, filtered by the path and query parameters they carry (the seed too with "seedBy": true, e.g. pages by "page"); "into": answered as {into: items,
 * totalCount} and the fields of "with", such as the circle a circle's post list belongs to, or of "withIf" when the
 * user keeps an item for the request under its collection, such as a joined circle), "push" (also hand the kept
 * item, as {"message": item}, to the IM relay's room named by the template; "ids": fields that take
 * the new item's id), "find" (the first kept or seeded item the parameters match; "orFail": answer
 * this error when none does), "mine" (only the items of the "token" header's user: a list drops kept items naming no owner), "fail" (answer
 * this error; with "failIf", only to a body holding those values; "within": a list keeps the items a
 * posted object of lists asks, such as the alarms of the stocks asked by market, or a posted list, such
 * as the big events of the stocks and event types asked ("inside": of the events listed under each
 * date, a date left with none dropped); "list", "find" and "drop" also match the plain fields of
 * a posted body (a group message deleted by its posted id), and "as" renames a parameter to the
 * field it filters, e.g. the notice list's eventTypes to eventType, and a kept item's posted field to the name its readers
 * read; "any": a parameter value that asks for every item), "count" (a list answered as {count: n}), "search" (each
 * list in the answer keeps the items whose named fields contain the keyword parameter), "ask" (a
 * card for the stock of "among" that the question names, chosen by its words), "defaults" (fields a
 * kept item gets when the body leaves them out or null), "join" (fields a kept item gets from
 * another route's items that hold its posted values: a followed user, an order's stock name, a
 * price; "where": only for an item holding those values, such as a video's comment its video; on a
 * "find", the item found gets them, a value it lacks taken from the request's parameters (the user's
 * own rating of the product asked), and on a "list" each item (an album's authors, their fans and
 * likes); "count": how many of those items there are, "all": all of them
 * (a user's follows), "query": values they hold too, as a request would ask: an author's counts of
 * videos, vertical videos, albums, replays),
 * "merge" (the fields a kept item's body leaves out, from the first item of another route that holds
 * its values under the names "by" gives, as "join" finds it: a push setting posted one switch at a
 * time keeps the other switches, an edited circle its other fields; with "take", those of that item's
 * object field: a lottery entry the prize its activity offers),
 * "pay" (the kept item's field whose price is taken from the user's coins, kept to two decimals,
 * "orFail" when the user holds fewer), "toUser" (posted fields the user keeps: the bound phone), "file" (the body is an uploaded
 * file: its size is what is kept), "base64" (these fields of the answer go out as Base64 of their JSON text, with
 * "{server}" replaced by this server's URL: the upload addresses of the upload vouchers, a refreshed one found by its id), "raw" (this
 * text is the whole body, of content "type": a served file such as a PDF), "serve" (this file of the
 * project, by its path from the project's directory, is the whole body, of content "type": the
 * start-screen ad's image), "quotes" (the quote feed's
 * history answer to the query, as protobuf). A GET of no route that accepts HTML (a
 * page address) gets a plain page naming its path. "wrap": "jds" answers {code:200, result}
 * instead of the app's Result {code:0, data}; "wrap": "none" answers "data" as the whole body (for
 * clients that read their own envelope, such as {code:0, result} or the similar K-line result).
 * "{server}" in an answer is this server's URL (the addresses of the files it serves).
 * "times" (fields a kept item gets holding the product of its named fields, before "pay" takes one:
 * a gift's cost, its price times its nums); "withIf" on a "find" merges its fields, an object into its
 * object, into the item found when the user keeps an item for the request (a joined circle's homepage).
 * "within" on a "find": the found item's list "inside" keeps the items a posted list asks (a
 * strategy pool's stocks of the labels picked); "totalAs": the name of "into"'s count; "range" (a
 * list, or a "find" before it takes the first, keeps the items whose named field lies between the values
 * of two parameters: a date range, a theme updated since the time asked),
 * "order" (a list sorted by the field that one parameter names, descending when another is "desc":
 * a column the user sorts by; a third and fourth element map the parameters' values to the field
 * and to "desc": the sort codes of the fund flow list).
 * "update" (the user's kept item of that collection whose "by" fields hold the posted values, and
 * that matches "where", gets the fields of "set"; "orFail" when none does: an order cancelled, a
 * chest opened before its countdown ended),
 * "sum" (a list of moves: the answer's "plus" field gains, and its "minus" field loses, the sum
 * over the user's kept items "in" a collection that the parameters and "where" match of the product
 * of their "of" fields: the money pending buys freeze; on a "find", the item found: a member's fans points
 * with an author and the points the next level still needs; with "inside", each object of that list of
 * the answer, over the kept items holding its values under the names "by" gives: the shares a
 * stock's pending sells hold), "timeAs" (fields a kept item gets holding its time in the given
 * pattern: an order's time of day), "copy" (fields a kept item gets holding another of its fields, a
 * dotted name reaching inside an object: a chat's "to" as withUser, its content.text as text), "typeBy" (the
 * "type" a kept item sent with none takes from the first named field it holds: a chat's picture, image),
 * "markIn" (on a "find" or "data" answer: each named flag set by whether its collection keeps an item
 * that the request's parameters match, with "mine" the user's own: a group chat the user joined; a
 * flag the seed sets true stays),
 * "markBy" (each object of the answer holding the named fields gets each flag set by whether the user
 * keeps an item of the flag's collection "in" that holds those values under the names "by" gives: a
 * liked comment, a followed topic or author; "count": that field gains how many such items all users
 * keep: the comment's likes; "sum": each named field gains the sum of those items' field: a room's
 * likes sent in batches, a product's total of stars; "mean": each named field holds the first field
 * over the second, to one decimal: the product's average star; "set": that field takes this value instead of a flag when the user keeps
 * such an item: a group chat's unread count once the user read it; "as": the field the flag sets, when
 * two flags set one: a private chat's and a group's isTop, each from its own collection; "where": only the
 * kept items holding those values: a post's rewards among the paid orders), "drop" (the kept items of that
 * collection that the parameters, with "mine" the user's own, and "within" a posted list name are
 * removed: a comment or history item deleted; no parameters, all of them; "where": only those holding
 * these values, such as a private chat's session; "also": from this second collection too, such as a
 * group left and its session), "take" (only that field of the answer: a new vote's id),
 * "only" (a list keeps the items for which the user keeps an item of the collection "in" holding
 * their values under the names "by" gives: the videos of the authors the user follows), "except" (a
 * list or a "find" drops the items for which any user keeps an item of the collection "in" holding
 * their values under the names "by" gives: a member removed from a group chat, a mix session
 * ended), "gather" (on a "data" answer: each named object's "data" holds the items, kept and seeded, of the list route
 * given, with the marks it gives them: the composite search's albums and points (a point liked), which its "search" then filters; on a "find", the
 * routes among whose items, kept and seeded, it finds too: a point's page the points of the square,
 * its pinned ones, a topic's feed and the market news; a club's page, after the user's own join of
 * it, the author's club itself).
 * "reads" (the user's read of a list is kept, as this "keep" spec keeps it: a notice type's list last
 * read, by its eventType), "unread" (each object of a "data" answer gets in the "count" field how many
 * items of the routes "in" hold its values under the names "by" gives, and came in after the user's
 * last read of them kept in "reads": a notice type's unread messages), "fill" (fields of the answer
 * written from a template of its own "{field}"s: a fans level's tip from the points it still needs).
 * "inner" (a "list" or "find" also asks by the plain fields of the posted body's objects: the F10
 * queries, each naming the stock), "text" (the answer, a list, sent as text of content "type" in
 * "charset": each item written into "each", its "{field}"s filled, joined by "join" at "{items}" in
 * "body": the Sina suggestions' GBK script, the stock infos' map by symbol); "within" takes a
 * posted comma-separated text as the list of its values (the stock infos' symbols).
 */
public class ApiServer {

    private static final Gson GSON = new Gson();

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> tokensByRefresh = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByLogin = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> kept = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Every request received, as "METHOD path?query", oldest first. */
    private final List<String> received = java.util.Collections.synchronizedList(new ArrayList<>());
    private final JsonObject userTemplate;
    private HttpServer server;
    /** Receives (room, item) for routes with "push"; the IM relay when it runs. */
    Consumer<String[]> pusher;
    /** Answers routes with "quotes" (the history service's protobuf bars); the quote feed. */
    QuoteFeed quotes;

    static final class Route {
        final String key;
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final JsonObject spec;
        final int length;

        Route(String key, JsonObject spec) {
            this.key = key;
            String[] parts = key.split(" ", 2);
            method = parts[0];
            String path = parts[1];
            length = path.length();
            StringBuilder regex = new StringBuilder("(?:^|.*/)");
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last))).append("/?$");
            pattern = Pattern.compile(regex.toString());
            this.spec = spec;
        }
    }

    public ApiServer(JsonObject routeTable) {
        JsonObject user = routeTable.getAsJsonObject("user");
        userTemplate = user == null ? new JsonObject() : user;
        for (Map.Entry<String, JsonElement> e : routeTable.getAsJsonObject("routes").entrySet()) {
            routes.add(new Route(e.getKey(), e.getValue().getAsJsonObject()));
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localserver-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            received.add(ex.getRequestMethod() + " " + decode(path) + (query == null ? "" : "?" + decode(query)));
            Route route = null;
            Matcher match = null;
            // a HEAD is answered as its GET, without the body (a downloader asks it for a file's length)
            String method = "HEAD".equals(ex.getRequestMethod()) ? "GET" : ex.getRequestMethod();
            for (Route r : routes) {
                if (!r.method.equals(method)) continue;
                Matcher m = r.pattern.matcher(path);
                if (m.matches() && (route == null || r.length > route.length)) {
                    route = r;
                    match = m;
                }
            }
            if (route == null) {
                String accept = ex.getRequestHeaders().getFirst("Accept");
                if ("GET".equals(ex.getRequestMethod()) && accept != null && accept.contains("text/html")) {
                    sendPage(ex, path);
                } else {
                    send(ex, 404, error(404, "no route for " + ex.getRequestMethod() + " " + path));
                }
                return;
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), decode(match.group(i + 1)));
            }
            JsonObject body = route.spec.has("file") ? readFile(ex) : readBody(ex);
            if (route.spec.has("list") || route.spec.has("find") || route.spec.has("drop")) {
                // a lookup or removal posted as a body (the similar K-line's code, a deleted message's id) asks by its fields too
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    else if (route.spec.has("inner") && e.getValue().isJsonObject()) {
                        // and by those of its objects (the F10 queries, each naming the stock)
                        for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                            if (f.getValue().isJsonPrimitive()) params.putIfAbsent(f.getKey(), f.getValue().getAsString());
                        }
                    }
                }
            }
            if (route.spec.has("as")) {
                // a parameter named otherwise than the field it filters (the notice list's eventTypes)
                for (Map.Entry<String, JsonElement> e : route.spec.getAsJsonObject("as").entrySet()) {
                    if (params.containsKey(e.getKey())) params.put(e.getValue().getAsString(), params.remove(e.getKey()));
                }
            }
            if (route.spec.has("any")) {
                // a parameter value that asks for every item (a topic's 全部 tab, tabType 0)
                for (Map.Entry<String, JsonElement> e : route.spec.getAsJsonObject("any").entrySet()) params.remove(e.getKey(), e.getValue().getAsString());
            }
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject user = token == null ? null : usersByToken.get(token);
            JsonObject spec = route.spec;
            JsonElement data;
            if (spec.has("fail") && (!spec.has("failIf") || matches(body, spec.getAsJsonObject("failIf")))) {
                send(ex, 200, error(spec.getAsJsonObject("fail")));
                return;
            }
            if (spec.has("raw")) {
                sendRaw(ex, spec.get("type").getAsString(), spec.get("raw").getAsString());
                return;
            }
            if (spec.has("serve")) {
                sendBytes(ex, 200, spec.get("type").getAsString(), Files.readAllBytes(Paths.get(spec.get("serve").getAsString())));
                return;
            }
            if (spec.has("quotes")) {
                sendBytes(ex, 200, "application/x-protobuf", quotes.history(params));
                return;
            }
            if (spec.has("mine")) {
                params.put("userId", user == null ? "" : str(user, "userId"));
            }
            // the user's read of the list asked, kept as "reads" keeps it (a notice type's list last read)
            if (spec.has("reads") && user != null) keep(spec.getAsJsonObject("reads"), new JsonObject(), params, user);
            if (spec.has("login")) {
                data = login(spec.get("login").getAsString(), spec.has("tourist"), body);
            } else if (spec.has("refresh")) {
                String old = tokensByRefresh.remove(str(body, "refresh"));
                JsonObject owner = old == null ? null : usersByToken.remove(old);
                if (owner == null) {
                    send(ex, 200, error(401, "refresh token unknown"));
                    return;
                }
                data = issueToken(owner);
            } else if (spec.has("logout")) {
                if (token != null) usersByToken.remove(token);
                data = user == null ? JsonNull.INSTANCE : user;
            } else if (spec.has("user")) {
                if (user == null && !spec.has("data")) {
                    send(ex, 401, error(401, "not logged in"));
                    return;
                }
                // a visitor gets the route's "data" (no coins)
                data = user == null ? spec.get("data") : user;
            } else if (spec.has("keep")) {
                data = JsonNull.INSTANCE;
                for (JsonObject one : each(spec, body)) {
                    data = keep(spec, one, params, user);
                    if (data == null) break;
                }
                if (data == null) {
                    // a coin purchase short of coins
                    send(ex, 200, error(spec.getAsJsonObject("orFail")));
                    return;
                }
                // "list": answered as a list route answers (a chest's status asked when its countdown ends)
                if (spec.has("list")) data = list(spec.get("list").getAsString(), spec, params);
                else if (spec.has("data")) data = spec.get("data");
            } else if (spec.has("update")) {
                if (update(spec, body, user) == null) {
                    send(ex, 200, spec.has("orFail") ? error(spec.getAsJsonObject("orFail")) : error(404, "nothing to update"));
                    return;
                }
                data = spec.has("data") ? spec.get("data") : JsonNull.INSTANCE;
            } else if (spec.has("drop")) {
                drop(spec, body, params);
                data = spec.has("data") ? spec.get("data") : JsonNull.INSTANCE;
            } else if (spec.has("list")) {
                data = list(spec.get("list").getAsString(), spec, params);
                if (spec.has("within")) data = within(data.getAsJsonArray(), body, spec.getAsJsonObject("within"), spec.has("inside") ? spec.get("inside").getAsString() : null);
                if (spec.has("range")) data = range(data.getAsJsonArray(), spec.getAsJsonObject("range"), params);
                if (spec.has("order")) data = order(data.getAsJsonArray(), spec.getAsJsonArray("order"), params);
                if (spec.has("only")) data = only(data.getAsJsonArray(), spec.getAsJsonObject("only"), user);
                if (spec.has("except")) data = except(data.getAsJsonArray(), spec.getAsJsonObject("except"));
                if (spec.has("join")) {
                    // each item gets the fields of other routes' items, as a "find" does (an album's authors their counts)
                    JsonArray joined = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray()) joined.add(join(e.getAsJsonObject().deepCopy(), spec.getAsJsonObject("join"), params));
                    data = joined;
                }
                if (spec.has("count")) {
                    // how many items the request's filters find (a user's follows)
                    JsonObject count = new JsonObject();
                    count.addProperty(spec.get("count").getAsString(), data.getAsJsonArray().size());
                    data = count;
                } else if (spec.has("into")) {
                    JsonObject page = new JsonObject();
                    page.add(spec.get("into").getAsString(), data);
                    page.addProperty(spec.has("totalAs") ? spec.get("totalAs").getAsString() : "totalCount", data.getAsJsonArray().size());
                    JsonObject with = spec.has("with") ? spec.getAsJsonObject("with") : new JsonObject();
                    if (spec.has("withIf")) {
                        // other fields when the user keeps an item for the request in the collection (a joined circle)
                        for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("withIf").entrySet()) {
                            if (keepsFor(e.getKey(), params, user)) with = e.getValue().getAsJsonObject();
                        }
                    }
                    for (Map.Entry<String, JsonElement> e : with.entrySet()) page.add(e.getKey(), e.getValue());
                    data = page;
                }
            } else if (spec.has("find")) {
                JsonArray found = list(spec.get("find").getAsString(), spec, params);
                // and among the items of the routes "gather" names (a point of the square, a topic's feed, the market news)
                if (spec.has("gather")) for (JsonElement key : spec.getAsJsonArray("gather")) found.addAll(items(key.getAsString(), params));
                if (spec.has("within")) found = within(found, body, spec.getAsJsonObject("within"), spec.has("inside") ? spec.get("inside").getAsString() : null);
                if (spec.has("except")) found = except(found, spec.getAsJsonObject("except"));
                if (spec.has("range")) found = range(found, spec.getAsJsonObject("range"), params);
                data = found.size() == 0 ? JsonNull.INSTANCE : found.get(0);
                // fields the item found gets from other routes' items (an author's counts of videos, albums, replays)
                if (spec.has("join") && data.isJsonObject()) data = join(data.getAsJsonObject().deepCopy(), spec.getAsJsonObject("join"), params);
                if (spec.has("markIn") && data.isJsonObject()) data = mark(data.getAsJsonObject(), spec.getAsJsonObject("markIn"), params);
                if (spec.has("withIf") && data.isJsonObject()) data = withIf(data.getAsJsonObject(), spec.getAsJsonObject("withIf"), params, user);
                if (data.isJsonNull() && spec.has("orFail")) {
                    send(ex, 200, error(spec.getAsJsonObject("orFail")));
                    return;
                }
            } else if (spec.has("ask")) {
                data = answer(spec, str(body, spec.get("ask").getAsString()));
            } else {
                data = spec.has("data") ? spec.get("data") : JsonNull.INSTANCE;
                if (spec.has("gather")) data = gather(data.getAsJsonObject(), spec.getAsJsonObject("gather"), user);
                if (spec.has("unread")) data = unread(data.deepCopy(), spec.getAsJsonObject("unread"), user);
                if (spec.has("markIn")) data = mark(data.getAsJsonObject(), spec.getAsJsonObject("markIn"), params);
            }
            // the moves of "sum", on a "data" answer or the item a "find" found
            if (spec.has("sum") && data.isJsonObject()) for (JsonElement how : spec.getAsJsonArray("sum")) data = sum(data.getAsJsonObject(), how.getAsJsonObject(), params, user);
            if (spec.has("base64") && data.isJsonObject()) data = encode(data.getAsJsonObject(), spec.getAsJsonArray("base64"));
            if (spec.has("take") && data.isJsonObject()) data = data.getAsJsonObject().has(spec.get("take").getAsString()) ? data.getAsJsonObject().get(spec.get("take").getAsString()) : JsonNull.INSTANCE;
            if (spec.has("markBy")) data = markBy(data.deepCopy(), spec.getAsJsonObject("markBy"), user);
            if (spec.has("fill") && data.isJsonObject()) {
                // fields written from the answer's own fields (a fans level's tip from the points it still needs)
                for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("fill").entrySet()) data.getAsJsonObject().addProperty(e.getKey(), fill(e.getValue().getAsString(), data.getAsJsonObject()));
            }
            if (spec.has("search")) {
                for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("search").entrySet()) {
                    String word = params.get(e.getKey());
                    if (word != null && !word.isEmpty()) data = search(data, word, e.getValue().getAsJsonArray());
                }
            }
            if (spec.has("text")) {
                // the list written as text in its charset (the Sina suggestions' script, in GBK)
                JsonObject how = spec.getAsJsonObject("text");
                List<String> items = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray()) items.add(fill(how.get("each").getAsString(), e.getAsJsonObject()));
                String text = how.get("body").getAsString().replace("{items}", String.join(how.get("join").getAsString(), items));
                sendBytes(ex, 200, spec.get("type").getAsString(), text.getBytes(how.get("charset").getAsString()));
                return;
            }
            send(ex, 200, wrap(spec, data));
        } catch (RuntimeException e) {
            send(ex, 500, error(500, String.valueOf(e)));
        }
    }

    private JsonObject login(String field, boolean tourist, JsonObject body) {
        String given = str(body, field);
        String login = given;
        if (login == null || login.isEmpty()) {
            login = UUID.randomUUID().toString();
        }
        JsonObject user = usersByLogin.computeIfAbsent(field + ":" + login, k -> {
            JsonObject u = userTemplate.deepCopy();
            String id = String.valueOf(ids.incrementAndGet());
            u.addProperty("userId", id);
            u.addProperty("nickname", u.has("nickname") ? u.get("nickname").getAsString() + id : id);
            u.addProperty("isTourist", tourist);
            // the user signed up by phone holds that phone
            if (given != null && !given.isEmpty()) u.addProperty(field, given);
            return u;
        });
        return issueToken(user);
    }

    private JsonObject issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        tokensByRefresh.put(refresh, token);
        JsonObject tokenData = new JsonObject();
        tokenData.addProperty("token", token);
        tokenData.addProperty("refresh", refresh);
        return tokenData;
    }

    private JsonObject keep(JsonObject spec, JsonObject body, Map<String, String> params, JsonObject user) {
        JsonObject item = body.deepCopy();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!item.has(p.getKey())) item.addProperty(p.getKey(), p.getValue());
        }
        if (spec.has("add")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("add").entrySet()) item.add(e.getKey(), e.getValue());
        }
        if (spec.has("merge")) {
            // the fields the body leaves out, as the route reads them now (a setting posted one switch at a time keeps the others)
            JsonElement now = lookup(spec.getAsJsonObject("merge"), item, null);
            if (now != null && now.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : now.getAsJsonObject().entrySet()) if (!item.has(e.getKey())) item.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (spec.has("defaults")) {
            // fields the app leaves out or null that its readers need (a top-level comment's parentId 0)
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("defaults").entrySet()) {
                if (!item.has(e.getKey()) || item.get(e.getKey()).isJsonNull()) item.add(e.getKey(), e.getValue());
            }
        }
        if (spec.has("nest")) {
            // fields posted flat that the app reads back inside an object (a point's text in its "content")
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("nest").entrySet()) {
                JsonObject inner = new JsonObject();
                for (JsonElement name : e.getValue().getAsJsonArray()) {
                    if (item.has(name.getAsString())) inner.add(name.getAsString(), item.remove(name.getAsString()));
                }
                item.add(e.getKey(), inner);
            }
        }
        // fields found among another route's items by the posted values (a followed user, an order's stock name, a price)
        if (spec.has("join")) join(item, spec.getAsJsonObject("join"), null);
        if (spec.has("times")) {
            // fields holding the product of other fields (a gift's cost: its price times its nums)
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("times").entrySet()) {
                BigDecimal product = BigDecimal.ONE;
                for (JsonElement f : e.getValue().getAsJsonArray()) product = product != null && item.has(f.getAsString()) ? product.multiply(item.get(f.getAsString()).getAsBigDecimal()) : null;
                if (product != null) item.addProperty(e.getKey(), product);
            }
        }
        if (spec.has("pay") && !pay(user, item.get(spec.get("pay").getAsString()))) return null;
        int id = ids.incrementAndGet();
        item.addProperty("id", id);
        if (spec.has("ids")) {
            for (JsonElement name : spec.getAsJsonArray("ids")) item.addProperty(name.getAsString(), String.valueOf(id));
        }
        Date now = new Date();
        item.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(now));
        item.addProperty("createTime", now.getTime());
        if (spec.has("timeAs")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("timeAs").entrySet()) item.addProperty(e.getKey(), new SimpleDateFormat(e.getValue().getAsString()).format(now));
        }
        if (user != null) {
            if (!item.has("userId")) item.addProperty("userId", str(user, "userId"));
            if (spec.has("toUser")) {
                // posted fields that the user keeps from now on (the bound phone)
                for (JsonElement name : spec.getAsJsonArray("toUser")) {
                    if (item.has(name.getAsString())) user.add(name.getAsString(), item.get(name.getAsString()));
                }
            }
            if (spec.has("withUser")) item.add("user", user);
        }
        if (spec.has("copy")) {
            // fields its readers read under another name beside the posted one (a chat's to as withUser, its content.text as text)
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("copy").entrySet()) {
                JsonElement v = item;
                for (String name : e.getValue().getAsString().split("\\.")) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(name) : null;
                if (v != null) item.add(e.getKey(), v);
            }
        }
        if (spec.has("typeBy")) {
            // the type a message sent with none takes from the field it holds (a chat's picture: image)
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("typeBy").entrySet()) {
                if ((!item.has("type") || item.get("type").isJsonNull()) && item.has(e.getKey())) item.add("type", e.getValue());
            }
        }
        if (spec.has("as")) {
            // a posted field that its readers read by another name (an order's buySell and time,
            // read as buyOrSell and orderTime)
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("as").entrySet()) {
                if (item.has(e.getKey())) item.add(e.getValue().getAsString(), item.remove(e.getKey()));
            }
        }
        List<JsonObject> items = kept.computeIfAbsent(spec.get("keep").getAsString(), k -> new ArrayList<>());
        synchronized (items) {
            if (spec.has("key")) {
                String key = spec.get("key").getAsString();
                items.removeIf(o -> String.valueOf(str(o, key)).equals(String.valueOf(str(item, key)))
                        && String.valueOf(o.get("userId")).equals(String.valueOf(item.get("userId"))));
            }
            if (!spec.has("dropIf") || !matches(item, spec.getAsJsonObject("dropIf"))) {
                items.add(0, item);
            }
        }
        // kept under a second collection too (a coin purchase is also a product bought)
        if (spec.has("also")) seed(spec.get("also").getAsString(), item);
        if (spec.has("push") && pusher != null) {
            // the IM side reads a pushed chat as {"message": ...} (IMClientProxy)
            JsonObject pushed = new JsonObject();
            pushed.add("message", item);
            pusher.accept(new String[]{fill(spec.get("push").getAsString(), item), pushed.toString()});
        }
        return item;
    }

    /** The bodies a "keep" keeps: the posted one, or with "each" one per value of its posted list, under the item's field (a batch follow's followIds, one follow each). */
    private static List<JsonObject> each(JsonObject spec, JsonObject body) {
        List<JsonObject> out = new ArrayList<>();
        if (!spec.has("each")) {
            out.add(body);
            return out;
        }
        for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("each").entrySet()) {
            if (!(body.get(e.getKey()) instanceof JsonArray)) continue;
            for (JsonElement v : body.getAsJsonArray(e.getKey())) {
                JsonObject one = body.deepCopy();
                one.remove(e.getKey());
                one.add(e.getValue().getAsString(), v);
                out.add(one);
            }
        }
        return out;
    }

    /** The item given each field of "join" that a lookup finds for it (by the request's parameters where the item lacks a value). */
    private JsonObject join(JsonObject item, JsonObject fields, Map<String, String> params) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            JsonElement found = lookup(e.getValue().getAsJsonObject(), item, params);
            if (found != null) item.add(e.getKey(), found);
        }
        return item;
    }

    /**
     * The first item, kept or seeded, of the named route ("route": its key in routes.json) that holds
     * the item's values in the fields "by" names, and the values of "query"; "take": only that field
     * of it; "count": how many items do; "all": all of them. A value the item lacks is taken from the
     * request's parameters when given. Null when none does, or when the item does not match "where".
     */
    private JsonElement lookup(JsonObject how, JsonObject item, Map<String, String> params) {
        // "where": only an item holding those values looks there (a comment's target among the videos when it is a video's)
        if (how.has("where") && !matches(item, how.getAsJsonObject("where"))) return null;
        Map<String, String> by = new HashMap<>();
        // "query": values asked as a request's parameters would ask them (an author's vertical videos)
        if (how.has("query")) how.getAsJsonObject("query").entrySet().forEach(e -> by.put(e.getKey(), e.getValue().getAsString()));
        for (Map.Entry<String, JsonElement> e : how.getAsJsonObject("by").entrySet()) {
            String value = str(item, e.getValue().getAsString());
            if (value == null && params != null) value = params.get(e.getValue().getAsString());
            if (value == null) return null;
            by.put(e.getKey(), value);
        }
        if (route(how.get("route").getAsString()) == null) return null;
        JsonArray found = items(how.get("route").getAsString(), by);
        if (how.has("count")) return new JsonPrimitive(found.size());
        if (how.has("all")) return found;
        if (found.size() == 0) return null;
        return how.has("take") ? found.get(0).getAsJsonObject().get(how.get("take").getAsString()) : found.get(0);
    }

    /** The items, kept and seeded, of the route of that key in routes.json that hold the values asked; none when there is no such route. */
    private JsonArray items(String key, Map<String, String> by) {
        Route r = route(key);
        if (r == null) return new JsonArray();
        JsonObject spec = r.spec.deepCopy();
        spec.addProperty("seedBy", true);
        String collection = spec.has("find") ? spec.get("find").getAsString() : spec.has("list") ? spec.get("list").getAsString() : "";
        return list(collection, spec, by);
    }

    /** The route of that key in routes.json; null when there is none. */
    private Route route(String key) {
        for (Route r : routes) {
            if (r.key.equals(key)) return r;
        }
        return null;
    }

    /**
     * Takes the price from the user's coins (the "coin" the user's info and count info answer, which a
     * test sets), kept to two decimals; false, and nothing taken, when the user holds fewer.
     */
    private boolean pay(JsonObject user, JsonElement price) {
        if (user == null || price == null || !price.isJsonPrimitive()) return false;
        synchronized (user) {
            BigDecimal coin = user.has("coin") ? user.get("coin").getAsBigDecimal() : BigDecimal.ZERO;
            if (coin.compareTo(price.getAsBigDecimal()) < 0) return false;
            user.addProperty("coin", coin.subtract(price.getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP).doubleValue());
            return true;
        }
    }

    /** The user's kept item that the posted "by" fields name and "where" matches, given the fields of "set"; null when none is. */
    private JsonObject update(JsonObject spec, JsonObject body, JsonObject user) {
        List<JsonObject> items = kept.getOrDefault(spec.get("update").getAsString(), new ArrayList<>());
        synchronized (items) {
            for (JsonObject item : items) {
                boolean named = String.valueOf(str(user, "userId")).equals(String.valueOf(str(item, "userId")))
                        && (!spec.has("where") || matches(item, spec.getAsJsonObject("where")));
                for (JsonElement by : spec.getAsJsonArray("by")) named &= String.valueOf(str(body, by.getAsString())).equals(str(item, by.getAsString()));
                if (!named) continue;
                for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("set").entrySet()) item.add(e.getKey(), e.getValue());
                return item;
            }
        }
        return null;
    }

    /**
     * The answer with the sum over the user's own items that the "sum" spec describes added to its
     * "plus" field (when named) and taken from its "minus" field, in cents; "inside": so for each
     * object of that list, over the items holding its values under the names "by" gives (a
     * holding's pending sells).
     */
    private JsonObject sum(JsonObject data, JsonObject how, Map<String, String> params, JsonObject user) {
        if (how.has("inside")) {
            JsonObject out = data.deepCopy();
            JsonObject each = how.deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement e : out.getAsJsonArray(each.remove("inside").getAsString())) items.add(sum(e.getAsJsonObject(), each, params, user));
            out.add(how.get("inside").getAsString(), items);
            return out;
        }
        double total = 0;
        for (JsonObject item : kept(how.get("in").getAsString())) {
            if (!owns(user, item)) continue;
            if (!carries(item, params) || !matches(item, how.getAsJsonObject("where"))) continue;
            if (how.has("by") && !holds(item, data, how.getAsJsonObject("by"))) continue;
            double product = 1;
            for (JsonElement f : how.getAsJsonArray("of")) product *= str(item, f.getAsString()) == null ? 0 : Double.parseDouble(str(item, f.getAsString()));
            total += product;
        }
        JsonObject out = data.deepCopy();
        if (how.has("plus")) out.addProperty(how.get("plus").getAsString(), cents(out.get(how.get("plus").getAsString()).getAsDouble() + total));
        out.addProperty(how.get("minus").getAsString(), cents(out.get(how.get("minus").getAsString()).getAsDouble() - total));
        return out;
    }

    /** The value kept to two decimals; a whole one as a whole number (points, where money has cents). */
    private static Number cents(double value) {
        double v = Math.round(value * 100) / 100.0;
        return v == Math.rint(v) ? (Number) (long) v : v;
    }

    /** The answer with the "data" of each named object holding the items, kept and seeded, of another list route, with the marks that route gives them (a liked point). */
    private JsonObject gather(JsonObject data, JsonObject lists, JsonObject user) {
        JsonObject out = data.deepCopy();
        for (Map.Entry<String, JsonElement> e : lists.entrySet()) {
            Route r = route(e.getValue().getAsString());
            if (r == null) continue;
            JsonElement items = items(r.key, new HashMap<>()).deepCopy();
            out.getAsJsonObject(e.getKey()).add("data", r.spec.has("markBy") ? markBy(items, r.spec.getAsJsonObject("markBy"), user) : items);
        }
        return out;
    }

    /**
     * Each object of the answer gets in the "count" field how many items, kept and seeded, of the
     * routes "in" hold its values under the names "by" gives (a message naming a user only for that
     * user) and came in after the user's last read of them, the user's newest item of "reads" holding
     * those values: a notice type's unread messages.
     */
    private JsonElement unread(JsonElement data, JsonObject how, JsonObject user) {
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            Map<String, String> by = new HashMap<>();
            for (Map.Entry<String, JsonElement> b : how.getAsJsonObject("by").entrySet()) by.put(b.getKey(), str(row, b.getValue().getAsString()));
            long read = 0;
            for (JsonObject r : kept(how.get("reads").getAsString())) if (owns(user, r) && carries(r, by)) read = Math.max(read, time(r));
            by.put("userId", user == null ? "" : str(user, "userId"));
            int count = 0;
            for (JsonElement key : how.getAsJsonArray("in")) for (JsonElement m : items(key.getAsString(), by)) if (time(m.getAsJsonObject()) > read) count++;
            row.addProperty(how.get("count").getAsString(), count);
        }
        return data;
    }

    /** When an item came in: its createTime, else its createdAt; 0 when it has neither. */
    private static long time(JsonObject item) {
        if (str(item, "createTime") != null) return Long.parseLong(str(item, "createTime"));
        return str(item, "createdAt") == null ? 0 : java.time.OffsetDateTime.parse(str(item, "createdAt")).toInstant().toEpochMilli();
    }

    private JsonArray list(String collection, JsonObject spec, Map<String, String> params) {
        JsonArray out = new JsonArray();
        // a user's own list holds only kept items that name their owner (its seed is every user's)
        boolean owned = spec.has("mine") && !spec.has("find");
        List<JsonObject> items = kept.get(collection);
        if (items != null) {
            synchronized (items) {
                for (JsonObject item : items) {
                    if (carries(item, params) && (!owned || item.has("userId"))) out.add(item);
                }
            }
        }
        if (spec.has("data")) {
            for (JsonElement seed : spec.getAsJsonArray("data")) {
                if (!(spec.has("seedBy") || spec.has("find")) || carries(seed.getAsJsonObject(), params)) out.add(seed);
            }
        }
        return out;
    }

    /**
     * The items a posted object of lists asks ("within": its body field, then the item's fields of its
     * key and of its values): the alarm request's instMap asks, by market, its codes, an empty list all
     * of that market. A posted list asks the items holding one of its values, or all the named fields
     * of one of its objects (the big events' stocks by market and code, their eventTypes); an empty
     * list all. A body without the object or list asks all. "inside": the items asked are listed in
     * that field of each answer item (events under their dates), and an item left with none is dropped.
     */
    private static JsonArray within(JsonArray items, JsonObject body, JsonObject how, String inside) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (inside != null) {
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.add(inside, within(copy.getAsJsonArray(inside), body, how, null));
                if (copy.getAsJsonArray(inside).size() > 0) out.add(copy);
                continue;
            }
            boolean asked = true;
            for (Map.Entry<String, JsonElement> w : how.entrySet()) {
                JsonElement posted = body.get(w.getKey());
                if (posted instanceof JsonPrimitive) {
                    // a comma-separated text asks as the list of its values (the stock infos' symbols)
                    JsonArray split = new JsonArray();
                    for (String v : posted.getAsString().split(",")) split.add(v);
                    posted = split;
                }
                if (posted instanceof JsonArray) {
                    JsonArray values = posted.getAsJsonArray();
                    boolean any = values.size() == 0;
                    for (JsonElement v : values) {
                        boolean same = true;
                        for (JsonElement n : w.getValue().getAsJsonArray()) {
                            String want = v.isJsonObject() ? str(v.getAsJsonObject(), n.getAsString()) : v.getAsString();
                            same &= want != null && want.equalsIgnoreCase(str(e.getAsJsonObject(), n.getAsString()));
                        }
                        any |= same;
                    }
                    asked &= any;
                    continue;
                }
                if (!(body.get(w.getKey()) instanceof JsonObject)) continue;
                JsonElement values = null;
                for (Map.Entry<String, JsonElement> m : body.getAsJsonObject(w.getKey()).entrySet()) {
                    if (m.getKey().equalsIgnoreCase(str(e.getAsJsonObject(), w.getValue().getAsJsonArray().get(0).getAsString()))) values = m.getValue();
                }
                asked &= values != null && values.isJsonArray() && (values.getAsJsonArray().size() == 0
                        || values.getAsJsonArray().contains(e.getAsJsonObject().get(w.getValue().getAsJsonArray().get(1).getAsString())));
            }
            if (asked) out.add(e);
        }
        return out;
    }

    /**
     * The items whose fields named in "range" lie between the values of the two parameters given for
     * each (in text order, as yyyy-MM-dd dates compare); a bound not asked leaves that end open.
     */
    private static JsonArray range(JsonArray items, JsonObject how, Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            boolean inside = true;
            for (Map.Entry<String, JsonElement> r : how.entrySet()) {
                String v = str(e.getAsJsonObject(), r.getKey());
                String from = params.get(r.getValue().getAsJsonArray().get(0).getAsString());
                String to = params.get(r.getValue().getAsJsonArray().get(1).getAsString());
                inside &= v == null || (from == null || v.compareTo(from) >= 0) && (to == null || v.compareTo(to) <= 0);
            }
            if (inside) out.add(e);
        }
        return out;
    }

    /**
     * The items sorted by the field that the first parameter of "order" names (numbers by value),
     * descending when the second parameter is "desc"; as they are when the first is not asked. A
     * third and fourth element map the parameters' values (sort codes) to the field and to "desc".
     */
    private static JsonArray order(JsonArray items, JsonArray how, Map<String, String> params) {
        String asked = params.get(how.get(0).getAsString());
        String field = asked != null && how.size() > 2 && how.get(2).getAsJsonObject().has(asked) ? how.get(2).getAsJsonObject().get(asked).getAsString() : asked;
        String way = params.get(how.get(1).getAsString());
        if (way != null && how.size() > 3) way = how.get(3).getAsJsonObject().has(way) ? how.get(3).getAsJsonObject().get(way).getAsString() : "asc";
        if (field == null) return items;
        List<JsonElement> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort((a, b) -> {
            String x = String.valueOf(str(a.getAsJsonObject(), field));
            String y = String.valueOf(str(b.getAsJsonObject(), field));
            try {
                return new BigDecimal(x).compareTo(new BigDecimal(y));
            } catch (NumberFormatException text) {
                return x.compareTo(y);
            }
        });
        if ("desc".equalsIgnoreCase(way)) java.util.Collections.reverse(sorted);
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    /**
     * Each list in the answer, at any depth, keeps only the items that hold one of the fields (a dotted
     * name reaches inside an object: a point's content.text) with a value containing the word (in any
     * letter case); items holding none of the fields are kept.
     */
    private static JsonElement search(JsonElement data, String word, JsonArray fields) {
        String lower = word.toLowerCase();
        if (data.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray()) {
                boolean holds = false;
                boolean contains = false;
                if (e.isJsonObject()) {
                    for (JsonElement f : fields) {
                        JsonElement v = e;
                        for (String name : f.getAsString().split("\\.")) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(name) : null;
                        if (v == null || !v.isJsonPrimitive()) continue;
                        holds = true;
                        contains |= v.getAsString().toLowerCase().contains(lower);
                    }
                }
                if (!holds || contains) out.add(search(e, word, fields));
            }
            return out;
        }
        if (data.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) out.add(e.getKey(), search(e.getValue(), word, fields));
            return out;
        }
        return data;
    }

    /**
     * The answer to a question ("ask": the body field holding it): the first of "among" (items with a
     * name and code) that the question names, in the first of the "cards" whose "when" words it holds
     * (a card without "when" answers any), its "{field}" texts filled from that item; "data" when it
     * names none.
     */
    private static JsonElement answer(JsonObject spec, String question) {
        String text = question == null ? "" : question.toLowerCase();
        for (JsonElement e : spec.getAsJsonArray("among")) {
            JsonObject item = e.getAsJsonObject();
            if (!text.contains(str(item, "name").toLowerCase()) && !text.contains(str(item, "code").toLowerCase())) continue;
            for (JsonElement c : spec.getAsJsonArray("cards")) {
                JsonObject card = c.getAsJsonObject();
                boolean asked = !card.has("when");
                if (card.has("when")) {
                    for (JsonElement w : card.getAsJsonArray("when")) asked |= text.contains(w.getAsString());
                }
                if (asked) return fillAll(card.get("data"), item);
            }
        }
        return spec.has("data") ? spec.get("data") : JsonNull.INSTANCE;
    }

    private static JsonElement fillAll(JsonElement data, JsonObject item) {
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) return new JsonPrimitive(fill(data.getAsString(), item));
        if (data.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray()) out.add(fillAll(e, item));
            return out;
        }
        if (data.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) out.add(e.getKey(), fillAll(e.getValue(), item));
            return out;
        }
        return data;
    }

    /**
     * Sets each named flag by whether its collection keeps an item for the request (a tag that the user
     * follows, a group chat the user joined); a flag the seed sets true stays (a group every user is in).
     */
    private JsonObject mark(JsonObject data, JsonObject flags, Map<String, String> params) {
        JsonObject out = data.deepCopy();
        for (Map.Entry<String, JsonElement> e : flags.entrySet()) {
            boolean seeded = out.has(e.getKey()) && out.get(e.getKey()).isJsonPrimitive() && out.get(e.getKey()).getAsBoolean();
            out.addProperty(e.getKey(), seeded || list(e.getValue().getAsString(), new JsonObject(), params).size() > 0);
        }
        return out;
    }

    /**
     * The found item with the fields of "withIf" merged in, an object into its object, when the user
     * keeps an item for the request under its collection (a joined circle's homepage: userStatus normal).
     */
    private JsonObject withIf(JsonObject data, JsonObject how, Map<String, String> params, JsonObject user) {
        JsonObject out = data.deepCopy();
        for (Map.Entry<String, JsonElement> e : how.entrySet()) {
            if (keepsFor(e.getKey(), params, user)) merge(out, e.getValue().getAsJsonObject());
        }
        return out;
    }

    /** Whether the user keeps an item of the collection that the request's parameters match (a joined circle). */
    private boolean keepsFor(String collection, Map<String, String> params, JsonObject user) {
        Map<String, String> by = new HashMap<>(params);
        by.put("userId", user == null ? "" : str(user, "userId"));
        JsonObject mine = new JsonObject();
        mine.addProperty("mine", true);
        return list(collection, mine, by).size() > 0;
    }

    /** Whether a kept item is the user's own. */
    private static boolean owns(JsonObject user, JsonObject kept) {
        return user != null && String.valueOf(str(user, "userId")).equals(str(kept, "userId"));
    }

    /** Whether a kept item holds the item's values under the names "by" gives (the kept item's field: the item's). */
    private static boolean holds(JsonObject kept, JsonObject item, JsonObject by) {
        for (Map.Entry<String, JsonElement> b : by.entrySet()) {
            if (!String.valueOf(str(item, b.getValue().getAsString())).equals(str(kept, b.getKey()))) return false;
        }
        return true;
    }

    private static void merge(JsonObject into, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (e.getValue().isJsonObject() && into.get(e.getKey()) instanceof JsonObject) merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            else into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /**
     * Each object of the answer, at any depth, that holds the fields a flag's "by" names: the flag is
     * set by whether the user keeps an item in its collection "in" with those values (a flag the seed
     * sets true stays), and its "count" field gains how many items all users keep for it.
     */
    private JsonElement markBy(JsonElement data, JsonObject flags, JsonObject user) {
        if (data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) markBy(e, flags, user);
        }
        if (!data.isJsonObject()) return data;
        JsonObject item = data.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : item.entrySet()) markBy(e.getValue(), flags, user);
        for (Map.Entry<String, JsonElement> f : flags.entrySet()) {
            JsonObject how = f.getValue().getAsJsonObject();
            JsonObject by = how.getAsJsonObject("by");
            boolean named = true;
            for (Map.Entry<String, JsonElement> b : by.entrySet()) named &= item.has(b.getValue().getAsString());
            if (!named) continue;
            int all = 0;
            boolean mine = false;
            JsonObject sums = how.has("sum") ? how.getAsJsonObject("sum") : new JsonObject();
            Map<String, BigDecimal> summed = new HashMap<>();
            for (JsonObject k : kept(how.get("in").getAsString())) {
                if (!holds(k, item, by)) continue;
                // "where": only kept items holding those values (a post's rewards among the paid orders)
                if (how.has("where") && !matches(k, how.getAsJsonObject("where"))) continue;
                all++;
                mine |= owns(user, k);
                for (Map.Entry<String, JsonElement> e : sums.entrySet()) summed.merge(e.getKey(), number(k, e.getValue().getAsString()), BigDecimal::add);
            }
            // "as": the field the flag sets, when two flags set one (a private chat's and a group's isTop)
            String flag = how.has("as") ? how.get("as").getAsString() : f.getKey();
            if (how.has("set")) {
                // a value the user's item sets rather than a flag (a read group chat's unread count)
                if (mine) item.add(flag, how.get("set"));
                continue;
            }
            boolean seeded = item.has(flag) && item.get(flag).isJsonPrimitive() && item.get(flag).getAsBoolean();
            item.addProperty(flag, seeded || mine);
            if (how.has("count")) {
                String count = how.get("count").getAsString();
                item.addProperty(count, (item.has(count) && !item.get(count).isJsonNull() ? item.get(count).getAsInt() : 0) + all);
            }
            for (Map.Entry<String, BigDecimal> e : summed.entrySet()) item.addProperty(e.getKey(), number(item, e.getKey()).add(e.getValue()));
            if (how.has("mean")) {
                // a field holding one field over another (a product's average star: its total over its count)
                for (Map.Entry<String, JsonElement> e : how.getAsJsonObject("mean").entrySet()) {
                    BigDecimal over = number(item, e.getValue().getAsJsonArray().get(1).getAsString());
                    if (over.signum() != 0) item.addProperty(e.getKey(), number(item, e.getValue().getAsJsonArray().get(0).getAsString()).divide(over, 1, RoundingMode.HALF_UP));
                }
            }
        }
        return data;
    }

    /** The items for which the user keeps an item of the collection "in" holding their values under the names "by" gives. */
    private JsonArray only(JsonArray items, JsonObject how, JsonObject user) {
        return named(items, how, k -> owns(user, k), true);
    }

    /** The items for which no user keeps an item of the collection "in" holding their values under the names "by" gives. */
    private JsonArray except(JsonArray items, JsonObject how) {
        return named(items, how, k -> true, false);
    }

    /** The items that a kept item of "in" accepted by whose names (holding their values under the names "by" gives), or with keep false the items none names. */
    private JsonArray named(JsonArray items, JsonObject how, Predicate<JsonObject> whose, boolean keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            boolean named = false;
            for (JsonObject k : kept(how.get("in").getAsString())) named |= whose.test(k) && holds(k, e.getAsJsonObject(), how.getAsJsonObject("by"));
            if (named == keep) out.add(e);
        }
        return out;
    }

    /**
     * Removes the kept items of the "drop" collection that the parameters and "within" (a posted list)
     * name and that match "where", from the "also" collection too.
     */
    private void drop(JsonObject spec, JsonObject body, Map<String, String> params) {
        JsonArray gone = list(spec.get("drop").getAsString(), spec, params);
        if (spec.has("within")) gone = within(gone, body, spec.getAsJsonObject("within"), null);
        JsonArray held = new JsonArray();
        for (JsonElement e : gone) if (!spec.has("where") || matches(e.getAsJsonObject(), spec.getAsJsonObject("where"))) held.add(e);
        List<String> from = new ArrayList<>(List.of(spec.get("drop").getAsString()));
        if (spec.has("also")) from.add(spec.get("also").getAsString());
        for (String collection : from) {
            List<JsonObject> items = kept.getOrDefault(collection, new ArrayList<>());
            synchronized (items) {
                items.removeIf(held::contains);
            }
        }
    }

    /**
     * Whether each parameter that the item holds as a plain value has the parameter's value (in any
     * letter case: a market asked as SH or sh), or as an array holds it.
     */
    private static boolean carries(JsonObject item, Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            JsonElement v = item.get(p.getKey());
            if (v != null && v.isJsonPrimitive() && !v.getAsString().equalsIgnoreCase(p.getValue())) return false;
            if (v != null && v.isJsonArray() && !v.getAsJsonArray().contains(new JsonPrimitive(p.getValue()))) return false;
        }
        return true;
    }

    private static void sendPage(HttpExchange ex, String path) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
                + "<body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        sendBytes(ex, 200, "text/html; charset=utf-8", bytes);
    }

    private static void sendRaw(HttpExchange ex, String type, String text) throws IOException {
        sendBytes(ex, 200, type, text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static boolean matches(JsonObject item, JsonObject when) {
        for (Map.Entry<String, JsonElement> e : when.entrySet()) {
            JsonElement v = item.get(e.getKey());
            if (v == null || !v.getAsString().equals(e.getValue().getAsString())) return false;
        }
        return true;
    }

    private static String fill(String template, JsonObject item) {
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = str(item, m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : v));
        }
        return m.appendTail(sb).toString();
    }

    private static JsonObject wrap(JsonObject spec, JsonElement data) {
        if (spec.has("wrap") && "none".equals(spec.get("wrap").getAsString()) && data.isJsonObject()) {
            return data.getAsJsonObject();
        }
        JsonObject out = new JsonObject();
        boolean jds = spec.has("wrap") && "jds".equals(spec.get("wrap").getAsString());
        out.addProperty("code", jds ? 200 : 0);
        out.addProperty("message", "success");
        out.add(jds ? "result" : "data", data);
        return out;
    }

    /** The error a route names ("fail", "orFail"): its code and message. */
    private static JsonObject error(JsonObject fail) {
        return error(fail.get("code").getAsInt(), fail.get("message").getAsString());
    }

    private static JsonObject error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    /** The named field as a number; 0 when it is missing or null. */
    private static BigDecimal number(JsonObject o, String name) {
        String v = str(o, name);
        return v == null ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String str(JsonObject o, String name) {
        JsonElement v = o == null ? null : o.get(name);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String text = buf.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
        JsonObject form = new JsonObject();
        parseForm(text).forEach(form::addProperty);
        return form;
    }

    /** An uploaded file's body: only its size is kept. */
    private static JsonObject readFile(HttpExchange ex) throws IOException {
        long size;
        try (InputStream in = ex.getRequestBody()) {
            size = in.transferTo(OutputStream.nullOutputStream());
        }
        JsonObject file = new JsonObject();
        file.addProperty("size", size);
        return file;
    }

    /** The named fields (JSON objects in the route's data) as Base64 of their text, "{server}" being this server's URL. */
    private JsonObject encode(JsonObject data, JsonArray fields) {
        JsonObject out = data.deepCopy();
        for (JsonElement name : fields) {
            String text = out.get(name.getAsString()).toString().replace("{server}", self());
            out.addProperty(name.getAsString(), Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        }
        return out;
    }

    private String self() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests received so far whose path ends with the given one (sort and filter parameters are in their query). */
    public List<String> received(String pathEnd) {
        List<String> out = new ArrayList<>();
        synchronized (received) {
            for (String r : received) {
                int q = r.indexOf('?');
                if ((q < 0 ? r : r.substring(0, q)).endsWith(pathEnd)) out.add(r);
            }
        }
        return out;
    }

    /** The user a token belongs to, as this server keeps it: a test sets what the server holds for it, such as its coin balance. */
    public JsonObject user(String token) {
        return usersByToken.get(token);
    }

    /** The items kept under a collection name (newest first), as the lists read them. */
    public List<JsonObject> kept(String collection) {
        List<JsonObject> items = kept.get(collection);
        if (items == null) return new ArrayList<>();
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    /** Keeps an item of the server's own data under a collection (a user's wallet, say), newest first, as a "keep" route would. */
    public void seed(String collection, JsonObject item) {
        List<JsonObject> items = kept.computeIfAbsent(collection, k -> new ArrayList<>());
        synchronized (items) {
            items.add(0, item);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).replace("{server}", self()).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject load(String resource) {
        try (InputStream in = ApiServer.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
