// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.framework.properties;

public enum BankPropertyConfigType {
    BAL_DETAIL_PARAM("balDetailParam"),
    COMMON_PAY_PARAM("commonPayParam"),
    PAY_BIZ_PARAM("payBizParam"),
    PAY_FOR_SALARY_PARAM("payForSalaryParam");

    private final String name;

    BankPropertyConfigType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
