// Host stand-in: a SELECT with its values bound as parameters.
package com.fr.data.core.db.dml;

import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Select {
    private final Table table;
    private final Where where;
    private final Dialect dialect;

    public Select(Table table, Where where, Dialect dialect) {
        this.table = table;
        this.where = where;
        this.dialect = dialect;
    }

    public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
        StringBuilder sql = new StringBuilder(DataCoreUtils.createSelectSQL(table, null, dialect));
        for (String column : where.columns.keySet()) {
            sql.append(sql.indexOf(" WHERE ") < 0 ? " WHERE " : " AND ").append(dialect.column2SQL(column)).append(" = ?");
        }
        PreparedStatement pstmt = conn.prepareStatement(sql.toString());
        int index = 1;
        for (Object value : where.columns.values()) {
            pstmt.setObject(index++, value);
        }
        return pstmt;
    }
}
