/*
 * Tests round-trip app data through Main.instance's save and load against the emulator's record
 * store, feed Serializer a stream with an unknown type tag, and read the MIDlet version from the
 * emulator's descriptor. The data test deletes the appRms store first so loading starts from
 * nothing, then saves nested values, replacements, null and an unwritable object in that order.
 * The version test changes the descriptor's attribute through reflection and restores it in a
 * finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vcbasic.dream.Main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.Manifest;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * App data kept in the emulator's record store, and the app's version.
 */
public class StorageTest {
    @BeforeClass
    public static void startApp() throws InterruptedException {
        Emulator.start();
    }

    @Test
    public void appDataIsSavedAndLoadedBack() throws Exception {
        // A missing store is fine; it only has to be absent for the first load to return null.
        try {
            RecordStore.deleteRecordStore("appRms");
        } catch (final RecordStoreNotFoundException e) {}
        assertNull(Main.instance.loadAppData());

        // The values mix null, a negative Integer, a non-ASCII string, Long.MIN_VALUE, a Boolean
        // and a non-string key.
        final Vector vector = new Vector();
        vector.addElement("text");
        vector.addElement(null);
        vector.addElement(new Integer(-7));
        final Hashtable data = new Hashtable();
        data.put("vector", vector);
        data.put("string", "äöü");
        data.put(new Integer(1), new Long(Long.MIN_VALUE));
        data.put("flag", Boolean.TRUE);
        assertTrue(Main.instance.saveAppData(data));
        // Hashtable and Vector equality compare element by element, so every nested value must
        // come back unchanged.
        assertEquals(data, Main.instance.loadAppData());

        // Each save replaces the previous data, and saving null loads back as null.
        assertTrue(Main.instance.saveAppData("second"));
        assertEquals("second", Main.instance.loadAppData());
        assertTrue(Main.instance.saveAppData(null));
        assertNull(Main.instance.loadAppData());

        // An object that can't be written, even inside a Vector, leaves the saved data as it is.
        assertTrue(Main.instance.saveAppData("kept"));
        vector.addElement(new Object());
        assertFalse(Main.instance.saveAppData(vector));
        assertEquals("kept", Main.instance.loadAppData());
    }

    @Test(expected = IOException.class)
    public void unknownTypeTagIsRefused() throws IOException {
        // The single byte is read as a type tag and must be rejected with IOException.
        Serializer.read(new DataInputStream(new ByteArrayInputStream(new byte[] {99})));
    }

    @Test
    public void versionComesFromTheJarAndBlankIsNull() throws Exception {
        assertEquals("1.0.0", Main.instance.getMidletVersion());
        // The descriptor sits in the private field jad of the emulator's Common class, reached by
        // reflection.
        final java.lang.reflect.Field field = org.microemu.app.Common.class.getDeclaredField("jad");
        field.setAccessible(true);
        final Manifest jad = (Manifest) field.get(MIDletBridge.getMicroEmulator());
        // A value of one space must make getMidletVersion return null.
        jad.getMainAttributes().putValue("MIDlet-Version", " ");
        try {
            assertNull(Main.instance.getMidletVersion());
        } finally {
            // Restored so later tests in the same emulator still read 1.0.0.
            jad.getMainAttributes().putValue("MIDlet-Version", "1.0.0");
        }
    }
}
