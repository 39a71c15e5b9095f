/*
 * Holds one pair of analytics DAOs, each with its own copy of the configuration from DaoMaster and
 * an identity scope of the chosen type. DaoMaster.newSession builds it, and callers reach the DAOs
 * through the getters.
 */
package com.welmevik.app.analytics;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of the analytics database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig analyticsEventVoDaoConfig;
    private final DaoConfig analyticsRequestVoDaoConfig;

    private final AnalyticsEventVoDao analyticsEventVoDao;
    private final AnalyticsRequestVoDao analyticsRequestVoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a DAO class missing from the map would throw NullPointerException here.
        analyticsEventVoDaoConfig = daoConfigMap.get(AnalyticsEventVoDao.class).clone();
        analyticsEventVoDaoConfig.initIdentityScope(type);

        analyticsRequestVoDaoConfig = daoConfigMap.get(AnalyticsRequestVoDao.class).clone();
        analyticsRequestVoDaoConfig.initIdentityScope(type);

        analyticsEventVoDao = new AnalyticsEventVoDao(analyticsEventVoDaoConfig, this);
        analyticsRequestVoDao = new AnalyticsRequestVoDao(analyticsRequestVoDaoConfig, this);

        // Registering by entity class lets the session's generic calls find the matching DAO.
        registerDao(AnalyticsEventVo.class, analyticsEventVoDao);
        registerDao(AnalyticsRequestVo.class, analyticsRequestVoDao);
    }

    public AnalyticsEventVoDao getAnalyticsEventVoDao() {
        return analyticsEventVoDao;
    }

    public AnalyticsRequestVoDao getAnalyticsRequestVoDao() {
        return analyticsRequestVoDao;
    }

}
