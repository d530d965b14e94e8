/*
 * Turns binary logging files into one list of formatted label values per logged row.
 * ReadLabelDefine parses a comma-separated definition file, expanding #FOR/#END blocks, into
 * LabelDefine entries. getLogging splits the log into rows of code, address, length and payload
 * records, and keeps the longest row as bestSampData. getViewData then runs every label over every
 * row through convertSampData, and dataConvert chains these steps, caching the parsed labels in
 * dataLabelArr. Call order matters: setSelProtocol before labels are read, setProcessTempUnit
 * before temperature or pressure values are converted, and setContext before
 * getProtectionControlStatus.
 */
package com.peldarel.dchecker.Models;

import android.content.Context;

import com.peldarel.dchecker.bean.LoggingHead;
import com.peldarel.dchecker.bean.LoggingLine;
import com.peldarel.dchecker.util.Utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instance fields hold per-conversion state, but the sensor counts below are static, so every
 * instance reads and writes the same counts.
 */
public class DataConvModel {
    /**
     * 日志各行的日期时间
     */
    private String[] logCount;
    /**
     * 处理单位（压力/温度）
     */
    private String processTempUnit;

    /**
     * Static, so one Context serves all instances; getProtectionControlStatus reads localized
     * strings from it and needs it set first.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DataConvModel.context = context;
    }

    /**
     * 支持的温度单位
     */
    private String[] temperUnitStr = new String[]{"(℃)", "(C)", "(F)"};
    /**
     * 支持的的压力单位
     */
    private String[] pressUnitStr = new String[]{"(kg/cm2)", "(kgcm2)", "(MPa)", "(bar)", "(psi)"};
    /**
     * Taken from byte 0 of the first 0x00 record that getViewData finds.
     */
    public int SnsCnt = 0; // 传感器数

    /**
     * Per-group sensor counts read through getSensorCntByGroup (groups 0 to 6 in this order).
     * getViewData fills them from the 0x00 record, and overridesBy996 from ConvId 996 labels;
     * recalcDefine0x3X depends on them.
     */
    public static int InvCnt = 0;   //逆变器
    public static int StdCnt = 0; //标准块
    public static int FanCnt = 0; //风扇块
    public static int EvlCnt = 0; //蒸发器
    public static int S20Cnt = 0; //S20
    public static int CchCnt = 0; //Cch
    public static int SvlCnt = 0; //SVL
    /**
     * 0x00数据是否已处理
     */
    private boolean _processed0x00 = false;

    /**
     * Filled on the first dataConvert call and reused by every later call on this instance.
     */
    private LabelDefine[] dataLabelArr;
    /**
     * One converter is shared by every extraction; convertSampData reads getRetLabelDef and
     * getDoubleValue right after Convert, so those results belong to the most recent Convert call.
     */
    private LabelConverter _labelCnv = new LabelConverter();

    /**
     * 采样数据中是否包含booster数据的标志（由协议和数据ID判断）
     */
    private boolean boosterShowFlg = false;

    /**
     * 选择的通讯协议
     */
    private String selProtocol = "";
    /**
     * 最佳的采样数据
     */
    private byte[] bestSampData = null;

