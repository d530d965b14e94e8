/*
 * Snapshot of three radio-button flags and an integer identification, all false or 0 by default.
 * The fields mirror the same-named ones in DialogModel, but here the boolean getters use the is
 * prefix.
 */
package com.peldarel.dchecker.bean;

//load previous state
public class RadioButtonStateLoadingModel {

    /**
     * Each setter writes only its own flag, so more than one flag may be true at once; nothing
     * here keeps them mutually exclusive.
     */
    private boolean isCheckedRdoBtnMinimum = false;
    private boolean isCheckedRdoBtnMedium = false;
    private boolean isCheckedRdoBtnMaximum = false;

    private int currentIdentification = 0;

    public boolean isCheckedRdoBtnMinimum() {
        return isCheckedRdoBtnMinimum;
    }

    public void setCheckedRdoBtnMinimum(boolean checkedRdoBtnMinimum) {
        isCheckedRdoBtnMinimum = checkedRdoBtnMinimum;
    }

    public boolean isCheckedRdoBtnMedium() {
        return isCheckedRdoBtnMedium;
    }

    public void setCheckedRdoBtnMedium(boolean checkedRdoBtnMedium) {
        isCheckedRdoBtnMedium = checkedRdoBtnMedium;
    }

    public boolean isCheckedRdoBtnMaximum() {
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

}
