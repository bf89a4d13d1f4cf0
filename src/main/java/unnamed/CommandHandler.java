package unnamed;

/**
 * Hands the commands of a screen on to the screen's routing.
 */
final class CommandHandler {
    /**
     * Creates a new instance.
     * @param screen The screen that this handler belongs to.
     */
    CommandHandler(final Screen screen) {
        this.screen = screen;
    }

    /**
     * Routes a command that was used on a screen.
     * @param command The command that was used.
     * @param screen  The screen the command was used on.
     */
    void dispatch(final Button command, final Screen screen) {
        screen.routeCommand(command);
    }

    /**
     * The screen that this handler belongs to.
     */
    private final Screen screen;
}