    /**
     * 从采样数据中提取并转换标签对应的值
     *
     * @param file_byte
     */
    private LabelDefine convertSampData(LabelDefine item, byte[] file_byte, String data_code) {
        // file_byte is a chain of records laid out as code byte, address byte, payload length,
        // then the payload. Offset and Bytes locate the value inside the payload of the first
        // record that matches.
        int offset = item.Offset;
        int byte_ct = item.Bytes;
        int index = 0;

        // The loop needs a full 3-byte header plus at least one more byte; a shorter tail ends the
        // walk and the item comes back unchanged.
        while (index + 3 < file_byte.length) {
            byte curCode = file_byte[index];
            byte curAddr = file_byte[index + 1];
            int byteNum = file_byte[index + 2];
            // The index jumps past the whole record before the checks, so the payload starts at
            // index - byteNum. Example: a header at 0 with length 5 moves index to 8, and the
            // payload is bytes 3 to 7.
            index = index + byteNum + 3;
            // An all-zero header marks the end of the data, and the item is returned as given.
            if (curCode == 0x00 && curAddr == 0x00 && byteNum == 0x00) {
                break;
            }

            // 显示的数据ID
            String d_code = String.valueOf(curCode);
            // Codes are compared as the decimal text of the signed byte, so 0x10 must arrive as
            // "16" and 0xA0 as "-96"; getViewData builds data_code in that same form.
            if (!data_code.equals(d_code)) {
                continue;
            }

            // 室内机地址
            if (item.IndoorUnitAdr >= 0 && item.IndoorUnitAdr != curAddr) {
                // A negative IndoorUnitAdr matches records from any address.
                continue;
            }
            // 检查是否包含要提取的字节
            if (byteNum == 0) {
                // Only the first record with the right code and address counts. If its payload is
                // too short, the search stops instead of trying a later record. Example: Offset 4
                // with Bytes 2 needs a length of at least 6.
                break;
            } else if (byteNum < offset + byte_ct) {
                break;
            }

            // 是否使能的判定
            if (item.BitPos >= 0 && item.BitPos <= 15) {
                // Bit positions 0 to 15 test the first two payload bytes as a mask through
                // isEnabledData. When the bit is clear, the item comes back unconverted.
                byte[] target = new byte[2];
                System.arraycopy(file_byte, index - byteNum, target, 0, 2);
                // 按位掩码验证数值
                if (!isEnabledData(target, item.BitPos)) {
                    break;
                }
            }
            // 第二步，截取目标数据
            byte[] target = new byte[byte_ct];
            // Copies Bytes bytes starting Offset bytes into the payload; these raw bytes go to the
            // converter.
            System.arraycopy(file_byte, index - byteNum + offset, target, 0, byte_ct);
            // 转换数据
            Object value = _labelCnv.Convert(item, target);
            // The label returned from here on is the converter's LabelDefine, not the item passed
            // in.
            LabelDefine ret_label_def = _labelCnv.getRetLabelDef();
            ret_label_def.DoubleValue = _labelCnv.getDoubleValue();
            // 单位（温湿度转换后有可能改变）
            List<String> tempUnits = new ArrayList<String>();
            List<Object> tempResults = new ArrayList<Object>();
            String converted_unit = "";
            // Only Double results with a positive DataType are unit-converted: 1 for temperature,
            // 2 for pressure. Any Double with a positive type is then rounded to one decimal
            // through float, for example 23.46 to 234.6, rounded to 235, which gives 23.5.
            if (ret_label_def.DataType <= 0 || value == null || value.getClass() != Double.class) {
                converted_unit = "";
            } else {
                // 显示用温度/压力值转换 1-温度 ,2-压力
                switch (ret_label_def.DataType) {
                    case 1:
                        tempResults = temperatureConvert(value);
                        value = tempResults.get(0);
                        converted_unit = (String) tempResults.get(1);
                        break;
                    case 2:
                        tempResults = pressureConvert(value);
                        value = tempResults.get(0);
                        converted_unit = (String) tempResults.get(1);
                        break;
                }
                // 保留一位小数
                ret_label_def.DoubleValue = Math.round(Float.parseFloat(value.toString()) * 10) / 10.0f;
            }


            // Element 0 serves as the String.format pattern and element 1 as a unit text taken
            // from the format string.
            String[] format_split = _labelCnv.PrintfToStringFormat(ret_label_def.FormatStr);
            String display_unit = format_split[1];
            if (value instanceof Integer || value instanceof Double || value instanceof Float || value instanceof Long) {
                // The pattern is applied only when FormatStr holds a d or f conversion; otherwise
                // the number's own text is used.
                if (ret_label_def.FormatStr.contains("d") || ret_label_def.FormatStr.contains("f")) {
                    ret_label_def.ConvertedValue = String.format(format_split[0], value);
                } else {
                    ret_label_def.ConvertedValue = String.valueOf(value);
                }
            } else if (value instanceof String) {
                String v = (String) value;
                // String values are formatted only when FormatStr holds an s conversion.
                if (ret_label_def.FormatStr.contains("s")) {
                    ret_label_def.ConvertedValue = String.format(format_split[0], v);
                } else {
                    ret_label_def.ConvertedValue = String.valueOf(value);
                }
            } else {
                ret_label_def.ConvertedValue = String.valueOf(value);
            }

            // 温度/压力的显示单位
            if (!converted_unit.equals("")) {
                // A unit produced by temperature or pressure conversion wins over the unit from
                // the format string, so a converted value never shows both.
                ret_label_def.ConvertedValue += " " + converted_unit;
            } else if (!display_unit.equals("")) {
                ret_label_def.ConvertedValue += " " + display_unit;
            }
            // The first matching record ends the search whether or not it produced a value.
            item = ret_label_def;
            break;
        }
        // If no record matched, this is the same object that came in, with its fields untouched.
        return item;
    }

