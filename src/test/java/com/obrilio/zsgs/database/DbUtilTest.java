/*
 * Checks DbUtil's JSON answers against an in-memory SQLite table. An empty table gives returnCode
 * 1 with an empty jsondata array, and a table with rows gives returnCode 0, those rows and the
 * item name. A lookup by id returns only the matching row. Quotes, backslashes, line breaks and
 * SQL nulls must come through into the parsed JSON.
 */
package com.obrilio.zsgs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {

    @Test
    public void queriesAnswerWithTheRowsOrAnEmptyCode() throws Exception {
        // create(null) opens an in-memory database, so every run starts with no tables or rows.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table cert (id text, name text)");
        DbUtil util = new DbUtil(db);
        JSONObject empty = new JSONObject(util.queryAll("cert", "item", "controller"));
        assertEquals(1, empty.getInt("returnCode"));
        assertEquals(0, empty.getJSONArray("jsondata").length());

        db.execSQL("insert into cert values ('1', '张三'), ('2', '李四')");
        JSONObject all = new JSONObject(util.queryAll("cert", "item", "controller"));
        assertEquals(0, all.getInt("returnCode"));
        assertEquals(2, all.getJSONArray("jsondata").length());
        assertEquals("item", all.getString("itemName"));

        JSONObject one = new JSONObject(util.queryAllById("cert", "item", "controller",
                new String[]{"name"}, new String[]{"id"}, new String[]{"2"}));
        assertEquals(1, one.getJSONArray("jsondata").length());
        assertEquals("李四", one.getJSONArray("jsondata").getJSONObject(0).getString("name"));

        // a quote, a backslash or a line break stays in its value, and an empty column is null
        db.execSQL("insert into cert values ('3', ?), ('4', null)", new Object[]{"王\"五\\\n"});
        JSONObject odd = new JSONObject(util.queryAllById("cert", "item", "controller",
                new String[]{"name"}, new String[]{"id"}, new String[]{"3"}));
        assertEquals("王\"五\\\n", odd.getJSONArray("jsondata").getJSONObject(0).getString("name"));
        JSONObject none = new JSONObject(util.queryAllById("cert", "item", "controller",
                new String[]{"name"}, new String[]{"id"}, new String[]{"4"}));
        // isNull is true for both a JSON null and a missing key, so this passes whether the null
        // column is written as null or left out.
        assertTrue(none.getJSONArray("jsondata").getJSONObject(0).isNull("name"));
    }
}
