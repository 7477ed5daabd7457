// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/** Holds what metaDataInit and baseConfigInit set. */
public abstract class FBEMetaDataTemplate implements BankMetaDataCollector {
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private MultiLangEnumBridge ipDesc;
    private MultiLangEnumBridge portDesc;

    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankName() { return bankName; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankShortName(String bankShortName) { this.bankShortName = bankShortName; }
    public String getBankShortName() { return bankShortName; }
    public void setBankVersionName(String bankVersionName) { this.bankVersionName = bankVersionName; }
    public String getBankVersionName() { return bankVersionName; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
    public void setKeyNames(List<String> keyNames) { this.keyNames = keyNames; }
    public void setExchangeProtocol(String exchangeProtocol) { this.exchangeProtocol = exchangeProtocol; }
    public String getExchangeProtocol() { return exchangeProtocol; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public int getTimeOut() { return timeOut; }
    public void setCharSet(String charSet) { this.charSet = charSet; }
    public String getCharSet() { return charSet; }
    public MultiLangEnumBridge getIpDesc() { return ipDesc; }
    public MultiLangEnumBridge getPortDesc() { return portDesc; }

    public Builder builder() {
        return new Builder();
    }

    /** Sets the descriptions the host shows beside the ip and exchangePort login values. */
    public class Builder {
        private MultiLangEnumBridge ip;
        private MultiLangEnumBridge port;

        public Builder ipDesc(MultiLangEnumBridge ipDesc) { this.ip = ipDesc; return this; }
        public Builder portDesc(MultiLangEnumBridge portDesc) { this.port = portDesc; return this; }

        public void build() {
            ipDesc = ip;
            portDesc = port;
        }
    }
}
