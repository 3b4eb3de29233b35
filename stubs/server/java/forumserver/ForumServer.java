/*
 * Stand-in for the forum's web API (the site's /appapi/*.php pages and the fixed api, update, ad and
 * analytics hosts named in unnamed.ApiUrls), which can't be had here. A small working replacement on
 * the JDK's com.sun.net.httpserver: it listens on 127.0.0.1:80 and answers every request from the
 * in-memory state kept by ForumState, seeded from forumserver/seed.txt. This file is the transport:
 * request parsing (query, form and multipart bodies alike), dispatch on the path, JSON writing and
 * the plain placeholder PNGs for images it names.
 */
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in server for the forum interface (transport layer).
 */
public final class ForumServer implements HttpHandler
{
    /** Address the app's domain and fixed hosts resolve to. */
    public static final String HOST = "127.0.0.1";

    public static final int PORT = 80;

    private static HttpServer server;

    /** The current state; replaced as a whole by reset(). */
    static volatile ForumState state;

    public static void main(String[] args) throws IOException
    {
        start();
    }

    /**
     * Starts the server once per class loader; a port already taken by a running copy counts as started.
     */
    public static synchronized void start() throws IOException
    {
        if (server != null)
        {
            return;
        }
        state = ForumState.load();
        HttpServer s;
        try
        {
            s = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
        }
        catch (BindException e)
        {
            System.err.println("forumserver: port " + PORT + " in use, assuming it is already running");
            return;
        }
        s.createContext("/", new ForumServer());
        s.setExecutor(Executors.newFixedThreadPool(6, r ->
        {
            Thread t = new Thread(r, "forumserver");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        System.setProperty("forumserver.started", "true");
    }

    /** Reseeds the state from the data file. */
    public static void reset()
    {
        state = ForumState.load();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException
    {
        Resp resp;
        try
        {
            Req req = parse(ex);
            if ("/__reset".equals(req.path))
            {
                reset();
                resp = Resp.json(ForumState.ok(), false);
            }
            else
            {
                ForumState st = state;
                synchronized (st)
                {
                    resp = st.handle(req);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resp = new Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        for (Map.Entry<String, String> h : resp.headers.entrySet())
        {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody())
        {
            os.write(resp.body);
        }
    }

    /** One uploaded file (multipart part attach[] with a filename). */
    static final class Upload
    {
        String filename;
        byte[] data;
    }

    /** A request: method, path, the merged query + body parameters, uploads and headers. */
    static final class Req
    {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        String get(String name)
        {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int getInt(String name, int def)
        {
            try
            {
                return Integer.parseInt(get(name).trim());
            }
            catch (NumberFormatException e)
            {
                return def;
            }
        }

        /** A field the app URL-encodes before the transport encodes it again. */
        String twice(String name)
        {
            return decode(get(name));
        }

        String header(String name)
        {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }
    }

    /** An answer: status, content type, body and extra headers. */
    static final class Resp
    {
        int status;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body)
        {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** JSON answer; for a WebView page it is text/html whose body is the JSON with &, <, > escaped. */
        static Resp json(Object value, boolean webPage)
        {
            String text = toJson(value, webPage);
            String type = webPage ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
            if (webPage)
            {
                text = "<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>";
            }
            return new Resp(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String html)
        {
            return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (Exception e)
        {
            return s;
        }
    }

    private static Req parse(HttpExchange ex) throws IOException
    {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
        {
            if (h.getKey() != null && !h.getValue().isEmpty())
            {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = req.header("content-type");
        if (type.startsWith("multipart/form-data"))
        {
            parseMultipart(body, type, req);
        }
        else if (body.length > 0)
        {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String raw, Map<String, String> into)
    {
        if (raw == null || raw.isEmpty())
        {
            return;
        }
        for (String pair : raw.split("&"))
        {
            if (pair.isEmpty())
            {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static void parseMultipart(byte[] body, String type, Req req)
    {
        int b = type.indexOf("boundary=");
        if (b < 0)
        {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\""))
        {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0)
        {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
            {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0)
            {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0)
            {
                break;
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null && "attach[]".equals(name))
            {
                Upload u = new Upload();
                u.filename = filename;
                u.data = data;
                req.files.add(u);
            }
            else if (name != null)
            {
                req.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key)
    {
        String lower = headers.toLowerCase();
        int i = lower.indexOf("; " + key + "=\"");
        if (i < 0)
        {
            return null;
        }
        int s = i + key.length() + 4;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from)
    {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++)
        {
            for (int j = 0; j < needle.length; j++)
            {
                if (hay[i + j] != needle[j])
                {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Writes maps, lists, strings, numbers and booleans as JSON; non-ASCII as \\uXXXX, and for a
     * WebView page also &, <, > (innerHTML would turn them into entities).
     */
    static String toJson(Object v, boolean webPage)
    {
        StringBuilder sb = new StringBuilder();
        write(sb, v, webPage);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v, boolean webPage)
    {
        if (v == null)
        {
            sb.append("null");
        }
        else if (v instanceof Map)
        {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
            {
                if (!first)
                {
                    sb.append(',');
                }
                first = false;
                write(sb, String.valueOf(e.getKey()), webPage);
                sb.append(':');
                write(sb, e.getValue(), webPage);
            }
            sb.append('}');
        }
        else if (v instanceof List)
        {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v)
            {
                if (!first)
                {
                    sb.append(',');
                }
                first = false;
                write(sb, o, webPage);
            }
            sb.append(']');
        }
        else if (v instanceof Number || v instanceof Boolean)
        {
            sb.append(v);
        }
        else
        {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                if (c == '"' || c == '\\')
                {
                    sb.append('\\').append(c);
                }
                else if (c == '\n')
                {
                    sb.append("\\n");
                }
                else if (c == '\r')
                {
                    sb.append("\\r");
                }
                else if (c < 0x20 || c > 0x7e || (webPage && (c == '&' || c == '<' || c == '>')))
                {
                    sb.append(String.format("\\u%04x", (int) c));
                }
                else
                {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** A plain solid-colour PNG of the given size (placeholder image). */
    static byte[] png(int w, int h, int rgb)
    {
        try
        {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++)
            {
                raw.write(0);
                for (int x = 0; x < w; x++)
                {
                    raw.write((rgb >> 16) & 255);
                    raw.write((rgb >> 8) & 255);
                    raw.write(rgb & 255);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished())
            {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void int32(ByteArrayOutputStream out, int v)
    {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException
    {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }
}
