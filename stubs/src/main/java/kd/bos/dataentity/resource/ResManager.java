// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * Gives the text itself: the stand-in has no translations.
     */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
