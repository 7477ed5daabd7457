// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

/**
 * The current request's context: its charset, the bank login values and business settings the
 * host keeps for the bank (one map, by key; a per-account value is keyed "KEY@accNo"), and the
 * running params a paging service carries from one page to the next.
 */
public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String charsetName = "GBK";
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, String> runningParams = new HashMap<>();
    private String processFlag;
    private Throwable throwableAfterSend;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public static void setContext(EBContext context) {
        CONTEXT.set(context);
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }

    /** The stand-in host runs no unit-test mode: every request goes to the bank. */
    public boolean isUnitTest() {
        return false;
    }

    public String getUnitTestData() {
        return null;
    }

    public void setProcessFlag(String processFlag) {
        this.processFlag = processFlag;
    }

    public void setExceptionMsg(Exception e) {
        this.throwableAfterSend = e;
    }

    public Throwable getThrowableAfterSend() {
        return throwableAfterSend;
    }

    public void setThrowableAfterSend(Throwable t) {
        this.throwableAfterSend = t;
    }
}
