// Stand-in for the app's PHP backend (not the real server), for runs and tests on this machine: it answers
// the endpoints the app calls from its own data (backend.sql, in an in-memory H2 database) with the JSON
// keys the app reads, and writes what the app changes. The app's fixed URLs stay as written: the run points
// the JVM's http and https proxy settings at this server, which answers the proxied requests on one port
// and the CONNECT tunnel with TLS, for the https hosts it names, on the other.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub extends Dispatcher {
    public static final String HTTPS_HOST = "crm-service.example";
    /** The address the app's other URLs name. */
    public static final String BACKEND_ADDRESS = "203.0.113.10";
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Connection db;
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(HTTPS_HOST)
            .addSubjectAlternativeName(BACKEND_ADDRESS).build();
    private final byte[] placeholderPng;
    private volatile CountDownLatch held;

    public BackendStub() throws SQLException, IOException {
        // The data lives in an in-memory H2 database named per instance, so two stubs never share
        // rows and nothing the app writes survives the JVM. A persistent backend keeps its data
        // between runs.
        db = DriverManager.getConnection("jdbc:h2:mem:backend" + System.identityHashCode(this) + ";DATABASE_TO_LOWER=TRUE");
        reset();
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 16; i++) {
            image.setRGB(i % 16, i / 16, 0x196680);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholderPng = png.toByteArray();
    }

    /** Starts both ports on 127.0.0.1. */
    public BackendStub start() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        http.setDispatcher(this);
        http.start(InetAddress.getByName("127.0.0.1"), 0);
        https.setDispatcher(this);
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        https.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public int httpProxyPort() {
        return http.getPort();
    }

    public int httpsProxyPort() {
        return https.getPort();
    }

    /** The certificate the https port serves, for the run's trust store. */
    public X509Certificate certificate() {
        return certificate.certificate();
    }

    /** Keeps every reply back (for at most 5 s) until releaseReplies(), as a slow network would. */
    public void holdReplies() {
        held = new CountDownLatch(1);
    }

    public void releaseReplies() {
        CountDownLatch hold = held;
        held = null;
        if (hold != null) {
            hold.countDown();
        }
    }

    /** Loads backend.sql afresh, dropping what the app changed. */
    public synchronized void reset() throws SQLException {
        releaseReplies();
        // Dropping every object and reloading backend.sql throws away all rows the app inserted or
        // changed, such as applied or rejected leaves and stored tokens. Tests use this to start
        // from the same data each time, which a live server never does.
        db.createStatement().execute("DROP ALL OBJECTS");
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/backend/backend.sql'");
    }

    /** Rows of a parameterised query, each column as a string ("" for null) under its label. */
    public synchronized JSONArray query(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) {
            ResultSet rs = st.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            JSONArray rows = new JSONArray();
            while (rs.next()) {
                JSONObject row = new JSONObject();
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    row.put(md.getColumnLabel(c), rs.getString(c) == null ? "" : rs.getString(c));
                }
                rows.put(row);
            }
            return rows;
        } catch (JSONException e) {
            throw new SQLException(e);
        }
    }

    private synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) {
            return st.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            st.setObject(i + 1, args[i]);
        }
        return st;
    }

    /** Keeps the tunnel's connection open for TLS after the CONNECT answer. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        CountDownLatch hold = held;
        if (hold != null) {
            hold.await(5, TimeUnit.SECONDS);
        }
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse();
        }
        // a proxied request names the whole URL, a tunnelled one only its path
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "https://" + HTTPS_HOST + target : target);
        List<String> segments = url.pathSegments();
        String file = segments.get(segments.size() - 1);
        // Every path ending in .png or .jpg gets the same 16x16 solid-colour PNG built in the
        // constructor, whatever file it names and even for a .jpg name, so image views always
        // receive an image. A server that stores real pictures would send the named file or fail
        // when it is missing.
        if (file.endsWith(".png") || file.endsWith(".jpg")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(placeholderPng));
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        try {
            for (String pair : request.getBody().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JSONObject answer = answer(file.replace(".php", ""), params);
            if (answer == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
        } catch (SQLException | JSONException | RuntimeException | UnsupportedEncodingException e) {
            return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"success\":\"failed\",\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    private static JSONObject result(Object result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static JSONObject success(boolean success) throws JSONException {
        return new JSONObject().put("success", success ? "success" : "failed");
    }

    private JSONObject answer(String endpoint, Map<String, String> p) throws SQLException, JSONException {
        switch (endpoint) {
            case "signin": {
                JSONArray user = query("SELECT empid AS userid, name, type, usertype, branch FROM employee WHERE username = ? AND password = ?",
                        param(p, "username"), param(p, "password"));
                return success(user.length() == 1).put("result", user);
            }
            case "leads":
                return result(leads(p));
            case "leaddetails":
            case "emp_call_details":
                return callDetails(param(p, "callid"), param(p, "empid"));
            case "employeelist": {
                String keyword = "%" + param(p, "keyword").toLowerCase() + "%";
                return result(query("SELECT e.empid, e.name, e.img, e.address,"
                        + " (SELECT COUNT(*) FROM calls c WHERE c.empid = e.empid) AS totjobs,"
                        + " (SELECT COUNT(*) FROM calls c WHERE c.empid = e.empid AND c.status = 'Denied') AS totdenyjobs"
                        + " FROM employee e WHERE e.branch = ? AND e.type <> '4' AND LOWER(e.name) LIKE ? ORDER BY e.name",
                        param(p, "branch"), keyword));
            }
            case "emp_work_list":
                return result(query("SELECT callid, cname, cmobile AS cno FROM calls WHERE empid = ? ORDER BY sdate DESC", param(p, "empid")));
            case "emplistofmanager":
                return result(query("SELECT empid, name, img, address, email, mobile FROM employee WHERE manager = ? ORDER BY name", param(p, "mid")));
            case "empperformance":
                return result(new JSONArray().put(performance(param(p, "uid"))));
            case "totalcalls":
                return result(statusCounts(param(p, "branch"), "weekly".equals(param(p, "action")) ? 7 : 1));
            case "totalcallsbaar":
                return new JSONObject().put("daily", statusCounts(param(p, "branch"), 1))
                        .put("weekly", statusCounts(param(p, "branch"), 7))
                        .put("monthly", statusCounts(param(p, "branch"), 30));
            case "leave_list":
                return result(query("SELECT id, fromdate AS \"from\", todate AS \"to\", status, leavetype, reason FROM leaves"
                        + " WHERE uid = ? ORDER BY fromdate DESC", param(p, "uid")));
            case "pending_leave_list":
            case "approve_leave_list":
                return result(query("SELECT l.uid AS eid, e.name AS empname, l.id, l.fromdate AS \"from\", l.todate AS \"to\", l.reason, l.leavetype"
                        + " FROM leaves l JOIN employee e ON e.empid = l.uid WHERE e.manager = ? AND l.status = ? ORDER BY l.fromdate",
                        param(p, "mid"), endpoint.startsWith("pending") ? "PENDING" : "GRANTED"));
            case "rejectleave": {
                String status = "2".equals(param(p, "status")) ? "GRANTED" : "3".equals(param(p, "status")) ? "REJECTED" : null;
                return success(status != null && update("UPDATE leaves SET status = ?, mreason = ? WHERE id = ? AND uid = ?",
                        status, param(p, "reason"), param(p, "lid"), param(p, "uid")) == 1);
            }
            case "applyleave":
                return success(update("INSERT INTO leaves(uid, leavetype, fromdate, todate, reason, status, mreason)"
                        + " SELECT empid, ?, CAST(? AS DATE), CAST(? AS DATE), ?, 'PENDING', '' FROM employee"
                        + " WHERE empid = ? AND CAST(? AS DATE) <= CAST(? AS DATE)",
                        param(p, "leavetype"), param(p, "from"), param(p, "to"), param(p, "reason"), param(p, "uid"),
                        param(p, "from"), param(p, "to")) == 1);
            case "leavebalancereport":
                return leaveBalance(param(p, "uid"));
            case "attendancereport":
                return attendance(param(p, "uid"));
            case "notification":
                return success(update("MERGE INTO tokens(token, received) KEY(token) VALUES(?, CURRENT_TIMESTAMP)", param(p, "fcm_token")) == 1);
            default:
                return null;
        }
    }

    // the branch's calls, narrowed by keyword, by status, and to those older than "hour" hours
    private JSONArray leads(Map<String, String> p) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT callid, cname, caddress, cmobile AS cno,"
                + " FORMATDATETIME(sdate, 'yyyy-MM-dd HH:mm') AS sdate, FORMATDATETIME(enddate, 'yyyy-MM-dd HH:mm') AS enddate"
                + " FROM calls WHERE branch = ?");
        List<Object> args = new ArrayList<Object>();
        args.add(param(p, "branch"));
        if (!param(p, "keyword").isEmpty()) {
            sql.append(" AND (LOWER(cname) LIKE ? OR LOWER(caddress) LIKE ? OR cmobile LIKE ?)");
            String keyword = "%" + param(p, "keyword").toLowerCase() + "%";
            args.add(keyword);
            args.add(keyword);
            args.add(keyword);
        }
        if (!param(p, "status").isEmpty()) {
            sql.append(" AND status = ?");
            args.add(param(p, "status"));
        }
        if (!param(p, "hour").isEmpty()) {
            sql.append(" AND sdate <= DATEADD('HOUR', ?, CURRENT_TIMESTAMP)");
            args.add(-Integer.parseInt(param(p, "hour")));
        }
        return query(sql.append(" ORDER BY sdate DESC").toString(), args.toArray());
    }

    // one call, or the engineer's latest call, in the shape both detail screens read
    private JSONObject callDetails(String callid, String empid) throws SQLException, JSONException {
        String where = callid.isEmpty()
                ? " FROM calls c LEFT JOIN employee e ON e.empid = c.empid WHERE c.empid = ? ORDER BY c.sdate DESC LIMIT 1"
                : " FROM calls c LEFT JOIN employee e ON e.empid = c.empid WHERE c.callid = ?";
        String key = callid.isEmpty() ? empid : callid;
        String sdate = "FORMATDATETIME(c.sdate, 'yyyy-MM-dd HH:mm')";
        String enddate = "FORMATDATETIME(c.enddate, 'yyyy-MM-dd HH:mm')";
        JSONArray images = query("SELECT c.img1, c.img2, c.img3" + where, key);
        return new JSONObject()
                .put("customer", query("SELECT c.callid AS cid, c.cname, c.caddress AS clocation, c.cmobile, c.cemail, c.ccity,"
                        + " c.productcode AS \"productCode\", " + sdate + " AS \"visitTime\", c.indetail AS \"inDetail\", c.reason, c.status" + where, key))
                .put("callinfo", query("SELECT c.pdesc, " + sdate + " AS sdate, " + enddate + " AS enddate, " + sdate + " AS atd, "
                        + enddate + " AS closedate, c.status" + where, key))
                .put("employ", query("SELECT e.name AS empname" + where, key))
                .put("equipment", query("SELECT c.emodel, c.eserialno, c.edecription" + where, key))
                .put("fsrinfo", images)
                .put("fsrlist", images);
    }

    // pending, accepted and in-process calls of the branch opened in the last "days" days
    private JSONArray statusCounts(String branch, int days) throws SQLException {
        return query("SELECT COUNT(CASE WHEN status = 'Pending' THEN 1 END) AS pending,"
                + " COUNT(CASE WHEN status = 'Accepted' THEN 1 END) AS accepted,"
                + " COUNT(CASE WHEN status = 'Process' THEN 1 END) AS process"
                + " FROM calls WHERE branch = ? AND sdate >= DATEADD('DAY', ?, CURRENT_TIMESTAMP)", branch, -days);
    }

    // calls, completed (attended) calls, breakdowns and breakdowns closed within 48 hours, over 30 and 365 days
    private JSONObject performance(String uid) throws SQLException, JSONException {
        JSONObject figures = new JSONObject();
        for (String[] period : new String[][]{{"month", "mtd", "30"}, {"year", "ytd", "365"}}) {
            JSONObject n = query("SELECT COUNT(*) AS calls, COUNT(CASE WHEN status = 'Completed' THEN 1 END) AS atten,"
                    + " COUNT(CASE WHEN calltype = 'BD' THEN 1 END) AS bd,"
                    + " COUNT(CASE WHEN calltype = 'BD' AND status = 'Completed' AND enddate <= DATEADD('HOUR', 48, sdate) THEN 1 END) AS bd48"
                    + " FROM calls WHERE empid = ? AND sdate >= DATEADD('DAY', ?, CURRENT_TIMESTAMP)",
                    uid, -Integer.parseInt(period[2])).getJSONObject(0);
            figures.put("tot" + period[0] + "calls", n.getString("calls"))
                    .put("tot" + period[0] + "atten", n.getString("atten"))
                    .put("totbd" + period[0] + "calls", n.getString("bd"))
                    .put("totbd48" + period[0] + "calls", n.getString("bd48"))
                    .put(period[1] + "effic", String.valueOf(percent(n.getInt("atten"), n.getInt("calls"))))
                    .put(period[1] + "sla", String.valueOf(percent(n.getInt("bd48"), n.getInt("bd"))));
        }
        return figures;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    private JSONObject balances(String uid) throws SQLException, JSONException {
        JSONArray rows = query("SELECT a.*,"
                + " (SELECT COALESCE(SUM(DATEDIFF('DAY', fromdate, todate) + 1), 0) FROM leaves l WHERE l.uid = a.uid AND l.status = 'GRANTED' AND l.leavetype = 'Casual') AS used_casual,"
                + " (SELECT COALESCE(SUM(DATEDIFF('DAY', fromdate, todate) + 1), 0) FROM leaves l WHERE l.uid = a.uid AND l.status = 'GRANTED' AND l.leavetype = 'Sick') AS used_sick,"
                + " (SELECT COALESCE(SUM(DATEDIFF('DAY', fromdate, todate) + 1), 0) FROM leaves l WHERE l.uid = a.uid AND l.status = 'GRANTED' AND l.leavetype = 'Earned') AS used_earned,"
                + " (SELECT COALESCE(SUM(DATEDIFF('DAY', fromdate, todate) + 1), 0) FROM leaves l WHERE l.uid = a.uid AND l.status = 'GRANTED' AND l.leavetype = 'Comp Off') AS used_comp_off"
                + " FROM attendance a WHERE a.uid = ?", uid);
        JSONObject a = rows.getJSONObject(0);
        int total = 0;
        for (String type : new String[]{"casual", "sick", "earned", "comp_off"}) {
            a.put("bal_" + type, a.getInt(type) - a.getInt("used_" + type));
            total += a.getInt("bal_" + type);
        }
        return a.put("total", total);
    }

    private JSONObject leaveBalance(String uid) throws SQLException, JSONException {
        JSONObject a = balances(uid);
        int assigned = a.getInt("casual") + a.getInt("sick") + a.getInt("earned");
        return result(new JSONObject()
                .put("earn_leave_earn", a.getString("earned"))
                .put("earn_leave_used", a.getString("used_earned"))
                .put("earn_leave_balance", a.getString("bal_earned"))
                .put("comp_off_generated", a.getString("comp_off"))
                .put("comp_off_leave_used", a.getString("used_comp_off"))
                .put("comp_off_leave_balance", a.getString("bal_comp_off"))
                .put("total_balance_leave", a.getString("total"))
                .put("assign_leave_this_year", String.valueOf(assigned))
                .put("carry_forward_leave_from_last_year", a.getString("carry_forward"))
                .put("assign_leave", String.valueOf(assigned + a.getInt("carry_forward")))
                .put("absent_or_half_day_details", a.getString("absent") + " absent, " + a.getString("hd") + " half days")
                .put("leave_without_pay_this_year", a.getString("lwp"))
                .put("pl_leave_used", a.getString("pl"))
                .put("ml_leave_used", a.getString("ml")));
    }

    private JSONObject attendance(String uid) throws SQLException, JSONException {
        JSONObject a = balances(uid);
        JSONArray latest = query("SELECT leavetype, fromdate, todate, status FROM leaves WHERE uid = ? ORDER BY id DESC LIMIT 1", uid);
        String lstatus = "No Leave Applied";
        if (latest.length() == 1) {
            JSONObject l = latest.getJSONObject(0);
            lstatus = l.getString("leavetype") + " leave " + l.getString("fromdate") + " to " + l.getString("todate") + ": " + l.getString("status");
        }
        return result(new JSONArray().put(new JSONObject()
                .put("fd", a.getString("fd")).put("hd", a.getString("hd")).put("l", a.getString("l"))
                .put("c", a.getString("c")).put("wo", a.getString("wo")).put("cl", a.getString("cl"))
                .put("absent", a.getString("absent")).put("ml", a.getString("ml")).put("pl", a.getString("pl"))
                .put("lwp", a.getString("lwp")).put("h", a.getString("h"))
                .put("totattendance", String.valueOf(a.getInt("fd") + a.getInt("hd")))
                .put("cmp_working_day", a.getString("working_days"))
                .put("lstatus", lstatus)
                .put("bal_cau", a.getString("bal_casual")).put("bal_sick", a.getString("bal_sick"))
                .put("bal_comp", a.getString("bal_comp_off")).put("bal_earn", a.getString("bal_earned"))
                .put("bleave", a.getString("total"))));
    }
}
