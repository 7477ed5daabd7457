// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankBizImpl;
import kd.ebg.egf.common.model.bank.BankAcnt;

public abstract class AbstractBalanceImpl extends AbstractBankBizImpl<BankBalanceRequest, EBBankBalanceResponse> {

    public boolean isSupportPage(BankBalanceRequest request) {
        return false;
    }

    /** The bank's account must be one the request asked for. */
    public void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        for (BankAcnt acnt : acnts) {
            if (acnt.getAccNo().equals(accNo)) {
                info.setBankAcnt(acnt);
                return;
            }
        }
        throw EBExceiptionUtil.serviceException("Account " + accNo + " was not asked for");
    }

    public void setBankCurrency(BalanceInfo info, String currency) {
        info.setBankCurrency(currency);
    }

    public void setAvailableBalance(BalanceInfo info, String amount) {
        info.setAvailableBalance(new BigDecimal(amount));
    }

    public void setCurrentBalance(BalanceInfo info, String amount) {
        info.setCurrentBalance(new BigDecimal(amount));
    }
}
