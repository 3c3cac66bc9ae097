/*
 * Session holding the single SystemNotifyDao. The constructor clones the SystemNotify config from
 * the map it is given and sets that copy's identity scope. It then builds the DAO on the copy and
 * registers it under the SystemNotify class.
 */
package cn.brivenix.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one database, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig systemNotifyDaoConfig;

    private final SystemNotifyDao systemNotifyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning lets this session's identity scope be set without altering the config kept in
        // the shared map.
        systemNotifyDaoConfig = daoConfigMap.get(SystemNotifyDao.class).clone();
        systemNotifyDaoConfig.initIdentityScope(type);

        systemNotifyDao = new SystemNotifyDao(systemNotifyDaoConfig, this);

        // Registration lets the session's generic entity calls find this DAO for SystemNotify
        // objects.
        registerDao(SystemNotify.class, systemNotifyDao);
    }

    public SystemNotifyDao getSystemNotifyDao() {
        return systemNotifyDao;
    }
}
