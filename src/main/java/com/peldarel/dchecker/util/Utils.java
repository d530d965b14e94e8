/*
 * Static helpers grouped into one class: Bluetooth pairing calls looked up by name through
 * reflection, file and folder copy, delete, rename and listing with tar-then-gzip packing,
 * conversions between primitives and byte arrays in either byte order, hex and UTF-8 conversion,
 * and parsing and formatting of numbers, durations and dates. The class keeps no mutable state;
 * its one field is the constant digit table that hexcharToByte reads. Several helpers build on
 * each other: copyFolder clears its target through deleteFolder, which picks deleteFile or the
 * recursive deleteDirectory, the sorted listings wrap getMapFiles and getCustFiles with
 * StrComparator, and stringToInt relies on isValidInt.
 */
package com.peldarel.dchecker.util;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.widget.Adapter;
import android.widget.Spinner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * The class of common methods.
 */
public class Utils
{
    /**
     * Lookup table for hex digits: a character's index here is its 4-bit value, so '0' is 0 and
     * 'F' is 15; only uppercase letters are present.
     */
    private static String hexStr =  "0123456789ABCDEF";

    /**
     * Invokes the public no-argument method "cancelBondProcess" found by name on btDeviceClass
     * against btDevice and unboxes its Object result to boolean; lookup and invocation failures
     * are not caught and reach the caller as the declared reflection exceptions.
     */
    public static boolean cancelBondProcess(Class<?> btDeviceClass, BluetoothDevice btDevice)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        return (boolean) btDeviceClass
                  .getMethod("cancelBondProcess").invoke(btDevice);
    }

    /**
     * Same reflective pattern as cancelBondProcess, but for the no-argument
     * "cancelPairingUserInput" method.
     */
    public static boolean cancelPairingUserInput(Class<?> btDeviceClass, BluetoothDevice btDevice)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        return (boolean) btDeviceClass
                  .getMethod("cancelPairingUserInput").invoke(btDevice);
    }

    /**
     * Packs every direct child of sSourcePath into a tar file at sTargetzipFilename, then gzips
     * that tar into sTargetzipFilename plus ".gz"; the tar file is left on disk beside the
     * compressed copy.
     */
    public static void CompressedFiles_Gzip(String sSourcePath , String sTargetzipFilename, String sTargetGzipFilename)
    {
        File srcFolder = new File(sSourcePath);
        // A path that is not a readable directory makes listFiles return null, and this length
        // lookup then throws before the try block is entered.
        int fileCount = srcFolder.listFiles().length;
        byte[] buf = new byte[1024];

        File[] files = srcFolder.listFiles();
        try
        {
            //构建复制对象
            FileOutputStream fos = new FileOutputStream(sTargetzipFilename);
            //构建数据输出流，处理所有待复制的文件
            TarArchiveOutputStream out = new TarArchiveOutputStream(fos);
            FileInputStream in = null;

            for (int i = 0; i < fileCount; i++)
            {
                String path = srcFolder.getPath() + File.separator + files[i].getName();
                in = new FileInputStream(path);

                TarArchiveEntry ze = new TarArchiveEntry(files[i]);
                // The entry is renamed to the bare file name, so the archive holds flat names with
                // no part of the source folder path.
                ze.setName(files[i].getName());

                out.putArchiveEntry(ze);
                int len;
                while ((len = in.read(buf)) != -1)
                {
                    out.write(buf, 0, len);
                }
                out.closeArchiveEntry();
                in.close();
            }
            // The tar stream is closed before it is read back, so its end-of-archive blocks are on
            // disk before the gzip pass copies the file.
            out.close();
            fos.close();

            //Copy from ZIP to Gzip
            FileOutputStream gzipFileOut = new FileOutputStream(sTargetzipFilename+".gz");
            // Second pass: streams the finished tar through GZIPOutputStream in 1 KB chunks,
            // reusing the same buffer as the tar loop.
            GZIPOutputStream gzipOut = new GZIPOutputStream(gzipFileOut);
            in=new FileInputStream(sTargetzipFilename);
            int len;
            while ((len = in.read(buf)) != -1)
            {
                gzipOut.write(buf, 0, len);
            }
            gzipOut.close();
            gzipFileOut.close();
            in.close();
        }
        catch (FileNotFoundException e)
        {
            // Failures are printed to standard output and swallowed, so the caller gets no signal
            // that the archive is missing or partial.
            System.out.println(e);
        }
        catch (IOException e)
        {
            System.out.println(e);
        }
    }

    /**
     * Copies one file byte for byte through a 1 KB buffer, replacing any existing destination
     * because append is false; returns false when any exception occurs, for example a missing
     * source.
     */
    public static boolean copyFile (String srcFileName, String destFileName)
    {
        FileInputStream iStream = null;
        FileOutputStream oStream = null;
        int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length;
        File src = new File(srcFileName);
        File dst = new File(destFileName);
        try
        {
            iStream = new FileInputStream(src);
            oStream = new FileOutputStream(dst, false);

            while ((length = iStream.read(buffer)) != -1)
            {
                oStream.write(buffer, 0, length);
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                // Both streams are closed here, on success and failure alike; each is null-checked
                // because either constructor may have thrown first.
                if (oStream != null)
                {
                    oStream.close();
                }
                if (iStream != null)
                {
                    iStream.close();
                }
            }
            catch (IOException e2)
            {
                e2.printStackTrace();
            }
        }
    }

    //复制整个文件夹内容
    public static void copyFolder(String srcFolderPath, String destFolderPath)
    {
        File oldFolder = new File(srcFolderPath);
        File[] files = oldFolder.listFiles();
        File newFolder = new File(destFolderPath);
        // An existing destination folder is deleted before it is recreated, so files absent from
        // the source do not survive in the copy.
        if (newFolder.exists() && newFolder.isDirectory())
        {
            deleteFolder(destFolderPath);
        }
        newFolder.mkdirs();

        // Regular files go through copyFile and subdirectories recurse, so the whole tree is
        // mirrored under destFolderPath with the same names.
        for (File f : files)
        {
            if (f.isFile())
            {
                copyFile(f.getPath(), destFolderPath + File.separator + f.getName());
            }
            else if (f.isDirectory())
            {
                copyFolder(f.getPath(), destFolderPath + File.separator + f.getName());
            }
        }
    }

    /**
     * Reflectively calls the public no-argument "createBond" on btDevice and returns its boolean
     * result; reflection exceptions propagate to the caller.
     */
    public static boolean createBond(Class<?> btDeviceClass, BluetoothDevice btDevice)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        return (boolean) btDeviceClass
                  .getMethod("createBond").invoke(btDevice);
    }

    /**
     * Deletes a directory tree and returns true only when the directory itself was removed; a path
     * that does not exist or is not a directory yields false.
     */
    public static boolean deleteDirectory(String filePath)
    {
        String separator = File.separator;
        if (!filePath.endsWith(separator))
        {
            filePath = filePath + separator;
        }

        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            return false;
        }

        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                // Children are removed depth-first, and the loop stops at the first failure,
                // leaving the remaining entries and the directory in place.
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
            else
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }

        // The directory is deleted last because File.delete fails on a directory that still has
        // entries.
        if (!flag) return false;

        //删除当前目录
        if (dirFile.delete())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true when the path named an existing regular file, whatever delete itself reports;
     * directories and missing paths give false.
     */
    public static boolean deleteFile(String filePath)
    {
        boolean ret = false;
        File file = new File(filePath);
        if (file.isFile() && file.exists())
        {
            file.delete();
            ret = true;
        }
        return ret;
    }

    /**
     * Picks deleteFile for a regular file and the recursive deleteDirectory otherwise; a missing
     * path returns false without trying either.
     */
    public static boolean deleteFolder(String folderPath)
    {
        File file = new File(folderPath);
        if (!file.exists())
        {
            return false;
        }
        else
        {
            if (file.isFile())
            {
                return deleteFile(folderPath);
            }
            else
            {
                return deleteDirectory(folderPath);
            }
        }
    }

    /*endian : true = big; false = little */
    public static final int bytesToInt(byte[] src, boolean endian)
    {
        int value = 0;
        if(src == null)
        {
            throw (new IllegalArgumentException("byte array is null!"));
        }
        if(src.length > 4)
        {
            throw (new IllegalArgumentException("byte array size > 4 !"));
        }
        // With endian true the loop starts at the last element, so src[0] ends as the lowest byte:
        // {0x01,0x02} gives 0x0201 = 513, while false gives 0x0102 = 258. Arrays shorter than 4
        // bytes fill only the low bytes, and an empty array gives 0.
        if(endian)
        {
            for(int i = src.length - 1; i >= 0; i--)
            {
                value = (value << 8) | (src[i] & 0xFF);
            }
        }
        else
        {
            for(int i = 0; i < src.length; i++)
            {
                value = (value << 8) | (src[i] & 0xFF);
            }
        }

        return value;
    }

    /**
     * Same scheme as bytesToInt for at most 2 bytes: with endian true src[0] is the low byte, so
     * {0x01,0x02} gives 0x0201; each step casts back to short, so {0xFF,0x7F} with false gives
     * 0xFF7F = -129.
     */
    public static final short bytesToShort(byte[] src, boolean endian)
    {
        short value = 0;
        if(src == null)
        {
            throw (new IllegalArgumentException("byte array is null!"));
        }
        if(src.length > 2)
        {
            throw (new IllegalArgumentException("byte array size > 2 !"));
        }
        if(endian)
        {
            for(int i = src.length - 1; i >= 0; i--)
            {
                value = (short) ((value << 8) | (src[i] & 0xFF));
            }
        }
        else
        {
            for(int i = 0; i < src.length; i++)
            {
                value = (short) ((value << 8) | (src[i] & 0xFF));
            }
        }

        return value;
    }

    /**
     * Same scheme as bytesToInt widened to 8 bytes; masking each byte with 0xFF stops sign
     * extension from spreading into the higher bits already collected.
     */
    public static final long bytesToLong(byte[] src, boolean endian)
    {
        long value = 0;
        if(src == null)
        {
            throw (new IllegalArgumentException("byte array is null!"));
        }
        if(src.length > 8)
        {
            throw (new IllegalArgumentException("byte array size > 8 !"));
        }
        if(endian)
        {
            for(int i = src.length - 1; i >= 0; i--)
            {
                value = (value << 8) | (src[i] & 0xFF);
            }
        }
        else
        {
            for(int i = 0; i < src.length; i++)
            {
                value = (value << 8) | (src[i] & 0xFF);
            }
        }

        return value;
    }

    /**
     * With endian true the low byte is written to buf[3], so buf[0] holds the highest byte:
     * 0x12345678 gives {0x12,0x34,0x56,0x78}; with false the order is reversed to
     * {0x78,0x56,0x34,0x12}.
     */
    public static final byte[] intToBytes(int src, boolean endian)
    {
        byte[] buf = new byte[4];
        int base = 0xFF;
        if(endian)
        {
            for(int i = 3; i >= 0; i--)
            {
                buf[i] = (byte)(base & src);
                src = src >> 8;
            }
        }
        else
        {
            for(int i = 0; i < 4; i++)
            {
                buf[i] = (byte)(base & src);
                src = src >> 8;
            }
        }
        return buf;
    }

    /**
     * Writes the 2 bytes of src in the same arrangement as intToBytes: with endian true 0x1234
     * gives {0x12,0x34}, with false {0x34,0x12}.
     */
    public static final byte[] shortToBytes(short src, boolean endian)
    {
        byte[] buf = new byte[2];
        int base = 0xFF;
        if(endian)
        {
            for(int i = 1; i >= 0; i--)
            {
                buf[i] = (byte)(base & src);
                src = (short)(src >> 8);
            }
        }
        else
        {
            for(int i = 0; i < 2; i++)
            {
                buf[i] = (byte)(base & src);
                src = (short)(src >> 8);
            }
        }
        return buf;
    }

    /**
     * Eight-byte form of intToBytes; all 8 bytes are written, so the arithmetic shift on negative
     * values never reaches the output.
     */
    public static final byte[] longToBytes(long src, boolean endian)
    {
        byte[] buf = new byte[8];
        long base = 0xFF;
        if(endian)
        {
            for(int i = 7; i >= 0; i--)
            {
                buf[i] = (byte)(base & src);
                src = src >> 8;
            }
        }
        else
        {
            for(int i = 0; i < 8; i++)
            {
                buf[i] = (byte)(base & src);
                src = src >> 8;
            }
        }
        return buf;
    }

    /**
     * Builds the IEEE 754 bit pattern high byte first, then swaps the outer and inner pairs so the
     * result is low byte first: 1.0f (bits 0x3F800000) becomes {0x00,0x00,0x80,0x3F}, the layout
     * bytesToFloat reads back.
     */
    public static byte[] floatToBytes(float src)
    {
        int intBits = Float.floatToIntBits(src);
        byte[] temp = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            temp[i] = (byte)(intBits >> 24 - i * 8);
        }
        byte[] newByte = new byte[4];
        System.arraycopy(temp, 0, newByte, 0, 4);
        for (int j = 0; j < 2; j++)
        {
            byte temp1 = newByte[j];
            newByte[j] = newByte[4 - j -1];
            newByte[4 - j - 1] = temp1;
        }
        return newByte;
    }

    /**
     * Maps a signed byte value in -128..-1 onto 128..255, for example -1 becomes 255; zero and
     * positive inputs are returned unchanged.
     */
    public static int byteToInt(int src)
    {
        if (src < 0)
        {
            src = src + 256;
        }

        return src;
    }

    /**
     * Requires exactly 4 bytes, read low byte first, so {0x00,0x00,0x80,0x3F} gives 1.0f; this
     * matches the output of floatToBytes.
     */
    public static float bytesToFloat(byte[] temp)
    {
        if(temp == null)
        {
            throw (new IllegalArgumentException("byte array is null!"));
        }
        if(temp.length != 4)
        {
            throw (new IllegalArgumentException("byte array size is not 4 !"));
        }

        int floatBits = (int) temp[0] & 0xFF
                | ((int) temp[1] & 0xFF) << 8
                | ((int) temp[2] & 0xFF) << 16
                | ((int) temp[3] & 0xFF) << 24;
        return Float.intBitsToFloat(floatBits);
    }


    /**
     * Reads src[0] as the high byte and src[1] as the low byte, so {0x00,0x41} gives 'A'; the
     * array needs at least 2 elements and any extra ones are ignored.
     */
    public static char bytesToChar(byte[] src)
    {
        char value = 0;

         value = (char) ((src[0] & 0xFF) << 8 | (src[1] & 0xFF));

        return value;
    }

    /**
     * Inverse of bytesToChar: high byte first, so 'A' gives {0x00,0x41}.
     */
    public static byte[] charToBytes(char ch)
    {
        byte[] ret = new byte[2];
        ret[0] =  (byte) ((ch & 0xff00) >> 8);
        ret[1] = (byte) (ch & 0xFF);

        return ret;
    }

    /**
     * Decodes src as UTF-8; Charset.decode replaces malformed sequences with the replacement
     * character instead of throwing.
     */
    public static char[] bytesToChars(byte[] src)
    {
        Charset cs = Charset.forName ("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(src.length);
        bb.put(src);
        bb.flip();
        CharBuffer cb = cs.decode (bb);

        // The decoder's backing array can be longer than the decoded text, so only the first
        // limit() chars are copied out.
        return Arrays.copyOf(cb.array(), cb.limit());
    }

    /**
     * Encodes the chars as UTF-8, so the result can be longer than the input: 'é' becomes 2 bytes;
     * copying to limit() trims the unused capacity of the encoder's array.
     */
    public static byte[] charsToBytes(char[] src)
    {
        Charset cs = Charset.forName ("UTF-8");
        CharBuffer cb = CharBuffer.allocate (src.length);
        cb.put (src);
        cb.flip ();
        ByteBuffer bb = cs.encode (cb);

        return Arrays.copyOf(bb.array(), bb.limit());
    }

    /**
     * Produces two lowercase hex digits per byte with no separators, for example {0x0A,0xFF} gives
     * "0aff"; a null or empty array returns null rather than "".
     */
    public static String bytesToHexString(byte[] src)
    {
        StringBuilder stringBuilder = new StringBuilder(""); //16進数文字を格納する変数
        if (src == null || src.length <= 0)
        { //バイト配列がnullか長さが0以下の場合
            return null; //nullを返して終了
        }

        for (int i = 0; i < src.length; i++)
        { //バイト数分繰り返し
            int v = src[i] & 0xFF; //バイト値を0xFFでAND演算して
            //int型の正の値に変換する
            String hv = Integer.toHexString(v); //その値を16進数に変換する
            if (hv.length() < 2)
            { //16進数変換の結果、2桁未満の場合
                stringBuilder.append(0); //頭に0を付加する
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the position of ch in the uppercase table; any other character, lowercase letters
     * included, gives -1, which the byte cast keeps as -1.
     */
    public static byte hexcharToByte(char ch)
    {
        return (byte) hexStr.indexOf(ch);
    }

    /**
     * Parses pairs of hex digits into bytes, for example "0aFf" gives {0x0A,(byte)0xFF}; null or
     * empty input returns null.
     */
    public static byte[] hexStringToBytes(String hexString)
    {
        if ((hexString == null) || (hexString.equals("")))
        {
            return null;
        }

        hexString = hexString.toUpperCase();
        // Integer division drops an odd trailing digit, so "ABC" gives the single byte 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++)
        {
            int pos = i * 2;
            d[i] = (byte) (hexcharToByte(hexChars[pos]) << 4 | hexcharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Returns 0 when the string holds anything other than ASCII digits, so "-5" and "12a" both
     * give 0, and also when it is empty or too large for an int.
     */
    public static int stringToInt(String str)
    {
        Pattern pattern = Pattern.compile("[0-9]*");
        boolean result = pattern.matcher(str).matches() && isValidInt(str);
        if (!result)
        {
            return 0;
        }
        else
        {
            return Integer.parseInt(str);
        }
    }

    //チェックする
    public static boolean isNumeric(String str)
    {
        // Accepts only ASCII digits; since the pattern allows zero digits, the empty string also
        // counts as numeric, and signs or decimal points do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    // int型のデータを4つのbyte型データに変換
    public byte[] intToByteArray(int value)
    {
        // Instance method, so it needs a Utils object; the bytes come out low byte first, so
        // 0x12345678 gives {0x78,0x56,0x34,0x12}.
        byte[] byte_src = new byte[4];
        byte_src[0] = (byte) (value & 0xFF);
        byte_src[1] = (byte) ((value & 0xFF00) >> 8);
        byte_src[2] = (byte) ((value & 0xFF0000) >> 16);
        byte_src[3] = (byte) ((value & 0xFF000000) >> 24);
        return byte_src;
    }

    //check int value in str
    public static boolean isValidInt(String value)
    {
        // Integer.parseInt accepts a leading '+' or '-', so "-5" is valid here even though
        // stringToInt rejects it; null and out-of-range text raise NumberFormatException and give
        // false.
        try
        {
            Integer.parseInt(value);
            return true;
        }
        catch (NumberFormatException ne)
        {
            return false;
        }
    }

    /**
     * Same check as isValidInt with the long range, so "3000000000" passes here but fails
     * isValidInt.
     */
    public static boolean isValidLong(String value)
    {
        try
        {
            Long.parseLong(value);
            return true;
        }
        catch (NumberFormatException ne)
        {
            return false;
        }
    }
    
    public static String nullToBlank(String value)
    {
    	if(null == value)
    	{
    		value = "";
    	}
    	
    	return value;
    }
    
    //カスタマイズ済みの地図ディレクトリを取得する
    //cust to Customization
    public static List<String> getCustFiles(String src)
    {
        // Collects the trimmed names of subdirectories of src, skipping one named "latest"; plain
        // files are ignored, and a path that is not a directory or cannot be listed yields an
        // empty list.
        List<String> files = new ArrayList<String>();
        File file = new File(src);
        File[] srcFiles = file.listFiles();
        if (file.isDirectory())
        {
            if (srcFiles != null)
            {
                for (File txt : srcFiles)
                {
                    if (txt.isDirectory() && !"latest".equals(txt.getName()))
                    {
                        files.add(txt.getName().trim());
                    }
                }
            }
        }

        return files;
    }

    /**
     * Returns the text from the last dot onward, dot included: "a.tar.gz" gives ".gz"; names with
     * no dot, or whose only dot is the first character such as ".profile", give "".
     */
    public static String getFileExtension(String fileName)
    {
        String extension = "";
        int i = fileName.lastIndexOf(".");
        if ((i != -1) && (i != 0))
        {
            extension = fileName.substring(i);
        }
        return extension;
    }

    //設定変更する際模型別マップファイルを取得する
    public static List<String> getMapFiles(String src)
    {
        // Returns the trimmed names of every subdirectory of src in listFiles order, which is not
        // sorted; a path that is not a directory yields an empty list.
        List<String> files = new ArrayList<String>();
        File file = new File(src);
        File[] srcFiles = file.listFiles();
        if (file.isDirectory())
        {
            for (File txt : srcFiles)
            {
                if (txt.isDirectory())
                {
                    files.add(txt.getName().trim());
                }
            }
        }

        return files;
    }

    //地図の名前でソート取得する
    public static List<String> getMapFilesSort(String src)
    {
        // Sorts the result of getMapFiles in place with StrComparator, ignoring case, so "apple"
        // comes before "Banana"; the list is never null, so the null check never fires.
        List<String> files = getMapFiles(src);
        if (files != null && files.size() > 0)
        {
             Collections.sort(files, new StrComparator());
        }

        return files;
    }

    //地図の名前でソート取得する
    public static List<String> getCustFilesSort(String src)
    {
        // Same as getMapFilesSort but over getCustFiles, so "latest" stays excluded.
        List<String> files = getCustFiles(src);
        if (files != null && files.size() > 0)
        {
            Collections.sort(files, new StrComparator());
        }

        return files;
    }

    /**
     * Renames only an existing path that is not a directory; the result is whatever File.renameTo
     * reports, which can be false when the target exists or is on another file system.
     */
    public static boolean renameFile(String oldName, String newName)
    {
        File oldFile = new File(oldName);
        if (oldFile.exists() && !oldFile.isDirectory())
        {
            File newFile = new File(newName);
            return oldFile.renameTo(newFile);
        }
        else
        {
            return false;
        }
    }

    /**
     * Orders strings ascending while ignoring case; it answers only -1 or 1, never 0, so strings
     * that match ignoring case all report 1.
     */
    public static class StrComparator implements Comparator<String>
    {
        @Override
        public int compare(String stringA, String stringB)
        {
            if (stringA.compareToIgnoreCase(stringB) < 0)
            {
                return -1;
            }
            else
            {
                return 1;
            }
        }

    }

    // sortByValue
    public class mySortByValue implements Comparator
    {

        /**
         * Reverse of StrComparator: descending while ignoring case, so "Banana" comes before
         * "apple"; it is a non-static inner class, so it needs an enclosing Utils instance, and
         * non-String arguments fail the casts.
         */
        @Override
        public int compare(Object objectA, Object objectB)
        {
            if (((String) objectA).compareToIgnoreCase((String) objectB) > 0)
            {
                return -1;
            }
            else
            {
                return 1;

            }
        }

    }

    public static boolean isNullOrEmpty(String str)
    {
        return str == null || str.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> obj)
    {
        return obj == null || obj.isEmpty();
    }

    /**
     * Formats a count of seconds as HH:MM:SS; zero or negative input gives "00:00:00", and 100
     * hours or more is capped at "99:59:59".
     */
    public static String intToTime(int time)
    {

        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;

        if (time <= 0)
            return "00:00:00";
        else
        {
            minute = time / 60;
            if (minute < 60)
            {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            }
            else
            {
                // Example: 3725 seconds gives 62 minutes, so hour = 1, minute = 2 and second =
                // 3725 - 3600 - 120 = 5, producing "01:02:05"; 360000 seconds gives hour 100 and
                // hits the cap.
                hour = minute / 60;
                if (hour > 99)
                {
                    return "99:59:59";
                }

                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }

        return timeStr;
    }

    /**
     * Left-pads 0 to 9 with one zero; other values, negatives included, are printed as they are.
     */
    private static String unitFormat(int time)
    {

        String retStr;
        if (time >= 0 && time < 10)
        {
            retStr = "0" + Integer.toString(time);
        }
        else
        {
            retStr = "" + time;
        }

        return retStr;
    }

    public static String intToIp(int i)
    {

        return (i & 0xFF ) + "." +
                ((i >> 8 ) & 0xFF) + "." +
                ((i >> 16 ) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Integer.toHexString omits leading zeros and uses lowercase; up to 6 digits are returned
     * whole, while longer strings keep only the characters from index 6 on, so 0x12345678 gives
     * "78" and 0x1234567 gives "7".
     */
    public static String intToHexString(int i)
    {

        String hex = Integer.toHexString(i);
        if (hex.length() <= 6)
        {

            return hex;
        }

        return hex.substring(6, hex.length());
    }

    /**
     * Rewrites a compact "yyyyMMddHHmmss" timestamp as "yyyy-MM-dd HH:mm:ss" in the default time
     * zone; text that cannot be parsed is logged and "" is returned.
     */
    public static String chgDateStyle(String strDate)
    {

        SimpleDateFormat oldFormatter = new SimpleDateFormat("yyyyMMddHHmmss");

        SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String dateString = "";
        java.util.Date newDate;

        try
        {

            newDate = oldFormatter.parse(strDate);
            dateString = newFormatter.format(newDate);

        }
        catch (ParseException e)
        {

            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Calls the declared method "setPin(byte[])" reflectively with the PIN's bytes in the platform
     * default charset and logs what it returns; every exception is caught, and the method returns
     * true in all cases, so the result says nothing about whether the PIN was set.
     */
    public static boolean setPin(Class<?> btDevClass, BluetoothDevice btDevice, String pin)
    {

        try
        {
            Method setPinMethod = btDevClass.getDeclaredMethod("setPin", byte[].class);
            Object returnValue =  setPinMethod.invoke(btDevice, new Object[]{pin.getBytes()});
            Log.e("returnValue", "" + returnValue);
        }
        catch (SecurityException e)
        {

            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {

            e.printStackTrace();
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        return true;
    }

    /**
     * Serializes object with Java serialization; the object graph must be Serializable, and any
     * IOException, NotSerializableException included, is logged and yields null.
     */
    public static byte[] toByteArray(Object object)
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objectOut;
        byte[] bytes = null;
        try
        {
            objectOut = new ObjectOutputStream(byteOut);
            objectOut.writeObject(object);
            // Flushing before toByteArray pushes data still buffered in ObjectOutputStream into
            // byteOut; without it the captured bytes could be incomplete.
            objectOut.flush();
            bytes = byteOut.toByteArray();
            objectOut.close();
            byteOut.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Inverse of toByteArray; bytes that are not a valid serialized stream, or name a class that
     * cannot be loaded, are logged and give null.
     */
    public static Object toObject(byte[] bytes)
    {
        Object object = null;
        try
        {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInput = new ObjectInputStream(inputStream);
            object = objectInput.readObject();
            objectInput.close();
            inputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Selects the first adapter item whose toString equals value, passing true to animate; when
     * nothing matches, the spinner's selection is left unchanged.
     */
    public static void setSpinnerItemSelectedByValue(Spinner spinner,String value)
    {
        Adapter adapter = spinner.getAdapter(); //得到Adapter对象
        int count = adapter.getCount();
        for(int i = 0;i < count;i++)
        {
            if(value.equals(adapter.getItem(i).toString()))
            {
                spinner.setSelection(i,true);// 默认选中项
                break;
            }
        }
    }

    /**
     * Writes the names of cls's public methods, inherited ones included, and then its public
     * fields to the log at error level, numbering each method by its array index.
     */
    public static void printAllInform(Class<?> cls)
    {
        try
        {
            // 取得所有方法
            Method[] method = cls.getMethods();
            for (int i = 0; i < method.length; i++)
            {
                Log.e("method name", method[i].getName() + ";and the i is:" + i);
            }
            // 取得所有字段
            Field[] field = cls.getFields();
            for (int j = 0; j < field.length; j++)
            {
                Log.e("Field name", field[j].getName());
            }
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reflectively calls the public no-argument "removeBond" on btDevice and returns its boolean;
     * reflection failures propagate to the caller.
     */
    public static boolean removeBond(Class<?> btDeviceClass, BluetoothDevice btDevice)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        return (boolean) btDeviceClass
                  .getMethod("removeBond").invoke(btDevice);
    }

    /**
     * Returns true as soon as path contains at least one subdirectory; plain files are ignored,
     * and a path that cannot be listed returns false.
     */
    public static boolean chkOtherDatas(String path)
    {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends each char in turn, so an empty array gives ""; each step builds a new String, so
     * cost grows with the square of the length.
     */
    public static String charsToString(char[] src)
    {
        String value = "";
        for(int i = 0; i < src.length; i++)
        {
            value += String.valueOf(src[i]); 
        }
        return value;
    }

    /**
     * Reformats src from pattern from to pattern to; parsing with a ParsePosition returns null
     * instead of throwing, so unparseable text yields null, and any text after the matched prefix
     * is ignored.
     */
    public static String stringToDateStr(String src,String from,String to)
    {
        SimpleDateFormat fromFormat = new SimpleDateFormat(from);
        Date fromToDate = fromFormat.parse(src,new ParsePosition(0));
        if(fromToDate!=null){
            SimpleDateFormat toFormat = new SimpleDateFormat(to);
            return toFormat.format(fromToDate);
        }
        return null;
    }

    /**
     * Parses src with pattern from, formats it with to and parses that again, so fields absent
     * from to are discarded: with to "yyyy-MM-dd" the time of day is dropped and the result falls
     * at midnight; unparseable input returns null.
     */
    public static Date stringToDate(String src,String from,String to)
    {
        SimpleDateFormat fromFormat = new SimpleDateFormat(from);
        Date fromToDate = fromFormat.parse(src,new ParsePosition(0));

        String fromToStr= null;
        if(fromToDate!=null){
            SimpleDateFormat toFormat = new SimpleDateFormat(to);
            fromToStr = toFormat.format(fromToDate);
        }

        // The second parse uses the same pattern that produced fromToStr, so it reads back the
        // text that pattern just wrote.
        if (fromToStr != null)
        {
            SimpleDateFormat parseFormat = new SimpleDateFormat(to);
            return parseFormat.parse(fromToStr,new ParsePosition(0));
        }
        return null;
    }

    // 将当前时间按照指定格式进行返回
    public static String getCurrentTime(String format)
    {

        // Formats the current moment with the given SimpleDateFormat pattern in the default locale
        // and time zone; an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        return mSimpleDateFormat.format(new Date());
    }

    /**
     * Builds a 14-character yyyyMMddHHmmss stamp from the default-time-zone calendar fields of
     * _Date; the bShort flag is not read.
     */
    public static String SafeDateTimeToTimeStampString(Date _Date, boolean bShort)
    {
        java.util.Calendar mCalendar;

        mCalendar = java.util.Calendar.getInstance();
        mCalendar.setTime(_Date);

        String szTimeStamp = String.format("%04d", mCalendar.get(Calendar.YEAR)); //0001～9999
        // The year is compared as text, which matches numeric order for 4-digit strings; years
        // outside 1980 to 2999 take their first four characters from Date.toString with its first
        // non-digit removed.
        if ((szTimeStamp.compareTo("1980") < 0) || (szTimeStamp.compareTo("2999") > 0))
        {
            //Year is not written in 1980 - 2999 (old system definition)
            szTimeStamp = _Date.toString();
            //remove the first non-digit character
            szTimeStamp = szTimeStamp.replaceFirst("[^0-9]", "");
        }
        // If the string providing the year part is shorter than 4 characters, a fixed stamp is
        // returned instead of building one.
        if (szTimeStamp.length() < 4)
        {
            return "19800101000000";
        }

        //Get only time string
        szTimeStamp = szTimeStamp.substring(0, 4) + String.format("%02d", mCalendar.get(Calendar.MONTH) + 1); //01～12
        // Month, day, hour, minute and second are each zero-padded to two digits, with the month
        // shifted from Calendar's 0-based value to 01..12.
        szTimeStamp = szTimeStamp + String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)); // 01～31
        szTimeStamp = szTimeStamp + String.format("%02d", mCalendar.get(Calendar.HOUR_OF_DAY)); //00～23
        szTimeStamp = szTimeStamp + String.format("%02d", mCalendar.get(Calendar.MINUTE)); //00～59
        szTimeStamp = szTimeStamp + String.format("%02d", mCalendar.get(Calendar.SECOND)); //00～59

        return szTimeStamp;
    }

}
