/*
 * Prepares the app's storage and language at launch, then hands over to MainActivity after a short
 * delay. onCreate runs init, which registers an exit-broadcast receiver, switches the resource
 * locale and creates the data-module folder trees. On the first open init also clears converted
 * data and copies the bundled DataModule assets out to storage, and on every open it removes
 * leftover detection files and .tar/.tgz archives. A Timer started after init finishes this screen
 * and starts MainActivity 500 ms later, and onDestroy unregisters the receiver and cancels that
 * Timer. The static delAllLabelFile and delLabelFolder call each other to empty and remove folder
 * trees.
 */
package com.peldarel.dchecker.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.StoredLabelData;
import com.peldarel.dchecker.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Explain application Initialization
 */
public class AppOpenActivity extends Activity {

    /**
     * Application object, read in init for the first-open flag.
     */
    private DCheckerApp app;
    /**
     * Registered in init and unregistered in onDestroy, so init must have run before the screen is
     * destroyed.
     */
    private MyReceiver receiver;
    /**
     * Holds the delayed switch to MainActivity; onDestroy cancels it.
     */
    private Timer mTimer;

    /**
     * @param oldPath Source Directory
     * @param newPath Destination Directory
     */
    private void copyAssets(String oldPath, String newPath) {
        // Recursively copies the asset tree under oldPath to newPath. For example, with oldPath
        // "DataModule", entry "a.txt" opens "DataModule/a.txt" and writes newPath/a.txt, while
        // entry "sub" recurses into "DataModule/sub" with newPath + "sub" + separator. Because
        // child folders are built by string concatenation, newPath should end with a separator. An
        // empty oldPath lists the asset root.
        String fileNames[];
        try {
            // If the asset folder cannot be listed, the copy stops silently with nothing written.
            fileNames = this.getResources().getAssets().list(oldPath);
        } catch (IOException e) {
            return;
        }
        File file = new File(newPath);
        // A failed mkdirs is only logged; each file write below then fails on its own and is
        // reported per entry.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("--CopyAssets--", "cannot create directory.");
            }
        }
        for (String fileName : fileNames) {
            try {
                // names without an extension are treated as folders
                if (!fileName.contains(".")) {
                    if (0 == oldPath.length()) {
                        copyAssets(fileName, newPath + fileName + File.separator);
                    } else {
                        copyAssets(oldPath + File.separator + fileName, newPath + fileName + File.separator);
                    }
                    continue;
                }
                File outFile = new File(file, fileName);
                // The target is always replaced by the packaged asset, never kept or merged.
                if (outFile.exists()) {
                    outFile.delete();
                }
                InputStream is;
                if (0 != oldPath.length()) {
                    is = getAssets().open(oldPath + File.separator + fileName);
                } else {
                    is = getAssets().open(fileName);
                }
                FileOutputStream fos = new FileOutputStream(outFile);
                // Copies in 1 KB chunks until read reports the end of the stream.
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
                is.close();
                fos.close();
            } catch (FileNotFoundException e) {
                // A failure on one entry is printed and the loop moves on to the next entry.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param path Delete All Files under directory
     * @return true if a sub folder was deleted
     */
    private static boolean delAllLabelFile(String path) {
        // Empties the folder at path. Plain files are deleted directly, and each sub folder is
        // first emptied by a recursive call and then removed through delLabelFolder, because
        // File.delete only removes empty directories. Returns true when at least one sub folder
        // was met at this level; a missing path or a plain file returns false and deletes nothing.
        boolean flag = false;
        File file = new File(path);
        // if path is not existing, return
        if (!file.exists()) {
            return flag;
        }
        // if path is File, return
        if (!file.isDirectory()) {
            return flag;
        } else {
            File tempFile;
            String[] tempList = file.list();
            for (String aTempList : tempList) {
                // build child path
                if (path.endsWith(File.separator)) {
                    // Avoids a doubled separator when the path already ends with one, e.g. "/a/" +
                    // "b" gives "/a/b" rather than "/a//b".
                    tempFile = new File(path + aTempList);
                } else {
                    tempFile = new File(path + File.separator + aTempList);
                }
                // delete file
                if (tempFile.isFile()) {
                    tempFile.delete();
                }
                // delete folder
                if (tempFile.isDirectory()) {
                    // delete files in sub folder
                    delAllLabelFile(path + "/" + aTempList);
                    // delete empty folder
                    delLabelFolder(path + "/" + aTempList);
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Delete Compress File
     *
     * @param filePath File Path
     */
    private void delCompressFile(String filePath) {
        // Deletes only files directly inside filePath whose extension from Utils.getFileExtension
        // is ".tar" or ".tgz". Sub folders are not entered, and a missing folder gives a null
        // listing, so nothing happens.
        File file = new File(filePath);
        File[] tempList = file.listFiles();
        if (tempList != null) {
            for (File aTempList : tempList) {
                if (aTempList.isFile()) {
                    String fileEx = Utils.getFileExtension(aTempList.getName());
                    boolean isTar = fileEx.equals(".tar");
                    boolean isTgz = fileEx.equals(".tgz");
                    if (isTar || isTgz) {
                        // delete compress file
                        Utils.deleteFile(aTempList.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * @param folderPath File Path
     */
    public static void delLabelFolder(String folderPath) {
        // Empties the folder first so the final File.delete on it can succeed. Any exception is
        // printed and swallowed, so callers get no signal of failure.
        try {
            // delete all file under folder
            delAllLabelFile(folderPath);
            java.io.File file = new java.io.File(folderPath);
            // delete finally folder
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialization
     */
    private void init() {

        // Create Instance
        app = (DCheckerApp) getApplicationContext();

        // Runs once per onCreate, before the delayed start of MainActivity. The steps run in this
        // order: receiver, locale, folder creation, first-open reset and asset copy, then cleanup
        // of detection files and archives.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action reach MyReceiver, which finishes this screen.
        filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
        // Register Receiver
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver registered at runtime must declare whether it is
            // exported; RECEIVER_EXPORTED lets broadcasts sent by other apps reach it.
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // After this call the locale of this Activity's Resources is replaced by the language
        // named in the system_local_language string and applied with updateConfiguration, so later
        // string lookups through these resources use that language.
        StoredLabelData.setContext(this);

        // Displayed in System and Label Language
        Resources resources = this.getResources();
        // Get Set File
        Configuration configuration = resources.getConfiguration();
        // Get Display Data
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Set Language
        configuration.locale = new Locale(getString(R.string.system_local_language), "");

        // Set Language
        resources.updateConfiguration(configuration, displayMetrics);

        // Create Folder
        String dirEU = Constant.SDCARD_DATAMODULE_ENAUFULL_DATA;
        File fileEU = new File(dirEU);
        // Each folder group below is built only when its top data folder is missing. If the top
        // folder exists but a sub folder was removed, that sub folder is not recreated here.
        if (!fileEU.exists()) {
            // Create data folder
            fileEU.mkdirs();
            File dataDir = new File(dirEU);
            dataDir.mkdirs();
            // Create Converted_File folder
            File convDir = new File(Constant.SDCARD_DATAMODULE_ENAUFULL_CONV);
            convDir.mkdirs();
            // Create TarGZ folder
            File enTarDir = new File(Constant.SDCARD_DATAMODULE_ENAUFULL_DATA_EN);
            enTarDir.mkdirs();
        }

        // Create Folder
        String dirUS = Constant.SDCARD_DATAMODULE_ENAUSIMPLE_DATA;
        File fileUS = new File(dirUS);
        if (!fileUS.exists()) {
            // Create data folder
            fileUS.mkdirs();
            File dataDir = new File(dirUS);
            dataDir.mkdirs();
            // Create Converted_File folder
            File convDir = new File(Constant.SDCARD_DATAMODULE_ENAUSIMPLE_CONV);
            convDir.mkdirs();
            // Create TarGZ folder
            File enTarDir = new File(Constant.SDCARD_DATAMODULE_ENAUSIMPLE_DATA_EN);
            enTarDir.mkdirs();
        }

        // Create Folder
        String dirG = Constant.SDCARD_DATAMODULE_GLOBAL_DATA;
        File fileG = new File(dirG);
        // The global module gets three archive folders, named by the _EN, _JA and _ZH constants,
        // where the other two modules get one.
        if (!fileG.exists()) {
            // Create data folder
            fileG.mkdirs();
            File dataDir = new File(dirG);
            dataDir.mkdirs();
            // Create Converted_File folder
            File convDir = new File(Constant.SDCARD_DATAMODULE_GLOBAL_CONV);
            convDir.mkdirs();
            // Create TarGZ folder
            File enTarDir = new File(Constant.SDCARD_DATAMODULE_GLOBAL_DATA_EN);
            enTarDir.mkdirs();
            // Create TarGZ folder
            File jaTarDir = new File(Constant.SDCARD_DATAMODULE_GLOBAL_DATA_JA);
            jaTarDir.mkdirs();
            // Create TarGZ folder
            File zhTarDir = new File(Constant.SDCARD_DATAMODULE_GLOBAL_DATA_ZH);
            zhTarDir.mkdirs();
        }

        // Create Folder
        String dirDet = Constant.SDCARD_COMMMODULE_DATA;
        File fileDet = new File(dirDet);
        if (!fileDet.exists()) {
            // Create Detecting Folder
            fileDet.mkdirs();
            File dirDetect = new File(dirDet);
            dirDetect.mkdirs();
        }

        // On the first open, the three converted-data folders are removed and then the DataModule
        // asset tree is copied into SDCARD_DATAMODULE; later opens keep whatever is already in
        // storage.
        if (app.isFirstOpen()) {
            // delete converted data on first open
            delLabelFolder(Constant.SDCARD_DATAMODULE_ENAUSIMPLE_CONV);
            delLabelFolder(Constant.SDCARD_DATAMODULE_ENAUFULL_CONV);
            delLabelFolder(Constant.SDCARD_DATAMODULE_GLOBAL_CONV);

            // Copy Assets to SD Card
            copyAssets("DataModule", Constant.SDCARD_DATAMODULE);
        }

        // Delete old detection files
        String todayDetecting = "detecting_" + Utils.getCurrentTime("yyyyMMdd");
        // Builds the base name for today's detection file with the yyyyMMdd pattern, then visits
        // every entry in the detecting folder. Each name is cut at its last dot before comparing,
        // so "detecting_<today>.log" compares as "detecting_<today>". A file matching it goes to
        // Utils.deleteDirectory, other files go to Utils.deleteFile, and folders go to
        // Utils.deleteDirectory.
        File detFiles = new File(dirDet);
        File[] tempList = detFiles.listFiles();
        if (null != tempList) {
            for (int i = 0; i < tempList.length; i++) {
                String fileNm = tempList[i].getName();
                int idx = fileNm.lastIndexOf(".");
                if (idx >= 0) {
                    fileNm = fileNm.substring(0, idx);
                }
                if (tempList[i].isFile()) {
                    if (todayDetecting.equals(fileNm)) {
                        Utils.deleteDirectory(tempList[i].getAbsolutePath());
                    } else {
                        Utils.deleteFile(tempList[i].getAbsolutePath());
                    }
                } else {
                    Utils.deleteDirectory(tempList[i].getAbsolutePath());
                }
            }
        }
        // delete compress file
        delCompressFile(Constant.SDCARD_DATAMODULE_ENAUSIMPLE_DATA_EN);
        // The same archive cleanup runs for each remaining language folder; a folder that does not
        // exist is skipped.
        delCompressFile(Constant.SDCARD_DATAMODULE_ENAUFULL_DATA_EN);
        delCompressFile(Constant.SDCARD_DATAMODULE_GLOBAL_DATA_EN);
        delCompressFile(Constant.SDCARD_DATAMODULE_GLOBAL_DATA_JA);
        delCompressFile(Constant.SDCARD_DATAMODULE_GLOBAL_DATA_ZH);
    }

    /**
     * init runs before the Timer is scheduled, so all folder work and the asset copy finish on the
     * main thread before the 500 ms countdown starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_open);
        init();

        // Create Intent
        final Intent intent = new Intent(AppOpenActivity.this, MainActivity.class);
        mTimer = new Timer();
        // Delay Open Screen
        mTimer.schedule(new TimerTask() {
            // Runs on the Timer's background thread, so finish and startActivity are called from
            // there.
            @Override
            public void run() {
                // Close Current Screen
                finish();
                startActivity(intent);
            }
        }, 500L);

    }


    /**
     * Releases the receiver registered in init; unregistering one that was never registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister Broadcast
        unregisterReceiver(receiver);
        // A screen closed before the delay ends opens nothing.
        mTimer.cancel();
    }

    /**
     * An inner class, so onReceive can call finish on the enclosing Activity.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // compareTo returns 0 only when the action string is exactly equal.
            if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
                finish();
            }
        }
    }
}
