package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A command that is offered on the command bar of a screen.
 */
public class Button extends Command {
    /**
     * Creates a new button.
     * @param label    The label shown for the button.
     * @param type     The command type, such as Command.BACK.
     * @param priority The priority; a lower value is more important.
     */
    public Button(final String label, final int type, final int priority) {
        super(label, type, priority);
    }
}
