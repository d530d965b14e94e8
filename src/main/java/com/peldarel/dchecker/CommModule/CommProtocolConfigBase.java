/*
 * Turns the comma-separated protocol strings held in its public fields into bytes and checks
 * replies against them. A command string has up to five fields: kind, space-separated bytes,
 * checksum flag, response length and ignore flag. GetSamplingCommand fills a SamplingCommand from
 * all five fields, while GetCommand rebuilds only the byte field. A response pattern has three
 * fields: bytes, start offset and count, which CheckResponse compares with received data. In any
 * byte field a token starting with 0x is one hex byte, and any other non-empty token adds its
 * UTF-8 bytes.
 */
package com.peldarel.dchecker.CommModule;

import com.peldarel.dchecker.util.Utils;

import java.util.ArrayList;
import java.util.List;

// 通信協議固有情報クラス
public class CommProtocolConfigBase {

    //------------------------------------------------------------
    // メンバ変数
    //------------------------------------------------------------
    // クラスの型をチェックするための変数
    // クラスの型変更などがあった場合この文字列をセットする
    protected String ClassVersion = "ClassVersion.1.0";

    // ボーレート
    public int BaudRate;
    // データビット
    public int DataBits;
    // パリティ
    public int Parity;
    // ストップビット
    public int StopBits;
    // 受信待ちタイムアウト(ms)
    public int RecvTextTimeout;
    // 受信リトライ回数
    public int RecvRetryMax;
    // 受信リトライインターバル(ms)
    public int RecvRetryInterval;
    // 機種識別用コマンド
    public String DetectCommand;
    // 機種識別用コマンド応答時の期待値
    public String DetectResponse;
    // サンプリングコマンド
    public String[] SampCommands;

    /**
     * Returns true when the bytes from offset through offset+count-1 of actually exist and the
     * leading ones match the parsed pattern; positions past the end of the pattern only need to
     * exist. For "S 0x* 0x*, 0, 18" the pattern is just {0x53}, because wildcards add no byte, so
     * the reply passes if actually[0] is 'S' and it holds at least 18 bytes. A count of 0, or one
     * that fails to parse, checks nothing and returns true.
     */
    public static boolean CheckResponse(String expected,  byte[] actually)
    {
        boolean result = true;
        // 期待値を評価する
        List<Byte> expectedBytesList = new ArrayList<Byte>();
        String[] expectedArray = expected.split("[,]", -1);
        Byte[] expectedBytes = new Byte[] {0};
        if (expectedArray.length > 0) {
            for (String item : expectedArray[0].split(" ", -1)) {
                if (item.startsWith("0x") || item.startsWith("0X")) {
                    // 0x* adds no entry, so any pattern byte written after it moves left into its
                    // place instead of keeping its position.
                    if (item.substring(2).startsWith("*")) {
                        // ワイルドカードは何も追加しない（何でもOKなので）
                    } else {
                        // 0xXXの場合は16進数なのでバイト値に変換して追加する
                        char[] hexchars = item.substring(2).toUpperCase().toCharArray();
                        // Exactly the two characters after 0x are read: "0x5C" gives (5 << 4) | 12
                        // = 0x5C, and further characters are ignored; a token such as "0x5" throws
                        // ArrayIndexOutOfBoundsException, which nothing here catches.
                        byte hex = (byte) ((Utils.hexcharToByte(hexchars[0]) << 4) | Utils.hexcharToByte(hexchars[1]));
                        expectedBytesList.add(hex);
                    }
                } else if (item.length() > 0) {
                    // 文字列の場合、文字コードをUTF-8に指定して変換する
                    // 例外が発生した場合は文字列に変換できないのでバイト列として取得できるものはないので変換しない
                    try {
                        byte[] itemBytes = item.getBytes("utf-8");
                        // １文字分得られたバイト列を期待値に追加する
                        for (int i = 0; i < itemBytes.length; i++) {
                            expectedBytesList.add(Byte.valueOf(itemBytes[i]));
                        }
                    } catch(Exception ex) {
                        ;
                    }
                }
            }
            expectedBytes = expectedBytesList.toArray(new Byte[expectedBytesList.size()]);
        }
        // チェックバイト位置を評価する
        short expectedOffset = 0;
        if (expectedArray.length > 1) {
            try{
                // Spaces are removed first because the field follows ", "; a value that is not a
                // valid short leaves the offset at 0.
                expectedOffset = Short.parseShort(expectedArray[1].replace(" ", ""));
            }
            catch (RuntimeException ex)
            {
                expectedOffset = 0;
            }
        }
        // チェックバイト長を評価する
        short expectedLength = 0;
        if (expectedArray.length > 2) {
            try{
                // This count bounds the loop below, so it, not the size of the pattern, decides
                // how many reply bytes must exist.
                expectedLength = Short.parseShort(expectedArray[2].replace(" ", ""));
            }
            catch (RuntimeException ex)
            {
                expectedLength = 0;
            }
        }
        // 期待値が存在する範囲だけ実際のデータと比較する
        for (int i = 0; i < expectedLength; i++) {
            // 実際に存在する期待値のバイトのみ判定を行う（存在しないバイトは判定OKとする）
            int expectedOffsetPlus = i + expectedOffset;
            if (i <  expectedBytes.length) {
                if (expectedOffsetPlus < actually.length) {
                    if (expectedBytes[i] == null) {
                        // 期待値がXX表記(*)で指定された場合の対応
                        continue;
                    } else if (!expectedBytes[i].equals(actually[expectedOffsetPlus])) {
                        result = false;
                        break;
                    }
                } else {
                    // 実際のデータがチェック位置に満たない場合はNG
                    result = false;
                    break;
                }
            } else if (expectedOffsetPlus < actually.length) {
                // 期待値がチェックバイト位置に果たないときはチェックはOKとする
                continue;
            } else {
                // Past both the pattern and the data: the reply is shorter than offset plus count,
                // so the check fails.
                result = false;
                break;
            }
        }
        return result;
    }

