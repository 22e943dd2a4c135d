// Host stand-in: SQL building helpers.
package com.fr.data.core;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dml.Table;

public class DataCoreUtils {
    public static String createSelectSQL(Table table, String[] columns, Dialect dialect) {
        return "SELECT " + (columns == null ? "*" : String.join(",", columns)) + " FROM " + dialect.table2SQL(table);
    }
}
