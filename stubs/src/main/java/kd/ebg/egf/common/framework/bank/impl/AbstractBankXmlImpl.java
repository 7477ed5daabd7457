// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.bank.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;

/** The base of the services: connections to the bank and the front proxy, and sending over them. */
public abstract class AbstractBankXmlImpl {
    public static final String BOUNDARY = "----EBGFormBoundary7MA4YWxkTrZu0gW";
    public static final String PROXY_PROCESS_PACK = "proxyPack";
    public static final String PROXY_PROCESS_CONNECTION = "proxyConnection";
    public static final String PROXY_PROCESS_CONNECTED = "proxyConnected";
    public static final String PROXY_PROCESS_PARSE = "proxyParse";

    /** A service without a request model sends its own message: it overrides this. */
    public String doBiz() {
        throw new UnsupportedOperationException(getClass().getName() + " has no message of its own to send");
    }

    /** Sets what every exchange with the bank carries; the services add their URI and headers. */
    public void configFactory(ConnectionFactory factory) {
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + EBContext.getContext().getCharsetName());
    }

    public ConnectionFactory getConnectionFactory() {
        return ConnectionFactory.getInstanceAutoInit();
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return factory.createExchangeConnection();
    }

    public IConnection getFrontProxyConnection(ConnectionFactory factory) {
        return factory.createFrontProxyConnection();
    }

    public void openConnection(IConnection conn) throws IOException {
        conn.openConnection();
    }

    public OutputStream getOutputStream(IConnection conn) throws IOException {
        return conn.getOutputStream();
    }

    public InputStream getInputStream(IConnection conn) throws IOException {
        return conn.getInputStream();
    }

    public void send(OutputStream os, String msg) throws IOException {
        IOUtils.sendFully(os, msg);
    }

    public String recv(InputStream is) throws IOException {
        return IOUtils.readFully(is);
    }

    /** Pack's result over the exchange connection that configFactory set up; the reply as text. */
    protected String sendAndRecv(String request) throws IOException {
        ConnectionFactory factory = getConnectionFactory();
        configFactory(factory);
        IConnection conn = getConnection(factory);
        openConnection(conn);
        try (OutputStream os = getOutputStream(conn); InputStream is = getInputStream(conn)) {
            send(os, request);
            return recv(is);
        }
    }

    public void closeOutputStreamQuietly(OutputStream os) {
        try {
            os.close();
        } catch (IOException ignored) {
            // nothing more to send
        }
    }

    public void closeInputStreamQuietly(InputStream is) {
        try {
            is.close();
        } catch (IOException ignored) {
            // nothing more to read
        }
    }
}
