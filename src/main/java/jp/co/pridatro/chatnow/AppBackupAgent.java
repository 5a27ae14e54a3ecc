/*
 * Registers two helpers for Android's key/value backup: the app's default shared preferences under
 * key pref, and the file .chatnow.txt under key chatnow.txt. BackupAgentHelper performs the actual
 * backup and restore, and the overrides below only add an info log after it finishes.
 */
package jp.co.pridatro.chatnow;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import timber.log.Timber;

public class AppBackupAgent extends BackupAgentHelper {
    @Override
    public void onCreate() {
        // The name packageName_preferences is the file behind PreferenceManager's default shared
        // preferences, so those settings are the ones backed up.
        SharedPreferencesBackupHelper sharedPreferencesBackupHelper = new SharedPreferencesBackupHelper(this, getApplicationContext().getPackageName() + "_preferences");
        Timber.i("add " + getApplicationContext().getPackageName(), new Object[0]);
        addHelper("pref", sharedPreferencesBackupHelper);
        // FileBackupHelper resolves this name against the app's files directory.
        addHelper("chatnow.txt", new FileBackupHelper(this, ".chatnow.txt"));
    }

    @Override // android.app.backup.BackupAgentHelper, android.app.backup.BackupAgent
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // The super call must run first because it writes every registered helper's data; the log
        // only records that the backup completed.
        super.onBackup(oldState, data, newState);
        Timber.i("onBackup", new Object[0]);
    }

    @Override // android.app.backup.BackupAgentHelper, android.app.backup.BackupAgent
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        super.onRestore(data, appVersionCode, newState);
        Timber.i("onRestore", new Object[0]);
    }
}
