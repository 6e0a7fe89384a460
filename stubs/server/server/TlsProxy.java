// Part of the replacement backend (a stand-in): lets the app's https:// fetches (MockExamActivity, DataBaseActivity)
// reach the server. The JVM's https.proxyHost/https.proxyPort point here; each CONNECT host:443 is answered with
// 200, the socket then speaks TLS with the shipped certificate (data/s2_tls.p12, SAN question-bank.example and
// files.example; clients trust data/s2_trust.p12, password changeit) and the decrypted HTTP goes to the server.
package server;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

final class TlsProxy {
    private static final char[] PASSWORD = "changeit".toCharArray();

    static void start(int port, int serverPort) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = TlsProxy.class.getResourceAsStream("/data/s2_tls.p12")) {
            ks.load(in, PASSWORD);
        }
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket s = listener.accept();
                    daemon(() -> tunnel(s, ks, serverPort));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        System.out.println("TlsProxy on 127.0.0.1:" + port);
    }

    /**
     * TLS from the provider first in line at the time of the connection: under Robolectric that is Conscrypt, whose EC
     * parameters the JDK's own TLS cannot start with.
     */
    private static SSLSocket secure(Socket c, KeyStore ks) throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, c.getInetAddress().getHostAddress(), c.getPort(), true);
        s.setUseClientMode(false);
        return s;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private static void tunnel(Socket client, KeyStore ks, int serverPort) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String request = line(in);
            while (!line(in).isEmpty()) {
                // skip the CONNECT request's headers
            }
            OutputStream out = c.getOutputStream();
            if (!request.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            try (Socket secure = secure(c, ks);
                 Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort)) {
                daemon(() -> pipe(secure, server));
                pipe(server, secure);
            }
        } catch (IOException e) {
            // the client went away
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) if (ch != '\r') b.append((char) ch);
        return b.toString();
    }
}
