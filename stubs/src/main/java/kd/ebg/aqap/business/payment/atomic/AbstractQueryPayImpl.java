// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankBizImpl;

public abstract class AbstractQueryPayImpl extends AbstractBankBizImpl<BankPayRequest, EBBankPayResponse> implements IBankService {

    public abstract int getBatchSize();

    /** A query class answers for every payment that its pay class routed to it. */
    public boolean match(PaymentInfo paymentInfo) {
        return true;
    }
}
