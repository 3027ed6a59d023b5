/*
 * Opens the shared storage database once and hands out its settings, log and config tables through
 * one instance created when the holder class is first loaded.
 */
package com.getui.gtc.storage;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.db.DbManager;
import com.getui.gtc.log.Logger;

/**
 * Description: 配置相关存储库
 */
public final class CacheDatabase {

    public SettingsTable settings;
    private LogTable logs;
    public ConfigTable config;

    public static final class SingletonHolder {

        /**
         * The instance is built when SingletonHolder is first initialized, so the database is
         * opened on the first getInstance call.
         */
        private static CacheDatabase instance = new CacheDatabase();

        public static CacheDatabase getInstance() {
            return instance;
        }
    }

    private CacheDatabase() {
        try {
            // Registration must precede the lookups; if any step throws, the error is logged and
            // the remaining table fields stay null.
            DbManager.init(GtcProvider.context(), DbConfig.class, ConfigTable.class, SettingsTable.class, LogTable.class);

            settings = DbManager.getTable(DbConfig.class, SettingsTable.class);
            logs = DbManager.getTable(DbConfig.class, LogTable.class);
            config = DbManager.getTable(DbConfig.class, ConfigTable.class);
        } catch (Throwable e) {
            Logger.Default.error(e);
        }
    }
}
