// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong LAST = new AtomicLong();

    /** Digits that grow with the clock and never repeat in this process, cut to len from the right. */
    public static String gen(int len) {
        long next = LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
        String s = String.format("%0" + len + "d", next);
        return s.substring(s.length() - len);
    }

    public static String gen14Sequence() {
        return gen(14);
    }

    public static String gen18Sequence() {
        return gen(18);
    }
}
