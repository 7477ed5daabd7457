// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    public static EBContext getRequestContext() {
        return EBContext.getContext();
    }

    public static String getCharset() {
        return EBContext.getContext().getCharsetName();
    }

    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getSettings().get(key);
    }

    public static String getRunningParam(String key) {
        return EBContext.getContext().getRunningParams().get(key);
    }

    public static void setRunningParam(String key, String value) {
        EBContext.getContext().getRunningParams().put(key, value);
    }
}
