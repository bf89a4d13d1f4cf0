package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Keeps one serialized object per record store. Each save replaces the store's first record, so
 * the store holds a single record.
 */
public final class RmsStorage {
    static {
        // Runs once when the class is first loaded, before any store is opened through it.
        new ObjectList();
    }

    /**
     * Writes an object to the storage.
     *
     * @param obj         The object that is to be written to the storage.
     * @param storageName The name under with the object should be saved.
     */
    public final void saveObject(final Object obj, final String storageName) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);

        Serializer.write(obj, dos);

        final byte[] data = baos.toByteArray();

        dos.close();
        baos.close();
        this.writeRecord(storageName, null, data);
    }

    /**
     * Writes the data into the first record of the given record store,
     * adding a new record when the store is still empty.
     *
     * @param storageName The name of the record store.
     * @param key         Not used.
     * @param data        The bytes to store.
     */
    private void writeRecord(final String storageName, final String key, final byte[] data) throws IOException {
        RecordStore recordStore = null;

        try {
            recordStore = RecordStore.openRecordStore(storageName, true);
            // -1 means "no record yet". RMS record ids start at 1, so it can never match a real
            // id.
            int saveAreaId = this.noRecord;

            RecordEnumeration en;

            // Only the first enumerated record is reused. An empty store gets one new record
            // instead.
            if ((en = recordStore.enumerateRecords(null, null, false)).hasNextElement()) {
                saveAreaId = en.nextRecordId();
            }

            // Releases the enumeration before the store is written and closed.
            en.destroy();

            if (saveAreaId == this.noRecord) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(saveAreaId, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            // RMS failures become IOException, so callers handle a single exception type.
            throw new IOException(e.toString());
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
                throw new IOException(e.toString());
            }
        }
    }

    /**
     * Loads an object from the storage.
     *
     * @param storageName The key under which the object is to be retrieved.
     * @return The object that has been retrieved from the storage.
     */
    public final Object loadObject(final String storageName) throws IOException {
        byte[] data = null;
        RecordStore recordStore = null;

        try {
            // The store is not created here. A missing store ends as an IOException.
            recordStore = RecordStore.openRecordStore(storageName, false);
            final RecordEnumeration en = recordStore.enumerateRecords(null, null, false);

            // On an empty store this throws, which also surfaces as an IOException.
            data = en.nextRecord();
            en.destroy();
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
                throw new IOException(e.toString());
            }
        }

        // Deserializes only after the store has been closed.
        return Serializer.read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    public final void flush() {
    }

    private final RecordStore recordStore = null;

    private final Cache entryCache = null;

    private final Cache listCache = null;

    private final int noRecord = -1;

}
