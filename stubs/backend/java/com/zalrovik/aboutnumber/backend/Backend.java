// The backend stand-in (stubs/backend): the app's own backend, the Slack webhook and the Google and Twitter
// web paths, answered by path whatever the host, over https on 127.0.0.1:443. State lives in memory; each
// answer is computed from the requests received and the data files.
package com.zalrovik.aboutnumber.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** The scope string the app asks Google for; the device's token is made from the account and this. */
    static final String GOOGLE_SCOPE = "oauth2:https://www.google.com/m8/feeds/ https://mail.google.com/"
            + " https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile"
            + " https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me"
            + " https://www.googleapis.com/auth/calendar";
    static final int SNOOZE_CREDITS = 10;

    private final JSONObject people;
    private final JSONObject tweets;
    private final JSONObject threads;
    private HttpsServer httpsServer;

    private final Map<String, JSONObject> users = new LinkedHashMap<>();          // email -> login body
    private final Map<String, String> apiKeys = new HashMap<>();                  // api key -> email
    private final Map<String, List<String>> scopes = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> snoozes = new HashMap<>(); // email -> threadId -> snooze
    private final Map<String, Integer> credits = new HashMap<>();
    private final Map<String, List<JSONObject>> events = new HashMap<>();
    private final Map<String, Map<String, String>> connections = new HashMap<>(); // caller -> id -> status
    private final Map<String, Map<String, String>> notes = new HashMap<>();       // user -> email -> note
    private final List<JSONObject> tasks = new ArrayList<>();
    private final List<JSONObject> crmEmails = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<String> slackMessages = new ArrayList<>();

    Backend(File dir) throws IOException, JSONException {
        people = new JSONObject(read(new File(dir, "people.json")));
        tweets = new JSONObject(read(new File(dir, "tweets.json")));
        threads = new JSONObject(read(new File(dir, "threads.json")));
    }

    /** Starts the stand-in on 127.0.0.1:443 (https) with the data and keystore of dir. */
    public static Backend start(File dir) throws Exception {
        Backend backend = new Backend(dir);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "keystore.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        backend.httpsServer = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        backend.httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        backend.httpsServer.createContext("/", exchange -> backend.handle(exchange));
        backend.httpsServer.start();
        return backend;
    }

    public void stop() {
        httpsServer.stop(0);
    }

    /** The feedback bodies received, for the tests. */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The Highrise tasks received, for the tests. */
    public synchronized List<JSONObject> tasks() {
        return new ArrayList<>(tasks);
    }

    /** The texts posted to the Slack webhook, for the tests. */
    public synchronized List<String> slackMessages() {
        return new ArrayList<>(slackMessages);
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/backend"));
        System.out.println("backend stand-in on https://127.0.0.1:443");
    }

    /** An answer with its HTTP status; thrown to end a request early. */
    static class Answer extends Exception {
        final int status;
        final String body;
        /** Headers sent with the answer, their names in exactly this case. */
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }

        Answer(int status, JSONObject body) {
            this(status, body.toString());
        }
    }

    static Answer failure(int status, String message) throws JSONException {
        return new Answer(status, new JSONObject().put("success", "false").put("message", message));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            String body = read(exchange.getRequestBody());
            if (path.startsWith("/users/")) {
                answer = users(exchange, method, path.substring("/users/".length()), query, body);
            } else if (path.startsWith("/social/")) {
                answer = social(user(exchange, query), path.substring("/social/".length()), json(body));
            } else if (path.equals("/threads/")) {
                answer = query.containsKey("subject") ? emailThread(user(exchange, query), query) : recentThreads(user(exchange, query));
            } else if (path.startsWith("/threads/")) {
                answer = thread(user(exchange, query), path.substring("/threads/".length()));
            } else if (path.equals("/snooze/rebump/emails")) {
                answer = snooze(user(exchange, query), method, body);
            } else if (path.startsWith("/calendar/")) {
                answer = calendar(user(exchange, query), method, path, query, body);
            } else if (path.startsWith("/collabspot/actions/")) {
                answer = collabspot(user(exchange, query), path.substring("/collabspot/actions/".length()), query, body);
            } else if (path.equals("/feedback/")) {
                user(exchange, query);
                JSONObject feedbackBody = json(body);
                required(feedbackBody, "feedback");
                feedback.add(feedbackBody);
                answer = new Answer(200, new JSONObject().put("success", "true"));
            } else if (path.startsWith("/services/")) {
                slackMessages.add(required(json(body), "text"));
                answer = new Answer(200, "ok");
            } else if (path.equals("/plus/v1/people/me")) {
                answer = googlePerson(googleAccount(query.get("access_token")));
            } else if (path.equals("/m8/feeds/contacts/default/full")) {
                answer = googleContacts(googleAccount(query.get("access_token")));
            } else if (path.equals("/1.1/statuses/user_timeline.json")) {
                JSONArray timeline = tweets.optJSONArray(String.valueOf(query.get("screen_name")));
                answer = timeline != null ? new Answer(200, timeline.toString())
                        : new Answer(404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
            } else {
                answer = failure(404, "No such path: " + path);
            }
        } catch (Answer early) {
            answer = early;
        } catch (JSONException e) {
            answer = new Answer(400, "{\"success\":\"false\",\"message\":" + JSONObject.quote(e.getMessage()) + "}");
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type",
                answer.body.startsWith("{") || answer.body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain");
        exchange.getResponseHeaders().add("Cache-Control", "no-store");
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exactCase(exchange.getResponseHeaders()).put(header.getKey(), Collections.singletonList(header.getValue()));
        }
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The e-mail of the user whose api key the request carries (query apiToken or Bearer), else 401. */
    private String user(HttpExchange exchange, Map<String, String> query) throws Answer, JSONException {
        String key = query.get("apiToken");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ") && apiKeys.containsKey(authorization.substring(7))) {
            key = authorization.substring(7);
        }
        if (key == null || !apiKeys.containsKey(key)) {
            throw failure(401, "Invalid api key");
        }
        return apiKeys.get(key);
    }

    private Answer users(HttpExchange exchange, String method, String rest, Map<String, String> query, String body)
            throws Answer, JSONException {
        if (rest.isEmpty() && method.equals("POST")) {
            return register(json(body));
        }
        String user = user(exchange, query);
        if (rest.equals("permissions/google/auth")) {
            JSONObject granted = new JSONObject();
            for (String scope : scopes.get(user)) {
                granted.put(scope, new JSONObject());
            }
            return new Answer(200, new JSONObject().put("success", "true").put("data", granted));
        }
        if (rest.endsWith("/notes")) {
            String email = rest.substring(0, rest.length() - "/notes".length());
            String note = required(json(body), "note");
            notes.computeIfAbsent(user, u -> new HashMap<>()).put(email, note);
            return new Answer(200, new JSONObject().put("success", new JSONObject().put("email", email).put("note", note)));
        }
        if (rest.contains(";")) {
            JSONObject pictures = new JSONObject();
            for (String email : rest.split(";")) {
                JSONObject person = person(email);
                if (person != null && person.has("profilePicture")) {
                    pictures.put(email, new JSONObject().put("profilePicture", person.get("profilePicture")));
                }
            }
            return new Answer(200, new JSONObject().put("success", "true").put("data", pictures));
        }
        String email = rest.endsWith("/") ? rest.substring(0, rest.length() - 1) : rest;
        JSONObject person = person(email);
        if (person == null) {
            // Nobody known by this address: a success that holds what the request tells, the email.
            person = new JSONObject().put("email", new JSONArray().put(new JSONObject().put("emailId", email)));
        }
        JSONArray connectionList = new JSONArray();
        Map<String, String> callerConnections = connections.get(query.containsKey("userEmail") ? query.get("userEmail") : user);
        if (callerConnections != null) {
            for (Map.Entry<String, String> connection : callerConnections.entrySet()) {
                if (connection.getKey().equals(email) || person.toString().contains(JSONObject.quote(connection.getKey()))) {
                    connectionList.put(new JSONObject().put("socialType", "linkedin").put("connectionStatus", connection.getValue()));
                }
            }
        }
        person.put("connections", connectionList);
        return new Answer(200, new JSONObject().put("success", "true").put("data", person));
    }

    /** A person's profile: the people file's entry with the person's own login data over it, or null. */
    private JSONObject person(String email) throws JSONException {
        JSONObject known = people.optJSONObject(email);
        JSONObject login = users.get(email);
        if (known == null && login == null) {
            return null;
        }
        JSONObject person = known == null ? new JSONObject() : new JSONObject(known.toString());
        person.remove("integrations");
        if (login != null) {
            for (String key : new String[] {"name", "location", "employment", "gender", "dob"}) {
                if (login.has(key)) {
                    person.put(key, login.get(key));
                }
            }
            if (login.has("aboutMe")) {
                person.put("bio", login.get("aboutMe"));
            }
            JSONArray social = new JSONArray();
            JSONArray loginSocial = login.optJSONArray("social");
            for (int i = 0; loginSocial != null && i < loginSocial.length(); i++) {
                JSONObject entry = loginSocial.getJSONObject(i);
                if (entry.has("url")) {
                    social.put(new JSONObject().put("socialType", entry.getString("socialType")).put("url", entry.getString("url")));
                }
            }
            if (social.length() > 0) {
                person.put("social", social);
            }
        }
        return person;
    }

    private Answer register(JSONObject body) throws Answer, JSONException {
        String email = body.getJSONArray("email").getJSONObject(0).getString("emailId");
        JSONObject device = body.getJSONArray("device").getJSONObject(0);
        String deviceId = device.getString("deviceId");
        String deviceType = device.getString("deviceType");
        JSONObject previous = users.get(email);
        String apiKey = null;
        JSONArray devices = previous == null ? new JSONArray() : previous.getJSONArray("device");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("deviceId").equals(deviceId)) {
                apiKey = devices.getJSONObject(i).getString("apiKey");
                devices.getJSONObject(i).put("gcmId", device.optString("gcmId"));
            }
        }
        if (apiKey == null) {
            apiKey = UUID.randomUUID().toString().replace("-", "");
            devices.put(new JSONObject().put("deviceId", deviceId).put("deviceType", deviceType)
                    .put("gcmId", device.optString("gcmId")).put("apiKey", apiKey));
            apiKeys.put(apiKey, email);
        }
        body.put("device", devices);
        users.put(email, body);
        List<String> granted = new ArrayList<>();
        JSONArray social = body.optJSONArray("social");
        for (int i = 0; social != null && i < social.length(); i++) {
            if (social.getJSONObject(i).optString("socialType").equals("google") && social.getJSONObject(i).has("oneTimeCode")) {
                granted.add("calendar");
                granted.add("gmail");
                granted.add("contacts");
            }
        }
        scopes.put(email, granted);
        credits.putIfAbsent(email, SNOOZE_CREDITS);
        JSONObject known = people.optJSONObject(email);
        JSONObject data = new JSONObject().put("isResurrected", previous != null).put("device", devices)
                .put("profilePicture", known != null && known.has("profilePicture") ? known.get("profilePicture") : new JSONArray())
                .put("social", new JSONArray())
                .put("integrations", known != null && known.has("integrations") ? known.get("integrations") : new JSONArray());
        return new Answer(200, new JSONObject().put("success", "true").put("data", data));
    }

    private Answer social(String user, String rest, JSONObject body) throws Answer, JSONException {
        if (rest.isEmpty()) {
            required(body, "socialType");
            if (body.has("oneTimeCode") && !scopes.get(user).contains("calendar")) {
                scopes.get(user).add("calendar");
            }
            return new Answer(200, new JSONObject().put("success", "true"));
        }
        if (!rest.endsWith("/connections")) {
            throw failure(404, "No such path: /social/" + rest);
        }
        String caller = rest.substring(0, rest.length() - "/connections".length());
        connections.computeIfAbsent(caller, c -> new LinkedHashMap<>())
                .put(required(body, "emailId"), required(body, "connectionStatus"));
        return new Answer(200, new JSONObject().put("success", "true"));
    }

    private Answer thread(String user, String threadId) throws Answer, JSONException {
        JSONObject thread = threads.optJSONObject(threadId);
        if (thread == null) {
            throw failure(404, "No thread " + threadId);
        }
        JSONObject data = new JSONObject(thread.toString()).put("threadId", threadId);
        return new Answer(200, new JSONObject().put("success", "true").put("data", data));
    }

    /**
     * The thread of the e-mail Gmail shows: the one whose subject the query's subject equals or, as Gmail appends
     * folder labels, the longest one it starts with; the sender's name only breaks ties. Its id and subject go in
     * headers, its distinct people and the user's snooze on it in the body.
     */
    private Answer emailThread(String user, Map<String, String> query) throws Answer, JSONException {
        String subject = query.getOrDefault("subject", "");
        if (subject.isEmpty()) {
            throw failure(400, "Missing field: subject");
        }
        String threadId = null;
        int bestLength = -1;
        boolean bestFromSender = false;
        for (Iterator<String> keys = threads.keys(); keys.hasNext(); ) {
            String id = keys.next();
            JSONObject thread = threads.optJSONObject(id);
            if (thread == null || !subject.startsWith(thread.getString("subject"))) {
                continue;
            }
            boolean fromSender = false;
            JSONArray messages = thread.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONArray messagePeople = messages.getJSONObject(i).getJSONArray("people");
                for (int j = 0; j < messagePeople.length(); j++) {
                    JSONObject person = messagePeople.getJSONObject(j);
                    fromSender |= person.optString("reference").equals("from") && person.optString("name").equals(query.get("sender"));
                }
            }
            int length = thread.getString("subject").length();
            if (length > bestLength || length == bestLength && fromSender && !bestFromSender) {
                threadId = id;
                bestLength = length;
                bestFromSender = fromSender;
            }
        }
        if (threadId == null) {
            throw failure(404, "No thread with subject " + subject);
        }
        JSONObject thread = threads.getJSONObject(threadId);
        Map<String, JSONObject> threadPeople = new LinkedHashMap<>();
        JSONArray messages = thread.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONArray messagePeople = messages.getJSONObject(i).getJSONArray("people");
            for (int j = 0; j < messagePeople.length(); j++) {
                JSONObject person = new JSONObject(messagePeople.getJSONObject(j).toString());
                person.remove("reference");
                threadPeople.putIfAbsent(person.getString("emailId"), person);
            }
        }
        JSONObject snooze = snoozes.computeIfAbsent(user, u -> new LinkedHashMap<>()).get(threadId);
        JSONObject data = new JSONObject().put("people", new JSONArray(threadPeople.values()));
        if (snooze != null) {
            String activation = snooze.getJSONObject("date").getString("activation");
            data.put("snooze", new JSONObject().put("isActive", Long.parseLong(activation) > System.currentTimeMillis() / 1000)
                    .put("date", new JSONObject().put("activation", activation))
                    .put("note", new JSONObject().put("text", snooze.getString("note"))));
        }
        Answer answer = new Answer(200, new JSONObject().put("success", "true").put("data", data));
        answer.headers.put("X-EMAIL-THREAD-ID", threadId);
        answer.headers.put("X-EMAIL-SUBJECT", thread.getString("subject"));
        return answer;
    }

    /**
     * The threads the user is in, the one with the latest last message first, each with its last message's date
     * and its distinct people keyed by e-mail, with the picture of the people file where there is one.
     */
    private Answer recentThreads(String user) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Iterator<String> keys = threads.keys(); keys.hasNext(); ) {
            String threadId = keys.next();
            JSONObject thread = threads.optJSONObject(threadId);
            if (thread == null || !thread.toString().contains(JSONObject.quote(user))) {
                continue;
            }
            JSONObject threadPeople = new JSONObject();
            JSONArray messages = thread.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONArray messagePeople = messages.getJSONObject(i).getJSONArray("people");
                for (int j = 0; j < messagePeople.length(); j++) {
                    JSONObject person = messagePeople.getJSONObject(j);
                    JSONObject known = people.optJSONObject(person.getString("emailId"));
                    JSONArray pictures = known == null ? null : known.optJSONArray("profilePicture");
                    threadPeople.put(person.getString("emailId"), new JSONObject().put("name", person.optString("name"))
                            .put("profilePictureUrl", pictures == null ? null : pictures.getJSONObject(0).optString("url")));
                }
            }
            list.add(new JSONObject().put("threadId", threadId).put("subject", thread.getString("subject"))
                    .put("date", messages.getJSONObject(messages.length() - 1).getString("date")).put("people", threadPeople));
        }
        list.sort(Comparator.comparing((JSONObject thread) ->
                ZonedDateTime.parse(thread.optString("date"), DateTimeFormatter.RFC_1123_DATE_TIME)).reversed());
        return new Answer(200, new JSONObject().put("success", "true")
                .put("data", new JSONObject().put("threads", new JSONArray(list))));
    }

    private Answer snooze(String user, String method, String text) throws Answer, JSONException {
        Map<String, JSONObject> userSnoozes = snoozes.computeIfAbsent(user, u -> new LinkedHashMap<>());
        long now = System.currentTimeMillis() / 1000;
        if (method.equals("GET")) {
            JSONArray list = new JSONArray();
            for (JSONObject snooze : userSnoozes.values()) {
                if (snooze.getJSONObject("date").getLong("activation") > now) {
                    list.put(snooze);
                }
            }
            return new Answer(200, new JSONObject().put("success", "true").put("data", list));
        }
        JSONObject body = json(text);
        String threadId = required(body, "threadId");
        if (method.equals("DELETE")) {
            boolean removed = userSnoozes.remove(threadId) != null;
            return new Answer(200, new JSONObject().put("success", String.valueOf(removed)));
        }
        long activation = body.getJSONObject("date").getLong("activation");
        long creation = body.getJSONObject("date").getLong("creation");
        if (activation <= now) {
            return new Answer(200, new JSONObject().put("success", "false").put("status", "failure").put("error", true)
                    .put("message", "The snooze time is not in the future"));
        }
        if (credits.get(user) <= 0) {
            JSONObject response = new JSONObject().put("data", new JSONObject()).put("message", "You are out of snooze credits")
                    .put("creditsLeft", 0).put("isSubscribed", false).put("daysToSubscriptionEnd", 0);
            throw new Answer(402, new JSONObject().put("success", "false").put("status", "failure")
                    .put("message", "You are out of snooze credits").put("response", response));
        }
        if (method.equals("POST")) {
            credits.put(user, credits.get(user) - 1);
        }
        JSONObject known = threads.optJSONObject(threadId);
        JSONObject bodyThread = body.optJSONObject("thread");
        String subject = bodyThread != null && bodyThread.has("subject") ? bodyThread.getString("subject")
                : known != null ? known.getString("subject") : "";
        JSONArray threadPeople = new JSONArray();
        JSONArray messages = known == null ? new JSONArray() : known.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONArray messagePeople = messages.getJSONObject(i).getJSONArray("people");
            for (int j = 0; j < messagePeople.length(); j++) {
                threadPeople.put(messagePeople.get(j));
            }
        }
        if (threadPeople.length() == 0) {
            threadPeople.put(new JSONObject().put("emailId", user).put("name", user).put("reference", "from"));
        }
        JSONObject snooze = new JSONObject().put("emailId", user).put("snoozeType", body.optString("snoozeType", "email"))
                .put("noReply", body.optString("noReply", "false")).put("note", body.optString("note"))
                .put("date", new JSONObject().put("activation", String.valueOf(activation)).put("creation", String.valueOf(creation)))
                .put("thread", new JSONObject().put("threadId", threadId).put("subject", subject).put("people", threadPeople));
        userSnoozes.put(threadId, snooze);
        return new Answer(200, new JSONObject().put("success", "true").put("status", "success").put("error", false)
                .put("note_id", user + "/" + threadId).put("response", new JSONObject().put("creditsLeft", credits.get(user))));
    }

    private Answer calendar(String user, String method, String path, Map<String, String> query, String body)
            throws Answer, JSONException {
        if (path.equals("/calendar/calendars/")) {
            JSONObject primary = new JSONObject().put("id", user).put("summary", user)
                    .put("backgroundColor", "#9fc6e7").put("primary", true);
            return new Answer(200, new JSONObject().put("success", "true").put("data", new JSONArray().put(primary)));
        }
        if (!path.equals("/calendar/events") && !path.equals("/calendar/events/")) {
            throw failure(404, "No such path: " + path);
        }
        List<JSONObject> userEvents = events.computeIfAbsent(user, u -> new ArrayList<>());
        if (method.equals("GET")) {
            JSONArray list = new JSONArray();
            for (JSONObject event : userEvents) {
                if (time(event.getJSONObject("end").getString("dateTime")) > System.currentTimeMillis()
                        && (!query.containsKey("threadId") || query.get("threadId").equals(event.optString("threadId")))) {
                    list.put(event);
                }
            }
            return new Answer(200, new JSONObject().put("success", "true").put("data", list));
        }
        JSONObject event = json(body);
        required(event, "summary");
        required(event, "calendarId");
        for (String end : new String[] {"start", "end"}) {
            JSONObject when = event.getJSONObject(end);
            String dateTime = when.getString("dateTime").replaceFirst("\\.\\d+", "");
            time(dateTime);
            when.put("dateTime", dateTime);
        }
        JSONArray attendees = event.optJSONArray("attendees");
        for (int i = 0; attendees != null && i < attendees.length(); i++) {
            attendees.getJSONObject(i).put("responseStatus", "needsAction");
        }
        event.put("id", "event" + (userEvents.size() + 1));
        userEvents.add(event);
        return new Answer(200, new JSONObject().put("success", "true").put("data", new JSONObject().put("id", event.get("id"))));
    }

    private Answer collabspot(String user, String action, Map<String, String> query, String body)
            throws Answer, JSONException {
        if (action.equals("team")) {
            String server = query.get("_server");
            String key = query.get("_key");
            if (server == null || key == null) {
                throw failure(400, "_server and _key are required");
            }
            JSONArray team = new JSONArray();
            for (String email : users.keySet()) {
                JSONObject highrise = highrise(email);
                if (highrise != null && key.trim().equals(highrise.optString("key")) && server.equals(highrise.optString("server"))) {
                    JSONObject name = users.get(email).getJSONArray("name").getJSONObject(0);
                    team.put(new JSONObject().put("id", String.valueOf(team.length() + 1))
                            .put("name", (name.optString("firstName") + " " + name.optString("lastName")).trim()));
                }
            }
            JSONArray categories = new JSONArray();
            String[] names = {"Call", "Email", "Follow-up", "Meeting"};
            for (int i = 0; i < names.length; i++) {
                categories.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", names[i]));
            }
            return new Answer(200, new JSONObject().put("success", "true").put("values", team).put("categories", categories)
                    .put("data", new JSONObject().put("users", team).put("categories", categories)));
        }
        JSONObject record = json(body);
        required(record, "_server");
        required(record, "_key");
        if (action.equals("tasks")) {
            required(record, "frame");
            tasks.add(record.put("user", user));
            return new Answer(200, new JSONObject().put("success", "true").put("error", false)
                    .put("data", new JSONObject().put("id", String.valueOf(tasks.size()))));
        }
        if (action.equals("emails")) {
            required(record, "messageId");
            record.getJSONArray("emails");
            crmEmails.add(record.put("user", user));
            return new Answer(200, new JSONObject().put("success", "true").put("error", false));
        }
        throw failure(404, "No such path: /collabspot/actions/" + action);
    }

    /** The highrise addon data of a person's collabspot integration, or null. */
    private JSONObject highrise(String email) {
        JSONObject known = people.optJSONObject(email);
        JSONArray integrations = known == null ? null : known.optJSONArray("integrations");
        for (int i = 0; integrations != null && i < integrations.length(); i++) {
            JSONObject integration = integrations.optJSONObject(i);
            if (integration != null && "collabspot".equals(integration.optString("partnerId"))) {
                JSONObject data = integration.optJSONObject("data");
                return data == null ? null : data.optJSONObject("highrise");
            }
        }
        return null;
    }

    /** The account whose token the device made, found by remaking the token of every person known, else Google's 401. */
    private String googleAccount(String token) throws Answer, JSONException {
        List<String> emails = new ArrayList<>(users.keySet());
        for (Iterator<String> keys = people.keys(); keys.hasNext(); ) {
            emails.add(keys.next());
        }
        for (String email : emails) {
            String made = UUID.nameUUIDFromBytes((email + " " + GOOGLE_SCOPE).getBytes(StandardCharsets.UTF_8)).toString();
            if (made.equals(token) && person(email) != null) {
                return email;
            }
        }
        throw new Answer(401, "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
    }

    /** Google's people/me for the account, from that person's profile. */
    private Answer googlePerson(String email) throws JSONException {
        JSONObject person = person(email);
        JSONObject name = person.getJSONArray("name").getJSONObject(0);
        JSONObject answer = new JSONObject().put("kind", "plus#person")
                .put("displayName", (name.optString("firstName") + " " + name.optString("lastName")).trim())
                .put("emails", new JSONArray().put(new JSONObject().put("value", email).put("type", "account")));
        JSONArray organizations = new JSONArray();
        JSONArray employment = person.optJSONArray("employment");
        for (int i = 0; employment != null && i < employment.length(); i++) {
            JSONObject job = employment.getJSONObject(i);
            organizations.put(new JSONObject().put("name", job.optString("organization")).put("title", job.optString("title"))
                    .put("type", job.optString("employmentType").equals("education") ? "school" : "work")
                    .put("primary", job.optString("isCurrent").equals("true")));
        }
        if (organizations.length() > 0) {
            answer.put("organizations", organizations);
        }
        if (person.has("gender")) {
            answer.put("gender", person.get("gender"));
        }
        return new Answer(200, answer);
    }

    /** Google's contacts feed for the account: the people of the people file and of the threads the account is in, but itself. */
    private Answer googleContacts(String email) throws JSONException {
        Map<String, String> contacts = new LinkedHashMap<>();                       // email -> name
        for (Iterator<String> keys = people.keys(); keys.hasNext(); ) {
            String known = keys.next();
            JSONObject person = people.optJSONObject(known);
            if (person != null) {
                JSONObject name = person.getJSONArray("name").getJSONObject(0);
                contacts.put(known, (name.optString("firstName") + " " + name.optString("lastName")).trim());
            }
        }
        for (Iterator<String> keys = threads.keys(); keys.hasNext(); ) {
            JSONObject thread = threads.optJSONObject(keys.next());
            JSONArray messages = thread == null || !thread.toString().contains(JSONObject.quote(email))
                    ? new JSONArray() : thread.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONArray messagePeople = messages.getJSONObject(i).getJSONArray("people");
                for (int j = 0; j < messagePeople.length(); j++) {
                    JSONObject person = messagePeople.getJSONObject(j);
                    contacts.putIfAbsent(person.getString("emailId"), person.optString("name"));
                }
            }
        }
        contacts.remove(email);
        JSONArray entries = new JSONArray();
        for (Map.Entry<String, String> contact : contacts.entrySet()) {
            entries.put(new JSONObject().put("title", new JSONObject().put("$t", contact.getValue()))
                    .put("gd$email", new JSONArray().put(new JSONObject().put("address", contact.getKey()).put("primary", "true"))));
        }
        return new Answer(200, new JSONObject().put("feed", new JSONObject().put("entry", entries)));
    }

    /**
     * The map behind headers: Headers.add sends "X-EMAIL-THREAD-ID" as "X-email-thread-id", the app reads names
     * case-sensitively (needs --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED).
     */
    @SuppressWarnings("unchecked")
    static Map<String, List<String>> exactCase(Headers headers) throws IOException {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            return (Map<String, List<String>>) map.get(headers);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    static String required(JSONObject body, String key) throws Answer, JSONException {
        String value = body.optString(key);
        if (value.isEmpty()) {
            throw failure(400, "Missing field: " + key);
        }
        return value;
    }

    static JSONObject json(String body) throws Answer, JSONException {
        if (body.trim().isEmpty()) {
            throw failure(400, "Missing JSON body");
        }
        return new JSONObject(body);
    }

    static long time(String dateTime) throws Answer, JSONException {
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateTime.endsWith("Z") ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ssZ");
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.parse(dateTime).getTime();
        } catch (ParseException e) {
            throw failure(400, "Malformed dateTime: " + dateTime);
        }
    }

    /** Query values are percent-decoded; a + stays a +, as the app puts e-mails in unencoded. */
    static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals),
                        URLDecoder.decode(pair.substring(equals + 1).replace("+", "%2B"), "UTF-8"));
            }
        }
        return values;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }
}
