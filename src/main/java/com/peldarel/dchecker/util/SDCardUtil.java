/*
 * Finds mounted storage volumes by running the shell command mount and parsing its output line by
 * line. Each line that passes a keyword pre-filter is split into tokens. From these,
 * findSDCardPath picks a mount path, findSDCardFormat a filesystem type and, for FAT-type formats,
 * findVoldDevNodeMinorIndex a device minor number, and together they build an SDCardStat whose
 * capacity comes from StatFs. getSDCardStats keeps only candidates that compareData accepts and,
 * for non-writable roots, that have an app-specific directory under them; it then reorders the
 * list with sortSDCardList and names each entry. SDCARD_PATH is filled when the class loads, from
 * the application instance, so that instance must exist before this class is first used.
 */
package com.peldarel.dchecker.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.ContextCompat;

/**
 * SDCard检查工具类
 */
public class SDCardUtil {
    public static final String DIR_SDCARD_NAME = "内置存储卡";
    public static final String DIR_EXT_SDCARD_NAME = "扩展存储卡";
    public static final String DIR_SINGLE_SDCARD_NAME = "内置存储卡";
    public final String TAG = "SDCardUtils";
    private static final double SD_LOGIC_DIFF = 1.073741824;
    /**
     * A decimal gigabyte, 10^9 bytes; this product still fits in an int, as does 2^30 on the next
     * line.
     */
    private static final long SD_PHY_SIZE_1G = 1000 * 1000 * 1000;
    private static final long SD_LOGIC_SIZE_1G = 1024 * 1024 * 1024;
    public static HashMap<String, String> sysLinkToReal = new HashMap<>();
    public static HashMap<String, String> sysRealToLink = new HashMap<>();
    /**
     * Byte counts from StatFs: free is available blocks times block size, and total is all blocks
     * times block size.
     */
    public static class DiskStat {
        public long free;
        public long total;

        public DiskStat(long free, long total) {
            this.free = free;
            this.total = total;
        }
    }

    public static class SDCardStat {
        public static int SDCARD_MAX_COUNT = 256 * 4;
        public enum Format {
            vfat, exfat, ext4,
            fuse, sdcardfs, texfat,
        };
        public String name;
        public String rootPath;
        public Format format;
        public boolean isCaseSensitive;
        public long freeSize;
        public long totalSize;
        /**
         * Holds -100 for formats where getSDCardStats looks up no vold minor, and -1 when the
         * lookup finds none.
         */
        public int voldMinorIdx;
        public String excludePath = "";
        /**
         * getSDCardStats clears this when the write probe fails; rootPath then holds an
         * app-specific directory on the card instead of the mount point.
         */
        public boolean canWrite = true;

        public SDCardStat(String path, Format format, int voldMinorIdx) {
            this(path, format, voldMinorIdx, "");
        }

        /**
         * Capacity is read once here; for a path that does not exist, getDiskCapacity returns null
         * and both sizes stay 0.
         */
        public SDCardStat(String path, Format format, int voldMinorIdx, String excludePath) {
            DiskStat diskStat = SDCardUtil.getDiskCapacity(path);
            if (null != diskStat) {
                this.freeSize = diskStat.free;
                this.totalSize = diskStat.total;
            }
            this.rootPath = path;
            this.format = format;
            this.isCaseSensitive = checkCaseSensitive(format);
            this.voldMinorIdx = voldMinorIdx;
            this.excludePath = excludePath;

        }

        /**
         * Only vfat and exfat count as case-insensitive; texfat and every other format count as
         * case-sensitive.
         */
        public boolean checkCaseSensitive(Format format) {
            return !((Format.vfat == format) || (Format.exfat == format));
        }

        public void refreshDiskCapacity() {
            DiskStat diskStat = SDCardUtil.getDiskCapacity(this.rootPath);
            if (null != diskStat) {
                this.freeSize = diskStat.free;
                this.totalSize = diskStat.total;
            }
        }

