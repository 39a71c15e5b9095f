/*
 * Holds one unit of work over the upload table: it copies the shared UploadInfoDao config, gives
 * the copy its own identity cache of the requested type, and builds the DAO on that copy.
 */
package com.welmevik.uploader;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig uploadInfoDaoConfig;

    private final UploadInfoDao uploadInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from every other session built from
        // the same map, and clear() empties only this copy.
        uploadInfoDaoConfig = daoConfigMap.get(UploadInfoDao.class).clone();
        uploadInfoDaoConfig.initIdentityScope(type);

        uploadInfoDao = new UploadInfoDao(uploadInfoDaoConfig, this);

        registerDao(UploadInfo.class, uploadInfoDao);
    }
    
    public void clear() {
        uploadInfoDaoConfig.getIdentityScope().clear();
    }

    public UploadInfoDao getUploadInfoDao() {
        return uploadInfoDao;
    }

}
