// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentInfoSysFiled {

    public static void set(PaymentInfo info, String key, String value) {
        info.getSysFields().put(key, value);
    }

    public static String get(PaymentInfo info, String key) {
        return info.getSysFields().get(key);
    }
}
