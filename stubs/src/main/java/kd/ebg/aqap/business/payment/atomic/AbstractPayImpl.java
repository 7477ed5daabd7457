// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankBizImpl;

public abstract class AbstractPayImpl extends AbstractBankBizImpl<BankPayRequest, EBBankPayResponse> implements IBankService {

    public EBBankPayResponse pay(BankPayRequest request) {
        return doBiz(request);
    }

    public abstract int getBatchSize();

    public abstract boolean match(PaymentInfo paymentInfo);

    /** The class that asks the bank for the result of what this class paid. */
    public abstract Class<? extends IQueryPay> defaultQueryClass();
}
