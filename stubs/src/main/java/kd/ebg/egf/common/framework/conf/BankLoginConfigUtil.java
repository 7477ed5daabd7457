// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean readOnly, boolean hidden) {
        return new BankLoginConfig(key, name, desc, defaultValue, readOnly, hidden, false);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean readOnly, boolean hidden, boolean secret) {
        return new BankLoginConfig(key, name, null, defaultValue, readOnly, hidden, secret);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue) {
        return new BankLoginConfig(key, name, null, defaultValue, false, false, false);
    }
}
