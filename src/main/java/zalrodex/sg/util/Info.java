/*
 * Fixed identity strings; versionBounds reuses versionNumber, so both always hold the same text.
 */
package zalrodex.sg.util;

public class Info {

    final public static String modName = "SG Craft";
    final public static String modID = "sgcraft";
    final public static String versionNumber = "2.3.1";
    final public static String versionBounds = versionNumber;
}
