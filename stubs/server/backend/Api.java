// Stand-in for the app's HTTP backend, written for this project: the m/f/a calls the app sends,
// each one reading and changing the in-memory data loaded from data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

class Api {
    static final String APP_ID = "APP_ID_PLACEHOLDER", SECRET = "APP_SECRET_PLACEHOLDER";
    private static final Set<String> OPEN = Set.of("login/do_lgoin", "app_config/get_save_token",
            "sendsms/getpwd_vercode", "sendsms/get_userpwd");
    private static final Set<String> WITH_TOKEN = Set.of("goods/goods_set", "goods/submit_order",
            "goods/cancel_order", "goods/confirm_order", "goods/del_order", "goods/del_goods", "account/cash_submit",
            "account/bankcard_submit", "user/del_myaddress", "user/perfect_myaddress", "upload/upload_one");
    private static final List<String> SHOP_STATES = List.of("营业中", "停止营业", "繁忙", "停止送货");
    private static final List<String> SHOP_ORDER_TYPES = List.of("新订单", "处理中", "已完成", "已取消");
    private static final Map<String, List<String>> PURCHASE_TABS = Map.of(
            "全部", List.of("待付款", "待发货", "已发货", "交易完成", "已取消"), "待付款", List.of("待付款"),
            "待收货", List.of("待发货", "已发货"), "已完成", List.of("交易完成"), "已取消", List.of("已取消"));
    private static final String HEX = "0123456789abcdef", DIGITS = "0123456789",
            ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** A refusal: answered as state 0 with the message as return_data. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    final JsonObject data;
    private final JsonObject user, shop;
    private final BackendServer server;
    private final Set<String> sessions = new HashSet<>(), tokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Map<String, String>, JsonElement>> calls = new HashMap<>();
    private BackendServer.Upload upload;

    Api(JsonObject data, BackendServer server) {
        this.data = data;
        this.server = server;
        user = data.getAsJsonObject("user");
        shop = data.getAsJsonObject("shop");
        for (String list : new String[]{"orders", "purchase_orders"}) {
            for (JsonElement e : arr(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("days_ago")) {
                    o.addProperty("post_time", LocalDate.now().minusDays(o.remove("days_ago").getAsLong()) + " 09:30:00");
                }
            }
        }
        calls.put("login/do_lgoin", this::login);
        calls.put("app_config/get_save_token", p -> obj("save_token", newToken()));
        calls.put("user/change_state", this::changeState);
        calls.put("sendsms/getpwd_vercode", this::sendCode);
        calls.put("sendsms/get_userpwd", this::resetPassword);
        calls.put("shop/order_list", this::shopOrders);
        calls.put("shop/order_sta", this::orderStatistics);
        calls.put("goods/order_list", this::purchaseOrders);
        calls.put("goods/cancel_order", p -> setPayStatus(p, "待付款", "已取消", "取消订单成功"));
        calls.put("goods/confirm_order", p -> setPayStatus(p, "已发货", "交易完成", "确认收货成功"));
        calls.put("goods/del_order", this::deleteOrder);
        calls.put("goods/goods_list", p -> arr("categories").deepCopy());
        calls.put("goods/goods_data_list", p -> arr("categories").deepCopy());
        calls.put("goods/goods_bysort", this::goodsBySort);
        calls.put("goods/goods_data_bysort", p -> where(arr("goods_data"),
                o -> inSort(o, v(p, "parent_id"), v(p, "sort_id"))));
        calls.put("goods/goods_set", this::goodsSet);
        calls.put("goods/search_goods", this::searchGoods);
        calls.put("goods/del_goods", p -> {
            arr("goods").remove(find("goods", "goods_id", v(p, "goods_id"), "商品不存在"));
            return new JsonPrimitive("删除成功");
        });
        calls.put("goods/goods_info", p -> find("goods", "goods_id", v(p, "goods_id"), "商品不存在").deepCopy());
        calls.put("goods/upload", p -> {
            JsonArray r = new JsonArray();
            r.add(obj("file_ico", keepUpload()));
            return r;
        });
        calls.put("goods/submit_order", this::submitOrder);
        calls.put("account/home", p -> obj("balance", v(user, "balance"), "total_income",
                money(sum("bills", "money")), "to_cash", money(sum("withdrawals", "cash_fee"))));
        calls.put("account/account_list", p -> byMonth("bills", p));
        calls.put("account/cash_list", p -> byMonth("withdrawals", p));
        calls.put("account/refund_list", p -> byMonth("refunds", p));
        calls.put("account/cash_submit", this::cashSubmit);
        calls.put("account/bankcard_list", p -> nonEmpty(arr("bank_cards").deepCopy(), "未绑定银行卡"));
        calls.put("account/bankcard_submit", this::bankcardSubmit);
        calls.put("user/myaddress", p -> nonEmpty(arr("addresses").deepCopy(), "暂无收货地址"));
        calls.put("user/del_myaddress", p -> {
            arr("addresses").remove(find("addresses", "address_id", v(p, "address_id"), "地址不存在"));
            return new JsonPrimitive("删除成功");
        });
        calls.put("user/perfect_myaddress", this::saveAddress);
        calls.put("user/coupon_list", this::coupons);
        calls.put("user/mch_qrccode", this::shopQrCode);
        calls.put("user/save_userinfo", this::saveUserInfo);
        calls.put("user/get_mch_info", p -> {
            ownShop(p);
            return shop.deepCopy();
        });
        calls.put("upload/avatar", p -> {
            user.addProperty("avatar", keepUpload());
            return user.get("avatar");
        });
        calls.put("upload/upload_one", p -> new JsonPrimitive(keepUpload()));
    }

