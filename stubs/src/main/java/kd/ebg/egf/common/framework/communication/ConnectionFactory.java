// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

/**
 * Makes the plug-in's connections to the bank login value ip: HTTP POST to exchangePort (the
 * bank) and to frontProxy_Port (the front proxy), TCP to signPort (the signing server).
 */
public class ConnectionFactory {
    private static final int TIMEOUT_MILLIS = 60_000;

    private String uri = "/";
    private final Map<String, String> headers = new LinkedHashMap<>();

    public static ConnectionFactory getInstanceAutoInit() {
        return new ConnectionFactory();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public IConnection createExchangeConnection() {
        return new HttpConnection(url("exchangePort"));
    }

    public IConnection createFrontProxyConnection() {
        return new HttpConnection(url("frontProxy_Port"));
    }

    public IConnection createSignConnection() {
        return new IConnection() {
            private Socket socket;

            public void openConnection() throws IOException {
                socket = new Socket(ip(), Integer.parseInt(RequestContextUtils.getBankParameterValue("signPort")));
                socket.setSoTimeout(TIMEOUT_MILLIS);
            }

            public OutputStream getOutputStream() throws IOException {
                return socket.getOutputStream();
            }

            public InputStream getInputStream() throws IOException {
                return socket.getInputStream();
            }
        };
    }

    private String ip() {
        return RequestContextUtils.getBankParameterValue("ip");
    }

    private String url(String portKey) {
        return "http://" + ip() + ":" + RequestContextUtils.getBankParameterValue(portKey) + uri;
    }

    /** What is written is kept and POSTed when the reply is first read. */
    private class HttpConnection implements IConnection {
        private final String url;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private HttpURLConnection conn;

        HttpConnection(String url) {
            this.url = url;
        }

        public void openConnection() throws IOException {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            headers.forEach(conn::setRequestProperty);
        }

        public OutputStream getOutputStream() {
            return body;
        }

        public InputStream getInputStream() {
            return new InputStream() {
                private InputStream reply;

                private InputStream reply() throws IOException {
                    if (reply == null) {
                        try (OutputStream os = conn.getOutputStream()) {
                            body.writeTo(os);
                        }
                        reply = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                    }
                    return reply;
                }

                public int read() throws IOException {
                    return reply().read();
                }

                public int read(byte[] b, int off, int len) throws IOException {
                    return reply().read(b, off, len);
                }

                public void close() throws IOException {
                    if (reply != null) {
                        reply.close();
                    }
                }
            };
        }
    }
}
