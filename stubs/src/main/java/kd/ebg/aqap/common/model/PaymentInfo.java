// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

/** One payment as the host hands it to the plug-in, with the route and state the plug-in gives it. */
public class PaymentInfo {
    private String accNo;
    private String accCity;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeCity;
    private BigDecimal amount;
    private String useCn;
    private String explanation;
    private boolean individual;
    private boolean sameBank;
    private boolean sameCity;
    private String subBizType = "pay";
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    private String kdFlagID;
    private String implClassName;
    private String queryImplClassName;
    private String payRoute;
    private PaymentState state;
    private String stateMsg;
    private String bankResponseCode;
    private String bankResponseMsg;
    private final Map<String, String> sysFields = new HashMap<>();

    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getAccCity() { return accCity; }
    public void setAccCity(String accCity) { this.accCity = accCity; }
    public String getIncomeAccNo() { return incomeAccNo; }
    public void setIncomeAccNo(String incomeAccNo) { this.incomeAccNo = incomeAccNo; }
    public String getIncomeAccName() { return incomeAccName; }
    public void setIncomeAccName(String incomeAccName) { this.incomeAccName = incomeAccName; }
    public String getIncomeBankName() { return incomeBankName; }
    public void setIncomeBankName(String incomeBankName) { this.incomeBankName = incomeBankName; }
    public String getIncomeCity() { return incomeCity; }
    public void setIncomeCity(String incomeCity) { this.incomeCity = incomeCity; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getUseCn() { return useCn; }
    public void setUseCn(String useCn) { this.useCn = useCn; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public boolean getIndividual() { return individual; }
    public void setIndividual(boolean individual) { this.individual = individual; }
    public boolean getSameBank() { return sameBank; }
    public boolean is2SameBank() { return sameBank; }
    public void setSameBank(boolean sameBank) { this.sameBank = sameBank; }
    public boolean getSameCity() { return sameCity; }
    public void setSameCity(boolean sameCity) { this.sameCity = sameCity; }
    public String getSubBizType() { return subBizType; }
    public void setSubBizType(String subBizType) { this.subBizType = subBizType; }
    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public String getBankBatchSeqId() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public String getKdFlagID() { return kdFlagID; }
    public void setKdFlagID(String kdFlagID) { this.kdFlagID = kdFlagID; }
    public String getImplClassName() { return implClassName; }
    public void setImplClassName(String implClassName) { this.implClassName = implClassName; }
    public String getQueryImplClassName() { return queryImplClassName; }
    public void setQueryImplClassName(String queryImplClassName) { this.queryImplClassName = queryImplClassName; }
    public String getPayRoute() { return payRoute; }
    public void setPayRoute(String payRoute) { this.payRoute = payRoute; }
    public PaymentState getState() { return state; }
    public void setState(PaymentState state) { this.state = state; }
    public String getStateMsg() { return stateMsg; }
    public void setStateMsg(String stateMsg) { this.stateMsg = stateMsg; }
    public String getBankResponseCode() { return bankResponseCode; }
    public void setBankResponseCode(String bankResponseCode) { this.bankResponseCode = bankResponseCode; }
    public String getBankResponseMsg() { return bankResponseMsg; }
    public void setBankResponseMsg(String bankResponseMsg) { this.bankResponseMsg = bankResponseMsg; }
    public Map<String, String> getSysFields() { return sysFields; }
}
