/*
 * Tests DataConvModel.dataConvert on record folders written with PlayBaseInfoTest's writeRecord
 * and row helpers: each test builds label lines, writes one log of rows, decodes it and compares
 * each row's "label=value" list. label() assembles one comma-separated label line from the fields
 * these tests vary, namely record code, payload offset, byte count, conversion number, display
 * name, address and bit. A row is a time stamp followed by records of code, address, length and
 * payload bytes. The cases cover matching, bit tests, numeric and character conversions, items
 * missing from rows, macro lines and a missing label file.
 */
package com.peldarel.dchecker.Models;

import static com.peldarel.dchecker.play.PlayBaseInfoTest.CUSTOMER;
import static com.peldarel.dchecker.play.PlayBaseInfoTest.MAP;
import static com.peldarel.dchecker.play.PlayBaseInfoTest.row;
import static com.peldarel.dchecker.play.PlayBaseInfoTest.writeRecord;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import com.peldarel.dchecker.util.Utils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The decoding rules the play screen rests on, through a record folder as the record side writes it. */
@RunWith(RobolectricTestRunner.class)
public class DataConvModelTest {

    @Before
    public void mount() {
        // Set before every test, since each one writes a record folder to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileIO and LabelConverter hold a static context, set again before every test.
        FileIO.setContext(RuntimeEnvironment.getApplication());
        LabelConverter.setContext(RuntimeEnvironment.getApplication());
    }

    /** Decodes the map's log and gives each row as "label=value" items. */
    static List<List<String>> decode(String protocol, String labels, byte[]... rows) throws Exception {
        // The labels get a leading U+FEFF byte-order mark, which the decoder has to pass over.
        writeRecord(protocol, "\uFEFF" + labels, rows);
        DataConvModel conv = new DataConvModel();
        conv.setSelProtocol(protocol);
        conv.setProcessTempUnit("");
        List<List<String>> out = new ArrayList<>();
        // Each decoded row is a map with one entry keyed by the row's time stamp, as the last test
        // shows; only the entry's item list is kept.
        for (HashMap<String, ArrayList<LabelDefine>> decoded : conv.dataConvert(CUSTOMER, MAP, "20240101120000.log")) {
            List<String> items = new ArrayList<>();
            for (LabelDefine item : decoded.values().iterator().next()) {
                items.add(item.LabelStr + "=" + item.ConvertedValue);
            }
            out.add(items);
        }
        return out;
    }

    static String label(String id, int offset, int bytes, int conv, String name, int address, int bit) {
        // Fields not given as parameters are the same in every line: an empty fifth field, type A,
        // three 1s, -1,0,0 before address and bit, and a final -1.
        return id + "," + offset + "," + bytes + "," + conv + ",,A,1,1,1," + name + ",-1,0,0," + address + "," + bit + ",-1\n";
    }

    @Test
    public void labelsMatchTheirRecordByCodeAddressAndOffset() throws Exception {
        // Second reads offset 1 of the 0x10 payload 7,9, giving 9; Unit2 matches only the 0x50
        // record with address 2, 0x22 = 34; code 0xA0, negative as a Java byte, still matches and
        // gives 0x33 = 51; Past end, offset 2 of a 2-byte payload, is left out entirely.
        String labels = label("0x10", 1, 1, 151, "Second", -1, -1) + label("0x50", 0, 1, 151, "Unit2", 2, -1)
                + label("0xA0", 0, 1, 151, "Signed code", -1, -1) + label("0x10", 2, 1, 151, "Past end", -1, -1);
        assertEquals(List.of(List.of("Second=9.0", "Unit2=34.0", "Signed code=51.0")), decode("@", labels,
                row("20240101120000", 0x10, 0, 2, 7, 9, 0x50, 1, 1, 0x11, 0x50, 2, 1, 0x22, 0xA0, 0, 1, 0x33)));
    }

    @Test
    public void bitPositionsTestTheFirstTwoPayloadBytesLowByteFirst() throws Exception {
        // Payload 0x04,0x01 read low byte first is 0x0104, so bits 2 and 8 are set and bit 3 is
        // not; a set bit keeps its item with the offset-0 byte value 4, a clear bit drops it.
        String labels = label("0x10", 0, 1, 151, "Bit2", -1, 2) + label("0x10", 0, 1, 151, "Bit3", -1, 3)
                + label("0x10", 0, 1, 151, "Bit8", -1, 8);
        assertEquals(List.of(List.of("Bit2=4.0", "Bit8=4.0")), decode("@", labels,
                row("20240101120000", 0x10, 0, 2, 0x04, 0x01)));
    }

