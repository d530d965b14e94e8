/*
 * Holds one parsed sampling command: its kind, the bytes to send, the checksum flag, the expected
 * reply length, whether silence is tolerated, and an integer Key. Instances compare against a bare
 * integer key, and clone gives an independent copy.
 */
package com.peldarel.dchecker.CommModule;

public class SamplingCommand implements Comparable<Integer> {

    //------------------------------------------------------------
    // メンバ変数
    //------------------------------------------------------------
    // キー
    public int Key;
    // サンプリングコマンド種別
    public int CommandKind;
    // 送信コマンド
    public byte[] Command;
    // チェックバイト付加有無
    public boolean AddBcc;
    // サンプリングコマンドの1回のレスポンスデータ長
    public int ResponseLength;
    // 無応答時に無視して処理を継続するか否か。
    public boolean IgnoreError;

    //------------------------------------------------------------
    // コンストラクタ
    //------------------------------------------------------------
    public SamplingCommand() {
        Key = 0;
        CommandKind = 0;
        Command = new byte[] { 0 };
        AddBcc = true;
        ResponseLength = 0;
        IgnoreError = false;
    }
    //------------------------------------------------------------
    // ヘルパーメソッド
    //------------------------------------------------------------
    @Override
    public final SamplingCommand clone() {
        SamplingCommand result = new SamplingCommand();
        result.Key = this.Key;
        result.CommandKind = this.CommandKind;
        // The byte array is copied, so writing an address into the clone's Command, as
        // CommProtocolM.setUnitAdrToCommand does in place, leaves this instance unchanged.
        result.Command = new byte[this.Command.length];
        System.arraycopy(this.Command, 0, result.Command, 0, this.Command.length);
        result.AddBcc = this.AddBcc;
        result.ResponseLength = this.ResponseLength;
        result.IgnoreError = this.IgnoreError;
        return result;
    }

    @Override
    public int compareTo(Integer rhs) {
        // A null key throws IllegalArgumentException; otherwise the sign follows Key minus rhs, so
        // Key 0x4102 against 0x4100 gives 1.
        if (rhs == null) {
            throw new IllegalArgumentException();
        }
        int intRhs = rhs.intValue();
        if (this.Key < intRhs) {
            return -1;
        } else if (this.Key > intRhs) {
            return 1;
        }
        return 0;
    }

}
