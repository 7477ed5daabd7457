// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailSysFiled {

    public static void set(DetailInfo detail, String key, String value) {
        detail.getSysFields().put(key, value);
    }

    public static String get(DetailInfo detail, String key) {
        return detail.getSysFields().get(key);
    }
}