        /**
         * Subtracts the sizes StatFs reports for excludePath's filesystem from this card's
         * figures, and each call subtracts again; a missing path leaves the sizes unchanged but is
         * still recorded.
         */
        public void setExcludePath(String excludePath) {
            DiskStat diskStat = SDCardUtil.getDiskCapacity(excludePath);
            if (null != diskStat) {
                this.freeSize -= diskStat.free;
                this.totalSize -= diskStat.total;
            }
            this.excludePath = excludePath;
        }
    }

    /**
     * Set during class initialisation; findSDCardPath compares candidate parent paths against it.
     */
    private static String SDCARD_PATH = getSDCardPath();

    /**
     * Probes writability by creating a directory with a timestamped name under path and removing
     * it again; returns false for null, when File.canWrite says no, or when mkdirs fails.
     */
    public static boolean sdCardCanWrite(String path) {
        boolean flag = false;
        if (null == path) {
            return flag;
        }
        File f = new File(path);
        if (!f.canWrite()) {
            return flag;
        }
        File file = new File(new File(path), ".testwrite" + String.valueOf(System.currentTimeMillis()));
        flag = file.mkdirs();
        if (flag) {
            file.delete();
        }
        return flag;
    }

    /**
     * True when every binary digit after the first is 0: 8 is "1000" and passes, 6 is "110" and
     * fails, and 0 gives the single digit "0" and passes.
     */
    public static boolean isPowerOfTwo(int i) {
        String a = Integer.toBinaryString(i);
        byte[] result = a.getBytes();
        boolean isPow = true;
        for (int index = 1; index < result.length; index++) {
            if ('0' != result[index]) {
                isPow = false;
                break;
            }
        }
        return isPow;
    }

    /**
     * True only when totalSize does not look like a marketed size and path, given a trailing
     * slash, equals the canonical app external files directory plus a slash; an IOException from
     * getCanonicalPath yields false.
     */
    private static boolean isInnerSdcard(String path, long totalSize) {
        boolean isInnerCard = false;
        try {
            if (!path.endsWith("/")) {
                path = path + "/";
            }

            if (!isPhySize(totalSize)) {
                String internalPath = DCheckerApp.getInstance().getApplicationContext().getExternalFilesDir("").getAbsoluteFile().getCanonicalPath() + "/";
                if (internalPath.equals(path)) {
                    isInnerCard = true;
                }
            }
        } catch (IOException e) {
        }

        return isInnerCard;
    }

    /**
     * Tests whether capacity is the marketed decimal size of a power-of-two gigabyte count. For
     * 64,000,000,000 bytes the count is 64, and 64 × 2^30 / 64e9 ≈ 1.0737 falls in the window, so
     * the result is true. A logical 64 × 2^30 bytes gives a count of 68, which is not a power of
     * two, so the result is false.
     */
    private static boolean isPhySize(long capacity) {
        boolean isPhySize = false;
        long numOf1000 = capacity / SD_PHY_SIZE_1G;
        long num = 0;
        // Odd counts round up to the next even one, so slightly short cards still match:
        // 31,900,000,000 bytes gives 31, then 32, with a ratio of about 1.0771.
        if ((numOf1000 % 2) == 0) {
            num = numOf1000 + 0;
        } else {
            num = numOf1000 + 1;
        }
        boolean isPowerOf2 = isPowerOfTwo((int)num);
        if (!isPowerOf2) {
            return isPhySize;
        }
        if (0 < capacity) {
            double v = num * SD_LOGIC_SIZE_1G;
            double gap = v / capacity;
            // The window is 0.01 either side of 2^30/10^9 = 1.073741824.
            isPhySize = (1.063741824 <= gap && gap <= 1.083741824);
        }
        return isPhySize;
    }

