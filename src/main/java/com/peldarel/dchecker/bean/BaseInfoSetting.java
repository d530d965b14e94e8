/*
 * Mutable holder for a selected label string, a selected name string and an integer id; both
 * strings read null until set, and the id reads 0 until setBaseInfoId runs. Setters store values
 * as given.
 */
package com.peldarel.dchecker.bean;

public class BaseInfoSetting {
    //選択された機器ラベル情報
    private String baseLabelStr;
    //選択された名前情報
    private String locStr;

    private int baseInfoId = 0;

    public BaseInfoSetting() {
    }

    public String getLocStr() {
        return locStr;
    }

    public void setLocStr(String locStr) {
        this.locStr = locStr;
    }

    public int getBaseInfoId() {
        return baseInfoId;
    }

    public void setBaseInfoId(int baseInfoId) {
        this.baseInfoId = baseInfoId;
    }


    public String getBaseLabelStr() {
        return baseLabelStr;
    }

    public void setBaseLabelStr(String baseLabelStr) {
        this.baseLabelStr = baseLabelStr;
    }
}
