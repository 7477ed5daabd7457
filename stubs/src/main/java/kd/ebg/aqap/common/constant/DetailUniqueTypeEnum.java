// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.constant;

public enum DetailUniqueTypeEnum {
    STRING("string"),
    BIGDECIMAL("bigdecimal");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