    /**
     * A substring pre-filter on the whole mount line. The caller lowercases the line, so every key
     * is lowercase, and short keys such as "sd" match anywhere, device names included.
     */
    private static boolean testBasicFilter(String info) {
        String[] keys = new String[] {"sd", "emmc", "hwuserdata", "udisk", "ext_card", "usbotg", "disk1", "disk2", "disk3"
                , "disk4", "usbdrivea", "usbdriveb", "usbdrivec", "usbdrived","storage","external"};

        for (int idx = 0; idx < keys.length; idx++) {
            if (info.contains(keys[idx])) {
                return true;
            }

        }

        return false;
    }

    /**
     * Returns the first token exactly equal to a Format name, compared case-sensitively against
     * the original tokens, or null. Tokens longer than the longest name (sdcardfs, 8) are skipped.
     */
    private static SDCardStat.Format findSDCardFormat(String[] infos) {
        SDCardStat.Format[] enums = SDCardStat.Format.values();
        int formatMaxLen = 0;
        int formatMinLen = 0;
        for (SDCardStat.Format e : enums) {
            String enumName = e.toString();
            int len = enumName.length();

            if (len > formatMaxLen) {
                formatMaxLen = len;
            } else if (len < formatMinLen) {
                formatMinLen = len;
            }
        }

        for (String info : infos) {
            if (info.length() < formatMinLen || info.length() > formatMaxLen) {
                continue;
            }
            for (SDCardStat.Format e : SDCardStat.Format.values()) {
                if (e.toString().equals(info)) {
                    return e;
                }
            }
        }

        return null;
    }


    /**
     * Returns the minor number after the last ':' or ',' in the first token, e.g.
     * "/dev/block/vold/179:65" and "/dev/block/vold/public:179,65" give 65. Returns -1 if there is
     * no such token or neither ':' nor ','. A non-numeric minor throws NumberFormatException.
     */
    private static int findVoldDevNodeMinorIndex(String[] infos) {

        String sdcardNode = findVoldDevNodeIndex(infos);
        boolean isEmpty = TextUtils.isEmpty(sdcardNode);
        if (isEmpty) {
            return -1;
        }
        String[] devNodeName = sdcardNode.split("[:,]");
        if (null != devNodeName && devNodeName.length >= 2) {
            return Integer.valueOf(devNodeName[devNodeName.length - 1]);
        }
        return -1;
    }

    /**
     * Removes the first occurrence of the vold prefix from the first token, so
     * "/dev/block/vold/179:65" becomes "179:65"; a token without the prefix is returned unchanged,
     * and a missing or empty token gives null.
     */
    private static String findVoldDevNodeIndex(String[] infos) {
        String sdcardNode = null;

        if (infos == null || infos.length <= 0) {
            return null;
        }
        sdcardNode = infos[0];
        boolean isEmpty = TextUtils.isEmpty(sdcardNode);
        if (isEmpty) {
            return null;
        }
        sdcardNode = sdcardNode.replaceFirst("/dev/block/vold/", "");
        return sdcardNode;
    }

    /**
     * Returns the first token that looks like a mount point, or null. A token with a storage
     * keyword is taken when its parent equals SDCARD_PATH's parent, SDCARD_PATH itself,
     * "/storage/" or "/storage/removable/". Otherwise a token containing "/storage/" without
     * "self" or "legacy", or one of the fixed paths, is taken. For "/dev/fuse /storage/emulated
     * fuse", the device token fails both tests and "/storage/emulated" is returned.
     */
    private static String findSDCardPath(String[] infos) {
        for (String info : infos) {
            String lowerInfo = info.toLowerCase();
            if ((lowerInfo.contains("sd") && !lowerInfo.contains("extrasd_bind"))||lowerInfo.contains("emmc")||lowerInfo.contains("ext_card")
                    ||lowerInfo.contains("external_sd")||lowerInfo.contains("usbstorage") ) {
                String prefixPath = getParentPath(info);
                if (prefixPath.equals(getParentPath(SDCARD_PATH)) || prefixPath.equals(SDCARD_PATH) || prefixPath.equals(SDCARD_PATH+"/") || prefixPath.equals("/storage/")|| prefixPath.equals("/storage/removable/")) {
                    return info;
                }
            }
           if (info.contains("/storage/")&&!info.contains("self")&&!info.contains("legacy")) {
                Log.d("gaolei","storage--------------"+info);
                return info;
            }
            else if(info.equals("/mnt/ext_sdcard")){
               return info;
            }
            else if(info.equals("/udisk")){
                return info;
            }
            else if(info.equals("/HWUserData")){
                return info;
            }
            else if(info.equals("/storage/external")){
                return info;
            }
            else if(info.equals("/Removable/MicroSD")){
                return info;
            }
        }
        return null;
    }

