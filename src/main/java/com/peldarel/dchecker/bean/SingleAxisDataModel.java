/*
 * One single-axis log entry: an index string, null until set, and an int display-graph value, 0
 * until set.
 */
package com.peldarel.dchecker.bean;

//single axis log
public class SingleAxisDataModel {
    private String index;
    private int isDispGraph;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getIsDispGraph() {
        return isDispGraph;
    }

    public void setIsDispGraph(int isDispGraph) {
        this.isDispGraph = isDispGraph;
    }
}
