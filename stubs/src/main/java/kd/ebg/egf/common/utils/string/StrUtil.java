// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.utils.string;

public class StrUtil {

    /** Fills each "{}" of the template with the next argument. */
    public static String format(String template, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = template.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(template, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(template.substring(from)).toString();
    }

    public static StringBuilder builder() {
        return new StringBuilder();
    }
}
