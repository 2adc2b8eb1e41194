/*
 * Data and queries of the back-end stand-in (see BackendStandIn): reads stubs/backend-data.json and answers from it
 * in the JSON shapes of the app's model classes (keys = Kotlin property names); draws item images, renders pages.
 */
package stubs.backend;

import com.google.gson.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import stubs.backend.BackendStandIn.ApiError;

final class Catalog {
    private static final String STAMP = "2021-01-01T00:00:00.000000Z";
    private final JsonObject root;
    private final Map<String, Map<Integer, JsonObject>> t = new HashMap<>(); // tables and items ("lens", "lips") by id
    private final Map<String, String[]> images = new HashMap<>(); // path -> {shape, colour}
    private final Map<String, byte[]> drawn = new ConcurrentHashMap<>();

    static Catalog load(Path p) {
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return new Catalog(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + p.toAbsolutePath() + " (set -Dbackend.data=PATH)", e);
        }
    }

    private Catalog(JsonObject root) {
        this.root = root;
        for (String n : new String[] {"countries", "languages", "len_categories", "brands", "len_colors", "len_periods", "lip_types", "lip_textures", "lens", "lips"}) {
            Map<Integer, JsonObject> m = new LinkedHashMap<>();
            root.getAsJsonArray(n).forEach(e -> m.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
            t.put(n, m);
        }
        String shop = s(root, "shop");
        t.get("brands").values().forEach(b -> image(b, "logo", "brands/" + i(b, "id") + ".png", "logo", s(b, "color_code")));
        t.get("len_colors").values().forEach(c -> image(c, "logo", "colors/" + i(c, "id") + ".png", "dot", s(c, "color_code")));
        for (JsonObject l : t.get("lens").values()) {
            String colour = s(row("len_colors", i(l, "len_color_id")), "color_code");
            image(l, "image", "lens/" + i(l, "id") + ".png", "lens", colour);
            image(l, "image_ui", "lens/" + i(l, "id") + "_ui.png", "dot", colour);
            dated(l, shop + "/lens/" + i(l, "id"), l);
        }
        for (JsonObject k : t.get("lips").values()) {
            image(k, "image", "lips/" + i(k, "id") + ".png", "lip", s(shades(k).findFirst().get(), "color_code"));
            dated(k, shop + "/lips/" + i(k, "id"), k);
            shades(k).forEach(sh -> { image(sh, "image", "shades/" + i(sh, "id") + ".png", "lip", s(sh, "color_code")); dated(sh, s(k, "link"), k); });
        }
        if (root.has("images")) root.getAsJsonObject("images").entrySet().forEach(e -> images.put(e.getKey(), new String[] {"logo", e.getValue().getAsString()}));
    }

    private void image(JsonObject o, String key, String path, String shape, String colour) {
        if (!o.has(key)) o.addProperty(key, path);
        images.put(s(o, key), new String[] {shape, colour});
    }

    private static void dated(JsonObject o, String link, JsonObject from) {
        if (!o.has("link")) o.addProperty("link", link);
        if (!o.has("created_at")) o.addProperty("created_at", from.has("date") ? s(from, "date") + "T00:00:00.000000Z" : STAMP);
    }

    // ---------------------------------------------------------------- routes

    JsonObject init(String address) {
        JsonElement id = root.get("default_country_id");
        for (JsonElement e : root.getAsJsonArray("clients")) if (s(e.getAsJsonObject(), "ip").equals(address)) id = e.getAsJsonObject().get("country_id");
        JsonObject o = new JsonObject();
        if (id == null || id.isJsonNull()) { // an address placed in no country (a client row with "country_id": null)
            o.add("country", pick(new JsonObject(), "id", "topic", "currency", "language"));
            o.add("version", JsonNull.INSTANCE);
            return o;
        }
        JsonObject c = row("countries", id.getAsInt()), country = pick(c, "id", "topic", "currency");
        country.add("language", pick(row("languages", i(c, "language_id")), "id", "name", "code"));
        o.add("country", country);
        o.add("version", c.get("version").deepCopy());
        return o;
    }

    JsonArray languages() { return map(t.get("languages").values(), l -> stamped(pick(l, "id", "name", "code", "orders"))); }

    /** Every row of a table (the country is checked, the table is shared). */
    JsonArray all(String table, int country, String... keys) {
        return map(t.get(table).values(), r -> table.equals("len_categories") ? stamped(pick(r, keys)) : pick(r, keys));
    }

    /** The rows of a table that the country's items (lens or lips) name through their key fk. */
    JsonArray used(String table, String items, int country, String fk, String... keys) {
        Set<Integer> ids = of(items, country).map(x -> i(x, fk)).collect(Collectors.toSet());
        return map(t.get(table).values().stream().filter(r -> ids.contains(i(r, "id"))).collect(Collectors.toList()), r -> pick(r, keys));
    }

    JsonObject price(String items, int country) {
        DoubleSummaryStatistics st = of(items, country).mapToDouble(x -> x.get("price").getAsDouble()).summaryStatistics();
        JsonObject o = new JsonObject();
        o.addProperty("min", st.getCount() == 0 ? 0 : st.getMin());
        o.addProperty("max", st.getCount() == 0 ? 0 : st.getMax());
        return o;
    }

    JsonObject lensPage(Map<String, String> q, boolean filter) {
        int c = country(q);
        List<Predicate<JsonObject>> ps = new ArrayList<>(List.of(in(ids(q, "brand_id", "brands"), "brand_id")));
        if (filter) {
            Set<Integer> cat = ids(q, "len_category_id", "len_categories");
            ps.add(l -> cat == null || ints(l.get("cats")).stream().anyMatch(cat::contains));
            ps.addAll(List.of(in(ids(q, "len_color_id", "len_colors"), "len_color_id"), in(ids(q, "len_period_id", "len_periods"), "len_period_id"),
                    ranges(q, "gdia", "g_dia"), ranges(q, "price", "price"), text(q, this::lensText)));
        }
        return page(q, of("lens", c).filter(l -> ps.stream().allMatch(p -> p.test(l))).map(this::lensJson).collect(Collectors.toList()));
    }

    /** only: all, hot, filter, brand or type (the last two with the id from the path). */
    JsonObject lipsPage(Map<String, String> q, String only, String pathId) {
        int c = country(q);
        boolean f = only.equals("filter");
        List<Predicate<JsonObject>> ps = new ArrayList<>();
        if (only.equals("brand")) ps.add(in(Set.of(pathId(pathId, "brands")), "brand_id"));
        if (only.equals("type")) ps.add(in(Set.of(pathId(pathId, "lip_types")), "lip_type_id"));
        if (f) ps.addAll(List.of(in(ids(q, "brand_id", "brands"), "brand_id"), in(ids(q, "lip_type_id", "lip_types"), "lip_type_id"),
                in(ids(q, "lip_texture_id", "lip_textures"), "lip_texture_id"), ranges(q, "price", "price"), text(q, this::lipsText)));
        String hot = only.equals("hot") ? "1" : f ? q.getOrDefault("is_hot", "").trim() : "";
        if (!hot.matches("[01]?")) throw new ApiError(422, "is_hot", "The is_hot must be 0 or 1.");
        List<JsonObject> hits = new ArrayList<>();
        of("lips", c).filter(k -> ps.stream().allMatch(p -> p.test(k))).forEach(k -> {
            List<JsonObject> shades = shades(k).filter(sh -> hot.isEmpty() || s(sh, "is_hot").equals(hot)).collect(Collectors.toList());
            if (!shades.isEmpty()) hits.add(kindJson(k, shades));
        });
        return page(q, hits);
    }

    /** DataLens of the known ids, in request order (unknown ids are left out). */
    JsonObject lensByIds(List<Integer> ids) {
        List<JsonObject> found = byIds("lens", ids).map(this::lensJson).collect(Collectors.toList());
        return paged(found, 1, Math.max(1, found.size()));
    }

    /** The app asks with the ids of its stored shades: the lipsticks holding them, with all their shades. */
    JsonArray lipsByIds(List<Integer> ids) {
        Set<Integer> wanted = new HashSet<>(ids);
        return map(t.get("lips").values().stream().filter(k -> shades(k).anyMatch(sh -> wanted.contains(i(sh, "id"))))
                .collect(Collectors.toList()), k -> kindJson(k, shades(k).collect(Collectors.toList())));
    }

    JsonObject search(Map<String, String> q) {
        int c = country(q);
        String kw = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT), type = q.getOrDefault("type", "").trim();
        if (!type.matches("|lens|lips")) throw new ApiError(422, "type", "The type must be lens, lips or empty.");
        JsonArray lens = new JsonArray(), lips = new JsonArray();
        if (!kw.isEmpty() && !type.equals("lips")) of("lens", c).filter(l -> lensText(l).contains(kw)).forEach(l -> lens.add(lensJson(l)));
        if (!kw.isEmpty() && !type.equals("lens")) of("lips", c).forEach(k -> {
            boolean whole = kindText(k).contains(kw);
            shades(k).filter(sh -> whole || s(sh, "color_name").toLowerCase(Locale.ROOT).contains(kw)).forEach(sh -> lips.add(shadeJson(k, sh)));
        });
        JsonObject o = new JsonObject();
        o.add("lens", lens);
        o.add("lip_color", lips);
        return o;
    }

    // ---------------------------------------------------------------- wire shapes

    private JsonObject lensJson(JsonObject l) {
        JsonObject o = pick(l, "id", "brand_id", "country_id", "name", "image", "image_ui", "link");
        List<Integer> cats = ints(l.get("cats"));
        o.add("len_categories", cats.contains(1) ? pick(row("len_categories", 1), "id", "name") : JsonNull.INSTANCE); // non-null = HOT
        o.addProperty("is_new", cats.contains(2) ? 1 : 0);
        copy(l, o, "created_at", "dia", "g_dia", "bc", "price", "opacity", "len_color_id");
        o.add("len_color", pick(row("len_colors", i(l, "len_color_id")), "id", "name", "name_jp", "color_code"));
        o.add("len_period", pick(row("len_periods", i(l, "len_period_id")), "id", "name"));
        o.add("brand", pick(row("brands", i(l, "brand_id")), "id", "name"));
        return o;
    }

    private JsonObject kindJson(JsonObject k, List<JsonObject> shades) {
        JsonObject o = pick(k, "id", "brand_id", "country_id", "name", "product_name", "image", "link", "lip_type_id", "lip_texture_id", "created_at", "price");
        o.add("brand", pick(row("brands", i(k, "brand_id")), "id", "name"));
        names(k, o);
        o.add("lip_colors", map(shades, sh -> shadeJson(k, sh)));
        return o;
    }

    private JsonObject shadeJson(JsonObject k, JsonObject sh) {
        JsonObject o = pick(sh, "id");
        o.addProperty("lip_id", i(k, "id"));
        copy(sh, o, "color_name", "color_code", "opacity", "is_hot", "is_new", "created_at");
        names(k, o);
        copy(k, o, "brand_id", "country_id", "name", "product_name");
        copy(sh, o, "image", "link");
        copy(k, o, "lip_texture_id", "lip_type_id", "price");
        return o;
    }

    private void names(JsonObject k, JsonObject o) {
        o.addProperty("type_name", s(row("lip_types", i(k, "lip_type_id")), "name"));
        o.addProperty("brand_name", s(row("brands", i(k, "brand_id")), "name"));
    }

    private static JsonObject page(Map<String, String> q, List<JsonObject> all) {
        return paged(all, num(q, "page", 1, Integer.MAX_VALUE), num(q, "limit", 10, 100));
    }

    private static JsonObject paged(List<JsonObject> all, int page, int limit) {
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("current_page", page);
        long from = (long) (page - 1) * limit;
        o.add("data", map(from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + limit)), x -> x));
        return o;
    }

    // ---------------------------------------------------------------- parameters (an empty value means no filter)

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            m.merge(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8),
                    (a, b) -> a.isEmpty() ? b : b.isEmpty() ? a : a + "," + b); // a repeated key joins like a list
        }
        return m;
    }

    static List<Integer> intList(JsonElement e, String field) {
        if (e == null || !e.isJsonArray()) throw new ApiError(422, field, "The " + field + " field must be an array of ids.");
        try { return ints(e); } catch (RuntimeException bad) { throw new ApiError(422, field, "The " + field + " must hold integer ids."); }
    }

    int country(Map<String, String> q) {
        String v = q.getOrDefault("country_id", "").trim();
        if (v.isEmpty()) throw new ApiError(422, "country_id", "The country_id field is required.");
        Integer id = parse(v);
        if (id == null || !t.get("countries").containsKey(id)) throw new ApiError(422, "country_id", "The selected country_id is invalid.");
        return id;
    }

    private static int num(Map<String, String> q, String key, int def, int max) {
        String v = q.getOrDefault(key, "").trim();
        Integer n = v.isEmpty() ? Integer.valueOf(def) : parse(v);
        if (n == null || n < 1 || n > max) throw new ApiError(422, key, "The " + key + " must be an integer from 1 to " + max + ".");
        return n;
    }

    /** Comma-joined ids that must exist in the table; null = no filter. */
    private Set<Integer> ids(Map<String, String> q, String key, String table) {
        Set<Integer> out = new HashSet<>();
        for (String part : q.getOrDefault(key, "").split(",")) {
            if (part.isBlank()) continue;
            Integer id = parse(part.trim());
            if (id == null || !t.get(table).containsKey(id)) throw new ApiError(422, key, "The selected " + key + " is invalid.");
            out.add(id);
        }
        return out.isEmpty() ? null : out;
    }

    private int pathId(String v, String table) {
        Integer id = parse(v);
        if (id == null || !t.get(table).containsKey(id)) throw new ApiError(404, "id", "No " + table.replace('_', ' ') + " row with id " + v + ".");
        return id;
    }

    /** Comma-joined ranges "from~to", either end open ("13.9~"), or single values; the item's field must fall in one. */
    private static Predicate<JsonObject> ranges(Map<String, String> q, String key, String field) {
        List<double[]> rs = new ArrayList<>();
        try {
            for (String part : q.getOrDefault(key, "").split(",")) {
                if (part.isBlank()) continue;
                String[] e = part.trim().split("~", -1);
                if (e.length > 2) throw new NumberFormatException(part);
                double lo = e[0].isBlank() ? -Double.MAX_VALUE : Double.parseDouble(e[0].trim());
                double hi = e.length == 1 ? lo : e[1].isBlank() ? Double.MAX_VALUE : Double.parseDouble(e[1].trim());
                rs.add(new double[] {lo - 1e-6, hi + 1e-6});
            }
        } catch (NumberFormatException e) {
            throw new ApiError(422, key, "The " + key + " must be ranges like 12.6~12.9 or 13.9~, joined by commas.");
        }
        return x -> rs.isEmpty() || rs.stream().anyMatch(r -> x.get(field).getAsDouble() >= r[0] && x.get(field).getAsDouble() <= r[1]);
    }

    private static Predicate<JsonObject> text(Map<String, String> q, Function<JsonObject, String> of) {
        String kw = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        return x -> kw.isEmpty() || of.apply(x).contains(kw);
    }

    private static Predicate<JsonObject> in(Set<Integer> ids, String key) { return x -> ids == null || ids.contains(i(x, key)); }

    // ---------------------------------------------------------------- helpers

    private Stream<JsonObject> of(String items, int country) { return t.get(items).values().stream().filter(x -> i(x, "country_id") == country); }
    private Stream<JsonObject> byIds(String items, List<Integer> ids) { return new LinkedHashSet<>(ids).stream().map(t.get(items)::get).filter(Objects::nonNull); }
    private static Stream<JsonObject> shades(JsonObject k) { return StreamSupport.stream(k.getAsJsonArray("shades").spliterator(), false).map(JsonElement::getAsJsonObject); }

    private String lensText(JsonObject l) {
        JsonObject b = row("brands", i(l, "brand_id")), c = row("len_colors", i(l, "len_color_id"));
        return String.join("\n", s(l, "name"), s(b, "name"), s(b, "name_jp"), s(c, "name"), s(c, "name_jp")).toLowerCase(Locale.ROOT);
    }

    private String kindText(JsonObject k) {
        JsonObject b = row("brands", i(k, "brand_id"));
        return String.join("\n", s(k, "name"), s(k, "product_name"), s(b, "name"), s(b, "name_jp"), s(row("lip_types", i(k, "lip_type_id")), "name")).toLowerCase(Locale.ROOT);
    }

    private String lipsText(JsonObject k) { return kindText(k) + shades(k).map(sh -> "\n" + s(sh, "color_name").toLowerCase(Locale.ROOT)).collect(Collectors.joining()); }

    private JsonObject row(String table, int id) {
        JsonObject r = t.get(table).get(id);
        if (r == null) throw new IllegalStateException("backend data: no " + table + " row " + id);
        return r;
    }

    private static JsonArray map(Collection<JsonObject> rows, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        rows.forEach(r -> a.add(f.apply(r)));
        return a;
    }

    private static JsonObject pick(JsonObject from, String... keys) { JsonObject o = new JsonObject(); copy(from, o, keys); return o; }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.add(k, from.has(k) ? from.get(k).deepCopy() : JsonNull.INSTANCE);
    }

    private static JsonObject stamped(JsonObject o) { o.addProperty("created_at", STAMP); o.addProperty("updated_at", STAMP); return o; }

    private static List<Integer> ints(JsonElement a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) a.getAsJsonArray().forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private static Integer parse(String v) { try { return Integer.valueOf(v); } catch (NumberFormatException e) { return null; } }
    private static int i(JsonObject o, String k) { return o.get(k).getAsInt(); }
    private static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    // ---------------------------------------------------------------- images and pages

    /** PNG for an image path the data names (drawn once from the item's colour); null when unknown. */
    byte[] image(String path) {
        String[] spec = images.get(path);
        return spec == null ? null : drawn.computeIfAbsent(path, p -> draw(spec[0], Color.decode("#" + spec[1])));
    }

    private static byte[] draw(String shape, Color c) {
        BufferedImage im = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(shape.equals("lens") ? c.darker().darker() : c); // lens: iris with a dark ring and a clear pupil
        if (shape.equals("logo")) g.fillRoundRect(0, 0, 128, 128, 32, 32);
        else if (shape.equals("lip")) g.fillOval(6, 32, 116, 64);
        else g.fillOval(0, 0, 128, 128);
        if (shape.equals("lens")) {
            g.setColor(c);
            g.fillOval(8, 8, 112, 112);
            g.setComposite(AlphaComposite.Clear);
            g.fillOval(48, 48, 32, 32);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(im, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    /** The HTML page the data lists under "pages" (term.html, policy.html); null when unknown. */
    String html(String path) {
        JsonObject p = root.getAsJsonObject("pages");
        return p != null && p.has(path) ? s(p, path) : null;
    }}
