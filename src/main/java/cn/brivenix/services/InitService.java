/*
 * Builds a greenDAO session over one SQLite file on first use and returns that same session
 * afterwards, so only the context of the first call matters. Only the SystemNotifyDao table is
 * registered with the session.
 */
package cn.brivenix.services;

import android.content.Context;

import cn.brivenix.bean.DaoSession;
import cn.brivenix.bean.SystemNotifyDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's local database once and hands out its session.
 */
public class InitService {
    private static InitService instance;
    private final DaoSession daoSession;

    private InitService(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context.getApplicationContext(), "brivenix.db", 1) {
            @Override
            public void onCreate(Database db) {
                // Runs only when the database file is first created; false issues a plain CREATE
                // TABLE.
                SystemNotifyDao.createTable(db, false);
            }
        };
        Database db = helper.getWritableDb();
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(SystemNotifyDao.class, new DaoConfig(db, SystemNotifyDao.class));
        // The Session identity scope returns the same entity object for a key for as long as this
        // session lives.
        daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public static synchronized InitService getInstance(Context context) {
        if (instance == null) {
            instance = new InitService(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
