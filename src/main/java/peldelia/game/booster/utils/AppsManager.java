/*
 * Looks up an installed package's label or icon through the context's PackageManager, and turns an
 * unknown package into a null result instead of an exception.
 */
package peldelia.game.booster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppsManager {

    public static String getApplicationLabelByPackageName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // getApplicationLabel gives a CharSequence, so String.valueOf turns it into a plain
            // String.
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    public static Drawable getAppIconByPackageName(String packageName, Context context) {
        try {
            // Follows the same rule as the label lookup: null when the package is unknown.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
