// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankDetailRequest {
    private final BankHeader header;
    private final LocalDate startDate;
    private final LocalDate endDate;

    public BankDetailRequest(BankAcnt acnt, LocalDate startDate, LocalDate endDate) {
        this.header = new BankHeader(acnt);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BankHeader getHeader() {
        return header;
    }

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public String getBankCurrency() {
        return header.getAcnt().getCurrency();
    }
}
