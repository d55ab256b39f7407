package com.obletia.models;

/**
 * A column found in the header row of an imported sheet: its index and its title (name).
 * cellType and format are kept with the header as given (the importer passes 0 and "").
 */
public class ExcelHeader {
    private int columnIndex;
    private String name;
    private int cellType;
    private String format;

    public ExcelHeader(int columnIndex, String name, int cellType, String format) {
        this.columnIndex = columnIndex;
        this.name = name;
        this.cellType = cellType;
        this.format = format;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getName() {
        return name;
    }
}
