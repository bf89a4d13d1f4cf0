package unnamed;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * The lifecycle methods do nothing. Subclasses add behaviour.
 */
public class BaseMidlet extends MIDlet {
    @Override
    protected void destroyApp(final boolean unconditional) {

    }

    @Override
    protected void pauseApp() {

    }

    @Override
    protected void startApp() {

    }

    /**
     * The rms store name, where the app save will be stored
     */
    private static final String RmsStorageName = "appRms";
    /**
     * The internal rms storage object.
     */
    public final RmsStorage storage = new RmsStorage();

    /**
     * Saves app data to the rms storage.
     * @param object   The object containing the app data.
     * @return true if the saving has been successfully completed, false otherwise.
     */
    public boolean saveAppData(final Object object) {
        try {
            this.storage.flush();
            // Always uses the same store name, so each save replaces the previous one.
            this.storage.saveObject(object, RmsStorageName);
            return true;
        } catch (final IOException e) {
            // Failures are printed and reported as false, not thrown.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Loads app data from the rms storage.
     * @return The object containing the app data, null otherwise.
     */
    public Object loadAppData() {
        Object object = null;

        try {
            // A missing or empty store also ends here. Null therefore covers both "never saved"
            // and a failed load.
            object = this.storage.loadObject(RmsStorageName);
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return object;
    }
    /**
     * Returns the version of the MIDlet.
     * @return The version of the MIDlet or null if the version could not be determined.
     */
    public String getMidletVersion() {
        try {
            final String version = this.getAppProperty("MIDlet-Version");

            // A blank version is treated like an absent one, so callers only need to check for
            // null.
            if (version != null && version.trim().length() == 0) {
                return null;
            }

            return version;
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * A shortcut method to the get the Display object for the midlet.
     *
     * @return the Display object for the midlet
     */
    public Display getDisplay() {
        return Display.get(this);
    }

    /**
     * A shortcut method to set the current Screen for the midlet.
     *
     * @param screen a Screen object that will be displayed
     */
    public void setScreen(final Screen screen) {
        this.getDisplay().setScreen(screen);
    }
}
