/*
 * Signs a message through the signing front-end. sign builds a request envelope with
 * createSignRequest, sends it over a sign connection in doSign, and extracts the signature with
 * getSignedData. The envelope is GBK XML with a fixed msg_head and a msg_body that carries the
 * original data and its byte length. A failure at any step surfaces as a service exception.
 */
package kd.ebg.aqap.banks.bosh.dc.service.sign;

import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bosh.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bosh.dc.utils.CommumicationHelper;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.CDATA;
import org.jdom2.Element;

/**
 * 在后台与前置机进行交易。
 */
public class SignHelper {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(SignHelper.class);

    public SignHelper() {
    }

    /**
     * @param orgMsg
     * @return 签名返回信息
     * @throws EBServiceException
     */
    public static String sign(String orgMsg, boolean isXml) throws EBServiceException {
        String signMsg = createSignRequest(orgMsg, isXml);
        String signRspMsg = doSign(signMsg);
        logger.infoFilerLog("签名返回内容:" + signRspMsg);
        // The declaration and an opening msg tag are added only when the reply does not start with
        // "<?xml", so getSignedData can parse it as a document whose root holds msg_body.
        if(!signRspMsg.startsWith("<?xml")) {// 返回内容缺少XML头时补全XML头和<msg>节点
            signRspMsg = "<?xml version=\"1.0\" encoding=\"gb2312\"?><msg>" + signRspMsg;
        }
        String signedData = getSignedData(signRspMsg);
        logger.info("签名成功.");
        return signedData;
    }

    /**
     * 创建前置机签名报文<br>
     * 是否使用 CDATA 标签由配置 isSignHasCDATA 决定
     */
    public static String createSignRequest(String orgMsg, boolean isXml) throws EBServiceException {

        Element msg_head = new Element("msg_head");
        JDomUtils.addChild(msg_head, "msg_type", "0");
        JDomUtils.addChild(msg_head, "msg_id", "1005");
        JDomUtils.addChild(msg_head, "msg_sn", "0");
        JDomUtils.addChild(msg_head, "version", "1");

        Element msg_body = new Element("msg_body");
        // XML input is first reserialised in GBK without indentation or line separators, so the
        // signed text and the length below refer to the compacted form.
        if(isXml)
            orgMsg = JDomUtils.xml2XmlWithOutIndentLineSeparator(orgMsg, "GBK");
        // The length counts bytes in the context charset, not characters: with GBK, the text ab中
        // gives 4.
        JDomUtils.addChild(msg_body, "origin_data_len",
                "" + CommumicationHelper.getByte(orgMsg, CommumicationHelper.getEncoding4Comm()).length);

        if(BankBusinessConfig.isSignHasCDATA()) {
            Element originData = JDomUtils.addChild(msg_body, "origin_data");
            originData.addContent(new CDATA(orgMsg));
        } else {
            JDomUtils.addChild(msg_body, "origin_data", orgMsg);
        }

        Element msg = new Element("msg");
        JDomUtils.addChild(msg, msg_head);
        JDomUtils.addChild(msg, msg_body);
        String str = "";
        if(BankBusinessConfig.isSignHasCDATA()) {
            str = JDomUtils.root2StringNoIndentLineNoSeparator(msg, "GBK");
        } else {
            str = JDomUtils.root2StringNoIndentLineNoSeparator(msg, "GBK");
            // Without CDATA the serializer escapes the nested markup, so turning &lt; and &gt;
            // back into angle brackets embeds the original XML literally in origin_data.
            str = str.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        }
        return str;
    }

    /**
     * Convenience overload that treats the input as XML and compacts it before signing.
     */
    public static String sign(String orgMsg) throws EBServiceException {
        return sign(orgMsg, true);
    }

    public static String doSign(String signMsg) throws EBServiceException {
        try {
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
            // The sign connection comes from the auto-initialised factory. CommumicationHelper
            // exchanges the request and reply, and any Throwable becomes a service exception.
            IConnection conn = factory.createSignConnection();
            conn.openConnection();
            try (OutputStream outputStream = conn.getOutputStream()) {
                return CommumicationHelper.sendAndRecvMessage(conn, outputStream, signMsg);
            }
        } catch(Throwable t) {
            throw EBExceiptionUtil.serviceException(t);
        }
    }

    public static String getSignedData(String retSignMsg) throws EBServiceException {
        Element root = JDomUtils.string2Root(retSignMsg, "GBK");
        Element msg_body = root.getChild("msg_body");
        // 先检查签名是否出错
        String error_no = msg_body.getChildTextTrim("error_no");
        // An error_no element in msg_body marks a failed signature. It is checked before
        // signed_data, so an error reply always throws, even if it also carries data.
        if(null != error_no) {// 签名失败
            String msg = String.format(ResManager.loadKDString("签名失败, error_no:%s", "SignHelper_2", "ebg-aqap-banks-bosh-dc", new Object[0]),
                    error_no);
            logger.info(msg);
            throw EBExceiptionUtil.serviceException(msg);
        }
        String signed_data = msg_body.getChildTextTrim("signed_data");
        if(signed_data != null) {
            return signed_data;
        }
        // Reached only when msg_body has neither error_no nor signed_data.
        String msg = ResManager.loadKDString("获得signed_data数据失败。", "SignHelper_1", "ebg-aqap-banks-bosh-dc", new Object[0]);
        logger.info(msg);
        throw EBExceiptionUtil.serviceException(msg);
    }
}
