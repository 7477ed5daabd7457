// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.exception;

public class EBBaseException extends RuntimeException {

    public EBBaseException(String message) {
        super(message);
    }

    public EBBaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
