package kd.ebg.aqap.banks.bosh.dc.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 组装上海银行请求报文
 */
public class Packer {

    public static final int REMK_MAX_LENGTH = 40;

    /**
     * 完整请求报文：BOSEBankData/opReq(serialNo, reqTime, ReqParam)
     */
    public static String packAllInOne(String serialNo, Element reqParam) {
        Element root = new Element("BOSEBankData");
        Element opReq = JDomUtils.addChild(root, "opReq");
        JDomUtils.addChild(opReq, "serialNo", serialNo);
        // Local clock at packing time, as 14 digits with no separators.
        JDomUtils.addChild(opReq, "reqTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        JDomUtils.addChild(opReq, reqParam);
        // Written on one line in the communication encoding, the same encoding Parser uses to read
        // replies.
        return JDomUtils.root2StringNoIndentLineNoSeparator(root, CommumicationHelper.getEncoding4Comm());
    }

    /**
     * 业务请求参数；reqData 由调用方按接口要求处理（查询为明文，支付为签名后URL编码），此处不再编码
     */
    public static String getCommonBizReqData(String session, String opName, String reqData) {
        StringBuilder buffer = new StringBuilder();
        // Nothing is encoded here, so each value must already be in the form the bank expects.
        buffer.append("dse_sessionId").append("=").append(session).append("&")
                .append("opName").append("=").append(opName).append("&")
                .append("reqData").append("=").append(reqData);
        return buffer.toString();
    }

    /**
     * 备注加KD标记：摘要 + KD标记 + "@KD"，总长不超过40位，明细解析时取"@KD"前的13位
     */
    public static String addKd(PaymentInfo paymentInfo) {
        String kdFlag = paymentInfo.getKdFlagID() + "@KD";
        String exp = paymentInfo.getExplanation() == null ? "" : paymentInfo.getExplanation();
        // Example: a 13-character flag plus @KD is 16, so a 30-character explanation keeps its
        // first 24. The flag itself is never cut.
        if (exp.length() + kdFlag.length() > REMK_MAX_LENGTH) {
            // Math.max stops a negative end index when the flag alone passes 40. The explanation
            // then becomes empty and the result is longer than 40.
            exp = exp.substring(0, Math.max(0, REMK_MAX_LENGTH - kdFlag.length()));
        }
        return exp + kdFlag;
    }
}
