// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {

    /** The KD flag the plug-in writes into the payment is the host's detail sequence id of it. */
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo info) {
        info.setKdFlagID(info.getBankDetailSeqID());
    }
}
