// Host stand-in: one column of a data-entry submit.
package com.fr.write.config;

public class ColumnConfig {
    private final String columnName;
    private final Object columnValue;
    private final boolean key;

    public ColumnConfig(String columnName, Object columnValue, boolean key) {
        this.columnName = columnName;
        this.columnValue = columnValue;
        this.key = key;
    }

    public String getColumnName() {
        return columnName;
    }

    public Object getColumnValue() {
        return columnValue;
    }

    public boolean isKey() {
        return key;
    }
}
