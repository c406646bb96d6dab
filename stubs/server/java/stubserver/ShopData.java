/*
 * Stand-in test server, part of stubs/server (not the shop's code): the catalogue and the weekly
 * TV schedule read from stubs/server/data/stubserver/, with the queries the stub server answers
 * from them (filter, sort, page, breadcrumbs, nav groups, shows on air) and the JSON shapes the
 * app's models read (api.md §3.6, stubs/server/KEYS.md).
 */
package stubserver;

import static stubserver.Json.obj;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@SuppressWarnings("unchecked")
final class ShopData {
    static final TimeZone EASTERN = TimeZone.getTimeZone("America/New_York");
    /** Refinements other than departments and brands: "na" and the Featured menu's ids (the app's FeaturedItem), each named, with the flags() key it keeps. */
    static final Map<String, Object> FEATURED = obj("na", obj("Name", "New Arrivals", "Flag", "NewThisWeek"),
            "4483", obj("Name", "New Arrivals", "Flag", "NewThisWeek"), "2773", obj("Name", "New This Week", "Flag", "NewThisWeek"),
            "1845", obj("Name", "Customer Picks", "Flag", "CustomerPick"), "4525", obj("Name", "Clearance", "Flag", "Clearance"),
            "5544", obj("Name", "Sale", "Flag", "SaleFlag"));

    final Map<String, Map<String, Object>> depts = new LinkedHashMap<String, Map<String, Object>>();
    final Map<String, Map<String, Object>> brands = new LinkedHashMap<String, Map<String, Object>>();
    final Map<Long, Map<String, Object>> products = new LinkedHashMap<Long, Map<String, Object>>();
    private final Map<String, Object> _people;
    private final List<Object> _shows;
    private final String _host;

    /** host is "127.0.0.1:PORT", used in the scheme-relative image URLs. */
    ShopData(Map<String, Object> catalog, Map<String, Object> schedule, String host) {
        for (Object o : (List<Object>) catalog.get("Departments")) {
            depts.put(s(o, "Id"), (Map<String, Object>) o);
        }
        for (Object o : (List<Object>) catalog.get("Brands")) {
            brands.put(s(o, "Id"), (Map<String, Object>) o);
        }
        for (Object o : (List<Object>) catalog.get("Products")) {
            products.put(n(o, "Id").longValue(), (Map<String, Object>) o);
        }
        _people = (Map<String, Object>) schedule.get("People");
        _shows = (List<Object>) schedule.get("Shows");
        _host = host;
    }

    static String s(Object map, String key) {
        Object v = ((Map<String, Object>) map).get(key);
        return v == null ? "" : v.toString();
    }

    static Number n(Object map, String key) {
        Object v = ((Map<String, Object>) map).get(key);
        return v == null ? Long.valueOf(0) : (Number) v;
    }

    static boolean b(Object map, String key) {
        return Boolean.TRUE.equals(((Map<String, Object>) map).get(key));
    }

    static String money(double d) {
        return String.format(Locale.US, "$%.2f", d);
    }

    String imageUrl(String name) {
        return "//" + _host + "/img/" + name + "_#RECIPE#.png";
    }

    // ---- catalogue ---------------------------------------------------------------------------

    /** Department and brand ids, alone or joined by '+'. */
    boolean isDimension(String refinement) {
        List<String> tokens = tokens(refinement);
        for (String t : tokens) {
            if (!depts.containsKey(t) && !brands.containsKey(t)) {
                return false;
            }
        }
        return !tokens.isEmpty();
    }

    private boolean inDept(Map<String, Object> p, String deptId) {
        for (String d = s(p, "Dept"); !d.isEmpty(); d = s(depts.get(d), "Parent")) {
            if (d.equals(deptId)) {
                return true;
            }
        }
        return false;
    }

