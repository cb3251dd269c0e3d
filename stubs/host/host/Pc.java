// Host glue (stubs/host/): the PC companion on the LAN, all on 127.0.0.1: UDP band_client -> found_me, HTTP files.
package host;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.quamelin.uuband.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Answers the app's search on UDP 9999 and serves its data folder over HTTP on 8000 as
 * api/file/{band}/{file}, .../{date}/{file} and .../{date}/{type}/{file}; it also plays the firmware server (uuband/).
 */
public class Pc {
    /** The folder the PC serves; tests point it at data of their own. */
    public static volatile File data = new File("stubs/host/pcdata");
    /** The firmware server's folder: uuband/ answers the newest .bin's name without .bin, uuband/{name} the file. */
    public static volatile File firmware = new File("stubs/host/firmware");
    /** Whether the PC is on the LAN: off, it answers neither the search nor requests. */
    public static volatile boolean on = true;
    private static boolean started;

    /** The phone on the LAN: the PC is searched at 127.0.0.1 and the network change is announced. */
    static void lan() {
        androidRetrofit();
        start();
        AppConfig.PcSearchAddress = "127.0.0.1";
        AppConfig.FirmwareServerURL = "http://127.0.0.1:8000/";
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Retrofit on a phone hands its callbacks to the main thread; it tells a phone by its VM's name. */
    private static synchronized void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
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
                        exchange.getResponseBody().write(body);
                    } else if (on) {
                        exchange.sendResponseHeaders(404, -1);
                    }
                    exchange.close();
                }
            });
            http.start();
        } catch (IOException e) {
            System.err.println("PC companion not started: " + e);
        }
    }
}
