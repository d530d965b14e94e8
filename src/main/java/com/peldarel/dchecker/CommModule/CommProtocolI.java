package com.peldarel.dchecker.CommModule;

import java.util.ArrayList;

public class CommProtocolI extends CommProtocolA {

    //------------------------------------------------------------
    // コンストラクタ
    //------------------------------------------------------------
    public CommProtocolI() {
        super();
        _config = new CommProtocolConfigI();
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
        _sampInfo.IndoorUnitMax = 1;
        _sampInfo.BoostUnitMax = 0;

        _sampInfo.IndoorUnitNum = 1;
        _sampInfo.BoostUnitNum = 0;

        // The address, model and location lists are parallel: index 0 of each describes the single
        // unit, so they must grow together to stay aligned with IndoorUnitNum.
        _sampInfo.IndoorUnitAdr = new ArrayList<Byte>();
        _sampInfo.IndoorUnitModel = new ArrayList<String>();
        _sampInfo.IndoorUnitLoc = new ArrayList<String>();
        _sampInfo.IndoorUnitAdr.add(Byte.valueOf((byte)0));
        _sampInfo.IndoorUnitModel.add("");
        _sampInfo.IndoorUnitLoc.add("");

        _sampInfo.BoostUnitAdr = new ArrayList<Byte>();
        _sampInfo.BoostUnitModel = new ArrayList<String>();
        _sampInfo.BoostUnitLoc = new ArrayList<String>();

        return true;
    }


    //------------------------------------------------------------
    // パケット補助メソッド
    //------------------------------------------------------------
    // I型はアドレス付きコマンドを扱わない
    @Override
    public boolean isBoostAdrCommand(SamplingCommand command) {
        return false;
    }
    @Override
    public boolean isIndoorAdrCommand(SamplingCommand command) {
        return false;
    }

    @Override
    public boolean isAdrResponse(byte[] src) {
        return false;
    }
}
