// Host stand-in: a SELECT with its values bound as parameters.
package com.fr.data.core.db.dml;

import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.stream.Collectors;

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
        String sql = DataCoreUtils.createSelectSQL(table, null, dialect) + " WHERE "
                + where.columns.keySet().stream().map(column -> dialect.column2SQL(column) + " = ?").collect(Collectors.joining(" AND "));
        PreparedStatement pstmt = conn.prepareStatement(sql);
        int index = 1;
        for (Object value : where.columns.values()) {
            pstmt.setObject(index++, value);
        }
        return pstmt;
    }
}
