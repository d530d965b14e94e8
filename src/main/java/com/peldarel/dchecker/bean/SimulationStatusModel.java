/*
 * Mutable status record: a temporary checkbox state, an integer display-graph value, a
 * classification string and an integer check id. Every field starts at its Java default (false, 0
 * or null), and the accessors neither validate nor link the fields.
 */
package com.peldarel.dchecker.bean;

public class SimulationStatusModel {

    /**
     * Stored only as given; nothing in this class commits or reverts this value.
     */
    private boolean checkboxStatusTemporary;
    private int dispGraph;
    private String projectClassification;

    private int checkId;

    public boolean getCheckboxStatusTemporary() {
        return checkboxStatusTemporary;
    }

    public void setCheckboxStatusTemporary(boolean checkboxStatusTemporary) {
        this.checkboxStatusTemporary = checkboxStatusTemporary;
    }

    public int getDispGraph() {
        return dispGraph;
    }

    public void setDispGraph(int dispGraph) {
        this.dispGraph = dispGraph;
    }

    public String getProjectClassification() {
        return projectClassification;
    }

    public void setProjectClassification(String projectClassification) {
        this.projectClassification = projectClassification;
    }

    public int getCheckId() {
        return checkId;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }
}
