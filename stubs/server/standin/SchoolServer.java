/*
 * Routes every request on the loopback server through handle: GET paths resolve to a file name
 * that SchoolData holds and get bytes generated on the spot (a solid-colour PNG, a one-page PDF or
 * a silent WAV). POST paths name a SchoolData handler, which runs against the user looked up from
 * the Authorization header; getFileUrl is answered here and needs no token. All handlers share the
 * one SchoolData built from seed.json at start, and handle closes every exchange in its finally
 * block whatever the outcome.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in for the school's server, for running and testing the app. It serves 127.0.0.1 with the
 * JDK's HttpServer: every API method as {@code POST /<methodName>} (JSON in, JSON out in the
 * Status/Message envelope, the token in the Authorization header), and the static files the app
 * fetches by GET. Its school comes from seed.json and lives in memory, so changes last until
 * {@link #stop()}. Requests are handled one at a time on the server's own thread.
 */
public final class SchoolServer {

    /** GET folders that are followed by the school code, then the file name. */
    private static final List<String> SCHOOL_FOLDERS = Arrays.asList("NoticeImages", "WorkImages", "Pics", "Audio");

    private final HttpServer http;
    private final SchoolData data;

    private SchoolServer(HttpServer http, SchoolData data) {
        this.http = http;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1 with a fresh copy of the seed; port 0 picks any free port. */
    public static SchoolServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            SchoolServer server = new SchoolServer(http, new SchoolData(loadSeed(), LocalDate.now()));
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server on the port given as the first argument (any free port without one). */
    public static void main(String[] args) {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("School server stand-in at http://127.0.0.1:" + server.getPort() + "/");
    }

    /** seed.json from the class path root, else from stubs/server/ under the working directory. */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = SchoolServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/seed.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET")) {
                serveFile(exchange, path.substring(1).split("/", -1));
            } else if (exchange.getRequestMethod().equals("POST")) {
                call(exchange, path.substring(1));
            } else {
                sendText(exchange, 405, "Method Not Allowed");
            }
        } catch (RuntimeException e) {
            sendText(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Runs one API method. getFileUrl takes no token; every other method needs a seed user's. */
    private void call(HttpExchange exchange, String method) throws IOException {
        SchoolData.Handler handler = data.handler(method);
        if (handler == null && !method.equals("getFileUrl")) {
            sendText(exchange, 404, "Not Found");
            return;
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body;
        try {
            body = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
        } catch (JsonParseException e) {
            body = null;
        }
        if (body == null || !body.isJsonObject()) {
            sendText(exchange, 400, "Bad Request");
            return;
        }
        JsonObject reply;
        if (handler == null) {
            reply = fileUrl(exchange, body.getAsJsonObject());
        } else {
            JsonObject user = data.userByToken(exchange.getRequestHeaders().getFirst("Authorization"));
            reply = user == null ? SchoolData.fail("Invalid token.") : handler.handle(user, body.getAsJsonObject());
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The playable URL of an audio attachment on this server, in Message. */
    private JsonObject fileUrl(HttpExchange exchange, JsonObject body) {
        String name = SchoolData.str(body, "FileName");
        String code = SchoolData.str(body, "SchoolCode");
        if (!code.equals(data.schoolCode()) || !data.hasFile(name)) {
            return SchoolData.fail("File not found.");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + getPort();
        }
        return SchoolData.success("http://" + host + "/Audio/" + code + "/" + name.replace(" ", "%20"));
    }

    /**
     * UploadedPdf/name, or NoticeImages|WorkImages|Pics|Audio/code/name, for names the seed holds
     * (the path arrives with %20 decoded). The bytes are made here: a PDF page, a small PNG, or a
     * short silent WAV standing in for any audio file.
     */
    private void serveFile(HttpExchange exchange, String[] parts) throws IOException {
        String name = null;
        if (parts.length == 2 && parts[0].equals("UploadedPdf")) {
            name = parts[1];
        } else if (parts.length == 3 && SCHOOL_FOLDERS.contains(parts[0]) && parts[1].equals(data.schoolCode())) {
            name = parts[2];
        }
        if (name == null || !data.hasFile(name)) {
            sendText(exchange, 404, "Not Found");
            return;
        }
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        if (parts[0].equals("Audio")) {
            send(exchange, 200, "audio/wav", silentWav());
        } else if (extension.equals("pdf") || extension.equals("doc")) {
            send(exchange, 200, "application/pdf", pdf(name));
        } else if (extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg")) {
            send(exchange, 200, "image/png", png(name));
        } else {
            sendText(exchange, 404, "Not Found");
        }
    }

    private static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- generated files

    /** A 32x32 PNG in a colour taken from the name, so different files look different. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF that prints the file's name. */
    private static byte[] pdf(String name) {
        String text = name.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 14 Tf 24 60 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 320 144] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        // One byte per character, so the offsets above are byte offsets.
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A quarter second of silence: 8 kHz, 8-bit mono PCM. */
    private static byte[] silentWav() {
        int samples = 2000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) 128);
        }
        return wav.array();
    }
}
