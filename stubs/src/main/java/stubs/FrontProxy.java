// Stand-in for the gateway's front proxy (HTTP at frontProxy_Port): it moves files for the plug-in.
// downloadFile fetches the URL it is given; uploadFile sends fileContent as the file fileName to the
// URL, with the file's SHA-256 signed by the signing server at verifyIp:verifyPort as sha.
package stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

final class FrontProxy {
    private static final String BOUNDARY = "----FrontProxyBoundary";

    private final HttpServer server;

    FrontProxy(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) {
        String reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), Signature.GBK);
            Element req = new SAXBuilder().build(new StringReader(body)).getRootElement().getChild("opReq").getChild("ReqParam");
            String url = req.getChildText("URL");
            if ("downloadFile".equals(req.getChildText("bizType"))) {
                String file = exchange(url, null, null);
                reply = file.startsWith("<") ? file : reply("0", "", file);
            } else if ("uploadFile".equals(req.getChildText("bizType"))) {
                String content = req.getChildText("fileContent");
                String sha = sign(req.getChildText("verifyIp"), Integer.parseInt(req.getChildText("verifyPort")), Signature.sha256Hex(content));
                String part = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + req.getChildText("fileName") + "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--" + BOUNDARY + "--\r\n";
                reply = exchange(url + "&sha=" + URLEncoder.encode(sha, Signature.GBK), part, "multipart/form-data; boundary=" + BOUNDARY);
            } else {
                reply = reply("E9001", "不支持的业务类型 " + req.getChildText("bizType"), null);
            }
        } catch (Exception e) {
            reply = reply("E9999", "前置代理错误:" + e, null);
        }
        try {
            byte[] bytes = reply.getBytes(Signature.GBK);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            System.err.println("front proxy: " + e);
        } finally {
            ex.close();
        }
    }

    private static String reply(String code, String msg, String fileContent) {
        Element opRep = new Element("opRep");
        opRep.addContent(new Element("retCode").setText(code)).addContent(new Element("errMsg").setText(msg));
        if (fileContent != null) {
            opRep.addContent(new Element("fileContent").setText(fileContent));
        }
        return new org.jdom2.output.XMLOutputter().outputString(new org.jdom2.Document(new Element("BOSEBankData").addContent(opRep)));
    }

    /** GET when there is no body, else POST it; the reply as GBK text. */
    private static String exchange(String url, String body, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("User-Agent", "MSIE");
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes(Signature.GBK));
            }
        }
        try (InputStream is = conn.getInputStream()) {
            return new String(is.readAllBytes(), Signature.GBK);
        }
    }

    private static String sign(String ip, int port, String data) throws Exception {
        try (Socket s = new Socket(ip, port)) {
            s.getOutputStream().write(("<msg><msg_head><msg_type>0</msg_type><msg_id>1005</msg_id></msg_head><msg_body><origin_data><![CDATA["
                    + data + "]]></origin_data></msg_body></msg>").getBytes(Signature.GBK));
            String rsp = new String(s.getInputStream().readAllBytes(), Signature.GBK);
            Element body = new SAXBuilder().build(new StringReader(rsp)).getRootElement().getChild("msg_body");
            if (body.getChild("signed_data") == null) {
                throw new IllegalStateException("签名失败 " + body.getChildText("error_no"));
            }
            return body.getChildText("signed_data");
        }
    }
}
