/*
 * Stand-in test server, part of stubs/server (not the shop's code): a small working replacement
 * of the shop's backend for tests and local runs. One in-process JDK HttpServer on 127.0.0.1 at
 * a free port answers for all five base URLs of HSNPrefsUrl (mobile API, browse API, page-layout
 * API, image server, CoreMetrics). Every answer is computed from the request and the data files in
 * stubs/server/data/stubserver/; favourites, push registrations, CoreMetrics hits and each session's
 * bag, orders and daily spin (by its m.Mscssid cookie) are kept in memory. Endpoints and shapes: stubs/server/KEYS.md.
 */
package stubserver;

import static stubserver.Json.obj;
import static stubserver.ShopData.b;
import static stubserver.ShopData.money;
import static stubserver.ShopData.n;
import static stubserver.ShopData.pct;
import static stubserver.ShopData.s;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public final class ShopServer implements HttpHandler {
    private static final Pattern IMAGE = Pattern.compile("(.+)_[a-z]+?(\\d*)\\.(png|jpg)");
    /** Start of the links that a page hands to the app rather than to the web view. */
    private static final String GAP = "hsn://HSNWebView.";
    private static final Pattern VIDEO = Pattern.compile("(\\d+)_(hi|lo)(\\.m3u8)?");

    private final HttpServer _server;
    private final String _base;
    private final ShopData _data;
    private final Map<String, Object> _navigation;
    private final Map<String, Object> _layouts;
    private final Map<String, Object> _settings;
    private final Map<String, Object> _cms;
    private final Map<String, Object> _pages;
    private final List<String> _requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> _cmHits = Collections.synchronizedList(new ArrayList<String>());
    private final Set<Long> _favProducts = Collections.synchronizedSet(new LinkedHashSet<Long>());
    private final Set<String> _favSearches = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, String> _push = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, String> _settingOverrides = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, Session> _sessions = Collections.synchronizedMap(new LinkedHashMap<String, Session>());
    private final AtomicInteger _sessionCount = new AtomicInteger();
    private final AtomicInteger _orderCount = new AtomicInteger();
    private volatile boolean _failing;
    private volatile String _failingPath;

    private ShopServer() throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _base = "http://127.0.0.1:" + _server.getAddress().getPort();
        Map<String, Object> vars = obj("{base}", _base);
        _data = new ShopData(load("catalog.json"), load("schedule.json"), _base.substring(7));
        _navigation = (Map<String, Object>) subst(load("navigation.json"), vars);
        _layouts = (Map<String, Object>) load("layouts.json").get("Layouts");
        _settings = (Map<String, Object>) subst(load("settings.json").get("Settings"), vars);
        _cms = load("cms.json");
        _pages = (Map<String, Object>) load("pages.json").get("Pages");
        _server.createContext("/", this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer();
        server._server.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", no trailing slash: the value for all five base URLs. */
    public String baseUrl() {
        return _base;
    }

    public void stop() {
        _server.stop(0);
    }

    /** Every request so far as "METHOD path?query". */
    public List<String> requests() {
        return new ArrayList<String>(_requests);
    }

    /** The query strings of the /cm hits so far. */
    public List<String> cmHits() {
        return new ArrayList<String>(_cmHits);
    }

    /** WebPIDs of the favourite products. */
    public Set<Long> favouriteProducts() {
        return new LinkedHashSet<Long>(_favProducts);
    }

    /** Favourite searches as "term/refinement/sort", as the app sent them. */
    public Set<String> favouriteSearches() {
        return new LinkedHashSet<String>(_favSearches);
    }

    /** Registered push ids and the subscriber key each got. */
    public Map<String, String> pushRegistrations() {
        return new LinkedHashMap<String, String>(_push);
    }

    /** Serves another value for one setting from now on; a null value serves the data file's again. */
    public void setSetting(String name, String value) {
        if (value == null) {
            _settingOverrides.remove(name);
        } else {
            _settingOverrides.put(name, value);
        }
    }

    /** While true, every request is answered with status 500. */
    public void setFailing(boolean failing) {
        _failing = failing;
    }

    /** Until set to null, every request whose path starts with the prefix is answered with status 500. */
    public void setFailing(String pathPrefix) {
        _failingPath = pathPrefix;
    }

    private static Map<String, Object> load(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/data/stubserver", name));
        }
        try {
            return (Map<String, Object>) Json.parse(new String(readAll(in), "UTF-8"));
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }

    /** A deep copy of a data tree with the placeholders in vars replaced in every string. */
    private static Object subst(Object v, Map<String, Object> vars) {
        if (v instanceof String) {
            String str = (String) v;
            for (Map.Entry<String, Object> e : vars.entrySet()) {
                str = str.replace(e.getKey(), e.getValue().toString());
            }
            return str;
        }
        if (v instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                copy.put(e.getKey(), subst(e.getValue(), vars));
            }
            return copy;
        }
        if (v instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object o : (List<Object>) v) {
                copy.add(subst(o, vars));
            }
            return copy;
        }
        return v;
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply text(int status, String type, String body) {
        try {
            return new Reply(status, type + "; charset=utf-8", body.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply json(Object value) {
        return text(200, "application/json", Json.write(value));
    }

    private static Reply notFound() {
        return text(404, "text/plain", "not found");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        _requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Reply reply;
        try {
            String failingPath = _failingPath;
            reply = _failing || failingPath != null && path.startsWith(failingPath) ? text(500, "text/plain", "failing on purpose")
                    : route(ex, path, query == null ? "" : query);
        } catch (RuntimeException e) {
            reply = text(500, "text/plain", e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(HttpExchange ex, String path, String query) throws IOException {
        List<String> seg = new ArrayList<String>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                seg.add(part);
            }
        }
        String[] low = new String[seg.size() + 6];
        Arrays.fill(low, "");
        for (int i = 0; i < seg.size(); i++) {
            low[i] = seg.get(i).toLowerCase();
        }
        String p0 = low[0], p1 = low[1];
        int size = seg.size();
        Map<String, String> params = params(query);
        String tmp = params.containsKey("tmp") ? params.get("tmp") : "p";
        long now = System.currentTimeMillis();

        if (p0.equals("m") && p1.equals("settings")) {
            return settings();
        } else if (p0.equals("api") && p1.equals("navigation")) {
            return json(navigation());
        } else if (p0.equals("api") && p1.equals("page-layout") && size == 3) {
            return pageLayout(pct(seg.get(2)));
        } else if (p0.equals("api") && p1.equals("mobilepage") && (size == 2 || size == 4 && low[2].equals("store"))) {
            return cmsPage(size == 4 ? pct(seg.get(3)) : null);
        } else if (p0.equals("api") && p1.equals("getproductimages") && size == 3) {
            return productImages(seg.get(2), true);
        } else if (p0.equals("m") && p1.equals("getallimages") && size == 3) {
            return productImages(seg.get(2), false);
        } else if (p0.equals("catalog") && p1.equals("list") && size >= 7) {
            List<Map<String, Object>> found = _data.find(pct(seg.get(2)), seg.get(3));
            ShopData.sort(found, pct(seg.get(6)));
            return json(_data.searchResponse(found, pct(seg.get(2)), seg.get(3), num(seg.get(4), 36), num(seg.get(5), 1),
                    pct(seg.get(6)), params.containsKey("tmp") ? tmp : "bnp", true));
        } else if (p0.equals("catalog") && p1.equals("onair") && size == 3) {
            return json(_data.productsObj(onAir(seg.get(2), now)));
        } else if (p0.equals("catalog") && p1.equals("roa") && size >= 3) {
            List<Map<String, Object>> roa = _data.recentlyOnAir(seg.get(2), now);
            Map<String, Object> r = _data.searchResponse(roa, "all", "none", size > 3 ? num(seg.get(3), 25) : 25, 1, "default_sort", tmp, false);
            r.put("Description", "Recently On Air");
            for (Object sp : (List<Object>) (r.containsKey("ListProducts") ? r.get("ListProducts") : new ArrayList<Object>())) {
                ((Map<String, Object>) sp).put("RecentlyOnAir", true);
            }
            return json(r);
        } else if (p0.equals("catalog") && p1.equals("ts")) {
            return todaysSpecial(now);
        } else if (p0.equals("catalog") && p1.equals("dealofthehour")) {
            Map<String, Object> r = _data.searchResponse(deals(now), "all", "none", size > 2 ? num(seg.get(2), 100) : 100, 1, "default_sort", tmp, false);
            r.put("Description", "Deal of the Hour");
            return json(r);
        } else if (p0.equals("suggestive") && size >= 2) {
            return suggestive(URLDecoder.decode(seg.get(1), "UTF-8"), size > 2 ? num(seg.get(2), 10) : 10);
        } else if (p0.equals("show") && size >= 5) {
            return show(p1, seg);
        } else if (p0.equals("favorites") && size > 1) {
            return favourites(p1, seg);
        } else if (p0.equals("mobilepush") && size >= 3) {
            return push(p1, seg.get(2));
        } else if (p0.equals("cm")) {
            _cmHits.add(query);
            return new Reply(200, "image/gif", new byte[0]);
        } else if (p0.equals("img") && size == 2) {
            return image(seg.get(1));
        } else if (p0.equals("live") && size >= 2) {
            return live(seg, params, now);
        } else if (p0.equals("video") && size >= 2) {
            return video(seg);
        }
        return page(ex, low, seg, params, now);
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                out.put(kv.substring(0, eq).toLowerCase(), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- settings, navigation, layouts, CMS ------------------------------------------------

    private Reply settings() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Settings>\n");
        Map<String, Object> settings = new LinkedHashMap<String, Object>(_settings);
        settings.putAll(new LinkedHashMap<String, String>(_settingOverrides));
        for (Map.Entry<String, Object> e : settings.entrySet()) {
            sb.append("  <RuntimeSetting key=\"").append(esc(e.getKey())).append("\">").append(esc(e.getValue().toString()))
                    .append("</RuntimeSetting>\n");
        }
        return text(200, "text/xml", sb.append("</Settings>\n").toString());
    }

    /** The menu data, with one ProductList item per top-level department added to Shop. */
    private Map<String, Object> navigation() {
        Map<String, Object> nav = (Map<String, Object>) subst(_navigation, obj());
        nav.remove("_about");
        for (Object section : (List<Object>) nav.get("Menu")) {
            if (s(section, "Name").equals("Shop")) {
                for (Object link : _data.departmentLinks("")) {
                    ((List<Object>) ((Map<String, Object>) section).get("SubMenu"))
                            .add(obj("Name", s(link, "Name"), "Type", "ProductList", "Link", s(link, "Link")));
                }
            }
        }
        return nav;
    }

    /** A layout from the data; a department or brand id without one gets a defaultgrid layout. */
    private Reply pageLayout(String key) {
        Object layout = _layouts.get(key);
        if (layout == null && _data.isDimension(key)) {
            layout = obj("Id", "defaultgrid", "CategoryId", key, "GridWidth", 1, "Cells", new ArrayList<Object>());
        }
        if (layout == null) {
            return notFound();
        }
        Map<String, Object> copy = (Map<String, Object>) subst(layout, obj("{base}", _base));
        for (Object cell : (List<Object>) copy.get("Cells")) {
            expandWidget((Map<String, Object>) ((Map<String, Object>) cell).get("Widget"));
        }
        return json(obj("Layout", copy));
    }

    private void expandWidget(Map<String, Object> w) {
        if (w == null) {
            return;
        }
        Object products = w.get("Products");
        if (products != null) {
            List<Object> cards = new ArrayList<Object>();
            for (Map<String, Object> p : query(products)) {
                cards.add(_data.productCard(p, _base));
            }
            w.put("Products", cards);
        }
        if (s(w, "Type").equalsIgnoreCase("BreadBox")) {
            String ref = w.containsKey("Refinement") ? s(w, "Refinement") : "all";
            List<Object> brandLinks = new ArrayList<Object>();
            for (Map<String, Object> br : _data.brands.values()) {
                String link = _data.depts.containsKey(ref) ? ref + "+" + s(br, "Id") : s(br, "Id");
                int count = _data.find(link, "none").size();
                if (count > 0) {
                    brandLinks.add(obj("Name", s(br, "Name"), "Link", link, "ProductCount", count));
                }
            }
            w.put("Departments", _data.departmentLinks(_data.depts.containsKey(ref) ? ref : ""));
            w.put("BrandGroups", Arrays.<Object>asList(obj("GroupName", "Brands", "Links", brandLinks)));
            w.put("TotalProductCount", _data.find(ref, "none").size());
        }
        if (w.get("Billboards") instanceof List) {
            for (Object billboard : (List<Object>) w.get("Billboards")) {
                expandWidget((Map<String, Object>) billboard);
            }
        }
    }

    /** A list of WebPIDs, or a query {Refinement, Sort, Count}. */
    private List<Map<String, Object>> query(Object q) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (q instanceof List) {
            for (Object id : (List<Object>) q) {
                if (_data.products.containsKey(((Number) id).longValue())) {
                    out.add(_data.products.get(((Number) id).longValue()));
                }
            }
            return out;
        }
        out = _data.find(s(q, "Refinement"), "none");
        ShopData.sort(out, s(q, "Sort"));
        int count = n(q, "Count").intValue();
        return count > 0 && count < out.size() ? out.subList(0, count) : out;
    }

    /** The Home CMS page, or the Store page of a department (404 for other ids). */
    private Reply cmsPage(String storeId) {
        Map<String, Object> vars = obj("{base}", _base);
        if (storeId != null) {
            Map<String, Object> dept = _data.depts.get(storeId);
            if (dept == null) {
                return notFound();
            }
            vars.putAll(obj("{id}", storeId, "{name}", s(dept, "Name"), "{colour}", s(dept, "Colour")));
        }
        Map<String, Object> page = (Map<String, Object>) subst(_cms.get(storeId == null ? "Home" : "Store"), vars);
        for (String list : new String[] {"BillboardLayouts", "TabletPromoLayouts", "WidgetLayouts"}) {
            for (Object o : (List<Object>) page.get(list)) {
                Map<String, Object> w = (Map<String, Object>) o;
                if (w.containsKey("MobileProducts")) {
                    w.put("MobileProducts", _data.simpleProducts(query(w.get("MobileProducts"))));
                }
                if ("auto".equals(w.get("BreadBoxes"))) {
                    w.put("BreadBoxes", breadBoxes(storeId == null ? "" : storeId));
                }
            }
        }
        return json(page);
    }

    private List<Object> breadBoxes(String storeId) {
        List<Object> deptItems = new ArrayList<Object>();
        for (Object link : _data.departmentLinks(storeId)) {
            deptItems.add(obj("Title", s(link, "Name"), "RestInfo", obj("Refinement", s(link, "Link"), "Term", "")));
        }
        List<Object> brandItems = new ArrayList<Object>();
        for (Map<String, Object> br : _data.brands.values()) {
            String ref = storeId.isEmpty() ? s(br, "Id") : storeId + "+" + s(br, "Id");
            if (!_data.find(ref, "none").isEmpty()) {
                brandItems.add(obj("Title", s(br, "Name"), "RestInfo", obj("Refinement", ref, "Term", "")));
            }
        }
        return Arrays.<Object>asList(obj("Name", "DEPARTMENTS", "Items", deptItems), obj("Name", "BRANDS", "Items", brandItems));
    }

    // ---- catalogue endpoints ---------------------------------------------------------------

    private Reply productImages(String pid, boolean asJson) {
        Map<String, Object> p = _data.products.get((long) num(pid, -1));
        if (p == null) {
            return notFound();
        }
        long id = n(p, "Id").longValue();
        List<Object> images = new ArrayList<Object>();
        StringBuilder names = new StringBuilder();
        for (int i = 1; i <= Math.max(1, n(p, "Images").intValue()); i++) {
            String name = i == 1 ? "" + id : id + "-" + i;
            Map<String, Object> image = obj("Name", name, "WebPID", id, "IsDefault", i == 1, "DefaultFL", i == 1, "Type", 1,
                    "Resolution", 600, "Url", _data.imageUrl(name));
            if (b(p, "Plus")) {
                image.putAll(obj("PlusName", name + "-plus", "PlusUrl", _data.imageUrl(name + "-plus")));
            }
            images.add(image);
            names.append(i == 1 ? "" : "+").append(name);
        }
        return asJson ? json(obj("ProductImages", images)) : text(200, "text/plain", names.toString());
    }

    /** The product of the show on air now: the show's products take turns through the airing. */
    private List<Map<String, Object>> onAir(String network, long now) {
        ShopData.Airing a = _data.airingAt(network, now);
        if (a == null) {
            return new ArrayList<Map<String, Object>>();
        }
        List<Map<String, Object>> products = _data.showProducts(a);
        int i = (int) ((now - a.start) * products.size() / (a.end - a.start));
        return products.subList(i, i + 1);
    }

    /** Products on sale, biggest saving first, turned so that this hour's deal leads. */
    private List<Map<String, Object>> deals(long now) {
        List<Map<String, Object>> sale = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : _data.products.values()) {
            if (n(p, "Was").doubleValue() > 0) {
                sale.add(p);
            }
        }
        Collections.sort(sale, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(saving(b), saving(a));
            }
        });
        Collections.rotate(sale, -(ShopData.eastern(now).get(Calendar.HOUR_OF_DAY) % Math.max(1, sale.size())));
        return sale;
    }

    private static double saving(Map<String, Object> p) {
        return 1 - n(p, "Price").doubleValue() / n(p, "Was").doubleValue();
    }

    /** Today's special: one SimpleProduct at the top level, with its stock and the seconds left today. */
    private Reply todaysSpecial(long now) {
        Map<String, Object> ts = null;
        for (Map<String, Object> p : _data.products.values()) {
            if (ts == null && b(p, "TS")) {
                ts = p;
            }
        }
        if (ts == null) {
            return notFound();
        }
        Calendar c = ShopData.eastern(now);
        int secondsToMidnight = 86400 - (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
        Map<String, Object> sp = _data.simpleProduct(ts);
        sp.put("ProductTsName", "Today's Special: " + s(ts, "Name"));
        sp.put("TSInventory", obj("DisplayCode", n(ts, "Stock").intValue() > 0 ? "IN_STOCK" : "SOLD_OUT", "Value", n(ts, "Stock"),
                "SecondsToMidnight", secondsToMidnight));
        return json(sp);
    }

    /** Departments and brands (C) then products (P) whose name contains the term. */
    private Reply suggestive(String term, int count) {
        String t = term.trim().toLowerCase();
        List<Object> items = new ArrayList<Object>();
        List<Map<String, Object>> dims = new ArrayList<Map<String, Object>>(_data.depts.values());
        dims.addAll(_data.brands.values());
        for (Map<String, Object> d : dims) {
            if (items.size() < count && s(d, "Name").toLowerCase().contains(t)) {
                items.add(obj("Name", s(d, "Name"), "Type", "C"));
            }
        }
        for (Map<String, Object> p : _data.products.values()) {
            if (items.size() < count && s(p, "Name").toLowerCase().contains(t)) {
                items.add(obj("Name", s(p, "Name"), "Type", "P"));
            }
        }
        return json(obj("SuggestiveSearchItems", items, "Term", term));
    }

    // ---- program guide ---------------------------------------------------------------------

    /** list/{net}/{tz}/{y-M-d}/{fromHour}/{toHour} (hourly rows), search/{net}/{tz}/{y-M-d}/{filter}, detail/{net}/{tz}/{y-M-d}/{start}/{end}; dates and hours are US/Eastern. */
    private Reply show(String kind, List<String> seg) {
        String network = seg.get(2);
        Calendar day = day(seg.get(4));
        if (day == null) {
            return notFound();
        }
        List<Object> shows = new ArrayList<Object>();
        if (kind.equals("list")) {
            int from = seg.size() > 5 ? num(seg.get(5), 0) : 0, to = seg.size() > 6 ? num(seg.get(6), 23) : 23;
            // One row per hour of the guide (the app picks today's row by the hour), each with the show on then.
            for (int h = from; h <= to; h++) {
                day.set(Calendar.HOUR_OF_DAY, h);
                ShopData.Airing a = _data.airingAt(network, day.getTimeInMillis());
                if (a != null) {
                    shows.add(_data.tvShow(new ShopData.Airing(a.show, day.getTimeInMillis(), day.getTimeInMillis() + 3600000L)));
                }
            }
            return json(obj("Shows", shows));
        }
        if (kind.equals("search") && seg.size() > 5) {
            String filter = pct(seg.get(5)).trim();
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                for (ShopData.Airing a : _data.airings(network, day)) {
                    if (ShopData.containsAll(_data.showText(a), filter)) {
                        shows.add(_data.tvShow(a));
                    }
                }
            }
            return json(obj("Shows", shows));
        }
        if (kind.equals("detail") && seg.size() > 5) {
            day.set(Calendar.HOUR_OF_DAY, num(seg.get(5), 0));
            ShopData.Airing a = _data.airingAt(network, day.getTimeInMillis());
            if (a == null) {
                return notFound();
            }
            List<Object> upcoming = new ArrayList<Object>();
            for (ShopData.Airing next : _data.airingsFrom(network, a.end, 3)) {
                upcoming.add(_data.tvShow(next));
            }
            return json(obj("Show", _data.tvShow(a), "Hosts", _data.people(a, "Hosts", true), "Guests", _data.people(a, "Guests", true),
                    "Models", _data.people(a, "Models", true), "Sets", _data.people(a, "Sets", false),
                    "Products", _data.productsObj(_data.showProducts(a)), "UpcomingShows", upcoming));
        }
        return notFound();
    }

    /** Midnight US/Eastern of a "yyyy-M-d" date, or null. */
    private static Calendar day(String ymd) {
        String[] parts = ymd.split("-");
        if (parts.length != 3) {
            return null;
        }
        Calendar day = Calendar.getInstance(ShopData.EASTERN);
        day.clear();
        day.set(num(parts[0], 0), num(parts[1], 1) - 1, num(parts[2], 1));
        return day;
    }

    // ---- favourites, push ------------------------------------------------------------------

    /** GetAllFavorites; favoriteproductAddRemove/{pid} and FavoriteSearchAddRemove/{term}/{ref}/{sort} toggle, then answer all. */
    private Reply favourites(String action, List<String> seg) {
        if (action.equals("favoriteproductaddremove") && seg.size() == 3) {
            Long id = (long) num(seg.get(2), -1);
            if (!_data.products.containsKey(id)) {
                return notFound();
            }
            if (!_favProducts.remove(id)) {
                _favProducts.add(id);
            }
        } else if (action.equals("favoritesearchaddremove") && seg.size() == 5) {
            String key = seg.get(2) + "/" + seg.get(3) + "/" + seg.get(4);
            if (!_favSearches.remove(key)) {
                _favSearches.add(key);
            }
        } else if (!action.equals("getallfavorites")) {
            return notFound();
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Personalization>\n  <Products>");
        for (Long id : favouriteProducts()) {
            sb.append("<P WebPId=\"").append(id).append("\"/>");
        }
        sb.append("</Products>\n  <Searches>");
        for (String key : favouriteSearches()) {
            String[] parts = key.split("/");
            sb.append("<S Refinements=\"").append(esc(parts[1])).append("\" Sort=\"").append(esc(pct(parts[2])))
                    .append("\" Term=\"").append(esc(parts[0].equalsIgnoreCase("none") ? "" : parts[0])).append("\"/>");
        }
        return text(200, "text/xml", sb.append("</Searches>\n  <Attributes/>\n</Personalization>\n").toString());
    }

    /** register/{gcmId}/{build} keeps the id and answers its subscriber key; unregister drops it. */
    private Reply push(String action, String regId) {
        String key = "SK" + Integer.toHexString(regId.hashCode());
        if (action.equals("register")) {
            _push.put(regId, key);
        } else if (action.equals("unregister")) {
            _push.remove(regId);
        } else {
            return notFound();
        }
        return json(obj("subscriberKey", key));
    }

    // ---- images, live stream ---------------------------------------------------------------

    /**
     * {name}_{recipe}.png: a solid square as wide as the recipe's number (icn45 = 45 px, 300 px if
     * none). The colour is the product's (darker for its extra pictures "{pid}-{n}", brighter for
     * their plus-size versions "{pid}[-{n}]-plus"), the department's or brand's, or one made from
     * the name.
     */
    private Reply image(String file) throws IOException {
        Matcher m = IMAGE.matcher(file);
        if (!m.matches()) {
            return notFound();
        }
        String name = m.group(1);
        int size = Math.min(1200, Math.max(1, num(m.group(2), 300)));
        boolean plus = name.endsWith("-plus");
        String[] parts = (plus ? name.substring(0, name.length() - 5) : name).split("-");
        Map<String, Object> owner = _data.products.get((long) num(parts[0], -1));
        owner = owner != null ? owner : _data.depts.containsKey(name) ? _data.depts.get(name) : _data.brands.get(name);
        Color colour = owner != null ? new Color(Integer.parseInt(s(owner, "Colour"), 16)) : new Color(name.hashCode() & 0xFFFFFF);
        for (int i = 1; owner != null && parts.length == 2 && i < num(parts[1], 1); i++) {
            colour = colour.darker();
        }
        if (plus && owner != null) {
            colour = colour.brighter();
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[size];
        Arrays.fill(row, colour.getRGB());
        for (int y = 0; y < size; y++) {
            img.setRGB(0, y, size, 1, row, 0, size);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /**
     * {stream}.m3u8: a live HLS playlist whose window of three 2-second segments moves with the
     * clock; {stream}/{n}.ts: a segment (MPEG-TS null packets, a placeholder picture-less stream);
     * {stream} alone: the web player page of the stream, at the width and height asked for.
     */
    private Reply live(List<String> seg, Map<String, String> params, long now) {
        String stream = seg.get(1);
        if (seg.size() == 2 && !stream.contains(".")) {
            return html("Live", "<video src=\"/live/" + esc(stream) + ".m3u8\" width=\"" + num(params.get("width"), 640) + "\" height=\""
                    + num(params.get("height"), 360) + "\" autoplay controls></video>");
        }
        if (seg.size() == 2 && stream.endsWith(".m3u8")) {
            long seq = now / 2000;
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:")
                    .append(seq - 2).append('\n');
            for (long i = seq - 2; i <= seq; i++) {
                sb.append("#EXTINF:2.0,\n").append(stream.substring(0, stream.length() - 5)).append('/').append(i).append(".ts\n");
            }
            return text(200, "application/vnd.apple.mpegurl", sb.toString());
        }
        if (seg.size() == 3 && seg.get(2).endsWith(".ts")) {
            return segment();
        }
        return notFound();
    }

    /** A 2-second segment: MPEG-TS null packets, a placeholder picture-less stream. */
    private static Reply segment() {
        byte[] ts = new byte[188 * 8];
        Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 3] = 0x10;
        }
        return new Reply(200, "video/mp2t", ts);
    }

    /**
     * A product's video (catalogue key Video = its length in seconds): {pid}_{hi|lo}.m3u8 is an HLS
     * playlist of the whole video in 2-second segments {pid}_{hi|lo}/{n}.ts.
     */
    private Reply video(List<String> seg) {
        Matcher m = VIDEO.matcher(seg.get(1));
        Map<String, Object> p = m.matches() ? _data.products.get(Long.valueOf(m.group(1))) : null;
        int segments = p == null ? 0 : (n(p, "Video").intValue() + 1) / 2;
        if (segments == 0) {
            return notFound();
        }
        if (seg.size() == 2 && m.group(3) != null) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < segments; i++) {
                sb.append("#EXTINF:2.0,\n").append(m.group(1)).append('_').append(m.group(2)).append('/').append(i).append(".ts\n");
            }
            return text(200, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString());
        }
        int n = seg.size() == 3 && seg.get(2).endsWith(".ts") ? num(seg.get(2).substring(0, seg.get(2).length() - 3), -1) : -1;
        if (m.group(3) == null && n >= 0 && n < segments) {
            return segment();
        }
        return notFound();
    }

    // ---- web pages -------------------------------------------------------------------------

    private Reply page(HttpExchange ex, String[] low, List<String> seg, Map<String, String> params, long now) {
        String path = "/" + String.join("/", Arrays.asList(low).subList(0, seg.size()));
        if (path.startsWith("/m/product/") && seg.size() == 3 || path.startsWith("/test/product/") && seg.size() == 3) {
            Map<String, Object> p = _data.products.get((long) num(seg.get(2), -1));
            if (p == null) {
                return notFound();
            }
            long id = n(p, "Id").longValue();
            String was = n(p, "Was").doubleValue() > 0 ? " <s>" + money(n(p, "Was").doubleValue()) + "</s>" : "";
            return html(s(p, "Name"), "<a href=\"" + GAP + "ProductZoom/" + id + "\"><img src=\"/img/" + id
                    + "_pd300.png\" width=\"300\" height=\"300\" alt=\"\"></a>" + productLinks(p)
                    + "<p class=\"price\">" + money(n(p, "Price").doubleValue()) + was + "</p><p>" + esc(s(_data.brands.get(s(p, "Brand")), "Name"))
                    + " &middot; " + n(p, "Rating") + " stars (" + n(p, "Reviews") + " reviews)</p><p>" + esc(s(p, "Description"))
                    + "</p><p>Item " + id + "</p><p><a href=\"/Commerce/AddToBag/" + id + "\">Add to Bag</a></p>");
        }
        if (path.startsWith("/m/productvideo/") && seg.size() == 3) {
            Map<String, Object> p = _data.products.get((long) num(seg.get(2), -1));
            if (p == null || n(p, "Video").intValue() == 0) {
                return notFound();
            }
            return html(s(p, "Name"), "<video src=\"/video/" + n(p, "Id") + "_hi.m3u8\" controls autoplay width=\"100%\"></video>");
        }
        if (path.equals("/m/shoptheshow")) {
            ShopData.Airing a = _data.airingAt("1", now);
            return html("Shop the Show", a == null ? "<p>No show on air.</p>" : "<h2>" + esc(s(a.show, "Title")) + "</h2>" + list(_data.showProducts(a)));
        }
        if (path.equals("/m/dailydeals")) {
            return html("Daily Deals", list(deals(now)));
        }
        if (path.equals("/m/onair")) {
            return html("Recently On Air", list(_data.recentlyOnAir("1", now)));
        }
        if (path.equals("/favorites")) {
            List<Map<String, Object>> favs = new ArrayList<Map<String, Object>>();
            for (Long id : favouriteProducts()) {
                favs.add(_data.products.get(id));
            }
            return html("My Favorites", favs.isEmpty() ? "<p>You have no favorites yet.</p>" : list(favs));
        }
        if (path.startsWith("/m/programguidedetails/") && seg.size() >= 4 && day(seg.get(2)) != null) {
            Calendar at = day(seg.get(2));
            at.set(Calendar.HOUR_OF_DAY, num(seg.get(3), 0));
            ShopData.Airing a = _data.airingAt(seg.size() > 5 ? seg.get(5) : "1", at.getTimeInMillis());
            if (a == null) {
                return notFound();
            }
            StringBuilder sb = new StringBuilder("<p>With");
            for (Object host : _data.people(a, "Hosts", false)) {
                sb.append(' ').append(esc(s(host, "Name")));
            }
            return html(s(a.show, "Title"), sb.append("</p>").append(list(_data.showProducts(a))).toString());
        }
        if (path.equals("/m/programguide")) {
            StringBuilder sb = new StringBuilder("<ul>");
            for (ShopData.Airing a : _data.airings("1", ShopData.eastern(now))) {
                Calendar c = ShopData.eastern(a.start);
                sb.append("<li>").append(c.get(Calendar.HOUR_OF_DAY)).append(":00 ").append(esc(s(a.show, "Title"))).append("</li>");
            }
            return html("Program Guide", sb.append("</ul>").toString());
        }
        if (path.equals("/info_wap.aspx")) {
            StringBuilder sb = new StringBuilder("<ul>");
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                sb.append("<li>").append(esc(h.getKey())).append(": ").append(esc(String.join(", ", h.getValue()))).append("</li>");
            }
            return html("Request Info", sb.append("</ul>").toString());
        }
        if (path.equals("/")) {
            ShopData.Airing a = _data.airingAt("1", now);
            StringBuilder sb = new StringBuilder(a == null ? "" : "<p>On air: <a href=\"/m/ShopTheShow\">" + esc(s(a.show, "Title")) + "</a></p>");
            sb.append("<ul>");
            for (Object link : _data.departmentLinks("")) {
                sb.append("<li><a href=\"/shop/store/").append(s(link, "Link")).append("\">").append(esc(s(link, "Name"))).append("</a> (")
                        .append(n(link, "ProductCount")).append(")</li>");
            }
            return html("Shop", sb.append("</ul>").toString());
        }
        if ((path.startsWith("/shop/store/") || path.startsWith("/m/shopbrands/")) && seg.size() == 3) {
            String ref = pct(seg.get(2));
            List<Map<String, Object>> found = _data.find(ref, "none");
            if (found.isEmpty()) {
                return notFound();
            }
            if (low[0].equals("shop")) {
                return html(_data.description(ref, "none"), list(found));
            }
            StringBuilder sb = new StringBuilder("<ul>");
            for (Map<String, Object> br : _data.brands.values()) {
                int count = _data.find(ref + "+" + s(br, "Id"), "none").size();
                if (count > 0) {
                    sb.append("<li><a href=\"").append(GAP).append("Search/").append(enc(ref + "+" + s(br, "Id"))).append("\">")
                            .append(esc(s(br, "Name"))).append("</a> (").append(count).append(")</li>");
                }
            }
            return html(_data.description(ref, "none") + " Brands", sb.append("</ul>").toString());
        }
        if (path.equals("/chat")) {
            ShopData.Airing a = _data.airingAt("1", now);
            StringBuilder sb = new StringBuilder("<p>Hello, ").append(esc(either(cookie(ex, "m.CustomerEmail"), "guest"))).append(".</p>");
            if (a != null) {
                sb.append("<p>On air now: ").append(esc(s(a.show, "Title"))).append(" with");
                for (Object host : _data.people(a, "Hosts", false)) {
                    sb.append(' ').append(esc(s(host, "Name")));
                }
                sb.append(". Ask us about it:</p>").append(list(onAir("1", now)));
            }
            return html("Chat", sb.append("<p>An agent will be with you shortly.</p>").toString());
        }
        if (path.equals("/m/feedback")) {
            String about = "version " + either(params.get("version"), "?") + " on " + either(params.get("device"), "this device");
            if (params.containsKey("text")) {
                return html("Feedback", "<p>Thank you for your note on " + esc(about) + ".</p>");
            }
            StringBuilder sb = new StringBuilder("<form><p>How do you like ").append(esc(about)).append("?</p>");
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\">");
            }
            return html("Feedback", sb.append("<textarea name=\"text\"></textarea><button>Send</button></form>").toString());
        }
        if (path.equals("/m/preview")) {
            // session cookies the app reads when the page closes
            String date = either(params.get("date"), either(cookie(ex, "m.PreviewDate"), ""));
            String ab = either(params.get("ab"), either(cookie(ex, "m.ABTestID"), ""));
            if (params.containsKey("date")) {
                ex.getResponseHeaders().add("Set-Cookie", "m.PreviewDate=" + enc(date).replace("+", "%20") + "; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "m.ABTestID=" + enc(ab).replace("+", "%20") + "; Path=/");
            }
            return html("Preview", "<p>Previewing the site as of " + esc(either(date, "now")) + (ab.isEmpty() ? "" : ", A/B test " + esc(ab))
                    + ".</p><form><p>Date (MM/dd/yyyy HH:mm) <input name=\"date\" value=\"" + esc(date) + "\"></p><p>A/B test <input name=\"ab\" value=\""
                    + esc(ab) + "\"></p><button>Preview</button></form>");
        }
        if (path.startsWith("/commerce/") || path.equals("/m/init") || path.equals("/rewards") || path.equals("/m/spin2win")) {
            return sessionPage(ex, path, seg, params, now);
        }
        Object page = _pages.get(path);
        if (page == null) {
            return notFound();
        }
        Object products = ((Map<String, Object>) page).get("Products");
        return html(s(page, "Title"), "<p>" + esc(s(page, "Body")) + "</p>" + (products == null ? "" : list(query(products))));
    }

    /** What the shop keeps for one m.Mscssid: the bag (WebPID to quantity), the orders placed and the day of the last spin. */
    private static final class Session {
        final String id;
        final Map<Long, Integer> bag = new LinkedHashMap<Long, Integer>();
        final List<Order> orders = new ArrayList<Order>();
        String spunOn = "";

        Session(String id) {
            this.id = id;
        }
    }

    private static final class Order {
        final int number;
        final long placed;
        final Map<Long, Integer> items;

        Order(int number, long placed, Map<Long, Integer> items) {
            this.number = number;
            this.placed = placed;
            this.items = items;
        }
    }

    /**
     * The pages of the session named by the m.Mscssid cookie (a client without one gets a new id):
     * /m/init, the bag and its changes (each sets m.BagCount), placing an order, the account, sign
     * in/out (the m.CustomerEmail cookie), order status, rewards (a point a dollar ordered) and the
     * daily spin.
     */
    private Reply sessionPage(HttpExchange ex, String path, List<String> seg, Map<String, String> params, long now) {
        String known = either(cookie(ex, "m.Mscssid"), null);
        String id = known != null ? known : "" + (1000 + _sessionCount.incrementAndGet());
        if (known == null) {
            // m.Mscssid is the customer's lasting id: a new one only for a client that has none yet
            ex.getResponseHeaders().add("Set-Cookie", "m.Mscssid=" + id + "; Path=/");
        }
        Session s = _sessions.computeIfAbsent(id, Session::new);
        String email = either(cookie(ex, "m.CustomerEmail"), null);
        synchronized (s) {
            if (path.equals("/m/init")) {
                return html("Session", "<p>Session " + s.id + (known != null ? " continued" : " started") + " for " + esc(either(email, "a guest")) + ".</p>");
            }
            if ((path.startsWith("/commerce/addtobag/") || path.startsWith("/commerce/removefrombag/")) && seg.size() == 3) {
                Long pid = (long) num(seg.get(2), -1);
                if (!_data.products.containsKey(pid)) {
                    return notFound();
                }
                int quantity = (s.bag.containsKey(pid) ? s.bag.get(pid) : 0) + (path.startsWith("/commerce/addtobag/") ? 1 : -1);
                if (quantity > 0) {
                    s.bag.put(pid, quantity);
                } else {
                    s.bag.remove(pid);
                }
                return redirect(ex, s, "/Commerce/ShoppingCart");
            }
            if (path.equals("/commerce/placeorder")) {
                if (!s.bag.isEmpty()) {
                    s.orders.add(new Order(5000 + _orderCount.incrementAndGet(), now, new LinkedHashMap<Long, Integer>(s.bag)));
                    s.bag.clear();
                }
                return redirect(ex, s, "/Commerce/OrderStatus");
            }
            if (path.equals("/commerce/changeuser/mobile/myaccount")) {
                if (params.containsKey("email")) {
                    // Any e-mail address signs in here and the password field is never read,
                    // unlike the real shop's sign-in, which checks the customer's credentials.
                    String signIn = params.get("email").replaceAll("[\\s;,]", "");
                    ex.getResponseHeaders().add("Set-Cookie", "m.CustomerEmail=" + signIn + "; Path=/");
                    return redirect(ex, s, "/Commerce/MyAccount");
                }
                return html("Sign In", email != null ? "<p>Signed in as " + esc(email) + ".</p><p><a href=\"?email=\">Sign Out</a></p>"
                        : "<form><p>E-mail <input name=\"email\" type=\"email\"></p><p>Password <input name=\"password\" type=\"password\"></p>"
                                + "<button>Sign In</button></form>");
            }
            if (path.equals("/commerce/shoppingcart")) {
                return html("Bag", s.bag.isEmpty() ? "<p>Your bag is empty.</p>" : items(s.bag, true) + "<p><a href=\"/Commerce/PlaceOrder\">Place Order</a></p>");
            }
            if (path.equals("/commerce/myaccount")) {
                return html("My Account", "<p>" + (email == null ? "You are shopping as a guest" : "Signed in as " + esc(email)) + ", customer " + s.id
                        + ".</p><ul><li><a href=\"/Commerce/ShoppingCart\">Bag</a>: " + count(s.bag) + " items, " + money(total(s.bag))
                        + "</li><li><a href=\"/Commerce/OrderStatus\">Orders</a>: " + s.orders.size() + "</li><li><a href=\"/rewards\">Rewards</a>: "
                        + points(s) + " points</li><li><a href=\"/commerce/ChangeUser/Mobile/MyAccount\">" + (email == null ? "Sign In" : "Sign Out")
                        + "</a></li></ul>");
            }
            if (path.equals("/commerce/orderstatus")) {
                StringBuilder sb = new StringBuilder(s.orders.isEmpty() ? "<p>You have no orders yet.</p>" : "");
                for (Order o : s.orders) {
                    sb.append("<h2>Order ").append(o.number).append(": ").append(now - o.placed < 3600000L ? "Processing" : "Shipped").append("</h2>")
                            .append(items(o.items, false));
                }
                return html("Order Status", sb.toString());
            }
            if (path.equals("/rewards")) {
                return html("Rewards", "<p>You have " + points(s) + " reward points, a point a dollar of your orders (" + s.orders.size() + ").</p><p>Your bag would add "
                        + (int) total(s.bag) + " more.</p>");
            }
            if (path.equals("/m/spin2win")) {
                Calendar c = ShopData.eastern(now);
                String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
                if (params.containsKey("spin")) {
                    s.spunOn = today;
                }
                int off = 5 * (1 + Math.floorMod((s.id + today).hashCode(), 5));
                return html("Spin to Win", today.equals(s.spunOn) ? "<p>Today's spin won " + off + "% off: code SPIN" + off + "-" + s.id
                        + ". Spin again tomorrow.</p>" : "<p><a href=\"?spin=1\">Spin the wheel</a> once a day for a coupon.</p>");
            }
        }
        return notFound();
    }

    /** The lines of a bag or an order with their quantities, and the total, priced from the catalogue. */
    private String items(Map<Long, Integer> items, boolean removable) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (Map.Entry<Long, Integer> e : items.entrySet()) {
            Map<String, Object> p = _data.products.get(e.getKey());
            sb.append("<li><a href=\"/m/product/").append(e.getKey()).append("\">").append(esc(s(p, "Name"))).append("</a> ").append(e.getValue())
                    .append(" &times; ").append(money(n(p, "Price").doubleValue()));
            if (removable) {
                sb.append(" <a href=\"/Commerce/RemoveFromBag/").append(e.getKey()).append("\">Remove one</a>");
            }
            sb.append("</li>");
        }
        return sb.append("</ul><p class=\"total\">Total ").append(money(total(items))).append("</p>").toString();
    }

    private double total(Map<Long, Integer> items) {
        double total = 0;
        for (Map.Entry<Long, Integer> e : items.entrySet()) {
            total += n(_data.products.get(e.getKey()), "Price").doubleValue() * e.getValue();
        }
        return total;
    }

    private static int count(Map<Long, Integer> items) {
        int count = 0;
        for (int quantity : items.values()) {
            count += quantity;
        }
        return count;
    }

    private int points(Session s) {
        int points = 0;
        for (Order o : s.orders) {
            points += (int) total(o.items);
        }
        return points;
    }

    /** A redirect after a change of the session, with its bag count in m.BagCount. */
    private static Reply redirect(HttpExchange ex, Session s, String to) {
        ex.getResponseHeaders().add("Set-Cookie", "m.BagCount=" + count(s.bag) + "; Path=/");
        ex.getResponseHeaders().set("Location", to);
        return new Reply(302, "text/plain", new byte[0]);
    }

    /** A cookie of the request, %XX-decoded, or null. */
    private static String cookie(HttpExchange ex, String name) {
        for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";")) {
            int eq = c.indexOf('=');
            if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
                return pct(c.substring(eq + 1).trim());
            }
        }
        return null;
    }

    private static String either(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    /**
     * The page's links to the app: one per picture (PDVariant), the two sizes when the product has
     * plus-size pictures (ChangeImageSize), and its video full screen (PDVideo, high and low
     * quality) and in a popup page (ProductVideo).
     */
    private String productLinks(Map<String, Object> p) {
        long id = n(p, "Id").longValue();
        StringBuilder sb = new StringBuilder("<p>Views:");
        for (int i = 1; i <= Math.max(1, n(p, "Images").intValue()); i++) {
            sb.append(" <a href=\"").append(GAP).append("PDVariant/").append(i == 1 ? "" + id : id + "-" + i).append("\">").append(i).append("</a>");
        }
        sb.append("</p>");
        if (b(p, "Plus")) {
            sb.append("<p>Size: <a href=\"").append(GAP).append("ChangeImageSize/Regular\">Regular</a> <a href=\"").append(GAP)
                    .append("ChangeImageSize/Plus\">Plus</a></p>");
        }
        if (n(p, "Video").intValue() > 0) {
            String video = _base + "/video/" + id;
            sb.append("<p><a href=\"").append(GAP).append("PDVideo/").append(enc(video + "_hi.m3u8")).append('/').append(enc(video + "_lo.m3u8"))
                    .append("\">Watch the video</a> <a href=\"").append(GAP).append("ProductVideo/").append(id).append('/')
                    .append(enc(_base + "/m/productvideo/" + id)).append("\">Video in a window</a></p>");
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String list(List<Map<String, Object>> products) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (Map<String, Object> p : products) {
            sb.append("<li><a href=\"/m/product/").append(n(p, "Id")).append("\">").append(esc(s(p, "Name"))).append("</a> ")
                    .append(money(n(p, "Price").doubleValue())).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    private static Reply html(String title, String body) {
        return text(200, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
