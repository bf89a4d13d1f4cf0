package unnamed;

import de.vcbasic.dream.Main;

import javax.microedition.lcdui.Command;

/**
 * A text screen with a button that leads to the info screen.
 */
public final class MainMenuScreen extends Form implements ActionListener {
    /**
     * The button which opens the info screen.
     */
    private Button button = new Button(Texts.get(73), Command.BACK, 10);

    /**
     * Creates a new instance of the MainMenuScreen, which can be used
     * to open the info screen.
     */
    public MainMenuScreen() {
        // The title and body text come from fixed Texts indices.
        super(Texts.get(25), Layout.formStyle);
        this.append(Texts.get(15), Layout.textStyle);

        this.addCommand(this.button);
        this.setListener(this);
    }

    /**
     * Opens the info screen when the button is used.
     * @param button The button that was used.
     * @param screen The screen that this button belongs to.
     */
    public final void onAction(final Button button, final Screen screen) {
        // Ignores actions from other screens or other buttons.
        if (screen == this) {
            if (button == this.button) {
                // Each press builds a fresh InfoScreen, so nothing carries over between visits.
                Display.get(Main.instance).setScreen(new InfoScreen());
            }
        }
    }
}
