// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.balance.bank;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankBalanceRequest {
    private final BankHeader header;
    private final LocalDate startDate;
    private final LocalDate endDate;

    public BankBalanceRequest(BankAcnt acnt, LocalDate startDate, LocalDate endDate) {
        this.header = new BankHeader(acnt);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BankHeader getHeader() {
        return header;
    }

    public List<BankAcnt> getBankAcntList() {
        return Collections.singletonList(header.getAcnt());
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }
}
