// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private final String accNo;
    private final String accName;
    private final String currency;

    public BankAcnt(String accNo, String accName, String currency) {
        this.accNo = accNo;
        this.accName = accName;
        this.currency = currency;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }

    public String getCurrency() {
        return currency;
    }
}
