// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.balance.bank;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BalanceInfo {
    private BankAcnt bankAcnt;
    private String bankCurrency;
    private BigDecimal currentBalance;
    private BigDecimal availableBalance;
    private LocalDateTime balanceDateTime;
    private String error;

    public BankAcnt getBankAcnt() {
        return bankAcnt;
    }

    public void setBankAcnt(BankAcnt bankAcnt) {
        this.bankAcnt = bankAcnt;
    }

    public String getBankCurrency() {
        return bankCurrency;
    }

    public void setBankCurrency(String bankCurrency) {
        this.bankCurrency = bankCurrency;
    }

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public LocalDateTime getBalanceDateTime() {
        return balanceDateTime;
    }

    public void setBalanceDateTime(LocalDateTime balanceDateTime) {
        this.balanceDateTime = balanceDateTime;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
