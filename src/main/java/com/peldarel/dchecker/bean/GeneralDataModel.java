/*
 * One log entry: its text, null until set, and the Android colour resource id used to draw it.
 */
package com.peldarel.dchecker.bean;

import com.peldarel.dchecker.R;

//一般ログ
public class GeneralDataModel {
    private String strTxt;
    /**
     * Defaults to the process_black colour resource, so entries never given a colour use that one.
     */
    private int txtColourId = R.color.process_black;

    public String getStrTxt() {
        return strTxt;
    }

    public void setStrTxt(String strTxt) {
        this.strTxt = strTxt;
    }

    public int getTxtColourId() {
        return txtColourId;
    }

    public void setTxtColourId(int txtColourId) {
        this.txtColourId = txtColourId;
    }

}
