/*
 * Holds the 2400-baud, two-stop-bit settings and command strings that CommProtocolM installs as
 * its _config. Detection sends nine bytes without the checksum flag and accepts a reply whose
 * first byte is 'N'. Sampling entries send {0x04, 'M', code, 0x00} with a checksum and expect 21
 * bytes. The two kind-2 entries, for codes 0x41 and 0x42, are the ones CommProtocolM treats as
 * address commands, writing the unit address over the trailing 0x00.
 */
package com.peldarel.dchecker.CommModule;

public class CommProtocolConfigM extends CommProtocolConfigBase{


    public CommProtocolConfigM() {
        this.BaudRate = 2400;
        this.DataBits = 8;
        this.Parity = 2;
        this.StopBits = 2;
        this.RecvTextTimeout = 500;
        this.RecvRetryMax = 3;
        this.RecvRetryInterval = 200;
        this.DetectCommand = "0, 0x02 N 0xAF 0x30 0x30 0x30 0x30 0xBD 0x03, 0, 1, 0";
        this.DetectResponse = "N, 0, 1";
        this.SampCommands = new String[]
                {
                    // 空調中枢状態
                    "0, 0x04 M 0x00 0x00, 1, 21, 0",
                    "0, 0x04 M 0x01 0x00, 1, 21, 0",
                    "0, 0x04 M 0x02 0x00, 1, 21, 0",
                    "0, 0x04 M 0x04 0x00, 1, 21, 0",
                    "0, 0x04 M 0x05 0x00, 1, 21, 0",
                    "0, 0x04 M 0x06 0x00, 1, 21, 0",
                    "0, 0x04 M 0x07 0x00, 1, 21, 0",

                    // 計測機構
                    "0, 0x04 M 0x40 0x00, 1, 21, 0",
                    "2, 0x04 M 0x41 0x00, 1, 21, 0",
                    "2, 0x04 M 0x42 0x00, 1, 21, 0",
                };
    }
}
