// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.core.utils;

public class Sequence {

    public static String genSequence() {
        return gen16Sequence();
    }

    public static String gen16Sequence() {
        return kd.ebg.egf.common.utils.Sequence.gen(16);
    }

    public static String gen18Sequence() {
        return kd.ebg.egf.common.utils.Sequence.gen18Sequence();
    }
}
