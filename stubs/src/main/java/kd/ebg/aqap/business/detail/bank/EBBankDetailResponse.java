// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.detail.bank;

import java.util.List;

import kd.ebg.aqap.common.model.DetailInfo;

public class EBBankDetailResponse {
    private List<DetailInfo> details;

    public List<DetailInfo> getDetails() {
        return details;
    }

    public void setDetails(List<DetailInfo> details) {
        this.details = details;
    }
}