    @Test
    public void signedUnsignedAndScaledConversions() throws Exception {
        // From 0xFE,0xFF: 0xFFFE little-endian is -2 signed or 65534 unsigned and 0xFEFF
        // big-endian is -257; 0xFA,0x00 is 250, in tenths 25; 0x00,0x80 under 107 shows dashes; 10
        // halved is 5; 0x00,0x02 is 0x0200 = 512, divided by 256 gives 2.
        String labels = label("0x10", 0, 2, 101, "Signed LE", -1, -1) + label("0x10", 0, 2, 102, "Signed BE", -1, -1)
                + label("0x10", 0, 2, 151, "Unsigned LE", -1, -1) + label("0x10", 2, 2, 105, "Tenths LE", -1, -1)
                + label("0x10", 4, 2, 107, "No value", -1, -1)
                + label("0x10", 6, 1, 111, "Halves", -1, -1) + label("0x10", 7, 2, 103, "By 256", -1, -1);
        assertEquals(List.of(List.of("Signed LE=-2.0", "Signed BE=-257.0", "Unsigned LE=65534.0", "Tenths LE=25.0",
                "No value=---", "Halves=5.0", "By 256=2.0")), decode("@", labels,
                row("20240101120000", 0x10, 0, 9, 0xFE, 0xFF, 0xFA, 0x00, 0x00, 0x80, 10, 0x00, 0x02)));
    }

    @Test
    public void anItemARowLacksShowsDashesAndOneNoRowHasIsLeftOut() throws Exception {
        // Code 0x20 is in the first row only, so the second row shows dashes for it; code 0x30 is
        // in no row, so its item is left out of every row.
        String labels = label("0x10", 0, 1, 151, "Always", -1, -1) + label("0x20", 0, 1, 151, "Sometimes", -1, -1)
                + label("0x30", 0, 1, 151, "Never", -1, -1);
        assertEquals(List.of(List.of("Always=1.0", "Sometimes=2.0"), List.of("Always=3.0", "Sometimes=---")),
                decode("@", labels, row("20240101120000", 0x10, 0, 1, 1, 0x20, 0, 1, 2),
                        row("20240101120005", 0x10, 0, 1, 3)));
    }

    @Test
    public void characterAndLetterConversions() throws Exception {
        // Conversion 100 turns the bytes 'A','B','1' into the text AB1, and conversion 214 shows
        // the byte 3 as the letter C.
        String labels = label("0x10", 0, 3, 100, "Text", -1, -1) + label("0x10", 3, 1, 214, "Letter", -1, -1);
        assertEquals(List.of(List.of("Text=AB1", "Letter=C")), decode("@", labels,
                row("20240101120000", 0x10, 0, 4, 'A', 'B', '1', 3)));
        // The two UTF-8 bytes of é come back from bytesToChars as one char.
        assertEquals("\u00e9", String.valueOf(Utils.bytesToChars("\u00e9".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void aShortMacroLineIsSkippedAndALoopWithAZeroStepCountsByOne() throws Exception {
        // A lone "#" line is skipped; the #FOR body repeats Unit with the loop value as its
        // address, so it matches the 0x50 records at address 0 (0x11 = 17) and 1 (0x22 = 34).
        String labels = label("0x10", 0, 1, 151, "First", -1, -1) + "#\n#FOR,0,2,0\n"
                + label("0x50", 0, 1, 151, "Unit", -1, -1) + "#END\n";
        assertEquals(List.of(List.of("First=5.0", "Unit=17.0", "Unit=34.0")), decode("@", labels,
                row("20240101120000", 0x10, 0, 1, 5, 0x50, 0, 1, 0x11, 0x50, 1, 1, 0x22)));
    }

    @Test
    public void aMapWithoutItsLabelFileGivesItsRowsWithNoLabels() throws Exception {
        File map = writeRecord("@", "", row("20240101120000", 0x10, 0, 1, 1));
        // writeRecord returns the map folder, so its label file can be removed before decoding.
        new File(map, "datalabel.txt").delete();
        DataConvModel conv = new DataConvModel();
        conv.setSelProtocol("@");
        // The row is still returned under its time stamp, with an empty item list.
        assertEquals(List.of(Map.of("20240101120000", List.of())), conv.dataConvert(CUSTOMER, MAP, "20240101120000.log"));
    }
}
