/*
 * Shared communication helpers: byte conversion in a named charset, a send-then-read exchange over
 * an open connection, and the communication charset taken from the request context.
 */
package kd.ebg.aqap.banks.bosh.dc.utils;

import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;

public class CommumicationHelper {
    public static byte[] getByte(String msg, String encoding) {
        try {
            return msg.getBytes(encoding);
        } catch(Exception e) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("字符集转换异常  --> %s。", "CommumicationHelper_1", "ebg-aqap-banks-bosh-dc", new Object[0]), encoding), e);
        }
    }

    /**
     * The caller owns the output stream; this method closes only the input stream it opens, after
     * sending the whole message and reading the reply.
     */
    public static String sendAndRecvMessage(IConnection conn, OutputStream outputStream, String sendMsg) {
        try {
            try (InputStream inputStream = conn.getInputStream()) {
                IOUtils.sendFully(outputStream, sendMsg);
                return IOUtils.readFully(inputStream);
            }
        } catch(Throwable t) {
            throw EBExceiptionUtil.serviceException(t);
        }
    }

    /**
     * 编码与当前保持一致，从环境上下文中获取
     */
    public static String getEncoding4Comm(){
        // Returns whatever charset the context currently holds, so it follows any temporary switch
        // such as the GBK setting in doBiz.
        return EBContext.getContext().getCharsetName();
    }

}
