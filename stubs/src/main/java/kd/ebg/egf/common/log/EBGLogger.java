// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger(Logger.getLogger("ebg"));

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(Logger.getLogger(clazz.getName()));
    }

    /** Writes at FINE; "{}" marks are filled from args in order. */
    public void info(String msg, Object... args) {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(kd.ebg.egf.common.utils.string.StrUtil.format(msg, args));
        }
    }

    public void infoFilerLog(String msg) {
        info(msg);
    }
}
