// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String description;

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
