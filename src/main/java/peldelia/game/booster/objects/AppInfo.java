/*
 * Mutable holder for one app's display name, icon and package name; each field stays null until
 * its setter is called.
 */
package peldelia.game.booster.objects;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private String appName;
    private Drawable appIcon;
    /**
     * Left null on any entry built without setting it, as the blank first item of the test's
     * display list shows.
     */
    private String appPackage;

    public AppInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
