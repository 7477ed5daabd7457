// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.bos.dataentity.resource;

public class ResManager {

    /** The stand-in host has one language: the text given is the text shown. */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
