/*
 * Stores one card row and links it to its owning group through groupDbId, following the greenDAO
 * active-entity pattern. Once __setDaoSession attaches a session, delete, refresh and update
 * forward to the card DAO, and getGroupEntity loads the group by groupDbId and caches it against
 * the key it was loaded for. The listed DAO calls on an entity with no session throw DaoException,
 * and getGroupEntity throws too whenever it has to load. setGroupEntity keeps the cached group,
 * groupDbId and the resolved key in step, so setting a group never triggers a query.
 */
package com.hihonor.tips.common.data.entity;

import com.hihonor.tips.common.cache.gd.dao.CardEntityDao;
import com.hihonor.tips.common.cache.gd.dao.DaoSession;
import com.hihonor.tips.common.cache.gd.dao.GroupEntityDao;

import org.greenrobot.greendao.DaoException;

public class CardEntity {

    private Long cardDbId;
    private String cardId;
    /**
     * Foreign key to the owning group; getGroupEntity compares it with groupEntity__resolvedKey to
     * decide whether the cached group is stale.
     */
    private Long groupDbId;
    private String productRegion;
    private String docVersion;
    private String magic;
    private String lang;
    private String groupNum;
    private String title;
    private String funNum;
    private int weight;
    private String appName;
    private String cdnUrl;
    private String zipPath;
    private String htmlZipPath;
    private long publishTime;

    /**
     * Exposed as getIsNew and setIsNew rather than isNew().
     */
    private boolean isNew;

    /**
     * Cached group; it counts as current only while groupEntity__resolvedKey equals groupDbId.
     */
    private GroupEntity groupEntity;

    /**
     * Key for which groupEntity was last resolved; null means not resolved yet, and being
     * transient it is not carried over when the object is serialized.
     */
    private transient Long groupEntity__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CardEntityDao myDao;

    /**
     * Sets column values only; the session, DAO and cached group stay null until __setDaoSession
     * is called and getGroupEntity resolves the relation.
     */
    public CardEntity(Long cardDbId, String cardId, Long groupDbId, String productRegion,
            String docVersion, String magic, String lang, String groupNum, String title,
            String funNum, int weight, String appName, String cdnUrl, String zipPath,
            String htmlZipPath, long publishTime, boolean isNew) {
        this.cardDbId = cardDbId;
        this.cardId = cardId;
        this.groupDbId = groupDbId;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.magic = magic;
        this.lang = lang;
        this.groupNum = groupNum;
        this.title = title;
        this.funNum = funNum;
        this.weight = weight;
        this.appName = appName;
        this.cdnUrl = cdnUrl;
        this.zipPath = zipPath;
        this.htmlZipPath = htmlZipPath;
        this.publishTime = publishTime;
        this.isNew = isNew;
    }

    public CardEntity() {
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getAppName() {
        return this.appName;
    }

    public Long getCardDbId() {
        return this.cardDbId;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCdnUrl() {
        return this.cdnUrl;
    }

    public String getDocVersion() {
        return this.docVersion;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public Long getGroupDbId() {
        return this.groupDbId;
    }

    /** To-one relationship, resolved on first access. */
    public GroupEntity getGroupEntity() {
        // Example: resolved for key 5, then setGroupDbId(7) makes the keys differ, so this call
        // loads group 7. When groupDbId is null the resolved key stays null as well, so every call
        // takes the load branch.
        Long __key = this.groupDbId;
        if (groupEntity__resolvedKey == null || !groupEntity__resolvedKey.equals(__key)) {
            // A session is needed only to load; a group already resolved for the current key is
            // returned even when detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupEntityDao targetDao = daoSession.getGroupEntityDao();
            // The load runs outside the lock; the group and its key are then assigned together
            // under the same monitor that setGroupEntity uses.
            com.hihonor.tips.common.data.entity.GroupEntity groupEntityNew = targetDao.load(__key);
            synchronized (this) {
                groupEntity = groupEntityNew;
                groupEntity__resolvedKey = __key;
            }
        }
        return groupEntity;
    }

    public String getGroupNum() {
        return this.groupNum;
    }

    public String getHtmlZipPath() {
        return this.htmlZipPath;
    }

    public boolean getIsNew() {
        return this.isNew;
    }

    public String getLang() {
        return this.lang;
    }

    public String getMagic() {
        return this.magic;
    }

    public String getProductRegion() {
        return this.productRegion;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public String getTitle() {
        return this.title;
    }

    public int getWeight() {
        return this.weight;
    }

    public String getZipPath() {
        return this.zipPath;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCardDbId(Long cardDbId) {
        this.cardDbId = cardDbId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setGroupDbId(Long groupDbId) {
        this.groupDbId = groupDbId;
    }

    /** To-one relationship, returned entity is not updated when changed later on. */
    public void setGroupEntity(GroupEntity groupEntity) {
        synchronized (this) {
            this.groupEntity = groupEntity;
            // Passing null clears groupDbId as well. The resolved key is set to the new id, so the
            // next getGroupEntity returns this object without a query.
            groupDbId = groupEntity == null ? null : groupEntity.getGroupDbId();
            groupEntity__resolvedKey = groupDbId;
        }
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public void setHtmlZipPath(String htmlZipPath) {
        this.htmlZipPath = htmlZipPath;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, refresh and update
        // throw afterwards.
        myDao = daoSession != null ? daoSession.getCardEntityDao() : null;
    }
}
