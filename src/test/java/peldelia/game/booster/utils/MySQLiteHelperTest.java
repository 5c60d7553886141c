/*
 * Runs MySQLiteHelper against a Robolectric application context, and setUp builds a new helper
 * before each test. Fake packages are installed into the shadow PackageManager with labels and
 * icons, so display lookups resolve without a device. The tests cover two separate lists, picked
 * games and checked apps: adding, looking up, listing in insertion order, deleting, and wiping on
 * upgrade. They also pin that the game display list starts with a blank entry and skips stored
 * packages that are not installed, while the raw name listing keeps them.
 */
package peldelia.game.booster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPackageManager;

import peldelia.game.booster.objects.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

    private Context context;
    private MySQLiteHelper helper;

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so the database starts empty, and the
        // first assertions of several tests rely on that.
        context = RuntimeEnvironment.getApplication();
        helper = new MySQLiteHelper(context);
    }

    /**
     * Builds the only input the helper's add and delete methods take: a GameApp with just its
     * package name set.
     */
    private static GameApp game(String packageName) {
        GameApp gameApp = new GameApp();
        gameApp.setPackageName(packageName);
        return gameApp;
    }

    /**
     * Registers a fake installed package with a label and its own colored icon, and returns that
     * icon so tests can check identity with assertSame.
     */
    private Drawable install(String packageName, String label, int color) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        // getApplicationLabel falls back on nonLocalizedLabel, so AppsManager's label lookup
        // yields this string.
        applicationInfo.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(packageInfo);
        Drawable icon = new ColorDrawable(color);
        // The shadow hands this same Drawable back from getApplicationIcon for the package.
        packageManager.setApplicationIcon(packageName, icon);
        return icon;
    }

    @Test
    public void pickedGameIsSelectedAndReadBackWithEveryCursorClosed() {
        // Clears earlier close-guard errors, so the last check sees only cursors leaked by calls
        // in this test.
        ShadowCloseGuard.reset();
        helper.addGameApp(game("com.example.race"));

        assertTrue(helper.isGameAppSelected("com.example.race"));
        assertEquals("com.example.race", helper.getGameApp("com.example.race").getPackageName());

        assertFalse(helper.isGameAppSelected("com.example.other"));
        // An empty name matches no stored row, so the lookups give false and null.
        assertFalse(helper.isGameAppSelected(""));
        assertNull(helper.getGameApp("com.example.other"));
        assertNull(helper.getGameApp(""));
        // A cursor the helper failed to close would show up here as an AbstractCursor.close error.
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("AbstractCursor.close"));
    }

    @Test
    public void displayListHoldsBlankEntryThenInstalledGamesInStoredOrder() {
        // Even an empty database yields one entry, the blank first item.
        assertEquals(1, helper.getAllGameApps(context).size());

        Drawable raceIcon = install("com.example.race", "Race", Color.RED);
        Drawable chessIcon = install("com.example.chess", "Chess", Color.BLUE);
        helper.addGameApp(game("com.example.race"));
        // This package is stored but never installed, so the display list drops it (three entries:
        // blank, race, chess), while the name list still has it.
        helper.addGameApp(game("com.example.gone"));
        helper.addGameApp(game("com.example.chess"));

        List<AppInfo> apps = helper.getAllGameApps(context);

        assertEquals(3, apps.size());
        assertNull(apps.get(0).getAppPackage());
        assertNull(apps.get(0).getAppName());
        assertEquals("com.example.race", apps.get(1).getAppPackage());
        assertEquals("Race", apps.get(1).getAppName());
        assertSame(raceIcon, apps.get(1).getAppIcon());
        assertEquals("com.example.chess", apps.get(2).getAppPackage());
        assertEquals("Chess", apps.get(2).getAppName());
        assertSame(chessIcon, apps.get(2).getAppIcon());
        assertTrue(helper.getAllPckageNames(context).contains("com.example.gone"));
    }

    @Test
    public void storedNamesAreListedInstalledOrNotAndDeleteRemovesEveryRowOfTheGame() {
        helper.addGameApp(game("com.example.race"));
        // Duplicates are kept, so the name list below shows race twice.
        helper.addGameApp(game("com.example.race"));
        helper.addGameApp(game("com.example.chess"));
        // Checked apps are kept apart from picked games, so this row survives deleting the game.
        helper.addCheckedApp(game("com.example.race"));

        assertEquals(Arrays.asList("com.example.race", "com.example.race", "com.example.chess"),
                helper.getAllPckageNames(context));

        // Removes both race rows, not only one.
        helper.deleteGameApp(game("com.example.race"));

        assertEquals(Collections.singletonList("com.example.chess"), helper.getAllPckageNames(context));
        assertFalse(helper.isGameAppSelected("com.example.race"));
        assertTrue(helper.isAppChecked("com.example.race"));
    }

    @Test
    public void checkedAppsAreListedInOrderAndUnknownOneIsNotChecked() {
        assertFalse(helper.isAppChecked("com.example.race"));

        helper.addCheckedApp(game("com.example.race"));
        helper.addCheckedApp(game("com.example.chess"));

        assertTrue(helper.isAppChecked("com.example.race"));
        assertTrue(helper.isAppChecked("com.example.chess"));
        assertFalse(helper.isAppChecked("com.example.other"));
        assertEquals(Arrays.asList("com.example.race", "com.example.chess"),
                helper.getAllCheckedPackageNames(context));
        // Checking an app does not make it a picked game.
        assertFalse(helper.isGameAppSelected("com.example.race"));
    }

    @Test
    public void upgradeLeavesBothTablesEmptyAndUsable() {
        helper.addGameApp(game("com.example.race"));
        helper.addCheckedApp(game("com.example.chess"));

        // Called directly with versions 1 to 2. Afterwards both lists are empty, yet adding and
        // looking up still work, so both tables exist again.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);

        assertTrue(helper.getAllPckageNames(context).isEmpty());
        assertTrue(helper.getAllCheckedPackageNames(context).isEmpty());
        helper.addGameApp(game("com.example.chess"));
        helper.addCheckedApp(game("com.example.race"));
        assertTrue(helper.isGameAppSelected("com.example.chess"));
        assertTrue(helper.isAppChecked("com.example.race"));
    }
}
