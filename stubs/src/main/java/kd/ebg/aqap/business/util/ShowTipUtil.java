// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {

    public static String getResponseErrorTips(String code, String msg) {
        return String.format("银行返回错误，响应码:%s，响应信息:%s", code, msg);
    }
}
