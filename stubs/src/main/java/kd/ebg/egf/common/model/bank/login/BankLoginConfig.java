// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/** One bank login field the host shows: its key, name, description and default. */
public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final MultiLangEnumBridge desc;
    private final String defaultValue;
    private boolean readOnly;
    private boolean hidden;
    private final boolean secret;
    private boolean integer;
    private int maxValue;

    public BankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue,
                           boolean readOnly, boolean hidden, boolean secret) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.defaultValue = defaultValue;
        this.readOnly = readOnly;
        this.hidden = hidden;
        this.secret = secret;
    }

    public BankLoginConfig set2Integer() {
        integer = true;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        readOnly = true;
        return this;
    }

    public BankLoginConfig setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    @Override
    public String toString() {
        return key + " (" + name + (desc == null || desc.getDescription().isEmpty() ? "" : ": " + desc) + ")"
                + (defaultValue == null || defaultValue.isEmpty() ? "" : " = " + defaultValue)
                + (readOnly ? " readonly" : "") + (hidden ? " hidden" : "") + (secret ? " secret" : "")
                + (integer ? " integer<=" + maxValue : "");
    }

    public String getKey() {
        return key;
    }
}
