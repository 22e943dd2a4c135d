// Host stand-in: JDBC helpers.
package com.fr.data.core.db;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dml.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DBUtils {
    public static String[] checkInColumnNames(Connection conn, String sql) {
        try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
            ResultSetMetaData meta = pstmt.getMetaData();
            String[] names = new String[meta.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                names[i] = meta.getColumnLabel(i + 1);
            }
            return names;
        } catch (SQLException e) {
            return new String[0];
        }
    }

    public static void closeResultSet(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException ignore) {
        }
    }

    public static void closeStatement(Statement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException ignore) {
        }
    }

    public static void applyColumnTypeValue(Dialect dialect, Connection conn, Table table, String column,
                                            PreparedStatement pstmt, int index, int type, Object value) throws SQLException {
        if (value == null) {
            pstmt.setNull(index, type);
        } else {
            pstmt.setObject(index, value, type);
        }
    }
}
