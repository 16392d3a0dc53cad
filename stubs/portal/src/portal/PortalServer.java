/*
 * Stand-in for the town-planning portal server. It answers what the app calls (the JSON methods of the
 * service at Application/mobile-service-proxy/ and the web pages under Application/), computed from
 * portal-data.json, and serves the officer photos as small solid-colour PNGs. It has no payment
 * gateway. It listens on 127.0.0.1 only.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public class PortalServer {

    /** The data file, relative to the project root (the working directory of Maven runs). */
    public static final String DEFAULT_DATA_FILE = "stubs/portal/portal-data.json";

    static final String MISSING = "Some inputs are missing. Please check.";
    static final String INVALID = "Invalid Authentication.";
    static final String WRONG = "Something went wrong. Please try again later.";

    /** Application types, indexed by the type number the app sends. */
    static final String[] TYPE_NAMES = {"", "Application", "Registration", "Noc", "Permission"};
    /** Status keys of the data, in order, and how pages name them. */
    static final String[] STATUSES = {"take_action", "under_processing", "provisionally_approved", "reverted", "permission_issued"};
    static final String[] STATUS_NAMES = {"Take Action", "Under Processing", "Provisionally Approved", "Reverted", "Permission Issued"};
    /** Report cards: status key ("applied" = all) and card name. */
    static final String[][] CARDS = {{"applied", "Applied"}, {"under_processing", "Under Processing"},
            {"provisionally_approved", "Provisionally Approved"}, {"reverted", "Reverted"}, {"permission_issued", "Issue Permission"}};
    /** tab_type of getRAPlistV2 to status key; "0" is any status. */
    static final Map<String, String> TAB_STATUS = Map.of("2", "take_action", "1", "under_processing",
            "3", "provisionally_approved", "4", "permission_issued");

    static class Data { String appVersion; List<Office> offices; List<Form> forms; List<Officer> officers;
        List<Account> accounts; List<App> applications; List<Task> inspections; List<Task> payments; List<Bill> bills; }
    static class Office { String id, name; }
    static class Form { String id, type, office, name; }
    static class Officer { String userid, password, officerID, officerName, officerDesignation, location, admin_hierarchy_id,
        admin_desg_id, admin_office_id, admin_user_id, admin_privilege, photo, Inspection_console_url, Payment_update_url,
        reports_url, notification_page_url; }
    static class Account { String citizen_id, user_type, userid, password, name, user_comm_id, arch_comm_id; }
    static class App { String id, office, type, form, applicant, ref, uid, mobile, applied_on, status; }
    static class Task { String id, office, app, date, amount; boolean pending; }
    static class Bill { String action_id, citizen_id, form_id, applicant, ref, form_no, area, date, amount; boolean paid; }

    /** The version getMobileAppVersion reports. */
    public String appVersion;

    private final Data data;
    private final Map<String, Integer> logins = new ConcurrentHashMap<>();
    private HttpServer server;
    private int port;

    public PortalServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        appVersion = System.getProperty("portal.appVersion", data.appVersion);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PortalServer portal = new PortalServer(Paths.get(DEFAULT_DATA_FILE));
        System.out.println("Portal stand-in at http://127.0.0.1:" + portal.start(port) + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/photos/") && path.endsWith(".png")) {
                byte[] png = photo(path.substring(8, path.length() - 4));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            if (!path.startsWith("/Application/")) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String page = path.substring("/Application/".length());
            while (page.endsWith("/")) page = page.substring(0, page.length() - 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (page.equals("mobile-service-proxy")) {
                send(ex, 200, "application/json; charset=utf-8", service(body).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(body));
            String html = webPage(page, form);
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? html("Page not found", "<p>Page not found.</p>") : html).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private byte[] photo(String officerId) throws IOException {
        for (Officer o : data.officers) {
            if (o.officerID.equals(officerId) && !blank(o.photo)) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.decode("#" + o.photo));
                g.fillRect(0, 0, 96, 96);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- JSON service

    private JsonObject service(String body) {
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(WRONG);
        }
        String method = str(req, "method");
        if (method == null) return error(WRONG);
        switch (method) {
            case "getMobileAppVersion": {
                JsonObject result = new JsonObject();
                result.addProperty("strAppVersion", appVersion);
                JsonObject answer = new JsonObject();
                answer.add("result", result);
                return answer;
            }
            case "officer_login": return officerLogin(req);
            case "citizenLogin": return citizenLogin(req);
            case "getOfficerNotificationV2": return notificationCounts(str(req, "admin_office_id"));
            case "getOfficerReports": return officerReports(str(req, "admin_office_id"));
            case "getRAPlistV2": return rapList(req);
            case "getBillList": return billList(req);
            default: return error(WRONG);
        }
    }

    private JsonObject officerLogin(JsonObject req) {
        String user = str(req, "username"), pass = str(req, "password");
        if (blank(user) || blank(pass)) return error(MISSING);
        for (Officer o : data.officers) {
            if (o.userid.equals(user) && md5(o.password).equalsIgnoreCase(pass)) {
                logins.merge(o.officerID, 1, Integer::sum);
                JsonObject r = obj("officerID", o.officerID, "officerName", o.officerName,
                        "officerImage", blank(o.photo) ? "" : "http://127.0.0.1:" + port + "/photos/" + o.officerID + ".png",
                        "officerDesignation", o.officerDesignation, "admin_hierarchy_id", o.admin_hierarchy_id,
                        "admin_desg_id", o.admin_desg_id, "admin_office_id", o.admin_office_id, "admin_user_id", o.admin_user_id,
                        "Inspection_console_url", o.Inspection_console_url, "Payment_update_url", o.Payment_update_url,
                        "reports_url", o.reports_url, "notification_page_url", o.notification_page_url,
                        "admin_privilege", o.admin_privilege, "location", o.location);
                return wrap("officerLoginResult", r);
            }
        }
        return error(INVALID);
    }

    private JsonObject citizenLogin(JsonObject req) {
        String user = str(req, "username"), pass = str(req, "password"), type = str(req, "user_type");
        if (blank(user) || blank(pass) || blank(type)) return error(MISSING);
        for (Account a : data.accounts) {
            if (a.userid.equals(user) && a.user_type.equals(type) && md5(a.password).equalsIgnoreCase(pass)) {
                return wrap("citizenLoginResult", obj("citizen_id", a.citizen_id, "citizen_name", a.name,
                        "citizen_profile_pic", "", "citizen_type", a.user_type, "bill_payment_url", "",
                        "user_comm_id", a.user_comm_id, "arch_comm_id", a.arch_comm_id));
            }
        }
        return error(INVALID);
    }

    private JsonObject notificationCounts(String office) {
        return obj("appFormCount", pending(office, "1"), "regFormCount", pending(office, "2"),
                "nocFormCount", pending(office, "3"), "IssueformCount", pending(office, "4"),
                "inspectionCount", String.valueOf(count(data.inspections, t -> t.pending && t.office.equals(office))),
                "paymentCount", String.valueOf(count(data.payments, t -> t.pending && t.office.equals(office))));
    }

    private String pending(String office, String type) {
        return String.valueOf(count(data.applications, a -> a.office.equals(office) && a.type.equals(type) && a.status.equals("take_action")));
    }

    private JsonObject officerReports(String office) {
        JsonArray groups = new JsonArray();
        for (int type = 1; type < TYPE_NAMES.length; type++) {
            String t = String.valueOf(type);
            if (count(data.forms, f -> f.office.equals(office) && f.type.equals(t)) == 0) continue;
            JsonArray cards = new JsonArray();
            for (String[] card : CARDS) {
                cards.add(obj("name", card[1], "count", String.valueOf(reportApps(office, t, card[0]).size()),
                        "url", "reportList/" + office + "/" + t + "/" + card[0]));
            }
            JsonObject group = obj("headText", TYPE_NAMES[type]);
            group.add("portletContent", cards);
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("arrRow", groups);
        return answer;
    }

    private List<App> reportApps(String office, String type, String status) {
        return filter(data.applications, a -> a.office.equals(office) && a.type.equals(type)
                && (status.equals("applied") || a.status.equals(status)));
    }

    private JsonObject rapList(JsonObject req) {
        String type = str(req, "type"), office = str(req, "admin_office_id"), form = str(req, "form_id");
        String name = str(req, "applicant_name"), tab = str(req, "tab_type");
        String status = tab == null || tab.equals("0") ? null : TAB_STATUS.getOrDefault(tab, "none");
        List<App> matches = filter(data.applications, a -> a.type.equals(type) && a.office.equals(office)
                && (blank(form) || a.form.equals(form))
                && (blank(name) || a.applicant.toLowerCase().contains(name.trim().toLowerCase()))
                && (status == null || a.status.equals(status)));
        JsonArray rows = new JsonArray();
        for (App a : page(matches, req)) {
            long days = pendingDays(a);
            rows.add(obj("action_class", days <= 15 ? "success" : days <= 45 ? "warning" : "danger",
                    "applicant_name", a.applicant, "applicant_photo", "", "applied_on", a.applied_on,
                    "form_name", formName(a.form), "button_name", a.status.equals("take_action") ? "Take Action" : "View",
                    "button_url", "viewApplication/" + a.id, "pending_days", String.valueOf(days)));
        }
        JsonArray drop = new JsonArray();
        for (Form f : data.forms) {
            if (f.type.equals(type) && f.office.equals(office)) drop.add(obj("id", f.id, "name", f.name));
        }
        JsonObject answer = obj("totalRecords", String.valueOf(matches.size()));
        answer.add("RAPlistResult", rows);
        answer.add("dropListResult", drop);
        return answer;
    }

    private JsonObject billList(JsonObject req) {
        String id = str(req, "citizen_id"), kind = str(req, "citizenType");
        String userType = kind == null ? null : kind.equals("0") ? "1" : kind.equals("1") ? "2" : "none";
        boolean known = count(data.accounts, a -> a.citizen_id.equals(id) && (userType == null || a.user_type.equals(userType))) > 0;
        List<Bill> bills = filter(data.bills, b -> known && b.citizen_id.equals(id) && !b.paid);
        JsonArray rows = new JsonArray();
        for (Bill b : page(bills, req)) {
            rows.add(obj("action_id", b.action_id, "FormId", b.form_id, "applicant_name", b.applicant,
                    "reference_no", b.ref, "form_no", b.form_no, "notified_area", b.area, "date_of_application", b.date,
                    "totalAmount", b.amount, "view_url", "viewBill/" + b.action_id,
                    "total_no_of_records", String.valueOf(bills.size())));
        }
        JsonObject answer = new JsonObject();
        answer.add("billListResult", rows);
        return answer;
    }

    /** The rows [row_id, row_id + page_count) of the list. */
    private static <T> List<T> page(List<T> list, JsonObject req) {
        int from = Math.max(0, Math.min(list.size(), num(req, "row_id", 0)));
        int to = Math.max(from, Math.min(list.size(), from + num(req, "page_count", 10)));
        return list.subList(from, to);
    }

    // ---------------------------------------------------------------- web pages

    private String webPage(String page, Map<String, String> form) {
        String value = form.getOrDefault("txtAppStatus", "").trim();
        switch (page) {
            case "acknowledgement": return statusPage("reference number", value, a -> a.ref);
            case "searchUID": return statusPage("UID", value, a -> a.uid);
            case "searchMobile": return statusPage("mobile number", value, a -> a.mobile);
            case "mobileMisReports": return misReports();
        }
        String[] parts = page.split("/");
        if (parts[0].equals("viewBill") && parts.length == 2) return billPage(parts[1]);
        if (!List.of("scheduleInspection", "updatePayment", "mobileReport", "mobileSendAlert", "reportList", "viewApplication")
                .contains(parts[0])) return null;
        Officer o = officer(form.get("username"), form.get("password"));
        if (o == null) return html(INVALID, "<p>" + INVALID + "</p>");
        String office = o.admin_office_id;
        switch (parts[0]) {
            case "scheduleInspection":
                return tasksPage("Pending inspections of " + officeName(office), data.inspections, office, "Inspection date", t -> t.date);
            case "updatePayment":
                return tasksPage("Pending payments of " + officeName(office), data.payments, office, "Amount (Rs)", t -> t.amount);
            case "mobileReport": {
                List<String[]> rows = new ArrayList<>();
                for (Officer each : filter(data.officers, x -> x.admin_office_id.equals(office))) {
                    rows.add(new String[]{each.officerName, each.officerDesignation, String.valueOf(logins.getOrDefault(each.officerID, 0))});
                }
                return html("App Utilization: " + officeName(office), "<p>Logins since the stand-in started.</p>"
                        + table(new String[]{"Officer", "Designation", "Logins"}, rows));
            }
            case "mobileSendAlert": {
                String message = form.getOrDefault("message", "").trim();
                String sent = message.isEmpty() ? "" : "<p>Notification for the officers of " + esc(officeName(office)) + ": "
                        + esc(message) + " (stand-in: not delivered)</p>";
                return html("Send Notification", sent + "<form method=\"post\">"
                        + "<input type=\"hidden\" name=\"username\" value=\"" + esc(o.userid) + "\">"
                        + "<input type=\"hidden\" name=\"password\" value=\"" + esc(form.get("password")) + "\">"
                        + "<p><label>Message<br><textarea name=\"message\" rows=\"4\" cols=\"30\"></textarea></label></p>"
                        + "<p><button type=\"submit\">Send</button></p></form>");
            }
            case "reportList": {
                if (parts.length != 4 || !parts[1].equals(office)) return null;
                String type = parts[2];
                String[] card = null;
                for (String[] c : CARDS) if (c[0].equals(parts[3])) card = c;
                if (card == null || !List.of("1", "2", "3", "4").contains(type)) return null;
                return html(TYPE_NAMES[Integer.parseInt(type)] + ": " + card[1], appsTable(reportApps(office, type, card[0])));
            }
            default: { // viewApplication/<id>
                App a = parts.length == 2 ? find(data.applications, x -> x.id.equals(parts[1]) && x.office.equals(office)) : null;
                if (a == null) return null;
                List<String[]> rows = List.of(new String[]{"Reference No.", a.ref}, new String[]{"UID", a.uid},
                        new String[]{"Applicant", a.applicant}, new String[]{"Mobile", a.mobile},
                        new String[]{"Type", TYPE_NAMES[Integer.parseInt(a.type)]}, new String[]{"Form", formName(a.form)},
                        new String[]{"Applied on", a.applied_on}, new String[]{"Pending days", String.valueOf(pendingDays(a))},
                        new String[]{"Status", statusName(a.status)});
                return html("Application " + a.ref, table(new String[]{"Field", "Value"}, rows));
            }
        }
    }

    private String statusPage(String what, String value, Function<App, String> key) {
        List<App> found = filter(data.applications, a -> !value.isEmpty() && key.apply(a).equalsIgnoreCase(value));
        return html("Application Status", found.isEmpty()
                ? "<p>No application found" + (value.isEmpty() ? "" : " with " + what + " " + esc(value)) + ".</p>" : appsTable(found));
    }

    private String misReports() {
        String[] head = new String[STATUSES.length + 2];
        head[0] = "Type";
        head[1] = "Applied";
        System.arraycopy(STATUS_NAMES, 0, head, 2, STATUS_NAMES.length);
        List<String[]> rows = new ArrayList<>();
        for (int type = 1; type < TYPE_NAMES.length; type++) {
            String t = String.valueOf(type);
            String[] row = new String[head.length];
            row[0] = TYPE_NAMES[type];
            row[1] = String.valueOf(count(data.applications, a -> a.type.equals(t)));
            for (int s = 0; s < STATUSES.length; s++) {
                String status = STATUSES[s];
                row[s + 2] = String.valueOf(count(data.applications, a -> a.type.equals(t) && a.status.equals(status)));
            }
            rows.add(row);
        }
        return html("Applications by type and status", "<p>All offices.</p>" + table(head, rows));
    }

    private String tasksPage(String title, List<Task> tasks, String office, String column, Function<Task, String> value) {
        List<String[]> rows = new ArrayList<>();
        for (Task t : filter(tasks, x -> x.pending && x.office.equals(office))) {
            App a = find(data.applications, x -> x.id.equals(t.app));
            rows.add(new String[]{a.ref, a.applicant, formName(a.form), value.apply(t)});
        }
        return html(title, rows.isEmpty() ? "<p>None pending.</p>"
                : table(new String[]{"Reference No.", "Applicant", "Form", column}, rows));
    }

    private String billPage(String actionId) {
        Bill b = find(data.bills, x -> x.action_id.equals(actionId));
        if (b == null) return null;
        List<String[]> rows = List.of(new String[]{"Reference No.", b.ref}, new String[]{"Form No.", b.form_no},
                new String[]{"Applicant", b.applicant}, new String[]{"Notified area", b.area},
                new String[]{"Date of application", b.date}, new String[]{"Amount (Rs)", b.amount},
                new String[]{"Status", b.paid ? "Paid" : "Unpaid"});
        return html("Bill " + b.ref, table(new String[]{"Field", "Value"}, rows)
                + "<p>Online payment is not available here (portal stand-in, no payment gateway).</p>");
    }

    private String appsTable(List<App> apps) {
        List<String[]> rows = new ArrayList<>();
        for (App a : apps) {
            rows.add(new String[]{a.ref, a.applicant, TYPE_NAMES[Integer.parseInt(a.type)], formName(a.form),
                    officeName(a.office), a.applied_on, statusName(a.status)});
        }
        return rows.isEmpty() ? "<p>No applications.</p>" : table(new String[]{"Reference No.", "Applicant", "Type", "Form",
                "Office", "Applied on", "Status"}, rows);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String table(String[] head, List<String[]> rows) {
        StringBuilder sb = new StringBuilder("<table border=\"1\" cellpadding=\"4\"><tr>");
        for (String h : head) sb.append("<th>").append(esc(h)).append("</th>");
        sb.append("</tr>");
        for (String[] row : rows) {
            sb.append("<tr>");
            for (String cell : row) sb.append("<td>").append(esc(cell)).append("</td>");
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    // ---------------------------------------------------------------- data helpers

    private Officer officer(String user, String md5Password) {
        if (blank(user) || blank(md5Password)) return null;
        return find(data.officers, o -> o.userid.equals(user) && md5(o.password).equalsIgnoreCase(md5Password));
    }

    private String officeName(String id) {
        Office o = find(data.offices, x -> x.id.equals(id));
        return o == null ? id : o.name;
    }

    private String formName(String id) {
        Form f = find(data.forms, x -> x.id.equals(id));
        return f == null ? id : f.name;
    }

    private static String statusName(String key) {
        for (int i = 0; i < STATUSES.length; i++) if (STATUSES[i].equals(key)) return STATUS_NAMES[i];
        return key;
    }

    private static long pendingDays(App a) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(a.applied_on), LocalDate.now()));
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (test.test(t)) out.add(t);
        return out;
    }

    private static <T> int count(List<T> list, Predicate<T> test) {
        return filter(list, test).size();
    }

    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) if (test.test(t)) return t;
        return null;
    }

    /** A request field as text, whether sent as a JSON string or number; null when absent. */
    private static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject req, String key, int fallback) {
        String s = str(req, key);
        try {
            return blank(s) ? fallback : new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JsonObject wrap(String key, JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        JsonObject o = new JsonObject();
        o.add(key, array);
        return o;
    }

    private static JsonObject error(String message) {
        return obj("error", message);
    }
}
