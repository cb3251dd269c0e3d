// Host glue (stubs/host/): the PC companion on the LAN, all on 127.0.0.1: UDP band_client -> found_me, HTTP files, uploads.
package host;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.quamelin.uuband.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Answers the app's search on UDP 9999 and serves its data folder over HTTP on 8000 as
 * api/file/{band}/{file}, .../{date}/{file} and .../{date}/{type}/{file}; keeps what api/upload receives; it also
 * plays the firmware server (uuband/).
 */
public class Pc {
    /** The folder the PC serves; tests point it at data of their own. */
    public static volatile File data = new File("stubs/host/pcdata");
    /** The firmware server's folder: uuband/ answers the newest .bin's name without .bin, uuband/{name} the file. */
    public static volatile File firmware = new File("stubs/host/firmware");
    /** Whether the PC is on the LAN: off, it answers neither the search nor requests. */
    public static volatile boolean on = true;
    /** A firmware file (by name) whose transfer drops halfway: the server sends half of it, then closes the connection. */
    public static volatile String drops;
    private static boolean started;

    /** One upload as api/upload received it: the description part, the file, and the id it was given. */
    public static class Upload {
        public String description;
        public String fileName;
        public byte[] content;
        public String fileId;
    }

    /** What api/upload received, oldest first. */
    public static final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    /** The phone on the LAN: the PC is searched at 127.0.0.1 and the network change is announced. */
    static void lan() {
        androidRetrofit();
        start();
        AppConfig.PcSearchAddress = "127.0.0.1";
        AppConfig.AudioUploadServerURL = "http://127.0.0.1:8000/";
        AppConfig.FirmwareServerURL = "http://127.0.0.1:8000/";
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Retrofit on a phone hands its callbacks to the main thread; it tells a phone by its VM's name. */
    private static synchronized void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // A class is initialised only once per class loader. So this has effect only if
            // nothing has initialised Retrofit's Platform before, and restoring the property
            // afterwards leaves that choice in place.
            Class.forName("retrofit2.Platform", true, Pc.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            final DatagramSocket udp = new DatagramSocket(9999, InetAddress.getByName("127.0.0.1"));
            Thread answer = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = new byte[64];
                    while (true) {
                        try {
                            DatagramPacket request = new DatagramPacket(buf, buf.length);
                            udp.receive(request);
                            if (on && "band_client".equals(new String(buf, 0, request.getLength(), "UTF-8"))) {
                                byte[] reply = "found_me".getBytes("UTF-8");
                                udp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                            }
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "PC search");
            answer.setDaemon(true);
            answer.start();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8000), 0);
            http.createContext("/api/file/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    File file = new File(data, exchange.getRequestURI().getPath().substring("/api/file/".length()));
                    if (!on) {
                        exchange.close();
                        return;
                    }
                    boolean inside = file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator);
                    if (!inside || !file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            http.createContext("/uuband/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String name = exchange.getRequestURI().getPath().substring("/uuband/".length());
                    String[] bins = firmware.list();
                    String newest = null;
                    for (int i = 0; bins != null && i < bins.length; i++) {
                        if (bins[i].endsWith(".bin") && (newest == null || bins[i].compareTo(newest) > 0)) {
                            newest = bins[i];
                        }
                    }
                    byte[] body = null;
                    if (name.isEmpty() && newest != null) {
                        body = newest.substring(0, newest.length() - 4).getBytes("UTF-8");
                    } else if (!name.isEmpty() && !name.contains("/") && new File(firmware, name).isFile()) {
                        body = Files.readAllBytes(new File(firmware, name).toPath());
                    }
                    if (on && body != null) {
                        exchange.sendResponseHeaders(200, body.length);
                        // Content-Length announces the whole file, but a dropped transfer writes
                        // only half before closing. The client then sees a body shorter than
                        // announced.
                        exchange.getResponseBody().write(body, 0, name.equals(drops) ? body.length / 2 : body.length);
                    } else if (on) {
                        exchange.sendResponseHeaders(404, -1);
                    }
                    exchange.close();
                }
            });
            http.createContext("/api/upload", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    if (!on) {
                        exchange.close();
                        return;
                    }
                    Upload upload = upload(exchange.getRequestHeaders().getFirst("Content-Type"),
                            readAll(exchange.getRequestBody()));
                    byte[] body = ("{\"code\":\"200\",\"fileId\":\"" + upload.fileId + "\"}").getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            http.start();
        } catch (IOException e) {
            System.err.println("PC companion not started: " + e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
            all.write(buf, 0, n);
        }
        return all.toByteArray();
    }

    /** The parts of a multipart/form-data body: "files" is the description, "file" the uploaded file. */
    private static Upload upload(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, "ISO-8859-1");
        Upload upload = new Upload();
        for (int at = text.indexOf(boundary); at >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, at + boundary.length());
            int headersEnd = text.indexOf("\r\n\r\n", at);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            String headers = text.substring(at, headersEnd);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            if (headers.contains("name=\"files\"")) {
                upload.description = new String(content, "UTF-8");
            } else if (headers.contains("name=\"file\"")) {
                int name = headers.indexOf("filename=\"") + "filename=\"".length();
                upload.fileName = new String(headers.substring(name, headers.indexOf('"', name)).getBytes("ISO-8859-1"), "UTF-8");
                upload.content = content;
            }
            at = next + 2;
        }
        synchronized (uploads) {
            uploads.add(upload);
            upload.fileId = "u" + uploads.size();
        }
        return upload;
    }
}
