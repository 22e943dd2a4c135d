// Host stand-in: a data-entry submit's description and the host's entry to it.
package com.fr.write.config;

import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dml.Table;
import com.fr.general.FRLogger;
import com.fr.script.Calculator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DMLConfig {
    private static final Dialect DIALECT = new Dialect();
    protected Table table;
    private final List<ColumnConfig> columnConfigs = new ArrayList<>();

    public void setTable(Table table) {
        this.table = table;
    }

    public void addColumnConfig(ColumnConfig columnConfig) {
        columnConfigs.add(columnConfig);
    }

    public Table getTable() {
        return table;
    }

    public Table getTable(Calculator calculator) {
        return table;
    }

    public int getColumnConfigCount() {
        return columnConfigs.size();
    }

    public ColumnConfig getColumnConfig(int index) {
        return columnConfigs.get(index);
    }

    public String getColumnName(int index) {
        return getColumnConfig(index).getColumnName();
    }

    /** The column's java.sql.Types code in the table; 0 when it is not found. */
    public int getColumnType(String name, Connection conn) {
        try (PreparedStatement pstmt = conn.prepareStatement(DataCoreUtils.createSelectSQL(table, null, getDialect(conn)))) {
            ResultSetMetaData meta = pstmt.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                if (meta.getColumnLabel(i).equalsIgnoreCase(name)) {
                    return meta.getColumnType(i);
                }
            }
        } catch (SQLException e) {
            FRLogger.getLogger().error(e.getMessage(), e);
        }
        return 0;
    }

    public Dialect getDialect(Connection conn) {
        return DIALECT;
    }

    public int submit(Connection conn, Calculator calculator, Object[] values, Map information) throws SQLException {
        if (isIgnoreUpdate(calculator)) {
            return 0;
        }
        int count = dmlSubmit(conn, calculator, values, information);
        closeStatement(conn);
        return count;
    }

    public abstract int dmlSubmit(Connection conn, Calculator calculator, Object[] values, Map information) throws SQLException;

    protected abstract boolean isIgnoreUpdate(Calculator calculator);

    protected void closeStatement(Connection conn) throws SQLException {
    }

    public String toString() {
        List<String> names = new ArrayList<>();
        columnConfigs.forEach(columnConfig -> names.add(columnConfig.getColumnName()));
        return names.toString();
    }
}
