/*
 * Runs the JSONP forms of the entry and user-import commands through op=fs_jsonp as admin, checks
 * that each answer is wrapped, then unwraps it and checks the JSON. The entries and users created
 * here stay in the server's singletons for the rest of the run.
 */
package com.fr.fs.web.service.jsonp;

import static com.fr.web.ReportServerClient.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fr.fs.control.UserControl;

import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.jupiter.api.Test;

class FSJsonpServiceTest {
    private static Object call(String query) throws Exception {
        // %3C and %3E encode < and >, so the server receives cb<x>, strips those characters and
        // must answer cbx(...). substring(4, length - 2) removes "cbx(" and ");", and nextValue
        // yields a JSONObject or a JSONArray as the body requires.
        String body = get("op=fs_jsonp&fr_username=admin&callback=cb%3Cx%3E&" + query).body();
        assertTrue(body.startsWith("cbx(") && body.endsWith(");"), body);
        return new JSONTokener(body.substring(4, body.length() - 2)).nextValue();
    }

    @Test
    void entriesAreAddedReadBackAndRemoved() throws Exception {
        long folder = ((JSONObject) call("cmd=entry_addfolder&parentid=0&text=Sales")).getLong("id");
        long report = ((JSONObject) call("cmd=entry_addreport&parentid=" + folder + "&text=Month&reportpath=sales/month.cpt")).getLong("id");
        JSONArray roots = (JSONArray) call("cmd=module_getroots");
        assertTrue(IntStream.range(0, roots.length()).anyMatch(i -> roots.getJSONObject(i).getLong("id") == folder));
        assertEquals(report, ((JSONArray) call("cmd=entry_getreports&id=" + folder)).getJSONObject(0).getLong("id"));
        assertTrue(((JSONObject) call("cmd=entry_removereport&id=" + report)).getBoolean("success"));
        assertTrue(((JSONObject) call("cmd=entry_removefolder&id=" + folder)).getBoolean("success"));
        // Once the folder is gone, its id lists nothing. Adding under it also fails, because
        // EntryControl finds no parent.
        assertEquals("[]", call("cmd=entry_getreports&id=" + folder).toString());
        assertFalse(((JSONObject) call("cmd=entry_addfolder&parentid=" + folder + "&text=Lost")).getBoolean("success"));
    }

    @Test
    void importedUsersSignInByName() throws Exception {
        JSONArray added = (JSONArray) call("cmd=import_user&users=bob,carol");
        assertEquals("bob", added.getJSONObject(0).getString("username"));
        assertEquals(added.getJSONObject(0).getLong("id"), UserControl.getInstance().getUserID("bob"));
        // A second import of bob gives an empty array, since addUser answers -1 for a name that is
        // already present.
        assertEquals("[]", call("cmd=import_user&users=bob").toString());
    }
}
