/*
 * Decodes raw device bytes into display values according to a LabelDefine's ConvId, and Convert
 * returns a String, a Double, null or a marker string. Convert sends each ConvId to a byte-order
 * reader (getUnsignedValue or getSignedValue), a scaling formula, a bit-field extractor or a
 * lookup table that fetches localized text through a static Context. Each conversion that gets
 * past reading the ConvId stores the definition in the static retLabelDef, and most conversions
 * leave a number in the static dblData; callers read these afterwards through getRetLabelDef and
 * getDoubleValue. ConvIds 800-803 only choose the polynomial used by the 4xx cases, so one of them
 * must be converted on the same instance before those cases. setContext must run before any ConvId
 * that reads a resource string.
 */
package com.peldarel.dchecker.Models;

import android.content.Context;

import com.peldarel.dchecker.util.Utils;

/**
 * Only the polynomial choice is stored per instance; everything else is static, so one instance's
 * Convert results can be read, and are overwritten, through any other instance.
 */
public class LabelConverter {

    /**
     * Shared by every instance and set only through setContext; the table methods call getString
     * on it, so it must be set before any ConvId that returns resource text.
     */
    private static Context context;
    /**
     * Holds the definition from the latest Convert call that reached the ConvId switch; a null def
     * throws inside the try before the assignment, so the previous value stays.
     */
    private static LabelDefine retLabelDef;
    /**
     * Holds the numeric side result of the latest conversion, read through getDoubleValue. Convert
     * first seeds it with the signed first byte, or NaN for null data, and cases such as 211 and
     * 300-307 read or replace that seed.
     */
    private static double dblData;
    // Refrigerant table used by convertPress2Temp, selected by ConvId 800-803
    private int RType;

    public LabelConverter() {
        // Starting at 800 makes convertPress2Temp return NaN until a Convert call with ConvId 801,
        // 802 or 803 picks a polynomial.
        RType = 800;
    }

    /**
     * Sends a scaled reading through the polynomial chosen by RType. For 801-803 the table method
     * also stores its result in dblData; for 800 or any other value the result is NaN and dblData
     * keeps the scaled input.
     */
    private double convertPress2Temp(double value) {
        switch (RType) {
            case 801:
                return convertTable801(value);
            case 802:
                return convertTable802(value);
            case 803:
                return convertTable803(value);
            default:
                return Double.NaN;
        }
    }

    /**
     * A zero first byte gives "OFF"; any other value gives an empty string.
     */
    private static String convertTable200(byte[] data) {
        return data[0] == 0 ? "OFF" : "";
    }

    /**
     * Maps 0-18 to consecutive resources and any other value, including negatives, to one fallback
     * resource; the index is also stored in dblData for getDoubleValue.
     */
    private static String convertTable201(int data) {
        dblData = data;
        switch (data) {
            case 0:
                return context.getString(2131689474);
            case 1:
                return context.getString(2131689475);
            case 2:
                return context.getString(2131689476);
            case 3:
                return context.getString(2131689477);
            case 4:
                return context.getString(2131689478);
            case 5:
                return context.getString(2131689479);
            case 6:
                return context.getString(2131689480);
            case 7:
                return context.getString(2131689481);
            case 8:
                return context.getString(2131689482);
            case 9:
                return context.getString(2131689483);
            case 10:
                return context.getString(2131689484);
            case 11:
                return context.getString(2131689485);
            case 12:
                return context.getString(2131689486);
            case 13:
                return context.getString(2131689487);
            case 14:
                return context.getString(2131689488);
            case 15:
                return context.getString(2131689489);
            case 16:
                return context.getString(2131689490);
            case 17:
                return context.getString(2131689491);
            case 18:
                return context.getString(2131689492);
            default:
                return context.getString(2131689493);
        }
    }

    private static String convertTable202(byte[] data) {
        // Java bytes are signed, so adding 256 to a negative value gives the unsigned 0-255
        // reading, e.g. (byte)0xF0 = -16 becomes 240; the table methods below use the same step.
        int d = data[0];
        if (d < 0)
            d += 256;
        // Only 0-4 and 7 have text; 5, 6 and everything above 7 give an empty string.
        switch (d) {
            case 0:
                return context.getString(2131689494);
            case 1:
                return context.getString(2131689495);
            case 2:
                return context.getString(2131689496);
            case 3:
                return context.getString(2131689497);
            case 4:
                return context.getString(2131689498);
            case 7:
                return context.getString(2131689499);
            default:
                return "";
        }
    }

    private static String convertTable203(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // Only 0-3 are labelled; any other unsigned value gives an empty string.
        switch (d) {
            case 0:
                return context.getString(2131689500);
            case 1:
                return context.getString(2131689501);
            case 2:
                return context.getString(2131689502);
            case 3:
                return context.getString(2131689503);
            default:
                return "";
        }
    }

    private static String convertTable204(byte[] data) {
        char[] Hex = {};
        // The mask after the shift keeps the high nibble in 0-15 even for a negative byte:
        // (byte)0xA5 >> 4 is -6, and & 0x0f gives 10. Each nibble is then used as an index into
        // Hex, high nibble first.
        int i = (data[0] >> 4) & 0x0f;
        String strData = new Character(Hex[i]).toString();
        i = data[0] & 0x0f;
        strData += new Character(Hex[i]).toString();
        return strData;
    }

    /**
     * Reuses the resources that convertTable202 returns for 2 (zero byte) and for 1 (any non-zero
     * byte).
     */
    private static String convertTable205(byte[] data) {
        if (data[0] == 0)
            return context.getString(2131689496);
        else
            return context.getString(2131689495);
    }

