/*
 * Drives three platform commands over HTTP against the in-process server that ReportServerClient
 * starts: the per-user report tree, the module tree and the report list of one folder. Because the
 * server runs in this JVM, a test can change its state directly, through the EntryControl
 * singleton or a system property, and the next request sees the change. EntryControl is not reset
 * between tests, so folder ids are read back rather than assumed.
 */
package com.fr.fs.web.service;

import static com.fr.web.ReportServerClient.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.control.EntryControl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class PlatformActionsTest {
    @Test
    void oaTreeGivesTheSuperManagerEveryTemplateAndAUserHisOwn() throws Exception {
        // The super manager's tree is expected to hold a folder first and demo.cpt second.
        // idstring joins the parent and child ids with an underscore, so folder 3 with report 5
        // gives "3_5".
        JSONArray admin = new JSONArray(get("cmd=get_user_reports_from_oa&fr_username=admin").body());
        assertEquals(2, admin.length());
        assertEquals("demo.cpt", admin.getJSONObject(1).getString("path"));
        JSONObject sales = admin.getJSONObject(0);
        JSONObject year = sales.getJSONArray("children").getJSONObject(1);
        assertEquals("sales/year.cpt", year.getString("path"));
        assertEquals(sales.getInt("id") + "_" + year.getInt("id"), year.getString("idstring"));
        assertEquals(1, year.getInt("write"));

        // alice sees only the templates in her privilege set, so her one folder keeps just
        // month.cpt, with page 1 and write 0.
        JSONArray alice = new JSONArray(get("cmd=get_user_reports_from_oa&fr_username=alice").body());
        assertEquals(1, alice.length());
        JSONArray children = alice.getJSONObject(0).getJSONArray("children");
        assertEquals(1, children.length());
        assertEquals("sales/month.cpt", children.getJSONObject(0).getString("path"));
        assertEquals(1, children.getJSONObject(0).getInt("page"));
        assertEquals(0, children.getJSONObject(0).getInt("write"));
    }

    @Test
    void moduleItemsAreTranslatedAndSevenAndThirteenDroppedWhenEnglishIsForced() throws Exception {
        JSONObject root = new JSONObject(get("cmd=getmoduleitems&id=1", "Accept-Language", "zh-CN").body());
        assertEquals("平台", root.getString("text"));
        assertEquals(3, root.getJSONArray("ChildNodes").length());
        assertEquals("报表入口", root.getJSONArray("ChildNodes").getJSONObject(0).getJSONArray("ChildNodes").getJSONObject(0).getString("text"));
        // FRContext reads this property through Boolean.getBoolean on every call, so setting it
        // here takes effect on the next request. The finally block clears it so that later tests
        // get Chinese again.
        System.setProperty("shouldForceEnglish", "true");
        try {
            JSONArray children = new JSONObject(get("cmd=getmoduleitems&id=1").body()).getJSONArray("ChildNodes");
            assertEquals(1, children.length());
            assertEquals(2, children.getJSONObject(0).getInt("id"));
        } finally {
            System.clearProperty("shouldForceEnglish");
        }
    }

    @Test
    void rootReportsAreEmptyForNoNullOrUnknownIdAndListAFolder() throws Exception {
        assertEquals("[]", get("cmd=module_getrootreports").body());
        assertEquals("[]", get("cmd=module_getrootreports&id=null").body());
        assertEquals("[]", get("cmd=module_getrootreports&id=99999").body());
        // Folder 0 is the root that EntryControl creates for itself. The new folder's id comes
        // from the shared counter.
        EntryTreeFolderNode folder = EntryControl.getInstance().addFolder(0, "Reports");
        EntryControl.getInstance().addReport(folder.getId(), "Demo", "demo.cpt");
        JSONArray entries = new JSONArray(get("cmd=module_getrootreports&fr_username=admin&id=" + folder.getId()).body());
        assertEquals("Demo", entries.getJSONObject(0).getString("text"));
    }
}
