// Part of the backend stand-in: one parsed request.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: host, path, query and form fields. POST bodies are multipart/form-data (text parts
 * as UTF-8, file parts kept as bytes) or application/x-www-form-urlencoded.
 */
final class Req {
    static final class Part {
        final String filename;
        final String type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    final String method;
    final String host;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final HttpExchange ex;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        host = Backend.host_of(ex);
        path = ex.getRequestURI().getRawPath() == null ? "/" : ex.getRequestURI().getRawPath();
        parse_urlencoded(ex.getRequestURI().getRawQuery(), query);
        if ("POST".equals(method)) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parse_multipart(body, boundary(type));
            } else {
                parse_urlencoded(new String(body, StandardCharsets.UTF_8), form);
            }
        }
    }

    /** A form field, else a query parameter, else "". */
    String p(String name) {
        String v = form.get(name);
        if (v == null) v = query.get(name);
        return v == null ? "" : v;
    }

    boolean has(String name) {
        return form.containsKey(name) || query.containsKey(name);
    }

    int p_int(String name, int dflt) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    double p_double(String name) {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parse_urlencoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String content_type) {
        for (String param : content_type.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                String b = param.substring(9);
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        throw new IllegalArgumentException("no boundary in " + content_type);
    }

    private void parse_multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = index_of(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skip_crlf(body, start);
            int head_end = index_of(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head_end < 0) break;
            String head = new String(body, start, head_end - start, StandardCharsets.UTF_8);
            int data_start = head_end + 4;
            int next = index_of(body, delim, data_start);
            if (next < 0) break;
            int data_end = next;
            if (data_end >= 2 && body[data_end - 2] == '\r' && body[data_end - 1] == '\n') data_end -= 2;
            byte[] data = java.util.Arrays.copyOfRange(body, data_start, Math.max(data_start, data_end));
            add_part(head, data);
            pos = next;
        }
    }

    private void add_part(String head, byte[] data) {
        String name = null;
        String filename = null;
        String type = null;
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = disposition_param(value, "name");
                filename = disposition_param(value, "filename");
            } else if (key.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) return;
        if (filename != null) {
            files.put(name, new Part(filename, type, data));
        } else {
            form.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String disposition_param(String value, String param) {
        for (String item : value.split(";")) {
            item = item.trim();
            int eq = item.indexOf('=');
            if (eq < 0 || !item.substring(0, eq).trim().equalsIgnoreCase(param)) continue;
            String v = item.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int skip_crlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int index_of(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
