/*
 * Test helpers that reproduce the recorder's files on disk and drive the review screens. mount()
 * must run first: it marks external storage mounted, gives FileIO the application context and
 * wipes the SD card folder, so the FileIO folder paths used by customer() and map() resolve and
 * start empty. row() and rows() add and read play_info rows through Database. loaded(), tap() and
 * confirm() step the main looper for the screens. entries() lists a .tgz made by the mail job, and
 * downloads() installs the Downloads provider before that job runs.
 */
package com.peldarel.dchecker.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.db.Database;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.Utils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Writes customer and map folders as the record side writes them (customer.txt, mapping.txt, header.txt,
 * datalabel.txt, a .log named by its start time, the play_info row), and waits for the review screens to load them.
 */
class RecordFolders {

    /**
     * Fourteen characters, so LOG + LOG fills exactly the 28 bytes map() copies into the log head;
     * it is also the log's file name.
     */
    static final String LOG = "20240101120000";

    static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileIO.setContext(RuntimeEnvironment.getApplication());
        // Wiping here keeps folders written by an earlier test in the same sandbox out of the next
        // one.
        Utils.deleteFolder(Constant.SDCARD_DIR);
    }

    /** customer.txt as the customer editor writes it (12 fields). */
    static void customer(String id, String name) throws IOException {
        // Twelve comma-separated fields, the tenth of them empty; write() creates the customer
        // folder if it is missing.
        write(FileIO.getCustomerFolder(id) + "customer.txt",
                id + "," + name + ",Sec,Person,Addr,1,2,Shop,Ann,,2024-01-01 00:00:00,a@b.c");
    }

    /** A map folder as the recorder leaves it; without a log it is an unfinished recording. */
    static String map(String customerId, String map, String protocol, boolean withLog) throws IOException {
        String folder = FileIO.getSampDataFolder(customerId, map);
        // 255 pairs of commas, 510 in all, supply the empty slot fields that follow the four named
        // fields.
        StringBuilder slots = new StringBuilder();
        for (int i = 0; i < 255; i++) {
            slots.append(",,");
        }
        // The second and third fields are the system and model names, the order
        // DeviceTypeActivityTest checks in mapping.txt.
        write(folder + "mapping.txt", map + ",Sys-" + map + ",Model-" + map + ",Loc," + slots);
        // The flag field is "1" followed by 254 zeros, 255 characters, the same length the device
        // type screen writes.
        write(folder + "header.txt", map + "," + customerId + ",Basic.txt," + protocol + ",5,0,1,7,1" + "0".repeat(254) + ",0");
        // The single label row starts with a UTF-8 byte order mark, as a file saved with one
        // would.
        write(folder + "datalabel.txt", "\uFEFF0x00,0,2,105,,A,1,1,1,Temp(C),0,0,1,-1,-1,-1");
        if (withLog) {
            // The 48-byte head holds LOG twice in bytes 0 to 27 and the protocol's first character
            // in byte 28; bytes 29 to 47 stay zero.
            byte[] head = new byte[48];
            System.arraycopy((LOG + LOG).getBytes(StandardCharsets.US_ASCII), 0, head, 0, 28);
            head[28] = (byte) protocol.charAt(0);
            Files.write(new File(folder + LOG + ".log").toPath(), head);
        }
        return folder;
    }

    /**
     * Only customer, map name and mail_send_status are set; calling this twice for one map leaves
     * two rows, and rows() returns them in insert order.
     */
    static void row(String customerId, String map, String sent) {
        ContentValues values = new ContentValues();
        values.put("customer_id", customerId);
        values.put("record_file_name", map);
        values.put("mail_send_status", sent);
        new Database(RuntimeEnvironment.getApplication()).insertPlayInfo(values);
    }

    /** The mail_send_status of each play_info row of the map, in insert order. */
    static List<String> rows(String customerId, String map) {
        Cursor cursor = new Database(RuntimeEnvironment.getApplication()).getPlayInfoById(customerId, map);
        List<String> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndexOrThrow("mail_send_status")));
        }
        // The cursor is closed before returning; an empty list means the map has no play_info row.
        cursor.close();
        return result;
    }

    static void write(String path, String text) throws IOException {
        // Parent folders are created first, and an existing file is overwritten from the start.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Waits for the loading dialog to close, then for the list (the pager's one page) to lay out its rows. */
    static ListView loaded(Activity screen, int pagerId) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about five seconds plus idling, then goes on even if
        // the dialog is still showing. A dialog must already have been shown, because
        // getLatestDialog() is dereferenced. Sleeping gives the loader's background thread time,
        // and idle() delivers what it posts to the main thread.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ViewGroup pager = screen.findViewById(pagerId);
        // The pager's first child is taken as the list.
        ListView list = (ListView) pager.getChildAt(0);
        // A fixed 480 by 2000 measure and layout makes the ListView create its row views, which
        // getChildAt() in tap() depends on.
        list.measure(480, 2000);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static void tap(ListView list, int row) {
        // getChildAt() counts visible rows, so row is both the child index and the adapter
        // position only while the list sits at the top, as loaded() leaves it; the position also
        // serves as the id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    static void confirm() {
        // The latest dialog must be an AlertDialog; idling afterwards runs the work the positive
        // button posts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entry names of a .tgz. */
    static List<String> entries(File tgz) throws IOException {
        List<String> names = new ArrayList<>();
        try (InputStream in = new TarArchiveInputStream(new GZIPInputStream(Files.newInputStream(tgz.toPath())))) {
            TarArchiveEntry entry;
            // The cast is needed because in is declared as an InputStream; names are returned in
            // archive order.
            while ((entry = ((TarArchiveInputStream) in).getNextTarEntry()) != null) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /** The device's Downloads collection, which the mail job clears and copies the archives into. */
    static void downloads() {
        // Registers Downloads for the whole MediaStore authority: query() returns an empty cursor,
        // so there is nothing to clear, and delete() and update() report no rows.
        Robolectric.setupContentProvider(Downloads.class, MediaStore.AUTHORITY);
        // insert() on the Downloads collection returns that URI with id 1, so opening it for
        // writing gets a fresh in-memory stream whose bytes are then thrown away.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), ByteArrayOutputStream::new);
    }

    public static class Downloads extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{"_id"}); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