    /**
     * 读取logging文件
     *
     * @param path 文件路径
     * @return
     */
    @SuppressWarnings("unused")
    private List<LoggingLine> getLogging(String path) {
        // The file holds a 48-byte header, then rows, each being a 14-byte date-time followed by
        // records. A row ends at a code pair containing 0xFF or at end of file, and the log ends
        // when a full date-time can no longer be read.
        List<LoggingLine> loggingLines = new ArrayList<LoggingLine>();
        FileInputStream inputStream = null;
        DataInputStream dataInputStream = null;
        LoggingHead loggingHead = null;
        List<String> log = new ArrayList<String>();

        try {
            inputStream = new FileInputStream(path);
            dataInputStream = new DataInputStream(inputStream);
            // 读取头部
            loggingHead = new LoggingHead();
            // Header layout: bytes 0-13 start time, 14-27 end time, 28 protocol character, 29-30
            // log size, 31-34 log count. The parsed header is built here but not returned.
            byte[] headTemp = new byte[48];
            if (dataInputStream.read(headTemp, 0, 48) != -1) {
                // 开始时间
                byte[] str = new byte[14];
                byte[] shortTemp = new byte[2];
                byte[] intTemp = new byte[4];
                System.arraycopy(headTemp, 0, str, 0, 14);
                loggingHead.setStartTime(Utils.bytesToChars(str));
                // 结束时间
                System.arraycopy(headTemp, 14, str, 0, 14);
                // The 14-byte buffer is overwritten in full, so reusing it leaves no bytes from
                // the start time.
                loggingHead.setEndTime(Utils.bytesToChars(str));
                // 协议
                byte[] datacode = new byte[1];
                datacode[0] = headTemp[28];
                loggingHead.setProtocol(Utils.bytesToChars(datacode));
                // 日志大小
                shortTemp[0] = headTemp[29];
                shortTemp[1] = headTemp[30];
                loggingHead.setLogingSize(Utils.bytesToShort(shortTemp, true));
                // 日志条数
                intTemp[0] = headTemp[31];
                intTemp[1] = headTemp[32];
                intTemp[2] = headTemp[33];
                intTemp[3] = headTemp[34];

                loggingHead.setLogingCount(Utils.bytesToInt(intTemp, true));
            }

            // 数据代码和室内机地址
            byte[] code = new byte[2];
            // 块数
            byte[] bc = new byte[1];
            // 日期时间
            byte[] dateBuffer = new byte[14];
            byte[] buffer = null;
            List<byte[]> buffers = new ArrayList<byte[]>();
            // size counts the bytes the current row will need once rebuilt; it is reset for each
            // row.
            int size = 0;
            byte[] data;
            while (true) {
                // 读取每行开头的日期时间
                if (dataInputStream.read(dateBuffer, 0, 14) == 14) {
                    // A new date-time starts a new row, so the previous row's records are
                    // discarded here.
                    buffers.clear();
                    size = 0;
                    // 读取前两个字节 数据代码
                    while (dataInputStream.read(code, 0, 2) == 2) {
                        // 0xFF 表示该行结束
                        if (code[0] == -1 || code[1] == -1) {
                            // 0xFF reads as -1 in a signed byte; either byte of the pair can end
                            // the row.
                            break;
                        }
                        // 读取块数
                        if (dataInputStream.read(bc, 0, 1) == 1) {
                            if (bc[0] < 0) {
                                // A count byte above 127 reads as negative. The record is dropped,
                                // and reading goes on at the next byte as a new code pair.
                                continue;
                            }
                            buffer = new byte[bc[0]];
                            // 读取内容
                            if (dataInputStream.read(buffer, 0, bc[0]) == bc[0]) {
                                // Each record is rebuilt as code, address, length, payload so that
                                // convertSampData and getTargetData can walk the row.
                                data = new byte[3 + bc[0]];
                                System.arraycopy(code, 0, data, 0, 2);
                                System.arraycopy(bc, 0, data, 2, 1);
                                System.arraycopy(buffer, 0, data, 3, bc[0]);
                                // Each kept record adds its payload plus the 3 header bytes;
                                // records cut short by end of file were skipped and add nothing.
                                size += bc[0] + 3;
                                buffers.add(data);
                            }
                        }
                    }

                    LoggingLine loggingLine = new LoggingLine();
                    loggingLine.setDataTime(Utils.bytesToChars(dateBuffer));

                    // The trimmed date text of each row is gathered for getLogCount, one entry per
                    // row, in file order.
                    String dateTime = String.valueOf(Utils.bytesToChars(dateBuffer)).trim();
                    log.add(dateTime);

                    // 初始化
                    data = new byte[size];
                    // The row's records are joined in read order into one array. Example: payloads
                    // of 2 and 4 bytes give 5 + 7 = 12 bytes.
                    size = 0;
                    for (int i = 0; i < buffers.size(); i++) {
                        System.arraycopy(buffers.get(i), 0, data, size,
                                buffers.get(i).length);
                        size += buffers.get(i).length;
                    }
                    // 把这次得到的值存入实体中
                    loggingLine.setData(data);
                    loggingLines.add(loggingLine);
                    // Keeps the first longest row; a later row of equal length does not replace
                    // it. The field is not reset here, so a longer row from an earlier call on
                    // this instance survives.
                    if (bestSampData == null || bestSampData.length < size) {
                        bestSampData = new byte[size];
                        System.arraycopy(data, 0, bestSampData, 0, size);
                    }

                } else {
                    break;
                }
            }

            // Set only when reading finishes without an exception; after a failure logCount keeps
            // its earlier value.
            logCount = log.toArray(new String[log.size()]);
        } catch (FileNotFoundException e) {

            // On a read failure the rows completed so far are still returned.
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally // 释放资源
        {
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        return loggingLines;
    }

    private static int getSensorCntByGroup(int sensorGroup) {
        int cnt = 0;
        // Group numbers follow the layout order used by recalcDefine0x3X. Any other value yields
        // 0, which disables the label there.
        switch (sensorGroup) {
            case 0:
                cnt = InvCnt;
                break;
            case 1:
                cnt = StdCnt;
                break;
            case 2:
                cnt = FanCnt;
                break;
            case 3:
                cnt = EvlCnt;
                break;
            case 4:
                cnt = S20Cnt;
                break;
            case 5:
                cnt = CchCnt;
                break;
            case 6:
                cnt = SvlCnt;
                break;
        }
        return cnt;
    }

    /**
     * 获取目标数组
     *
     * @param item
     * @param file_byte
     * @return
     */
    private byte[] getTargetData(LabelDefine item, byte[] file_byte, String data_code) {
        // Walks the same record chain as convertSampData but ignores the address. It returns the
        // whole payload of the first record whose code matches.
        int index = 0;

        while (index + 3 < file_byte.length) {
            byte curCode = file_byte[index];
            byte curAddr = file_byte[index + 1];
            int byteNum = file_byte[index + 2];
            index = index + byteNum + 3;
            if (curCode == 0x00 && curAddr == 0x00 && byteNum == 0x00) {
                // The all-zero end header and a missing code both give null, which callers must
                // check.
                return null;
            }

            // 显示的数据ID
            String d_code = String.valueOf(curCode);
            if (!data_code.equals(d_code)) {
                continue;
            }
            byte[] target = new byte[byteNum];
            System.arraycopy(file_byte, index - byteNum, target, 0, byteNum);
            return target;
        }
        return null;
    }

    /**
     * 解析定义文件的一行
     *
     * @return
     */
    public final LabelDefine ParseLabelDefineLine(String lineStr) {
        // The -1 limit keeps trailing empty fields, so a line ending in commas still counts toward
        // the 16 required fields. Shorter lines give null, and ReadLabelDefine skips them.
        String[] split = lineStr.split("[,]", -1);
        if (split.length < 16) {
            return null;
        }
        LabelDefine item = new LabelDefine("");
        item.DataId = split[0]; // 0x6B
        // boosterShowFlg only ever goes from false to true, and it depends on selProtocol, so
        // setSelProtocol must run before the label file is read.
        if (!boosterShowFlg &&
                (("I".equals(selProtocol) && (item.DataId.startsWith("0x6") || item.DataId.startsWith("0xA"))) ||
                ("@".equals(selProtocol) && (item.DataId.startsWith("0x7") || item.DataId.startsWith("0xA"))))){
            boosterShowFlg = true;
        }
        // A field that is not an integer leaves the value set by the LabelDefine constructor.
        if (Utils.isValidInt(split[1])) {
            item.Offset = Integer.parseInt(split[1]); // 偏移量
        }
        if (Utils.isValidInt(split[2])) {
            item.Bytes = Integer.parseInt(split[2]); // 提取字节数
        }
        if (Utils.isValidInt(split[3])) {
            item.ConvId = Integer.parseInt(split[3]); // 计算类 ID
        }
        item.FormatStr = split[4]; // 显示格式字符串
        item.DataKind = split[5]; // 显示数据的种类
        // Only the exact text "1" sets these flags; "true" or " 1" leaves them false.
        item.Enabled = split[6].equals("1"); // 使能 （0：否 1: 是）
        item.IsDisplay = split[7].equals("1"); // 显示 （0：否 1: 是）
        item.IsDispLog = split[8].equals("1"); // 记录 （0：否 1: 是）
        item.LabelStr = split[9]; // 所示标签
        if (Utils.isValidInt(split[10])) {
            item.IsDispGraph = Integer.parseInt(split[10]); // 是否显示图表（-1表示否）
        }
        // 只有在Enabled=true的情况下，才设置IsDispGraph属性
        if (!item.Enabled
                || (!item.DataKind.equals("D") && !item.DataKind.equals("A"))) {
            // Graph display survives only for enabled labels of kind D or A.
            item.IsDispGraph = -1;
        }
        if (Utils.isValidInt(split[11])) {
            item.IsGraphLog = Integer.parseInt(split[11]); // 是否记录连续记录图表
        }
        if (Utils.isValidInt(split[12])) {
            item.YAxis = Integer.parseInt(split[12]); // 连续记录图表的轴
        }
        if (!item.Enabled || !item.DataKind.equals("A")) {
            // The chart axis is kept only for enabled analog (A) labels.
            item.YAxis = 0; // 不等于模拟连续记录图表的轴 设置为不是连续记录
        }
        if (Utils.isValidInt(split[13])) {
            item.IndoorUnitAdr = Integer.parseInt(split[13]); // 所属的室内机地址
        }
        if (Utils.isValidInt(split[14])) {
            item.BitPos = Integer.parseInt(split[14]); // 是否使能（0～15:判断位数 -1：不使用）
        }
        if (Utils.isValidInt(split[15])) {
            item.Group = Integer.parseInt(split[15]); // 传感器分组0-6
        }
        // With exactly 16 fields the type comes from a unit in the label text, matched
        // case-insensitively. Temperature is checked first, so "Suction (MPa)" gives 2 and a label
        // with both units gives 1. A non-integer 17th field leaves -1.
        item.DataType = -1;
        // 未定义数据类型时根据标签中的单位判断
        if (split.length < 17) {
            // 温度
            for (String s : temperUnitStr) {
                if (item.LabelStr.toUpperCase().indexOf(s.toUpperCase()) >= 0) {
                    item.DataType = 1;
                    break;
                }
            }
            // 压力
            if (item.DataType == -1) {
                for (String s : pressUnitStr) {
                    if (item.LabelStr.toUpperCase().indexOf(s.toUpperCase()) >= 0) {
                        item.DataType = 2;
                        break;
                    }
                }
            }
        } else if (Utils.isValidInt(split[16])){
            item.DataType = Integer.parseInt(split[16]); // 数据类型 0-通用 1-温度 2-压力
        }
        //数据库保存的基础id
        if(split.length >= 18 && Utils.isValidInt(split[17])) {
        	// The 18th field is optional; when it is absent BaseInfoId keeps its constructor
        	// value.
        	item.BaseInfoId = Integer.parseInt(split[17]);
        }
        // 输出的数据对应数据库字段（留空）
        item.DbField = "";
        // 原始标签名未设置时使用显示标签
        if (item.OriginalLabelStr == null || "".equals(item.OriginalLabelStr)) {
            // Depends on what the LabelDefine constructor puts in OriginalLabelStr; when that is
            // null or empty, the display label is used.
            item.OriginalLabelStr = item.LabelStr;
        }
        return item;
    }

    /**
     * 读取需要显示的标准项 定义文件
     *
     * @return
     */
    public final LabelDefine[] ReadLabelDefine(String fileLoc,
                                               String encoderStr) {

        // 判断文件是否存在
        if (!new File(fileLoc).exists()) {
            // A missing file yields no labels, as a failed read does.
            return new LabelDefine[0];
        }
        // Lines outside a loop become one label each. Lines between #FOR and #END are held back
        // and expanded at #END. Any other line starting with # is ignored.
        ArrayList<LabelDefine> items = new ArrayList<LabelDefine>();

        String lineStr = "";
        String[] split = null;
        String sensorLoop = "";
        int loopStart = 0;
        int loopEnd = 0;
        int loopStep = 1;
        boolean inForLoop = false;
        ArrayList<String> loopLines = new ArrayList<String>();

        InputStreamReader fileIn = null;
        BufferedReader reader = null;
        try {
            fileIn = new InputStreamReader(new FileInputStream(fileLoc),
                    encoderStr);
            reader = new BufferedReader(fileIn);
            while ((lineStr = reader.readLine()) != null) {
                // 以#开头的行为循环宏
                if (lineStr.startsWith("#")) {
                    // 处理宏定义
                    // #FOR 0,266,1
                    //
                    // #END
                    if (lineStr.regionMatches(true, 0, "#for", 0, 4)) {
                        // The #FOR fields after the first comma are start, end and step. An absent
                        // field keeps the value from an earlier #FOR; a field that is not an
                        // integer becomes 0. A step below 1 then takes the default step 1.
                        sensorLoop = lineStr;
                        // Example: "#FOR,0,3,1" gives start 0, end 3 and step 1.
                        split = sensorLoop.split("[,]", -1);
                        if (split.length > 1) {
                            if (Utils.isValidInt(split[1])) {
                                loopStart = Integer.parseInt(split[1]);
                            } else {
                                loopStart = 0;
                            }
                        }
                        if (split.length > 2) {
                            if (Utils.isValidInt(split[2])) {
                                loopEnd = Integer.parseInt(split[2]);
                            } else {
                                loopEnd = 0;
                            }
                        }
                        if (split.length > 3) {
                            if (Utils.isValidInt(split[3])) {
                                loopStep = Integer.parseInt(split[3]);
                            } else {
                                loopStep = 0;
                            }
                        }
                        // 循环信息构造问题则采取默认值
                        if (loopStart == 0 && loopEnd == 0 && loopStep == 0) {
                            // All three zero, for example "#FOR,a,b,c", falls back to addresses 0
                            // to 254. A bare "#FOR" on a fresh read keeps start 0, end 0 and step
                            // 1, so its body expands to nothing.
                            loopStart = 0;
                            loopEnd = 255;
                            loopStep = 1;
                        }
                        if (loopStep < 1) {
                            loopStep = 1;
                        }
                        inForLoop = true;
                    } else if (lineStr.regionMatches(true, 0, "#end", 0, 4)) {
                        // The end value is exclusive. Example: start 0, end 3, step 1 emits every
                        // held line three times, for addresses 0, 1 and 2.
                        for (int sensor_no = loopStart; sensor_no < loopEnd; sensor_no +=
                                loopStep) {
                            for (String line : loopLines) {
                                // Each $NUM in a held line is replaced with # before parsing; the
                                // address itself comes from the loop counter.
                                LabelDefine item = ParseLabelDefineLine(line
                                        .replace("$NUM", "#"));
                                if (item == null) continue;
                                // The loop counter overrides any address parsed from field 13.
                                item.IndoorUnitAdr = sensor_no;
                                items.add(item);
                            }
                        }
                        // The held lines are cleared only at #END, so lines after a #FOR that is
                        // never closed are never parsed.
                        loopLines.clear();
                        inForLoop = false;
                    }
                } else if (inForLoop) {
                    loopLines.add(lineStr);
                } else {
                    LabelDefine item = ParseLabelDefineLine(lineStr);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A parse failure stops the read; labels gathered before it are still returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fileIn.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return items.toArray(new LabelDefine[items.size()]);
    }

    /**
     * 数据转换
     *
     * @param pathCode  产品类型
     * @param protocCd  通信代码
     * @param pathFiles 文件位置
     * @return
     */
    public ArrayList<HashMap<String, ArrayList<LabelDefine>>> dataConvert(String pathCode, String protocCd, String pathFiles) {
        // The definition file datalabel.txt sits in the same sample-data folder as the log file.
        String path_common = FileIO.getSampDataFolder(pathCode, protocCd);
        String filepath = path_common + pathFiles;
        // 获取配置
        String filedefpath = path_common + "datalabel.txt";
        // 读取定义文件
        if (dataLabelArr == null) {
            // Parsed only on the first call; pathCode and protocCd of later calls do not change
            // the labels.
            dataLabelArr = ReadLabelDefine(filedefpath, "utf-8");
        }
        // 首先需要剔除一部分不需要在图表显示的项目
        if (dataLabelArr.length > 0) {
            // 同一种类和图表序号只保留第一个项目的图表显示
            HashMap<String, String> shownGraphKeys = new HashMap<String, String>();
            for (int i = 0; i < dataLabelArr.length; i++) {
                // Index is 1-based and follows file order, counting expanded loop lines.
                dataLabelArr[i].Index = i + 1;
                if (!dataLabelArr[i].Enabled || dataLabelArr[i].DataKind == "" || dataLabelArr[i].IsDispGraph < 0) continue;
                // Only the first enabled label per kind and graph number keeps its graph. Example:
                // a second label with key "A2" gets IsDispGraph -1.
                String key = dataLabelArr[i].DataKind + dataLabelArr[i].IsDispGraph;
                if (shownGraphKeys.containsKey(key)) {
                    dataLabelArr[i].IsDispGraph = -1;
                } else {
                    shownGraphKeys.put(key, "");
                }
            }
        }
        // getLogging also updates bestSampData and logCount, and getViewData depends on
        // bestSampData.
        return getViewData(getLogging(filepath), dataLabelArr);
    }

    public String[] getLogCount() {
        return logCount;
    }

    public String getProcessTempUnit() {
        return processTempUnit;
    }

    /**
     * 空调状态判断 -- 保护中、制御中
     *
     * @param labelDef
     * @param testResult
     * @return
     */
    public ArrayList<String> getProtectionControlStatus(LabelDefine labelDef,
                                                        ArrayList<String> testResult) {
        // 保护中、制御中的信息存储
        if ((selProtocol.equals("@") || selProtocol.equals("I"))
                && labelDef.DataId.equals("0x10")) {
            // For protocols @ and I, a nonzero value at offset 10, 11 or 12 of record 0x10,
            // decoded by ConvId 307 or 303, adds the matching localized message. Each message is
            // added at most once, and testResult is changed in place.
            if (labelDef.Offset == 10 && labelDef.ConvId == 307
                    && labelDef.DoubleValue != 0) {
                if (!testResult.contains(context
                        .getString(2131690129)))
                    testResult.add(context
                            .getString(2131690129));
            }
            if (labelDef.Offset == 10 && labelDef.ConvId == 303
                    && labelDef.DoubleValue != 0) {
                if (!testResult.contains(context
                        .getString(2131690130)))
                    testResult.add(context
                            .getString(2131690130));
            }
            if (labelDef.Offset == 11 && labelDef.ConvId == 307
                    && labelDef.DoubleValue != 0) {
                if (!testResult.contains(context
                        .getString(2131690131)))
                    testResult.add(context
                            .getString(2131690131));
            }
            if (labelDef.Offset == 11 && labelDef.ConvId == 303
                    && labelDef.DoubleValue != 0) {
                if (!testResult.contains(context
                        .getString(2131690132)))
                    testResult.add(context
                            .getString(2131690132));
            }
            if (labelDef.Offset == 12 && labelDef.ConvId == 307
                    && labelDef.DoubleValue != 0) {
                if (!testResult.contains(context
                        .getString(2131690133)))
                    testResult.add(context
                            .getString(2131690133));
            }
        } else if (selProtocol.equals("M") && labelDef.DataId.equals("0x06")) {
            // For protocol M, the check is on record 0x06 with ConvId 152, and any value other
            // than 255 adds the message for that offset.
            if (labelDef.Offset == 4 && labelDef.ConvId == 152
                    && labelDef.DoubleValue != 255) {
                if (!testResult.contains(context
                        .getString(2131690129)))
                    testResult.add(context
                            .getString(2131690129));
            }
            if (labelDef.Offset == 5 && labelDef.ConvId == 152
                    && labelDef.DoubleValue != 255) {
                if (!testResult.contains(context
                        .getString(2131690130)))
                    testResult.add(context
                            .getString(2131690130));
            }
            if (labelDef.Offset == 2 && labelDef.ConvId == 152
                    && labelDef.DoubleValue != 255) {
                if (!testResult.contains(context
                        .getString(2131690134)))
                    testResult.add(context
                            .getString(2131690134));
            }
            if (labelDef.Offset == 3 && labelDef.ConvId == 152
                    && labelDef.DoubleValue != 255) {
                if (!testResult.contains(context
                        .getString(2131690135)))
                    testResult.add(context
                            .getString(2131690135));
            }
            if (labelDef.Offset == 6 && labelDef.ConvId == 152
                    && labelDef.DoubleValue != 255) {
                if (!testResult.contains(context
                        .getString(2131690136)))
                    testResult.add(context
                            .getString(2131690136));
            }
        }
        return testResult;
    }

    public String getSelProtocol() {
        return selProtocol;
    }

    /**
     * 转换为显示对象
     *
     * @param loggingLines
     * @param labels
     * @return
     */
    public ArrayList<HashMap<String, ArrayList<LabelDefine>>> getViewData(List<LoggingLine> loggingLines, LabelDefine[] labels) {

        // 主结构数据
        ArrayList<HashMap<String, ArrayList<LabelDefine>>> data = new ArrayList<HashMap<String, ArrayList<LabelDefine>>>();
        // 第一行处理时记录各项目用最佳采样数据转换的结果，后续各行共用
        ArrayList<LabelDefine> first_data = new ArrayList<LabelDefine>();
        // Reused holders for the label being worked on; each pass over a label assigns fresh
        // objects.
        LabelDefine bas_single = null;
        LabelDefine conv_single = null;

        // 外循环log条数（一行）
        for (int index = 0; index < loggingLines.size(); index++) {

            // 记录文件的一行
            LoggingLine loggingLine = loggingLines.get(index);
            // Each row is the joined record chain built by getLogging.
            byte[] file_byte = loggingLine.getData();

            ArrayList<LabelDefine> single_data = new ArrayList<LabelDefine>();
            // 内循环配置实例数
            for (int i = 0; i < labels.length; i++) {

                bas_single = new LabelDefine("");
                conv_single = new LabelDefine("");

                // 第一个项目的数据ID去掉首字符（文件开头的BOM）
                bas_single = labelDefCopy(labels[i], i);

                // 第一次记录显示的数据
                if (index == 0) {
                    // One entry is added per label before any continue can skip it, so
                    // first_data.get(i) always lines up with labels[i].
                    first_data.add(bas_single);
                }
                String code = "";
                // 从0x00数据中读取各类传感器数量
                if (!_processed0x00 && (selProtocol.equals("@") || selProtocol.equals("I"))
                        && bas_single.DataId.startsWith("0x00")) {

                    // Code byte 0 has the text "0". The counts are read at most once per model,
                    // from the first row whose 0x00 payload has at least 8 bytes. Until then, 0x3*
                    // labels show "---".
                    byte[] target = getTargetData(bas_single, file_byte, "0");
                    if (target != null && target.length >= 8) {
                        SnsCnt = target[0];
                        InvCnt = target[1];
                        StdCnt = target[2];
                        FanCnt = target[3];
                        EvlCnt = target[4];
                        S20Cnt = target[5];
                        CchCnt = target[6];
                        SvlCnt = target[7];
                        _processed0x00 = true;
                    }
                }

                // 数据代码为单个字符时直接使用
                if (bas_single.DataId.length() == 1) {
                    // A single-character id is used as is, so it must equal the signed-byte text
                    // of the code, for example "5" for code 5.
                    code = bas_single.DataId;
                } else if (bas_single.DataId.contains("*")) {
                    if ((selProtocol.equals("@") || selProtocol.equals("I"))
                            && bas_single.DataId.startsWith("0x3*")) {
                        // Without sensor counts the label is marked "---" and skipped, so it never
                        // appears in the row's result.
                        if (!_processed0x00) {
                            bas_single.DoubleValue = 0;
                            bas_single.ConvertedValue = "---";
                            continue;
                        }
                        // Turns the wildcard into a concrete id, for example "0x31", whose hex
                        // part gives code "49". A disabled result "0x3x" fails the hex test,
                        // leaves code empty, and is then dropped by the Enabled check.
                        bas_single = recalcDefine0x3X(bas_single);
                        if (bas_single.DataId.trim().substring(2).matches("[0-9A-Fa-f]+")) {
                            code = String.valueOf(Long.parseLong(bas_single.DataId.trim().substring(2), 16));
                        }
                    }
                } else if (bas_single.DataId.trim().substring(2).matches("[0-9A-Fa-f]+")) {
                    // byteValue makes the code match convertSampData's signed-byte text, so "0xA0"
                    // gives "-96".
                    code = String.valueOf(Integer.valueOf(bas_single.DataId.substring(2), 16).byteValue());
                }
                // Other wildcard ids keep an empty code, which matches no record because record
                // codes always render as numbers.
                if (!bas_single.Enabled) continue;
                if (bas_single.ConvId == 996) {
                    // ConvId 996 labels carry counts in Offset and Bytes instead of naming data.
                    // Since labels run in order, the counts they set affect 0x3* labels later in
                    // the same row and every later row.
                    overridesBy996(bas_single);
                } else {
                    LabelDefine best = bas_single;
                    if (index == 0) {
                        // For the first row each label is also converted against bestSampData, and
                        // that result is stored in first_data as the reference for all rows.
                        best = convertSampData(labelDefCopy(bas_single, i), bestSampData, code);
                        first_data.remove(i);
                        first_data.add(i, best);
                    } else {
                        best = first_data.get(i);
                    }
                    // May return the converter's label or bas_single itself when nothing matched.
                    LabelDefine single = convertSampData(bas_single, file_byte, code);
                    // 当前行为空而最佳采样数据中有值的字段，设置为"---"
                    if ((single.ConvertedValue == null || "".equals(single.ConvertedValue)) &&
                            best.ConvertedValue != null && !"".equals(best.ConvertedValue)) {
                        // Example: a field empty in this row but filled in the best sample becomes
                        // "---" and is kept; a field empty in the best sample is dropped even when
                        // this row has a value.
                        single.ConvertedValue = "---";
                    }
                    // 当前行和最佳采样数据都有值的字段才放入显示结果中。
                    if (single.ConvertedValue != null && !"".equals(single.ConvertedValue)
                            && best.ConvertedValue != null && !"".equals(best.ConvertedValue)) {
                        single_data.add(single);
                    }
                }
            }
            ArrayList<LabelDefine> all_value = new ArrayList<LabelDefine>();
            for (int i = 0; i < single_data.size(); i++) {
                // Only the fields listed below carry over, with the value text trimmed; fields
                // such as Bytes, FormatStr and DataType keep the constructor values.
                bas_single = new LabelDefine("");
                bas_single.DataId = single_data.get(i).DataId;
                bas_single.Offset = single_data.get(i).Offset;
                bas_single.ConvId = single_data.get(i).ConvId;
                bas_single.DataKind = single_data.get(i).DataKind;
                bas_single.Enabled = single_data.get(i).Enabled;
                bas_single.IsDisplay = single_data.get(i).IsDisplay;
                bas_single.LabelStr = single_data.get(i).LabelStr;
                bas_single.IsDispGraph = single_data.get(i).IsDispGraph;
                bas_single.YAxis = single_data.get(i).YAxis;
                bas_single.IndoorUnitAdr = single_data.get(i).IndoorUnitAdr;
                bas_single.BaseInfoId = single_data.get(i).BaseInfoId;
                bas_single.Index = single_data.get(i).Index;
                bas_single.DoubleValue = single_data.get(i).DoubleValue;
                bas_single.ConvertedValue = single_data.get(i).ConvertedValue.trim();
                all_value.add(bas_single);
            }
            // 内循环数据
            HashMap<String, ArrayList<LabelDefine>> result = new HashMap<String, ArrayList<LabelDefine>>();
            // Each row becomes a map with a single entry: the row's trimmed date-time mapped to
            // its labels.
            result.put(String.valueOf(loggingLines.get(index).getDataTime()).trim(), all_value);
            data.add(result);
        }

        return data;
    }

    @SuppressWarnings("unused")
    public boolean isBoosterShowFlg() {
        return boosterShowFlg;
    }

    /**
     * 判断对应数据是否使能
     *
     * @param target
     * @param bitPos
     * @return
     */
    public boolean isEnabledData(byte[] target, int bitPos) {
        // target[0] is the low byte and target[1] the high byte, and both are widened to 0-255.
        // Example: {0x04, 0x01} forms 0x0104, so bit 8 and bit 2 are set and bit 0 is clear.
        int high = target[1];
        if (high < 0) {
            high = target[1] + 256;
        }
        int low = target[0];
        if (low < 0) {
            low = target[0] + 256;
        }

        return (((high << 8) | low) & (0x01 << bitPos)) != 0;
    }

    /**
     * offset= 1一体式逆变器数 2标准块数 3风扇块数 4蒸发器数 5S20数 6CCH数 7SVL数
     *
     * @param labelDefine
     */
    public void overridesBy996(LabelDefine labelDefine) {
        // Offset 1 to 7 chooses the counter in group order, so Offset 1 is group 0, and Bytes
        // holds the count. Other offsets change nothing, and SnsCnt is never touched here.
        switch (labelDefine.Offset) {
            case 1:
                InvCnt = labelDefine.Bytes;
                break;
            case 2:
                StdCnt = labelDefine.Bytes;
                break;
            case 3:
                FanCnt = labelDefine.Bytes;
                break;
            case 4:
                EvlCnt = labelDefine.Bytes;
                break;
            case 5:
                S20Cnt = labelDefine.Bytes;
                break;
            case 6:
                CchCnt = labelDefine.Bytes;
                break;
            case 7:
                SvlCnt = labelDefine.Bytes;
                break;
            default:
                break;
        }
    }

    /**
     * 压力单位转换
     *
     * @param value
     */
    public ArrayList<Object> pressureConvert(Object value) {
        // processTempUnit holds pressure unit, slash, temperature unit, and must be set before any
        // pressure label is converted. Values are taken as kg/cm2. Example: "psi/F" turns 10 into
        // about 142.23, shown as "(psi)". Any other first part keeps the value and shows
        // "(kgcm2)".
        String[] split = processTempUnit.split("/");
        String display = "(kgcm2)";
        if (split != null) {
            if ("psi".equals(split[0])) {
                value = Float.parseFloat(value.toString()) * 14.223;
                display = "(psi)";
            } else if ("bar".equals(split[0])) {
                value = Float.parseFloat(value.toString()) * 0.981;
                display = "(bar)";
            } else if ("MPa".equals(split[0])) {
                value = Float.parseFloat(value.toString()) * 0.098;
                display = "(MPa)";
            }
        }
        ArrayList<Object> all = new ArrayList<Object>();
        all.add(value);
        all.add(display);
        // Element 0 is the value and element 1 is the unit text, the order convertSampData reads
        // them in.
        return all;
    }

    private LabelDefine labelDefCopy(LabelDefine def, int index) {
        // A field-by-field copy, so recalcDefine0x3X and convertSampData change only the copy, and
        // the labels in dataLabelArr keep their parsed values across rows and calls.
        LabelDefine bas_single = new LabelDefine("");
        // Index 0 drops the first character of DataId.
        bas_single.DataId = index == 0 ? def.DataId.substring(1) : def.DataId;
        bas_single.Offset = def.Offset;
        bas_single.Bytes = def.Bytes;
        bas_single.ConvId = def.ConvId;
        bas_single.FormatStr = def.FormatStr;
        bas_single.DataKind = def.DataKind;
        bas_single.Enabled = def.Enabled;
        bas_single.IsDisplay = def.IsDisplay;
        bas_single.IsDispLog = def.IsDispLog;
        bas_single.LabelStr = def.LabelStr;
        bas_single.IsDispGraph = def.IsDispGraph;
        bas_single.IsGraphLog = def.IsGraphLog;
        bas_single.YAxis = def.YAxis;
        bas_single.IndoorUnitAdr = def.IndoorUnitAdr;
        bas_single.BitPos = def.BitPos;
        bas_single.Group = def.Group;
        bas_single.DataType = def.DataType;
        bas_single.BaseInfoId = def.BaseInfoId;
        bas_single.DbField = def.DbField;
        bas_single.OriginalLabelStr = def.OriginalLabelStr;
        bas_single.Index = def.Index;
        bas_single.DoubleValue = def.DoubleValue;
        bas_single.ConvertedValue = def.ConvertedValue;
        return bas_single;
    }

    public static LabelDefine recalcDefine0x3X(LabelDefine labelDef) {
        // define.Group 表示sensor类别；

        int wantType = labelDef.Group;
        // Group picks the sensor type. Offset is the sensor's index, or a byte index within the
        // evaporator area for group 3. All 0x3* records are treated as one byte stream cut into
        // 20-byte records 0x30, 0x31 and so on.
        int curAddr = labelDef.Offset;
        int typeCnt = getSensorCntByGroup(wantType);

        if (wantType == 3) {
            // 蒸发器每个占2个字节
            typeCnt *= 2;
        }
        // An unknown type, zero sensors, or an index past the count disables the label and marks
        // its id as "0x3x".
        if (typeCnt == 0 || curAddr > typeCnt - 1) {
            labelDef.Enabled = false;
            labelDef.DataId = "0x3x";
            return labelDef;
        }

        // 实际地址
        int realAddr = 0;
        // Adds up the bytes of every earlier group in order: 1 byte per inverter or fan, 2 per
        // evaporator, and 8 sensors per byte for the others. Example: Inv 3, Std 10, Fan 2 with a
        // fan at Offset 1 give 3 + 2 + 1 = 6, so record 0x30 at offset 6.
        for (int t = 0; t <= 6; t++) {
            if (wantType != t) {
                if (t == 0 || t == 2) {
                    // 逆变器、风扇块每个占1个字节
                    realAddr += (1 * getSensorCntByGroup(t));
                } else if (t == 3) {
                    // An evaporator block starting at an odd byte that would cross a 20-byte
                    // record boundary is moved up one byte.
                    if ((realAddr % 2 == 1) && (realAddr % 20 + (getSensorCntByGroup(t) * 2)) > 20) {
                        realAddr++;
                    }
                    // 蒸发器用
                    realAddr += (getSensorCntByGroup(t) * 2);
                } else {
                    // 8个地址占一个字节
                    realAddr += ((getSensorCntByGroup(t) + 7) / 8);
                }
                continue;
            }

            if (wantType == 0 || wantType == 2) {
                // 逆变器、风扇块每个占1个字节
                curAddr *= 1;
            } else if (t == 3) {
                // Example: Inv 15, Std 16, Evl 4, Offset 3. The earlier groups give 17, which is
                // odd, and 17 + 3 + 2 > 20, so the start moves to 18; adding 3 gives 21, which is
                // record 0x31 at offset 1.
                if ((realAddr % 2 == 1) && (realAddr % 20 + curAddr + 2) > 20) {
                    realAddr += 1;
                }
                // 蒸发器用
                curAddr *= 1;
            }
            // 加上前面的字节数
            realAddr += curAddr;
            break;
        }

        int dataId = realAddr / 20;
        int subAddr = realAddr % 20;
        // %X writes the record number in hex, so 1 gives "0x31".
        labelDef.DataId = "0x3" + String.format("%X", dataId);
        labelDef.Offset = subAddr;
        return labelDef;
    }

    /**
     * 设置选择的通讯协议
     *
     * @param selProtocol
     */
    public void setSelProtocol(String selProtocol) {
        // Besides guiding label parsing, the protocol decides the 0x00 and 0x3* handling in
        // getViewData and the status checks.
        this.selProtocol = selProtocol;
    }

    /**
     * 设置处理文本的单位
     *
     * @param processUnit
     */
    public void setProcessTempUnit(String processUnit) {
        processTempUnit = processUnit;
    }

    /**
     * 温度单位转换
     *
     * @param value
     */
    public ArrayList<Object> temperatureConvert(Object value) {
        // Only the temperature part after the slash is read. An F there converts Celsius to
        // Fahrenheit; a missing part or anything else keeps the value and shows "(C)". Example: 25
        // gives 25 × 9 / 5 + 32 = 77.0.
        String[] split = processTempUnit.split("/");
        String display = "(C)";
        if (split != null && split.length >= 2) {
            if ("F".equals(split[1])) {
                // 先将“C”四舍五入为小数1位,
                // 如果显示“16”，则更改为“60”，其余则根据 ((C°×9÷5) + 32) 四舍五入为小数1位换算为“F”显示，
                if (Math.round(Float.parseFloat(value.toString()) * 10) / 10.0f == 16) {
                    value = 60.0;
                } else {
                    value = Math.round(Float
                            .parseFloat(((Float.parseFloat(value
                                    .toString()) * 9 / 5) + 32.0) + "") * 10) / 10.0f;
                }
                display = "(F)";
            }
        }

        ArrayList<Object> all = new ArrayList<Object>();

        all.add(value);
        all.add(display);
        return all;
    }

}
