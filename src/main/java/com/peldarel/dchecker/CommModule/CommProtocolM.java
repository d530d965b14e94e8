/*
 * Runs the M protocol over the Bluetooth link. prepareSampling probes indoor addresses 0 to 6 and
 * records the ones that answer, and the packet helpers then build lookup keys, insert addresses
 * and strip framing for the commands from CommProtocolConfigM. Every exchange goes through
 * sendReceive, which retries up to RecvRetryMax times and checks the reply's trailing BCC unless
 * ignoreError is set. Replies are framed as two leading bytes, a payload and one BCC byte, and the
 * key and copy helpers both rely on that layout.
 */
package com.peldarel.dchecker.CommModule;

import com.peldarel.dchecker.Models.BluetoothCommModel;

import java.util.ArrayList;

public class CommProtocolM extends CommProtocolBase {

    //------------------------------------------------------------
    // コンストラクタ
    //------------------------------------------------------------
    public CommProtocolM() {
        super();
        _config = new CommProtocolConfigM();
    }

    //------------------------------------------------------------
    // 準備処理
    //------------------------------------------------------------
    // サンプリング処理に先立ち初期設定を行う
    // 機種・通信方法能力を初期認識する
    // return trueの場合成功
    // return falseの場合失敗
    @Override
    public boolean prepareSampling() {
        // Becomes true once any address returns at least 21 bytes, even from a unit that is then
        // not recorded, so false means nothing answered the probe.
        boolean result = false;
        // 設定可能ユニット数をセット
        _sampInfo.IndoorUnitMax = 7;
        _sampInfo.IndoorUnitNum = 0;
        _sampInfo.IndoorUnitAdr = new ArrayList<Byte>();
        _sampInfo.IndoorUnitModel = new ArrayList<String>();
        _sampInfo.IndoorUnitLoc = new ArrayList<String>();
        _sampInfo.BoostUnitMax = 0;
        _sampInfo.BoostUnitNum = 0;
        _sampInfo.BoostUnitAdr = new ArrayList<Byte>();
        _sampInfo.BoostUnitModel = new ArrayList<String>();
        _sampInfo.BoostUnitLoc = new ArrayList<String>();

        byte[] rcv = new byte[] {};
        // 最大ユニット数までチェック対象のアドレスをコマンドに埋め込んで実際の応答を試す
        byte adr = 0;
        for (int i = 0; i < _sampInfo.IndoorUnitMax; i++) {
            // The probe has the same shape as the kind-2 sampling entry for code 0x41, with the
            // address in byte 3; ignoreError false means a BCC is applied to the send and checked
            // on the reply.
            byte[] cmd = new byte[] { 0x04, 0x4D, 0x41, (byte)(adr & 0xff) };
            rcv = sendReceive(cmd, 21, false);
            if (rcv != null && rcv.length >= 21) {
                byte address = rcv[4];
                result = true;
                // A unit is recorded only when it echoes the probed address in byte 4 and byte 2
                // or 3 is nonzero; each accepted unit appends to all three lists so they stay
                // index-aligned.
                if (address == adr) {
                    if ((rcv[2] != 0 || rcv[3] != 0)) {
                        // サポート機種
                        _sampInfo.IndoorUnitNum++;
                        _sampInfo.IndoorUnitAdr.add(Byte.valueOf(adr));
                        _sampInfo.IndoorUnitModel.add("");
                        _sampInfo.IndoorUnitLoc.add("");
                    } else {
                        // 仕様外機種
                    }
                } else {
                    // 非サポート機種
                }
            } else {
                // 応答なし
            }
            adr++;
        }
        return result;
    }

    //------------------------------------------------------------
    // パケット補助メソッド
    //------------------------------------------------------------
    // 指定されたユニットアドレスをコマンドに埋め込む
    @Override
    public void setUnitAdrToCommand(byte[] src, byte adr) {
        // Overwrites byte 3 in place, which is the trailing 0x00 of the M sampling commands:
        // {0x04, 0x4D, 0x41, 0x00} with adr 2 becomes {0x04, 0x4D, 0x41, 0x02}.
        src[3] = adr;
    }

