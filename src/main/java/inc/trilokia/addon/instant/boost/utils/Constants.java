/*
 * Holds process-wide mutable state in static fields: a preferences file name and haptic-feedback
 * key used by PrefManager, a source address, string lists for configuration entries, and strings
 * describing an app and a file. The static initializer creates every list empty and sets
 * orgFilePath to an empty string, so those can be appended to or read without a null check. The
 * other strings stay null and THEME_CODE stays 0 until some caller assigns them. Nothing here
 * synchronizes access.
 */
package inc.trilokia.addon.instant.boost.utils;

import java.util.ArrayList;

public class Constants {
    /**
     * File name passed to getSharedPreferences by the one-argument PrefManager constructor, used
     * exactly as written; changing it points to a different file, so previously stored settings
     * would no longer be read.
     */
    public static final String PREF_NAME = " inc.trilokia.addon.graphics.manager_preferences";
    public static final String DEVICE_HAPTIC_FEEDBACK = "DEVICE_HAPTIC_FEEDBACK";
    public static String url;
    public static ArrayList<String> mconfigTitle;
    public static ArrayList<String> mconfigDescription;
    public static ArrayList<String> mconfigKey;

    public static ArrayList<String> misMultiConfig;
    public static ArrayList<String> mconfigMultiKey;
    public static ArrayList<String> mconfigMultiValue;
    public static ArrayList<String> mconfigOptionName;
    public static ArrayList<String> mconfigOptionValue;

    public static ArrayList<String> misAssert;
    public static ArrayList<String> mconfigOldAssert;
    public static ArrayList<String> mconfigNewAssert;

    public static ArrayList<String> mconfigOldAssertName;
    public static ArrayList<String> mconfigNewAssertName;

    public static String appName;
    public static String appPackage;
    public static String appDeveloper;
    public static String appVersion;
    public static String appStatus;
    public static String appImageName;
    public static String appImagePath;
    public static String configStart;
    public static String configEnd;

    public static String isRoot;
    public static String orgFileName;
    public static String orgFilePath;
    public static String fileName;
    public static int THEME_CODE;

    static {
        url = "https://www.configsource.example/configurations.json";
        mconfigTitle = new ArrayList<>();
        mconfigDescription = new ArrayList<>();
        mconfigKey = new ArrayList<>();

        misMultiConfig = new ArrayList<>();
        mconfigMultiKey = new ArrayList<>();
        mconfigMultiValue = new ArrayList<>();
        mconfigOptionName = new ArrayList<>();
        mconfigOptionValue = new ArrayList<>();

        misAssert = new ArrayList<>();
        mconfigOldAssert = new ArrayList<>();
        mconfigNewAssert = new ArrayList<>();

        mconfigOldAssertName = new ArrayList<>();
        mconfigNewAssertName = new ArrayList<>();

        orgFilePath = "";
    }
}