    /** Refinement ids joined by '+' ("all" = none; FEATURED ids filter on a product flag); term words all must occur (the item number counts). */
    List<Map<String, Object>> find(String refinement, String term) {
        List<String> words = words(term);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : products.values()) {
            boolean ok = true;
            for (String t : tokens(refinement)) {
                ok &= depts.containsKey(t) ? inDept(p, t) : FEATURED.containsKey(t) ? b(flags(p), s(FEATURED.get(t), "Flag")) : s(p, "Brand").equals(t);
            }
            String text = (n(p, "Id") + " " + s(p, "Name") + " " + s(p, "Description") + " " + s(brands.get(s(p, "Brand")), "Name") + " "
                    + s(depts.get(s(p, "Dept")), "Name") + " " + s(depts.get(s(depts.get(s(p, "Dept")), "Parent")), "Name")).toLowerCase();
            for (String w : words) {
                ok &= text.contains(w);
            }
            if (ok) {
                out.add(p);
            }
        }
        return out;
    }

    static List<String> tokens(String refinement) {
        List<String> out = new ArrayList<String>();
        for (String t : refinement.split("\\+")) {
            if (!t.isEmpty() && !t.equalsIgnoreCase("all")) {
                out.add(t);
            }
        }
        return out;
    }

    /** Decodes %XX escapes only; '+' stays (it joins refinement ids). */
    static String pct(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The app's API form of a term: "none" = no term, Token* words for punctuation, %XX escapes. */
    static String plainTerm(String term) {
        if (term == null || term.equalsIgnoreCase("none")) {
            return "";
        }
        return pct(term).replace("TokenAND", "&").replace("TokenDASH", "-").replace("TokenQUOTE", "'").replace("TokenDQUOTE", "\"").trim();
    }

    private static List<String> words(String term) {
        List<String> out = new ArrayList<String>();
        for (String w : plainTerm(term).toLowerCase().split("\\s+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }

    static void sort(List<Map<String, Object>> list, final String sortKey) {
        Comparator<Map<String, Object>> c;
        if (sortKey.equals("rating_sort")) {
            c = byNumber("Rating", -1);
        } else if (sortKey.equals("price(a)")) {
            c = byNumber("Price", 1);
        } else if (sortKey.equals("price(d)")) {
            c = byNumber("Price", -1);
        } else if (sortKey.equals("best_sellers")) {
            c = byNumber("Reviews", -1);
        } else if (sortKey.equals("new_arrivals")) {
            c = new Comparator<Map<String, Object>>() {
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Boolean.compare(b(b, "New"), b(a, "New"));
                }
            };
        } else {
            return;
        }
        Collections.sort(list, c);
    }

    private static Comparator<Map<String, Object>> byNumber(final String key, final int sign) {
        return new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return sign * Double.compare(n(a, key).doubleValue(), n(b, key).doubleValue());
            }
        };
    }

    /** SimpleProduct (api.md §3.6). */
    Map<String, Object> simpleProduct(Map<String, Object> p) {
        long id = n(p, "Id").longValue();
        double price = n(p, "Price").doubleValue();
        double was = n(p, "Was").doubleValue();
        Map<String, Object> brand = brands.get(s(p, "Brand"));
        Map<String, Object> sp = obj("WebPID", id, "ProductName", s(p, "Name"), "ImageName", "" + id, "ImageUrl", imageUrl("" + id),
                "WebCatID", s(p, "Dept"),
                "Tier1", obj("Label", was > 0 ? "Sale" : "Price", "Price", price, "MinPrice", 0, "MaxPrice", 0, "Class", "price"),
                "Brands", Arrays.<Object>asList(obj("BrandID", Long.valueOf(s(brand, "Id")), "ParentID", 0, "Name", s(brand, "Name"), "Level", 1)),
                "ReviewInfo", obj("AverageRating", n(p, "Rating"), "Count", n(p, "Reviews"), "TotalCount", n(p, "Reviews")),
                "TS", b(p, "TS"), "FreeShipping", price >= 50, "ShippingAndHandling", price >= 50 ? 0.0 : 6.95);
        sp.putAll(flags(p));
        if (was > 0) {
            sp.put("Tier2", obj("Label", "Was", "Price", was, "MinPrice", 0, "MaxPrice", 0, "Class", "strike"));
            sp.put("YouSave", Math.round((was - price) * 100) / 100.0);
        }
        if (!s(p, "Flag").isEmpty()) {
            sp.put("ProductFlags", Arrays.<Object>asList(obj("Id", 1, "Label", s(p, "Flag"), "Priority", 1)));
        }
        return sp;
    }

    /** The SimpleProduct flags, which the FEATURED refinements also filter on. */
    private static Map<String, Object> flags(Map<String, Object> p) {
        return obj("NewThisWeek", b(p, "New"), "SaleFlag", n(p, "Was").doubleValue() > 0, "Clearance", s(p, "Flag").equals("clearance"),
                "CustomerPick", s(p, "Flag").equals("cust-pick"));
    }

    List<Object> simpleProducts(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> p : list) {
            out.add(simpleProduct(p));
        }
        return out;
    }

    /** Products object holding the whole list as page 1. */
    Map<String, Object> productsObj(List<Map<String, Object>> list) {
        return obj("Count", list.size(), "Page", 1, "TotalCount", list.size(), "TotalPages", list.isEmpty() ? 0 : 1,
                "ListProducts", simpleProducts(list));
    }

    /** Page-layout product card (api.md §3.5). */
    Map<String, Object> productCard(Map<String, Object> p, String base) {
        long id = n(p, "Id").longValue();
        Map<String, Object> pricing = obj("Tier1", money(n(p, "Price").doubleValue()));
        if (n(p, "Was").doubleValue() > 0) {
            pricing.put("Tier2", money(n(p, "Was").doubleValue()));
        }
        Map<String, Object> card = obj("Identity", id, "TopLine", s(p, "Name"), "TagLine", s(brands.get(s(p, "Brand")), "Name"),
                "ImageLink", obj("Uri", imageUrl("" + id), "Type", "Image"),
                "Sharing", obj("Uri", base + "/m/product/" + id, "Type", "WebView"),
                "Pricing", pricing, "Rating", obj("Average", n(p, "Rating"), "Count", n(p, "Reviews")),
                "Callouts", b(p, "New") ? Arrays.<Object>asList(obj("Type", "New")) : new ArrayList<Object>());
        if (!s(p, "Flag").isEmpty()) {
            card.put("FlagName", s(p, "Flag"));
        }
        return card;
    }

    /**
     * Product list / SearchResponse (KEYS.md): the page of the already filtered and sorted list,
     * plus breadcrumbs (b) and nav groups (n) for the refinement and term when tmp asks for them.
     */
    Map<String, Object> searchResponse(List<Map<String, Object>> all, String refinement, String term, int count, int page,
                                       String sortKey, String tmp, boolean refinable) {
        count = Math.max(count, 1);
        page = Math.max(page, 1);
        int from = Math.min((page - 1) * count, all.size());
        List<Map<String, Object>> pageList = all.subList(from, Math.min(from + count, all.size()));
        String apiTerm = plainTerm(term).isEmpty() ? "" : term;
        Map<String, Object> r = obj("Count", pageList.size(), "Page", page, "TotalCount", all.size(),
                "TotalPages", (all.size() + count - 1) / count, "SortKey", sortKey,
                "SortDirection", sortKey.endsWith("(a)") ? "asc" : "desc", "Description", description(refinement, term), "Term", apiTerm);
        if (tmp.contains("p")) {
            r.put("ListProducts", simpleProducts(pageList));
        }
        if (tmp.contains("b")) {
            r.put("Breadcrumbs", refinable ? breadcrumbs(refinement, apiTerm) : new ArrayList<Object>());
        }
        if (tmp.contains("n")) {
            r.put("NavGroups", refinable ? navGroups(all, refinement, apiTerm) : new ArrayList<Object>());
        }
        return r;
    }

    private String name(String token) {
        Object owner = depts.containsKey(token) ? depts.get(token) : brands.containsKey(token) ? brands.get(token) : FEATURED.get(token);
        return owner != null ? s(owner, "Name") : "";
    }

    String description(String refinement, String term) {
        StringBuilder sb = new StringBuilder();
        for (String t : tokens(refinement)) {
            sb.append(sb.length() > 0 ? " / " : "").append(name(t));
        }
        String plain = plainTerm(term);
        return plain.isEmpty() ? (sb.length() > 0 ? sb.toString() : "All Products") : "Results for \"" + plain + "\"";
    }

    private static Map<String, Object> restInfo(String refinement, String term) {
        return obj("Refinement", refinement.isEmpty() ? "all" : refinement, "Term", term);
    }

    /** One crumb per level: the term, each department with its parents, then brands; a crumb's RestInfo leads to that level. */
    private List<Object> breadcrumbs(String refinement, String term) {
        List<Object> out = new ArrayList<Object>();
        if (!term.isEmpty()) {
            out.add(obj("Id", term, "Name", "\"" + plainTerm(term) + "\"", "ParentId", "0", "ParentName", "Search",
                    "DimensionId", term, "Position", 1, "Type", "1", "RestInfo", restInfo("all", term)));
        }
        List<String> deptPath = new ArrayList<String>();
        StringBuilder prefix = new StringBuilder();
        for (String t : tokens(refinement)) {
            if (depts.containsKey(t)) {
                List<String> chain = new ArrayList<String>();
                for (String d = t; !d.isEmpty(); d = s(depts.get(d), "Parent")) {
                    chain.add(0, d);
                }
                for (String d : chain) {
                    if (!deptPath.contains(d)) {
                        deptPath.add(d);
                        String parent = s(depts.get(d), "Parent");
                        out.add(obj("Id", d, "Name", name(d), "ParentId", parent.isEmpty() ? "0" : parent, "ParentName", "Storefront",
                                "DimensionId", d, "Position", out.size() + 1, "Type", "3", "RestInfo", restInfo(d, term)));
                    }
                }
                prefix.append(prefix.length() > 0 ? "+" : "").append(t);
            }
        }
        for (String t : tokens(refinement)) {
            if (!depts.containsKey(t)) {
                prefix.append(prefix.length() > 0 ? "+" : "").append(t);
                out.add(obj("Id", t, "Name", name(t), "ParentId", "BRAND", "ParentName", t.equals("na") ? "Newness" : brands.containsKey(t) ? "Brand" : "Featured",
                        "DimensionId", t, "Position", out.size() + 1, "Type", "5", "RestInfo", restInfo(prefix.toString(), term)));
            }
        }
        return out;
    }

    /** DEPARTMENT: the next level below the chosen department; BRAND: brands not chosen yet. Only values with products. */
    private List<Object> navGroups(List<Map<String, Object>> all, String refinement, String term) {
        List<String> tokens = tokens(refinement);
        String deepest = "";
        for (String t : tokens) {
            if (depts.containsKey(t)) {
                deepest = t;
            }
        }
        List<Object> deptItems = new ArrayList<Object>();
        for (Map<String, Object> d : depts.values()) {
            if (!s(d, "Parent").equals(deepest)) {
                continue;
            }
            String id = s(d, "Id");
            int count = 0;
            for (Map<String, Object> p : all) {
                count += inDept(p, id) ? 1 : 0;
            }
            if (count > 0) {
                List<String> next = new ArrayList<String>(tokens);
                if (next.contains(deepest)) {
                    next.set(next.indexOf(deepest), id);
                } else {
                    next.add(0, id);
                }
                deptItems.add(navItem(id, s(d, "Name"), count, deepest, deptItems.size() + 1, "3", join(next), term));
            }
        }
        List<Object> brandItems = new ArrayList<Object>();
        for (Map<String, Object> br : brands.values()) {
            String id = s(br, "Id");
            int count = 0;
            for (Map<String, Object> p : all) {
                count += s(p, "Brand").equals(id) ? 1 : 0;
            }
            if (count > 0 && !tokens.contains(id)) {
                List<String> next = new ArrayList<String>(tokens);
                next.add(id);
                brandItems.add(navItem(id, s(br, "Name"), count, "BRAND", brandItems.size() + 1, "5", join(next), term));
            }
        }
        List<Object> groups = new ArrayList<Object>();
        if (!deptItems.isEmpty()) {
            groups.add(obj("Id", "DEPARTMENT", "Name", "DEPARTMENT", "Count", deptItems.size(), "Position", groups.size() + 1, "Type", "3", "Items", deptItems));
        }
        if (!brandItems.isEmpty()) {
            groups.add(obj("Id", "BRAND", "Name", "BRAND", "Count", brandItems.size(), "Position", groups.size() + 1, "Type", "5", "Items", brandItems));
        }
        return groups;
    }

    private Map<String, Object> navItem(String id, String name, int count, String parent, int position, String type, String refinement, String term) {
        return obj("Id", id, "Name", name, "Title", name, "Count", count, "DimensionId", id, "ParentId", parent.isEmpty() ? "0" : parent,
                "Position", position, "Type", type, "ImageUrl", imageUrl(id), "ImageName", id, "RestInfo", restInfo(refinement, term));
    }

    private static String join(List<String> tokens) {
        StringBuilder sb = new StringBuilder();
        for (String t : tokens) {
            sb.append(sb.length() > 0 ? "+" : "").append(t);
        }
        return sb.toString();
    }

    /** Departments directly below parent ("" = top level) that hold products, with their counts. */
    List<Object> departmentLinks(String parent) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> d : depts.values()) {
            if (s(d, "Parent").equals(parent)) {
                int count = find(s(d, "Id"), "none").size();
                if (count > 0) {
                    out.add(obj("Name", s(d, "Name"), "Link", s(d, "Id"), "ProductCount", count));
                }
            }
        }
        return out;
    }

    // ---- schedule ----------------------------------------------------------------------------

    /** One airing of a show: the data entry and its start and end instants. */
    static final class Airing {
        final Map<String, Object> show;
        final long start;
        final long end;

        Airing(Map<String, Object> show, long start, long end) {
            this.show = show;
            this.start = start;
            this.end = end;
        }
    }

    static Calendar eastern(long millis) {
        Calendar c = Calendar.getInstance(EASTERN);
        c.setTimeInMillis(millis);
        return c;
    }

    /** The network's airings on the Eastern day y-m-d (m 1-based), in start order. */
    List<Airing> airings(String network, int y, int m, int d) {
        Calendar c = Calendar.getInstance(EASTERN);
        c.clear();
        c.set(y, m - 1, d);
        String dow = "" + (c.get(Calendar.DAY_OF_WEEK) - 1);
        List<Airing> out = new ArrayList<Airing>();
        for (Object o : _shows) {
            if (s(o, "Network").equals(network) && s(o, "Days").contains(dow)) {
                c.set(y, m - 1, d, n(o, "Start").intValue(), 0, 0);
                long start = c.getTimeInMillis();
                c.add(Calendar.HOUR_OF_DAY, n(o, "Hours").intValue());
                out.add(new Airing((Map<String, Object>) o, start, c.getTimeInMillis()));
            }
        }
        Collections.sort(out, new Comparator<Airing>() {
            public int compare(Airing a, Airing b) {
                return Long.compare(a.start, b.start);
            }
        });
        return out;
    }

    List<Airing> airings(String network, Calendar day) {
        return airings(network, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /** The airing on at the instant, or null. */
    Airing airingAt(String network, long millis) {
        for (Airing a : airings(network, eastern(millis))) {
            if (a.start <= millis && millis < a.end) {
                return a;
            }
        }
        return null;
    }

    /** Up to max airings starting at or after the instant, over the next week. */
    List<Airing> airingsFrom(String network, long millis, int max) {
        List<Airing> out = new ArrayList<Airing>();
        Calendar day = eastern(millis);
        for (int i = 0; i < 8 && out.size() < max; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            for (Airing a : airings(network, day)) {
                if (a.start >= millis && out.size() < max) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    List<Map<String, Object>> showProducts(Airing a) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Object id : (List<Object>) a.show.get("Products")) {
            out.add(products.get(((Number) id).longValue()));
        }
        return out;
    }

    /** Products of the shows aired on the network in the day before the one on air, latest first, each once. */
    List<Map<String, Object>> recentlyOnAir(String network, long now) {
        Set<Map<String, Object>> out = new LinkedHashSet<Map<String, Object>>();
        Airing current = airingAt(network, now);
        long t = current == null ? now : current.start;
        for (long stop = t - 24 * 3600000L; t > stop; ) {
            Airing a = airingAt(network, t - 1);
            if (a == null) {
                t -= 3600000L;
            } else {
                out.addAll(showProducts(a));
                t = a.start;
            }
        }
        return new ArrayList<Map<String, Object>>(out);
    }

    /** TvShow (KEYS.md). */
    Map<String, Object> tvShow(Airing a) {
        return obj("StartTime", "/Date(" + a.start + ")/", "EndTime", "/Date(" + a.end + ")/", "Title", s(a.show, "Title"),
                "Hosts", people(a, "Hosts", false));
    }

    /** TvPerson list (KEYS.md) for a role of the show; withProducts adds each one's picks among the show's products. */
    List<Object> people(Airing a, String role, boolean withProducts) {
        List<Object> out = new ArrayList<Object>();
        Object ids = a.show.get(role);
        for (Object id : ids == null ? new ArrayList<Object>() : (List<Object>) ids) {
            Map<String, Object> p = (Map<String, Object>) _people.get(id);
            Map<String, Object> person = obj("Name", s(p, "Name"));
            if (!s(p, "Image").isEmpty()) {
                person.put("ThumbnailPath", "/ShowHost/" + s(p, "Image") + ".jpg");
            }
            if (withProducts) {
                List<Map<String, Object>> picks = new ArrayList<Map<String, Object>>();
                Object pickIds = p.get("Picks");
                for (Map<String, Object> prod : showProducts(a)) {
                    if (pickIds != null && ((List<Object>) pickIds).contains(prod.get("Id"))) {
                        picks.add(prod);
                    }
                }
                person.put("ListProducts", simpleProducts(picks));
            }
            out.add(person);
        }
        return out;
    }

    /** Lower-case text of a show for search: title, people and product names. */
    String showText(Airing a) {
        StringBuilder sb = new StringBuilder(s(a.show, "Title"));
        for (String role : new String[] {"Hosts", "Guests", "Models"}) {
            for (Object person : people(a, role, false)) {
                sb.append(' ').append(s(person, "Name"));
            }
        }
        for (Map<String, Object> p : showProducts(a)) {
            sb.append(' ').append(s(p, "Name"));
        }
        return sb.toString().toLowerCase();
    }

    static boolean containsAll(String text, String query) {
        for (String w : query.toLowerCase().split("\\s+")) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }
}
