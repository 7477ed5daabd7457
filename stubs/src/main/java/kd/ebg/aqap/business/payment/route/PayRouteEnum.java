// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.payment.route;

public enum PayRouteEnum {
    IMPL("支付实现类"),
    BANK_PAY_CODE("银行支付接口"),
    QUERY_IMPL("查询实现类"),
    BANK_QUERY_PAY_CODE("银行查询接口");

    private final String desc;

    PayRouteEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
