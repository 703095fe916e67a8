/*
 * Replacement for the app's own HTTP backend (the servers behind the hosts and ports of
 * app.constants.Config), which cannot be had here. It keeps its state in memory and computes every
 * reply from the request and that state. The SMS gateway that would deliver OTPs is a sign-in
 * service and is not rebuilt: each OTP or SMS is written to an outbox file instead. XMPP accounts
 * are made on the local prosody (stubs/xmpp) with prosodyctl. Google's translation service, which
 * cannot be had either, gets a plain stand-in (/translate): a word-by-word word list.
 *
 * Run it by itself with: java ... backend.BackendServer (it serves until killed), or start it
 * in-process with BackendServer.start() and stop it with stop().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import info.garrotra.otr.app.im.app.constants.Config;

public class BackendServer {

    /** The XMPP domain the app's HobbsHelper logs in to. */
    public static final String XMPP_DOMAIN = "messenger.example";

    /** Where OTPs and SMS go instead of a gateway, one line each: "OTP phone code" or "SMS phone text". */
    public static final File OUTBOX = new File(System.getProperty("chatchit.outbox", "/tmp/chatchit-outbox.txt"));

    /** The data folder (stubs/server/data): jobs, courses, lessons and the like. */
    private static final File DATA = new File(System.getProperty("chatchit.data", "stubs/server/data"));

    private static final File KEYSTORE = new File(System.getProperty("chatchit.keystore",
            "/tmp/chatchit-xmpp/keystore.p12"));

    private static final String PROSODY_CONFIG = System.getProperty("chatchit.prosody.config",
            "/tmp/chatchit-xmpp/prosody.cfg.lua");

    interface Route {
        /** The reply body for a request body. */
        String handle(JsonObject request) throws Exception;
    }

    public static class User {
        String jid;
        String name;
        String phone;
        public JsonObject registerData;
        public JsonObject profile;
        /** Free SMS the user may still send. */
        public int smsCredits = FREE_SMS_CREDITS;
    }

    /** The free SMS each new user gets. */
    static final int FREE_SMS_CREDITS = 10;

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private final SecureRandom random = new SecureRandom();
    /** Runs the requests of every port, so that one that waits (prosodyctl, the admin's XMPP replies) holds no other. */
    private final java.util.concurrent.ExecutorService workers = java.util.concurrent.Executors.newCachedThreadPool();

    public final Map<String, User> usersByPhone = new ConcurrentHashMap<String, User>();
    private final Map<String, String> registrationOtps = new ConcurrentHashMap<String, String>();
    private final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    private final Map<String, String> passwordOtps = new ConcurrentHashMap<String, String>();
    private final Set<String> passwordResetPhones = ConcurrentHashMap.newKeySet();
    /** The members (jabber ids without domain) of each group, by group id. */
    public final Map<String, Set<String>> groupMembers = new ConcurrentHashMap<String, Set<String>>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The content server's file id of each recorded answer, by the temporary id the app gave it. */
    private final Map<String, String> permanentFileIds = new ConcurrentHashMap<String, String>();
    public final List<JsonObject> trackerHits = new CopyOnWriteArrayList<JsonObject>();
    /** The messages users reported, as they sent them. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<JsonObject>();

    private BackendServer() {
        routes.put("/IsJabberUser", this::isJabberUser);
        routes.put("/ProvideOTP", request -> provideOtp(request, false));
        routes.put("/ValidateOTP", request -> validateOtp(request, false));
        routes.put("/CreateJabberAcoount", this::createJabberAccount);
        routes.put("/updateRegisterData", this::updateRegisterData);
        routes.put("/ProvideOTPForFP", request -> provideOtp(request, true));
        routes.put("/ValidateFPOTP", request -> validateOtp(request, true));
        routes.put("/GetJabberId", this::getJabberId);
        routes.put("/ChangePwd", this::changePassword);
        routes.put("/submitHit", this::submitHit);
        routes.put("/SearchJobs", this::searchJobs);
        routes.put("/SubmitUserData", this::submitUserData);
        routes.put("/smsUserRemainCredits", this::smsCredits);
        routes.put("/sms", this::sendSms);
        routes.put("/GetCoursesList", request -> sync(request, "clientIds", "courses.json", "courseId", "lastUpdatedTime"));
        routes.put("/GetLessonsList", request -> sync(request, "clientIds", "lessons.json", "id", "lastUpdatedTime"));
        routes.put("/AddContactsToGroup", request -> editGroup(request, true));
        routes.put("/RemoveContactsFromGroup", request -> editGroup(request, false));
        routes.put("/GetGroup", this::getGroup);
        routes.put("/SyncAvailableGroups", this::syncAvailableGroups);
        routes.put("/SynchronizePhoneBookContacts", this::synchronizePhoneBook);
        routes.put("/RemoveJabberContacts", this::removePhoneBookContacts);
        routes.put("/tester/getSectionsContentByLesson.php", this::lessonContent);
        routes.put("/ReportUser", this::reportMessage);
        routes.put("/translate", this::translate);
        routes.put("/updatePerFileId", this::updatePermanentFileId);
        routes.put("/avlAssessFrUsr", request -> sync(request, "clientIds", "assessments.json", "assessId",
                "updatedTime"));
        routes.put("/SyncPublicGroups", request -> sync(request, "clientGroups", "channels.json", "group_id",
                "lastUpdateTimeStampMillis"));
    }

    /**
     * Starts the server, unless this JVM already runs one (started from another class loader, such
     * as another Robolectric sandbox): then null. A port held by another program fails, naming it.
     */
    public static BackendServer startInThisJvm() throws IOException {
        if (Boolean.getBoolean("chatchit.backend.running")) {
            return null;
        }
        BackendServer backend = start();
        System.setProperty("chatchit.backend.running", "true");
        return backend;
    }

    /**
     * Starts the server on 127.0.0.1: https on every port that Config names and on 443 (the pages and the
     * dictionary host), with the certificate that stubs/xmpp/start makes; http on 80 (the lesson media and
     * the dictionary host).
     */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        Set<Integer> ports = new LinkedHashSet<Integer>();
        for (int port : new int[] { Config.CONTACTS_AND_GROUPS_PORT, Config.OFFLINE_LESSON_PORT,
                Config.GARROTRA_SMS_PORT, Config.JOB_SEARCH_PORT, Config.CONTENT_SERVER_PORT, Config.ARTICLES_PORT,
                Config.AUTO_MESSAGING_PORT, Config.CALLING_RESPONSE_PORT, Config.TRANSLATE_PORT, 443, 80 }) {
            ports.add(port);
        }
        try {
            com.sun.net.httpserver.HttpsConfigurator tls = tls();
            for (int port : ports) {
                HttpServer server;
                if (port == 80) {
                    server = bound(HttpServer.create(), port);
                } else {
                    com.sun.net.httpserver.HttpsServer https = bound(com.sun.net.httpserver.HttpsServer.create(), port);
                    https.setHttpsConfigurator(tls);
                    server = https;
                }
                server.createContext("/", backend::serve);
                server.setExecutor(backend.workers);
                server.start();
                backend.servers.add(server);
            }
        } catch (IOException e) {
            backend.stop();
            throw e;
        }
        return backend;
    }

    /** The server bound to 127.0.0.1:port; a BindException naming the port when another program holds it. */
    private static <T extends HttpServer> T bound(T server, int port) throws IOException {
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (java.net.BindException e) {
            throw new java.net.BindException("port " + port + " of the backend replacement is held by another program");
        }
        return server;
    }

    /** TLS with the key and certificate of stubs/xmpp/start (KEYSTORE). */
    private static com.sun.net.httpserver.HttpsConfigurator tls() throws IOException {
        try {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(KEYSTORE)) {
                keys.load(in, "changeit".toCharArray());
            }
            javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, "changeit".toCharArray());
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return new com.sun.net.httpserver.HttpsConfigurator(tls);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The keyboard's dictionary host (https://dictionaries.example, and http on 80):
     * /keyboard_files/Keyboard{lang}Base{size}.tar.gz is the language's folder of data/keyboard packed on
     * request (every size gets the same pack).
     */
    private void serveLanguagePack(HttpExchange exchange) throws IOException {
        java.util.regex.Matcher name = java.util.regex.Pattern
                .compile("/keyboard_files/Keyboard([a-z]+)Base[A-Za-z]+\\.tar\\.gz")
                .matcher(exchange.getRequestURI().getPath());
        File[] files = name.matches() ? new File(new File(DATA, "keyboard"), name.group(1)).listFiles() : null;
        if (files == null) {
            respond(exchange, 404, new byte[0]);
            return;
        }
        java.io.ByteArrayOutputStream pack = new java.io.ByteArrayOutputStream();
        try (org.apache.commons.compress.archivers.tar.TarArchiveOutputStream tar =
                new org.apache.commons.compress.archivers.tar.TarArchiveOutputStream(
                        new java.util.zip.GZIPOutputStream(pack))) {
            for (File file : files) {
                org.apache.commons.compress.archivers.tar.TarArchiveEntry entry =
                        new org.apache.commons.compress.archivers.tar.TarArchiveEntry(file, file.getName());
                tar.putArchiveEntry(entry);
                Files.copy(file.toPath(), tar);
                tar.closeArchiveEntry();
            }
        }
        respond(exchange, 200, pack.toByteArray());
    }

    /** Sends the status and the body (an empty body as none). */
    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend replacement listening on 127.0.0.1, outbox " + OUTBOX);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/filesupload/") || path.equals("/imgFileData")) {
            serveFile(exchange);
            return;
        }
        if (path.startsWith("/keyboard_files/")) {
            serveLanguagePack(exchange);
            return;
        }
        if (path.startsWith("/jobs/")) {
            serveJobPage(exchange);
            return;
        }
        if (path.startsWith("/lesson_media/")) {
            File media = new File(DATA, path);
            respond(exchange, media.isFile() ? 200 : 404,
                    media.isFile() ? Files.readAllBytes(media.toPath()) : new byte[0]);
            return;
        }
        Route route = routes.get(path);
        int status = 200;
        String reply;
        if (route == null) {
            status = 404;
            reply = "FAIL";
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] parameter = pair.split("=", 2);
                    request.addProperty(parameter[0], parameter.length > 1
                            ? java.net.URLDecoder.decode(parameter[1], "UTF-8") : "");
                }
                reply = route.handle(request);
            } catch (Exception e) {
                status = 500;
                reply = "FAIL";
            }
        }
        respond(exchange, status, reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The content server: an upload (multipart part "file") answers its file id; /imgFileData?file_id= serves it. */
    private void serveFile(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        if (exchange.getRequestURI().getPath().equals("/imgFileData")) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            reply = files.get(query.replaceFirst("^file_id=", ""));
            if (reply == null) {
                status = 404;
                reply = new byte[0];
            }
        } else {
            byte[] file;
            try (InputStream in = exchange.getRequestBody()) {
                file = multipartPart(exchange.getRequestHeaders().getFirst("Content-Type"), in.readAllBytes(), "file");
            }
            if (file == null) {
                status = 400;
                reply = "FAIL".getBytes(StandardCharsets.UTF_8);
            } else {
                String id = "f" + files.size() + "-" + Integer.toHexString(random.nextInt());
                files.put(id, file);
                reply = id.getBytes(StandardCharsets.UTF_8);
            }
        }
        respond(exchange, status, reply);
    }

    /** The content of the named part of a multipart/form-data body, or null. */
    static byte[] multipartPart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static String string(JsonObject object, String member) {
        return object.has(member) && !object.get(member).isJsonNull() ? object.get(member).getAsString() : null;
    }

    private static String status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resStatus", status);
        return reply.toString();
    }

    private synchronized void send(String kind, String phone, String text) throws IOException {
        try (Writer out = new FileWriter(OUTBOX, true)) {
            out.write(kind + " " + phone + " " + text + "\n");
        }
    }

    /** Makes the XMPP account, or sets its password when it exists. */
    private static void setXmppPassword(String localPart, String password) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("prosodyctl", "--config", PROSODY_CONFIG, "register", localPart,
                XMPP_DOMAIN, password).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("prosodyctl register failed for " + localPart);
        }
    }

    /** The user of a jabber id, given as a bare JID or as its local part. */
    private User userByJid(String jid) {
        if (jid != null && !jid.contains("@")) {
            jid = jid + "@" + XMPP_DOMAIN;
        }
        for (User user : usersByPhone.values()) {
            if (user.jid.equals(jid)) {
                return user;
            }
        }
        return null;
    }

    private String isJabberUser(JsonObject request) {
        User user = usersByPhone.get(string(request, "phone_contact"));
        if (user == null) {
            return "FAIL";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("user_jabber_id", user.jid);
        reply.addProperty("name", user.name);
        reply.addProperty("phone_contact", user.phone);
        return reply.toString();
    }

    /** Sends a six-digit OTP: for sign-up to a new number, for a password reset to a registered one. */
    private String provideOtp(JsonObject request, boolean forPasswordReset) throws IOException {
        String phone = string(request, "phoneNumber");
        if (phone == null || usersByPhone.containsKey(phone) != forPasswordReset) {
            return "FAIL";
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        (forPasswordReset ? passwordOtps : registrationOtps).put(phone, otp);
        send("OTP", phone, otp);
        return "SUCCESS";
    }

    private String validateOtp(JsonObject request, boolean forPasswordReset) {
        String phone = string(request, "phoneNumber");
        Map<String, String> otps = forPasswordReset ? passwordOtps : registrationOtps;
        if (phone == null || !otps.containsKey(phone) || !otps.get(phone).equals(string(request, "otp"))) {
            return status("FAIL");
        }
        otps.remove(phone);
        (forPasswordReset ? passwordResetPhones : verifiedPhones).add(phone);
        return status("SUCCESS");
    }

    private String createJabberAccount(JsonObject request) throws Exception {
        String phone = string(request, "phone_contact");
        String password = string(request, "password");
        if (phone == null || password == null || !verifiedPhones.contains(phone) || usersByPhone.containsKey(phone)) {
            return "FAIL";
        }
        User user = new User();
        user.jid = phone + "@" + XMPP_DOMAIN;
        user.phone = phone;
        user.name = string(request, "name");
        setXmppPassword(phone, password);
        usersByPhone.put(phone, user);
        verifiedPhones.remove(phone);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_jabber_id", user.jid);
        reply.addProperty("resStatus", "SUCCESS");
        return reply.toString();
    }

    private String updateRegisterData(JsonObject request) {
        User user = userByJid(string(request, "user_jabber_id"));
        if (user == null) {
            return "FAIL";
        }
        user.registerData = request;
        return "SUCCESS";
    }

    private String submitUserData(JsonObject request) {
        User user = userByJid(string(request, "userjabberid"));
        if (user == null) {
            return "FAIL";
        }
        user.profile = request;
        return "SUCCESS";
    }

    private String smsCredits(JsonObject request) {
        User user = usersByPhone.get(string(request, "senderId"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", user == null ? "FAIL" : "SUCCESS");
        reply.addProperty("remainCount", user == null ? 0 : user.smsCredits);
        reply.addProperty("totalAvailable", FREE_SMS_CREDITS);
        reply.addProperty("senderId", string(request, "senderId"));
        return reply.toString();
    }

    /** Sends each SMS of the request (to the outbox) while the sender has credits; status 205 when all went. */
    private synchronized String sendSms(JsonObject request) throws IOException {
        User user = usersByPhone.get(string(request, "senderUserId"));
        JsonObject messages = request.getAsJsonObject("numberMsgs");
        JsonObject reply = new JsonObject();
        if (user == null || messages == null || messages.size() > user.smsCredits) {
            reply.addProperty("status", user == null ? "FAIL" : "CREDIT_LIMIT_EXCEEDED");
            return reply.toString();
        }
        for (Map.Entry<String, JsonElement> message : messages.entrySet()) {
            send("SMS", message.getKey(), message.getValue().getAsString().replace('\n', ' '));
            user.smsCredits--;
        }
        reply.addProperty("status", "205");
        return reply.toString();
    }

    private String getJabberId(JsonObject request) {
        User user = usersByPhone.get(string(request, "phone_contact"));
        if (user == null) {
            return "FAIL";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("user_jabber_id", user.jid);
        return reply.toString();
    }

    /** Changes the password of a user whose password-reset OTP was validated, on the XMPP server too. */
    private String changePassword(JsonObject request) throws Exception {
        User user = userByJid(string(request, "user_id"));
        String password = string(request, "password");
        if (user == null || password == null || !passwordResetPhones.remove(user.phone)) {
            return "FAIL";
        }
        setXmppPassword(user.phone, password);
        return "SUCCESS";
    }

    /** Records a recorded answer's permanent file id, which must be a file the content server keeps. */
    private String updatePermanentFileId(JsonObject request) {
        String temporary = string(request, "temp_file_id");
        String permanent = string(request, "permanent_file_id");
        if (temporary == null || permanent == null || !files.containsKey(permanent)) {
            return "FAIL";
        }
        permanentFileIds.put(temporary, permanent);
        return "SUCCESS";
    }

    /** A job's page (/jobs/{jobkey}, the url of its data): its title, company, place and description. */
    private void serveJobPage(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/jobs/".length());
        for (JsonElement element : data("jobs.json")) {
            JsonObject job = element.getAsJsonObject();
            if (key.equals(string(job, "jobkey"))) {
                respond(exchange, 200, ("<html><body><h1>" + string(job, "jobtitle") + "</h1><p>"
                        + string(job, "company") + ", " + string(job, "formatedLoc") + "</p><p>" + string(job, "snippet")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        respond(exchange, 404, new byte[0]);
    }

    /**
     * The stand-in for Google's translation service: translates the text "q" to English word by word
     * with the Hindi/Hinglish word list data/translations.json; unknown words stay as they are.
     */
    private String translate(JsonObject request) throws IOException {
        JsonObject words = dataFile("translations.json").getAsJsonObject();
        StringBuilder english = new StringBuilder();
        for (String word : string(request, "q").trim().split("\\s+")) {
            JsonElement known = words.get(word.toLowerCase());
            english.append(english.length() == 0 ? "" : " ").append(known == null ? word : known.getAsString());
        }
        return english.toString();
    }

    private static JsonArray data(String name) throws IOException {
        return dataFile(name).getAsJsonArray();
    }

    private static JsonElement dataFile(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()),
                StandardCharsets.UTF_8));
    }

    private static boolean contains(JsonObject object, String member, String text) {
        return object.has(member) && object.get(member).getAsString().toLowerCase().contains(text.toLowerCase());
    }

    /**
     * A sync against a data file: the client sends its items' versions (id to last update) under
     * clientMember; the reply adds the items it lacks or has in an older version, and deletes the
     * ids the data no longer has.
     */
    private String sync(JsonObject request, String clientMember, String file, String idMember, String versionMember)
            throws IOException {
        JsonObject client = request.has(clientMember) && request.get(clientMember).isJsonObject()
                ? request.getAsJsonObject(clientMember) : new JsonObject();
        JsonArray added = new JsonArray();
        Set<String> ids = new java.util.HashSet<String>();
        for (JsonElement element : data(file)) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get(idMember).getAsString();
            ids.add(id);
            if (!client.has(id) || client.get(id).isJsonNull()
                    || !client.get(id).getAsString().equals(item.get(versionMember).getAsString())) {
                added.add(item);
            }
        }
        JsonArray deleted = new JsonArray();
        for (String id : client.keySet()) {
            if (!ids.contains(id)) {
                deleted.add(id);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("toBeAdded", added);
        reply.add("toBeDeleted", deleted);
        return reply.toString();
    }

    private static String localId(String jid) {
        return jid == null ? null : jid.replaceFirst("@.*", "");
    }

    /**
     * Adds (or removes) the participants to (from) the group; a removal answers status 205 when done, 204 when
     * none of them was a member.
     */
    private String editGroup(JsonObject request, boolean add) {
        String groupId = localId(string(request, "group_id"));
        JsonArray participants = request.getAsJsonArray("participants");
        if (groupId == null || participants == null) {
            return "FAIL";
        }
        if (add && !ensureGroupNode(groupId)) {
            return "FAIL";
        }
        Set<String> members = groupMembers.computeIfAbsent(groupId, id -> ConcurrentHashMap.newKeySet());
        boolean removed = false;
        for (JsonElement participant : participants) {
            String member = localId(string(participant.getAsJsonObject(), "contact_id"));
            if (add) {
                members.add(member);
            } else if (members.remove(member)) {
                removed = true;
                unsubscribe(groupId, member + "@" + XMPP_DOMAIN);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("group_id", groupId);
        reply.addProperty("status", add ? "SUCCESS" : removed ? "205" : "204");
        return reply.toString();
    }

    private org.jivesoftware.smack.tcp.XMPPTCPConnection admin;

    /** The PubSub service, signed in as the XMPP server's admin "backend", an account it makes for itself. */
    private synchronized org.jivesoftware.smackx.pubsub.PubSubManager adminPubSub() throws Exception {
        if (admin == null || !admin.isAuthenticated()) {
            String password = Long.toHexString(random.nextLong());
            setXmppPassword("backend", password);
            admin = new org.jivesoftware.smack.tcp.XMPPTCPConnection(
                    org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.builder()
                            .setUsernameAndPassword("backend", password).setServiceName(XMPP_DOMAIN)
                            .setHost(Config.EJABBER_IP).setPort(Config.EJABBER_PORT)
                            .setHostnameVerifier(new org.apache.http.conn.ssl.BrowserCompatHostnameVerifier())
                            .build());
            admin.connect();
            admin.login();
        }
        return new org.jivesoftware.smackx.pubsub.PubSubManager(admin, "pubsub." + XMPP_DOMAIN);
    }

    /** Makes the group's PubSub node (open to its members' subscriptions and messages) when it has none. */
    private synchronized boolean ensureGroupNode(String groupId) {
        try {
            org.jivesoftware.smackx.pubsub.PubSubManager pubSub = adminPubSub();
            try {
                pubSub.getNode(groupId);
            } catch (org.jivesoftware.smack.XMPPException.XMPPErrorException missing) {
                org.jivesoftware.smackx.pubsub.ConfigureForm form = new org.jivesoftware.smackx.pubsub.ConfigureForm(
                        org.jivesoftware.smackx.xdata.packet.DataForm.Type.submit);
                form.setAccessModel(org.jivesoftware.smackx.pubsub.AccessModel.open);
                form.setPublishModel(org.jivesoftware.smackx.pubsub.PublishModel.open);
                form.setDeliverPayloads(true);
                pubSub.createNode(groupId, form);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Ends the member's subscription to the group's node (as the node's owner): its messages stop. */
    private void unsubscribe(String groupId, String memberJid) {
        try {
            adminPubSub().getNode(groupId).unsubscribe(memberJid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getGroup(JsonObject request) {
        Set<String> members = groupMembers.get(localId(string(request, "group_id")));
        if (members == null) {
            return "FAIL";
        }
        JsonArray participants = new JsonArray();
        for (String member : members) {
            JsonObject participant = new JsonObject();
            participant.addProperty("contact_id", member);
            User user = userByJid(member);
            participant.addProperty("name", user == null ? member : user.name);
            participants.add(participant);
        }
        JsonObject reply = new JsonObject();
        reply.add("participants", participants);
        return reply.toString();
    }

    /** The channels the user is a member of, as the client lacks them; those it has and left are deleted. */
    private String syncAvailableGroups(JsonObject request) throws IOException {
        String user = localId(string(request, "userJabberId"));
        JsonObject client = request.has("clientGroups") && request.get("clientGroups").isJsonObject()
                ? request.getAsJsonObject("clientGroups") : new JsonObject();
        JsonArray added = new JsonArray();
        Set<String> mine = new java.util.HashSet<String>();
        Set<String> channelIds = new java.util.HashSet<String>();
        for (JsonElement element : data("channels.json")) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            String id = channel.get("group_id").getAsString();
            channelIds.add(id);
            if (groupMembers.getOrDefault(id, java.util.Collections.<String>emptySet()).contains(user)) {
                mine.add(id);
                if (!client.has(id)) {
                    channel.addProperty("groupSubContentType", "NONE");
                    added.add(channel);
                }
            }
        }
        JsonArray deleted = new JsonArray();
        for (String id : client.keySet()) {
            if (channelIds.contains(id) && !mine.contains(id)) {
                deleted.add(id);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("toBeAdded", added);
        reply.add("toBeDeleted", deleted);
        return reply.toString();
    }

    /** Splits the user's phone book into the numbers that are ChatChit users (type 0) and those that are not (1). */
    private String synchronizePhoneBook(JsonObject request) {
        if (userByJid(string(request, "user_jabber_id")) == null) {
            return "FAIL";
        }
        JsonArray users = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("update_contacts_list")) {
            JsonObject entry = element.getAsJsonObject();
            String phone = string(entry, "phone");
            User user = phone == null ? null : usersByPhone.get(phone);
            JsonObject contact = new JsonObject();
            contact.addProperty("name", string(entry, "name") == null ? "" : string(entry, "name"));
            contact.addProperty("phone", phone == null ? "" : phone);
            if (string(entry, "email") != null) {
                contact.addProperty("email", string(entry, "email"));
            }
            contact.addProperty("jabber_id", user == null ? phone : localId(user.jid));
            contact.addProperty("type_of_contact", user == null ? 1 : 0);
            (user == null ? others : users).add(contact);
        }
        JsonObject reply = new JsonObject();
        reply.add("available_jabber_contacts", users);
        reply.add("available_phonebook_contacts", others);
        return reply.toString();
    }

    /** Keeps a user's report of a message. */
    private String reportMessage(JsonObject request) {
        if (userByJid(string(request, "mreceiverId")) == null || string(request, "messageContent") == null) {
            return "FAIL";
        }
        reports.add(request);
        return "SUCCESS";
    }

    /** The sections of a lesson with the media each needs, their paths made URLs of this server. */
    private String lessonContent(JsonObject request) throws IOException {
        String id = string(request, "lesson_id");
        JsonObject lessons = dataFile("lesson_content.json").getAsJsonObject();
        if (id == null || !lessons.has(id)) {
            return "FAIL";
        }
        JsonObject lesson = lessons.getAsJsonObject(id);
        for (String section : lesson.getAsJsonObject("sections").keySet()) {
            JsonObject media = lesson.getAsJsonObject("sections").getAsJsonObject(section).getAsJsonObject("media");
            for (String kind : media.keySet()) {
                for (JsonElement item : media.getAsJsonArray(kind)) {
                    JsonObject file = item.getAsJsonObject();
                    file.addProperty("path", "http://" + Config.QUESTIONS_API_SERVER_IP + file.get("path").getAsString());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add(id, lesson);
        return reply.toString();
    }

    /** Takes note of contacts a user removed from the phone book: status 205 for a known user. */
    private String removePhoneBookContacts(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", userByJid(string(request, "user_jabber_id")) == null
                || request.getAsJsonArray("update_contacts_list").size() == 0 ? "FAIL" : "205");
        return reply.toString();
    }

    /** The jobs of the data folder whose title, company or description has the query, in the city asked for. */
    private String searchJobs(JsonObject request) throws IOException {
        JsonObject input = request.getAsJsonObject("input");
        String query = string(input, "queryStr");
        String city = string(input, "city");
        JsonArray found = new JsonArray();
        for (JsonElement element : data("jobs.json")) {
            JsonObject job = element.getAsJsonObject();
            if ((contains(job, "jobtitle", query) || contains(job, "company", query) || contains(job, "snippet", query))
                    && contains(job, "formatedLoc", city)) {
                found.add(job);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("jobs", found);
        reply.addProperty("resStatus", "SUCCESS");
        return reply.toString();
    }

    private String submitHit(JsonObject request) {
        if (string(request, "eventName") == null) {
            return "FAIL";
        }
        trackerHits.add(request);
        return "SUCCESS";
    }
}