    /**
     * Returns null when the path does not exist; the counts are widened to long before
     * multiplying, so large volumes do not overflow.
     */
    private static DiskStat getDiskCapacity(String path) {
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }
        StatFs mStatFs = new StatFs(path);
        long bSize = mStatFs.getBlockSize();
        long bTotal = mStatFs.getBlockCount();
        long retSize = mStatFs.getAvailableBlocks();
        return new DiskStat(retSize * bSize, bTotal * bSize);
    }


    /**
     * Rejects a size equal to the total of any entry already kept, and any size below 2 whole
     * binary gigabytes. Integer division makes 2,147,483,647 bytes count as 1, so it is rejected,
     * and so is the 0 left by a missing path.
     */
    public static boolean compareData(ArrayList<SDCardStat> sdCardStat, long totalSize){
        if (sdCardStat.size()>0) {
            for (int i = 0; i < sdCardStat.size(); i++) {
                if (sdCardStat.get(i).totalSize == totalSize) {
                    Log.d("gaolei", "duplicate-------------------------");
                    return false;
                }
            }
        }
         long gigabytes = totalSize/SD_LOGIC_SIZE_1G;
        if(gigabytes >= 2)
        {
            return true;
        }
        else
        {
            Log.d("gaolei","capacity/ 1073741824-------------------------"+gigabytes);
            return false;
        }
    }

    /**
     * Compares each entry with the previous input entry, not with the output. An entry with a
     * lower minor, or one that isInnerSdcard accepts, moves to the front, and any other entry is
     * appended; input minors 65 then 1 give 1, 65. After a previous minor of 0, the next entry is
     * appended unchecked.
     */
    private static ArrayList<SDCardStat> sortSDCardList(ArrayList<SDCardStat> infos) {
        ArrayList<SDCardStat> out = new ArrayList<SDCardStat>();
        int minorIdx = 0;

        for (SDCardStat st : infos) {
            if (0 == minorIdx) {
                out.add(st);
            } else {
                if ((st.voldMinorIdx < minorIdx) || isInnerSdcard(st.rootPath, st.totalSize)) {
                    out.add(0, st);
                } else {
                    out.add(st);
                }
            }
            minorIdx = st.voldMinorIdx;
        }

        return out;
    }

    /**
     * Drops the last character before searching for the separator, so "/storage/sdcard1" and
     * "/storage/sdcard1/" both give "/storage/". Null, empty input or a path with no separator
     * gives "".
     */
    public static String getParentPath(String path) {
        if (null != path && 0 < path.length()) {
            String newPath = path.substring(0, path.length() - 1);
            return newPath.substring(0, newPath.lastIndexOf(File.separator) + 1);
        } else {
            return "";
        }
    }

    /**
     * A non-writable card shows rootPath from "Android/data/" onward, or "" if that is absent. A
     * writable card shows its last segment, with "0" shown as "": "/storage/emulated/0" gives ""
     * and "/storage/sdcard1" gives "sdcard1".
     */
    public static String getShowSDPath(SDCardStat st) {
        String path = st.rootPath;

        if (!st.canWrite) {
            int leftIdx = path.indexOf("Android/data/");
            return (-1 == leftIdx ? "" : path.substring(leftIdx));
        } else {
            String data = path.substring(path.lastIndexOf(File.separator) + 1);
            return (data.equals("0") ? "" : data);
        }
    }

    public static ArrayList<SDCardStat> getSDCardStats(Context context) {
        ArrayList<SDCardStat> sdcardStats = new ArrayList<>();
        try {
            Process process = Runtime.getRuntime().exec("mount");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = "";
            while (null != (line = bufferedReader.readLine())) {
                // Only the filter sees the lowercased copy; tokens come from the original line, so
                // paths keep their case.
                String lowerLine = line.toLowerCase();

                if (testBasicFilter(lowerLine)) {
                    String[] items = line.split("\\s+");
                    if(null == items) {
                        continue;
                    }
                    String path = findSDCardPath(items);
                    Log.d("gaolei","path--------0-------"+path);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }



                    SDCardStat.Format fm =  findSDCardFormat(items);
                    if (null == fm) {
                        continue;
                    }
                    // -100 remains for non-FAT formats; vfat, exfat and texfat get the vold minor,
                    // or -1.
                    int devNodeMinorIdx = -100;

                    if ((SDCardStat.Format.vfat == fm) || (SDCardStat.Format.exfat == fm) || (SDCardStat.Format.texfat == fm)) {
                        devNodeMinorIdx = findVoldDevNodeMinorIndex(items);
                    }
                    SDCardStat sdCardStat = new SDCardStat(path, fm, devNodeMinorIdx);
                    Log.d("gaolei","path--------1-------"+path);
                    if (compareData(sdcardStats,sdCardStat.totalSize)) {
                        if (!sdCardCanWrite(path)) {
                            sdCardStat.canWrite = false;
                            // For a root the app cannot write, the first app-specific directory
                            // whose path starts with the mount path becomes rootPath; the sizes
                            // stay those of the mount.
                            File[] emulatedFiles = ContextCompat.getExternalFilesDirs(DCheckerApp.getInstance().getApplicationContext(), null);
                            boolean found = false;

                            if (null != emulatedFiles) {
                                for (File file : emulatedFiles) {
                                    if (null != file) {
                                        String parentPath = file.getAbsolutePath();
                                        if (parentPath.startsWith(path)) {
                                            sdCardStat.rootPath = parentPath;
                                            Log.d("gaolei","path--------if-------"+path);
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // a non-writable card is only kept if an app-specific directory lies on it
                            if (!found) {
                                continue;
                            }
                        }
                        else {
                           Log.d("gaolei","path--------else-------"+path);
                        }
                        sdcardStats.add(sdCardStat);
                    }

                }

            }
            bufferedReader.close();
            process.destroy();


        } catch (IOException ex) {
            ex.printStackTrace();
            // Entries gathered before the exception are returned unsorted and without names.
            return sdcardStats;
        }
        ArrayList<SDCardStat> sdcardStatsList = sortSDCardList(sdcardStats);
        // Index 0 is named DIR_SDCARD_NAME and index 1 DIR_EXT_SDCARD_NAME; later entries get that
        // name plus their index, so the third entry gets suffix 2.
        for (int i=0; i<sdcardStatsList.size(); i++)
        {
            if (i == 0)
            {
                sdcardStatsList.get(i).name =DIR_SDCARD_NAME;
                continue;
            }
            if (i == 1)
            {
                sdcardStatsList.get(i).name = DIR_EXT_SDCARD_NAME;
            }
            else
            {
                sdcardStatsList.get(i).name = DIR_EXT_SDCARD_NAME + i;
            }
        }
        return sdcardStatsList;
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount returns false.
     */
    public static boolean isMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Returns the absolute, not canonical, path; this needs DCheckerApp.getInstance() to be set
     * already.
     */
    public static  String getSDCardPath() {
        return DCheckerApp.getInstance().getApplicationContext().getExternalFilesDir("").getAbsolutePath();
    }
}