    JsonObject call(Map<String, String> p, BackendServer.Upload upload) {
        this.upload = upload;
        String m = v(p, "m"), f = v(p, "f"), a = v(p, "a"), fa = f + "/" + a;
        try {
            if (!APP_ID.equals(p.get("app_id")) || !SECRET.equals(p.get("app_secret"))
                    || !md5(m + f + a + SECRET).equals(p.get("access_token"))) {
                throw new Fail("access_token错误");
            }
            Function<Map<String, String>, JsonElement> c = calls.get(fa);
            if (!"mldj_api".equals(m) || c == null) throw new Fail("unknown");
            if (!OPEN.contains(fa) && !(v(user, "user_id").equals(p.get("user_id")) && sessions.contains(p.get("session_key")))) {
                return reply("5", new JsonPrimitive("登录失效,请重新登录"));
            }
            if (WITH_TOKEN.contains(fa) && !tokens.remove(v(p, "save_token"))) throw new Fail("save_token无效");
            return reply("1", c.apply(p));
        } catch (Fail e) {
            return reply("0", new JsonPrimitive(e.getMessage()));
        }
    }

    private JsonElement login(Map<String, String> p) {
        if (!v(user, "mobile_phone").equals(v(p, "mobile_phone"))) throw new Fail("用户不存在");
        if (!v(user, "password").equalsIgnoreCase(v(p, "password"))) throw new Fail("密码错误");
        String key = randomText(HEX, 32);
        sessions.add(key);
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("balance");
        info.addProperty("session_rndid", key);
        JsonObject r = new JsonObject();
        r.add("user_info", info);
        r.add("mch_info", shop.deepCopy());
        r.add("kefu_info", arr("kefu_info").deepCopy());
        return r;
    }

    private String newToken() {
        String t = randomText(ALNUM, 16);
        tokens.add(t);
        return t;
    }

    private JsonElement changeState(Map<String, String> p) {
        ownShop(p);
        String s = v(p, "business_state");
        if (!SHOP_STATES.contains(s)) throw new Fail("状态错误");
        shop.addProperty("business_state", s);
        return obj("seller_id", v(shop, "seller_id"), "business_state", s);
    }

