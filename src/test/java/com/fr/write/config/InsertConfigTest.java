/*
 * Checks InsertConfig against an H2 in-memory database, once through the server's op=write_submit
 * route and twice by calling submit and simpleSubmit directly. The database is named, and
 * DB_CLOSE_DELAY=-1 keeps it alive after each connection closes, so the in-process server sees the
 * same tables. Each test therefore creates a table under a name no other test uses, since a second
 * CREATE of the same table in this JVM would fail.
 */
package com.fr.write.config;

import static com.fr.web.ReportServerClient.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fr.base.Formula;
import com.fr.data.core.db.dml.Table;
import com.fr.script.Calculator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class InsertConfigTest {
    private static Connection connect(String createTable) throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:report;DB_CLOSE_DELAY=-1");
        conn.createStatement().execute(createTable);
        return conn;
    }

    private static Map<String, Object> rows(Connection conn, String sql) throws Exception {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        // Only the first row is read, into a map from column label to value.
        rs.next();
        Map<String, Object> row = new HashMap<>();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
            row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
        }
        return row;
    }

    private static InsertConfig config(String table, ColumnConfig... columns) {
        InsertConfig config = new InsertConfig();
        config.setTable(new Table(table));
        // Columns are added in the order given, which is also the order of the value array passed
        // to submit and simpleSubmit.
        for (ColumnConfig column : columns) {
            config.addColumnConfig(column);
        }
        return config;
    }

    @Test
    void submitRouteLeavesIgnoredColumnOutAndReadsTheRowBack() throws Exception {
        try (Connection conn = connect("CREATE TABLE STAFF(ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50), NOTE VARCHAR(50))")) {
            // NOTE is sent but is expected neither in the stored row nor in information.
            // information holds NAME and ID 1, which comes from the new table's auto-increment. A
            // submit naming only NOTE inserts no row.
            JSONObject answer = new JSONObject(get("op=write_submit&table=STAFF&columns=NAME,NOTE&NAME=Bob&NOTE=hidden").body());
            assertEquals(1, answer.getInt("count"));
            assertEquals(Map.of("ID", 1, "NAME", "Bob"), answer.getJSONObject("information").toMap());
            assertEquals(null, rows(conn, "SELECT NOTE FROM STAFF").get("NOTE"));
            assertEquals(0, new JSONObject(get("op=write_submit&table=STAFF&columns=NOTE&NOTE=x").body()).getInt("count"));
        }
    }

    @Test
    void emptyFormulaKeyIsLeftOutAndTheFirstKeyIsReadBack() throws Exception {
        try (Connection conn = connect("CREATE TABLE ITEM(A VARCHAR(9), CODE INT AUTO_INCREMENT PRIMARY KEY, B VARCHAR(9))")) {
            InsertConfig config = config("ITEM", new ColumnConfig("A", "a", false),
                    new ColumnConfig("CODE", new Formula(""), true), new ColumnConfig("B", "b", true));
            Map information = new HashMap();
            // CODE gets an empty formula and an empty value, so H2 fills it with 1, and
            // information reads it back along with A and B.
            assertEquals(1, config.submit(conn, new Calculator(), new Object[]{"x", "", "y"}, information));
            assertEquals(Map.of("A", "x", "CODE", 1, "B", "y"), information);
        }
    }

    @Test
    void simpleSubmitInsertsAndAClosedStatementIsPreparedAnew() throws Exception {
        try (Connection conn = connect("CREATE TABLE LOG(MSG VARCHAR(9))")) {
            InsertConfig config = config("LOG", new ColumnConfig("MSG", "m", false));
            config.simpleSubmit(conn, new Object[]{"one"});
            // After closeStatement, the second simpleSubmit has to prepare a new statement, or the
            // row "two" would not be inserted.
            config.closeStatement(conn);
            config.simpleSubmit(conn, new Object[]{"two"});
            // H2 returns COUNT(*) as a BIGINT, hence the Long 2L.
            assertEquals(2L, rows(conn, "SELECT COUNT(*) N FROM LOG").get("N"));
        }
    }
}
