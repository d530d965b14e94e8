/*
 * Locates, reads, writes and copies the app's data files. The conversion and data folders depend
 * on the fourth dot-separated segment of the running package name: enausimple and enaufull get
 * their own constants, and any other value gets the global ones. A static Context is set through
 * setContext, or filled from the application in getCurPackageName, and is shared by the static
 * helpers and the singleton instance. The header, customer and mapping readers read only a file's
 * first line. They split it on commas, keep empty fields and turn it into a bean, returning a
 * default or null on I/O errors, which are only printed. Exports go to the shared Downloads
 * collection through MediaStore.
 */
package com.peldarel.dchecker.Models;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.bean.CustomerData;
import com.peldarel.dchecker.bean.Header;
import com.peldarel.dchecker.bean.Mapping;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SDCardUtil;
import com.peldarel.dchecker.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.peldarel.dchecker.bean.BaseInfoSetting;

@SuppressLint("DefaultLocale")
public class FileIO {

    // VARIABLE/DELEGATE DECLARATIONS =================================================================================
    private static FileIO singleton;
    /**
     * Shared by every instance and static helper. getCurPackageName fills it from DCheckerApp when
     * it is null, but ReadBaseInfoSetting and getExternalSdCardPath read it without that fallback,
     * so setContext or getCurPackageName must run first.
     */
    private static Context context;
    /**
     * Filled by ReadBaseInfoSetting, which appends without clearing, so each extra call adds the
     * asset's rows again. getBaseInfoSetting hands out this same list object.
     */
    private ArrayList<BaseInfoSetting> baseInfoSettingArr = new ArrayList<>();

