/*
 * Mutable state for one dialog: a text with its colour value, a checked flag, a data string, an
 * integer display-graph value, three radio flags, an integer identification and an earlier text
 * string. Each getter and setter reads or writes only its own field, with no checks and no link
 * between fields.
 */
package com.peldarel.dchecker.bean;

/**
 * Dialog state holder; every field reads false, 0 or null until set, since only checked and
 * the radio flags have explicit defaults.
 */
public class DialogModel {

    private int txtColour;
    private String strTxt;
    //error simulation
    private boolean checked = false;
    private String setData;
    private int dispGraph;

    /**
     * The three flags are independent, so setting one does not clear the others; all three can be
     * true at once, or all false.
     */
    private boolean isCheckedRdoBtnMinimum = false;
    private boolean isCheckedRdoBtnMedium = false;
    private boolean isCheckedRdoBtnMaximum = false;

    /**
     * Integer identification kept beside the radio flags; it reads 0 until set.
     */
    private int currentIdentification = 0;

    //previous text data
    private String strTxtData;

    public DialogModel() {
    }

    public int getTxtColour() {
        return txtColour;
    }

    public void setTxtColour(int txtColour) {
        this.txtColour = txtColour;
    }

    public String getStrTxt() {
        return strTxt;
    }

    public void setStrTxt(String strTxt) {
        this.strTxt = strTxt;
    }

    /**
     * Boolean getters in this class use the get prefix. RadioButtonStateLoadingModel uses the is
     * prefix for the same flags, so copying between the two classes needs explicit accessor calls.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSetData() {
        return setData;
    }

    public void setSetData(String setData) {
        this.setData = setData;
    }

    public int getDispGraph() {
        return dispGraph;
    }

    public void setDispGraph(int dispGraph) {
        this.dispGraph = dispGraph;
    }

    public boolean getCheckedRdoBtnMinimum() {
        return isCheckedRdoBtnMinimum;
    }

    public void setCheckedRdoBtnMinimum(boolean checkedRdoBtnMinimum) {
        isCheckedRdoBtnMinimum = checkedRdoBtnMinimum;
    }

    public boolean getCheckedRdoBtnMedium() {
        return isCheckedRdoBtnMedium;
    }

    public void setCheckedRdoBtnMedium(boolean checkedRdoBtnMedium) {
        isCheckedRdoBtnMedium = checkedRdoBtnMedium;
    }

    public boolean getCheckedRdoBtnMaximum() {
        return isCheckedRdoBtnMaximum;
    }

    public void setCheckedRdoBtnMaximum(boolean checkedRdoBtnMaximum) {
        isCheckedRdoBtnMaximum = checkedRdoBtnMaximum;
    }

    public int getCurrentIdentification() {
        return currentIdentification;
    }

    public void setCurrentIdentification(int currentIdentification) {
        this.currentIdentification = currentIdentification;
    }

    public String getStrTxtData() {
        return strTxtData;
    }

    public void setStrTxtData(String strTxtData) {
        this.strTxtData = strTxtData;
    }
}