    private JsonElement sendCode(Map<String, String> p) {
        String phone = v(p, "mobile_phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
        BackendServer.CODES.put(phone, randomText(DIGITS, 6));
        return new JsonPrimitive("验证码已发送");
    }

    private JsonElement resetPassword(Map<String, String> p) {
        String phone = v(p, "mobile_phone"), code = BackendServer.CODES.get(phone);
        if (!v(user, "mobile_phone").equals(phone)) throw new Fail("用户不存在");
        if (code == null || !code.equals(v(p, "verification_code"))) throw new Fail("验证码错误");
        String pw = need(p, "password_new", "新密码不能为空");
        if (!pw.equals(v(p, "confirm_psw"))) throw new Fail("两次密码不一致");
        BackendServer.CODES.remove(phone);
        user.addProperty("password", md5(pw));
        return new JsonPrimitive("密码修改成功");
    }

    private JsonElement shopOrders(Map<String, String> p) {
        ownShop(p);
        String type = v(p, "order_type");
        if (!SHOP_ORDER_TYPES.contains(type)) throw new Fail("订单类型错误");
        JsonArray r = where(arr("orders"), o -> v(o, "order_state").equals(type));
        for (int i = 0; i < r.size(); i++) {
            r.get(i).getAsJsonObject().addProperty("NO", String.valueOf(i + 1));
            withTotalNums(r.get(i).getAsJsonObject());
        }
        return r;
    }

    private JsonElement orderStatistics(Map<String, String> p) {
        ownShop(p);
        String t = v(p, "sat_type");
        LocalDate today = LocalDate.now();
        String prefix = t.equals("今天") ? today.toString() : t.equals("昨天") ? today.minusDays(1).toString()
                : t.equals("本月") ? today.toString().substring(0, 7) : null;
        if (prefix == null) throw new Fail("统计类型错误");
        JsonArray list = nonEmpty(where(arr("orders"), o -> v(o, "post_time").startsWith(prefix)), "暂无订单");
        double total = 0;
        JsonObject nums = new JsonObject();
        for (JsonElement e : list) {
            JsonObject o = withTotalNums(e.getAsJsonObject());
            String s = v(o, "order_state");
            nums.addProperty(s, String.valueOf((nums.has(s) ? nums.get(s).getAsInt() : 0) + 1));
            if (!s.equals("已取消")) total += Double.parseDouble(v(o, "total_price"));
        }
        JsonObject r = obj("sat_type", t, "order_nums", String.valueOf(list.size()), "total_price", money(total));
        r.add("state_nums", nums);
        r.add("order_list", list);
        return r;
    }

    private JsonElement purchaseOrders(Map<String, String> p) {
        List<String> states = PURCHASE_TABS.get(v(p, "order_type"));
        if (states == null) throw new Fail("订单类型错误");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : where(arr("purchase_orders"), o -> states.contains(v(o, "pay_status")))) {
            list.add(withTotalNums(e.getAsJsonObject()));
        }
        list.sort(Comparator.comparing((JsonObject o) -> v(o, "post_time")).reversed());
        JsonArray r = new JsonArray();
        list.forEach(r::add);
        return nonEmpty(r, "暂无订单");
    }

    private JsonElement setPayStatus(Map<String, String> p, String from, String to, String done) {
        JsonObject o = find("purchase_orders", "gorder_id", v(p, "order_id"), "订单不存在");
        if (!v(o, "pay_status").equals(from)) throw new Fail("订单" + v(o, "pay_status") + ",不能操作");
        o.addProperty("pay_status", to);
        return new JsonPrimitive(done);
    }

    private JsonElement deleteOrder(Map<String, String> p) {
        JsonObject o = find("purchase_orders", "gorder_id", v(p, "order_id"), "订单不存在");
        if (!List.of("交易完成", "已取消").contains(v(o, "pay_status"))) throw new Fail("订单" + v(o, "pay_status") + ",不能删除");
        arr("purchase_orders").remove(o);
        return new JsonPrimitive("删除订单成功");
    }

    /** Own goods of a category: on sale (not_sale N) by default, the warehouse (not_sale Y) when audit_state is given; an empty category is an empty list. */
    private JsonElement goodsBySort(Map<String, String> p) {
        String audit = v(p, "audit_state");
        String notSale = !audit.isEmpty() ? "Y" : v(p, "not_sale").isEmpty() ? "N" : v(p, "not_sale");
        return where(arr("goods"), o -> inSort(o, v(p, "parent_id"), v(p, "sort_id"))
                && v(o, "not_sale").equals(notSale) && (audit.isEmpty() || v(o, "audit_state").equals(audit)));
    }

