/*
 * greenDAO session that owns the single StarSearchDbDao. The constructor derives a per-session
 * config from the shared map, applies the requested identity scope, builds the DAO bound to this
 * session and registers it under the StarSearchDb entity class.
 */
package com.norrenor.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig starSearchDbDaoConfig;

    private final StarSearchDbDao starSearchDbDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set next stays private to this session. The
        // map must contain StarSearchDbDao.class, or get returns null and clone throws.
        starSearchDbDaoConfig = daoConfigMap.get(StarSearchDbDao.class).clone();
        starSearchDbDaoConfig.initIdentityScope(type);

        starSearchDbDao = new StarSearchDbDao(starSearchDbDaoConfig, this);

        registerDao(StarSearchDb.class, starSearchDbDao);
    }
    
    public void clear() {
        // Drops the entities cached in this session's identity scope; stored rows are untouched.
        starSearchDbDaoConfig.clearIdentityScope();
    }

    public StarSearchDbDao getStarSearchDbDao() {
        return starSearchDbDao;
    }

}
