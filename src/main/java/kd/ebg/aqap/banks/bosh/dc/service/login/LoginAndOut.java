/*
 * Logs in to the bank and returns the session id that detail requests embed. login4GetSession
 * packs a login message with an 18-character sequence, signs it and URL-encodes it, then sends it
 * as an opName/reqData string. It reads the session id from the raw reply and checks the response
 * code after the first 41 characters, throwing unless the code is "0". sendAndRecvMsg4Login opens
 * a connection to the session servlet and returns the reply text.
 */
package kd.ebg.aqap.banks.bosh.dc.service.login;

import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.service.sign.SignHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.BOSH_URLEncode;
import kd.ebg.aqap.banks.bosh.dc.utils.CommumicationHelper;
import kd.ebg.aqap.banks.bosh.dc.utils.Parser;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;

public class LoginAndOut {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(LoginAndOut.class);

    public static String login4GetSession() {
        // step 1:打包登录报文
        String sequence = Sequence.gen18Sequence();
        String loginMsg = LoginAndOutPacker.packLoginMsg(sequence);

        // step2:自主签名
        String signedLoginMsg = SignHelper.sign(loginMsg);

        // step3:签名后进行URL编码
        String reqData = BOSH_URLEncode.encode(signedLoginMsg);

        // step4:拼接&发送报文给银行
        StringBuilder buffer = new StringBuilder();
        // The signed message is encoded before it is joined in, since it travels inside a
        // form-style key=value string.
        buffer.append("opName").append("=").append("CebankUserLogon1_1Op").append("&").append("reqData").append("=").append(reqData);
        String recvMsg = sendAndRecvMsg4Login(buffer.toString());
        // The session id is read before the code check but is returned only when the code is "0".
        String session = LoginAndOutParser.parseLogonSessionID(recvMsg);
        // A reply shorter than 41 characters makes substring throw before any code check.
        recvMsg = recvMsg.substring(41);
        BankResponse rsp = Parser.parseResponse(recvMsg);
        String responseCode = rsp.getResponseCode();
        if (!"0".equals(responseCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("登录交易失败，银行响应:%1$s，%2$s。","LoginAndOut_1", "ebg-aqap-banks-bosh-dc",new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        return session;
    }

    public static String sendAndRecvMsg4Login(String reqData) {
        try {
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
            // The same request data goes both into the URI query and into the body written below.
            factory.setUri("/CM/APISessionReqServlet?" + reqData);
            factory.setHttpHeader("User-Agent", "MSIE");

            IConnection conn = factory.createExchangeConnection();
            conn.openConnection();
            // The output stream is closed by try-with-resources once the exchange returns or
            // fails.
            try (OutputStream outputStream = conn.getOutputStream()) {
                return CommumicationHelper.sendAndRecvMessage(conn, outputStream, reqData);
            }
        } catch (Throwable e) {
            // Any Throwable, including errors, is wrapped as a service exception, so callers see a
            // single exception type.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

}
