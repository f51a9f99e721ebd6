/*
 * Runs queries on a database handle given at construction and turns each result into a JSON string
 * by hand. Both public queries pass their cursor to getJson and close it right after. getJson
 * writes a jsondata array of row objects, echoes itemName and controllerName, and adds a returnMsg
 * and a returnCode: 0 when rows come back and 1 when none do. The callers build 9999 themselves
 * when the query returns no cursor.
 */
package com.obrilio.zsgs.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;

import com.cloudwise.agent.app.mobile.g2.SQLiteDatabaseInjector;

import org.json.JSONObject;

public class DbUtil {

    /**
     * Supplied by the caller; this class only queries it and never closes it.
     */
    private SQLiteDatabase db;

    public DbUtil(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 获取所有的数据表中数据
     */
    public String queryAll(String tableName, String itemName, String controllerName) {
        String json = null;
        String returnMsg = "查询失败";
        // Only the table name is given and every column, filter, grouping, ordering and limit
        // argument is null, so all rows and all columns are read.
        Cursor cursor = SQLiteDatabaseInjector.query(db, false, tableName,
                null, null, null, null, null, null, null);
        if (cursor != null) {
            json = getJson(cursor, itemName, controllerName);
            cursor.close();
        } else {
            // Same keys as the envelope getJson builds, with an empty array, so callers parse one
            // shape in every case.
            json = "{\"jsondata\": [],\"itemName\": \"" + itemName +
                    "\",\"controllerName\": \"" + controllerName
                    + "\",\"returnMsg\":\"" + returnMsg
                    + "\",\"returnCode\": " + "9999" + "}";
        }
        return json;
    }

    /**
     * Returns rows where each selectItems column equals the args value at the same position,
     * limited to the items columns. selectItems needs at least one name, because the cut below
     * assumes a trailing joiner.
     */
    public String queryAllById(String tableName, String itemName, String controllerName, String[] items, String[] selectItems, String[] args) {
        String json = null;
        String returnMsg = "查询失败";
        StringBuilder sb = new StringBuilder();
        for (String item : selectItems) {
            sb.append(item).append("=?").append(" and ");
        }
        // For {"id","type"} the loop gives "id=? and type=? and ". trim drops the final space, and
        // the cut removes the last four characters " and", leaving "id=? and type=?".
        String selections = sb.toString().trim();
        // 去掉末尾多余的 " and"
        selections = selections.substring(0, selections.length() - 4);
        Cursor cursor = SQLiteDatabaseInjector.query(db, false, tableName,
                items, selections, args, null, null, null, null);
        if (cursor != null) {
            json = getJson(cursor, itemName, controllerName);
            cursor.close();
        } else {
            json = "{\"jsondata\": []," +
                    "\"itemName\": \"" + itemName + "\"," +
                    "\"controllerName\": \"" + controllerName + "\"," +
                    "\"returnMsg\": \"" + returnMsg + "\"," +
                    "\"returnCode\": " + "9999" + "}";
        }

        return json;
    }

    @NonNull
    private String getJson(Cursor cursor, String itemName, String controllerName) {
        StringBuilder json = new StringBuilder();
        json.append("{\"jsondata\": [");
        int rowcont = cursor.getCount();
        // getCount picks the success or empty envelope before any row is read.
        if (rowcont > 0) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
                json.append("{");
                int colunmCont = cursor.getColumnCount();
                for (int i = 0; i < colunmCont; i++) {
                    String columnName = cursor.getColumnName(i);
                    String value = cursor.getString(i);
                    // The value is quoted and escaped as JSON; a null column is JSON null.
                    json.append("\"").append(columnName).append("\":")
                            .append(value == null ? "null" : JSONObject.quote(value));
                    if (i != colunmCont - 1) {
                        json.append(",");
                    }
                }
                json.append("}");
                // count tracks rows already written, so commas go only between objects: with 3
                // rows, commas follow the first and second.
                if (count != rowcont) {
                    json.append(",");
                }
            }
            json.append("]," +
                    "\"itemName\":\"" + itemName + "\"," +
                    "\"controllerName\": " + "\"" + controllerName + "\"," +
                    "\"returnMsg\":\"" + "查询成功" + "\"," +
                    "\"returnCode\": " + "0" + "}");
        } else {
            json.append("]," +
                    "\"itemName\":\"" + itemName + "\"," +
                    "\"controllerName\": \"" + controllerName + "\"," +
                    "\"returnMsg\":\"" + "记录为空" + "\"," +
                    "\"returnCode\": " + "1" + "}");
        }
        return json.toString();
    }


}
