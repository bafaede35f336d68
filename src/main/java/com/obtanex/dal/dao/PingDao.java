/*
 * Singleton that removes all rows of the pingdata table through a PingDataHelper, which is built
 * when the class loads from AppContext's context.
 */
package com.obtanex.dal.dao;

import android.database.sqlite.SQLiteDatabase;

import com.obtanex.common.AppContext;
import com.obtanex.dal.provider.PingDataHelper;

public class PingDao {
    private static int version = 1;
    private static PingDao instance = new PingDao();
    private static PingDataHelper helper = new PingDataHelper(
            AppContext.getInstance().getContext(), version);

    // 构造函数私有化
    private PingDao() {
    }

    // 获取此类唯一实例
    public static PingDao getInstance() {
        return instance;
    }

    // 清理数据
    public synchronized void clearPingData() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Uses a null where clause, so every row is removed.
        db.delete("pingdata", null, null);
    }
}
