// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class EBBankPayResponse {
    private List<PaymentInfo> paymentInfos;

    public EBBankPayResponse() {
    }

    public EBBankPayResponse(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }

    public List<PaymentInfo> getPaymentInfos() {
        return paymentInfos;
    }

    public void setPaymentInfos(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }
}
