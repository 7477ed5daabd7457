// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.model.repository;

import java.util.Map;

import kd.ebg.egf.common.context.EBContext;

/** The host's clearing-bank table: settings "clearingBank.KEYWORD=NUMBER". */
public class SettBankKeyWordsRepository {
    public static final String PREFIX = "clearingBank.";

    /** The number of the first keyword that the bank name contains, or null. */
    public String matchBankNoByKey(String bankName) {
        for (Map.Entry<String, String> e : EBContext.getContext().getSettings().entrySet()) {
            if (e.getKey().startsWith(PREFIX) && bankName != null && bankName.contains(e.getKey().substring(PREFIX.length()))) {
                return e.getValue();
            }
        }
        return null;
    }
}
