// Stands in for the app's web back end (index.php?task=...) and Google's place-details server, for tests; not the real servers.
package telrivio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A small working stand-in of the app's web back end. State lives in memory, keyed by a session
 * cookie; members, phone prefixes and places come from data files on the classpath
 * (/telrivio/stub/*.json). SMS codes and recovery PINs are printed to stdout (standing in for the
 * SMS and the e-mail) and can be read with {@link #lastSmsCode()} / {@link #lastPin()}.
 */
public final class BackendStub {

    public static final String SESSION_COOKIE = "TELRIVIOSESSID";
    /** Names of the sign-up field flags, as SignUpInit reads them. */
    public static final List<String> SIGN_UP_FLAG_NAMES = List.of(
            "isCampoAttivoCodiceFiscale", "isCampoAttivoTessera", "isCampoAttivoLuogoDiNascita",
            "isObbligatorioCampoCodiceFiscale", "isObbligatorioCampoTessera", "isObbligatorioCampoLuogoDiNascita",
            "isObbligatorioCampoEmail", "isObbligatorioCampoCellulare", "isObbligatorioCampoDataNascita",
            "isObbligatorioCampoSesso");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PASSWORD_RULE =
            "La password deve avere almeno 8 caratteri, con almeno una lettera maiuscola, una minuscola e un numero.";

    // ---- settings tests can change ----
    /** Answered as isRegistrazioneAbilitata by start.appInit; when false, sign-up posts are refused. */
    public volatile boolean registrationEnabled = true;
    /** When true, a sign-up with a mobile number answers checkMobile=1 and waits for the SMS code. */
    public volatile boolean mobileConfirmationRequired = true;
    /** The sign-up field flags sent by signup.appInitRegistrazione (and enforced by the sign-up posts). */
    public final Map<String, Boolean> signUpFlags = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Tasks whose connection is closed with no answer, as when the network drops. */
    public final Set<String> droppedTasks = ConcurrentHashMap.newKeySet();

    // ---- state ----
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Map<String, String>> notificationAnswers = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private List<Map<String, Object>> countries;
    private JsonObject places;
    private int nextMemberId = 200;
    private volatile String lastSmsCode;
    private volatile String lastPin;

    private HttpServer server;
    private HttpsServer placesServer;
    private ExecutorService executor;

    private static final class Member {
        String id, username, password, email, firstname, lastname, mobileCountry = "", mobileNumber = "";
        boolean active = true;
        String smsCode;
        int unread;
        final Set<String> readObjectIds = new HashSet<>();
        final Map<String, String> profile = new LinkedHashMap<>();
    }

    private static final class Session {
        final String id = randomHex(16);
        final String formToken = randomHex(16);
        final String authKey = randomHex(16);
        Member member;
        boolean step1Done;
        Member recoveryMember;
        String recoveryPin;
        boolean recoveryPinOk;
    }

    private BackendStub() {
        reset();
    }

    // =====================================================================================
    // Life cycle
    // =====================================================================================

    /** Starts the back end on 127.0.0.1:port (0 = any free port; see {@link #port()}). */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    /** Serves the place-details endpoint (only) over HTTPS on 127.0.0.1:httpsPort; returns the bound port. */
    public synchronized int startPlaces(int httpsPort, SSLContext ctx) throws IOException {
        if (placesServer != null) {
            throw new IllegalStateException("places listener already started");
        }
        placesServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        placesServer.setHttpsConfigurator(new HttpsConfigurator(ctx));
        placesServer.setExecutor(executor);
        placesServer.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/maps/api/place/details/json")) {
                    handlePlaceDetails(exchange);
                } else {
                    send(exchange, 404, "application/json; charset=utf-8",
                            "{\"status\":\"NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        placesServer.start();
        return placesServer.getAddress().getPort();
    }

    /** Loads a PKCS12 key store (made with keytool) into a server-side TLS context. */
    public static SSLContext sslContextFrom(String keystorePath, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL as the app's base_url spells it, e.g. http://127.0.0.1:18080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (placesServer != null) {
            placesServer.stop(0);
            placesServer = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Back to the state of a fresh start: data files reloaded, settings at defaults, sessions dropped. */
    public synchronized void reset() {
        registrationEnabled = true;
        mobileConfirmationRequired = true;
        signUpFlags.clear();
        droppedTasks.clear();
        for (String name : SIGN_UP_FLAG_NAMES) {
            signUpFlags.put(name, true);
        }
        members.clear();
        sessions.clear();
        notificationAnswers.clear();
        requests.clear();
        lastSmsCode = null;
        lastPin = null;
        nextMemberId = 200;
        JsonObject memberData = readResource("members.json");
        for (JsonElement e : memberData.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.id = str(o, "id");
            m.username = str(o, "username");
            m.password = str(o, "password");
            m.email = str(o, "email");
            m.firstname = str(o, "firstname");
            m.lastname = str(o, "lastname");
            m.mobileCountry = str(o, "mobileCountry");
            m.mobileNumber = str(o, "mobileNumber");
            m.unread = o.has("unread") ? o.get("unread").getAsInt() : 0;
            members.put(m.id, m);
        }
        countries = new ArrayList<>();
        for (JsonElement e : readResource("countries.json").getAsJsonArray("countries")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("iso2", str(o, "iso2"));
            c.put("prefissoTelefonicoStringa", str(o, "prefissoTelefonicoStringa"));
            c.put("nome", str(o, "nome"));
            countries.add(c);
        }
        places = readResource("places.json").getAsJsonObject("places");
    }

    /**
     * Starts on 127.0.0.1:18080 (or the port given as the first argument) and blocks. By hand:
     * {@code javac -cp gson.jar -d /tmp/stubout $(find stubs/backend/java -name '*.java')} then
     * {@code java -cp /tmp/stubout:stubs/backend/data:gson.jar telrivio.stub.BackendStub}.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendStub stub = start(port);
        System.out.println("[backend-stub] listening on " + stub.baseUrl());
        Thread.currentThread().join();
    }

    // =====================================================================================
    // Accessors and settings for tests
    // =====================================================================================

    public void setSignUpFlag(String name, boolean value) {
        if (!SIGN_UP_FLAG_NAMES.contains(name)) {
            throw new IllegalArgumentException("unknown sign-up flag " + name + "; known: " + SIGN_UP_FLAG_NAMES);
        }
        signUpFlags.put(name, value);
    }

    private boolean flag(String name) {
        Boolean b = signUpFlags.get(name);
        return b == null || b;
    }

    /** The last SMS code "sent" (printed) by signup.registrazione or signup.resendCheckMobile. */
    public String lastSmsCode() {
        return lastSmsCode;
    }

    /** The last recovery PIN "e-mailed" (printed) by passwordreset.recuperaPassword. */
    public String lastPin() {
        return lastPin;
    }

    /** Answers to notification actions, oldest first: member, task, hash, objectId, risposta or content. */
    public synchronized List<Map<String, String>> notificationAnswers() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : notificationAnswers) {
            copy.add(new LinkedHashMap<>(m));
        }
        return copy;
    }

    /** Every task request received (the task and all its parameters), oldest first. */
    public synchronized List<Map<String, String>> requests() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : requests) {
            copy.add(new LinkedHashMap<>(m));
        }
        return copy;
    }

    /** The requests received for one task, e.g. "user.login". */
    public synchronized List<Map<String, String>> requests(String task) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : requests) {
            if (task.equals(m.get("task"))) {
                out.add(new LinkedHashMap<>(m));
            }
        }
        return out;
    }

    /** Unread notification count of a member (by username, e-mail or id); -1 when no such member. */
    public synchronized int unreadCount(String user) {
        Member m = findMember(user);
        return m == null ? -1 : m.unread;
    }

    /** Sets a member's unread count (fresh notifications: earlier read marks are forgotten). */
    public synchronized void setUnreadCount(String user, int count) {
        Member m = requireMember(user);
        m.unread = Math.max(0, count);
        m.readObjectIds.clear();
    }

    /** Adds an active member; returns its id. */
    public synchronized String addMember(String username, String password, String email, String firstname, String lastname) {
        Member m = new Member();
        m.id = String.valueOf(nextMemberId++);
        m.username = username;
        m.password = password;
        m.email = email == null ? "" : email;
        m.firstname = firstname == null ? "" : firstname;
        m.lastname = lastname == null ? "" : lastname;
        members.put(m.id, m);
        return m.id;
    }

    /**
     * A snapshot of a member (by username, e-mail or id), or null: id, username, password, email,
     * firstname, lastname, mobileCountry, mobileNumber, active, unread, plus the sign-up fields
     * for members created through sign-up.
     */
    public synchronized Map<String, String> member(String user) {
        Member m = findMember(user);
        if (m == null) {
            return null;
        }
        Map<String, String> out = new LinkedHashMap<>(m.profile);
        out.put("id", m.id);
        out.put("username", m.username);
        out.put("password", m.password);
        out.put("email", m.email);
        out.put("firstname", m.firstname);
        out.put("lastname", m.lastname);
        out.put("mobileCountry", m.mobileCountry);
        out.put("mobileNumber", m.mobileNumber);
        out.put("active", String.valueOf(m.active));
        out.put("unread", String.valueOf(m.unread));
        return out;
    }

    /** Current password of a member, or null when no such member. */
    public synchronized String memberPassword(String user) {
        Member m = findMember(user);
        return m == null ? null : m.password;
    }

    private Member findMember(String user) {
        if (user == null || user.isBlank()) {
            return null;
        }
        String u = user.trim();
        Member byId = members.get(u);
        if (byId != null) {
            return byId;
        }
        for (Member m : members.values()) {
            if (m.username.equalsIgnoreCase(u) || (!m.email.isEmpty() && m.email.equalsIgnoreCase(u))) {
                return m;
            }
        }
        return null;
    }

    private Member requireMember(String user) {
        Member m = findMember(user);
        if (m == null) {
            throw new IllegalArgumentException("no member " + user);
        }
        return m;
    }

    // =====================================================================================
    // HTTP
    // =====================================================================================

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path.equals("/maps/api/place/details/json")) {
                handlePlaceDetails(exchange);
                return;
            }
            if (path.startsWith("/images/") || path.startsWith("/media/")) {
                send(exchange, 200, "image/png", avatarPng(path));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Session session = session(exchange);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session.id + "; Path=/; HttpOnly");
            String task = params.get("task");
            if (task != null && !task.isEmpty() && !task.equals("user.logout")) {
                Map<String, Object> answer;
                synchronized (this) {
                    Map<String, String> logged = new LinkedHashMap<>(params);
                    logged.put("task", task);
                    requests.add(logged);
                    answer = droppedTasks.contains(task) ? null : dispatch(task, params, session);
                }
                if (answer == null) {
                    exchange.close();
                    return;
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            handlePage(exchange, path, params, session);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Session session(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                        Session s = sessions.get(kv[1]);
                        if (s != null) {
                            return s;
                        }
                    }
                }
            }
        }
        Session s = new Session();
        sessions.put(s.id, s);
        return s;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // =====================================================================================
    // Tasks
    // =====================================================================================

    private Map<String, Object> dispatch(String task, Map<String, String> p, Session s) {
        switch (task) {
            case "start.appInit": {
                Map<String, Object> r = ok();
                r.put("isRegistrazioneAbilitata", registrationEnabled);
                return r;
            }
            case "signup.appInitRegistrazione": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("formToken", s.formToken);
                r.put("authkey", s.authKey);
                r.put("countryCode", "IT");
                synchronized (signUpFlags) {
                    r.putAll(signUpFlags);
                }
                r.put("listaPrefissi", countries);
                return r;
            }
            case "passwordreset.appInitRecuperaPassword":
            case "app.getAppToken": {
                Map<String, Object> r = ok();
                r.put("formToken", s.formToken);
                return r;
            }
            case "user.login":
                return login(p, s);
            case "app.getBadge": {
                if (s.member == null) {
                    Map<String, Object> r = notLoggedIn();
                    r.put("badge", 0);
                    return r;
                }
                Map<String, Object> r = ok();
                r.put("badge", s.member.unread);
                return r;
            }
            default:
                break;
        }
        // Everything below is a form post that must carry the session's form token.
        if (!"1".equals(p.get(s.formToken))) {
            Map<String, Object> r = error("Sessione scaduta",
                    "Il modulo non è più valido (token mancante o errato). Riprova.");
            r.put("code", 403);
            return r;
        }
        switch (task) {
            case "app.contrassegnaNotificaComeLetta":
                return markRead(p, s);
            case "signup.validazioneStep1":
                return signUpStep1(p, s);
            case "signup.registrazione":
                return signUp(p, s);
            case "signup.validateMobile":
                return validateMobile(p);
            case "signup.resendCheckMobile":
                return resendCheckMobile(p);
            case "passwordreset.recuperaPassword":
                return requestRecovery(p, s);
            case "passwordreset.checkRecoveryPin":
                return checkRecoveryPin(p, s);
            case "passwordreset.confermaRipristinoPassword":
                return confirmPasswordReset(p, s);
            default:
                if (p.containsKey("hash") && (p.containsKey("risposta") || p.containsKey("content"))) {
                    return notificationAnswer(task, p, s);
                }
                Map<String, Object> r = error("Errore", "Operazione sconosciuta: " + task);
                r.put("code", 404);
                return r;
        }
    }

    private Map<String, Object> login(Map<String, String> p, Session s) {
        Member m = findMember(p.get("username"));
        String password = p.getOrDefault("password", "");
        if (m == null || password.isEmpty() || !password.equals(m.password)) {
            s.member = null;
            Map<String, Object> r = error("Accesso non riuscito", "Nome utente o password non corretti.");
            r.put("code", 401);
            return r;
        }
        if (!m.active) {
            s.member = null;
            Map<String, Object> r = error("Account non attivo",
                    "Conferma il numero di cellulare con il codice ricevuto via SMS prima di accedere.");
            r.put("code", 403);
            return r;
        }
        s.member = m;
        Map<String, Object> r = ok();
        r.put("code", 200);
        r.put("message", "Benvenuto, " + m.firstname + "!");
        r.put("uid", m.id);
        r.put("badge", m.unread);
        return r;
    }

    private Map<String, Object> markRead(Map<String, String> p, Session s) {
        if (s.member == null) {
            return notLoggedIn();
        }
        String objectId = p.getOrDefault("objectId", "");
        if (!objectId.isEmpty() && s.member.unread > 0 && s.member.readObjectIds.add(objectId)) {
            s.member.unread--;
        }
        Map<String, Object> r = ok();
        r.put("badge", s.member.unread);
        return r;
    }

    private Map<String, Object> notificationAnswer(String task, Map<String, String> p, Session s) {
        if (s.member == null) {
            return notLoggedIn();
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("member", s.member.username);
        answer.put("task", task);
        answer.put("hash", p.get("hash"));
        answer.put("objectId", p.getOrDefault("objectId", ""));
        if (p.containsKey("risposta")) {
            answer.put("risposta", p.get("risposta"));
        }
        if (p.containsKey("content")) {
            answer.put("content", p.get("content"));
        }
        notificationAnswers.add(answer);
        Map<String, Object> r = ok();
        r.put("message", "Risposta registrata");
        return r;
    }

    /** Checks the step-1 fields; returns an error message or null. */
    private String step1Problem(Map<String, String> p, Session s) {
        if (!s.authKey.equals(p.get("authkey"))) {
            return "Chiave di registrazione non valida: ricomincia la registrazione.";
        }
        if (blank(p.get("firstname"))) {
            return "Il nome è obbligatorio.";
        }
        if (blank(p.get("lastname"))) {
            return "Il cognome è obbligatorio.";
        }
        String gender = p.getOrDefault("gender", "");
        if (flag("isObbligatorioCampoSesso") && !List.of("M", "F", "O").contains(gender)) {
            return "Indica il sesso.";
        }
        if (flag("isObbligatorioCampoDataNascita")) {
            try {
                LocalDate date = LocalDate.of(Integer.parseInt(p.getOrDefault("birthdayYear", "")),
                        Integer.parseInt(p.getOrDefault("birthdayMonth", "")),
                        Integer.parseInt(p.getOrDefault("birthdayDay", "")));
                if (date.isAfter(LocalDate.now()) || date.getYear() < 1900) {
                    return "La data di nascita non è valida.";
                }
            } catch (NumberFormatException | DateTimeException e) {
                return "La data di nascita non è valida.";
            }
        }
        if (flag("isCampoAttivoLuogoDiNascita") && flag("isObbligatorioCampoLuogoDiNascita") && blank(p.get("birthPlace"))) {
            return "Il luogo di nascita è obbligatorio.";
        }
        String cf = p.getOrDefault("cf", "").trim();
        if (flag("isCampoAttivoCodiceFiscale")) {
            if (flag("isObbligatorioCampoCodiceFiscale") && cf.isEmpty()) {
                return "Il codice fiscale è obbligatorio.";
            }
            if (!cf.isEmpty() && !cf.matches("[A-Za-z0-9]{16}")) {
                return "Il codice fiscale deve avere 16 caratteri.";
            }
        }
        String card = p.getOrDefault("tessera", "").trim();
        if (flag("isCampoAttivoTessera")) {
            if (flag("isObbligatorioCampoTessera") && card.isEmpty()) {
                return "Il numero di tessera è obbligatorio.";
            }
            if (!card.isEmpty() && card.length() != 16) {
                return "Il numero di tessera deve avere 16 caratteri.";
            }
        }
        return null;
    }

    private Map<String, Object> signUpStep1(Map<String, String> p, Session s) {
        if (!registrationEnabled) {
            return error("Registrazione non disponibile", "La registrazione dall'app non è abilitata.");
        }
        String problem = step1Problem(p, s);
        if (problem != null) {
            s.step1Done = false;
            return error("Dati non validi", problem);
        }
        s.step1Done = true;
        return ok();
    }

    private Map<String, Object> signUp(Map<String, String> p, Session s) {
        if (!registrationEnabled) {
            return error("Registrazione non disponibile", "La registrazione dall'app non è abilitata.");
        }
        if (!s.step1Done) {
            return error("Registrazione incompleta", "Completa prima il primo passo della registrazione.");
        }
        String problem = step1Problem(p, s);
        if (problem != null) {
            return error("Dati non validi", problem);
        }
        String email = p.getOrDefault("email", "").trim();
        if (flag("isObbligatorioCampoEmail") && email.isEmpty()) {
            return error("Dati non validi", "L'indirizzo e-mail è obbligatorio.");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error("Dati non validi", "L'indirizzo e-mail non è valido.");
        }
        if (!email.isEmpty() && findMember(email) != null) {
            return error("E-mail già registrata", "Esiste già un socio con l'indirizzo " + email + ".");
        }
        String mobile = p.getOrDefault("mobileNumber", "").replaceAll("[\\s.-]", "");
        String country = p.getOrDefault("mobileCountry", "").trim();
        if (flag("isObbligatorioCampoCellulare") && mobile.isEmpty()) {
            return error("Dati non validi", "Il numero di cellulare è obbligatorio.");
        }
        if (!mobile.isEmpty()) {
            if (!mobile.matches("\\+?[0-9]{6,15}")) {
                return error("Dati non validi", "Il numero di cellulare non è valido.");
            }
            if (prefixOf(country) == null) {
                return error("Dati non validi", "Scegli il prefisso internazionale del cellulare.");
            }
        }
        String password = p.getOrDefault("password", "");
        Map<String, Object> refused = passwordPairError(password, p.getOrDefault("password2", ""));
        if (refused != null) {
            return refused;
        }
        String username = !email.isEmpty() ? email
                : !mobile.isEmpty() ? mobile
                : (p.get("firstname").trim() + "." + p.get("lastname").trim()).toLowerCase().replaceAll("\\s+", "");
        if (findMember(username) != null) {
            return error("Socio già registrato", "Esiste già un socio con il nome utente " + username + ".");
        }
        Member m = new Member();
        m.id = String.valueOf(nextMemberId++);
        m.username = username;
        m.password = password;
        m.email = email;
        m.firstname = p.get("firstname").trim();
        m.lastname = p.get("lastname").trim();
        m.mobileCountry = mobile.isEmpty() ? "" : country;
        m.mobileNumber = mobile;
        for (String key : List.of("gender", "birthdayDay", "birthdayMonth", "birthdayYear", "birthPlace",
                "birthPlaceAddressComponents", "cf", "tessera")) {
            m.profile.put(key, p.getOrDefault(key, ""));
        }
        members.put(m.id, m);
        s.step1Done = false;
        Map<String, Object> r = ok();
        r.put("u", m.id);
        r.put("uid", m.id);
        if (mobileConfirmationRequired && !mobile.isEmpty()) {
            m.active = false;
            sendSms(m);
            r.put("checkMobile", 1);
            r.put("message", "Ti abbiamo inviato un SMS con il codice di conferma.");
        } else {
            r.put("checkMobile", 0);
            r.put("successTitle", "Registrazione completata");
            r.put("successMsg", "Puoi accedere con " + username + ".");
        }
        return r;
    }

    private void sendSms(Member m) {
        m.smsCode = String.format("%06d", RANDOM.nextInt(1_000_000));
        lastSmsCode = m.smsCode;
        System.out.println("[backend-stub] SMS to " + prefixOf(m.mobileCountry) + " " + m.mobileNumber
                + " (uid " + m.id + "): code " + m.smsCode);
    }

    private Map<String, Object> validateMobile(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("u", ""));
        if (m == null || m.active || m.smsCode == null) {
            return error("Verifica non possibile", "Non c'è nessun numero di cellulare da confermare per questo utente.");
        }
        if (!m.smsCode.equalsIgnoreCase(p.getOrDefault("t", "").trim())) {
            return error("Codice errato", "Il codice inserito non è corretto. Riprova.");
        }
        m.active = true;
        m.smsCode = null;
        Map<String, Object> r = ok();
        r.put("message", "Numero di cellulare confermato: ora puoi accedere.");
        return r;
    }

    private Map<String, Object> resendCheckMobile(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("uid", ""));
        if (m == null || m.active || m.smsCode == null) {
            return error("Invio non possibile", "Non c'è nessun numero di cellulare da confermare per questo utente.");
        }
        sendSms(m);
        Map<String, Object> r = ok();
        r.put("message", "Ti abbiamo inviato un nuovo codice.");
        return r;
    }

    private Map<String, Object> requestRecovery(Map<String, String> p, Session s) {
        Member m = findMember(p.get("uid"));
        if (m == null) {
            return error("Utente non trovato", "Non esiste nessun socio con il nome utente o l'e-mail indicati.");
        }
        StringBuilder pin = new StringBuilder();
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 6; i++) {
            pin.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        s.recoveryMember = m;
        s.recoveryPin = pin.toString();
        s.recoveryPinOk = false;
        lastPin = s.recoveryPin;
        System.out.println("[backend-stub] E-mail to " + (m.email.isEmpty() ? m.username : m.email)
                + " (uid " + m.id + "): recovery PIN " + s.recoveryPin);
        Map<String, Object> r = ok();
        r.put("uid", m.id);
        r.put("message", "Ti abbiamo inviato un'e-mail con il PIN di recupero.");
        return r;
    }

    private Map<String, Object> checkRecoveryPin(Map<String, String> p, Session s) {
        if (s.recoveryMember == null || s.recoveryPin == null) {
            return error("Recupero non avviato", "Richiedi prima il PIN di recupero.");
        }
        String uid = p.getOrDefault("uid", "");
        if (!uid.isEmpty() && !uid.equals(s.recoveryMember.id)) {
            return error("Recupero non valido", "Il PIN richiesto riguarda un altro utente.");
        }
        if (!s.recoveryPin.equalsIgnoreCase(p.getOrDefault("pin", "").trim())) {
            s.recoveryPinOk = false;
            return error("PIN errato", "Il PIN inserito non è corretto.");
        }
        s.recoveryPinOk = true;
        return ok();
    }

    /** Why a new password and its repetition are refused, or null when they are accepted. */
    private Map<String, Object> passwordPairError(String password, String password2) {
        if (!password.equals(password2)) {
            return error("Password non valida", "Le due password non coincidono.");
        }
        return passwordOk(password) ? null : error("Password non valida", PASSWORD_RULE);
    }

    private Map<String, Object> confirmPasswordReset(Map<String, String> p, Session s) {
        if (s.recoveryMember == null || !s.recoveryPinOk) {
            return error("Recupero non valido", "Verifica prima il PIN di recupero.");
        }
        String password = p.getOrDefault("password", "");
        Map<String, Object> refused = passwordPairError(password, p.getOrDefault("password2", ""));
        if (refused != null) {
            return refused;
        }
        s.recoveryMember.password = password;
        s.recoveryMember = null;
        s.recoveryPin = null;
        s.recoveryPinOk = false;
        Map<String, Object> r = ok();
        r.put("successTitle", "Password aggiornata");
        r.put("successMsg", "La nuova password è attiva: ora puoi accedere.");
        return r;
    }

    private String prefixOf(String iso2) {
        for (Map<String, Object> c : countries) {
            if (c.get("iso2").equals(iso2)) {
                return (String) c.get("prefissoTelefonicoStringa");
            }
        }
        return null;
    }

    private static boolean passwordOk(String pw) {
        return pw.length() >= 8 && pw.chars().anyMatch(Character::isUpperCase)
                && pw.chars().anyMatch(Character::isLowerCase) && pw.chars().anyMatch(Character::isDigit);
    }

    private static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", true);
        return r;
    }

    /** The failure shape the presenters read: success=false, errTitle, errMsg (message repeats errMsg). */
    private static Map<String, Object> error(String title, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", false);
        r.put("errTitle", title);
        r.put("errMsg", message);
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> notLoggedIn() {
        Map<String, Object> r = error("Accesso richiesto", "Accedi di nuovo per continuare.");
        r.put("code", 401);
        return r;
    }

    // =====================================================================================
    // Web area pages, avatars, place details
    // =====================================================================================

    private void handlePage(HttpExchange exchange, String path, Map<String, String> p, Session s) throws IOException {
        String title;
        String content;
        if ("user.logout".equals(p.get("task"))) {
            synchronized (this) {
                s.member = null;
            }
            exchange.getResponseHeaders().set("Location", "/index.php?option=com_users&view=login&afterlogout=1");
            send(exchange, 303, "text/html; charset=utf-8", new byte[0]);
            return;
        }
        if ("1".equals(p.get("afterlogout"))) {
            synchronized (this) {
                s.member = null;
            }
            title = "Uscita";
            content = "<p id=\"logout\">Sei uscito dall'area soci.</p>";
        } else if (path.equals("/start") || path.startsWith("/start/") || "start".equals(p.get("view"))) {
            Member m;
            synchronized (this) {
                m = s.member;
            }
            title = "Area soci";
            content = m == null
                    ? "<p id=\"member\">Nessun socio connesso.</p>"
                    : "<p id=\"member\">Ciao " + html(m.firstname + " " + m.lastname) + " (" + html(m.username)
                    + ")</p><p id=\"unread\">Notifiche da leggere: " + m.unread + "</p>"
                    + "<p><a id=\"logout\" href=\"/index.php?option=com_users&amp;task=user.logout\">Esci</a></p>";
        } else {
            title = "Pagina";
            content = "<p>Pagina " + html(path) + "</p><p><a href=\"/start?view=start\">Area soci</a></p>";
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + content + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void handlePlaceDetails(HttpExchange exchange) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), q);
        String placeId = q.getOrDefault("placeid", q.getOrDefault("place_id", ""));
        JsonObject answer = new JsonObject();
        answer.add("html_attributions", new com.google.gson.JsonArray());
        // Any non-blank key is accepted in this stub, unlike Google's place-details service, which
        // also answers REQUEST_DENIED for a key that is not valid.
        if (blank(q.get("key"))) {
            answer.addProperty("error_message", "You must use an API key to authenticate each request.");
            answer.addProperty("status", "REQUEST_DENIED");
        } else {
            JsonObject place;
            synchronized (this) {
                place = places.has(placeId) ? places.getAsJsonObject(placeId).deepCopy() : null;
            }
            if (place == null) {
                // Every answer without a result, including REQUEST_DENIED and INVALID_REQUEST, is
                // sent with HTTP 404 in this stub. Google's place-details service instead reports
                // these statuses in the body of an HTTP 200 reply.
                answer.addProperty("status", blank(placeId) ? "INVALID_REQUEST" : "NOT_FOUND");
            } else {
                JsonObject result = new JsonObject();
                result.add("address_components", place.get("address_components"));
                result.add("formatted_address", place.get("formatted_address"));
                result.add("name", place.get("name"));
                result.addProperty("place_id", placeId);
                answer.add("result", result);
                answer.addProperty("status", "OK");
            }
        }
        // A place that is not found is answered as an HTTP error too.
        send(exchange, answer.has("result") ? 200 : 404, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 PNG: a disc whose colour comes from the path, on a transparent background. */
    static byte[] avatarPng(String path) {
        int size = 64;
        int hash = path.hashCode();
        int r = 64 + ((hash >> 16) & 0x7f), g = 64 + ((hash >> 8) & 0x7f), b = 64 + (hash & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = (size - 1) / 2.0;
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                boolean inside = (x - c) * (x - c) + (y - c) * (y - c) <= c * c;
                raw.write(r);
                raw.write(g);
                raw.write(b);
                raw.write(inside ? 255 : 0);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size);
        ihdr.put((byte) 8).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0); // 8-bit RGBA
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // =====================================================================================
    // Helpers
    // =====================================================================================

    private static JsonObject readResource(String name) {
        String path = "/telrivio/stub/" + name;
        try (InputStream in = BackendStub.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + path + " (stubs/backend/data on the class path?)");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
