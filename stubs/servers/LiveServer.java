/*
 * Stand-in for the maker's live services (live, replay, gift order, gift profit and charging
 * hosts), as actions on the loopback RestServer under one base path. Broadcasts, goods and the
 * rest are plain items that tests and tries store through the server (POST {base}/api/broadcasts
 * {"name":..,"broadcast_status":1,"play_url":..,"watch_price":..}, POST {base}/api/goods ...).
 * Payment stand-in: every paid order answers unpaid (402 IMP/NOT_PAID; a VIP danmaku, no VIP
 * role) until a test's own call setPaid(true); nothing else sets it. The actions:
 * The signed-in user of a request (signed for the UC stand-in) owns the gifts sent, the watch
 * history, the follows and the bookings; the actions that keep them refuse an unsigned request (401).
 *   POST   {base}/api/broadcasts/{bid}/seats        a seat in a stored broadcast: {"hid"}; no
 *                                                   broadcast 404 IMP/HAS_NO_BORADCAST, ended
 *                                                   (broadcast_status 4) 400 IMP/HAS_END;
 *   DELETE {base}/api/broadcasts/{bid}/seats/{hid}  the seat-out: the seat is kept as left, so its
 *                                                   watch finish is taken whether it comes before
 *                                                   or after (a keep-alive of a left seat 404);
 *   POST   {base}/api/broadcasts/{bid}/actions/watch_start|watch/{hid}/{type}   watching from a
 *                                                   seat: {"playurl","watch_type"}; keep-alive and
 *                                                   finish of no seat 404 IMP/HAS_NO_SEAT; a
 *                                                   watch_price over 0 unpaid
 *                                                   402; each call is kept in {base}/api/watch_logs;
 *   POST   {base}/api/broadcasts/{bid}/actions/watch_finish/{hid}/{type}        ends watching;
 *   POST   {base}/api/gift/{bid}/{receiver_id}      a gift order {"item_id":"goods_sku","quantity",
 *                                                   "ext_info":{"price"}}: goods must be stored
 *                                                   (404 IMP/GOODS_NOT_EXIST), quantity 1..1314
 *                                                   (400 IMP/INVALID_QUANTITY); unpaid 402; paid it
 *                                                   is kept with its sender in the sender's
 *                                                   GET {base}/api/gift/consumes (with the receiver's nick name), the receiver's
 *                                                   GET {base}/api/gift/profits and the broadcast's
 *                                                   received gifts {base}/api/gift/{bid} (with the
 *                                                   signed-in sender's nick name) and counted;
 *   POST   {base}/api/gift/{rid}                    a gift order on a stored replay ({base}/replays/{rid},
 *                                                   none 404 IMP/HAS_NO_REPLAY): the same rules, to
 *                                                   the replay's owner (source.owner_id);
 *   GET    {base}/api/gift/count/{bid}              {"count","total_price"} of the broadcast's gifts;
 *   GET    {base}/api/server_time                   {"server_time"}: the server's clock in ms;
 *   GET    {base}/api/watch/history?type=0|1        the user's watched broadcasts (0; a seat taken
 *                                                   adds its broadcast) or replays (1), newest first,
 *                                                   paged by $offset/$limit: {"items","count"};
 *   DELETE {base}/api/watch/history/actions/clear   forgets the user's watch history; DELETE
 *                                                   {base}/api/watch/history/{bid} one entry: {"id"};
 *   PATCH  {base}/api/broadcasts/{bid}/actions/appoint  {"appoint":1|0} books or cancels;
 *   PATCH  {base}/api/broadcasts/appoint            {"bid":[..]} cancels these bookings: {"bid"};
 *   GET    {base}/api/broadcasts/appoint            the user's booked broadcasts, paged: {"items","count"};
 *   PATCH  {base}/api/appoint/my                    {"bids":[..]}: {"items"} the booked ones.
 *   GET    {base}/api/broadcasts/anchors            the user's followed anchors {"items":[{"user_id"}],
 *                                                   "count"}, paged by $offset/$limit;
 *   POST   {base}/api/broadcasts/anchors            {"anchor_id":[..]} follows the anchors; PATCH
 *                                                   unfollows them: {"anchor_id"};
 *   PATCH  {base}/api/broadcasts/{sid}/anchors/{anchor_id}   a viewer follows the anchor from
 *                                                   the session sid: {"anchor_id","sid"};
 *   PATCH  {base}/api/follow/actions/batch_query    {"user_id":[..]}: {"items":[{"user_id",
 *                                                   "follow_status" 1 followed by the caller or 0,
 *                                                   "follow_num" how many follow the user}]};
 *   GET    {base}/api/followers                     the caller's fans {"items":[{"user_id"}],"count"}, paged;
 *   GET    {base}/api/followers/num/{uid}           {"num"}: how many users follow uid;
 *   POST   {base}/api/broadcasts/barrage/{bid}      a VIP danmaku {"msg","type"}: a paid order,
 *                                                   unpaid the sender has no VIP role (403
 *                                                   IMP/HAS_NO_ROLE); paid it is kept in the
 *                                                   broadcast's barrages: {"business_id","num"}.
 * The anchor side (push lifecycle) on the same base:
 *   POST   {base}/api/broadcasts/{bid}/actions/begin    starts a session: status 1, {"bid","sid","url"}
 *                                                   (the push address); an ended broadcast 400
 *                                                   IMP/HAS_END;
 *   POST   {base}/api/broadcasts/{bid}/actions/pause|recover   status 3 / 1: {"bid","broadcast_status"};
 *   POST   {base}/api/broadcasts/{bid}/actions/heart    the anchor's heartbeat (kept in heart_logs);
 *   POST   {base}/api/broadcasts/{bid}/actions/end      status 4; the session's report is kept:
 *                                                   duration, most viewers (seats), new followers,
 *                                                   shares and the gift income of the session;
 *   POST   {base}/api/broadcasts/share/{bid}/{sid}  a share of the broadcast: {"share_num"};
 *   POST   {base}/api/broadcasts/account/play/report/{bid}/{sid}   {"broadcast_report"} of an
 *                                                   ended session; none 404 IMP/HAS_NO_REPORT.
 *   GET    {base}/api/common_querys/{uid}/list  a user's works, paged: the items kept under it
 *                                                   (replays) and the broadcasts whose owner_id is uid
 *                                                   ({"business_type":1,"content":broadcast}).
 * Lists with no special rule (recommends of a broadcast, goods, banners) are plain collections.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LiveServer {

    /** The path the live hosts answer under by default. */
    public static final String BASE_PATH = "/live";

    private static final int MAX_GIFT_QUANTITY = 1314;

    private final String mBase;
    private volatile boolean mPaid;

    private LiveServer(String base) {
        mBase = base;
    }

    /** Adds the live actions under base (e.g. "/live"). */
    public static LiveServer install(RestServer server, String base) {
        final LiveServer live = new LiveServer(base);
        server.addAction("POST", base + "/api/broadcasts/{bid}/seats", (request, srv) -> live.seatIn(srv, request));
        server.addAction("DELETE", base + "/api/broadcasts/{bid}/seats/{hid}", (request, srv) -> live.seatOut(srv, request));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/watch_start/{hid}/{type}", (request, srv) -> live.watch(srv, request, "start"));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/watch/{hid}/{type}", (request, srv) -> live.watch(srv, request, "maintain"));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/watch_finish/{hid}/{type}", (request, srv) -> live.watch(srv, request, "finish"));
        server.addAction("POST", base + "/api/gift/{bid}/{receiver_id}", (request, srv) -> live.sendGift(srv, request));
        server.addAction("POST", base + "/api/gift/{rid}", (request, srv) -> live.sendReplayGift(srv, request));
        server.addAction("GET", base + "/api/gift/count/{bid}", (request, srv) -> live.giftCount(srv, request));
        server.addAction("GET", base + "/api/gift/consumes", (request, srv) -> live.wallet(srv, request, "/api/gift/consumes", "sender_id"));
        server.addAction("GET", base + "/api/gift/profits", (request, srv) -> live.wallet(srv, request, "/api/gift/profits", "receiver_id"));
        server.addAction("GET", base + "/api/server_time", (request, srv) -> serverTime());
        server.addAction("GET", base + "/api/watch/history", (request, srv) -> live.history(srv, request));
        server.addAction("DELETE", base + "/api/watch/history/actions/clear", (request, srv) -> live.clearHistory(srv, request));
        server.addAction("DELETE", base + "/api/watch/history/{bid}", (request, srv) -> live.forget(srv, request));
        server.addAction("PATCH", base + "/api/broadcasts/{bid}/actions/appoint", (request, srv) -> live.appoint(srv, request));
        server.addAction("PATCH", base + "/api/broadcasts/appoint", (request, srv) -> live.cancelAppoints(srv, request));
        server.addAction("GET", base + "/api/broadcasts/appoint", (request, srv) -> live.appointed(srv, request));
        server.addAction("PATCH", base + "/api/appoint/my", (request, srv) -> live.myAppoints(srv, request));
        server.addAction("GET", base + "/api/broadcasts/anchors", (request, srv) -> live.followedAnchors(srv, request));
        server.addAction("POST", base + "/api/broadcasts/anchors", (request, srv) -> live.follow(srv, request, true));
        server.addAction("PATCH", base + "/api/broadcasts/anchors", (request, srv) -> live.follow(srv, request, false));
        server.addAction("PATCH", base + "/api/broadcasts/{sid}/anchors/{anchor_id}", (request, srv) -> live.followInSession(srv, request));
        server.addAction("PATCH", base + "/api/follow/actions/batch_query", (request, srv) -> live.followQuery(srv, request));
        server.addAction("GET", base + "/api/followers", (request, srv) -> live.fans(srv, request));
        server.addAction("GET", base + "/api/followers/num/{uid}", (request, srv) -> live.followersNum(srv, request));
        server.addAction("POST", base + "/api/broadcasts/barrage/{bid}", (request, srv) -> live.barrage(srv, request));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/begin", (request, srv) -> live.begin(srv, request));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/pause", (request, srv) -> live.status(srv, request, 3));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/recover", (request, srv) -> live.status(srv, request, 1));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/heart", (request, srv) -> live.heart(srv, request));
        server.addAction("POST", base + "/api/broadcasts/{bid}/actions/end", (request, srv) -> live.end(srv, request));
        server.addAction("POST", base + "/api/broadcasts/share/{bid}/{sid}", (request, srv) -> live.share(srv, request));
        server.addAction("POST", base + "/api/broadcasts/account/play/report/{bid}/{sid}", (request, srv) -> live.report(srv, request));
        server.addAction("GET", base + "/api/common_querys/{uid}/list", (request, srv) -> live.works(srv, request));
        return live;
    }

    /** The payment stand-in's answer for every later order; only a test's own call sets it. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    private ObjectNode broadcast(RestServer server, String bid) {
        ObjectNode broadcast = server.store().get(mBase + "/api/broadcasts", bid);
        if (broadcast == null) {
            throw new RestServer.ServerError(404, "IMP/HAS_NO_BORADCAST", "No broadcast " + bid);
        }
        return broadcast;
    }

    /** The signed-in user of the request; an unsigned one is refused (401). */
    private static long userOf(RestServer server, RestServer.Request request) {
        return UcSignIn.userOf(server, UcSignIn.BASE_PATH, request);
    }

    /** The items of a collection whose field is the user. */
    private static List<ObjectNode> itemsOf(RestServer server, String collection, String field, long user) {
        List<ObjectNode> items = new ArrayList<ObjectNode>();
        for (ObjectNode item : server.store().list(collection)) {
            if (item.path(field).asLong() == user) {
                items.add(item);
            }
        }
        return items;
    }

    private RestServer.Response seatIn(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        long user = userOf(server, request);
        if (broadcast(server, bid).path("broadcast_status").asInt() == 4) {
            throw new RestServer.ServerError(400, "IMP/HAS_END", "Broadcast " + bid + " has ended");
        }
        ObjectNode seat = server.store().create(mBase + "/api/broadcasts/" + bid + "/seats", JsonNodeFactory.instance.objectNode());
        ObjectNode watched = broadcast(server, bid);
        watched.put("history_type", 0);
        watched.put("watched_at", System.currentTimeMillis());
        watched.put("user_id", user);
        server.store().remove(mBase + "/api/watch/history", user + "_b" + bid);
        server.store().put(mBase + "/api/watch/history", user + "_b" + bid, watched);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("hid", seat.get("id").asText());
        return RestServer.Response.json(201, answer);
    }

    /** The seat-out: the seat stays, marked as left, for its watch finish. */
    private RestServer.Response seatOut(RestServer server, RestServer.Request request) {
        String seats = mBase + "/api/broadcasts/" + request.pathParam("bid") + "/seats";
        ObjectNode seat = server.store().get(seats, request.pathParam("hid"));
        if (seat == null || seat.path("out").asBoolean()) {
            throw new RestServer.ServerError(404, "IMP/HAS_NO_SEAT", "No seat " + request.pathParam("hid"));
        }
        seat.put("out", true);
        return RestServer.Response.json(200, server.store().put(seats, request.pathParam("hid"), seat));
    }

    private RestServer.Response watch(RestServer server, RestServer.Request request, String what) {
        String bid = request.pathParam("bid");
        String hid = request.pathParam("hid");
        ObjectNode broadcast = broadcast(server, bid);
        ObjectNode seat = server.store().get(mBase + "/api/broadcasts/" + bid + "/seats", hid);
        if (!"start".equals(what) && (seat == null || "maintain".equals(what) && seat.path("out").asBoolean())) {
            throw new RestServer.ServerError(404, "IMP/HAS_NO_SEAT", "No seat " + hid + " in broadcast " + bid);
        }
        if (!"finish".equals(what) && broadcast.path("watch_price").asDouble() > 0 && !mPaid) {
            throw new RestServer.ServerError(402, "IMP/NOT_PAID", "Watching broadcast " + bid + " is not paid");
        }
        ObjectNode log = JsonNodeFactory.instance.objectNode();
        log.put("bid", bid);
        log.put("hid", hid);
        log.put("action", what);
        server.store().create(mBase + "/api/watch_logs", log);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("playurl", broadcast.path("play_url").asText(""));
        answer.put("watch_type", Integer.parseInt(request.pathParam("type")));
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response sendGift(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        JsonNode order = request.json();
        String itemId = order.path("item_id").asText("");
        String goodsId = itemId.contains("_") ? itemId.substring(0, itemId.indexOf('_')) : itemId;
        ObjectNode goods = server.store().get(mBase + "/api/goods", goodsId);
        if (goods == null) {
            throw new RestServer.ServerError(404, "IMP/GOODS_NOT_EXIST", "No goods " + goodsId);
        }
        int quantity = order.path("quantity").asInt();
        if (quantity < 1 || quantity > MAX_GIFT_QUANTITY) {
            throw new RestServer.ServerError(400, "IMP/INVALID_QUANTITY", "Quantity " + quantity + " is not 1.." + MAX_GIFT_QUANTITY);
        }
        long sender = userOf(server, request);
        if (!mPaid) {
            throw new RestServer.ServerError(402, "IMP/NOT_PAID", "The gift order is not paid");
        }
        long amount = (long) order.path("ext_info").path("price").asDouble() * quantity;
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
        ObjectNode record = JsonNodeFactory.instance.objectNode();
        record.put("item_name", goods.path("name").asText(""));
        record.put("quantity", quantity);
        record.put("reward_amount", amount);
        record.put("create_time", now);
        record.put("sender_id", sender);
        ObjectNode consume = record.deepCopy();
        consume.put("receiver", nickName(server, request.pathParam("receiver_id")));
        ObjectNode kept = server.store().create(mBase + "/api/gift/consumes", consume);
        ObjectNode profit = record.deepCopy();
        profit.put("receiver_id", Long.parseLong(request.pathParam("receiver_id")));
        profit.put("sender", senderName(server, request));
        server.store().create(mBase + "/api/gift/profits", profit);
        ObjectNode received = record.deepCopy();
        received.put("item_id", itemId);
        received.put("receiver_id", request.pathParam("receiver_id"));
        received.put("icon", goods.path("icon").asText(""));
        received.put("sender_name", senderName(server, request));
        received.set("ext_info", order.path("ext_info"));
        server.store().create(mBase + "/api/gift/" + bid, received);
        ObjectNode count = giftCountOf(server, bid);
        count.put("count", count.path("count").asInt() + quantity);
        count.put("total_price", count.path("total_price").asDouble() + amount);
        server.store().put(mBase + "/api/gift/count", bid, count);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("status", 1);
        ObjectNode content = answer.putObject("content");
        content.put("code", "SUCCESS");
        content.put("order_id", kept.get("id").asText());
        return RestServer.Response.json(201, answer);
    }

    /** A gift on a stored replay ({base}/replays/{rid}): the same order, to the replay's owner. */
    private RestServer.Response sendReplayGift(RestServer server, RestServer.Request request) {
        String rid = request.pathParam("rid");
        ObjectNode replay = server.store().get(mBase + "/replays", rid);
        if (replay == null) {
            throw new RestServer.ServerError(404, "IMP/HAS_NO_REPLAY", "No replay " + rid);
        }
        request.pathParams.put("bid", rid);
        request.pathParams.put("receiver_id", replay.path("source").path("owner_id").asText(""));
        return sendGift(server, request);
    }

    /** The signed-in sender's nick name (a request signed for the UC stand-in), else "". */
    private static String senderName(RestServer server, RestServer.Request request) {
        if (request.header("Authorization") == null) {
            return "";
        }
        try {
            return nickName(server, String.valueOf(UcSignIn.userOf(server, UcSignIn.BASE_PATH, request)));
        } catch (RestServer.ServerError e) {
            return "";
        }
    }

    /** A UC user's nick name, else "". */
    private static String nickName(RestServer server, String uid) {
        ObjectNode user = server.store().get(UcSignIn.BASE_PATH + "/users", uid);
        return user == null ? "" : user.path("nick_name").asText("");
    }

    private ObjectNode giftCountOf(RestServer server, String bid) {
        ObjectNode count = server.store().get(mBase + "/api/gift/count", bid);
        if (count == null) {
            count = JsonNodeFactory.instance.objectNode();
            count.put("count", 0);
            count.put("total_price", 0.0);
        }
        return count;
    }

    /** The signed-in user's orders (consumes, by sender_id) or gifts received (profits, by receiver_id). */
    private RestServer.Response wallet(RestServer server, RestServer.Request request, String collection, String owner) {
        return page(request, itemsOf(server, mBase + collection, owner, userOf(server, request)));
    }

    private RestServer.Response giftCount(RestServer server, RestServer.Request request) {
        return RestServer.Response.json(200, giftCountOf(server, request.pathParam("bid")));
    }

    private static RestServer.Response serverTime() {
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("server_time", System.currentTimeMillis());
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response history(RestServer server, RestServer.Request request) {
        int type = request.query("type") == null ? 0 : Integer.parseInt(request.query("type"));
        List<ObjectNode> items = new ArrayList<ObjectNode>();
        for (ObjectNode item : itemsOf(server, mBase + "/api/watch/history", "user_id", userOf(server, request))) {
            if (item.path("history_type").asInt() == type) {
                items.add(0, item);
            }
        }
        return page(request, items);
    }

    /** The page of items that $offset / $limit ask for: {"items","count"}. */
    private static RestServer.Response page(RestServer.Request request, List<ObjectNode> items) {
        int offset = request.query("$offset") == null ? 0 : Integer.parseInt(request.query("$offset"));
        int limit = request.query("$limit") == null ? items.size() : Integer.parseInt(request.query("$limit"));
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        ArrayNode page = answer.putArray("items");
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            page.add(items.get(i));
        }
        answer.put("count", items.size());
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response followedAnchors(RestServer server, RestServer.Request request) {
        List<ObjectNode> items = new ArrayList<ObjectNode>();
        for (ObjectNode follow : itemsOf(server, mBase + "/api/follows", "user_id", userOf(server, request))) {
            items.add(JsonNodeFactory.instance.objectNode().put("user_id", follow.path("anchor_id").asLong()));
        }
        return page(request, items);
    }

    /** The caller's fans: the users who follow the caller. */
    private RestServer.Response fans(RestServer server, RestServer.Request request) {
        List<ObjectNode> items = new ArrayList<ObjectNode>();
        for (ObjectNode follow : itemsOf(server, mBase + "/api/follows", "anchor_id", userOf(server, request))) {
            items.add(JsonNodeFactory.instance.objectNode().put("user_id", follow.path("user_id").asLong()));
        }
        return page(request, items);
    }

    private RestServer.Response clearHistory(RestServer server, RestServer.Request request) {
        for (ObjectNode item : itemsOf(server, mBase + "/api/watch/history", "user_id", userOf(server, request))) {
            server.store().remove(mBase + "/api/watch/history", item.get("id").asText());
        }
        return new RestServer.Response(204, "");
    }

    private RestServer.Response forget(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        if (server.store().remove(mBase + "/api/watch/history", userOf(server, request) + "_b" + bid) == null) {
            throw new RestServer.ServerError(404, "IMP/HAS_NO_HISTORY", "No history of broadcast " + bid);
        }
        return RestServer.Response.json(200, JsonNodeFactory.instance.objectNode().put("id", Integer.parseInt(bid)));
    }

    private RestServer.Response appoint(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        broadcast(server, bid);
        long user = userOf(server, request);
        boolean book = request.json().path("appoint").asInt() == 1;
        ObjectNode booking = JsonNodeFactory.instance.objectNode();
        booking.put("bid", Integer.parseInt(bid));
        booking.put("user_id", user);
        if (book) {
            server.store().put(mBase + "/api/appoints", user + "_" + bid, booking);
        } else {
            server.store().remove(mBase + "/api/appoints", user + "_" + bid);
        }
        booking.remove("user_id");
        booking.put("appoint", book ? 1 : 0);
        return RestServer.Response.json(200, booking);
    }

    private RestServer.Response myAppoints(RestServer server, RestServer.Request request) {
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        ArrayNode items = answer.putArray("items");
        long user = userOf(server, request);
        for (JsonNode bid : request.json().path("bids")) {
            if (server.store().get(mBase + "/api/appoints", user + "_" + bid.asText()) != null) {
                items.add(bid.asInt());
            }
        }
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response cancelAppoints(RestServer server, RestServer.Request request) {
        long user = userOf(server, request);
        for (JsonNode bid : request.json().path("bid")) {
            server.store().remove(mBase + "/api/appoints", user + "_" + bid.asText());
        }
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.set("bid", request.json().path("bid"));
        return RestServer.Response.json(200, answer);
    }

    /** The broadcasts the caller booked, newest booking first. */
    private RestServer.Response appointed(RestServer server, RestServer.Request request) {
        List<ObjectNode> items = new ArrayList<ObjectNode>();
        for (ObjectNode booking : itemsOf(server, mBase + "/api/appoints", "user_id", userOf(server, request))) {
            ObjectNode broadcast = server.store().get(mBase + "/api/broadcasts", booking.path("bid").asText());
            if (broadcast != null) {
                items.add(0, broadcast);
            }
        }
        return page(request, items);
    }

    private RestServer.Response begin(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        ObjectNode broadcast = broadcast(server, bid);
        if (broadcast.path("broadcast_status").asInt() == 4) {
            throw new RestServer.ServerError(400, "IMP/HAS_END", "Broadcast " + bid + " has ended");
        }
        ObjectNode session = JsonNodeFactory.instance.objectNode();
        session.put("bid", Integer.parseInt(bid));
        session.put("begin", System.currentTimeMillis());
        session = server.store().create(mBase + "/api/broadcasts/" + bid + "/sessions", session);
        broadcast.put("broadcast_status", 1);
        broadcast.put("sid", session.get("id").asInt());
        server.store().put(mBase + "/api/broadcasts", bid, broadcast);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("bid", Integer.parseInt(bid));
        answer.put("sid", session.get("id").asInt());
        answer.put("url", "rtmp://" + request.host() + "/push/" + bid + "/" + session.get("id").asText());
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response status(RestServer server, RestServer.Request request, int status) {
        String bid = request.pathParam("bid");
        ObjectNode broadcast = broadcast(server, bid);
        broadcast.put("broadcast_status", status);
        server.store().put(mBase + "/api/broadcasts", bid, broadcast);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("bid", Integer.parseInt(bid));
        answer.put("broadcast_status", status);
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response heart(RestServer server, RestServer.Request request) {
        ObjectNode log = JsonNodeFactory.instance.objectNode();
        log.put("bid", request.pathParam("bid"));
        log.put("at", System.currentTimeMillis());
        server.store().create(mBase + "/api/heart_logs", log);
        return RestServer.Response.json(200, JsonNodeFactory.instance.objectNode());
    }

    private RestServer.Response end(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        ObjectNode broadcast = broadcast(server, bid);
        String sid = broadcast.path("sid").asText();
        ObjectNode session = server.store().get(mBase + "/api/broadcasts/" + bid + "/sessions", sid);
        if (session == null) {
            throw new RestServer.ServerError(400, "IMP/NOT_BEGUN", "Broadcast " + bid + " was not begun");
        }
        broadcast.put("broadcast_status", 4);
        server.store().put(mBase + "/api/broadcasts", bid, broadcast);
        ObjectNode report = JsonNodeFactory.instance.objectNode();
        report.put("bid", Integer.parseInt(bid));
        report.put("sid", Integer.parseInt(sid));
        report.put("duration_time", (System.currentTimeMillis() - session.path("begin").asLong()) / 1000);
        report.put("max_num", server.store().list(mBase + "/api/broadcasts/" + bid + "/seats").size());
        report.put("add_watch", broadcast.path("add_watch").asLong());
        report.put("share_num", broadcast.path("share_num").asLong());
        report.put("income", giftCountOf(server, bid).path("total_price").asDouble());
        server.store().put(mBase + "/api/reports", bid + "_" + sid, report);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("bid", Integer.parseInt(bid));
        answer.put("sid", Integer.parseInt(sid));
        answer.put("broadcast_status", 4);
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response share(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        ObjectNode broadcast = broadcast(server, bid);
        broadcast.put("share_num", broadcast.path("share_num").asLong() + 1);
        server.store().put(mBase + "/api/broadcasts", bid, broadcast);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("share_num", broadcast.get("share_num").asLong());
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response report(RestServer server, RestServer.Request request) {
        String key = request.pathParam("bid") + "_" + request.pathParam("sid");
        ObjectNode report = server.store().get(mBase + "/api/reports", key);
        if (report == null) {
            throw new RestServer.ServerError(404, "IMP/HAS_NO_REPORT", "No report of " + key);
        }
        report.remove("id");
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.set("broadcast_report", report);
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response follow(RestServer server, RestServer.Request request, boolean follow) {
        JsonNode anchors = request.json().path("anchor_id");
        long user = userOf(server, request);
        for (JsonNode anchor : anchors) {
            if (follow) {
                keepFollow(server, user, anchor.asLong());
            } else {
                server.store().remove(mBase + "/api/follows", user + "_" + anchor.asText());
            }
        }
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.set("anchor_id", anchors);
        return RestServer.Response.json(200, answer);
    }

    /** The user follows the anchor: {"user_id","anchor_id"}. */
    private ObjectNode keepFollow(RestServer server, long user, long anchor) {
        ObjectNode item = JsonNodeFactory.instance.objectNode();
        item.put("user_id", user);
        item.put("anchor_id", anchor);
        return server.store().put(mBase + "/api/follows", user + "_" + anchor, item);
    }

    private RestServer.Response followInSession(RestServer server, RestServer.Request request) {
        ObjectNode answer = keepFollow(server, userOf(server, request), Long.parseLong(request.pathParam("anchor_id"))).deepCopy();
        answer.put("sid", Long.parseLong(request.pathParam("sid")));
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response followQuery(RestServer server, RestServer.Request request) {
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        ArrayNode items = answer.putArray("items");
        long me = userOf(server, request);
        for (JsonNode user : request.json().path("user_id")) {
            boolean followed = server.store().get(mBase + "/api/follows", me + "_" + user.asText()) != null;
            ObjectNode item = items.addObject();
            item.put("user_id", user.asLong());
            item.put("follow_status", followed ? 1 : 0);
            item.put("follow_num", itemsOf(server, mBase + "/api/follows", "anchor_id", user.asLong()).size());
        }
        answer.put("count", items.size());
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response followersNum(RestServer server, RestServer.Request request) {
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("num", itemsOf(server, mBase + "/api/follows", "anchor_id", Long.parseLong(request.pathParam("uid"))).size());
        return RestServer.Response.json(200, answer);
    }

    private RestServer.Response barrage(RestServer server, RestServer.Request request) {
        String bid = request.pathParam("bid");
        broadcast(server, bid);
        if (!mPaid) {
            throw new RestServer.ServerError(403, "IMP/HAS_NO_ROLE", "The VIP danmaku is not paid");
        }
        ObjectNode barrage = JsonNodeFactory.instance.objectNode();
        barrage.put("bid", bid);
        barrage.put("msg", request.json().path("msg").asText());
        barrage.put("type", request.json().path("type").asInt());
        server.store().create(mBase + "/api/broadcasts/" + bid + "/barrages", barrage);
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.put("business_id", bid);
        answer.put("num", server.store().list(mBase + "/api/broadcasts/" + bid + "/barrages").size());
        return RestServer.Response.json(201, answer);
    }

    /** A user's works: the items kept under the list, then the broadcasts the user owns. */
    private RestServer.Response works(RestServer server, RestServer.Request request) {
        String uid = request.pathParam("uid");
        List<ObjectNode> items = new ArrayList<ObjectNode>(server.store().list(mBase + "/api/common_querys/" + uid + "/list"));
        for (ObjectNode broadcast : server.store().list(mBase + "/api/broadcasts")) {
            if (uid.equals(broadcast.path("owner_id").asText())) {
                ObjectNode work = JsonNodeFactory.instance.objectNode();
                work.put("business_type", 1);
                work.set("content", broadcast);
                items.add(work);
            }
        }
        return page(request, items);
    }
}
