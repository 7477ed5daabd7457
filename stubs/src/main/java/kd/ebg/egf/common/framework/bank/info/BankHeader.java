// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.bank.info;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankHeader {
    private final BankAcnt acnt;

    public BankHeader(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }
}
