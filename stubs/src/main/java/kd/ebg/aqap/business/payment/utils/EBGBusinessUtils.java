// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    public static void setPaymentState(List<PaymentInfo> infos, PaymentState state, String msg, String bankCode, String bankMsg) {
        for (PaymentInfo info : infos) {
            setPaymentState(info, state, msg, bankCode, bankMsg);
        }
    }

    public static void setPaymentState(PaymentInfo info, PaymentState state, String msg, String bankCode, String bankMsg) {
        info.setState(state);
        info.setStateMsg(msg);
        info.setBankResponseCode(bankCode);
        info.setBankResponseMsg(bankMsg);
    }

    public static EBBankPayResponse buildQueryPayResponse(List<PaymentInfo> infos) {
        return new EBBankPayResponse(infos);
    }
}
