// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Runs before paying: chooses the pay and query classes of each payment. */
public interface IPretreat extends IBankService {

    void appendData(PaymentInfo paymentInfo);

    BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo);

    EBBankPayResponse doBiz(BankPayRequest request);

    boolean match(PaymentInfo paymentInfo);
}