    private static String convertTable206(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // Values 0-3 return fixed strings; 4-10 break out to the empty string below, and every
        // other value reaches the same return.
        switch (d) {
            case 0:
                return "OFF";
            case 1:
                return "LLLL";
            case 2:
                return "LLL";
            case 3:
                return "LL";
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                break;
        }
        return "";
    }

    private static String convertTable207(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // Only 5, 6 and 7 are labelled; 0-4 break out of the switch and other values return
        // directly, and both paths give an empty string.
        switch (d) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            case 5:
                return context.getString(2131689504);
            case 6:
                return context.getString(2131689505);
            case 7:
                return context.getString(2131689506);
            default:
                return "";
        }
        return "";
    }

    /**
     * Same layout as convertTable207, with its own three resources for 5-7.
     */
    private static String convertTable208(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        switch (d) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            case 5:
                return context.getString(2131689507);
            case 6:
                return context.getString(2131689508);
            case 7:
                return context.getString(2131689509);
            default:
                return "";
        }
        return "";
    }

    private static String convertTable209(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // Only 0 has text; every other unsigned value ends in an empty string.
        switch (d) {
            case 0:
                return context.getString(2131689510);
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            default:
                return "";
        }
        return "";
    }

    private static String convertTable210(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // 0 and 1 are labelled; anything else is empty.
        switch (d) {
            case 0:
                return context.getString(2131689511);
            case 1:
                return context.getString(2131689512);
            default:
                return "";
        }
    }

    private static String convertTable212(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // 0 shows "---" and 251-255 map to fixed strings from "280" to "320" in steps of 10; other
        // values go through String.format with the unsigned value.
        switch (d) {
            case 0:
                return "---";
            case 251:
                return "280";
            case 252:
                return "290";
            case 253:
                return "300";
            case 254:
                return "310";
            case 255:
                return "320";
            default:
                return String.format("", d);
        }
    }

    private static String convertTable213(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // 10-15 each return an empty string; other values go through String.format with the
        // unsigned value.
        switch (d) {
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            case 13:
                return "";
            case 14:
                return "";
            case 15:
                return "";
            default:
                return String.format("", d);
        }
    }

    private static String convertTable214(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // 0 gives a single space. For 1-24, 65 parses to the code of 'A', so 1 becomes 'A', 2
        // becomes 'B' and 24 becomes 'X'. Values 25-255 go through String.format.
        if (d == 0)
            return " ";
        else if (d > 0 && d <= 24) {
            String ALPHABET1 = "65";
            char code = (char) (Integer.parseInt(ALPHABET1) + (d - 1));
            String strData = new Character(code).toString();
            return strData;
        } else if (d > 0)
            return String.format("", d);
        else
            return "";
    }

    private static String convertTable215(byte[] data) {
        // Masking with 0xff first makes the shift unsigned, so a is the high nibble and b the low
        // nibble: 0x3A gives a = 3 and b = 10.
        int d = data[0] & 0xff;
        int a = (d >> 4);
        int b = d & 0x0f;
        return String.format("", a, b);
    }

    /**
     * Passes the low nibble first, the opposite of convertTable215: 0x3A gives a = 10 and b = 3.
     * The (d & 0xff) before the shift stops sign extension.
     */
    private static String convertTable216(byte[] data) {
        byte d = data[0];
        int a = d & 0x0f;
        int b = (d & 0xff) >> 4;
        return String.format("", a, b);
    }

    /**
     * Same range and fallback as convertTable201, except that 5 and 6 return each other's
     * resource.
     */
    private static String convertTable217(int data) {
        dblData = data;
        switch (data) {
            case 0:
                return context.getString(2131689474);
            case 1:
                return context.getString(2131689475);
            case 2:
                return context.getString(2131689476);
            case 3:
                return context.getString(2131689477);
            case 4:
                return context.getString(2131689478);
            case 5:
                return context.getString(2131689480);
            case 6:
                return context.getString(2131689479);
            case 7:
                return context.getString(2131689481);
            case 8:
                return context.getString(2131689482);
            case 9:
                return context.getString(2131689483);
            case 10:
                return context.getString(2131689484);
            case 11:
                return context.getString(2131689485);
            case 12:
                return context.getString(2131689486);
            case 13:
                return context.getString(2131689487);
            case 14:
                return context.getString(2131689488);
            case 15:
                return context.getString(2131689489);
            case 16:
                return context.getString(2131689490);
            case 17:
                return context.getString(2131689491);
            case 18:
                return context.getString(2131689492);
            default:
                return context.getString(2131689493);
        }
    }

    /**
     * Maps 0-30 to consecutive resources and records the index in dblData; any value outside 0-30
     * shows "???".
     */
    private static String convertTable218(int data) {
        dblData = data;
        switch (data) {
            case 0:
                return context.getString(2131689534);
            case 1:
                return context.getString(2131689535);
            case 2:
                return context.getString(2131689536);
            case 3:
                return context.getString(2131689537);
            case 4:
                return context.getString(2131689538);
            case 5:
                return context.getString(2131689539);
            case 6:
                return context.getString(2131689540);
            case 7:
                return context.getString(2131689541);
            case 8:
                return context.getString(2131689542);
            case 9:
                return context.getString(2131689543);
            case 10:
                return context.getString(2131689544);
            case 11:
                return context.getString(2131689545);
            case 12:
                return context.getString(2131689546);
            case 13:
                return context.getString(2131689547);
            case 14:
                return context.getString(2131689548);
            case 15:
                return context.getString(2131689549);
            case 16:
                return context.getString(2131689550);
            case 17:
                return context.getString(2131689551);
            case 18:
                return context.getString(2131689552);
            case 19:
                return context.getString(2131689553);
            case 20:
                return context.getString(2131689554);
            case 21:
                return context.getString(2131689555);
            case 22:
                return context.getString(2131689556);
            case 23:
                return context.getString(2131689557);
            case 24:
                return context.getString(2131689558);
            case 25:
                return context.getString(2131689559);
            case 26:
                return context.getString(2131689560);
            case 27:
                return context.getString(2131689561);
            case 28:
                return context.getString(2131689562);
            case 29:
                return context.getString(2131689563);
            case 30:
                return context.getString(2131689564);
            default:
                return "???";
        }
    }

    private static String convertTable219(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // Unsigned codes map to fixed strings, e.g. 17 to "15" and 224 to "200". 0, 50 and 63
        // break out of the switch to "---", and codes with no case go through String.format.
        switch (d) {
            case 0:
                break;
            case 17:
                return "15";
            case 22:
                return "20";
            case 28:
                return "25";
            case 36:
                return "32";
            case 45:
                return "40";
            case 50:
                break;
            case 56:
                return "50";
            case 63:
                break;
            case 71:
                return "63";
            case 80:
                return "71";
            case 90:
                return "80";
            case 112:
                return "100";
            case 125:
                return "112";
            case 140:
                return "125";
            case 160:
                return "140";
            case 180:
                return "160";
            case 224:
                return "200";
            case 251:
                return "250";
            case 252:
                return "290";
            case 253:
                return "300";
            case 254:
                return "310";
            case 255:
                return "320";
            default:
                return String.format("", d);
        }
        return "---";
    }

    private static String convertTable220(byte[] data) {
        int d = data[0];
        if (d < 0)
            d += 256;
        // Uses the same codes as convertTable219 with a second set of labels, e.g. 17 gives "05"
        // and 251 gives "96". Here 80 also ends in "---" along with 0, 50 and 63, while 252-255
        // keep convertTable219's strings.
        switch (d) {
            case 0:
                break;
            case 17:
                return "05";
            case 22:
                return "07";
            case 28:
                return "09";
            case 36:
                return "12";
            case 45:
                return "15";
            case 50:
                break;
            case 56:
                return "18";
            case 63:
                break;
            case 71:
                return "24";
            case 80:
                break;
            case 90:
                return "30";
            case 112:
                return "36";
            case 125:
                return "42";
            case 140:
                return "48";
            case 160:
                return "54";
            case 180:
                return "60";
            case 224:
                return "72";
            case 251:
                return "96";
            case 252:
                return "290";
            case 253:
                return "300";
            case 254:
                return "310";
            case 255:
                return "320";
            default:
                return String.format("", d);
        }
        return "---";
    }

    private static String convertTable300(byte[] data, int ConvType) {
        // The last digit of ConvType picks the bit of the first byte: 300 tests bit 0, 303 bit 3
        // and 307 bit 7. For bit 7 the cast makes d = -128, so a set bit gives a negative masked
        // value, and the second half of the test handles that sign. For 307, byte 0x80 gives -128
        // & -128 = -128, which fails both >= 0 checks, so dblData becomes 1; byte 0x00 gives 0 and
        // "OFF".
        byte d = (byte) (1 << (ConvType % 10));
        if ((data[0] & d) <= 0 && ((data[0] & d) >= 0 || d >= 0)) {
            // A clear bit stores 0 and shows "OFF"; a set bit stores 1 and returns an empty
            // string, so callers read the state from dblData.
            dblData = 0;
            return "OFF";
        }
        dblData = 1;
        return "";
    }

    private static String convertTable310(byte[] data) {
        // Keeps bits 4-6 and drops the top bit, so dblData is 0-7: 0x5A gives 0x50 and then 5.
        byte d = (byte) (data[0] & 0x70);
        dblData = (byte) (d >> 4);
        return String.format("", (byte) dblData);
    }

    private static String convertTable311(byte[] data) {
        // Keeps bits 0-2, giving 0-7: 0x5A gives 2.
        byte d = (byte) (data[0] & 0x07);
        dblData = d;
        return String.format("", (byte) dblData);
    }

    private static double convertTable312(byte[] data) {
        // Reads the byte as sign and magnitude: bits 4-6 are the whole part, bits 0-3 are
        // sixteenths and bit 7 is the sign. Both parts are 0-15, so the +256 branches below do not
        // change them, and because b is a double, b / 16 keeps its fraction. For 0xA8, u = 2 and b
        // = 8, which gives 2.5, and the set top bit makes it -2.5.
        double u = (byte) ((data[0] >> 4) & 0x07);
        double b = (byte) (data[0] & 0x0f);
        dblData = (u >= 0 ? u : u + 256) + (b >= 0 ? b : b + 256) / 16;
        if ((data[0] & 0x80) > 0)
            dblData *= -1;  //最上位ビットが１の時、負とする
        return dblData;
    }

    private static String convertTable313(byte[] data) {
        // The byte cast keeps the sign, so only high nibbles 0-7 reach their own resources.
        // Nibbles 8-15 shift to -8..-1 and take the default: 0x35 gives 3, while 0x90 gives -7.
        byte d = (byte) (data[0] & 0xf0);
        dblData = (byte) (d >> 4);
        switch ((byte) dblData) {
            case 0:
                return context.getString(2131689513);
            case 1:
                return context.getString(2131689514);
            case 2:
                return context.getString(2131689515);
            case 3:
                return context.getString(2131689516);
            case 4:
                return context.getString(2131689517);
            case 5:
                return context.getString(2131689518);
            case 6:
                return context.getString(2131689519);
            case 7:
                return context.getString(2131689520);
            default:
                return context.getString(2131689521);
        }
    }

    private static String convertTable314(byte[] data) {
        // Needs two bytes, otherwise it shows "---". The resource text is split on commas into a
        // symbol list, and the -1 limit keeps trailing empty entries so the indexes stay aligned.
        if (data.length < 2)
            return "---";
        String[] s;
        s = context.getString(2131689522).split("[,]", -1);
        // Builds a little-endian 16-bit word (data[1] high) and splits it into a 5-bit a (bits
        // 11-15), a 5-bit b (bits 6-10) and a 6-bit c (bits 0-5). Bytes 0x41, 0x08 give 0x0841, so
        // a = 1, b = (2113 >> 6) & 31 = 1 and c = 1.
        int d = data[1] < 0 ? data[1] + 256 : data[1];
        d = d << 8;
        d = d | (data[0] < 0 ? data[0] + 256 : data[0]);
        int a = (d >> 11) & 0x1F;
        int b = (d >> 6) & 0x1F;
        int c = d & 0x3F;
        String strData = "";
        // Each field picks its symbol from the list: an index above 32, which only c can reach,
        // uses entry 0, and an index past the end of the list gives "?".
        strData += (a > 32) ? s[0] : (a < s.length) ? s[a] : "?";
        strData += (b > 32) ? s[0] : (b < s.length) ? s[b] : "?";
        strData += (c > 32) ? s[0] : (c < s.length) ? s[c] : "?";
        return strData;
    }

    private static String convertTable315(byte[] data) {
        // ~0x0F masks the same bits as 0xF0, and the signed shift turns high nibbles 8-15 into
        // negatives. Those values, as well as 3 and 7, fall to the default resource.
        byte d = (byte) (data[0] & ~0x0F);
        dblData = (byte) (d >> 4);
        switch ((byte) dblData) {
            case 0:
                return context.getString(2131689527);
            case 1:
                return context.getString(2131689528);
            case 2:
                return context.getString(2131689529);
            case 4:
                return context.getString(2131689531);
            case 5:
                return context.getString(2131689532);
            case 6:
                return context.getString(2131689533);
            default:
                return context.getString(2131689530);
        }
    }

    private static String convertTable316(byte[] data) {
        // Same nibble decoding as convertTable315, with three fixed labels for 0-2; the fallback
        // shares convertTable315's default resource.
        byte d = (byte) (data[0] & ~0x0F);
        dblData = (byte) (d >> 4);
        switch ((byte) dblData) {
            case 0:
                return "H/P only";
            case 1:
                return "Hybrid";
            case 2:
                return "Boiler only";
            default:
                return context.getString(2131689530);
        }
    }

    private String convertTable317_330(byte[] data, byte mask, int shift, boolean reverse) {
        // Extracts the 2-bit field chosen by mask and shift, optionally swaps its bits, and stores
        // the result in dblData. For ConvId 325 (mask 0x06, shift 1), byte 0x04 gives 2, and the
        // swap turns it into 1.
        int d = ((data[0] & 0xFF) & (mask & 0xFF)) >> shift;
        if (reverse) {
            d = reverseBitOrder2((byte) d);
        }
        dblData = d;
        return String.format("", d);
    }

    private String convertTable331_342(byte[] data, byte mask, int shift, boolean reverse) {
        // 3-bit version of convertTable317_330. For ConvId 339 (mask 0x1C, shift 2, reversed),
        // byte 0x0C gives 3 (binary 011), which reversal turns into 6 (110).
        int d = ((data[0] & 0xFF) & (mask & 0xFF)) >> shift;
        if (reverse) {
            d = reverseBitOrder3((byte) d);
        }
        dblData = d;
        return String.format("", d);
    }

    private double convertTable801(double data) {
        // Computes a sixth-degree polynomial in the scaled reading, written out term by term, and
        // stores the result in dblData as well as returning it. At an input of 0 only the constant
        // term remains.
        dblData = -8.4448460086362e-07 * data * data * data * data * data * data
                + 0.000112833751855216 * data * data * data * data * data
                - 0.00584955138495273 * data * data * data * data
                + 0.149130933664499 * data * data * data
                - 1.99373679674187 * data * data
                + 16.0504901396224 * data
                - 53.2854030662239;
        return dblData;
    }

    private double convertTable802(double data) {
        // Same form as convertTable801 with its own coefficients; the result also replaces
        // dblData.
        dblData = -2.6989493795556e-07 * data * data * data * data * data * data
                + 4.26383417104661e-05 * data * data * data * data * data
                - 0.00262978346547749 * data * data * data * data
                + 0.0805858127503585 * data * data * data
                - 1.31924457284073 * data * data
                + 13.4157368435437 * data
                - 51.1813342993155;
        return dblData;
    }

    private double convertTable803(double data) {
        // Same form as convertTable801 with its own coefficients; the result also replaces
        // dblData.
        dblData = (-5.0232146925414e-06 * data * data * data * data * data * data)
                + (0.000475561916201275 * data * data * data * data * data)
                - (0.0175087997648461 * data * data * data * data)
                + (0.318620413943417 * data * data * data)
                - (3.0844373741869 * data * data)
                + (19.0217687284902 * data)
                - 42.3282361912494;
        return dblData;
    }

    public static Context getContext() {
        return context;
    }

    private static short getSignedValue(byte[] data, int lenData, int index) {
        // The result equals the two bytes read as a two's-complement short, because the flip and
        // negate steps give back the same number. For 0xFFFE, s is -2, (-2 ^ 0xFFFF) + 1 as a
        // short is 2, and 2 * -1 gives -2. A single byte never sets bit 15, so 1-byte data is
        // never negative: 0xFF gives 255.
        int u = getUnsignedValue(data, lenData, index);
        if ((u & 0x8000) == 0)
            return (short) u;
        else {
            short s = (short) u;
            s = (short) ((s ^ 0xFFFF) + 1);
            return (short) (s * -1);
        }
    }

    /**
     * With lenData 1 it reads one byte as unsigned. Otherwise only the first two bytes count:
     * index 0 is little-endian (data[1] high) and any other index is big-endian (data[0] high).
     * Bytes 0x34, 0x12 give 4660 for index 0 and 13330 for index 1. A lenData of 0 takes the
     * two-byte branch and throws on the missing byte.
     */
    private static int getUnsignedValue(byte[] data, int lenData, int index) {
        int u;
        if (lenData == 1) {
            u = data[0];
            u = (u >= 0 ? u : u + 256);
        } else {
            if (index == 0) {
                u = data[1];
                u = (u >= 0 ? u : u + 256) * 256;
                u |= data[0] >= 0 ? data[0] : data[0] + 256;
            } else {
                u = data[0];
                u = (u >= 0 ? u : u + 256) * 256;
                u |= data[1] >= 0 ? data[1] : data[1] + 256;
            }
        }
        return u;
    }

    private byte reverseBitOrder2(byte data) {
        // Swaps the two bits of a 2-bit value, so 1 and 2 trade places while 0 and 3 stay the
        // same; values outside 0-3 come back unchanged.
        switch (data) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            default:
                return data;
        }
    }

    private byte reverseBitOrder3(byte data) {
        // Reverses three bits: 1 (001) and 4 (100) swap, as do 3 (011) and 6 (110), while 0, 2, 5
        // and 7 stay the same.
        switch (data) {
            case 0:
                return 0;
            case 1:
                return 4;
            case 2:
                return 2;
            case 3:
                return 6;
            case 4:
                return 1;
            case 5:
                return 5;
            case 6:
                return 3;
            case 7:
                return 7;
            default:
                return data;
        }
    }

    public static void setContext(Context c) {
        // Needed before converting any ConvId that reads a resource, since every table method
        // calls getString on this shared field.
        context = c;
    }

    /**
     * Decodes data for def and records def in retLabelDef and a numeric side value in dblData. It
     * returns a Double for numeric cases, a String for labels, "---" for sentinel raw values, and
     * markers, 0.0, " " or null for 995-999. It returns null for missing data, and an empty string
     * for unknown ConvIds or any RuntimeException.
     */
    public Object Convert(LabelDefine def, byte[] data) {
        final String NEXTGRID = "#$NextDataGrid$#";
        final String NEXTINDOOR = "#$NextIndoor$#";

        int lenData = (data == null) ? 0 : data.length;

        try {
            // Seeds dblData with the signed first byte (0xFF gives -1), so cases such as 211 that
            // do not decode again still have a value. Empty data throws here, and the catch leaves
            // dblData as the previous call left it.
            dblData = (data == null) ? Double.NaN : data[0];
        } catch (RuntimeException ex) {
            //何もしない
        }
        try {
            // These markers are handled before the null check, so they need no data; 995, 998 and
            // 999 also blank def.LabelStr.
            switch (def.ConvId) {
                case 995:
                    dblData = 0;
                    //代入を防止
                    def.LabelStr = "";
                    retLabelDef = def;
                    return NEXTGRID;
                case 996:
                    retLabelDef = def;
                    return null;
                case 997:
                    dblData = 0;
                    retLabelDef = def;
                    return 0.0;
                case 998:
                    dblData = 0;
                    //代入を防止
                    def.LabelStr = "";
                    retLabelDef = def;
                    return NEXTINDOOR;
                case 999:    //合わせ用
                    dblData = 0;
                    //代入を防止
                    def.LabelStr = "";
                    retLabelDef = def;
                    return " ";
            }
            // From here on, null data returns null, and every later case assumes at least one
            // byte; too few bytes throw and end in the catch with an empty string.
            retLabelDef = def;
            if (data == null)
                return null;
            switch (def.ConvId) {
                case 100:
                    String strData = "";
                    // Each byte becomes one char with code 0-255, so bytes 0x41 0x42 give "AB".
                    for (int i = 0; i < lenData; i++) {
                        strData += (char) (data[i] & 0xff);
                    }
                    return strData;
                case 101:
                    // In this group, index 0 reads little-endian and 1 big-endian. 101-118 use the
                    // signed reader and 151-165 the unsigned one, each followed by the scale
                    // shown.
                    dblData = getSignedValue(data, lenData, 0);
                    return dblData;
                case 102:
                    dblData = getSignedValue(data, lenData, 1);
                    return dblData;
                case 103:
                    dblData = (double) getSignedValue(data, lenData, 0) / 256;
                    return dblData;
                case 104:
                    dblData = (double) getSignedValue(data, lenData, 1) / 256;
                    return dblData;
                case 105:
                    dblData = (double) getSignedValue(data, lenData, 0) * 0.1;
                    return dblData;
                case 106:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.1;
                    return dblData;
                case 107:
                    dblData = (double) getSignedValue(data, lenData, 0) * 0.1;
                    // A raw 0x8000 (-32768) marks no reading. The comparison recomputes the same
                    // product the same way, so it matches exactly and that value shows "---".
                    if (dblData == (-32768.0 * 0.1))
                        return "---";
                    return dblData;
                case 108:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.1;
                    if (dblData == (-32768.0 * 0.1))
                        return "---";
                    return dblData;
                case 109:
                    // Dividing by 256 and multiplying by 2 is the same as dividing by 128: raw 640
                    // gives 5.0.
                    dblData = (double) getSignedValue(data, lenData, 0) / 256 * 2;
                    return dblData;
                case 110:
                    dblData = (double) getSignedValue(data, lenData, 1) / 256 * 2;
                    return dblData;
                case 111:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.5;
                    return dblData;
                case 112:
                    // Subtracts an offset of 64 before halving: raw 100 gives 18.0.
                    dblData = (double) (getSignedValue(data, lenData, 1) - 64) * 0.5;
                    return dblData;
                case 113:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.25;
                    return dblData;
                case 114:
                    // Needs two bytes, and 0x00, 0x80 means no reading. Otherwise, a set top bit
                    // in data[1] turns the little-endian word into its magnitude, which is read as
                    // 8.8 fixed point times 10 and then negated. 0x80, 0x01 gives (1 + 128/256) *
                    // 10 = 15.0, and 0x80, 0xFF gives word -128, magnitude 128 and so -5.0.
                    byte[] realData = data;
                    int u = Utils.byteToInt(realData[0]);
                    int b = Utils.byteToInt(realData[1]);
                    if (u == 0x00 && b == 0x80) {   //固定値参照
                        return "---";
                    }
                    u = (realData[1] >= 0 ? realData[1] : realData[1] + 256) * 256;
                    short rawData = (short) u;
                    rawData |= (realData[0] >= 0 ? realData[0] : realData[0] + 256);
                    if ((realData[1] & 0x80) != 0) {
                        rawData = (short) ((short) (rawData - 1) ^ 0xFFFF);
                    }
                    short magnitude = rawData;
                    u = (magnitude & 0XFF00) / 256;
                    dblData = (u + (magnitude & 0XFF) / 256.0) * 10.0f;
                    if ((realData[1] & 0x80) != 0) {
                        //最上位ビットが１の時、負とする
                        dblData *= -1;
                    }
                    return dblData;
                case 115:
                    dblData = (double) getSignedValue(data, lenData, 0) / 2560;
                    return dblData;
                case 116:
                    dblData = (double) getSignedValue(data, lenData, 1) / 2560;
                    return dblData;
                case 117:
                    dblData = (double) getSignedValue(data, lenData, 0) * 0.01;
                    return dblData;
                case 118:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.01;
                    return dblData;
                case 119:
                    // Uses the same no-reading pattern as 114, but the low byte loses its top bit
                    // and no sign is applied: 0x40, 0x02 gives 2 + 64/256 = 2.25, and 0xC0, 0x02
                    // gives the same.
                    realData = data;
                    if (realData[0] == 0x00 && (realData[1] & 0xFF) == 0x80) {   //固定値参照
                        return "---";
                    }
                    u = (realData[1] >= 0 ? realData[1] : realData[1] + 256) * 256;
                    u |= (realData[0] >= 0 ? realData[0] & 0x7F : (realData[0] + 256) & 0x7F);
                    magnitude = (short) u;
                    u = (magnitude & 0XFF00) / 256;
                    dblData = u + (magnitude & 0XFF) / 256.0;
                    return dblData;
                case 151:
                    dblData = getUnsignedValue(data, lenData, 0);
                    return dblData;
                case 152:
                    dblData = getUnsignedValue(data, lenData, 1);
                    return dblData;
                case 153:
                    dblData = (double) getUnsignedValue(data, lenData, 0) / 256;
                    return dblData;
                case 154:
                    dblData = (double) getUnsignedValue(data, lenData, 1) / 256;
                    return dblData;
                case 155:
                    dblData = (double) getUnsignedValue(data, lenData, 0) * 0.1;
                    return dblData;
                case 156:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 0.1;
                    return dblData;
                case 157:
                    dblData = (double) getUnsignedValue(data, lenData, 0) / 256 * 2;
                    return dblData;
                case 158:
                    dblData = (double) getUnsignedValue(data, lenData, 1) / 256 * 2;
                    return dblData;
                case 161:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 0.5;
                    return dblData;
                case 162:
                    dblData = ((double) getUnsignedValue(data, lenData, 1) - 64) * 0.5;
                    return dblData;
                case 163:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 0.25;
                    return dblData;
                case 164:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 5;
                    return dblData;
                case 165:
                    // Keeps the low 14 bits of the little-endian word: 0xC123 gives 0x0123 = 291.
                    dblData = getUnsignedValue(data, lenData, 0) & 0x3FFF;
                    return dblData;
                case 200:
                    return convertTable200(data);
                case 201:
                    return convertTable201(getUnsignedValue(data, lenData, 1));
                case 202:
                    return convertTable202(data);
                case 203:
                    return convertTable203(data);
                case 204:
                    return convertTable204(data);
                case 205:
                    return convertTable205(data);
                case 206:
                    return convertTable206(data);
                case 207:
                    return convertTable207(data);
                case 208:
                    return convertTable208(data);
                case 209:
                    return convertTable209(data);
                case 210:
                    return convertTable210(data);
                case 211:
                    // Reads the dblData seeded from the signed first byte, so a zero byte shows
                    // "OFF".
                    return (dblData == 0) ? "OFF" : String.format("", dblData);
                case 212:
                    return convertTable212(data);
                case 213:
                    return convertTable213(data);
                case 214:
                    return convertTable214(data);
                case 215:
                    return convertTable215(data);
                case 216:
                    return convertTable216(data);
                case 217:
                    dblData = getUnsignedValue(data, lenData, 1);
                    return convertTable217((int) dblData);
                case 218:
                    dblData = getUnsignedValue(data, lenData, 1);
                    return convertTable218((int) dblData);
                case 219:
                    return convertTable219(data);
                case 220:
                    return convertTable220(data);
                case 300:
                case 301:
                case 302:
                case 303:
                case 304:
                case 305:
                case 306:
                case 307:
                    // The ConvId itself tells convertTable300 which bit to test.
                    return convertTable300(data, def.ConvId);
                case 310:
                    return convertTable310(data);
                case 311:
                    return convertTable311(data);
                case 312:
                    // The decoded number is only available through getDoubleValue; the returned
                    // value is an empty string.
                    dblData = convertTable312(data);
                    return "";
                case 313:
                    return convertTable313(data);
                case 314:
                    return convertTable314(data);
                case 315:
                    return convertTable315(data);
                case 316:
                    return convertTable316(data);
                case 317:
                    return convertTable317_330(data, (byte) 0x03, 0, false);
                case 318:
                    return convertTable317_330(data, (byte) 0x06, 1, false);
                case 319:
                    return convertTable317_330(data, (byte) 0x0C, 2, false);
                case 320:
                    return convertTable317_330(data, (byte) 0x18, 3, false);
                case 321:
                    return convertTable317_330(data, (byte) 0x30, 4, false);
                case 322:
                    return convertTable317_330(data, (byte) 0x60, 5, false);
                case 323:
                    return convertTable317_330(data, (byte) 0xC0, 6, false);
                case 324:
                    return convertTable317_330(data, (byte) 0x03, 0, true);
                case 325:
                    return convertTable317_330(data, (byte) 0x06, 1, true);
                case 326:
                    return convertTable317_330(data, (byte) 0x0C, 2, true);
                case 327:
                    return convertTable317_330(data, (byte) 0x18, 3, true);
                case 328:
                    return convertTable317_330(data, (byte) 0x30, 4, true);
                case 329:
                    return convertTable317_330(data, (byte) 0x60, 5, true);
                case 330:
                    return convertTable317_330(data, (byte) 0xC0, 6, true);
                case 331:
                    return convertTable331_342(data, (byte) 0x7, 0, false);
                case 332:
                    return convertTable331_342(data, (byte) 0xE, 1, false);
                case 333:
                    return convertTable331_342(data, (byte) 0x1C, 2, false);
                case 334:
                    return convertTable331_342(data, (byte) 0x38, 3, false);
                case 335:
                    return convertTable331_342(data, (byte) 0x70, 4, false);
                case 336:
                    return convertTable331_342(data, (byte) 0xE0, 5, false);
                case 337:
                    return convertTable331_342(data, (byte) 0x7, 0, true);
                case 338:
                    return convertTable331_342(data, (byte) 0xE, 1, true);
                case 339:
                    return convertTable331_342(data, (byte) 0x1C, 2, true);
                case 340:
                    return convertTable331_342(data, (byte) 0x38, 3, true);
                case 341:
                    return convertTable331_342(data, (byte) 0x70, 4, true);
                case 342:
                    return convertTable331_342(data, (byte) 0xE0, 5, true);
                case 401:
                    // 401-465 repeat the matching 1xx scaling, then pass the value through the
                    // polynomial picked by RType. While RType is 800 the result is NaN, and
                    // dblData keeps the scaled input.
                    dblData = getSignedValue(data, lenData, 0);
                    return convertPress2Temp(dblData);
                case 402:
                    dblData = getSignedValue(data, lenData, 1);
                    return convertPress2Temp(dblData);
                case 403:
                    dblData = (double) getSignedValue(data, lenData, 0) / 256;
                    return convertPress2Temp(dblData);
                case 404:
                    dblData = (double) getSignedValue(data, lenData, 1) / 256;
                    return convertPress2Temp(dblData);
                case 405:
                    dblData = (double) getSignedValue(data, lenData, 0) * 0.1;
                    return convertPress2Temp(dblData);
                case 406:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.1;
                    return convertPress2Temp(dblData);
                case 407:
                    dblData = (double) getSignedValue(data, lenData, 0) * 0.1;
                    // The sentinel is checked before the polynomial, so a raw -32768 shows "---"
                    // rather than a converted number.
                    if (dblData == (-32768.0 * 0.1))
                        return "---";
                    return convertPress2Temp(dblData);
                case 408:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.1;
                    if (dblData == (-32768.0 * 0.1))
                        return "---";
                    return convertPress2Temp(dblData);
                case 409:
                    dblData = (double) getSignedValue(data, lenData, 0) / 256 * 2;
                    return convertPress2Temp(dblData);
                case 410:
                    dblData = (double) getSignedValue(data, lenData, 1) / 256 * 2;
                    return convertPress2Temp(dblData);
                case 411:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.5;
                    return convertPress2Temp(dblData);
                case 412:
                    dblData = (double) (getSignedValue(data, lenData, 1) - 64) * 0.5;
                    return convertPress2Temp(dblData);
                case 413:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.25;
                    return convertPress2Temp(dblData);
                case 414:
                    // Same sign-and-magnitude decoding as case 114, then passed through the
                    // selected polynomial.
                    realData = data;
                    u = Utils.byteToInt(realData[0]);
                    b = Utils.byteToInt(realData[1]);
                    if (u == 0x00 && b == 0x80) {   //固定値参照
                        return "---";
                    }
                    u = (realData[1] >= 0 ? realData[1] : realData[1] + 256) * 256;
                    rawData = (short) u;
                    rawData |= (realData[0] >= 0 ? realData[0] : realData[0] + 256);
                    if ((realData[1] & 0x80) != 0) {
                        rawData = (short) ((short) (rawData - 1) ^ 0xFFFF);
                    }
                    magnitude = rawData;
                    u = (magnitude & 0XFF00) / 256;
                    dblData = (u + (magnitude & 0XFF) / 256.0) * 10.0f;
                    if ((realData[1] & 0x80) != 0) {
                        //最上位ビットが１の時、負とする
                        dblData *= -1;
                    }
                    return convertPress2Temp(dblData);
                case 415:
                    dblData = (double) getSignedValue(data, lenData, 0) / 2560;
                    return convertPress2Temp(dblData);
                case 416:
                    dblData = (double) getSignedValue(data, lenData, 1) / 2560;
                    return convertPress2Temp(dblData);
                case 417:
                    dblData = (double) getSignedValue(data, lenData, 0) * 0.01;
                    return convertPress2Temp(dblData);
                case 418:
                    dblData = (double) getSignedValue(data, lenData, 1) * 0.01;
                    return convertPress2Temp(dblData);
                case 451:
                    dblData = getUnsignedValue(data, lenData, 0);
                    return convertPress2Temp(dblData);
                case 452:
                    dblData = getUnsignedValue(data, lenData, 1);
                    return convertPress2Temp(dblData);
                case 453:
                    dblData = (double) getUnsignedValue(data, lenData, 0) / 256;
                    return convertPress2Temp(dblData);
                case 454:
                    dblData = (double) getUnsignedValue(data, lenData, 1) / 256;
                    return convertPress2Temp(dblData);
                case 455:
                    dblData = (double) getUnsignedValue(data, lenData, 0) * 0.1;
                    return convertPress2Temp(dblData);
                case 456:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 0.1;
                    return convertPress2Temp(dblData);
                case 457:
                    dblData = (double) getUnsignedValue(data, lenData, 0) / 256 * 2;
                    return convertPress2Temp(dblData);
                case 458:
                    dblData = (double) getUnsignedValue(data, lenData, 1) / 256 * 2;
                    return convertPress2Temp(dblData);
                case 461:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 0.5;
                    return convertPress2Temp(dblData);
                case 462:
                    dblData = ((double) getUnsignedValue(data, lenData, 1) - 64) * 0.5;
                    return convertPress2Temp(dblData);
                case 463:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 0.25;
                    return convertPress2Temp(dblData);
                case 464:
                    dblData = (double) getUnsignedValue(data, lenData, 1) * 5;
                    return convertPress2Temp(dblData);
                case 465:
                    dblData = getUnsignedValue(data, lenData, 0) & 0x3FFF;
                    return convertPress2Temp(dblData);
                // 800-803 only record the polynomial choice on this instance for later 4xx
                // conversions. 800 also returns a resource string, and the others return an empty
                // string.
                case 800:
                    RType = 800;
                    return context.getString(2131690431);
                case 801:
                    RType = 801;
                    return "";
                case 802:
                    RType = 802;
                    return "";
                case 803:
                    RType = 803;
                    return "";
            }
        } catch (RuntimeException ex) {
            // Any RuntimeException in the decoding, such as a short array, is swallowed and the
            // method returns an empty string; dblData and retLabelDef keep whatever was set before
            // the failure.
            ex.getMessage();
        }
        return "";
    }

    /**
     * Returns a two-entry array. Both entries stay empty unless the format starts with "%"; then
     * the first entry gets the text up to the split index and the second the rest, if any.
     */
    public String[] PrintfToStringFormat(String strFormat) {
        String[] strTemp = {"", ""};
        if (strFormat.startsWith("%")) {
            if (strFormat.contains("")) {
                int nTemp = strFormat.indexOf("") + 1;
                strTemp[0] = strFormat.substring(0, nTemp);
                if (strFormat.length() > nTemp)
                    strTemp[1] = strFormat.substring(nTemp);
            } else if (strFormat.contains("")) {
                int nTemp = strFormat.indexOf("") + 1;
                strTemp[0] = strFormat.substring(0, nTemp);
                if (strFormat.length() > nTemp)
                    strTemp[1] = strFormat.substring(nTemp);
            } else if (strFormat.contains("")) {
                int nTemp = strFormat.indexOf("") + 1;
                strTemp[0] = strFormat.substring(0, nTemp);
                if (strFormat.length() > nTemp)
                    strTemp[1] = strFormat.substring(nTemp);
            }
        }
        return strTemp;
    }

    /**
     * Returns the shared side value of the latest Convert call on any instance, so read it right
     * after the call it belongs to.
     */
    public double getDoubleValue() {
        return dblData;
    }

    /**
     * Shared like dblData, so it reflects the latest Convert call on any instance and should be
     * read right after the call it belongs to.
     */
    public LabelDefine getRetLabelDef() {
        return retLabelDef;
    }
}
