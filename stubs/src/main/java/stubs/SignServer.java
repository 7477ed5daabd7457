// Stand-in for the signing server (TCP at signPort) that SignHelper talks to: it signs what it is
// sent with the stand-in scheme of Signature, so that the bank stand-in can check it.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

final class SignServer {
    private final ServerSocket server;
    private final Signature signature;

    SignServer(int port, Signature signature) throws Exception {
        this.server = new ServerSocket(port);
        this.signature = signature;
        Thread t = new Thread(this::serve, "sign-server");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                s.setSoTimeout(30_000);
                String request = readMessage(s.getInputStream());
                OutputStream os = s.getOutputStream();
                os.write(answer(request).getBytes(Signature.GBK));
                os.flush();
            } catch (Exception e) {
                System.err.println("sign server: " + e);
            }
        }
    }

    /** The client keeps its side open, so the message ends at its closing tag. */
    private static String readMessage(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            buf.write(b);
            if (b == '>' && buf.toString(Signature.GBK).endsWith("</msg>")) {
                break;
            }
        }
        return buf.toString(Signature.GBK);
    }

    String answer(String request) {
        int from = request.indexOf("<origin_data>");
        int to = request.lastIndexOf("</origin_data>");
        String body;
        if (from < 0 || to < from) {
            body = "<error_no>E0001</error_no>";
        } else {
            String origin = request.substring(from + "<origin_data>".length(), to);
            if (origin.startsWith("<![CDATA[") && origin.endsWith("]]>")) {
                origin = origin.substring(9, origin.length() - 3);
            } else {
                origin = origin.replace("&amp;", "&");
            }
            body = "<signed_data>" + signature.sign(origin) + "</signed_data>";
        }
        return "<?xml version=\"1.0\" encoding=\"gb2312\"?><msg><msg_head><msg_type>0</msg_type><msg_id>1005</msg_id>"
                + "<msg_sn>0</msg_sn><version>1</version></msg_head><msg_body>" + body + "</msg_body></msg>";
    }
}
