// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

public class ParserUtils {

    /** The trimmed text of the child; a missing or empty one is an error naming desc. */
    public static String getUnNullElementTextValue(Element parent, String name, String desc) {
        String text = parent.getChildTextTrim(name);
        if (text == null || text.isEmpty()) {
            throw EBExceiptionUtil.serviceException(String.format("银行返回的%s(%s)为空。", desc, name));
        }
        return text;
    }

    public static String checkUnNullableElementUnTrim(Element parent, String name) {
        String text = parent.getChildText(name);
        if (text == null) {
            throw EBExceiptionUtil.serviceException(String.format("银行未返回节点%s。", name));
        }
        return text;
    }

    public static void checkRspCode(BankResponse rsp, String successCode) {
        if (!successCode.equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }
    }
}
