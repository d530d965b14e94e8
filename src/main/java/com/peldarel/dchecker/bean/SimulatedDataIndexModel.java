/*
 * Holds three y-axis label strings (right, center and left), a colour resource id for each, and an
 * integer y-axis state. The label strings start empty rather than null, so they can be shown or
 * concatenated before any setter runs. The colour ids start at 0, which Android treats as no
 * resource.
 */
package com.peldarel.dchecker.bean;

public class SimulatedDataIndexModel {

    private int yAxisState = 0;
    private String strYAxisRight = "";
    private String strYAxisCenter = "";
    private String strYAxisLeft = "";
    private int txtColourRightId;
    private int txtColourCenterId;
    private int txtColourLeftId;

    /**
     * The accessor names keep the lowercase y of the field, as getyAxisState and setyAxisState.
     */
    public int getyAxisState() {
        return yAxisState;
    }

    public void setyAxisState(int yAxisState) {
        this.yAxisState = yAxisState;
    }

    public String getStrYAxisRight() {
        return strYAxisRight;
    }

    public void setStrYAxisRight(String strYAxisRight) {
        this.strYAxisRight = strYAxisRight;
    }

    public String getStrYAxisCenter() {
        return strYAxisCenter;
    }

    public void setStrYAxisCenter(String strYAxisCenter) {
        this.strYAxisCenter = strYAxisCenter;
    }

    public String getStrYAxisLeft() {
        return strYAxisLeft;
    }

    public void setStrYAxisLeft(String strYAxisLeft) {
        this.strYAxisLeft = strYAxisLeft;
    }

    public int getTxtColourRightId() {
        return txtColourRightId;
    }

    public void setTxtColourRightId(int txtColourRightId) {
        this.txtColourRightId = txtColourRightId;
    }

    public int getTxtColourCenterId() {
        return txtColourCenterId;
    }

    public void setTxtColourCenterId(int txtColourCenterId) {
        this.txtColourCenterId = txtColourCenterId;
    }

    public int getTxtColourLeftId() {
        return txtColourLeftId;
    }

    public void setTxtColourLeftId(int txtColourLeftId) {
        this.txtColourLeftId = txtColourLeftId;
    }

}
