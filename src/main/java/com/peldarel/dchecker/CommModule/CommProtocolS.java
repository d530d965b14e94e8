/*
 * Runs the S protocol over the Bluetooth link without unit addressing: prepareSampling records no
 * units and sends nothing, and every address predicate answers false. Replies are framed as one
 * leading byte, a payload and a trailing BCC, and the key and copy helpers both rely on that
 * layout. sendReceive follows the same send, receive and BCC-check flow as the M protocol but
 * waits between attempts only when a send comes up short.
 */
package com.peldarel.dchecker.CommModule;

import com.peldarel.dchecker.Models.BluetoothCommModel;

import java.util.ArrayList;

public class CommProtocolS extends CommProtocolBase {

    //------------------------------------------------------------
    // コンストラクタ
    //------------------------------------------------------------
    public CommProtocolS() {
        super();
        _config = new CommProtocolConfigS();
    }

    //------------------------------------------------------------
    // 準備処理
    //------------------------------------------------------------
    // サンプリング処理に先立ち初期設定を行う
    // 機種・通信方法能力等の初期認識を行う
    // return trueの場合成功
    // return falseの場合失敗
    @Override
    public boolean prepareSampling() {

        _sampInfo.IndoorUnitMax = 0;
        _sampInfo.IndoorUnitNum = 0;
        _sampInfo.IndoorUnitAdr = new ArrayList<Byte>();
        _sampInfo.IndoorUnitModel = new ArrayList<String>();
        _sampInfo.IndoorUnitLoc = new ArrayList<String>();
        _sampInfo.BoostUnitMax = 0;
        _sampInfo.BoostUnitNum = 0;
        _sampInfo.BoostUnitAdr = new ArrayList<Byte>();
        _sampInfo.BoostUnitModel = new ArrayList<String>();
        _sampInfo.BoostUnitLoc = new ArrayList<String>();

        return true;
    }

    //------------------------------------------------------------
    // パケット補助メソッド
    //------------------------------------------------------------
    @Override
    public boolean isIndoorAdrCommand(SamplingCommand command) {
        return false;
    }

    @Override
    public boolean isBoostAdrCommand(SamplingCommand command) {
        return false;
    }

    @Override
    public boolean isAdrResponse(byte[] src) {
        return false;
    }

    @Override
    public byte[] makeKeyByResponseNew(byte[] response) {
        byte[] result = new byte[3];
        // The key is {first byte, 0, payload length}: an 18-byte reply starting with 'S' gives
        // {0x53, 0, 16}.
        result[0] = response[0];
        result[1] = 0;
        result[2] = (byte)(response.length - 2);    // 先頭1バイトとBCCの分を引いた部分の長さ
        return result;
    }

    @Override
    public int makeKeyByCommand(SamplingCommand command) {
        // Only the letter after 0x02 forms the key: {0x02, 'S'} gives 0x53 * 0x100 = 0x5300, and
        // no address is ever added.
        int result = (int)command.Command[1] * 0x100;
        return result;
    }
    // 受信データの先頭１文字とBCCを除いた部分をコピーして取得する
    @Override
    public byte[] copyResponse(byte[] rcv) {
        // An 18-byte reply yields bytes 1 to 16; a reply shorter than 2 bytes throws.
        byte[] result = new byte[rcv.length - 2];
        System.arraycopy(rcv, 1, result, 0, result.length);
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
        // As in CommProtocolM, the BCC step works from the caller's array and its result is sent;
        // with ignoreError true the copy is sent as it is.
        bccEntity.src = command;
        if (!ignoreError) {
            bccEntity = this.calcBcc(bccEntity, tempCommand[0], true);
            tempCommand = bccEntity.src;
        }

        // Returns null when all RecvRetryMax attempts fail; a missing reply or a BCC mismatch
        // retries at once, with no interval.
        for (int i = 0; i < _config.RecvRetryMax; i++) {
            byte[] rcv = null;
            // 実際に送信を行う 前準備としてレスポンスを受け取るバッファは初期化しておく
            BluetoothCommModel.ReceiveBytes(0, null, 0, false);
            if (SendCommand(tempCommand, tempCommand.length) == tempCommand.length) {
                // レスポンスが有る場合、レスポンスは期待の値か？
                // 又、コマンドが BCC付きか否かでレスポンスの長さが異なる
                rcv = ReceiveResponse(responseLength, null, _config.RecvTextTimeout);
                if (rcv != null) {
                    if (ignoreError) {
                        // 返答があれば成功
                        result = rcv;
                        break;
                    }
                    bccEntity.src = rcv;
                    bccEntity = this.calcBcc(bccEntity, rcv.length - 1, true);
                    rcv = bccEntity.src;
                    // Success needs the last byte to equal the BCC computed from the reply.
                    if (bccEntity.bcc == rcv[rcv.length - 1]) {
                        result = rcv;
                        break;
                    }
                    else {
                        // BCCエラーの場合リトライ
                    }
                }
            } else {
                // Waits RecvRetryInterval only after a short send; an interruption is printed and
                // the loop carries on.
                try {
                    Thread.sleep(_config.RecvRetryInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public byte[] sendReceiveByLR(byte[] command, int retryNum, boolean skipCalcBcc, int receiveSize) {
        return null;
    }
}