    // PUBLIC METHODS =================================================================================================
    public static FileIO GetInstance() {
        // Created on the first call, so a list read once through ReadBaseInfoSetting stays
        // available to later callers of GetInstance.
        if (singleton == null) {
            singleton = new FileIO();
        }
        return singleton;
    }
    /**
     * Lists the label file names found for one package and user under the current conversion
     * folder, sorted ascending, or returns null when that folder is absent. Here packageName is
     * only a path segment.
     */
    public String[] GetLabelFileList(String packageName, String userName){
        String path;
        ArrayList<String> temp = new ArrayList<>();

        // Same folder choice as getCurConvFolder. An empty suffix, returned when the package
        // lookup fails, also falls to the global folder.
        String packageSuffix = FileIO.getCurPackageName();
        if ("enausimple".equals(packageSuffix)){
            path = Constant.SDCARD_DATAMODULE_ENAUSIMPLE_CONV;
        } else if ("enaufull".equals(packageSuffix)){
            path = Constant.SDCARD_DATAMODULE_ENAUFULL_CONV;
        } else {
            path = Constant.SDCARD_DATAMODULE_GLOBAL_CONV;
        }

        // Joins the conversion folder, packageName and userName with File.separator and adds no
        // trailing separator.
        String strDownloadFilePathSub = path + File.separator + packageName + File.separator + userName;
        String strFilePathFull;
        File dirFile = new File(strDownloadFilePathSub);
        int intPos;
        //available files in the conversion folder
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] newFiles = dirFile.listFiles();
            for (int i = 0; i < newFiles.length; i++) {
                strFilePathFull = "";
                if (newFiles[i].isFile()) {
                    // lastIndexOf finds the final ".txt", so "log1.txt" yields "log1". Files
                    // without it are skipped, as are subdirectories through the isFile check
                    // above.
                    intPos = newFiles[i].getName().lastIndexOf(".txt");
                    if (intPos < 0) {
                        continue;
                    }
                    // file name without the .txt extension
                    strFilePathFull = newFiles[i].getName().substring(0, intPos);
                    temp.add(strFilePathFull);
                }
            }
            // Natural String order, so "log10" sorts before "log2".
            Collections.sort(temp);
            return temp.toArray(new String[temp.size()]);
        } else {
            return null;
        }

    }
    /**
     * Reads every line of the bundled asset DataModule/baseinfosetting.txt into
     * baseInfoSettingArr. For example, "A,12,B" gives loc A, id 12 and label B, and a non-integer
     * middle field leaves the bean's own default id. Both paths return true, so a failed open or
     * read shows only as a printed stack trace and a shorter list.
     */
    public boolean ReadBaseInfoSetting() {
        String fullFileName = "DataModule" + File.separator + "baseinfosetting.txt";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fullFileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String headerStr;
            String[] headerStrArr;
            while((headerStr = bufReader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so "A,12," gives three fields with an
                // empty label and is kept, while "A,12" gives two and is dropped by the length
                // check.
                headerStrArr = headerStr.split("[,]", -1);
                BaseInfoSetting tmpSetting = new BaseInfoSetting();
                if(headerStrArr.length == 3) {
                    tmpSetting.setLocStr(headerStrArr[0]);
                    if(Utils.isValidInt(headerStrArr[1])) {
                        tmpSetting.setBaseInfoId(Integer.parseInt(headerStrArr[1]));
                    }
                    tmpSetting.setBaseLabelStr(headerStrArr[2]);
                    baseInfoSettingArr.add(tmpSetting);
                }
            }

            inputReader.close();
            bufReader.close();
            return true;
        } catch (NumberFormatException | IOException nfe) {
            nfe.printStackTrace();
        }

        return true;
    }

    public ArrayList<BaseInfoSetting> getBaseInfoSetting() {
        return baseInfoSettingArr;
    }
    /**
     * Reads header data from a local file.
     * @param fullFileName: header file.
     * @return headerinfo
     */
    public Header getHeaderData(String fullFileName){
        Header headerTemp = new Header();
        try{
            FileInputStream fistream = new FileInputStream(fullFileName);
            InputStreamReader inputReader = new InputStreamReader(fistream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String headerStr;
            String[] headerStrArr;
            if ((headerStr = bufReader.readLine()) != null){
                headerStrArr = headerStr.split(",",-1);
                // The line needs at least ten fields. The first nine fill fixed fields and the
                // rest go into the extra array, so twelve fields give an array of fields 9 to 11.
                // Shorter lines, an empty file or a read error return the no-arg Header created
                // above.
                if(headerStrArr.length>9) {
                    String[] tmp = new String[headerStrArr.length - 9];
                    for (int i = 9; i<headerStrArr.length; i++) {
                        tmp[i-9] = headerStrArr[i];
                    }
                    headerTemp = new Header(headerStrArr[0], headerStrArr[1], headerStrArr[2], headerStrArr[3], headerStrArr[4], headerStrArr[5], headerStrArr[6], headerStrArr[7], headerStrArr[8], tmp);
                }
            }
            bufReader.close();
            inputReader.close();
            fistream.close();
        }catch (FileNotFoundException ex){
            ex.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return headerTemp;
    }
    /**
     * Builds a CustomerData from the first line, which must split into 10, 11 or 12 fields. Any
     * other count, or a missing file, returns null.
     */
    public CustomerData getCustomerData(String fullFileName){
        CustomerData customerTemp = null;
        try {
            // Pre-sizing to twelve nulls means an empty file reaches the twelve-field branch
            // below. There every null becomes "", giving a CustomerData whose fields are all
            // empty.
            String[] customerStrArr = new String[12];
            FileInputStream fistream = new FileInputStream(fullFileName);
            InputStreamReader inputReader = new InputStreamReader(fistream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String headerStr;

            if ((headerStr = bufReader.readLine()) != null){
                customerStrArr = headerStr.split(",",-1);
            }
            // files with fewer columns leave the missing fields empty
            if(customerStrArr.length == 10){
                customerTemp = new CustomerData((customerStrArr[0]==null?"":customerStrArr[0]), (customerStrArr[1]==null?"":customerStrArr[1]), (customerStrArr[2]==null?"":customerStrArr[2]), (customerStrArr[3]==null?"":customerStrArr[3]), (customerStrArr[4]==null?"":customerStrArr[4]), (customerStrArr[5]==null?"":customerStrArr[5]), (customerStrArr[6]==null?"":customerStrArr[6]), (customerStrArr[7]==null?"":customerStrArr[7]), (customerStrArr[8]==null?"":customerStrArr[8]), (customerStrArr[9]==null?"":customerStrArr[9]), "", "");
            }
            if(customerStrArr.length == 11){
                customerTemp = new CustomerData((customerStrArr[0]==null?"":customerStrArr[0]), (customerStrArr[1]==null?"":customerStrArr[1]), (customerStrArr[2]==null?"":customerStrArr[2]), (customerStrArr[3]==null?"":customerStrArr[3]), (customerStrArr[4]==null?"":customerStrArr[4]), (customerStrArr[5]==null?"":customerStrArr[5]), (customerStrArr[6]==null?"":customerStrArr[6]), (customerStrArr[7]==null?"":customerStrArr[7]), (customerStrArr[8]==null?"":customerStrArr[8]), (customerStrArr[9]==null?"":customerStrArr[9]), (customerStrArr[10]==null?"":customerStrArr[10]), "");
            }
            if(customerStrArr.length == 12){
                customerTemp = new CustomerData((customerStrArr[0]==null?"":customerStrArr[0]), (customerStrArr[1]==null?"":customerStrArr[1]), (customerStrArr[2]==null?"":customerStrArr[2]), (customerStrArr[3]==null?"":customerStrArr[3]), (customerStrArr[4]==null?"":customerStrArr[4]), (customerStrArr[5]==null?"":customerStrArr[5]), (customerStrArr[6]==null?"":customerStrArr[6]), (customerStrArr[7]==null?"":customerStrArr[7]), (customerStrArr[8]==null?"":customerStrArr[8]), (customerStrArr[9]==null?"":customerStrArr[9]), (customerStrArr[10]==null?"":customerStrArr[10]), (customerStrArr[11]==null?"":customerStrArr[11]));
            }
            bufReader.close();
            inputReader.close();
            fistream.close();
        }catch (FileNotFoundException ex){
            ex.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return customerTemp;
    }
    /**
     * Needs at least four fields on the first line and ignores any beyond the fourth. Fewer
     * fields, an empty file or an error return the no-arg Mapping created below.
     */
    public Mapping getMappingData(String fullFileName){
        Mapping mappingTemp = new Mapping();
        try {
            FileInputStream fistream = new FileInputStream(fullFileName);
            InputStreamReader inputReader = new InputStreamReader(fistream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String mapStr;
            String[] mapStrArr;
            if ((mapStr = bufReader.readLine()) != null){
                mapStrArr = mapStr.split(",",-1);
                if (mapStrArr.length>3){
                    mappingTemp = new Mapping(mapStrArr[0], mapStrArr[1], mapStrArr[2], mapStrArr[3]);
                }
            }
            bufReader.close();
            inputReader.close();
            fistream.close();
        }catch (FileNotFoundException ex){
            ex.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return mappingTemp;
    }
    /**
     * Empties the file at filePath + fileName, creating it if missing. The two parts are joined
     * without a separator, so filePath must end with one, as getSampDataFolder's result does. If
     * the parent folder does not exist, createNewFile throws and the error is only printed.
     */
    public static void clearInfoForFile(String filePath, String fileName) {
        File file =new File(filePath + fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening FileWriter without append truncates the file to zero length before the empty
            // write.
            FileWriter fileWriter =new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes content to filePath + fileName, again joined without a separator. With append true
     * the content goes to the end of the file; with false it replaces the file, and FileWriter
     * creates the file when it is absent.
     */
    public static void saveTxtFile(String filePath, String fileName, String content,boolean append){
        try {
            String fullFileName =filePath + fileName;
            FileWriter fileWriter =new FileWriter(fullFileName, append);
            BufferedWriter bufferedWriter =new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the customer folder plus sampName and a trailing separator, ready to pass as
     * filePath to saveTxtFile or clearInfoForFile.
     */
    public static String getSampDataFolder(String customerName, String sampName) {
        return getCustomerFolder(customerName) + File.separator + sampName + File.separator;
    }

    public static String getCurConvFolder() {
        String folder;
        String packageSuffix = getCurPackageName();
        if("enausimple".equals(packageSuffix)) {
            folder = Constant.SDCARD_DATAMODULE_ENAUSIMPLE_CONV;
        } else if("enaufull".equals(packageSuffix)) {
            folder = Constant.SDCARD_DATAMODULE_ENAUFULL_CONV;
        } else {
            folder = Constant.SDCARD_DATAMODULE_GLOBAL_CONV;
        }
        return folder;
    }

    /**
     * Prefers the mounted primary card when it is writable, otherwise the first writable root in
     * SDCardUtil's list. If no root is writable, it returns the mounted card's path anyway, or ""
     * when no card is mounted.
     */
    public static String getExternalSdCardPath() {
        String path = "";
        if (SDCardUtil.isMounted()) {
            path = SDCardUtil.getSDCardPath();
            if (SDCardUtil.sdCardCanWrite(path)) {
                return path;
            }
        }
        for (SDCardUtil.SDCardStat sdCardStat : SDCardUtil.getSDCardStats(context)) {
            if (sdCardStat.canWrite) {
                path = sdCardStat.rootPath;
                break;
            }
        }
        return path;
    }

    public static String getCurDataFolder() {
        String folder;
        String packageSuffix = getCurPackageName();
        if("enausimple".equals(packageSuffix)) {
            folder = Constant.SDCARD_DATAMODULE_ENAUSIMPLE_DATA;
        } else if("enaufull".equals(packageSuffix)) {
            folder = Constant.SDCARD_DATAMODULE_ENAUFULL_DATA;
        } else {
            folder = Constant.SDCARD_DATAMODULE_GLOBAL_DATA;
        }
        return folder;
    }
    public static String getCurPackageName() {
        String[] pType = null;
        try {
            // Falling back to the application context lets callers that never called setContext
            // work, and it leaves the static context set for later methods.
            if (context == null){
                context = DCheckerApp.getInstance().getApplicationContext();
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            pType = pi.packageName.split("\\.");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Takes the fourth segment, so "a.b.c.enaufull" gives "enaufull". Fewer than four
        // segments, or a failed lookup, give "", which the folder helpers treat as global.
        return (pType != null && pType.length >= 4)?pType[3]:"";
    }
    public static String getCustomerFolder(String customerName) {
        // getCurDataFolder is evaluated before context.getString and calls getCurPackageName,
        // which fills a null context first.
        return getCurDataFolder() + context.getString(R.string.define_customerfolder) + File.separator + customerName + File.separator;
    }

    public static void setContext(Context context) { FileIO.context = context;};
    public static Context getContext() { return context;};

    /**
     *  copy a file to a new path, overwriting it
     * @param oldPath old of the file
     * @param newPath new path of the file
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int byteread ;
            File newfile = new File(newPath); //the file in new path
            FileInputStream inStream = new FileInputStream(oldPath); //the file in old path
            // Append false truncates an existing target. A missing source or target folder throws
            // FileNotFoundException, which is only printed.
            FileOutputStream fs = new FileOutputStream(newfile,false);
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1. Writing only byteread bytes keeps the
            // last partial chunk from being padded with stale buffer data.
            while ( (byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds an entry under Download/DChecker through MediaStore.Downloads, which needs API 29 or
     * later. Returns the new Uri after copying. Returns null when the insert fails or an
     * IOException occurs; the entry is then removed.
     */
    public Uri copyFileToDownloadDir(Context context, String filePath, String fileName) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName); //file name
            values.put(MediaStore.MediaColumns.TITLE, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/x-gzip"); //gz file
            // RELATIVE_PATH places the entry in Download/DChecker. Name and title both come from
            // fileName, while the MIME type is the fixed gzip type.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "DChecker");
            Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            Uri insertUri = resolver.insert(external, values);
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(new File(filePath));
                // A null insertUri leaves os null, so nothing is copied and the null insertUri is
                // what the try returns.
                if (insertUri != null) {
                    os = resolver.openOutputStream(insertUri);
                }
                if (os != null) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
                // Returning here skips the delete below, which therefore runs only after an
                // IOException, such as a missing source file. The finally block closes both
                // streams before either path continues.
                return insertUri;
            } catch (IOException e) {

            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException ignored) {
                }
            }
            if (insertUri != null) {
                resolver.delete(insertUri, null, null);
            }
            return null;
    }

    /**
     * Logs the row count, then removes rows from the Downloads collection one by one. The query
     * has no selection, so every row it returns is deleted, whatever its folder.
     */
    public void deleteDownloadDCheckerFile(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(external, null,  null, null);
        Log.d("countDCheckr:",String.valueOf(cursor.getCount()));
        // isLast is checked before moving. With two rows, rows 0 and 1 are deleted, then isLast
        // ends the loop; with no rows, moveToNext fails at once.
        while (cursor.isLast() == false && cursor.moveToNext()) {
            // Reads the row's _ID and appends it to the Downloads URI, so the delete addresses
            // just that one row.
            Uri deleteUri = ContentUris.withAppendedId(external, cursor.getInt(cursor.getColumnIndex(MediaStore.Downloads._ID)));
            resolver.delete(deleteUri, null,  null);
        }
        cursor.close();
    }
}
