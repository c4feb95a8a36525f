// Stand-in for the SDK's server (accounts, login, orders, user center data); not the real service.
// A plain in-memory HTTP server on loopback: every request is a form POST whose "action" names the
// call, and every answer is a BaseResult-shaped JSON body computed from the request and the state
// kept here. It sends no SMS (a code is issued per phone and only that code is accepted) and talks to
// no payment, WeChat or operator service (orders stay unpaid unless paid from the account's balance).
// It also stands in for the union host's pay server: POST /unionpay takes cmd 1201 order requests.
package com.game.sdk.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ServerStub {

    private static final String[][] GIFTS = {{"1", "新手礼包", "100"}, {"2", "每日礼包", "50"}};
    // id, category, title, content
    private static final String[][] NEWS = {{"1", "公告", "开服公告", "新服已开启，欢迎进入游戏。"},
            {"2", "活动", "首充活动", "活动期间首次充值可得双倍奖励。"}};
    // id, title, start date
    private static final String[][] ACTIVITIES = {{"1", "首充双倍", "2024-01-01"}};
    private static final int[] VIP_GROWTH = {0, 10, 100, 500, 1000, 5000, 10000, 50000};
    private static final int UNVERIFIED_SECONDS = 60 * 60;
    private static final int MINOR_SECONDS = 90 * 60;
    private static final int MINOR_HOLIDAY_SECONDS = 180 * 60;

    private static HttpServer server;
    private static String baseUrl;
    private static final Random random = new Random();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private static final Map<String, Integer> giftsSent = new HashMap<>();
    private static final Map<String, byte[]> faces = new HashMap<>();
    private static int nextId;
    private static int isUpdate;

    private static class Account {
        String uid;
        String account;
        String password = "";
        String phone = "";
        String token;
        String socialName = "";
        String face = "";
        String intro = "";
        String sex = "";
        String birthday = "";
        String name = "";
        String idNo = "";
        String regTime;
        String loginType;
        String device;
        String level = "";
        double coins;
        double promoteCoins;
        double growth;
        int playedSeconds;
        String playedDay = "";
        boolean platformGiftSeen;
        final Set<String> readNews = new HashSet<>();
        final Set<String> seenLists = new HashSet<>();
        final Map<String, String> giftCodes = new LinkedHashMap<>();
        final List<Coupon> coupons = new ArrayList<>();
    }

    private static class Coupon {
        String id;
        String name;
        int deduct;
        int need;
        long start;
        long end;
        boolean used;
    }

    private static class Order {
        String id;
        String sn;
        String item;
    }

    /**
     * Starts the server on a free loopback port with empty state; returns its base URL and sets the
     * system property gm.server.url to it.
     */
    public static String start() throws IOException {
        stop();
        accounts.clear();
        tokens.clear();
        codes.clear();
        orders.clear();
        lastRequests.clear();
        giftsSent.clear();
        faces.clear();
        nextId = 10000;
        isUpdate = 0;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("gm.server.url", baseUrl);
        return baseUrl;
    }

    /**
     * Stops outside the lock: the server's stop waits for its handler, which may be waiting for it.
     */
    public static void stop() {
        HttpServer running;
        synchronized (ServerStub.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
            System.clearProperty("gm.server.url");
        }
    }

    /**
     * The form of the last request with this action, or null.
     */
    public static synchronized Map<String, String> lastRequest(String action) {
        return lastRequests.get(action);
    }

    /**
     * Makes the version check answer is_update with this value (1: a new package to download).
     */
    public static synchronized void setUpdate(int value) {
        isUpdate = value;
    }

    /**
     * The code last issued for phone (the text an SMS would carry), or null.
     */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /**
     * The stored fields of the account with this account name or phone, or null.
     */
    public static synchronized Map<String, String> account(String accountOrPhone) {
        Account a = find(accountOrPhone);
        if (a == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : user(a).entrySet()) {
            fields.put(e.getKey(), e.getValue().getAsString());
        }
        fields.put("level", a.level);
        return fields;
    }

    /**
     * Adds coins and promote points to an account's balance; for tests only, nothing else calls it.
     */
    public static synchronized void credit(String accountOrPhone, double coins, double promoteCoins) {
        Account a = find(accountOrPhone);
        a.coins += coins;
        a.promoteCoins += promoteCoins;
    }

    /**
     * The stored fields of an order (its item), or null.
     */
    public static synchronized Map<String, String> order(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("item", order.item);
        return fields;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=UTF-8";
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && "/unionpay".equals(path)) {
            String request = readAll(exchange.getRequestBody());
            synchronized (ServerStub.class) {
                body = unionPay(request).toString().getBytes("UTF-8");
            }
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            JsonObject answer;
            synchronized (ServerStub.class) {
                lastRequests.put(form.get("action"), form);
                answer = answer(form);
            }
            body = answer.toString().getBytes("UTF-8");
        } else if (path.startsWith("/face/")) {
            synchronized (ServerStub.class) {
                body = faces.get(path.substring("/face/".length()));
            }
            type = "image/jpeg";
        } else {
            body = ("<html><body>" + path + "</body></html>").getBytes("UTF-8");
            type = "text/html; charset=UTF-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The union host's pay server (path /unionpay): answers each cmd 1201 order request of the
     * posted JSON array with a new order, or with code 2 when its money is missing or not positive.
     */
    private static JsonArray unionPay(String request) {
        JsonArray answers = new JsonArray();
        for (JsonElement element : JsonParser.parseString(request).getAsJsonArray()) {
            JsonObject command = element.getAsJsonObject();
            if (command.get("cmd").getAsInt() != 1201) {
                continue;
            }
            JsonObject answer = object("cmd", 1201);
            long money = command.has("money") ? command.get("money").getAsLong() : 0;
            if (money <= 0) {
                answer.addProperty("code", 2);
                answer.addProperty("message", "订单金额错误");
            } else {
                Order order = newOrder(command.get("apporderid").getAsString());
                JsonObject data = object("orderid", order.id);
                data.addProperty("channelorderid", command.get("appid").getAsString() + "-" + order.sn);
                data.addProperty("paydata", "orderid=" + order.id + "&money=" + money + "&sign=" + md5(order.id + money));
                data.add("ext", command.get("ext"));
                answer.addProperty("code", 1);
                answer.addProperty("message", "ok");
                answer.add("data", data);
            }
            answers.add(answer);
        }
        return answers;
    }

    private static JsonObject answer(Map<String, String> p) {
        String action = p.get("action") == null ? "" : p.get("action");
        String device = p.get("imei") + "|" + p.get("androidid");
        switch (action) {
            case "system.device_no":
                return ok(object("hasRegistered", deviceAccount(device, null) != null));
            case "system.setting": {
                JsonObject aihelp = new JsonObject();
                aihelp.addProperty("appid", "stub_app");
                aihelp.addProperty("appkey", "stub_key");
                aihelp.addProperty("domain", "cs.stub.invalid");
                return ok(object("aihelp", aihelp));
            }
            case "system.ad_setting":
            case "system.protocol":
                return ok(object("protocol_status", 1));
            case "system.game_config":
                return ok(object("switch_community", 0));
            case "system.idcard_config":
                return ok(object("enableRealname", "1"));
            case "system.float":
                return ok(object("toolbar_type", 1));
            case "system.check_version": {
                JsonObject data = object("is_update", isUpdate);
                data.addProperty("type", 1);
                data.addProperty("version_code", p.get("version_code"));
                data.addProperty("version_name", p.get("version_name"));
                data.addProperty("sdk_version", p.get("sdk_version"));
                data.addProperty("download_url", isUpdate == 1 ? baseUrl + "download/game.apk" : "");
                return ok(data);
            }
            case "system.notice":
                return ok(notices());
            case "user.register":
                return register(p, device);
            case "user.login": {
                Account a = find(p.get("account"));
                if (a == null || a.password.isEmpty() || !a.password.equals(p.get("password"))) {
                    return fail("账号或密码错误");
                }
                return login(a, false);
            }
            case "user.token_login": {
                Account a = tokens.get(p.get("token"));
                return a == null ? fail("登录已失效，请重新登录") : ok(user(a));
            }
            case "user.code_login": {
                String phone = p.get("phone");
                if (!takeCode(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                Account a = find(phone);
                if (a == null) {
                    a = create(phone, "", "phone", device);
                    a.phone = phone;
                    return login(a, true);
                }
                return login(a, false);
            }
            case "user.fast_login": {
                Account a = deviceAccount(device, "guest");
                if (a == null) {
                    a = create("gm" + (++nextId), String.valueOf(100000 + random.nextInt(900000)), "guest", device);
                    return login(a, true);
                }
                return login(a, false);
            }
            case "user.third_login":
            case "user.third_bind":
                return fail("第三方账号服务不可用");
            case "user.onekey_login":
                return fail("一键登录服务不可用");
            case "sms.send":
                return sendCode(p);
            case "user.reset_password": {
                Account a = find(p.get("phone"));
                if (a == null || !p.get("phone").equals(a.phone)) {
                    return fail("该手机号未注册");
                }
                if (p.get("password") == null || p.get("password").length() < 6) {
                    return fail("密码至少6位");
                }
                if (!takeCode(a.phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                a.password = p.get("password");
                return ok(new JsonObject());
            }
            case "user.bindinfo": {
                JsonObject data = object("isOpenBind", true);
                data.addProperty("bindType", 1);
                return ok(data);
            }
            case "system.activate":
            case "system.report_setting":
            case "user.device_played":
            case "log.page":
            case "log.click":
            case "log.banner":
                return ok(new JsonObject());
            default:
                break;
        }
        Account a = tokens.get(p.get("token"));
        return a == null ? fail("登录已失效，请重新登录") : answerUser(action, p, a);
    }

    /**
     * The actions of a logged-in user (a is the token's account).
     */
    private static JsonObject answerUser(String action, Map<String, String> p, Account a) {
        switch (action) {
            case "user.info":
                return ok(user(a));
            case "user.realname_info":
                return ok(realName(a));
            case "user.change_info":
                a.socialName = p.get("social_name");
                a.sex = p.get("sex");
                a.birthday = p.get("birthday");
                a.intro = p.get("intro");
                return ok(user(a));
            case "user.upload_face": {
                faces.put(a.uid + ".jpg", Base64.getDecoder().decode(p.get("face")));
                a.face = baseUrl + "face/" + a.uid + ".jpg";
                return ok(object("url", a.face));
            }
            case "user.bind_idcard": {
                String idNo = p.get("id_no");
                if (p.get("name") == null || p.get("name").trim().isEmpty()) {
                    return fail("请输入真实姓名");
                }
                if (idNo == null || !idNo.matches("\\d{17}[\\dXx]") || age(idNo) < 0) {
                    return fail("身份证号码格式错误");
                }
                if (p.get("phone") != null && !p.get("phone").isEmpty()) {
                    if (phoneOwner(p.get("phone"), a) || !takeCode(p.get("phone"), p.get("code"))) {
                        return fail("验证码错误");
                    }
                    a.phone = p.get("phone");
                }
                a.name = p.get("name").trim();
                a.idNo = idNo.toUpperCase();
                return ok(new JsonObject());
            }
            case "user.bind_phone": {
                String phone = p.get("phone");
                if (phoneOwner(phone, a)) {
                    return fail("该手机号已绑定其他账号");
                }
                if (!takeCode(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                a.phone = phone;
                if (p.get("password") != null && !p.get("password").isEmpty()) {
                    a.password = p.get("password");
                }
                return ok(user(a));
            }
            case "user.check_bound_phone_code":
                if (a.phone.isEmpty()) {
                    return fail("未绑定手机");
                }
                return p.get("code") != null && p.get("code").equals(codes.get(a.phone)) ? ok(new JsonObject()) : fail("验证码错误");
            case "user.change_phone": {
                String phone = p.get("phone");
                if (a.phone.isEmpty() || p.get("old_code") == null || !p.get("old_code").equals(codes.get(a.phone))) {
                    return fail("原手机验证码错误");
                }
                if (phoneOwner(phone, a)) {
                    return fail("该手机号已绑定其他账号");
                }
                if (!takeCode(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                codes.remove(a.phone);
                a.phone = phone;
                return ok(user(a));
            }
            case "user.update_level":
                a.level = p.get("level");
                return ok(new JsonObject());
            case "user.recommend": {
                JsonObject item = object("id", "1");
                item.addProperty("name", "推荐游戏");
                item.addProperty("icon", "");
                item.addProperty("description", "新游上线，立即体验");
                item.addProperty("link", baseUrl + "recommend/1");
                JsonArray list = new JsonArray();
                list.add(item);
                return ok(object("result", list));
            }
            case "activity.list": {
                JsonArray list = new JsonArray();
                for (String[] act : ACTIVITIES) {
                    JsonObject item = object("id", Integer.parseInt(act[0]));
                    item.addProperty("title", act[1]);
                    item.addProperty("is_new", true);
                    item.addProperty("start_time", act[2]);
                    item.addProperty("more_url", baseUrl + "activity/" + act[0]);
                    list.add(item);
                }
                return ok(list);
            }
            case "user.new_status": {
                JsonObject count = object("activity", ACTIVITIES.length);
                count.addProperty("gifts", a.seenLists.contains("gifts") ? 0 : GIFTS.length - a.giftCodes.size());
                count.addProperty("news", a.seenLists.contains("news") ? 0 : unreadNews(a));
                return ok(object("count", count));
            }
            case "user.list_seen":
                a.seenLists.add(p.get("list"));
                return ok(new JsonObject());
            case "user.tips": {
                JsonObject data = object("has_new_msg", unreadNews(a) > 0);
                data.addProperty("vip_level", vipLevel(a));
                return ok(data);
            }
            case "user.vip_info": {
                int level = vipLevel(a);
                JsonObject data = object("vip_level", String.valueOf(level));
                data.addProperty("growth", String.valueOf((int) a.growth));
                data.addProperty("vip_growth", VIP_GROWTH[level]);
                data.addProperty("next_vip_growth", VIP_GROWTH[Math.min(level + 1, VIP_GROWTH.length - 1)]);
                data.addProperty("vip_rights", baseUrl + "vip/rights");
                data.addProperty("wait_to_get_week_vip_gift", level > 0 ? "1" : "0");
                data.addProperty("wait_to_get_upgrade_vip_gift", String.valueOf(level));
                data.addProperty("vip_activity_count", "0");
                return ok(data);
            }
            case "vip.gift_list": {
                int level = vipLevel(a);
                String endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(todayStart() + 7L * 86400 * 1000));
                JsonArray list = new JsonArray();
                for (int i = level > 0 ? 0 : 1; i <= level; i++) {
                    JsonObject item = object("gift_title", i == 0 ? "VIP周礼包" : "VIP" + i + "升级礼包");
                    item.addProperty("gift_type", i == 0 ? "week" : "upgrade");
                    item.addProperty("get_status", "0");
                    item.addProperty("end_date", endDate);
                    item.addProperty("is_platform_send", false);
                    item.addProperty("vip_level", String.valueOf(i == 0 ? level : i));
                    list.add(item);
                }
                return ok(list);
            }
            case "news.list": {
                JsonArray list = new JsonArray();
                for (String[] n : NEWS) {
                    JsonObject item = object("msg_id", n[0]);
                    item.addProperty("article_id", n[0]);
                    item.addProperty("cate_name", n[1]);
                    item.addProperty("title", n[2]);
                    item.addProperty("content", n[3]);
                    item.addProperty("is_new", !a.readNews.contains(n[0]));
                    item.addProperty("link", baseUrl + "news/" + n[0]);
                    item.addProperty("time", String.valueOf(todayStart() / 1000));
                    list.add(item);
                }
                return ok(object("result", list));
            }
            case "news.read":
                for (String[] n : NEWS) {
                    if (n[0].equals(p.get("msg_id")) || n[1].equals(p.get("msg_id"))) {
                        a.readNews.add(n[0]);
                    }
                }
                return ok(new JsonObject());
            case "gift.list": {
                JsonArray list = new JsonArray();
                for (String[] g : GIFTS) {
                    JsonObject item = object("gift_id", g[0]);
                    item.addProperty("gift_name", g[1]);
                    item.addProperty("gift_count", g[2]);
                    item.addProperty("gift_sended_count", String.valueOf(sent(g[0])));
                    item.addProperty("geted", a.giftCodes.containsKey(g[0]));
                    list.add(item);
                }
                return ok(object("list", list));
            }
            case "gift.get_code":
                return giftCode(p.get("gift_id"), a);
            case "gift.my_codes": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : a.giftCodes.entrySet()) {
                    JsonObject item = object("gift_name", gift(e.getKey())[1]);
                    item.addProperty("coupon_sn", e.getValue());
                    item.addProperty("gift_end_time", String.valueOf(todayStart() / 1000 + 30L * 86400));
                    list.add(item);
                }
                return ok(object("result", list));
            }
            case "gift.platform_info": {
                JsonObject data = object("has_new", !a.platformGiftSeen && !usableCoupons(a).isEmpty());
                if ("1".equals(p.get("is_read"))) {
                    a.platformGiftSeen = true;
                }
                return ok(data);
            }
            case "coupon.list": {
                JsonArray list = new JsonArray();
                for (Coupon c : usableCoupons(a)) {
                    list.add(coupon(c));
                }
                JsonObject data = object("list", list);
                data.addProperty("wait_to_get_coupon", "0");
                return ok(data);
            }
            case "order.payment_method": {
                JsonObject data = object("alipay_method", "1");
                data.addProperty("wechat_method", "1");
                return ok(data);
            }
            case "order.create":
                return createOrder(p, a);
            case "order.pay":
            case "order.pay_by_promote_coins":
                return payFromBalance(action, p, a);
            case "game.heartbeat":
                if ("1".equals(p.get("is_foreground"))) {
                    played(a, Integer.parseInt(p.get("time")));
                }
                return ok(new JsonObject());
            case "game.role_event":
            case "game.update_role":
                return ok(new JsonObject());
            default:
                return fail("未知的请求：" + action);
        }
    }

    private static JsonObject register(Map<String, String> p, String device) {
        String account = p.get("account") == null ? "" : p.get("account").trim();
        if (account.isEmpty()) {
            return fail("请输入账号");
        }
        if (p.get("password") == null || p.get("password").length() < 6) {
            return fail("密码至少6位");
        }
        if (find(account) != null) {
            return fail("该账号已被注册");
        }
        return login(create(account, p.get("password"), "account", device), true);
    }

    private static Account create(String account, String password, String loginType, String device) {
        Account a = new Account();
        a.uid = String.valueOf(++nextId);
        a.account = account;
        a.password = password;
        a.loginType = loginType;
        a.device = device;
        a.regTime = String.valueOf(System.currentTimeMillis() / 1000);
        Coupon c = new Coupon();
        c.id = "C" + (++nextId);
        c.name = "新人优惠券";
        c.deduct = 1;
        c.need = 6;
        c.start = System.currentTimeMillis() / 1000;
        c.end = c.start + 30L * 86400;
        a.coupons.add(c);
        accounts.put(a.uid, a);
        return a;
    }

    /**
     * A new session token for a; the answer carries the password only when the account was just
     * made, and new_user marks that.
     */
    private static JsonObject login(Account a, boolean created) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a);
        JsonObject user = user(a);
        user.addProperty("new_user", created);
        if (created) {
            user.addProperty("password", a.password);
        }
        return ok(user);
    }

    private static JsonObject user(Account a) {
        JsonObject u = object("uid", a.uid);
        u.addProperty("token", a.token);
        u.addProperty("account", a.account);
        u.addProperty("nickname", a.socialName.isEmpty() ? a.account : a.socialName);
        u.addProperty("social_name", a.socialName);
        u.addProperty("phone", a.phone);
        u.addProperty("face", a.face);
        u.addProperty("intro", a.intro);
        u.addProperty("sex", a.sex);
        u.addProperty("birthday", a.birthday);
        u.addProperty("name", a.name);
        u.addProperty("idNo", a.idNo);
        u.addProperty("needBindIdCardInfo", a.idNo.isEmpty());
        u.addProperty("need_bind", a.phone.isEmpty());
        u.addProperty("new_user", false);
        u.addProperty("test_account", false);
        u.addProperty("coins", money(a.coins));
        u.addProperty("promote_coins", money(a.promoteCoins));
        u.addProperty("pay_coupon_count_all", String.valueOf(usableCoupons(a).size()));
        u.addProperty("user_point", String.valueOf((int) a.growth));
        u.addProperty("user_reg_time", a.regTime);
        u.addProperty("login_type", a.loginType);
        return u;
    }

    /**
     * Real-name state and today's play time; tips_type asks the SDK to show a tips dialog
     * (RealNameTipsDialog's types), 0 for none.
     */
    private static JsonObject realName(Account a) {
        played(a, 0);
        boolean realName = !a.idNo.isEmpty();
        int age = realName ? age(a.idNo) : 0;
        Calendar now = Calendar.getInstance();
        boolean holiday = now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int limit;
        int tips;
        if (!realName) {
            limit = UNVERIFIED_SECONDS;
            tips = a.playedSeconds < limit ? 1111 : 1112;
        } else if (age < 18) {
            limit = holiday ? MINOR_HOLIDAY_SECONDS : MINOR_SECONDS;
            tips = hour >= 22 || hour < 8 ? 1108 : a.playedSeconds >= limit ? 1109 : holiday ? 1113 : 1110;
        } else {
            limit = -1;
            tips = 0;
        }
        JsonObject data = object("realname", realName);
        data.addProperty("age", String.valueOf(age));
        data.addProperty("time_left", limit < 0 ? null : String.valueOf(Math.max(0, limit - a.playedSeconds)));
        data.addProperty("tips_type", tips);
        return data;
    }

    private static void played(Account a, int seconds) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!day.equals(a.playedDay)) {
            a.playedDay = day;
            a.playedSeconds = 0;
        }
        a.playedSeconds += seconds;
    }

    /**
     * Age in whole years from the birth date in an id number, or -1 when the date is not valid.
     */
    private static int age(String idNo) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(idNo.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            if (birth.after(now)) {
                return -1;
            }
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Issues a new 6-digit code for the phone; firstNum carries its first digit as the hint.
     */
    private static JsonObject sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        String type = p.get("type");
        Account user = tokens.get(p.get("token"));
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式错误");
        }
        if ("forget_pwd".equals(type) && find(phone) == null) {
            return fail("该手机号未注册");
        }
        if (("bind".equals(type) || "change_bind".equals(type)) && phoneOwner(phone, user)) {
            return fail("该手机号已绑定其他账号");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        JsonObject answer = ok(new JsonObject());
        answer.addProperty("errortext", "验证码已发送");
        answer.addProperty("firstNum", code.substring(0, 1));
        return answer;
    }

    /**
     * True when code is the one issued for phone; the code is then used up.
     */
    private static boolean takeCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /**
     * True when another account than self has the phone bound.
     */
    private static boolean phoneOwner(String phone, Account self) {
        Account owner = find(phone);
        return owner != null && owner != self && phone.equals(owner.phone);
    }

    private static JsonObject giftCode(String giftId, Account a) {
        String[] gift = gift(giftId);
        if (gift == null) {
            return fail("礼包不存在");
        }
        if (a.giftCodes.containsKey(giftId)) {
            return fail("您已领取过该礼包");
        }
        if (sent(giftId) >= Integer.parseInt(gift[2])) {
            return fail("礼包已领完");
        }
        giftsSent.put(giftId, sent(giftId) + 1);
        String code = "G" + giftId + "-" + Integer.toHexString(random.nextInt()).toUpperCase() + sent(giftId);
        a.giftCodes.put(giftId, code);
        return ok(object("code", code));
    }

    private static JsonObject createOrder(Map<String, String> p, Account a) {
        double coins = coins(p);
        if (coins <= 0) {
            return fail("订单金额错误");
        }
        String couponId = p.get("pay_coupon_id");
        if (couponId != null && !"0".equals(couponId) && coupon(a, couponId, coins) == null) {
            return fail("优惠券不可用");
        }
        String channel = p.get("payChannelType") != null ? "ipaynow" : p.get("payment_code");
        if ("sandbox".equals(channel)) {
            return fail("沙盒支付仅对测试账号开放");
        }
        Order order = newOrder(p.get("item_name"));
        JsonObject data = object("order_id", order.id);
        data.addProperty("order_sn", order.sn);
        if ("ipaynow".equals(channel)) {
            JsonObject params = new JsonObject();
            params.addProperty("appId", "stub");
            params.addProperty("mhtOrderNo", order.sn);
            params.addProperty("mhtOrderName", order.item);
            params.addProperty("mhtOrderType", "01");
            params.addProperty("mhtCurrencyType", "156");
            params.addProperty("mhtOrderAmt", (int) Math.round(coins * 100));
            params.addProperty("mhtOrderDetail", order.item);
            params.addProperty("funcode", "WP001");
            params.addProperty("deviceType", "01");
            params.addProperty("version", "1.0.0");
            params.addProperty("mhtOrderStartTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            params.addProperty("notifyUrl", baseUrl + "notify");
            params.addProperty("mhtCharset", "UTF-8");
            params.addProperty("payChannelType", p.get("payChannelType"));
            params.addProperty("mhtSignature", md5(order.sn + "&" + params.get("mhtOrderAmt").getAsInt()));
            params.addProperty("mhtSignType", "MD5");
            data.add("channel_order_info", object("params", params));
        } else if ("official_weixin".equals(channel)) {
            data.add("channel_order_info", object("mweb_url", baseUrl + "wxpay?order_sn=" + order.sn));
        } else {
            data.addProperty("channel_order_info", "out_trade_no=" + order.sn + "&total_amount=" + money(coins)
                    + "&subject=" + order.item + "&sign=" + md5(order.sn + money(coins)));
        }
        return ok(data);
    }

    /**
     * Pays at once from the account's coins (order.pay, coupon applied) or promote coins.
     */
    private static JsonObject payFromBalance(String action, Map<String, String> p, Account a) {
        double coins = coins(p);
        if (coins <= 0) {
            return fail("订单金额错误");
        }
        boolean promote = "order.pay_by_promote_coins".equals(action);
        Coupon coupon = null;
        String couponId = p.get("pay_coupon_id");
        if (!promote && couponId != null && !"0".equals(couponId)) {
            coupon = coupon(a, couponId, coins);
            if (coupon == null) {
                return fail("优惠券不可用");
            }
        }
        double cost = coupon == null ? coins : Math.max(0, coins - coupon.deduct);
        if ((promote ? a.promoteCoins : a.coins) < cost) {
            return fail(promote ? "推广积分不足" : "余额不足");
        }
        if (promote) {
            a.promoteCoins -= cost;
        } else {
            a.coins -= cost;
        }
        if (coupon != null) {
            coupon.used = true;
        }
        a.growth += cost;
        JsonObject data = object("order_id", newOrder(p.get("item_name")).id);
        data.addProperty(promote ? "promote_coins" : "coins", money(promote ? a.promoteCoins : a.coins));
        return ok(data);
    }

    private static Order newOrder(String item) {
        Order order = new Order();
        order.id = String.valueOf(++nextId);
        order.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.id;
        order.item = item == null ? "" : item;
        orders.put(order.id, order);
        return order;
    }

    /**
     * The amount in the request's coins, or 0 when it is missing or not a number.
     */
    private static double coins(Map<String, String> p) {
        try {
            return Double.parseDouble(p.get("coins"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * One text notice (content_type "2") and two banners ("1") whose links are pages here.
     */
    private static JsonObject notices() {
        JsonArray groups = new JsonArray();
        groups.add(noticeGroup("2", notice("1", "欢迎来到游戏，祝您游戏愉快！", "")));
        groups.add(noticeGroup("1", notice("2", "开服活动", baseUrl + "banner/2"), notice("3", "首充双倍", baseUrl + "banner/3")));
        return object("notice_list", groups);
    }

    private static JsonObject notice(String id, String content, String links) {
        JsonObject notice = object("id", id);
        notice.addProperty("content", content);
        notice.addProperty("links", links);
        notice.addProperty("show_type", "1");
        notice.addProperty("show_time", "60");
        notice.addProperty("img", "");
        notice.addProperty("vertical_img", "");
        return notice;
    }

    private static JsonObject noticeGroup(String contentType, JsonObject... notices) {
        JsonArray list = new JsonArray();
        for (JsonObject notice : notices) {
            list.add(notice);
        }
        JsonObject group = object("content_type", contentType);
        group.add("list", list);
        return group;
    }

    private static Account find(String accountOrPhone) {
        if (accountOrPhone == null || accountOrPhone.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (accountOrPhone.equals(a.account) || accountOrPhone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The account made on this device (of this login type, or of any when null).
     */
    private static Account deviceAccount(String device, String loginType) {
        for (Account a : accounts.values()) {
            if (device.equals(a.device) && (loginType == null || loginType.equals(a.loginType))) {
                return a;
            }
        }
        return null;
    }

    private static List<Coupon> usableCoupons(Account a) {
        List<Coupon> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Coupon c : a.coupons) {
            if (!c.used && c.start <= now && now < c.end) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The usable coupon with this id whose threshold the amount reaches, or null.
     */
    private static Coupon coupon(Account a, String id, double amount) {
        for (Coupon c : usableCoupons(a)) {
            if (c.id.equals(id) && amount >= c.need) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject coupon(Coupon c) {
        JsonObject item = object("pay_coupon_id", c.id);
        item.addProperty("pay_coupon_name", c.name);
        item.addProperty("game_name", "");
        item.addProperty("deduct_amount", c.deduct);
        item.addProperty("need_amount", c.need);
        item.addProperty("start_time", String.valueOf(c.start));
        item.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.end * 1000)));
        item.addProperty("usable", true);
        return item;
    }

    private static int unreadNews(Account a) {
        int unread = 0;
        for (String[] n : NEWS) {
            if (!a.readNews.contains(n[0])) {
                unread++;
            }
        }
        return unread;
    }

    private static String[] gift(String id) {
        for (String[] g : GIFTS) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static int sent(String giftId) {
        return giftsSent.containsKey(giftId) ? giftsSent.get(giftId) : 0;
    }

    private static int vipLevel(Account a) {
        int level = 0;
        while (level + 1 < VIP_GROWTH.length && a.growth >= VIP_GROWTH[level + 1]) {
            level++;
        }
        return level;
    }

    private static long todayStart() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, (String) value);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = object("status", true);
        answer.addProperty("errorno", 0);
        answer.addProperty("errortext", "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String errortext) {
        JsonObject answer = object("status", false);
        answer.addProperty("errorno", 1);
        answer.addProperty("errortext", errortext);
        return answer;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toString("UTF-8");
    }
}
