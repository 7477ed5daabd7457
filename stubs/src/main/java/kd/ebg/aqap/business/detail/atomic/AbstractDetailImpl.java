// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankBizImpl;

public abstract class AbstractDetailImpl extends AbstractBankBizImpl<BankDetailRequest, EBBankDetailResponse> {

    public boolean isSupportPage() {
        return false;
    }

    /** Whether this service answers the request under the current settings. */
    public boolean match(BankDetailRequest request) {
        return true;
    }
}
