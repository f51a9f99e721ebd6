// Stand-in for the Cloudwise APM agent's SQLiteDatabase wrapper: hands on to the platform call.
package com.cloudwise.agent.app.mobile.g2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteDatabaseInjector {

    public static Cursor query(SQLiteDatabase db, boolean distinct, String table, String[] columns, String selection,
                               String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
