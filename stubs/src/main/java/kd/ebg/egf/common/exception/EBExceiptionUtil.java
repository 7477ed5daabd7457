// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message);
    }

    public static EBServiceException serviceException(Throwable cause) {
        return cause instanceof EBServiceException ? (EBServiceException) cause : new EBServiceException(cause);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(message, cause);
    }
}
