/*
 * Holds the 9600-baud settings and command strings that CommProtocolS installs as its _config.
 * Detection sends {0x02, 'S', 0xAA} with response length 18 and passes when the reply starts with
 * 'S' and has at least 18 bytes. Each sampling entry sends 0x02 plus one letter with a checksum,
 * expecting 6 bytes for 'P' and 18 for the others.
 */
package com.peldarel.dchecker.CommModule;

public class CommProtocolConfigS extends CommProtocolConfigBase{


    public CommProtocolConfigS() {
        this.BaudRate = 9600;
        this.DataBits = 8;
        this.Parity = 2;
        this.StopBits = 1;
        this.RecvTextTimeout = 500;
        this.RecvRetryMax = 3;
        this.RecvRetryInterval = 200;
        this.DetectCommand = "0, 0x02 S 0xAA, 0, 18, 0";
        this.DetectResponse = "S 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x* 0x*, 0, 18";
        this.SampCommands = new String[]
                {
                    // 運転情報１
                    "0, 0x02 P, 1, 6, 0",
                    // 運転情報２
                    "0, 0x02 S, 1, 18, 0",
                    // 運転情報３
                    "0, 0x02 T, 1, 18, 0",
                    // 計測データF＆弁制御データ
                    "0, 0x02 U, 1, 18, 0"
               };
    }
}
