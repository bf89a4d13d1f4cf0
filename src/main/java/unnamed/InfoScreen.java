package unnamed;

import de.vcbasic.dream.Main;

import javax.microedition.lcdui.Command;

/**
 * Screen with the info text. Its buttons lead to the main menu screen and to the menu screen.
 */
public final class InfoScreen extends Form implements Page, ActionListener {
    /**
     * The button which opens the main menu screen.
     */
    private Button mainMenuButton = new Button(Texts.get(25), Command.SCREEN, 1);

    /**
     * The button which opens the menu screen.
     */
    private Button menuButton = new Button(Texts.get(24), Command.SCREEN, 2);

    /**
     * Creates a new instance of the InfoScreen.
     */
    public InfoScreen() {
        super(Texts.get(2), Layout.formStyle);
        this.append(Texts.get(3), Layout.textStyle);

        this.addCommand(this.mainMenuButton);
        this.addCommand(this.menuButton);
        this.setListener(this);
    }

    /**
     * Opens the screen of the button that was used.
     * @param button The button that was used.
     * @param screen The screen that this button belongs to.
     */
    public final void onAction(final Button button, final Screen screen) {
        if (screen == this) {
            if (button == this.mainMenuButton) {
                Display.get(Main.instance).setScreen(new MainMenuScreen());
            } else if (button == this.menuButton) {
                Display.get(Main.instance).setScreen(new MenuScreen(new InfoScreen(), 0));
            }
        }
    }
}
