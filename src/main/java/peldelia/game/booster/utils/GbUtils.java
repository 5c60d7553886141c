/*
 * Reports whether a package is installed by asking PackageManager for its info, and treats
 * NameNotFoundException as false.
 */
package peldelia.game.booster.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GbUtils {

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
}