    /** Moves each listed goods to the other side: on sale to the warehouse, an audited warehouse goods on sale. */
    private JsonElement goodsSet(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : v(p, "goods_id").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject g = find("goods", "goods_id", id.trim(), "商品不存在");
            if (v(g, "not_sale").equals("Y") && !v(g, "audit_state").equals("Y")) throw new Fail("商品未通过审核");
            list.add(g);
        }
        if (list.isEmpty()) throw new Fail("请选择商品");
        JsonArray r = new JsonArray();
        for (JsonObject g : list) {
            g.addProperty("not_sale", v(g, "not_sale").equals("N") ? "Y" : "N");
            r.add(obj("goods_id", v(g, "goods_id"), "not_sale", v(g, "not_sale")));
        }
        return r;
    }

    private JsonElement searchGoods(Map<String, String> p) {
        String type = v(p, "type"), key = need(p, "key_word", "请输入关键字");
        JsonArray r;
        if (type.equals("D")) {
            r = where(arr("goods_data"), o -> v(o, "goods_name").contains(key));
            for (JsonElement e : r) e.getAsJsonObject().addProperty("goods_id", v(e.getAsJsonObject(), "goods_data_id"));
        } else if (type.equals("S") || type.equals("O")) {
            String notSale = type.equals("S") ? "N" : "Y";
            r = where(arr("goods"), o -> v(o, "not_sale").equals(notSale) && v(o, "goods_name").contains(key));
        } else {
            throw new Fail("搜索类型错误");
        }
        return nonEmpty(r, "搜索不到该商品");
    }

    private JsonElement submitOrder(Map<String, String> p) {
        JsonObject address = find("addresses", "address_id", v(p, "stor[address_id]"), "请选择收货地址");
        String method = v(p, "stor[pay_method]");
        if (!method.equals("在线支付") && !method.equals("货到付款")) throw new Fail("请选择支付方式");
        JsonArray lines = new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(v(p, "stor[product_info]"));
            // the selected cart lines (good_id, counts) become order lines priced from the mall goods
            for (JsonElement c : e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
                JsonObject g = find("goods_data", "goods_data_id", v(c.getAsJsonObject(), "good_id"), "商品不存在");
                lines.add(obj("goods_id", v(g, "goods_data_id"), "goods_name", v(g, "goods_name"),
                        "goods_num", v(c.getAsJsonObject(), "counts"), "goods_price", v(g, "purchase_price"),
                        "goods_images", v(g, "goods_thumb")));
            }
        } catch (JsonParseException ignored) {
            // not a list of lines: refused below
        }
        if (lines.size() == 0) throw new Fail("购物车为空");
        double total = amount(v(p, "stor[total_price]"), "订单金额错误");
        boolean online = method.equals("在线支付");
        String id = nextId(arr("purchase_orders"), "gorder_id");
        JsonObject o = obj("gorder_id", id, "post_time", now(), "total_price", money(total),
                "pay_status", online ? "待付款" : "待发货", "pay_method", method, "address_id", v(address, "address_id"),
                "address_info", v(p, "stor[address_info]"), "delivery_time", v(p, "stor[delivery_time]"),
                "courier_fee", v(p, "stor[courier_fee]"));
        JsonObject info = new JsonObject();
        info.add("product_list", lines);
        o.add("product_info", info);
        arr("purchase_orders").add(o);
        return obj("order_id", id, "pay_type", online ? "1" : "2", "total_price", money(total));
    }

    /** The month's rows; an empty month is an empty list, which the screens show with their own text. */
    private JsonArray byMonth(String list, Map<String, String> p) {
        String y = v(p, "acc[year]"), mo = v(p, "acc[month]"), pay = v(p, "acc[pay_method]");
        if (!y.matches("\\d{4}") || !mo.matches("\\d{1,2}")) throw new Fail("请选择年月");
        String prefix = y + "-" + (mo.length() == 1 ? "0" + mo : mo);
        return where(arr(list), o -> v(o, "add_time").startsWith(prefix)
                && (pay.isEmpty() || pay.equals(v(o, "pay_method"))));
    }

    private JsonElement cashSubmit(Map<String, String> p) {
        JsonObject card = find("bank_cards", "bank_id", v(p, "cash[bank_id]"), "请选择银行卡");
        double fee = amount(v(p, "cash[cash_fee]"), "提现金额错误"), balance = Double.parseDouble(v(user, "balance"));
        if (fee > balance) throw new Fail("余额不足");
        user.addProperty("balance", money(balance - fee));
        arr("withdrawals").add(obj("cash_id", nextId(arr("withdrawals"), "cash_id"), "bank_id", v(card, "bank_id"),
                "bank_name", v(card, "bank_name"), "bank_no", v(card, "bank_no"), "cash_fee", money(fee),
                "state", "申请中", "add_time", now()));
        return new JsonPrimitive("申请成功");
    }

    private JsonElement bankcardSubmit(Map<String, String> p) {
        JsonObject card = obj("bank_id", nextId(arr("bank_cards"), "bank_id"));
        for (String k : new String[]{"bank_name", "bank_no", "true_name", "id_type", "id_no", "phone"}) {
            card.addProperty(k, need(p, "bank[" + k + "]", "银行卡信息不完整"));
        }
        if (where(arr("bank_cards"), o -> v(o, "bank_no").equals(v(card, "bank_no"))).size() > 0) throw new Fail("该卡已绑定");
        arr("bank_cards").add(card);
        return card.deepCopy();
    }

    /** Adds an address (address_id empty or "0") or updates the one with that id. */
    private JsonElement saveAddress(Map<String, String> p) {
        String id = v(p, "address[address_id]");
        JsonObject a = id.isEmpty() || id.equals("0") ? null : find("addresses", "address_id", id, "地址不存在");
        need(p, "address[consignee]", "收货人不能为空");
        need(p, "address[contact]", "联系电话不能为空");
        need(p, "address[detailed]", "详细地址不能为空");
        if (a == null) {
            a = obj("address_id", nextId(arr("addresses"), "address_id"));
            arr("addresses").add(a);
        }
        for (String k : new String[]{"consignee", "contact", "province", "city", "area", "detailed"}) {
            a.addProperty(k, v(p, "address[" + k + "]"));
        }
        boolean main = v(p, "address[is_default]").equals("Y");
        if (main) for (JsonElement e : arr("addresses")) e.getAsJsonObject().addProperty("is_default", "N");
        a.addProperty("is_default", main ? "Y" : "N");
        return a.deepCopy();
    }

    private JsonElement coupons(Map<String, String> p) {
        ownShop(p);
        String today = LocalDate.now().toString();
        JsonArray r = arr("coupons").deepCopy();
        for (JsonElement e : r) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("is_expires", v(o, "end_time").compareTo(today) < 0 ? "Y" : "N");
        }
        return r;
    }

    /** A PNG QR code of the shop (Base64 of its id and name), kept and served under /files/. */
    private JsonElement shopQrCode(Map<String, String> p) {
        ownShop(p);
        String text = Base64.getEncoder().encodeToString(BackendServer.GSON.toJson(obj("seller_id",
                v(shop, "seller_id"), "seller_name", v(shop, "seller_name"))).getBytes(StandardCharsets.UTF_8));
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new JsonPrimitive(server.saveFile("qr_" + v(shop, "seller_id") + ".png", out.toByteArray()));
        } catch (WriterException | IOException e) {
            throw new Fail("二维码生成失败");
        }
    }

    private JsonElement saveUserInfo(Map<String, String> p) {
        need(p, "ovapp_data[nick_name]", "昵称不能为空");
        String[] keys = {"nick_name", "ture_name", "birthday", "sex", "department_id", "telephone"};
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (p.containsKey("ovapp_data[" + k + "]")) user.addProperty(k, v(p, "ovapp_data[" + k + "]"));
            r.addProperty(k, v(user, k));
        }
        return r;
    }

    private String keepUpload() {
        if (upload == null || upload.data.length == 0) throw new Fail("没有上传文件");
        return server.saveUpload(upload);
    }

    private void ownShop(Map<String, String> p) {
        if (!v(shop, "seller_id").equals(v(p, "seller_id"))) throw new Fail("店铺不存在");
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String id, String missing) {
        for (JsonElement e : arr(list)) {
            if (v(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(missing);
    }

    private double sum(String list, String key) {
        double s = 0;
        for (JsonElement e : arr(list)) s += Double.parseDouble(v(e.getAsJsonObject(), key));
        return s;
    }

    private String randomText(String chars, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    private static JsonObject withTotalNums(JsonObject order) {
        JsonObject info = order.getAsJsonObject("product_info");
        int n = 0;
        for (JsonElement e : info.getAsJsonArray("product_list")) {
            String num = v(e.getAsJsonObject(), "goods_num");
            n += num.matches("\\d+") ? Integer.parseInt(num) : 0;
        }
        info.addProperty("total_nums", String.valueOf(n));
        return order;
    }

    private static boolean inSort(JsonObject o, String parent, String sort) {
        return v(o, "sort_parent_id").equals(parent) && (sort.isEmpty() || sort.equals("0") || v(o, "sort_id").equals(sort));
    }

    private static JsonArray where(JsonArray a, Predicate<JsonObject> test) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) if (test.test(e.getAsJsonObject())) r.add(e.deepCopy());
        return r;
    }

    private static JsonArray nonEmpty(JsonArray a, String empty) {
        if (a.size() == 0) throw new Fail(empty);
        return a;
    }

    private static String nextId(JsonArray a, String key) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, Integer.parseInt(v(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    private static String need(Map<String, String> p, String key, String missing) {
        String s = v(p, key);
        if (s.isEmpty()) throw new Fail(missing);
        return s;
    }

    /** A positive amount rounded to cents. */
    private static double amount(String s, String bad) {
        try {
            double d = Math.round(Double.parseDouble(s) * 100) / 100.0;
            if (d > 0 && d < 1e9) return d;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Fail(bad);
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static String v(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    static JsonObject reply(String state, JsonElement returnData) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("data_ver", 0);
        o.addProperty("ico", "1".equals(state) ? "success" : "error");
        o.add("return_data", returnData);
        return o;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
