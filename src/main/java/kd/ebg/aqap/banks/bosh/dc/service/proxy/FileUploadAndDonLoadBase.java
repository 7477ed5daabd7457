/*
 * Sends a caller-built request packet through the front-proxy connection and returns the bank's
 * raw reply without parsing it. Subclasses only supply the packet through getRequestPacketStr.
 * doBiz switches the context charset to GBK, moves the process flag through the pack, connection,
 * connected and parse stages, and hands the I/O to sendAndRecvMsg. Any failure is turned into a
 * service exception.
 */
package kd.ebg.aqap.banks.bosh.dc.service.proxy;

import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class FileUploadAndDonLoadBase extends AbstractBankXmlImpl {

    public abstract String getRequestPacketStr();

    @Override
    public String doBiz() {
        // In unit-test mode a non-empty canned response is returned without contacting the bank,
        // and the finally block still restores the charset.
        String rspStr = EBContext.getContext().getUnitTestData();
        String loginCharSetName = RequestContextUtils.getCharset();
        try {
            EBContext.getContext().setCharsetName("GBK");
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_PACK);
            boolean isTest = EBContext.getContext().isUnitTest();
            if(isTest && !StringUtils.isEmpty(rspStr))
                return rspStr;
            rspStr = sendAndRecvMsg(getRequestPacketStr());
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_PARSE);
            return rspStr;
        } catch(Exception e) {
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(e);
        } finally {
            // Restores the charset captured before the switch to GBK, whether the call succeeds,
            // returns test data or fails.
            EBContext.getContext().setCharsetName(loginCharSetName);
        }
    }

    private String sendAndRecvMsg(String rqstStr) {
        try {
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_CONNECTION);
            ConnectionFactory factory = getConnectionFactory();
            IConnection conn = getFrontProxyConnection(factory);

            /*
             * 获取到输出流，并发送数据
             */
            openConnection(conn);
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_CONNECTED);
            try (OutputStream os = getOutputStream(conn)) {
                send(os, rqstStr);
                // The request stream is closed before the response stream is fetched, so the whole
                // request is written before reading starts.
                closeOutputStreamQuietly(os);
                /*
                 * 获取到页面服务器响应后的输入流，并接收数据
                 */
                try (InputStream is = getInputStream(conn)) {
                    String rspStr = recv(is);
                    closeInputStreamQuietly(is);
                    return rspStr;
                }
            }
        } catch(Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
