/*
 * Server replacement (stand-in, not part of the app): the store and every answer. The store is one
 * JSON object loaded from stubs/server/seed.json and kept in memory. /v1/... answers are
 * {"code":"0","error":false,"message":..,"data":..} with the data shapes Rest parses, or for a
 * refusal {"code":"<non-zero>","error":true,"message":..}. Also here: a billing stand-in for the
 * PayU pages (every payment ends at failure.php, unpaid) and a sign-in stand-in for Instagram
 * (authorize page, code for token exchange, recent media of the token's account).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Api {
    /** A refusal: answered with its code, error true and the message the screen shows. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JsonObject db;
    String base = "";

    Api(JsonObject seed) {
        db = seed;
    }

    // ---- store helpers

    JsonArray t(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    /** Rows whose key equals value (ignoring case); all rows when key is null. */
    List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) {
            if (key == null || s(e.getAsJsonObject(), key).equalsIgnoreCase(value)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject find(String table, String key, String value) {
        List<JsonObject> l = value.isEmpty() ? new ArrayList<>() : all(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    String nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : all(table, null, null)) max = Math.max(max, num(s(o, key)));
        return String.valueOf(max + 1);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(String v) {
        return (long) amount(v);
    }

    static double amount(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** An object of string values from key, value pairs. */
    static JsonObject o(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** Copies the named keys of a row into an object. */
    static JsonObject copy(JsonObject into, JsonObject row, String... keys) {
        for (String k : keys) into.addProperty(k, s(row, k));
        return into;
    }

    static JsonObject copy(JsonObject into, Map<String, String> fields, String... keys) {
        for (String k : keys) into.addProperty(k, fields.getOrDefault(k, "").trim());
        return into;
    }

    /** A path of this server as a URL built from the request's Host, so it works on any port. */
    String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    static void need(boolean ok, String message) {
        if (!ok) throw new Refusal("1", message);
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject r = o("code", "0");
        r.addProperty("error", false);
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        return r;
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static String hash(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String token() {
        return String.format("%032x", new BigInteger(128, new SecureRandom()));
    }

    String setting(String key) {
        return s(db.getAsJsonObject("settings"), key);
    }

    // ---- routing

    void route(String path, StubServer.Req r) throws IOException {
        if (path.matches("/v1/users/self/media/recent/?")) {
            media(r);
        } else if (path.startsWith("/v1/")) {
            String[] parts = path.substring(4).split("/", 2);
            JsonObject answer;
            try {
                answer = v1(parts[0], parts.length > 1 ? parts[1] : "", r);
            } catch (Refusal | JsonParseException | IllegalStateException e) {
                answer = o("code", e instanceof Refusal ? ((Refusal) e).code : "1",
                        "message", e instanceof Refusal ? e.getMessage() : "Invalid request");
                answer.addProperty("error", true);
            }
            r.json(200, answer);
        } else if (path.startsWith("/payu/")) {
            payu(path.substring(6), r);
        } else if (path.matches("/oauth/authorize/?")) {
            authorize(r);
        } else if (path.equals("/oauth/access_token")) {
            accessToken(r);
        } else {
            r.send(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- users

    /** The user of the request's HTTP Basic auth: the email and the "password" value login returns. */
    JsonObject auth(StubServer.Req r) {
        String h = r.header("Authorization");
        if (h != null && h.startsWith("Basic ")) {
            String[] up = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            JsonObject u = find("users", "email", up[0]);
            if (u != null && up.length == 2 && s(u, "key").equals(up[1])) return u;
        }
        throw new Refusal("401", "Please sign in again");
    }

    boolean passwordIs(JsonObject u, String password) {
        return !s(u, "password_hash").isEmpty() && s(u, "password_hash").equals(hash("SHA-256", s(u, "salt") + password));
    }

    void setPassword(JsonObject u, String password) {
        u.addProperty("salt", token());
        u.addProperty("password_hash", hash("SHA-256", s(u, "salt") + password));
    }

    JsonObject newUser(String email, String firstname) {
        String id = nextId("users", "user_id"), letters = firstname.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
        JsonObject u = o("user_id", id, "email", email, "firstname", firstname, "contact_email", email, "key", token(),
                "own_referal_code", (letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length()))) + id,
                "referal_point", "0", "commission_amount", "0");
        t("users").add(u);
        return u;
    }

    /** The user as Utils.saveUserData reads it; "password" is the key the app sends back in Basic auth. */
    JsonObject user(JsonObject u) {
        return copy(o("password", s(u, "key"), "profile_pic", url(s(u, "profile_pic")), "social_id", s(u, "social_" + s(u, "login_from"))),
                u, "user_id", "firstname", "lastname", "email", "phone", "address", "contact_email", "country", "login_from",
                "regId", "own_referal_code", "referal_point", "commission_amount");
    }

    JsonObject login(StubServer.Req r) {
        String from = r.p("login_from"), email = r.p("email").trim();
        JsonObject u;
        if (from.equals("F") || from.equals("G")) {
            need(!r.p("social_id").isEmpty(), "Social sign-in failed: no account id");
            u = find("users", "social_" + from, r.p("social_id"));
            if (u == null) {
                need(!email.isEmpty(), "Your account gave no email address");
                u = find("users", "email", email);
                if (u == null) u = newUser(email, email.replaceAll("@.*", ""));
                u.addProperty("social_" + from, r.p("social_id"));
            }
        } else {
            u = find("users", "email", email);
            need(u != null, "No account found for this email");
            need(passwordIs(u, r.p("password")), "Incorrect password");
            from = "S";
        }
        u.addProperty("login_from", from);
        u.addProperty("device_type", r.p("device_type"));
        if (!r.p("token").isEmpty()) u.addProperty("regId", r.p("token"));
        if (!r.p("country").isEmpty()) u.addProperty("country", r.p("country"));
        return ok("Login successful", user(u));
    }

    // ---- catalogue

    JsonObject style(String id) {
        return find("styles", "id", id);
    }

    JsonObject category(String id) {
        return find("categories", "category_id", id);
    }

    /** A product's name: its style and category, e.g. "Round neck T-shirt". */
    String name(String styleId) {
        JsonObject st = style(styleId);
        return (s(st, "style_name") + " " + s(category(s(st, "category_id")), "category_name")).trim();
    }

    /** ProductModel: strings, with is_like (0 or 1 for the viewer) and total_likes as numbers. */
    JsonObject product(JsonObject p, JsonObject viewer) {
        JsonObject designer = find("users", "user_id", s(p, "user_id"));
        JsonObject d = copy(o("product_name", name(s(p, "style_id")), "description", s(p, "title"), "short_desc", s(p, "title"),
                "style", s(style(s(p, "style_id")), "style_name"), "image", url(s(p, "image")),
                "designer_name", (s(designer, "firstname") + " " + s(designer, "lastname")).trim(),
                "profile_pic", url(s(designer, "profile_pic"))), p, "product_id", "sku", "style_id", "price", "saleprice",
                "free_shipping", "shippable", "weight", "quantity", "enabled", "available_for_sale", "allow_remix");
        List<JsonObject> likes = all("likes", "product_id", s(p, "product_id"));
        d.addProperty("is_like", likes.stream().anyMatch(l -> s(l, "user_id").equals(s(viewer, "user_id"))) ? 1 : 0);
        d.addProperty("total_likes", likes.size());
        return d;
    }

    /** The row of the table with key = id that belongs to the user. */
    JsonObject own(String table, String key, String id, String uid, String what) {
        JsonObject row = find(table, key, id);
        need(row != null && s(row, "user_id").equals(uid), what + " not found");
        return row;
    }

    JsonObject productOf(String id) {
        JsonObject p = find("products", "product_id", id);
        need(p != null, "Product not found");
        return p;
    }

    /** Rows of a table as objects of (answer key, row key) pairs; picture paths become URLs. */
    JsonArray list(String table, String key, String value, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject row : all(table, key, value)) {
            JsonObject c = new JsonObject();
            for (int i = 0; i < keys.length; i += 2) c.addProperty(keys[i], url(s(row, keys[i + 1])));
            a.add(c);
        }
        return a;
    }

    /** A colour, size or style row by id that belongs to the category (any category when null). */
    JsonObject of(String table, String id, String categoryId, String what) {
        JsonObject row = find(table, "id", id);
        need(row != null && (categoryId == null || s(row, "category_id").equals(categoryId)), "Choose a valid " + what);
        return row;
    }

    // ---- items, cart, orders

    /** An item or cart line with the keys of OrderDetailModel, AddToCartModel and GetCartModel. */
    JsonObject line(JsonObject item, String cartId) {
        JsonObject st = style(s(item, "style_id")), color = find("colors", "id", s(item, "color_id"));
        JsonObject cat = category(s(st, "category_id"));
        String size = s(find("sizes", "id", s(item, "size_id")), "size");
        return copy(o("id", cartId, "product_name", name(s(st, "id")), "style_name", s(st, "style_name"),
                "image", url(s(find("products", "product_id", s(item, "product_id")), "image")),
                "category_id", s(cat, "category_id"), "category_name", s(cat, "category_name"), "category_Name", s(cat, "category_name"),
                "color_code", s(color, "color_code"), "size_name", size, "product_size", size, "amount", s(item, "total_amount")),
                item, "item_id", "product_id", "style_id", "color_id", "size_id", "quantity", "total_amount");
    }

    List<JsonObject> cart(JsonObject u) {
        return all("cart", "user_id", s(u, "user_id"));
    }

    JsonArray lines(List<JsonObject> cart) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cart) a.add(line(find("items", "item_id", s(c, "item_id")), s(c, "id")));
        return a;
    }

    double total(List<JsonObject> cart) {
        double sum = 0;
        for (JsonObject c : cart) sum += amount(s(find("items", "item_id", s(c, "item_id")), "total_amount"));
        return sum;
    }

    JsonObject coupon(String code) {
        JsonObject c = find("coupons", "code", code.trim());
        need(c != null && s(c, "active").equals("Y"), "Invalid coupon code");
        return c;
    }

    JsonArray ids(String json) {
        return JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray();
    }

    // ---- /v1/...

    JsonObject v1(String name, String arg, StubServer.Req r) {
        switch (name) {
            case "user_signup": {
                String email = r.p("email").trim();
                need(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Enter a valid email address");
                need(r.p("password").trim().length() >= 6, "Password must be at least 6 characters");
                need(find("users", "email", email) == null, "This email is already registered");
                JsonObject u = copy(newUser(email, r.p("firstname").trim()), r.fields, "lastname", "phone", "country", "device_type");
                u.addProperty("login_from", r.p("login_from").isEmpty() ? "S" : r.p("login_from"));
                u.addProperty("regId", r.p("token"));
                setPassword(u, r.p("password"));
                return ok("Registration successful", user(u));
            }
            case "userlogin":
                return login(r);
            case "forgotpassword": {
                JsonObject u = find("users", "email", r.p("email").trim());
                need(u != null, "No account found for this email");
                t("mails").add(o("to", s(u, "email"), "subject", "Password help", "text", "A password reset was asked for your account."));
                return ok("Password reset instructions have been sent to " + s(u, "email"), null);
            }
            case "get_all_colors":
                need(category(arg) != null, "Unknown category");
                return ok("Colours", list("colors", "category_id", arg, "id", "id", "category_id", "category_id",
                        "color_code", "color_code", "color_pic", "color_pic"));
            case "get_image_text_list":
                return ok("Default texts", t("texts").deepCopy());
            default:
                return signedIn(name, arg, r, auth(r));
        }
    }

    JsonObject signedIn(String name, String arg, StubServer.Req r, JsonObject u) {
        String uid = s(u, "user_id");
        switch (name) {
            case "change_password":
                need(passwordIs(u, r.p("oldpassword")), "Old password is incorrect");
                need(r.p("newpassword").trim().length() >= 6, "New password must be at least 6 characters");
                setPassword(u, r.p("newpassword"));
                return ok("Password changed successfully", null);
            case "edit_profile": {
                JsonObject other = find("users", "email", r.p("email").trim());
                need(other == null || other == u, "This email is already registered");
                for (String k : new String[]{"firstname", "lastname", "phone", "email", "address", "contact_email"}) {
                    if (r.fields.containsKey(k) && !(k.equals("email") && r.p(k).trim().isEmpty())) u.addProperty(k, r.p(k).trim());
                }
                if (r.files.containsKey("profile_pic")) u.addProperty("profile_pic", r.upload("profile_pic"));
                return ok("Profile updated successfully", user(u));
            }
            case "update_user_location":
                need(arg.equals(uid), "This is not your account");
                for (String k : new String[]{"latitude", "longitude", "country", "state", "city", "current_location"}) {
                    u.addProperty("location_" + k, r.p(k).trim());
                }
                return ok("Location updated", null);
            case "referal_code_save": {
                JsonObject friend = find("users", "own_referal_code", r.p("referal_code").trim());
                need(friend != null, "Invalid referral code");
                need(friend != u, "You cannot use your own referral code");
                need(s(u, "referred_by").isEmpty(), "A referral code has already been applied");
                u.addProperty("referred_by", s(friend, "user_id"));
                friend.addProperty("referal_point", String.valueOf(num(s(friend, "referal_point")) + num(setting("referral_points"))));
                return ok("Referral code applied", null);
            }
            case "app_share":
                return ok("Share text", new JsonPrimitive(setting("share_text")));
            case "get_categories":
                return ok("Categories", list("categories", null, null, "category_id", "category_id",
                        "category_name", "category_name", "category_image", "category_image"));
            case "design_list":
                return ok("Special designs", with("DesignImage", list("specials", null, null, "id", "id", "design_image", "design_image")));
            case "design_tshirt_style_list":
                need(category(arg) != null, "Choose a product first");
                return ok("Styles", with("TshirtStyle", list("styles", "category_id", arg, "id", "id", "style_name", "style_name",
                        "tshirt_image", "tshirt_image", "price", "price")));
            case "get_Custom_Font": {
                JsonArray fonts = new JsonArray();
                for (JsonObject f : all("fonts", null, null)) {
                    if (num(s(f, "id")) > num(arg)) fonts.add(o("id", s(f, "id"), "image", url(s(f, "image"))));
                }
                return ok("Fonts", with("Fonts", fonts));
            }
            case "get_all_products": {
                JsonArray a = new JsonArray();
                for (JsonObject p : all("products", "available_for_sale", "Y")) {
                    if (s(p, "enabled").equals("Y")) a.add(product(p, u));
                }
                return ok("Products", a);
            }
            case "add_prod_like": {
                JsonObject p = productOf(r.p("product_id")), mine = null;
                for (JsonObject l : all("likes", "product_id", s(p, "product_id"))) {
                    if (s(l, "user_id").equals(uid)) mine = l;
                }
                if (mine == null) t("likes").add(o("product_id", s(p, "product_id"), "user_id", uid));
                else t("likes").remove(mine);
                return ok(mine == null ? "Liked" : "Like removed", product(p, u));
            }
            case "product_details": {
                JsonObject p = productOf(arg);
                String cat = s(style(s(p, "style_id")), "category_id");
                JsonObject d = o("product_id", s(p, "product_id"), "product_name", name(s(p, "style_id")), "image", url(s(p, "image")));
                d.add("productSize", list("sizes", "category_id", cat, "id", "id", "size", "size"));
                d.add("cat_name", list("styles", "category_id", cat, "id", "id", "stylename", "style_name"));
                d.add("ColorCode", list("colors", "category_id", cat, "id", "id", "color_code", "color_code", "color_pic", "color_pic"));
                return ok("Product details", d);
            }
            case "create_item": {
                JsonObject p = productOf(r.p("product_id"));
                String cat = s(style(s(p, "style_id")), "category_id");
                JsonObject st = of("styles", r.p("category_id"), cat, "style");
                of("colors", r.p("color_id"), cat, "colour");
                of("sizes", r.p("size_id"), cat, "size");
                long qty = num(r.p("quantity"));
                need(qty >= 1, "Quantity must be at least 1");
                JsonObject item = o("item_id", nextId("items", "item_id"), "user_id", uid, "product_id", s(p, "product_id"),
                        "style_id", s(st, "id"), "color_id", r.p("color_id"), "size_id", r.p("size_id"), "quantity", String.valueOf(qty),
                        "total_amount", money(amount(s(st, "price")) * qty));
                t("items").add(item);
                JsonObject d = copy(line(item, ""), u, "user_id", "email", "firstname", "lastname", "address", "phone", "country");
                d.addProperty("state", s(u, "location_state"));
                d.addProperty("city", s(u, "location_city"));
                d.addProperty("profile_pic", url(s(u, "profile_pic")));
                return ok("Item created", d);
            }
            case "add_to_cart":
                for (JsonElement e : ids(r.p("items"))) {
                    JsonObject item = own("items", "item_id", e.getAsString(), uid, "Item");
                    if (find("cart", "item_id", s(item, "item_id")) == null) {
                        t("cart").add(o("id", nextId("cart", "id"), "user_id", uid, "item_id", s(item, "item_id")));
                    }
                }
                return ok("Added to cart", lines(cart(u)));
            case "cart_list": {
                need(!cart(u).isEmpty(), "Your cart is empty");
                JsonObject d = with("CartList", lines(cart(u)));
                d.add("tot_amt", o("finalamount", money(total(cart(u)))));
                return ok("Cart", d);
            }
            case "delete_user_cart_items": {
                t("cart").remove(own("cart", "id", r.p("cart_id"), uid, "Cart item"));
                return ok("Item removed from cart", null);
            }
            case "apply_coupon_code": {
                JsonObject c = coupon(r.p("coupon_code"));
                double total = total(cart(u)), off = total * amount(s(c, "percent")) / 100;
                need(total > 0, "Your cart is empty");
                return ok("Coupon " + s(c, "code") + " applied: " + s(c, "percent") + "% off", o("coupon_code", s(c, "code"),
                        "total_amount", money(total), "coupon_discount", money(off), "finalamount", money(total - off)));
            }
            case "save_user_order": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : ids(r.p("cart_id"))) rows.add(own("cart", "id", e.getAsString(), uid, "Cart item"));
                need(!rows.isEmpty(), "Your cart is empty");
                double total = total(rows), off = r.p("coupon_code").trim().isEmpty() ? 0 : total * amount(s(coupon(r.p("coupon_code")), "percent")) / 100;
                double ship = total >= amount(setting("free_shipping_above")) ? 0 : amount(setting("shipment_amount"));
                String pay = money(total - off + ship);
                JsonObject d = copy(o("order_id", nextId("orders", "order_id"), "user_id", uid, "total_amount", money(total),
                        "coupon_discount", money(off), "shipment_amount", money(ship), "payable_amount", pay, "paypal_amount", pay,
                        "payu_amount", pay, "status", "unpaid"), r.fields, "address1", "address2", "city", "state", "country",
                        "zipcode", "username", "contact_email", "contact_no", "coupon_code");
                JsonObject order = d.deepCopy();
                order.add("items", lines(rows));
                t("orders").add(order);
                return ok("Order saved", d);
            }
            case "user_payment_response": {
                own("orders", "order_id", r.p("order_id"), uid, "Order");
                t("payments").add(copy(o("user_id", uid, "source", "app"), r.fields, "order_id", "payment_type", "response_data"));
                return ok("Payment response saved", null);
            }
            case "create_product_design": {
                need(!r.p("title").trim().isEmpty(), "Enter a title");
                JsonObject st = of("styles", r.p("category_id"), null, "style");
                JsonObject color = of("colors", r.p("colorcode_id"), s(st, "category_id"), "colour");
                String id = nextId("products", "product_id");
                String image = r.files.containsKey("image") ? r.upload("image") : s(color, "color_pic");
                JsonObject p = copy(o("product_id", id, "user_id", uid, "title", r.p("title").trim(), "style_id", s(st, "id"),
                        "color_id", s(color, "id"), "sku", "BR-" + id, "price", s(st, "price"), "saleprice", s(st, "price"),
                        "free_shipping", "N", "shippable", "Y", "weight", "0.20", "quantity", "100", "enabled", "Y",
                        "available_for_sale", r.p("for_sale").equals("Y") ? "Y" : "N", "allow_remix", r.p("allow_remix").equals("Y") ? "Y" : "N",
                        "image", image, "design_image", r.files.containsKey("design_mage") ? r.upload("design_mage") : image),
                        r.fields, "text_status", "image_status");
                if (s(p, "available_for_sale").equals("Y")) {
                    p.add("seller", copy(new JsonObject(), r.fields, "firstname", "lastname", "email", "country_code", "phone_number"));
                }
                t("products").add(p);
                return ok("Design saved", o("product_id", id, "product_title", s(p, "title"), "product_image", url(image),
                        "product_name", name(s(st, "id")), "category_Name", s(category(s(st, "category_id")), "category_name"),
                        "color_code", s(color, "color_code"), "text_status", s(p, "text_status"), "image_status", s(p, "image_status"),
                        "for_sale", s(p, "available_for_sale"), "allow_remix", s(p, "allow_remix")));
            }
            case "get_all_products_by_user": {
                JsonArray a = new JsonArray();
                for (JsonObject p : all("products", "user_id", uid)) {
                    JsonObject st = style(s(p, "style_id"));
                    List<String> sizes = new ArrayList<>();
                    all("sizes", "category_id", s(st, "category_id")).forEach(z -> sizes.add(s(z, "size")));
                    a.add(copy(o("product_name", name(s(st, "id")), "product_title", s(p, "title"), "style", s(st, "style_name"),
                            "product_size", String.join(", ", sizes), "image", url(s(p, "image")),
                            "product_color", s(find("colors", "id", s(p, "color_id")), "color_code")),
                            p, "product_id", "style_id", "price", "saleprice"));
                }
                return ok("Your designs", with("ProductsList", a));
            }
            default:
                throw new Refusal("404", "Unknown request " + name);
        }
    }

    // ---- billing stand-in: PayU pages that never take a payment

    String payuHash(String txnid, String amount, String info, String firstname, String email) {
        return hash("SHA-512", String.join("|", setting("payu_key"), txnid, amount, info, firstname, email,
                "", "", "", "", "", "", "", "", "", "", setting("payu_salt")));
    }

    void payu(String page, StubServer.Req r) throws IOException {
        String pages = base + "/payu/";
        JsonObject order = find("orders", "order_id", r.p("order_id"));
        // The PayU form page checks auth and ownership before the order is read below. A refusal
        // is shown as an HTML paragraph with status 200 rather than a JSON error.
        if (page.equals("index.php")) {
            JsonObject u;
            try {
                u = auth(r);
                own("orders", "order_id", r.p("order_id"), s(u, "user_id"), "Order");
            } catch (Refusal refusal) {
                r.html(200, "<p>" + refusal.getMessage() + "</p>");
                return;
            }
            String id = s(order, "order_id"), amount = s(order, "payu_amount"), info = "Order " + id;
            // The txnid counts payments already recorded for the order, so each retry gets a new
            // one. For example, order 7 with two payments gives ORD7-3.
            String txnid = "ORD" + id + "-" + (all("payments", "order_id", id).size() + 1);
            String[] f = {"key", setting("payu_key"), "txnid", txnid, "amount", amount, "productinfo", info,
                    "firstname", s(u, "firstname"), "email", s(u, "email"), "phone", s(u, "phone"), "order_id", id,
                    "surl", pages + "success.php", "furl", pages + "failure.php", "hash", payuHash(txnid, amount, info, s(u, "firstname"), s(u, "email"))};
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < f.length; i += 2) {
                form.append("<input type=\"hidden\" name=\"").append(f[i]).append("\" value=\"").append(esc(f[i + 1])).append("\">");
            }
            r.html(200, "<h3>Payment</h3><p>" + info + ": " + setting("currency") + " " + amount + "</p><form method=\"get\" action=\""
                    + pages + "gateway.php\">" + form + "<input type=\"submit\" value=\"Pay\"></form><p>Test gateway: no payment is taken.</p>");
        } else if (page.equals("generatehash.php")) {
            r.send(200, "text/plain", payuHash(r.p("txnid"), r.p("amount"), r.p("productinfo"), r.p("firstname"), r.p("email"))
                    .getBytes(StandardCharsets.UTF_8));
        } else if (page.equals("gateway.php") || page.equals("success.php")) {
            // takes no payment: sends the browser on to furl with what failure.php reads
            r.redirect(pages + "failure.php?order_id=" + URLEncoder.encode(r.p("order_id"), StandardCharsets.UTF_8)
                    + "&txnid=" + URLEncoder.encode(r.p("txnid"), StandardCharsets.UTF_8));
        } else if (page.equals("failure.php")) {
            // An unknown order_id still gets the failure page, but no payment row is stored.
            if (order != null) {
                t("payments").add(o("order_id", s(order, "order_id"), "user_id", s(order, "user_id"), "source", "payu",
                        "txnid", r.p("txnid"), "status", "failure"));
            }
            r.html(200, "<h3>Payment failed</h3><p>" + (order == null ? "No order." : "Order " + s(order, "order_id") + " is not paid.") + "</p>");
        } else {
            r.send(404, "text/plain", new byte[0]);
        }
    }

    // ---- sign-in stand-in: Instagram authorize page, token and recent media

    void authorize(StubServer.Req r) throws IOException {
        String back = r.p("redirect_uri"), code = token(), sep = back.contains("?") ? "&" : "?";
        if (back.isEmpty() || !r.p("response_type").equals("code")) {
            r.html(400, "<p>redirect_uri and response_type=code are required</p>");
            return;
        }
        JsonObject account = t("insta_users").get(0).getAsJsonObject();
        t("oauth_codes").add(o("code", code, "client_id", r.p("client_id"), "redirect_uri", back, "user", s(account, "id")));
        r.html(200, "<h3>Sign in as " + esc(s(account, "username")) + "</h3><p>Allow this app to see your photos?</p><p><a href=\""
                + esc(back + sep + "code=" + code) + "\">Allow</a> &nbsp; <a href=\"" + esc(back + sep + "error=access_denied") + "\">Cancel</a></p>");
    }

    void accessToken(StubServer.Req r) throws IOException {
        JsonObject code = find("oauth_codes", "code", r.p("code"));
        if (code == null || s(code, "used").equals("Y")) {
            r.json(400, o("error_type", "OAuthException", "error_message", "Matching code was not found or was already used"));
            return;
        }
        // The code is marked used before the token is made, so a second exchange of the same code
        // falls into the error branch above, as Instagram's single-use codes do.
        code.addProperty("used", "Y");
        String token = token();
        t("oauth_tokens").add(o("access_token", token, "user", s(code, "user")));
        JsonObject account = find("insta_users", "id", s(code, "user")).deepCopy();
        account.addProperty("profile_picture", url(s(account, "profile_picture")));
        JsonObject answer = o("access_token", token);
        answer.add("user", account);
        r.json(200, answer);
    }

    void media(StubServer.Req r) throws IOException {
        JsonObject token = find("oauth_tokens", "access_token", r.p("access_token"));
        if (token == null) {
            r.json(400, with("meta", o("error_type", "OAuthAccessTokenException", "error_message", "The access_token provided is invalid.")));
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : all("insta_media", "user", s(token, "user"))) {
            // Unlike Instagram, whose thumbnail is a smaller rendition, both standard_resolution
            // and thumbnail point at the same stored image URL.
            JsonObject images = with("standard_resolution", o("url", url(s(m, "image"))));
            images.add("thumbnail", o("url", url(s(m, "image"))));
            JsonObject item = o("id", s(m, "id"));
            item.add("images", images);
            data.add(item);
        }
        r.json(200, with("data", data));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
