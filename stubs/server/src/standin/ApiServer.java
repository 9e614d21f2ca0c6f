// Stand-in for the app's API server (the real backend can't be had). JDK only.
// It speaks the app's command channel on a loopback port: a chunked HTTP/1.1 request and a chunked JSON response,
// session id (x-telbero-api-cid) and serials (x-telbero-api-cserial), stream mode (x-telbero-api: brofist).
// Every answer comes from the content folder:
//   <command>.json       the command collection (or a JSON array of them) sent back for that command;
//   pages/<pageId>.html  the content of the setPage sent back for getPage (pages/<pageId>.json: more setPage parameters);
//   data/<pageId>.json   the body of the dataResponse sent back for dataRequest;
//   headers.txt          header lines added to every response (e.g. a Set-Cookie).
// It prints each command it receives.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public final class ApiServer {

    private static final String CRLF = "\r\n";

    private final ServerSocket serverSocket;
    private final File content;
    private final PrintStream log;
    private final String redirect;
    private final AtomicBoolean dropNextCommand;
    /** The last serial received per session id. */
    private final Map<String, Long> receivedSerials = new ConcurrentHashMap<>();
    private final AtomicInteger sessionCount = new AtomicInteger();
    private final AtomicInteger serverSerial = new AtomicInteger();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

    /**
     * @param redirect            when set, every connection is answered with a 302 to this url.
     * @param dropFirstCommand    when set, the connection that brings the first command is closed without answering it.
     */
    public ApiServer(int port, File content, String redirect, boolean dropFirstCommand, PrintStream log) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.content = content;
        this.redirect = redirect;
        this.dropNextCommand = new AtomicBoolean(dropFirstCommand);
        this.log = log;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ApiServer <port> <content-folder> [--redirect <url>] [--drop-first-command]");
            System.exit(2);
        }
        String redirect = null;
        boolean dropFirstCommand = false;
        for (int i = 2; i < args.length; i++) {
            if (args[i].equals("--redirect")) {
                redirect = args[++i];
            } else if (args[i].equals("--drop-first-command")) {
                dropFirstCommand = true;
            }
        }
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]), redirect, dropFirstCommand, System.out);
        System.out.println("API stand-in listening on " + server.getUrl());
        server.run();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/api/";
    }

    /** Accepts connections on a background thread. */
    public ApiServer start() {
        Thread thread = new Thread(this::run, "ApiServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** Stops listening and closes the open connections. */
    public void close() throws IOException {
        serverSocket.close();
        for (Socket connection : connections) {
            connection.close();
        }
    }

    private void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                connections.add(socket);
                Thread thread = new Thread(() -> serve(socket), "ApiServer connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket connection = socket) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            Map<String, String> head = readHead(in);
            if (head == null) {
                return;
            }
            log.println("request " + head.get("request-line") + " cid=" + head.get("x-telbero-api-cid")
                    + " cookie=" + head.get("cookie"));
            if (redirect != null) {
                out.write(("HTTP/1.1 302 Found" + CRLF + "Location: " + redirect + CRLF + "Content-Length: 0" + CRLF + CRLF)
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            String sessionId = head.get("x-telbero-api-cid");
            Long received = sessionId == null ? null : receivedSerials.get(sessionId);
            if (received == null) {
                sessionId = "s" + sessionCount.incrementAndGet();
                receivedSerials.put(sessionId, 0L);
            }
            StringBuilder response = new StringBuilder("HTTP/1.1 200 OK" + CRLF)
                    .append("Content-Type: application/json" + CRLF)
                    .append("Transfer-Encoding: chunked" + CRLF)
                    .append("x-telbero-api: brofist" + CRLF)
                    .append("x-telbero-api-cid: ").append(sessionId).append(CRLF);
            if (received != null) {
                response.append("x-telbero-api-cserial: ").append(received).append(CRLF);
            }
            File headers = new File(content, "headers.txt");
            if (headers.isFile()) {
                for (String line : Files.readAllLines(headers.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        response.append(line.trim()).append(CRLF);
                    }
                }
            }
            out.write(response.append(CRLF).toString().getBytes(StandardCharsets.UTF_8));
            out.flush();

            byte[] chunk;
            while ((chunk = readChunk(in)) != null) {
                Object message = parseChunk(chunk);
                if (!(message instanceof Map) || !(((Map<?, ?>) message).get("cmds") instanceof List)) {
                    continue; // keep-alive
                }
                Map<?, ?> collection = (Map<?, ?>) message;
                if (dropNextCommand.compareAndSet(true, false)) {
                    log.println("dropping the connection without answering: " + Json.write(collection));
                    return;
                }
                if (collection.get("serial") instanceof Number) {
                    receivedSerials.put(sessionId, ((Number) collection.get("serial")).longValue());
                }
                for (Object command : (List<?>) collection.get("cmds")) {
                    Map<?, ?> cmd = (Map<?, ?>) command;
                    String name = String.valueOf(cmd.get("c"));
                    Map<?, ?> params = cmd.get("p") instanceof Map ? (Map<?, ?>) cmd.get("p") : new LinkedHashMap<>();
                    log.println(name + " " + Json.write(params) + " vars=" + Json.write(collection.get("vars")));
                    for (Map<String, Object> reply : answer(name, params)) {
                        reply.put("serial", (long) serverSerial.incrementAndGet());
                        writeChunk(out, Json.write(reply));
                    }
                }
            }
            out.write(("0" + CRLF + CRLF).getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            log.println("connection ended: " + e.getMessage());
        } finally {
            connections.remove(socket);
        }
    }

    /** The command collections that answer one command, read from the content folder. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> answer(String name, Map<?, ?> params) throws IOException {
        List<Map<String, Object>> replies = new ArrayList<>();
        if (name.equals("getPage")) {
            String pageId = String.valueOf(params.get("pageId"));
            File page = new File(content, "pages/" + pageId + ".html");
            if (page.isFile()) {
                Map<String, Object> setPage = new LinkedHashMap<>();
                setPage.put("pageId", pageId);
                setPage.put("content", read(page));
                setPage.put("baseUrl", getUrl());
                File extra = new File(content, "pages/" + pageId + ".json");
                if (extra.isFile()) {
                    setPage.putAll((Map<String, Object>) Json.parse(read(extra)));
                }
                replies.add(collection("setPage", setPage));
            }
        } else if (name.equals("dataRequest")) {
            File data = new File(content, "data/" + params.get("pageId") + ".json");
            if (data.isFile()) {
                Map<String, Object> dataResponse = new LinkedHashMap<>();
                dataResponse.put("serial", params.get("serial"));
                dataResponse.put("pageId", params.get("pageId"));
                dataResponse.put("status", 200L);
                dataResponse.put("body", read(data));
                dataResponse.put("bodyContentType", "application/json");
                replies.add(collection("dataResponse", dataResponse));
            }
        } else {
            File file = new File(content, name + ".json");
            if (file.isFile()) {
                Object parsed = Json.parse(read(file));
                if (parsed instanceof List) {
                    for (Object reply : (List<?>) parsed) {
                        replies.add((Map<String, Object>) reply);
                    }
                } else {
                    replies.add((Map<String, Object>) parsed);
                }
            }
        }
        return replies;
    }

    private static Map<String, Object> collection(String name, Map<String, Object> params) {
        Map<String, Object> command = new LinkedHashMap<>();
        command.put("c", name);
        command.put("p", params);
        List<Object> commands = new ArrayList<>();
        commands.add(command);
        Map<String, Object> collection = new LinkedHashMap<>();
        collection.put("ver", "2.0");
        collection.put("cmds", commands);
        return collection;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The request line and the header fields under lower-case names, or null at the end of the stream. */
    private static Map<String, String> readHead(InputStream in) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null) {
            return null;
        }
        Map<String, String> head = new LinkedHashMap<>();
        head.put("request-line", requestLine);
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                head.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return head;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                return null;
            }
            line.write(b);
        }
        return line.toString("UTF-8").trim();
    }

    /** The next data chunk, or null at the last chunk or the end of the stream. */
    private static byte[] readChunk(InputStream in) throws IOException {
        String sizeLine;
        do {
            sizeLine = readLine(in);
        } while (sizeLine != null && sizeLine.isEmpty());
        if (sizeLine == null) {
            return null;
        }
        int size = Integer.parseInt(sizeLine, 16);
        if (size == 0) {
            return null;
        }
        byte[] chunk = new byte[size];
        for (int read = 0; read < size; ) {
            int count = in.read(chunk, read, size - read);
            if (count == -1) {
                return null;
            }
            read += count;
        }
        return chunk;
    }

    private static Object parseChunk(byte[] chunk) throws IOException {
        byte[] bytes = chunk;
        if (chunk.length > 2 && (chunk[0] & 0xff) == 0x1f && (chunk[1] & 0xff) == 0x8b) {
            try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(chunk))) {
                bytes = gzip.readAllBytes();
            }
        }
        try {
            return Json.parse(new String(bytes, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Writes one chunk; the app drops data chunks of 2 or 22 bytes as keep-alives, so those get a space more. */
    private static void writeChunk(OutputStream out, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 2 || bytes.length == 22) {
            bytes = (json + " ").getBytes(StandardCharsets.UTF_8);
        }
        out.write((Integer.toHexString(bytes.length) + CRLF).getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.write(CRLF.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** A small JSON reader and writer: objects are maps, arrays lists, numbers Long or Double. */
    static final class Json {
        private final String text;
        private int position;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.position != text.length()) {
                throw new IllegalArgumentException("trailing characters at " + json.position);
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (position >= text.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = text.charAt(position);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                position++;
                skipSpace();
                if (peek('}')) {
                    return map;
                }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                } while (peek(','));
                expect('}');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                position++;
                skipSpace();
                if (peek(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    skipSpace();
                } while (peek(','));
                expect(']');
                return list;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", position)) {
                position += 4;
                return Boolean.TRUE;
            } else if (text.startsWith("false", position)) {
                position += 5;
                return Boolean.FALSE;
            } else if (text.startsWith("null", position)) {
                position += 4;
                return null;
            }
            int start = position;
            while (position < text.length() && "+-0123456789.eE".indexOf(text.charAt(position)) >= 0) {
                position++;
            }
            String number = text.substring(start, position);
            try {
                return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad value at " + start);
            }
        }

        private String string() {
            expect('"');
            StringBuilder builder = new StringBuilder();
            while (position < text.length()) {
                char c = text.charAt(position++);
                if (c == '"') {
                    return builder.toString();
                } else if (c == '\\') {
                    char escaped = text.charAt(position++);
                    switch (escaped) {
                        case 'n': builder.append('\n'); break;
                        case 't': builder.append('\t'); break;
                        case 'r': builder.append('\r'); break;
                        case 'b': builder.append('\b'); break;
                        case 'f': builder.append('\f'); break;
                        case 'u':
                            builder.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
                            position += 4;
                            break;
                        default: builder.append(escaped);
                    }
                } else {
                    builder.append(c);
                }
            }
            throw new IllegalArgumentException("unterminated string");
        }

        private void skipSpace() {
            while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
                position++;
            }
        }

        private boolean peek(char c) {
            if (position < text.length() && text.charAt(position) == c) {
                position++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw new IllegalArgumentException("expected '" + c + "' at " + position);
            }
        }

        static String write(Object value) {
            StringBuilder builder = new StringBuilder();
            write(builder, value);
            return builder.toString();
        }

        private static void write(StringBuilder builder, Object value) {
            if (value instanceof Map) {
                builder.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    builder.append(separator);
                    write(builder, String.valueOf(entry.getKey()));
                    builder.append(':');
                    write(builder, entry.getValue());
                    separator = ",";
                }
                builder.append('}');
            } else if (value instanceof List) {
                builder.append('[');
                String separator = "";
                for (Object item : (List<?>) value) {
                    builder.append(separator);
                    write(builder, item);
                    separator = ",";
                }
                builder.append(']');
            } else if (value instanceof String) {
                builder.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        builder.append('\\').append(c);
                    } else if (c < 0x20) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                }
                builder.append('"');
            } else {
                builder.append(value);
            }
        }
    }
}
