// Host stand-in: a plain SQL dialect.
package com.fr.data.core.db.dialect;

import com.fr.data.core.db.dml.Table;

public class Dialect {
    public String column2SQL(String name) {
        return name;
    }

    public String table2SQL(Table table) {
        return table.getName();
    }

    public String getIdentitySelectString(String tableSQL, String key, int type) {
        return "SELECT MAX(" + key + ") FROM " + tableSQL;
    }

    public boolean isSupportQueryWhileInsert(int count) {
        return count > 0;
    }
}
