/*
 * Callback that switches from its ResultScreen to screen 1, loads that MainMenuScreen2's menu
 * images and sets the menu's mode to 2.
 */
package unnamed;

final class StartGameAction implements Core.Callback {
    private final ResultScreen owner;

    StartGameAction(ResultScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        ResultScreen.switchScreen(this.owner, (short)1);
        ((MainMenuScreen2)Core.GameCanvas.screenManager.currentScreen).loadMenuImages();
        MainMenuScreen2.mode = 2;
    }
}
