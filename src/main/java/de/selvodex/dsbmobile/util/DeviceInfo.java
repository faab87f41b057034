/*
 * Static helpers that read facts about the installation. The package name comes from the App
 * context, the version from the package manager, the device and OS from Build, and the language
 * from the default locale. Every helper except the Build ones needs App.getAppContext to be ready.
 */
package de.selvodex.dsbmobile.util;

import android.content.pm.PackageManager;
import android.os.Build;

import de.selvodex.dsbmobile.global.App;

import java.util.Locale;

/**
 * Facts about this installation that go into every request and report.
 */
public class DeviceInfo {

    public static String getPreferencesName() {
        // Example: a package named com.x gives com.x_preferences.
        return getBundleId() + "_preferences";
    }

    /**
     * Returns "" when the package manager does not know this package.
     */
    public static String getAppVersion() {
        try {
            return App.getAppContext().getPackageManager()
                    .getPackageInfo(getBundleId(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDevice() {
        // Manufacturer and model are joined with a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getBundleId() {
        return App.getAppContext().getPackageName();
    }
}
