// Stand-in for the courier backend, which can't be had here: a small HTTP server with real state in memory.
package courierserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one HTTP server the app talks to at
 * http://127.0.0.1:&lt;port&gt;/ops/d/courierapp/ (contract: SERVER.md). It answers the form POSTs of Api,
 * GET qr_trigger and the raw GETs from state kept in memory, loaded from data.json beside this class
 * (reset() reloads it); every action changes that state, so the next list, scan or board shows it.
 *
 * Seed data (data.json, each parcel's "note" tells its state and where a scan routes it):
 * pins 1001 Hasan (id 1, hub team, mirpur), 1002 Nadia (id 2, hub team, eskaton), 3001 Karim (id 3,
 * accounting), 7001 Rahim (id 7), 7002 Selim (id 8) couriers at mirpur, 7003 Jamal (id 9) courier at
 * eskaton; the Balance tab's accounts Tomas (id 20, ADMIN_PIN_PLACEHOLDER), Bruno, Carla, Dalia, Elvin and
 * MGX Cash (ids 21-25, PIN_PLACEHOLDER_2..6), accounting; clients 12, 13, 14; parcels ST0001..ST0033; any
 * other shortid is a new sticker.
 */
public class CourierServer {

    private static final String BASE = "/ops/d/courierapp/";
    private static final String E0 = "{\"e\":0}", E1 = "{\"e\":1}", E2 = "{\"e\":2}";
    private static final String PHOTO_URL = "https://team-assets.example/img/community/team/";
    private static final List<String> HUBS = List.of("mirpur", "eskaton");
    private static final String[] STEPS = {"pack_step", "delivery_start_step", "delivery_inprogress_step"};
    private static final String[] QR_FLAGS = {"delivery_done", "delivery_cancelled", "received_by_hub", "return_started",
            "return_done", "on_hold", "set_to_exchange", "courier_dropped", "mgx_dropped", "paperfly_dropped",
            "delivery_3p_handoff"};
    private static final String[] LP_FLAGS = {"payload_received", "shortid_reserved", "client_label_captured",
            "received_by_hub", "delivery_started", "delivery_done", "delivery_cancelled", "return_started", "return_done",
            "courier_dropped", "mgx_dropped", "delivery_3p_handoff", "delivery_delayed", "set_to_exchange", "cash_payment",
            "is_payable"};
    private static final String[] LP_META = {"customer", "payment", "delivery_note", "delivery_date",
            "delivery_started_date", "latest_delivery_start", "assigned_agent", "own_by", "missed_call", "attempts",
            "cancelled_by", "memo_image_3p"};
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd"), STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Pattern TODAY = Pattern.compile("@today([+-]\\d+)?(?: (\\d\\d):(\\d\\d))?");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private JsonObject db;

    private CourierServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one). */
    public static CourierServer start(int port) {
        try {
            return new CourierServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    /** Reloads data.json, forgetting every change. */
    public synchronized void reset() {
        try (Reader r = new InputStreamReader(CourierServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolveDates(db);
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the parcel's current state, or null. */
    public synchronized JsonObject parcel(String shortid) {
        JsonObject x = find("parcels", "shortid", shortid);
        return x == null ? null : x.deepCopy();
    }

    /** A copy of one store of data.json as it is now: users, zones, slots, cash_records, payments, notices ... */
    public synchronized JsonArray store(String name) {
        return db.getAsJsonArray(name).deepCopy();
    }

    public static void main(String[] args) {
        CourierServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        String path = ex.getRequestURI().getPath();
        path = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
        String reply;
        try {
            reply = answer(path, q);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(path);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String s, Map<String, List<String>> q) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, key -> new ArrayList<>()).add(v);
        }
    }

    private static String one(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null ? null : v.get(0);
    }

    /** The reply to an unknown pin or id: the documented shape with empty lists, else {"e":1}. */
    private static String fail(String path) {
        switch (path) {
            case "assigned_delivery_list": case "started_delivery_list": case "done_delivery_list":
            case "cancelled_delivery_list": case "red_list": case "list_self_entries":
                return "{\"e\":1,\"m\":{\"payloads\":[]}}";
            case "list_payable_payloads":
                return "{\"e\":1,\"m\":{\"client_status\":\"0\",\"payloads\":[]}}";
            case "leader_board": case "leader_board_general": case "leader_board_pickup_done":
            case "leader_board_return_done": case "leader_board_update": case "update_missing": case "average_rating":
            case "get_name_change": case "get_payment_pref_change": case "list_pickup": case "list_pickup_addresses":
                return "{\"e\":1,\"m\":[]}";
            case "search":
                return "{\"e\":1,\"m\":{\"shortId\":\"\"}}";
            case "hub_in": case "hub_out":
                return "{\"e\":1,\"m\":{\"succeed\":[],\"failed\":[],\"missed\":[]}}";
            case "client_payable_total":
                return "{\"e\":1,\"m\":{\"amount\":0}}";
            case "cash_record_list":
                return "{\"e\":1,\"m\":{\"record_list\":[]}}";
            case "fetching_merchants_address":
                return "{\"e\":1,\"m\":{\"address\":\"\"}}";
            case "list_couriers":
                return "{\"e\":1,\"m\":{\"couriers\":[]}}";
            case "delivery_zones":
                return "{\"e\":1,\"m\":{\"zones\":[]}}";
            case "charge_plans":
                return "{\"e\":1,\"m\":{\"plans\":[]}}";
            case "list_clients": case "list_payable_clients":
                return "{\"e\":1,\"m\":{\"clients\":[]}}";
            default:
                return E1;
        }
    }

    private synchronized String answer(String path, Map<String, List<String>> q) {
        if (path.equals("version")) return version(one(q, "myversion"));
        JsonObject u = find("users", "pin", one(q, "pin"));
        if (u == null) return fail(path);
        int me = num(u, "id");
        String id = one(q, "id");
        switch (path) {
            case "agent_info":
                return ok(obj("id", me, "name", str(u, "name"), "photo", PHOTO_URL + str(u, "photo"), "hub", str(u, "hub"),
                        "accounting", bool(u, "accounting"), "dashboard", bool(u, "dashboard"),
                        "success_rate", num(u, "success_rate")));
            case "qr_trigger":
                return qrTrigger(u, one(q, "shortid"));
            case "payload_update":
                String r = update(u, q);
                if (r.equals(E0)) u.addProperty("updates", num(u, "updates") + 1);
                return r;
            case "add_memo":
                JsonObject memo = find("parcels", "shortid", one(q, "shortid"));
                if (memo == null || !on(memo, "courier_dropped") || on(memo, "delivery_3p_handoff")) return E1;
                flags(memo, true, "delivery_3p_handoff");
                // the memo picture, as sent (base64), is kept in the "memos" store under the name the parcel holds
                String memoName = "memo_" + str(memo, "shortid") + ".webp";
                db.getAsJsonArray("memos").add(obj("name", memoName, "image", one(q, "invoice_image")));
                md(memo).addProperty("memo_image_3p", memoName);
                return E0;
            case "ping":
                Double lat = number(one(q, "lat")), lng = number(one(q, "long"));
                if (lat == null || lng == null) return E1;
                db.getAsJsonArray("locations").add(obj("user", me, "lat", lat, "long", lng, "time", now()));
                return E0;
            case "base_hub_update":
                return baseHub(u, one(q, "hub"));
            case "search":
                return search(path, id, one(q, "shopify"));
            case "assigned_delivery_list":
                return payloads(x -> num(md(x), "assigned_agent") == me && !on(x, "pack_step") && !on(x, "return_done")
                        && ((!on(x, "delivery_started") && !on(x, "delivery_cancelled") && !on(x, "delivery_done") && !dropped(x))
                        || (on(x, "delivery_cancelled") && !"0".equals(hub(x)) && !on(x, "return_started"))));
            case "started_delivery_list":
                return payloads(x -> started(x, me));
            case "done_delivery_list":
                return payloads(x -> own(x) == me && !on(x, "cash_received")
                        && (on(x, "delivery_done") || on(x, "return_done") || on(x, "delivery_3p_handoff")));
            case "cancelled_delivery_list":
                return payloads(x -> on(x, "delivery_cancelled") && own(x) == me && "0".equals(hub(x))
                        && !on(x, "return_started"));
            case "red_list":
                boolean dash = bool(u, "dashboard");
                return payloads(x -> (dash || own(x) == me) && started(x, own(x)) && (on(x, "delivery_delayed")
                        || num(md(x).getAsJsonObject("attempts"), "attempt") > 0
                        || num(md(x).getAsJsonObject("missed_call"), "state") > 0));
            case "get_name_change":
                return ok(db.get("name_changes"));
            case "get_payment_pref_change":
                return ok(db.get("payment_pref_changes"));
            case "blog_update":
                String title = one(q, "title"), body = one(q, "body");
                if (title == null || title.isEmpty() || body == null || body.isEmpty()) return E1;
                db.getAsJsonArray("notices").add(obj("title", title, "body", body, "type", one(q, "type"),
                        "author", str(u, "name"), "date", now()));
                return E0;
            case "hub_in": case "hub_out":
                return hubMove(u, q.getOrDefault("shortid", List.of()), path.equals("hub_in"));
            case "payload_intake":
                return intake(u, q);
            case "shopify_intake":
                return shopifyIntake(u, find("parcels", "shortid", one(q, "shortid")), find("zones", "id", one(q, "zoneId")));
            case "payload_intake_transfer":
                return intakeTransfer(me, find("parcels", "shortid", one(q, "shortid")), one(q, "newShortid"));
            case "is_self_entry_available":
                String cid = str(find("clients", "id", one(q, "clientId")), "id");
                if (cid == null) return E1;
                for (JsonElement e : db.getAsJsonArray("self_entries")) {
                    JsonObject se = e.getAsJsonObject();
                    if (cid.equals(str(se, "clientId")) && num(se.getAsJsonObject("state"), "order_picked") == 0) return E0;
                }
                return E2;
            case "fetching_merchants_address":
                JsonObject fc = client(find("parcels", "shortid", one(q, "shortid")));
                return fc == null ? fail(path) : ok(obj("address", str(fc, "address")));
            case "cash_received_by_hub":
                return cashReceived(me, find("users", "id", id));
            case "list_payable_payloads":
                JsonObject pc = find("clients", "id", id);
                if (pc == null) return fail(path);
                JsonObject m = pc.getAsJsonObject("payout").deepCopy();
                m.add("payloads", lps(x -> payable(x, pc)));
                return ok(m);
            case "invoice_upload_s3":
                if (find("clients", "id", id) == null) return E1;
                db.getAsJsonArray("invoices").add(obj("client", num(find("clients", "id", id), "id"), "by", me, "date", now()));
                return E0;
            case "client_payable_total":
                JsonObject tc = find("clients", "id", id);
                if (tc == null) return fail(path);
                int total = 0;
                for (JsonObject x : parcels()) if (payable(x, tc)) total += cod(x);
                return ok(obj("amount", total));
            case "client_payment":
                return payment(find("clients", "id", id), one(q, "bkash_id"), one(q, "amount"));
            case "cash_record_list":
                JsonArray records = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("cash_records")) {
                    JsonObject rec = e.getAsJsonObject();
                    if (num(rec, "receiver") == me) records.add(obj("received_at", str(rec, "received_at"), "payloads", rec.get("payloads")));
                }
                return ok(obj("record_list", records));
            case "leader_board": case "leader_board_general": case "leader_board_pickup_done":
            case "leader_board_return_done": case "leader_board_update": case "update_missing": case "average_rating":
                return board(path);
            case "list_pickup": case "pickup_edit": case "pickup_sms": case "pickup_missed_call": case "pickup_done":
            case "pickup_cancel": case "pickup_reactivate": case "urgent_pickup_book": case "urgent_pickup":
            case "list_pickup_addresses":
                return pickup(path, u, q);
            case "list_self_entries":
                String sc = one(q, "clientId");
                JsonArray entries = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("self_entries")) {
                    JsonObject se = e.getAsJsonObject();
                    if ((sc == null || sc.isEmpty() || sc.equals(str(se, "clientId")))
                            && num(se.getAsJsonObject("state"), "order_picked") == 0) entries.add(se);
                }
                return ok(obj("payloads", entries));
            case "delivery_zone_update":
                return zoneUpdate(id, one(q, "name") != null ? one(q, "name") : one(q, "zone"), one(q, "hub"), one(q, "agent"));
            case "list_couriers":
                JsonArray couriers = new JsonArray();
                for (JsonObject c : all("users"))
                    if (!bool(c, "accounting")) couriers.add(obj("id", num(c, "id"), "name", str(c, "name"), "pin", str(c, "pin"),
                            "hub", str(c, "hub"), "photo", str(c, "photo")));
                return ok(obj("couriers", couriers));
            case "delivery_zones":
                JsonArray zones = new JsonArray();
                for (JsonObject z : all("zones"))
                    zones.add(obj("id", num(z, "id"), "name", str(z, "name"), "assigned_agent", num(z, "assigned_agent")));
                return ok(obj("zones", zones));
            case "charge_plans":
                return ok(obj("plans", db.get("plans")));
            case "list_clients": case "list_payable_clients":
                JsonArray clients = new JsonArray();
                for (JsonObject c : all("clients")) {
                    boolean due = false;
                    for (JsonObject x : parcels()) due |= payable(x, c);
                    if (path.equals("list_clients")) clients.add(obj("id", num(c, "id"), "name", str(c, "name"), "logo", str(c, "logo")));
                    else if (due) clients.add(obj("id", num(c, "id"), "name", str(c, "name")));
                }
                return ok(obj("clients", clients));
            default:
                return E1;
        }
    }

    // ---- qr_trigger and list items ----

    private String qrTrigger(JsonObject u, String shortid) {
        JsonObject x = find("parcels", "shortid", shortid);
        if (x == null) return ok(obj("status", "new"));
        JsonObject md = md(x), data = new JsonObject();
        for (String step : STEPS) if (on(x, step)) data.addProperty(step, "1");
        data.addProperty("order_number", orderNo(x));
        data.addProperty("is_cancelled", on(x, "delivery_cancelled"));
        data.add("session", obj("id", num(u, "id"), "metadata", obj("permissions",
                obj("qr", bool(u, "qr"), "dashboard", bool(u, "dashboard")))));
        JsonObject c = client(x), customer = md.getAsJsonObject("customer");
        JsonObject meta = obj("weight", md.get("weight"), "assigned_agent", num(md, "assigned_agent"),
                "pickup_hub", md.get("pickup_hub"), "current_hub", hub(x), "delivery_hub", md.get("delivery_hub"),
                "latest_delivery_start", md.get("latest_delivery_start"), "own_by", own(x), "payment", md.get("payment"),
                "customer", customer == null ? null : obj("name", customer.get("name"), "phone", customer.get("phone")));
        JsonObject state = obj("delivery_started", on(x, "delivery_started") ? "1" : "0");
        for (String flag : QR_FLAGS) if (on(x, flag)) state.addProperty(flag, "1");
        data.add("payload", obj("client", obj("metadata", obj("name", str(c, "name"), "number", str(c, "phone"))),
                "metadata", prune(meta), "state", state));
        return ok(obj("status", "existing", "data", data));
    }

    /** A list item (SERVER.md 3.1): off flags, zero counts and empty strings left out. */
    private JsonObject lp(JsonObject x) {
        JsonObject md = md(x), c = client(x), meta = new JsonObject(), state = new JsonObject();
        for (String k : LP_META) put(meta, k, md.get(k));
        put(meta, "payload_version", str(x, "payload_version"));
        if (own(x) == 0) meta.remove("own_by");
        if (num(md.getAsJsonObject("attempts"), "attempt") == 0) meta.remove("attempts");
        if (num(md.getAsJsonObject("missed_call"), "state") == 0) meta.remove("missed_call");
        for (String flag : LP_FLAGS) if (on(x, flag)) state.addProperty(flag, 1);
        if (on(x, "paperfly_dropped")) state.addProperty("mgx_dropped", 1);
        JsonObject agent = find("users", "id", String.valueOf(own(x) != 0 ? own(x) : num(md, "assigned_agent")));
        return prune(obj("id", num(x, "id"), "clientId", str(x, "clientId"), "clientName", str(c, "name"),
                "clientNumber", str(c, "phone"), "clientAddress", str(c, "address"), "shortid", str(x, "shortid"),
                "agent", str(agent, "name"), "courierNumber", str(agent, "phone"), "createdAt", str(x, "createdAt"),
                "metadata", meta, "state", state));
    }

    private JsonArray lps(Predicate<JsonObject> which) {
        JsonArray a = new JsonArray();
        for (JsonObject x : parcels()) if (which.test(x)) a.add(lp(x));
        return a;
    }

    private String payloads(Predicate<JsonObject> which) {
        return ok(obj("payloads", lps(which)));
    }

    /** What started_delivery_list shows for user uid. */
    private static boolean started(JsonObject x, int uid) {
        return own(x) == uid && ((on(x, "delivery_inprogress_step") && !on(x, "delivery_done") && !on(x, "delivery_cancelled"))
                || (on(x, "return_started") && !on(x, "return_done"))
                || (on(x, "courier_dropped") && !on(x, "delivery_3p_handoff"))
                || ((on(x, "mgx_dropped") || on(x, "paperfly_dropped")) && !on(x, "delivery_done")));
    }

    private static boolean payable(JsonObject x, JsonObject client) {
        return num(x, "clientId") == num(client, "id") && on(x, "is_payable") && !on(x, "paid");
    }

    // ---- payload_update ----

    private String update(JsonObject u, Map<String, List<String>> q) {
        JsonObject x = find("parcels", "shortid", one(q, "shortid"));
        String action = one(q, "action");
        if (x == null || action == null) return E1;
        JsonObject md = md(x);
        int me = num(u, "id");
        boolean open = !on(x, "delivery_done") && !on(x, "delivery_cancelled") && !on(x, "return_done");
        boolean inProgress = open && on(x, "delivery_inprogress_step");
        switch (action) {
            case "delivery_started":
                if (on(x, "return_started") && !on(x, "return_done") && own(x) != me) {
                    // a return another courier started, taken over (the scanner opens Transfer
                    // without the return extras): only the holder changes, as with start_return
                    md.addProperty("own_by", me);
                    break;
                }
                if (!open || on(x, "pack_step") || dropped(x)) return E1;
                flags(x, true, "delivery_started", "delivery_inprogress_step");
                flags(x, false, "delivery_start_step");
                md.addProperty("latest_delivery_start", LocalDate.now().format(DMY));
                md.addProperty("delivery_started_date", now());
                md.addProperty("own_by", me);
                moveTo(x, "0");
                break;
            case "delivery_done":
                if (!inProgress) return E1;
                flags(x, true, "delivery_done");
                flags(x, false, "delivery_inprogress_step");
                break;
            case "mgx_done":
                if (on(x, "delivery_done") || !(on(x, "mgx_dropped") || on(x, "paperfly_dropped"))) return E1;
                flags(x, true, "delivery_done");
                flags(x, false, "delivery_start_step");
                put(x, "mgx_plan", toInt(one(q, "id")));
                break;
            case "undo_done":
                if (!on(x, "delivery_done") || on(x, "paid")) return E1;
                flags(x, false, "delivery_done", "cash_received", "is_payable");
                flags(x, true, "delivery_inprogress_step");
                break;
            case "undo_cancel":
                if (!on(x, "delivery_cancelled") || on(x, "return_started") || on(x, "return_done")) return E1;
                flags(x, false, "delivery_cancelled");
                md.remove("cancelled_by");
                if ("0".equals(hub(x))) {
                    flags(x, true, "delivery_inprogress_step");
                } else {
                    flags(x, true, "delivery_start_step");
                    flags(x, false, "delivery_started");
                }
                break;
            case "start_return":
                if (!on(x, "delivery_cancelled") || on(x, "return_done") || (on(x, "return_started") && own(x) == me)) return E1;
                flags(x, true, "return_started");
                md.addProperty("own_by", me);
                moveTo(x, "0");
                break;
            case "return_done":
                if (!on(x, "return_started") || on(x, "return_done")) return E1;
                flags(x, true, "return_done");
                break;
            case "cod_edit":
                String cod = one(q, "cod");
                if (number(cod) == null) return E1;
                if (cod.trim().equals(str(md.getAsJsonObject("payment"), "cod_invoice_amount"))) return E2;
                md.add("payment", obj("cod_invoice_amount", cod.trim()));
                break;
            case "address_edit":
                String address = one(q, "address");
                if (address == null || address.trim().isEmpty() || md.getAsJsonObject("customer") == null) return E1;
                JsonObject current = md.getAsJsonObject("customer").getAsJsonObject("address");
                if (current != null && current.size() == 1 && address.trim().equals(str(current, "first_line"))) return E2;
                md.getAsJsonObject("customer").add("address", obj("first_line", address.trim()));
                break;
            case "courier_drop": case "mgx_drop": case "paperfly_drop":
                Double weight = number(one(q, "weight"));
                if (!on(x, "delivery_start_step") || dropped(x) || !open) return E1;
                if (!action.equals("courier_drop") && (weight == null || weight <= 0)) return E1;
                put(md, "weight", weight);
                flags(x, true, action + "ped");
                md.addProperty("own_by", me);
                break;
            case "missed_call": case "delivery_delayed": case "delivery_cancelled":
                if (!inProgress) return E1;
                String today = LocalDate.now().format(DMY);
                md.addProperty("note", one(q, "note"));
                if (action.equals("delivery_delayed")) {
                    String newDate = one(q, "new_date");
                    try {
                        LocalDate.parse(newDate, YMD);
                    } catch (RuntimeException e) {
                        return E1;
                    }
                    md.addProperty("delivery_date", newDate);
                    flags(x, true, "delivery_delayed");
                } else if (action.equals("missed_call")) {
                    md.add("missed_call", obj("state", 1, "missed_date", today));
                } else {
                    flags(x, true, "delivery_cancelled");
                    flags(x, false, "delivery_inprogress_step");
                }
                md.add("attempts", obj("attempt", num(md.getAsJsonObject("attempts"), "attempt") + 1, "missed_date", today));
                break;
            default:
                return E1;
        }
        return E0;
    }

    // ---- hubs and intake ----

    private String baseHub(JsonObject u, String hub) {
        if ("couriers_updated_hub".equals(hub)) {
            JsonArray zones = new JsonArray();
            for (JsonObject z : all("zones"))
                if (num(z, "assigned_agent") == num(u, "id")) zones.add(obj("name", str(z, "name")));
            return ok(obj("hub", str(u, "hub"), "zones", zones));
        }
        if (!HUBS.contains(hub)) return E1;
        u.addProperty("hub", hub);
        return E0;
    }

    /** hub_in / hub_out: all or nothing; unknown or not intaken = missed (e 3), not movable = failed (e 2). */
    private String hubMove(JsonObject u, List<String> shortids, boolean in) {
        JsonArray succeed = new JsonArray(), failed = new JsonArray(), missed = new JsonArray();
        List<JsonObject> moving = new ArrayList<>();
        String hub = str(u, "hub");
        for (String shortid : new LinkedHashSet<>(shortids)) {
            JsonObject x = find("parcels", "shortid", shortid);
            if (x == null || on(x, "pack_step")) {
                missed.add(obj("shortId", shortid));
                continue;
            }
            boolean movable = !on(x, "delivery_done") && !on(x, "return_done") && !dropped(x)
                    && (in ? "0".equals(hub(x)) : hub.equals(hub(x)));
            JsonObject s = obj("clientId", num(x, "clientId"), "payloadId", num(x, "id"), "shortId", str(x, "shortid"));
            (movable ? succeed : failed).add(s);
            if (movable) moving.add(x);
        }
        int e = shortids.isEmpty() || missed.size() > 0 ? 3 : failed.size() > 0 ? 2 : 0;
        if (e != 0) succeed = new JsonArray();
        for (JsonObject x : e == 0 ? moving : List.<JsonObject>of()) {
            moveTo(x, in ? hub : "0");
            if (in && on(x, "delivery_inprogress_step") && !on(x, "delivery_cancelled")) {
                // a parcel taken back from its courier waits at the hub to be started again
                flags(x, false, "delivery_inprogress_step", "delivery_started");
                flags(x, true, "delivery_start_step");
                md(x).addProperty("own_by", 0);
            }
        }
        JsonObject reply = obj("e", e, "m", obj("succeed", succeed, "failed", failed, "missed", missed));
        return json(reply);
    }

    private String intake(JsonObject u, Map<String, List<String>> q) {
        JsonObject c = find("clients", "id", one(q, "clientId")), z = find("zones", "id", one(q, "zoneId"));
        JsonObject plan = find("plans", "id", one(q, "id"));
        String shortid = one(q, "shortid");
        if (c == null || z == null || plan == null || shortid == null || shortid.isEmpty()
                || find("parcels", "shortid", shortid) != null) return E1;
        JsonObject md = obj("delivery_date", LocalDate.now().format(YMD), "assigned_agent", num(z, "assigned_agent"),
                "own_by", 0, "pickup_hub", str(u, "hub"), "current_hub", str(u, "hub"), "delivery_hub", str(z, "hub"));
        JsonObject x = obj("id", nextId("parcels"), "shortid", shortid, "clientId", num(c, "id"), "plan", num(plan, "id"),
                "zone", num(z, "id"), "image", shortid + ".jpg", "createdAt", now(), "payload_version", "1",
                "metadata", md, "state", new JsonObject());
        flags(x, true, "payload_received", "shortid_reserved", "client_label_captured", "received_by_hub", "delivery_start_step");
        String[][] extras = {{"cashPayment", "cash_payment"}, {"gift_box", "gift_box"}, {"exchange", "set_to_exchange"},
                {"same_day", "same_day"}};
        for (String[] f : extras) if ("1".equals(one(q, f[0]))) flags(x, true, f[1]);
        db.getAsJsonArray("parcels").add(x);
        return E0;
    }

    private String shopifyIntake(JsonObject u, JsonObject x, JsonObject z) {
        if (x == null || z == null || !on(x, "pack_step")) return E1;
        JsonObject md = md(x);
        x.addProperty("zone", num(z, "id"));
        md.addProperty("assigned_agent", num(z, "assigned_agent"));
        md.addProperty("delivery_hub", str(z, "hub"));
        if (!md.has("pickup_hub")) md.addProperty("pickup_hub", str(u, "hub"));
        moveTo(x, str(u, "hub"));
        flags(x, false, "pack_step");
        flags(x, true, "delivery_start_step", "payload_received", "shortid_reserved", "client_label_captured");
        return E0;
    }

    /** Exchange: the item taken back from the customer gets a new sticker and travels as a started return. */
    private String intakeTransfer(int me, JsonObject o, String newShortid) {
        if (o == null || newShortid == null || newShortid.isEmpty() || find("parcels", "shortid", newShortid) != null) return E1;
        JsonObject omd = md(o);
        JsonObject md = obj("customer", omd.get("customer"), "payment", obj("cod_invoice_amount", "0"),
                "delivery_date", LocalDate.now().format(YMD), "delivery_started_date", now(),
                "latest_delivery_start", LocalDate.now().format(DMY), "assigned_agent", num(omd, "assigned_agent"),
                "own_by", me, "pickup_hub", omd.get("pickup_hub"), "current_hub", "0", "delivery_hub", omd.get("delivery_hub"));
        JsonObject x = obj("id", nextId("parcels"), "shortid", newShortid, "clientId", num(o, "clientId"), "plan", num(o, "plan"),
                "zone", num(o, "zone"), "image", newShortid + ".jpg", "createdAt", now(), "payload_version", "1",
                "exchange_of", str(o, "shortid"), "metadata", md, "state", new JsonObject());
        flags(x, true, "payload_received", "shortid_reserved", "client_label_captured", "delivery_started",
                "delivery_cancelled", "return_started");
        db.getAsJsonArray("parcels").add(x);
        return E0;
    }

    // ---- money ----

    private String cashReceived(int me, JsonObject courier) {
        if (courier == null) return E1;
        int cid = num(courier, "id");
        JsonArray paid = new JsonArray();
        boolean any = false;
        for (JsonObject x : parcels()) {
            if (own(x) != cid || on(x, "cash_received")
                    || !(on(x, "delivery_done") || on(x, "return_done") || on(x, "delivery_3p_handoff"))) continue;
            any = true;
            flags(x, true, "cash_received");
            if (on(x, "delivery_done")) {
                flags(x, true, "is_payable");
                paid.add(obj("clientId", str(x, "clientId"), "order_id", str(x, "id"), "amount", cod(x)));
            }
        }
        if (!any) return E1;
        if (paid.size() > 0) db.getAsJsonArray("cash_records").add(obj("id", nextId("cash_records"), "receiver", me,
                "courier", cid, "received_at", now(), "payloads", paid));
        return E0;
    }

    private String payment(JsonObject c, String bkashId, String amount) {
        if (c == null || number(amount) == null) return E1;
        JsonArray settled = new JsonArray();
        for (JsonObject x : parcels()) {
            if (!payable(x, c)) continue;
            flags(x, true, "paid");
            flags(x, false, "is_payable");
            settled.add(str(x, "shortid"));
        }
        if (settled.size() == 0) return E1;
        db.getAsJsonArray("payments").add(obj("client", num(c, "id"), "bkash_id", bkashId, "amount", amount.trim(),
                "parcels", settled, "date", now()));
        return E0;
    }

    // ---- boards ----

    private String board(String path) {
        List<JsonObject> rows = new ArrayList<>();
        String key = path.equals("leader_board_update") ? "total_points" : path.equals("update_missing")
                ? "total_missing_update" : path.equals("average_rating") ? "average_rating" : "done";
        for (JsonObject c : all("users")) {
            if (bool(c, "dashboard") || bool(c, "accounting")) continue;
            int id = num(c, "id");
            JsonObject b = c.getAsJsonObject("board");
            int delivered = num(b, "delivered"), returned = num(b, "returned"), picked = num(b, "picked");
            for (JsonObject x : parcels()) {
                if (own(x) == id && on(x, "delivery_done")) delivered++;
                if (own(x) == id && on(x, "return_done")) returned++;
            }
            for (JsonObject s : all("slots")) if (bool(s, "done") && num(s, "agent") == id) picked++;
            Object value;
            switch (path) {
                case "leader_board": value = delivered; break;
                case "leader_board_general": value = 2 * (delivered + picked + returned); break;
                case "leader_board_pickup_done": value = picked; break;
                case "leader_board_return_done": value = returned; break;
                case "leader_board_update": value = num(b, "update_points") + num(c, "updates"); break;
                case "update_missing": value = num(b, "missing"); break;
                default: value = c.get("average_rating");
            }
            rows.add(key.equals("done") ? obj("id", id, "name", str(c, "name"), key, value) : obj("name", str(c, "name"), key, value));
        }
        rows.sort(Comparator.comparingDouble((JsonObject r) -> r.get(key).getAsDouble()).reversed());
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return ok(a);
    }

    // ---- pickups ----

    private String pickup(String path, JsonObject u, Map<String, List<String>> q) {
        int me = num(u, "id");
        if (path.equals("list_pickup")) {
            String cid = one(q, "client_id");
            JsonArray a = new JsonArray();
            for (JsonObject s : all("slots")) {
                if (bool(s, "done") || (cid != null && !cid.isEmpty() && !cid.equals(str(s, "client")))
                        || (!bool(u, "dashboard") && num(s, "agent") != me)) continue;
                JsonObject c = find("clients", "id", str(s, "client")), address = address(c, str(s, "address_id"));
                JsonObject agent = find("users", "id", str(s, "agent"));
                a.add(obj("slot_id", str(s, "slot_id"), "name", str(c, "name"), "logo", str(c, "logo"),
                        "address", str(address, "client_pickup_address"), "phone", str(address, "phone_no"),
                        "slot_start", str(s, "slot_start"), "slot_end", str(s, "slot_end"), "sms_notified", num(s, "sms_notified"),
                        "missed_call", str(s, "missed_call"), "is_cancelled", str(s, "is_cancelled"),
                        "pickup_note", "".equals(str(s, "pickup_note")) ? null : str(s, "pickup_note"),
                        "agent", agent == null ? "" : str(agent, "name")));
            }
            return ok(a);
        }
        if (path.equals("list_pickup_addresses")) {
            JsonObject c = find("clients", "id", one(q, "clientId"));
            return c == null ? fail(path) : ok(c.get("pickup_addresses"));
        }
        if (path.startsWith("urgent_pickup")) {
            JsonObject c = find("clients", "id", one(q, path.equals("urgent_pickup") ? "clientId" : "client_id"));
            JsonObject address = path.equals("urgent_pickup") ? address(c, null) : address(c, one(q, "address_id"));
            if (address == null) return E1;
            ZonedDateTime now = ZonedDateTime.now().withSecond(0).withNano(0);
            db.getAsJsonArray("slots").add(obj("slot_id", String.valueOf(nextId("slots")), "client", num(c, "id"),
                    "address_id", str(address, "address_id"), "agent", bool(u, "dashboard") ? 0 : me,
                    "slot_start", now.format(ISO), "slot_end", now.plusHours(2).format(ISO), "sms_notified", 0,
                    "missed_call", "0", "is_cancelled", "false", "reason", "", "pickup_note", "Urgent", "done", false, "count", 0));
            return E0;
        }
        JsonObject s = find("slots", "slot_id", one(q, "slot_id"));
        if (s == null || bool(s, "done")) return E1;
        switch (path) {
            case "pickup_edit":
                JsonObject courier = find("users", "id", one(q, "courier_id"));
                if (courier == null) return E1;
                s.addProperty("agent", num(courier, "id"));
                return E0;
            case "pickup_sms":
                if (num(s, "sms_notified") != 0) return E1;
                s.addProperty("sms_notified", 1);
                return E0;
            case "pickup_missed_call":
                s.addProperty("missed_call", "1");
                return E0;
            case "pickup_done":
                Integer count = toInt(one(q, "parcel_number"));
                if (count == null || count < 0 || "true".equals(str(s, "is_cancelled"))) return E1;
                s.addProperty("done", true);
                s.addProperty("count", count);
                if (num(s, "agent") == 0) s.addProperty("agent", me);
                return E0;
            case "pickup_cancel":
                s.addProperty("is_cancelled", "true");
                s.addProperty("reason", one(q, "cancel_reason") == null ? "" : one(q, "cancel_reason"));
                return E0;
            default:
                s.addProperty("is_cancelled", "false");
                return E0;
        }
    }

    private static JsonObject address(JsonObject client, String addressId) {
        if (client == null) return null;
        for (JsonElement e : client.getAsJsonArray("pickup_addresses"))
            if (addressId == null || addressId.equals(str(e.getAsJsonObject(), "address_id"))) return e.getAsJsonObject();
        return null;
    }

    // ---- the rest ----

    private String search(String path, String text, String shopify) {
        if (text == null) return fail(path);
        Integer type = toInt(shopify);
        for (JsonObject x : parcels()) {
            JsonObject customer = md(x).getAsJsonObject("customer");
            boolean hit = type != null && type == 0 ? text.equals(str(x, "id"))
                    : type != null && type == 2 ? text.equals(str(customer, "phone")) || text.equalsIgnoreCase(str(x, "shortid"))
                    : text.equalsIgnoreCase(str(x, "shortid")) || text.equals(orderNo(x)) || text.equals(str(x, "id"));
            if (hit) return ok(obj("shortId", str(x, "shortid")));
        }
        return fail(path);
    }

    private String zoneUpdate(String id, String name, String hub, String agent) {
        Integer agentId = agent == null || agent.isEmpty() ? Integer.valueOf(0) : toInt(agent);
        if (name == null || name.isEmpty() || hub == null || hub.isEmpty() || agentId == null
                || (agentId != 0 && find("users", "id", agent) == null)) return E1;
        JsonObject z = find("zones", "id", id);
        if (z == null) {
            Integer given = toInt(id);
            z = obj("id", given != null && given > 0 ? given : nextId("zones"));
            db.getAsJsonArray("zones").add(z);
        }
        z.addProperty("name", name);
        z.addProperty("hub", hub);
        z.addProperty("assigned_agent", agentId);
        return E0;
    }

    /** version: {"e":0} when myversion (name 2.15.5 or code 52) is not older than data.json's. */
    private String version(String mine) {
        JsonObject v = db.getAsJsonObject("version");
        try {
            String[] a = mine.trim().split("\\."), b = str(v, "name").split("\\.");
            if (a.length == 1) return Integer.parseInt(a[0]) >= num(v, "code") ? E0 : E1;
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
                if (x != y) return x > y ? E0 : E1;
            }
            return E0;
        } catch (RuntimeException e) {
            return E1;
        }
    }

    // ---- state helpers ----

    private List<JsonObject> all(String store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(store)) list.add(e.getAsJsonObject());
        return list;
    }

    private List<JsonObject> parcels() {
        return all("parcels");
    }

    /** The first item of a store whose key, as text, equals value. */
    private JsonObject find(String store, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : all(store)) if (value.equals(str(o, key))) return o;
        return null;
    }

    private JsonObject client(JsonObject parcel) {
        return parcel == null ? null : find("clients", "id", str(parcel, "clientId"));
    }

    private int nextId(String store) {
        int max = 0;
        for (JsonObject o : all(store)) max = Math.max(max, num(o, store.equals("slots") ? "slot_id" : "id"));
        return max + 1;
    }

    private static JsonObject md(JsonObject parcel) {
        return parcel.getAsJsonObject("metadata");
    }

    private static int own(JsonObject parcel) {
        return num(md(parcel), "own_by");
    }

    private static String hub(JsonObject parcel) {
        return str(md(parcel), "current_hub");
    }

    /** current_hub and received_by_hub change together: "0" = with a courier or in transit. */
    private static void moveTo(JsonObject parcel, String hub) {
        md(parcel).addProperty("current_hub", hub);
        flags(parcel, !"0".equals(hub), "received_by_hub");
    }

    private static boolean on(JsonObject parcel, String flag) {
        return num(parcel.getAsJsonObject("state"), flag) != 0;
    }

    private static boolean dropped(JsonObject parcel) {
        return on(parcel, "courier_dropped") || on(parcel, "mgx_dropped") || on(parcel, "paperfly_dropped");
    }

    /** Sets (1) or removes the given state flags. */
    private static void flags(JsonObject parcel, boolean value, String... names) {
        for (String flag : names) {
            if (value) parcel.getAsJsonObject("state").addProperty(flag, 1);
            else parcel.getAsJsonObject("state").remove(flag);
        }
    }

    private static String orderNo(JsonObject parcel) {
        return str(parcel, "clientId") + "." + str(parcel, "id");
    }

    private static int cod(JsonObject parcel) {
        Double cod = number(str(md(parcel).getAsJsonObject("payment"), "cod_invoice_amount"));
        return cod == null ? 0 : cod.intValue();
    }

    // ---- JSON helpers ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        Double d = number(str(o, key));
        return d == null ? 0 : d.intValue();
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer toInt(String s) {
        Double d = number(s);
        return d == null ? null : d.intValue();
    }

    /** Builds an object from key, value pairs; null values are left out, JsonElements are copied. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JsonObject o, String key, Object v) {
        if (v == null || v instanceof JsonElement && ((JsonElement) v).isJsonNull()) return;
        o.add(key, v instanceof JsonElement ? ((JsonElement) v).deepCopy() : v instanceof Number ? new JsonPrimitive((Number) v)
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
    }

    /** Drops empty strings, at any depth. */
    private static JsonObject prune(JsonObject o) {
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (v.isJsonObject()) prune(v.getAsJsonObject());
            else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().isEmpty()) o.remove(k);
        }
        return o;
    }

    private String ok(JsonElement m) {
        return json(obj("e", 0, "m", m));
    }

    /** One line; anything beyond ASCII as \\uXXXX so any reader's charset gets it right. */
    private String json(JsonElement e) {
        StringBuilder b = new StringBuilder();
        for (char ch : gson.toJson(e).toCharArray()) {
            if (ch < 128) b.append(ch);
            else b.append(String.format("\\u%04x", (int) ch));
        }
        return b.toString();
    }

    private static String now() {
        return ZonedDateTime.now().format(STAMP);
    }

    /** Replaces "@today", "@today-1", "@today+2 14:00" by dates in the format each field uses. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) resolveDates(c);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            Matcher m = TODAY.matcher(v.isJsonPrimitive() ? v.getAsString() : "");
            if (!m.matches()) {
                resolveDates(v);
                continue;
            }
            ZonedDateTime t = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)))
                    .atTime(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)))
                    .atZone(ZoneId.systemDefault());
            DateTimeFormatter f = k.equals("latest_delivery_start") || k.equals("missed_date") ? DMY
                    : k.equals("slot_start") || k.equals("slot_end") ? ISO
                    : k.equals("delivery_date") || m.group(2) == null ? YMD : STAMP;
            o.addProperty(k, t.format(f));
        }
    }
}
