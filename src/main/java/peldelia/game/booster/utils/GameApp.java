/*
 * Bean carrying only a package name, the value the helper stores for a game or a checked app.
 */
package peldelia.game.booster.utils;

public class GameApp {

    private String packageName;

    public GameApp() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
