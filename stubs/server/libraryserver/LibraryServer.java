/*
 * Stand-in for the two servers that LibPlus talks to: the school-info server, which lists the
 * schools (/LIBPLUS_INFO/libPackage.do), and each school's LIBPLUS_BOOKING server. Both are
 * served here on one port, over the JDK's own HTTP server; the data is at the top of this file.
 * Start it with: java stubs/server/libraryserver/LibraryServer.java PORT
 * For the school-info host, point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT; it answers the absolute URI of a proxied request as well.
 */
package libraryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LibraryServer {
    /** The prefix that the app puts before each value it sends Base64-encoded (BasicInfo.SESSION_ID). */
    static final String SESSION_ID = "SESSION_PREFIX_PLACEHOLDER";

    /** libCode, name; every school is served by this server. */
    public final List<String[]> schools = new ArrayList<>(List.of(
            new String[] {"LIB001", "한빛고등학교"},
            new String[] {"LIB002", "새솔중학교"}));
    /** school number, password, name. */
    public final List<String[]> users = new ArrayList<>(List.of(
            new String[] {"20231234", "pass1234", "김하늘"},
            new String[] {"20235678", "pass5678", "이바다"}));
    /** school number, seatNo, nickName, assignAble. */
    public final List<String[]> favorites = new ArrayList<>(List.of(
            new String[] {"20231234", "A012", "창가 12번", "1"},
            new String[] {"20231234", "B003", "B열 3번", "0"},
            new String[] {"20231234", "C021", "조용한 자리", "1"}));
    /** The school's menu options, each "1" (on) or "0" (off). */
    public final Map<String, String> menu = new LinkedHashMap<>(Map.of(
            "alarm", "1", "bookingCheck", "1", "groupBooking", "1", "seatAssign", "1", "seatBooking", "1"));
    /** title, contents of today's notices. */
    public final List<String[]> notices = new ArrayList<>(List.<String[]>of(
            new String[] {"열람실 이용 시간 변경", "시험 기간에는 22시까지 엽니다."}));
    /** Registered devices: school number to device id. */
    public final Map<String, String> devices = new HashMap<>();

    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        LibraryServer s = start(Integer.parseInt(args[0]));
        System.out.println("Library server stand-in listening on 127.0.0.1:" + s.port());
    }

    public static LibraryServer start(int port) throws IOException {
        return new LibraryServer(port);
    }

    private LibraryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body;
        switch (path) {
            case "/LIBPLUS_INFO/libPackage.do":
                StringBuilder list = new StringBuilder();
                for (String[] s : schools) {
                    list.append(list.length() > 0 ? "," : "").append(obj("libCode", s[0], "name", s[1], "ip", "127.0.0.1:" + port()));
                }
                body = "{\"result\":\"0\",\"schoolInfoList\":[" + list + "]}";
                break;
            case "/LIBPLUS_BOOKING/checkUser.do":
                String[] user = user(session(q.get("id")));
                if (user != null && user[1].equals(session(q.get("pw")))) {
                    body = obj("result", "1", "userName", user[2], "schoolNo", user[0], "ErrMsg", "");
                } else {
                    body = obj("result", "0", "ErrMsg", "학번 또는 비밀번호가 맞지 않습니다.");
                }
                break;
            case "/LIBPLUS_BOOKING/setDevice.do":
                String[] owner = user(session(q.get("schoolNo")));
                String device = q.get("device_Uuid");
                if (owner != null && device != null && !device.isEmpty()) {
                    devices.put(owner[0], device);
                    body = obj("result", "1", "comment", "기기가 등록되었습니다.");
                } else {
                    body = obj("result", "0", "comment", "기기를 등록하지 못했습니다.");
                }
                break;
            case "/LIBPLUS_BOOKING/checkFavorite.do":
                String no = session(q.get("schoolNo"));
                StringBuilder seats = new StringBuilder();
                int count = 0;
                for (String[] f : favorites) {
                    if (f[0].equals(no) && count++ < 5) {
                        seats.append(seats.length() > 0 ? "," : "").append(obj("seatNo", f[1], "nickName", f[2], "assignAble", f[3]));
                    }
                }
                body = "{\"favoriteSeat\":[" + seats + "]}";
                break;
            case "/LIBPLUS_BOOKING/checkMobileBtnOpt.do":
                List<String> options = new ArrayList<>();
                menu.forEach((k, v) -> options.addAll(List.of(k, v)));
                body = "{\"mobileBtnOpt\":[" + obj(options.toArray(new String[0])) + "]}";
                break;
            case "/LIBPLUS_BOOKING/checkNotice.do":
                StringBuilder today = new StringBuilder();
                for (String[] n : notices) {
                    today.append(today.length() > 0 ? "," : "").append(obj("title", n[0], "contents", n[1]));
                }
                body = "{\"noticeToday\":[" + today + "]}";
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String[] user(String schoolNo) {
        for (String[] u : users) {
            if (u[0].equals(schoolNo)) {
                return u;
            }
        }
        return null;
    }

    /** Decodes a Base64 value of SESSION_ID + value; null when it is not one. */
    static String session(String value) {
        try {
            String s = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
            return s.startsWith(SESSION_ID) ? s.substring(SESSION_ID.length()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The query's parameters as they came, without URL-decoding, since Base64 holds + / and =. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    q.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        return q;
    }

    private static String obj(String... keyValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            sb.append(i > 0 ? "," : "").append('"').append(keyValues[i]).append("\":\"").append(esc(keyValues[i + 1])).append('"');
        }
        return sb.append('}').toString();
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
