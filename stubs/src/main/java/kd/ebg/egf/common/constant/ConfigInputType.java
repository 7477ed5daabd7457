// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    CLICK_TEXT("clickText");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
