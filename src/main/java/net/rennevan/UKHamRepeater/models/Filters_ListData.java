/*
 * One row of the filter list, with its row type, line number, heading text and preference key. The
 * adaptor treats row type 0 as a switch row whose boolean is stored under InternalValueName. It
 * treats any other row type as a heading row that shows only HeadingName.
 */
package net.rennevan.UKHamRepeater.models;

public class Filters_ListData {
    private int rowType = 0; //Switch, label only etc
    private int RowLineNumber = 0;
    private String HeadingName = "";
    private String InternalValueName = "";


    /**
     * For heading rows the adaptor reads only headingName, so the last argument may be empty.
     */
    public Filters_ListData(int rowType, int rowLineNumber, String headingName, String InernalValueName) {
        this.rowType = rowType;
        this.RowLineNumber = rowLineNumber;
        this.HeadingName = headingName;
        this.InternalValueName = InernalValueName;
    }

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public int getRowLineNumber() {
        return RowLineNumber;
    }

    public void setRowLineNumber(int rowLineNumber) {
        RowLineNumber = rowLineNumber;
    }

    public String getHeadingName() {
        return HeadingName;
    }

    public void setHeadingName(String headingName) {
        HeadingName = headingName;
    }

    public String getInternalValueName() {
        return InternalValueName;
    }

    public void setInternalValueName(String internalValueName) {
        InternalValueName = internalValueName;
    }
}
