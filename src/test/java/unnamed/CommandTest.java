/*
 * Drives screens through emulated key presses and checks which screen becomes current and which
 * command reaches the listener. All tests share one running app and Constants.current, so each
 * test first shows its own screen. Recorder keeps the last Button passed to onAction, and Bare is
 * a screen built without a scroll body that hands its commands to a Recorder. The command bar is
 * read by reflection from Screen's private commandBar field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Commands, the command bar and the way from screen to screen.
 */
public class CommandTest {
    @BeforeClass
    public static void startApp() throws InterruptedException {
        Emulator.start();
    }

    @Test
    public void splashCommandOpensInfoScreen() {
        // Showing a new screen replaces whatever screen an earlier test left current.
        Emulator.show(new SplashScreen("1"));
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Constants.current instanceof InfoScreen);
        assertEquals("[2]", Constants.current.getTitle());
    }

    @Test
    public void infoScreenLeadsToMainMenuAndBack() {
        Emulator.show(new InfoScreen());
        // Each key is pressed and released in turn: LEFT_SOFT leaves the InfoScreen, and FIRE acts
        // on the first entry of the next screen.
        Emulator.press(Emulator.LEFT_SOFT, Emulator.FIRE);
        assertTrue(Constants.current instanceof MainMenuScreen);
        assertEquals("[25]", Constants.current.getTitle());
        assertEquals("[15]", ((TextItem) Constants.current.scrollBody.itemAt(0)).getText());
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Constants.current instanceof InfoScreen);
    }

    @Test
    public void infoScreenLeadsToMenuScreenAndItsPage() {
        Emulator.show(new InfoScreen());
        // The DOWN before FIRE moves to the second entry, which leads to a MenuScreen instead of
        // the main menu reached above with FIRE alone.
        Emulator.press(Emulator.LEFT_SOFT, Emulator.DOWN, Emulator.FIRE);
        final Screen menu = Constants.current;
        assertTrue(menu instanceof MenuScreen);
        assertEquals("[24]", menu.getTitle());
        assertEquals("[26]", ((TextItem) menu.scrollBody.itemAt(0)).getText());
        assertEquals("[27]", ((TextItem) menu.scrollBody.itemAt(1)).getText());
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Constants.current instanceof InfoScreen);
    }

    @Test
    public void severalCommandsOpenAList() {
        final Recorder screen = new Recorder();
        final Button first = new Button("first", 1, 1);
        final Button second = new Button("second", 1, 2);
        screen.addCommand(first);
        screen.addCommand(second);
        Emulator.show(screen);

        // With two commands, LEFT_SOFT opens the list instead of running one, so used stays null;
        // RIGHT_SOFT then closes the list.
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(screen.bar().selecting);
        assertEquals(null, screen.used);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(screen.bar().selecting);

        // UP from the first command wraps to the last, DOWN moves back.
        Emulator.press(Emulator.LEFT_SOFT, Emulator.UP, Emulator.UP, Emulator.DOWN, Emulator.FIRE);
        // Traced with two commands: UP from first wraps to second, UP goes back to first, DOWN
        // goes to second, and FIRE runs second and closes the list.
        assertSame(second, screen.used);
        assertFalse(screen.bar().selecting);

        // While the list is open, other keys stay from the body.
        Emulator.press(Emulator.LEFT_SOFT, Emulator.DOWN, Emulator.LEFT_SOFT);
        assertSame(second, screen.used);
    }

    @Test
    public void commandsAreAddedRemovedAndReplaced() {
        final Recorder screen = new Recorder();
        final Button back = new Button("back", 2, 1);
        final Button other = new Button("other", 2, 2);
        screen.addCommand(back);
        screen.addCommand(other);
        Emulator.show(screen);
        screen.removeCommand(back);
        assertEquals(1, screen.bar().size());
        // After the removal only one command is left, so LEFT_SOFT runs it at once instead of
        // opening a list as in the test above.
        Emulator.press(Emulator.LEFT_SOFT);
        assertSame(other, screen.used);

        final Button a = new Button("a", 1, 1);
        final Button b = new Button("b", 1, 2);
        final ObjectList list = new ObjectList();
        list.add(a);
        list.add(other);
        screen.setCommands(list, null);
        // other was already in the bar, so listing it again in setCommands adds no second copy.
        assertEquals(2, screen.bar().size());
        list.clear();
        list.add(b);
        screen.setCommands(list, null);
        assertFalse(screen.bar().contains(a));
        assertTrue(screen.bar().contains(b));
        // clearCommands(null) is expected to drop b, given through setCommands, and keep other,
        // given through addCommand.
        screen.clearCommands(null);
        assertEquals(1, screen.bar().size());
        assertTrue(screen.bar().contains(other));
    }

    @Test
    public void repeatedKeysRunTheFallbackCommands() {
        final Recorder screen = new Recorder();
        final Button select = new Button("select", 4, 1);
        final Button cancel = new Button("cancel", 3, 1);
        final Button exit = new Button("exit", 7, 1);
        screen.addCommand(select);
        screen.addCommand(cancel);
        screen.addCommand(exit);
        Emulator.show(screen);
        // keyRepeated alone, with no press before it, is enough to run a command; FIRE, -8 and -11
        // each reach a different one.
        Display.instance.keyRepeated(Emulator.FIRE);
        assertSame(select, screen.used);
        Display.instance.keyRepeated(-8);
        assertSame(cancel, screen.used);
        Display.instance.keyRepeated(-11);
        assertSame(exit, screen.used);
        screen.removeCommand(cancel);
        // With cancel removed, -8 now runs exit.
        Display.instance.keyRepeated(-8);
        assertSame(exit, screen.used);

        final Bare bare = new Bare();
        // The Recorder is the listener of bare, so the command used on bare is recorded in
        // screen.used.
        bare.setListener(screen);
        bare.addCommand(select);
        Emulator.show(bare);
        Display.instance.keyRepeated(Emulator.FIRE);
        assertSame(select, screen.used);
    }

    /**
     * A screen without a scroll body.
     */
    static final class Bare extends Screen {
        Bare() {
            super("bare", Layout.formStyle, false);
        }

        protected String getDefaultTitle() {
            return "bare";
        }
    }

    /**
     * A form that records the last command used on it.
     */
    static final class Recorder extends Form implements ActionListener {
        /**
         * The last command passed to onAction, or null until one runs.
         */
        Button used;

        Recorder() {
            super("recorder", Layout.formStyle);
            this.append("text", Layout.textStyle);
            this.setListener(this);
        }

        public void onAction(final Button button, final Screen screen) {
            this.used = button;
        }

        CommandBar bar() {
            return (CommandBar) Emulator.field(this, "commandBar");
        }
    }
}
