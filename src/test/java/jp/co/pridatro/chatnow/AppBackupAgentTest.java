/*
 * Checks that AppBackupAgent's backup is enough for a reinstalled app to come back as the same
 * user. A shadow supplies the file-helper parts Robolectric lacks. The test registers, backs up
 * through the agent and copies the entities into a BackupDataInputBuilder. It then wipes the
 * preferences, the files and the external .chatnow.txt, and restores into a new agent. After
 * preferences are reloaded, StartupActivity is started and the device id, chat id and backend
 * profile must all match the values held before the wipe.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.Application;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.content.Intent;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import org.ixvetec.common.Data;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import backend.Device;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.Env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppBackupAgentTest.ShadowFileBackupHelperBase.class)
public class AppBackupAgentTest {
    /**
     * The platform's native part of the file backup helpers, which Robolectric lacks: a backup writes each
     * file whole as one entity under its key; a restore writes the entity's bytes back to the file.
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class ShadowFileBackupHelperBase {
        /**
         * For each files[i]/keys[i] pair, a missing file is skipped and gets no entity; an
         * existing one is read whole and written as one header and one data block, e.g. a 40-byte
         * file gives header (key, 40) then those 40 bytes. The old and new state descriptors are
         * not read or written, so every backup is full.
         */
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
            for (int i = 0; i < files.length; i++) {
                File f = new File(files[i]);
                if (!f.exists()) continue;
                byte[] bytes = Files.readAllBytes(f.toPath());
                data.writeEntityHeader(keys[i], bytes.length);
                data.writeEntityData(bytes, bytes.length);
            }
        }

        /**
         * Creates the parent directories first so a file whose directory was wiped with the
         * install can still be written.
         */
        @Implementation
        protected boolean writeFile(File f, BackupDataInputStream in) throws IOException {
            f.getParentFile().mkdirs();
            byte[] bytes = new byte[in.size()];
            // Reads until the buffer of in.size() bytes is full or read returns 0 or less; short
            // reads advance n, e.g. size 100 read as 60 then 40. Bytes never read stay zero and
            // are still written.
            for (int n = 0, r; n < bytes.length && (r = in.read(bytes, n, bytes.length - n)) > 0; n += r) {
            }
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(bytes);
            }
            // Reports success for every entity it writes.
            return true;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call makes a new temp file, opened read-write, for a backup state descriptor; the file
     * is deleted when the JVM exits.
     */
    private static ParcelFileDescriptor state() throws IOException {
        File f = File.createTempFile("backup", ".state");
        f.deleteOnExit();
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Test
    public void reinstalledAppRestoresTheDeviceIdAndIsTheSameUser() throws Exception {
        // Registering gives the device a stored uniqueIdentifier and a chat profile; both ids are
        // kept to compare after the restore.
        Host.registered(R.id.btn_female);
        String uid = Data.getInstance().loadString("uniqueIdentifier");
        String my_id = Chat.getInstance().get_my_id();

        // the host backs the app up
        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        // create() runs the agent's onCreate before onBackup; a null old state stands for a first
        // backup.
        AppBackupAgent agent = BackupAgentController.of(new AppBackupAgent()).create().get();
        agent.onBackup(null, out, state());
        BackupDataInputBuilder backup = BackupDataInputBuilder.newBuilder();
        java.util.List<String> keys = new java.util.ArrayList<>();
        // Entities are copied in the order written, and their keys are recorded so the order can
        // be checked as well.
        for (BackupDataEntity e : ((ShadowBackupDataOutput) Shadow.extract(out)).getEntities()) {
            backup.addEntity(e);
            keys.add(e.key());
        }
        // The list compares in order: the external .chatnow.txt entity first, then the default
        // shared preferences.
        assertEquals(java.util.Arrays.asList("chatnow.txt:.chatnow.txt", "pref:" + app.getPackageName() + "_preferences"), keys);

        // reinstall: the app's preferences and files are gone
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Each file in the files directory is saved with a null map through Data; the checks just
        // below expect the stored uid to read empty and no profile afterwards.
        for (File f : app.getFilesDir().listFiles()) {
            Data.getInstance().save(f.getName(), (java.util.Map<String, Object>) null);
        }
        // The external copy is deleted too, so only the restored backup can bring the id back.
        new File(Environment.getExternalStorageDirectory(), ".chatnow.txt").delete();
        assertTrue(Data.getInstance().loadString("uniqueIdentifier").isEmpty());
        assertFalse(Chat.getInstance().is_profile_exists());

        // the host restores into the new install before it first runs
        BackupDataInput in = backup.build();
        AppBackupAgent restorer = BackupAgentController.of(new AppBackupAgent()).create().get();
        // The restore runs on a second agent created the same way, with its own new state
        // descriptor.
        restorer.onRestore(in, 208, state());
        // as the host does after a restore, the restored preferences replace those held in memory
        android.content.Context.class.getMethod("reloadSharedPreferences").invoke(restorer);
        assertEquals(uid, Data.getInstance().loadString("uniqueIdentifier"));

        // Starting up must keep the restored uid rather than make a new one, and must go on to
        // TopActivity. The chat id must match in Chat, in Env's CID property and in the backend's
        // myprofile for that uid.
        Activity startup = Host.start(new Intent(app, StartupActivity.class));
        assertEquals(uid, Data.getInstance().loadString("uniqueIdentifier"));
        assertEquals(TopActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(my_id, Chat.getInstance().get_my_id());
        assertEquals(my_id, Env.getInstance().getProps().get("CID"));
        assertEquals(my_id, new Device(uid).chat("myprofile").get("id"));
    }
}
