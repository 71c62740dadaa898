/*
 * Stand-in for the app's backend and the chat server (not available here): the magicCallJava API
 * (utils.ApiInterface), the analytics upload, the web pages the app opens (FAQ, about us, privacy,
 * T&C, payment gateway, cashfree) and the llamabuddy chat API (com.example.llamabuddy.api.ApiService).
 * Runs on this machine with the JDK HTTP server; content comes from stubs/backend/data.json, where
 * "{server}" stands for this server's own address. Users, OTPs, balances, transactions and chats
 * are kept in memory. Start it with start(port) or main, and point the app at it with the system
 * property just4laughs.server (see utils.ApiClient.hostUrl).
 */
package com.apps.just4laughs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class Backend {

    private static final String API = "/magicCallJava/";
    private static final String CHAT = "/llamabuddy/";

    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Set<String> deletedUsers = new HashSet<>();
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, Integer> otpsToday = new HashMap<>();
    private final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    private final Map<String, JsonObject> chatUsers = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    private final Map<String, String> nextReplies = new HashMap<>();
    private String lastOtp;
    private long lastChatTime;
    private int counter;

    /** One app user: a device, then an e-mail and/or a number once activated. */
    private static class User {
        String id, deviceId = "", email = "", number = "", callingCode = "", pushToken = "";
        int balance;
        boolean active, purchased;

        String msisdn() {
            return number.isEmpty() ? "" : callingCode + number;
        }
    }

    private record Reply(int code, String type, byte[] body, String location) {
    }

    private Backend(int port) throws IOException {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in listening on " + backend.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Value for the system property just4laughs.server, e.g. "http://127.0.0.1:8099". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Request bodies received on a path, oldest first: API paths as the app names them
     * ("api/submitCallError", "feedback/contact"), chat paths with their base ("llamabuddy/chat"),
     * and "analytics" for the decoded analytics events.
     */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    /** The code of the last OTP sent (also printed to stdout, where the SMS would go). */
    public synchronized String lastOtp() {
        return lastOtp;
    }

    /** Sets a user's credit balance, e.g. to reach the low-credit path. */
    public synchronized void setBalance(String userId, int credits) {
        users.get(userId).balance = credits;
    }

    /** The next request on an API or chat path ("api/contactUs", "llamabuddy/chat/history") gets this JSON reply (200) in place of its own, e.g. a server's error. */
    public synchronized void replyNext(String path, String json) {
        nextReplies.put(path, json);
    }

    private Reply givenReply(String path) {
        return new Reply(200, "application/json", nextReplies.remove(path).getBytes(StandardCharsets.UTF_8), null);
    }

    private static String readData() throws IOException {
        Path file = Paths.get("stubs", "backend", "data.json");
        if (Files.exists(file)) {
            return Files.readString(file);
        }
        try (InputStream in = Backend.class.getResourceAsStream("/data.json")) {
            if (in == null) {
                throw new IOException("data.json not found (run from the project folder)");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String self = host == null ? url() : "http://" + host;
            synchronized (this) {
                reply = route(exchange, body, self);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, status("failed", e.toString()));
        }
        if (reply.location() != null) {
            exchange.getResponseHeaders().set("Location", reply.location());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        exchange.getResponseBody().write(reply.body());
        exchange.close();
    }

    private Reply route(HttpExchange exchange, String body, String self) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith(API)) {
            String name = path.substring(API.length());
            JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            record(name, request);
            if (nextReplies.containsKey(name)) {
                return givenReply(name);
            }
            String deviceId = exchange.getRequestHeaders().getFirst("Device_id");
            String language = exchange.getRequestHeaders().getFirst("Language");
            JsonObject answer = api(name, request, deviceId == null ? "" : deviceId, language == null ? "en" : language, self);
            return answer == null ? notFound() : json(200, answer);
        }
        if (path.startsWith(CHAT)) {
            String name = path.substring(CHAT.length());
            JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (!body.isBlank()) {
                record("llamabuddy/" + name, request);
            }
            if (nextReplies.containsKey("llamabuddy/" + name)) {
                return givenReply("llamabuddy/" + name);
            }
            return chat(method + " " + name, request, query, self);
        }
        if (path.equals("/analytics")) {
            return analytics(body);
        }
        if (path.startsWith("/img/")) {
            return new Reply(200, "image/png", png(path), null);
        }
        if (path.startsWith("/audio/")) {
            return new Reply(200, "audio/wav", wav(path.hashCode(), 400), null);
        }
        switch (path) {
            case "/host/balance":
                // The host sets a user's credits (./start `credits N`), as setBalance does in tests.
                setBalance(query.getOrDefault("user", ""), Integer.parseInt(query.getOrDefault("credits", "0")));
                return new Reply(204, "text/plain", new byte[0], null);
            case "/paymentGateway/commonPage.php":
                return payPage(transactions.get(query.getOrDefault("txn_id", "")), self);
            case "/paymentGateway/pay":
                JsonObject result = completeTransaction(query.getOrDefault("txn_id", ""), true, "");
                return new Reply(302, "text/html", new byte[0], self + "/paymentGateway/goToApp?status="
                        + result.get("txnStatus").getAsString());
            case "/paymentGateway/goToApp":
                return html("Payment " + query.getOrDefault("status", ""), "<p>You can return to the app now.</p>");
            case "/cashfree/fetchData.php":
                User user = byNumber(number(query.getOrDefault("msisdn", ""), ""));
                JsonObject pending = null;
                for (JsonObject txn : transactions.values()) {
                    if (user != null && txn.get("userId").getAsString().equals(user.id)
                            && txn.get("status").getAsString().equals("pending")) {
                        pending = txn;
                    }
                }
                return pending == null ? html("Cashfree", "<p>" + text("no_pending_payment", "en") + "</p>") : payPage(pending, self);
            default:
                JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(path);
                return page == null ? notFound() : html(page.get("title").getAsString(), page.get("body").getAsString());
        }
    }

    // ---------------------------------------------------------------- app API (magicCallJava)

    private JsonObject api(String name, JsonObject req, String deviceId, String language, String self) {
        switch (name) {
            case "api/getBaseURL": {
                JsonObject reply = status("success", null);
                reply.addProperty("baseURL", self + API);
                return reply;
            }
            case "api/appFlow": {
                User user = deviceUser(deviceId, str(req, "calling_code"));
                JsonObject reply = status("success", null);
                reply.addProperty("msisdn", user.number);
                reply.addProperty("baseUrl", self + API);
                reply.addProperty("newUser", !user.active);
                reply.addProperty("kafkaTopic", data.get("kafkaTopic").getAsString());
                reply.addProperty("analyticsUrl", self + "/analytics");
                reply.addProperty("otpVendor", "sms");
                reply.addProperty("userId", user.id);
                reply.add("otherOptions", data.get("otherOptions").deepCopy());
                reply.add("otpEnabledCountries", data.get("otpEnabledCountries").deepCopy());
                reply.add("appData", appData(user, language, self));
                return reply;
            }
            case "api/requestOTP":
                return requestOtp(req, deviceId, language, self);
            case "api/activate":
                return activate(req, deviceId, language, self);
            case "api/appData": {
                String userId = str(req, "userId");
                if (deletedUsers.contains(userId)) {
                    return status("remove", text("device_removed", language));
                }
                User user = users.containsKey(userId) ? users.get(userId) : deviceUser(deviceId, str(req, "calling_code"));
                String requested = str(req, "requested_language");
                JsonObject reply = status("success", null);
                reply.add("appData", appData(user, requested.isEmpty() ? language : requested, self));
                return reply;
            }
            case "api/getBalance": {
                if (deletedUsers.contains(str(req, "userId"))) {
                    return status("remove", text("device_removed", language));
                }
                User user = findUser(req, deviceId, str(req, "calling_code"));
                JsonObject reply = status("success", null);
                reply.addProperty("creditBalance", user.balance);
                reply.addProperty("showCreditScreen", user.balance <= 0);
                if (user.balance <= 0) {
                    reply.addProperty("alertMessage", text("low_balance", language));
                }
                reply.addProperty("internationalCallAlert", internationalAlert(str(req, "bParty"),
                        digits(str(req, "calling_code")).isEmpty() ? user.callingCode : digits(str(req, "calling_code")), language));
                return reply;
            }
            case "feedback/contact": {
                String email = str(req, "email").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || str(req, "query").isBlank()) {
                    return status("failed", text("contact_invalid", language));
                }
                JsonObject reply = status("success", null);
                reply.addProperty("message", text("contact_thanks", language).replace("{email}", email));
                return reply;
            }
            case "api/deleteAccount": {
                User user = findUser(req, deviceId, "");
                users.remove(user.id);
                deletedUsers.add(user.id);
                return status("success", null);
            }
            case "api/pushRegister": {
                if (str(req, "push_token").isEmpty()) {
                    return status("failed", "push_token is empty");
                }
                deviceUser(deviceId, str(req, "calling_code")).pushToken = str(req, "push_token");
                return status("success", null);
            }
            case "api/saveReferrerData":
                return str(req, "referrer_url").isEmpty() ? status("failed", "referrer_url is empty") : status("success", null);
            case "api/submitCallError":
            case "api/captureAppEvents":
                return status("success", null);
            case "transactional/getSubscriptionOffers":
                return offers(req, deviceId, language);
            case "transactional/requestTransactionId":
                return requestTransaction(req, deviceId, language);
            case "transactional/completePayment": {
                // A purchase Google has given no order id yet is not settled: the transaction stays pending.
                if (str(req, "clientPurchaseState").equals("0") && str(req, "googleOrderId").isEmpty()) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("txnStatus", "pending");
                    return reply;
                }
                return completeTransaction(str(req, "orderId"), str(req, "clientPurchaseState").equals("0"), str(req, "reason"));
            }
            default:
                return null;
        }
    }

    private JsonObject requestOtp(JsonObject req, String deviceId, String language, String self) {
        String ccCode = str(req, "cc_code");
        String number = number(str(req, "msisdn"), ccCode);
        boolean live = false;
        for (JsonElement code : data.getAsJsonArray("otpEnabledCountries")) {
            live |= !digits(ccCode).isEmpty() && digits(code.getAsString()).equals(digits(ccCode));
        }
        if (number.length() < 8 || !live) {
            JsonObject reply = status("failed", text("country_not_live", language));
            reply.addProperty("statusCode", 1);
            return reply;
        }
        User user = byNumber(number);
        // A number already verified on this device needs no new code: the user is signed in again.
        if (user != null && user.active && user.deviceId.equals(deviceId)) {
            JsonObject reply = status("success", null);
            reply.addProperty("userId", user.id);
            reply.addProperty("newUser", false);
            reply.addProperty("serverCountryCode", user.callingCode);
            reply.add("appData", appData(user, language, self));
            return reply;
        }
        // At most otpDailyLimit codes a number a day; past it the code already sent stays usable.
        int limit = data.get("otpDailyLimit").getAsInt();
        if (otpsToday.merge(number + "/" + java.time.LocalDate.now(), 1, Integer::sum) > limit) {
            JsonObject reply = status("failed", text("otp_limit", language).replace("{limit}", String.valueOf(limit)));
            reply.addProperty("statusCode", 3);
            return reply;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        long expiry = System.currentTimeMillis() + data.get("otpValidSeconds").getAsLong() * 1000;
        otps.put(number, new String[]{code, String.valueOf(expiry)});
        lastOtp = code;
        System.out.println("OTP for +" + number + ": " + code);
        System.out.flush();
        JsonObject reply = status("success", null);
        reply.addProperty("statusCode", 1001);
        reply.addProperty("otpVendor", str(req, "otpVendor").isEmpty() ? "sms" : str(req, "otpVendor"));
        reply.addProperty("serverCountryCode", ccCode);
        reply.addProperty("newUser", user == null || !user.active);
        reply.addProperty("normalizedNum", base64(number));
        return reply;
    }

    private JsonObject activate(JsonObject req, String deviceId, String language, String self) {
        String email = str(req, "email").trim();
        String callingCode = digits(str(req, "calling_code"));
        User user;
        if (str(req, "otpVendor").equalsIgnoreCase("email")) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return status("failed", text("email_invalid", language));
            }
            user = byEmail(email);
        } else {
            String number = number(str(req, "msisdn"), callingCode);
            String[] otp = otps.get(number);
            if (otp == null || System.currentTimeMillis() > Long.parseLong(otp[1])) {
                JsonObject reply = status("failed", text("stale_otp", language));
                reply.addProperty("statusCode", 5);
                return reply;
            }
            if (!otp[0].equals(str(req, "otp").trim())) {
                JsonObject reply = status("failed", text("wrong_otp", language));
                reply.addProperty("statusCode", 5);
                return reply;
            }
            otps.remove(number);
            user = byNumber(number);
            if (user == null && !email.isEmpty()) {
                user = byEmail(email);
                if (user != null && !user.number.isEmpty()) {
                    user = null;
                }
            }
            if (user == null) {
                user = deviceUser(deviceId, callingCode);
                if (user.active) {
                    user = newUser(deviceId, callingCode);
                }
            }
            user.callingCode = callingCode;
            user.number = number.substring(callingCode.length());
        }
        if (user == null) {
            user = deviceUser(deviceId, callingCode);
            if (user.active) {
                user = newUser(deviceId, callingCode);
            }
        }
        if (user.email.isEmpty()) {
            user.email = email;
        }
        user.deviceId = deviceId;
        boolean isNew = !user.active;
        user.active = true;
        JsonObject reply = status("success", null);
        reply.addProperty("userId", user.id);
        reply.addProperty("newUser", isNew);
        reply.addProperty("serverCountryCode", user.callingCode);
        reply.addProperty("normalizedNum", base64(user.msisdn()));
        reply.addProperty("otpVendor", str(req, "otpVendor"));
        reply.add("appData", appData(user, language, self));
        return reply;
    }

    private JsonObject offers(JsonObject req, String deviceId, String language) {
        if (deletedUsers.contains(str(req, "userId"))) {
            return status("remove", text("device_removed", language));
        }
        User user = findUser(req, deviceId, str(req, "calling_code"));
        JsonObject reply = status("success", null);
        // Packs are sold only where the service is live (the OTP countries).
        String code = digits(str(req, "calling_code")).isEmpty() ? user.callingCode : digits(str(req, "calling_code"));
        boolean live = code.isEmpty();
        for (JsonElement country : data.getAsJsonArray("otpEnabledCountries")) {
            live |= digits(country.getAsString()).equals(code);
        }
        if (!live) {
            reply.add("packs", new JsonArray());
            reply.addProperty("noPackReason", text("country_not_live", language));
            return reply;
        }
        reply.add("packs", data.getAsJsonObject("packs").get(str(req, "sub_status").equals("VIP") ? "vip" : "normal").deepCopy());
        reply.addProperty("creditBalance", user.balance + " Credits");
        reply.addProperty("distTransaction", false);
        reply.add("rechargeBalanceAlert", data.get("rechargeBalanceAlert").deepCopy());
        return reply;
    }

    private JsonObject requestTransaction(JsonObject req, String deviceId, String language) {
        JsonObject pack = null;
        for (String kind : new String[]{"normal", "vip"}) {
            for (JsonElement candidate : data.getAsJsonObject("packs").getAsJsonArray(kind)) {
                if (str(candidate.getAsJsonObject(), "pack_id").equals(str(req, "pack_id"))) {
                    pack = candidate.getAsJsonObject();
                }
            }
        }
        if (pack == null) {
            return status("failed", text("pack_unavailable", language));
        }
        User user = users.containsKey(str(req, "userid")) ? users.get(str(req, "userid")) : findUser(req, deviceId, str(req, "cc_code"));
        String paymentType = str(req, "payment_type").isEmpty() ? "googlepay" : str(req, "payment_type");
        JsonObject txn = new JsonObject();
        txn.addProperty("transactionId", "TXN" + System.currentTimeMillis() + (++counter));
        txn.addProperty("userId", user.id);
        txn.add("pack", pack.deepCopy());
        txn.addProperty("payment_type", paymentType);
        txn.addProperty("status", "pending");
        transactions.put(txn.get("transactionId").getAsString(), txn);
        JsonObject reply = status("success", null);
        reply.addProperty("transactionId", txn.get("transactionId").getAsString());
        reply.addProperty("payment_type", paymentType);
        return reply;
    }

    /** Credits the pack of a pending transaction when the payment went through. */
    private JsonObject completeTransaction(String transactionId, boolean paid, String reason) {
        JsonObject txn = transactions.get(transactionId);
        JsonObject reply = new JsonObject();
        if (txn == null || !txn.get("status").getAsString().equals("pending")) {
            reply.addProperty("txnStatus", "failed");
            reply.addProperty("reason", txn == null ? "Unknown transaction " + transactionId : "Transaction already closed");
            return reply;
        }
        User user = users.get(txn.get("userId").getAsString());
        if (!paid || user == null) {
            txn.addProperty("status", "failed");
            reply.addProperty("txnStatus", "failed");
            reply.addProperty("reason", reason.isEmpty() ? text("payment_failed", "en") : reason);
            return reply;
        }
        String credits = str(txn.getAsJsonObject("pack"), "credits");
        user.balance += Integer.parseInt(credits);
        user.purchased = true;
        txn.addProperty("status", "success");
        reply.addProperty("txnStatus", "success");
        reply.addProperty("message", text("payment_success", "en").replace("{credits}", credits));
        return reply;
    }

    private JsonObject appData(User user, String language, String self) {
        JsonObject appData = new JsonObject();
        appData.addProperty("isFreeminsUsed", user.balance <= 0 && !user.purchased);
        for (String key : new String[]{"calloVoices", "calloAmbiences", "calloVoiceEmoticons", "app_configurations",
                "rechargeBalanceAlert", "refer_app_messages"}) {
            appData.add(key, withServer(key, self));
        }
        String gift = data.get("giftCredits").getAsString();
        appData.addProperty("giftMinutes", gift);
        appData.addProperty("user_message", text("user_message", language).replace("{credits}", gift));
        return appData;
    }

    /** bParty comes as the app dials it, country code first ("+" or "00" before it is allowed). */
    private String internationalAlert(String bParty, String callingCode, String language) {
        String number = digits(bParty).replaceFirst("^00", "");
        if (number.isEmpty() || callingCode.isEmpty()) {
            return "";
        }
        return number.startsWith(callingCode) ? "" : text("international_call", language);
    }

    // ---------------------------------------------------------------- users

    private User newUser(String deviceId, String callingCode) {
        User user = new User();
        user.id = "U" + (100000 + ++counter);
        user.deviceId = deviceId;
        user.callingCode = digits(callingCode);
        user.balance = data.get("giftCredits").getAsInt();
        users.put(user.id, user);
        return user;
    }

    private User deviceUser(String deviceId, String callingCode) {
        User found = null;
        for (User user : users.values()) {
            if (user.deviceId.equals(deviceId)) {
                found = user;
            }
        }
        if (found == null) {
            found = newUser(deviceId, callingCode);
        }
        return found;
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (!email.isEmpty() && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User byNumber(String msisdn) {
        for (User user : users.values()) {
            if (!msisdn.isEmpty() && user.msisdn().equals(msisdn)) {
                return user;
            }
        }
        return null;
    }

    /** The user a request names by userId, e-mail or number, else the device's user. */
    private User findUser(JsonObject req, String deviceId, String callingCode) {
        User user = users.get(str(req, "userId").isEmpty() ? str(req, "uniqueId") : str(req, "userId"));
        if (user == null) {
            user = byEmail(str(req, "email").trim());
        }
        if (user == null) {
            user = byNumber(number(str(req, "msisdn"), callingCode));
        }
        return user != null ? user : deviceUser(deviceId, callingCode);
    }

    /** Numbers go to the app Base64-encoded, as it sends them (it decodes normalizedNum). */
    private static String base64(String number) {
        return Base64.getEncoder().encodeToString(number.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes a Base64 msisdn and puts the calling code in front unless it is there already. */
    private static String number(String base64, String callingCode) {
        String plain;
        try {
            plain = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            plain = base64;
        }
        String number = digits(plain).replaceFirst("^0+", "");
        String code = digits(callingCode);
        if (number.isEmpty() || (number.startsWith(code) && number.length() > 10)) {
            return number;
        }
        return code + number;
    }

    // ---------------------------------------------------------------- analytics

    /** Takes the Base64 event JSON, either as the whole body or in a string field of a JSON body. */
    private Reply analytics(String body) {
        List<String> candidates = new ArrayList<>();
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    candidates.add(entry.getValue().getAsString());
                }
            }
        } else {
            candidates.add(trimmed);
        }
        for (String candidate : candidates) {
            try {
                String decoded = new String(Base64.getMimeDecoder().decode(candidate), StandardCharsets.UTF_8);
                JsonObject event = JsonParser.parseString(decoded).getAsJsonObject();
                record("analytics", event);
                return json(200, status("success", null));
            } catch (RuntimeException e) {
                // not this field
            }
        }
        return json(400, status("failed", "no Base64 JSON event in the body"));
    }

    // ---------------------------------------------------------------- chat API (llamabuddy)

    private Reply chat(String call, JsonObject req, Map<String, String> query, String self) {
        String botId = query.getOrDefault("bot_id", "");
        String userId = query.getOrDefault("user_id", "");
        switch (call) {
            case "POST auth/register": {
                String name = first(req, "name", "nickName");
                if (name.isBlank()) {
                    return json(400, chatStatus(400, "Name is required"));
                }
                if (chatUser(req) != null) {
                    return json(409, chatStatus(409, "User already registered"));
                }
                JsonObject user = new JsonObject();
                user.addProperty("user_id", "CU" + (100000 + ++counter));
                user.addProperty("name", name.trim());
                user.addProperty("thread_id", "TH" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
                user.addProperty("phone_number", first(req, "phone_number", "number"));
                user.addProperty("device_id", first(req, "device_id", "deviceId"));
                chatUsers.put(user.get("user_id").getAsString(), user);
                JsonObject reply = chatStatus(201, "Registered successfully");
                reply.add("user_id", user.get("user_id"));
                reply.add("thread_id", user.get("thread_id"));
                return json(201, reply);
            }
            case "POST auth/login": {
                JsonObject user = chatUser(req);
                if (user == null) {
                    return json(404, chatStatus(404, "User not registered"));
                }
                JsonObject reply = new JsonObject();
                reply.add("user_id", user.get("user_id"));
                reply.add("name", user.get("name"));
                reply.addProperty("message", "Login successful");
                reply.add("thread_id", user.get("thread_id"));
                return json(200, reply);
            }
            case "POST auth/logout":
                return chatUsers.containsKey(first(req, "userId", "user_id"))
                        ? json(200, chatStatus(200, "Logged out")) : json(404, chatStatus(404, "User not registered"));
            case "GET bots": {
                JsonObject reply = new JsonObject();
                reply.add("bots", withServer("bots", self));
                return json(200, reply);
            }
            case "POST chat":
                return chatReply(req);
            case "GET chat/history": {
                long before = Long.parseLong(query.getOrDefault("timestamp", "0"));
                int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
                List<JsonObject> messages = chats.getOrDefault(userId + "/" + botId, List.of());
                JsonArray page = new JsonArray();
                for (int i = messages.size() - 1; i >= 0 && page.size() < limit; i--) {
                    if (before <= 0 || messages.get(i).get("timestamp").getAsLong() < before) {
                        page.add(messages.get(i).deepCopy());
                    }
                }
                return json(200, page);
            }
            case "GET chat/messages_count": {
                int count = 0;
                for (JsonObject message : chats.getOrDefault(userId + "/" + botId, List.of())) {
                    count += message.get("isUserMessage").getAsBoolean() ? 1 : 0;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("count", String.valueOf(count));
                return json(200, reply);
            }
            case "DELETE chat": {
                List<JsonObject> removed = chats.remove(userId + "/" + botId);
                JsonObject reply = chatStatus(200, "Chat cleared");
                reply.addProperty("deleted", removed == null ? 0 : removed.size());
                return json(200, reply);
            }
            case "POST completions": {
                JsonObject choice = new JsonObject();
                choice.addProperty("text", answer(str(req, "model"), str(req, "prompt")));
                JsonArray choices = new JsonArray();
                choices.add(choice);
                JsonObject reply = new JsonObject();
                reply.add("choices", choices);
                return json(200, reply);
            }
            case "GET ping":
                return new Reply(200, "application/json", "\"pong\"".getBytes(StandardCharsets.UTF_8), null);
            default:
                return notFound();
        }
    }

    private Reply chatReply(JsonObject req) {
        String userId = str(req, "user_id");
        JsonObject bot = null;
        for (JsonElement candidate : data.getAsJsonArray("bots")) {
            if (str(candidate.getAsJsonObject(), "id").equals(str(req, "bot_id"))) {
                bot = candidate.getAsJsonObject();
            }
        }
        if (!chatUsers.containsKey(userId)) {
            return json(401, chatStatus(401, "User not registered"));
        }
        if (bot == null) {
            return json(404, chatStatus(404, "Unknown bot"));
        }
        String message = str(req, "message");
        boolean audio = str(req, "query_type").equals("audio");
        List<JsonObject> messages = chats.computeIfAbsent(userId + "/" + str(bot, "id"), key -> new ArrayList<>());
        messages.add(history(req, true, audio ? "Voice message" : message, audio ? message : null));
        String text = answer(str(bot, "name"), audio ? "a voice message" : message);
        String audioReply = audio ? Base64.getEncoder().encodeToString(wav(message.hashCode(), 200 + Math.min(800, message.length()))) : null;
        JsonObject botMessage = history(req, false, audio ? "Voice reply from " + str(bot, "name") : text, audioReply);
        messages.add(botMessage);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", userId);
        reply.add("timestamp", botMessage.get("timestamp"));
        reply.addProperty("bot_id", str(bot, "id"));
        reply.addProperty("resp_type", audio ? "audio" : "text");
        reply.addProperty("resp_msg", audio ? audioReply : text);
        reply.addProperty("resp_url", "");
        return json(200, reply);
    }

    /** A reply worked out from the message: what was asked or said, and its longest word. */
    private static String answer(String botName, String message) {
        String text = message.trim();
        if (text.isEmpty()) {
            return botName + " here. I did not catch that, say it again?";
        }
        String longest = "";
        String[] words = text.split("\\s+");
        for (String word : words) {
            String clean = word.replaceAll("[^\\p{L}\\p{N}]", "");
            longest = clean.length() > longest.length() ? clean : longest;
        }
        String opening = text.endsWith("?") ? "Good question! You asked: \"" : "You said: \"";
        return botName + " here. " + opening + text + "\" (" + words.length + (words.length == 1 ? " word" : " words")
                + "). " + (longest.isEmpty() ? "" : "\"" + longest + "\" backwards is \""
                + new StringBuilder(longest).reverse() + "\".");
    }

    private JsonObject history(JsonObject req, boolean fromUser, String message, String audioMessage) {
        lastChatTime = Math.max(System.currentTimeMillis(), lastChatTime + 1);
        JsonObject entry = new JsonObject();
        entry.addProperty("botId", str(req, "bot_id"));
        entry.addProperty("isUserMessage", fromUser);
        entry.addProperty("message", message);
        entry.addProperty("queryType", str(req, "query_type").isEmpty() ? "text" : str(req, "query_type"));
        entry.addProperty("sessionId", str(req, "session_id"));
        entry.addProperty("timestamp", lastChatTime);
        entry.addProperty("userId", str(req, "user_id"));
        entry.addProperty("audioMessage", audioMessage);
        return entry;
    }

    private JsonObject chatUser(JsonObject req) {
        String deviceId = first(req, "device_id", "deviceId");
        String phone = first(req, "phone_number", "number");
        for (JsonObject user : chatUsers.values()) {
            if ((!deviceId.isEmpty() && str(user, "device_id").equals(deviceId)) || (!phone.isEmpty() && str(user, "phone_number").equals(phone))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject chatStatus(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    // ---------------------------------------------------------------- pages and media

    private Reply payPage(JsonObject txn, String self) {
        if (txn == null) {
            return html("Payment", "<p>Unknown transaction.</p>");
        }
        JsonObject pack = txn.getAsJsonObject("pack");
        String id = txn.get("transactionId").getAsString();
        return html("Payment", "<p>" + str(pack, "name") + ": " + str(pack, "credits") + " credits for "
                + str(pack, "default_price_android") + "</p><p>Transaction " + id + " (" + txn.get("status").getAsString()
                + ")</p><p><a id=\"pay\" href=\"" + self + "/paymentGateway/pay?txn_id=" + id + "\">Pay</a> "
                + "<a id=\"cancel\" href=\"" + self + "/paymentGateway/goToApp?status=cancelled\">Cancel</a></p>");
    }

    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A short 8 kHz 8-bit mono WAV tone whose pitch follows the seed. */
    private static byte[] wav(int seed, int millis) {
        int rate = 8000;
        int samples = rate * millis / 1000;
        double hz = 220 + Math.floorMod(seed, 660);
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            buffer.put((byte) (128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / rate))));
        }
        return buffer.array();
    }

    // ---------------------------------------------------------------- helpers

    private void record(String path, JsonObject body) {
        received.computeIfAbsent(path, key -> new ArrayList<>()).add(body);
    }

    /** A copy of a data.json entry with "{server}" replaced by this server's address. */
    private JsonElement withServer(String key, String self) {
        return JsonParser.parseString(data.get(key).toString().replace("{server}", self));
    }

    private String text(String key, String language) {
        JsonObject texts = data.getAsJsonObject("messages").getAsJsonObject(key);
        return (texts.has(language) ? texts.get(language) : texts.get("en")).getAsString();
    }

    private static JsonObject status(String status, String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (reason != null) {
            reply.addProperty("reason", reason);
        }
        return reply;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String first(JsonObject object, String key, String otherKey) {
        return str(object, key).isEmpty() ? str(object, otherKey) : str(object, key);
    }

    private static String digits(String value) {
        return value.replaceAll("\\D", "");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("[&?]")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply notFound() {
        return json(404, status("failed", "not found"));
    }
}
