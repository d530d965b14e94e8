/*
 * Supplies the serial settings, detection exchange and sampling command list that CommProtocolI
 * installs as its _config, all written in the field layout that CommProtocolConfigBase parses.
 */
package com.peldarel.dchecker.CommModule;

public class CommProtocolConfigI extends CommProtocolConfigBase{


    public CommProtocolConfigI() {
        this.BaudRate = 9600;
        this.DataBits = 8;
        this.Parity = 2;
        this.StopBits = 1;
        this.RecvTextTimeout = 500;
        this.RecvRetryMax = 3;
        this.RecvRetryInterval = 200;
        this.DetectCommand = "0, 0x03 @ 0x60 0x5C, 0, 0, 0";
        // Through CheckResponse this requires the first two reply bytes to be 0x40 and 0x60 and at
        // least 18 bytes in all; the 0x* tokens add no pattern bytes, so the remaining 16
        // positions only need to exist.
        this.DetectResponse = "@ 0x60 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x*, 0, 18";
        // Every entry asks for a checksum, with response length 0 and ignore flag 0. Kinds 0, 1
        // and 4 send three bytes starting 0x03, while kind 5 sends four bytes starting 0x04 and
        // ending 0x00.
        this.SampCommands = new String[]
                {
                    // 運転状態
                    "0, 0x03 @ 0x00, 1, 0, 0",
                    "0, 0x03 @ 0x10, 1, 0, 0",
                    "0, 0x03 @ 0x11, 1, 0, 0",
                    "1, 0x03 @ 0x20, 1, 0, 0",
                    // 設定
                    "1, 0x03 @ 0x30, 1, 0, 0",
                    // 室内機ステータス
                    "0, 0x03 @ 0x60, 1, 0, 0",
                    "0, 0x03 @ 0x61, 1, 0, 0",
                    "0, 0x03 @ 0x62, 1, 0, 0",
                    "0, 0x03 @ 0x63, 1, 0, 0",
                    "0, 0x03 @ 0x64, 1, 0, 0",
                    "4, 0x03 @ 0x60, 1, 0, 0",
                    "4, 0x03 @ 0x61, 1, 0, 0",
                    "4, 0x03 @ 0x62, 1, 0, 0",
                    "4, 0x03 @ 0x63, 1, 0, 0",
                    "4, 0x03 @ 0x64, 1, 0, 0",
                    "4, 0x03 @ 0x65, 1, 0, 0",
                    "4, 0x03 @ 0x66, 1, 0, 0",
                    "4, 0x03 @ 0x67, 1, 0, 0",
                    "4, 0x03 @ 0x68, 1, 0, 0",
                    "4, 0x03 @ 0x69, 1, 0, 0",
                    "4, 0x03 @ 0x6A, 1, 0, 0",
                    "4, 0x03 @ 0x6B, 1, 0, 0",
                    "4, 0x03 @ 0x6C, 1, 0, 0",
                    "4, 0x03 @ 0x6D, 1, 0, 0",
                    "4, 0x03 @ 0x6E, 1, 0, 0",
                    "4, 0x03 @ 0x6F, 1, 0, 0",
                    "4, 0x03 @ 0xA0, 1, 0, 0",
                    "4, 0x03 @ 0xA1, 1, 0, 0",
                    "4, 0x03 @ 0xA2, 1, 0, 0",
                    "4, 0x03 @ 0xA3, 1, 0, 0",
                    "4, 0x03 @ 0xA4, 1, 0, 0",
                    "4, 0x03 @ 0xA5, 1, 0, 0",
                    "4, 0x03 @ 0xA6, 1, 0, 0",
                    "4, 0x03 @ 0xA7, 1, 0, 0",
                    "4, 0x03 @ 0xA8, 1, 0, 0",
                    "4, 0x03 @ 0xA9, 1, 0, 0",
                    "4, 0x03 @ 0xA0, 1, 0, 0",
                    "4, 0x03 @ 0xAA, 1, 0, 0",
                    "4, 0x03 @ 0xAB, 1, 0, 0",
                    "4, 0x03 @ 0xAC, 1, 0, 0",
                    "4, 0x03 @ 0xAD, 1, 0, 0",
                    "4, 0x03 @ 0xAE, 1, 0, 0",
                    "4, 0x03 @ 0xAF, 1, 0, 0",
                    // 計測機構
                    "5, 0x04 @ 0x70 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x71 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x72 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x73 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x74 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x75 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x76 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x77 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x78 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x79 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x7A 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x7B 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x7C 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x7D 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x7E 0x00, 1, 0, 0",
                    "5, 0x04 @ 0x7F 0x00, 1, 0, 0"
                };
    }
}