    //サンプリングコマンド文字列をバイト列に変換して取得する
    public static byte[] GetCommand(String strCommand, SamplingCommand command)
    {
        // Only field 1 is read, and no other member of the target changes. With at least one comma
        // the new bytes replace command.Command and are returned; with no comma the target's
        // existing bytes are returned unchanged.
        List<Byte> cmdBytesList = new ArrayList<Byte>();

        String[] cmdArray = strCommand.split("[,]", -1);
        if (cmdArray.length > 1) {
            // The field begins with the space after the comma, so the first token is empty and is
            // skipped, as are tokens from doubled spaces.
            for (String item : cmdArray[1].split("[ ]", -1)) {
                if (item.startsWith("0x") || item.startsWith("0X")) {
                    // 0xXXの場合は16進数なのでバイト値に変換して追加する
                    char[] hexchars = item.substring(2).toUpperCase().toCharArray();
                    byte hex = (byte) ((Utils.hexcharToByte(hexchars[0]) << 4) | Utils.hexcharToByte(hexchars[1]));
                    cmdBytesList.add(hex);
                } else if (item.length() > 0) {
                    // 文字列の場合、文字コードをUTF-8に指定して変換する
                    // 例外が発生した場合は文字列に変換できないのでバイト列として取得できるものはないので変換しない
                    try {
                        byte[] itemBytes = item.getBytes("utf-8");
                        // １文字分得られたバイト列を期待値に追加する
                        for (int i = 0; i < itemBytes.length; i++) {
                            cmdBytesList.add(Byte.valueOf(itemBytes[i]));
                        }
                    } catch (Exception ex) {
                        ;
                    }
                }
            }
            // 評価したバイト列をバイト配列に変換して返す
            byte[] cmdBytes = new byte[cmdBytesList.size()];
            for (int i = 0; i < cmdBytesList.size(); i++) {
                cmdBytes[i] = cmdBytesList.get(i).byteValue();
            }
            command.Command = cmdBytes;
        }
        return command.Command;

    }

    // サンプリングコマンド文字列から各要素を評価して構造体を生成して取得する
    public static SamplingCommand GetSamplingCommand(String str, SamplingCommand command)
    {
        // Fills and returns the same SamplingCommand it is given; a field that is missing or does
        // not parse leaves that member as it was. For "0, 0x04 M 0x00 0x00, 1, 21, 0" the result
        // is CommandKind 0, Command {0x04, 0x4D, 0x00, 0x00}, AddBcc true, ResponseLength 21,
        // IgnoreError false.
        List<Byte> cmdBytesList = new ArrayList<Byte>();

        String[] cmdArray = str.split("[,]", -1);
        if (cmdArray.length > 0) {
            // コマンド種別を評価する
            try {
                // Field 0 is parsed without stripping spaces, so a leading space makes the parse
                // fail and keeps the previous kind.
                command.CommandKind = Short.parseShort(cmdArray[0]);
            } catch (RuntimeException ex) {
            }
        }
        if (cmdArray.length > 1) {
            // コマンドを評価する
            for (String item : cmdArray[1].split("[ ]", -1)) {
                if (item.startsWith("0x") || item.startsWith("0X")) {
                    // 0xXXの場合は16進数なのでバイト値に変換して追加する
                    char[] hexchars = item.substring(2).toUpperCase().toCharArray();
                    byte hex = (byte) ((Utils.hexcharToByte(hexchars[0]) << 4) | Utils.hexcharToByte(hexchars[1]));
                    cmdBytesList.add(hex);
                } else if (item.length() > 0) {
                    // 文字列の場合、文字コードをUTF-8に指定して変換する
                    // 例外が発生した場合は文字列に変換できないのでバイト列として取得できるものはないので変換しない
                    try {
                        byte[] itemBytes = item.getBytes("UTF-8");
                        // １文字分得られたバイト列を期待値に追加する
                        for (int i = 0; i < itemBytes.length; i++) {
                            cmdBytesList.add(Byte.valueOf(itemBytes[i]));
                        }
                    } catch (Exception ex) {
                        ;
                    }
                }
            }
            // 評価したバイト列をバイト配列に変換して返す
            byte[] cmdBytes = new byte[cmdBytesList.size()];
            for (int i = 0; i < cmdBytesList.size(); i++) {
                cmdBytes[i] = cmdBytesList.get(i).byteValue();
            }
            command.Command = cmdBytes;
        }
        if (cmdArray.length > 2) {
            // チェックサム付加有無を評価する
            try {
                // Only the value 1 sets the flag; 0 or any other number clears it, and the ignore
                // flag below follows the same rule.
                command.AddBcc = (Short.parseShort(cmdArray[2].replace(" ", "")) == 1);
            } catch (RuntimeException ex) {
            }
        }
        if (cmdArray.length > 3) {
            try {
                command.ResponseLength = (Short.parseShort(cmdArray[3].replace(" ", "")));
            } catch (RuntimeException ex) {
            }
        }
        if (cmdArray.length > 4) {
            // 無応答時無視有無を評価する
            try {
                command.IgnoreError = (Short.parseShort(cmdArray[4].replace(" ", "")) == 1);
            } catch (RuntimeException ex) {
            }
        }
        return command;
    }
}
