// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUBMITED("已提交银行"),
    SUCCESS("交易成功"),
    FAIL("交易失败"),
    UNKNOWN("交易状态未知");

    private final String cnName;

    PaymentState(String cnName) {
        this.cnName = cnName;
    }

    public String getCnName() {
        return cnName;
    }
}
