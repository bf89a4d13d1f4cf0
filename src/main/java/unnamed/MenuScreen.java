package unnamed;

import de.vcbasic.dream.Main;

import javax.microedition.lcdui.Command;

/**
 * A form that shows the entry and info for one page index. Its button opens that page.
 */
public final class MenuScreen extends Form implements ActionListener {
    /**
     * Shows the target page when the button of this screen is used.
     * @param button The button that was used.
     * @param screen The screen that this button belongs to.
     */
    public final void onAction(final Button button, final Screen screen) {
        // Reacts only to its own button on itself and ignores every other action.
        if (screen == this && button == this.button) {
            // The page must also be a Screen, or this cast fails.
            Display.get(Main.instance).setScreen((Screen) this.target);
        }
    }

    public MenuScreen(final Page page, final int pageIndex) {
        super(Texts.get(24), Layout.formStyle);

        this.target = page;
        this.append(ItemFactory.create(pageIndex), Layout.entryStyle);
        this.append(ItemFactory.createInfo(pageIndex), Layout.infoStyle);
        this.addCommand(this.button);
        this.setListener(this);
    }

    private Button button = new Button(Texts.get(73), Command.BACK, 10);

    private final Page target;
}