    @Override
    public boolean isIndoorAdrCommand(SamplingCommand command) {
        // Only kind-2 commands with code 0x41 or 0x42 take an address, matching the two kind-2
        // entries in CommProtocolConfigM; Command must hold at least three bytes.
        if ( (command.CommandKind == 2) && (command.Command[2] == 0x41 || command.Command[2] == 0x42) ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAdrResponse(byte[] rcv) {
        // Byte 1 of a reply carries the code, and for 0x41 and 0x42 byte 4 holds the unit address,
        // which is the byte the probe in prepareSampling reads.
        if ( (rcv[1] == 0x41) || (rcv[1] == 0x42) ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] makeKeyByResponseNew(byte[] response) {
        // The key is {code, address or 0, payload length}: a 21-byte reply with code 0x41 from
        // address 2 gives {0x41, 0x02, 18}.
        byte[] result = new byte[3];
        result[0] = response[1];
        if (isAdrResponse(response)) {   // 'A', 'B' のレスポンスはアドレス部分が含まれる
            result[1] = response[4];
        } else {
            result[1] = 0;
        }
        result[2] = (byte)(response.length - 3);    // 先頭2バイトとBCCの分を引いた部分の長さ
        return result;
    }

    @Override
    public int makeKeyByCommand(SamplingCommand command) {
        // The key is the code byte times 0x100, plus the address for address commands: {0x04,
        // 0x4D, 0x41, 0x02} of kind 2 gives 0x4102, while {0x04, 0x4D, 0x05, 0x00} gives 0x0500.
        // isBoostAdrCommand is not overridden here, so its inherited answer also decides whether
        // the address is added.
        int result = (int)command.Command[2] * 0x100;
        if (isIndoorAdrCommand(command) || isBoostAdrCommand(command)) {
            result += command.Command[3];
        }
        return result;
    }
    // 受信データの先頭２バイトとBCCを除いた部分をコピーして取得する
    @Override
    public byte[] copyResponse(byte[] rcv) {
        // A 21-byte reply yields bytes 2 to 19, 18 in all, the same length makeKeyByResponseNew
        // records; a reply shorter than 3 bytes throws.
        byte[] result = new byte[rcv.length - 3];
        System.arraycopy(rcv, 2, result, 0, result.length);
        return result;
    }

    //------------------------------------------------------------
    // 通信メソッド
    //------------------------------------------------------------
    // コマンドを送信し受信レスポンス（レスポンスデータ＋BCC）を取得する
    // コマンドにBCCが必要か否かはコマンドにより異なる
    @Override
    public byte[] sendReceive(byte[] command, int responseLength, boolean ignoreError) {
        byte[] result = null;
        byte[] tempCommand = new byte[command.length];
        System.arraycopy(command, 0, tempCommand, 0, command.length);

        // 送信コマンド補正
        BccEntity bccEntity = new BccEntity();
        // The BCC step starts from the caller's array, not the copy, and the bytes it leaves in
        // src are what gets sent; with ignoreError true the unmodified copy is sent.
        bccEntity.src = command;
        if (!ignoreError) {
            bccEntity = this.calcBcc(bccEntity, tempCommand[0], true);
            tempCommand = bccEntity.src;
        }

        // Returns null when every attempt fails; the sleep below runs after each attempt that did
        // not succeed, whether the send was short, nothing arrived or the BCC did not match.
        for (int i = 0; i < _config.RecvRetryMax; i++) {
            byte[] rcv = null;
            // 送信前に受信バッファをクリアする
            BluetoothCommModel.ReceiveBytes(0, null, 0, false);
            // 注意 送信成功とは送信出来た事を指すのであって相手が受信したことを指すのではない
            if (SendCommand(tempCommand, tempCommand.length) == tempCommand.length) {
                // レスポンスが有る場合、レスポンスは期待の値か？
                // 又、コマンドが BCC付きか否かでレスポンスの長さが異なる
                rcv = ReceiveResponse(responseLength, null, _config.RecvTextTimeout);
                // With ignoreError set, any non-null reply is accepted without checking its BCC.
                if (rcv != null) {
                    if (ignoreError) {
                        // 返答があれば成功
                        result = rcv;
                        break;
                    }
                    bccEntity.src = rcv;
                    bccEntity = this.calcBcc(bccEntity, rcv.length - 1, true);
                    rcv = bccEntity.src;
                    // The last reply byte must equal the BCC computed from the reply; a mismatch
                    // falls through to the retry.
                    if (bccEntity.bcc == rcv[rcv.length - 1]) {
                        result = rcv;
                        break;
                    }
                    else {
                        // BCCエラーの場合リトライ
                    }
                }
            }
            // 失敗時はインターバルを置いてリトライ
            try {
                Thread.sleep(_config.RecvRetryInterval);
            } catch (InterruptedException e) {
                // An interruption is only printed, and the loop goes on with the next attempt.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public byte[] sendReceiveByLR(byte[] command, int retryNum, boolean skipCalcBcc, int receiveSize) {
        return null;
    }
}
