// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.exception;

public class EBServiceException extends EBBaseException {

    public EBServiceException(String message) {
        super(message);
    }

    public EBServiceException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
