/*
 * Stores one group row and exposes its cards as a to-many relation through greenDAO. After
 * __setDaoSession attaches a session, getCardList queries cards by groupDbId once and keeps that
 * list until resetCardList clears it. delete, refresh and update forward to the group DAO and
 * throw DaoException when the entity is detached. isValidate marks a group as usable only when
 * groupNum is non-empty.
 */
package com.hihonor.tips.common.data.entity;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.cache.gd.dao.CardEntityDao;
import com.hihonor.tips.common.cache.gd.dao.DaoSession;
import com.hihonor.tips.common.cache.gd.dao.GroupEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class GroupEntity {

    private Long groupDbId;
    private String groupNum;
    private String productRegion;
    private String docVersion;
    private String magic;
    private String lang;
    /**
     * Stored count; nothing here recomputes it from cardList.
     */
    private int total;

    private String title;
    private String subTitle;
    private int weight;
    private String icon;
    /**
     * Stored count, kept apart from cardList and never derived from the cards' isNew flags here.
     */
    private int newCardNum;

    /**
     * Null means not loaded; getCardList fills it and resetCardList clears it.
     */
    private List<CardEntity> cardList;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupEntityDao myDao;

    /**
     * Sets column values only; cardList stays null, and the session and DAO stay null until
     * __setDaoSession is called.
     */
    public GroupEntity(Long groupDbId, String groupNum, String productRegion,
            String docVersion, String magic, String lang, int total, String title,
            String subTitle, int weight, String icon, int newCardNum) {
        this.groupDbId = groupDbId;
        this.groupNum = groupNum;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.magic = magic;
        this.lang = lang;
        this.total = total;
        this.title = title;
        this.subTitle = subTitle;
        this.weight = weight;
        this.icon = icon;
        this.newCardNum = newCardNum;
    }

    public GroupEntity() {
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CardEntity> getCardList() {
        // The outer check skips the query once a list is cached; a session is needed only when the
        // list has not been loaded.
        if (cardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardEntityDao targetDao = daoSession.getCardEntityDao();
            // Uses groupDbId as it is now; changing groupDbId later leaves the cached list in
            // place until resetCardList is called.
            List<CardEntity> cardListNew = targetDao._queryGroupEntity_CardList(groupDbId);
            synchronized (this) {
                // Checked again under the lock, so when two threads query at once the first stored
                // list is kept and both callers get that list.
                if (cardList == null) {
                    cardList = cardListNew;
                }
            }
        }
        return cardList;
    }

    public String getDocVersion() {
        return this.docVersion;
    }

    public Long getGroupDbId() {
        return this.groupDbId;
    }

    public String getGroupNum() {
        return this.groupNum;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getLang() {
        return this.lang;
    }

    public String getMagic() {
        return this.magic;
    }

    public int getNewCardNum() {
        return this.newCardNum;
    }

    public String getProductRegion() {
        return this.productRegion;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotal() {
        return this.total;
    }

    public int getWeight() {
        return this.weight;
    }

    /**
     * Checks only groupNum; for example, an empty groupNum gives false whatever the other fields
     * hold.
     */
    public boolean isValidate() {
        return !StringUtils.isEmpty(groupNum);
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

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCardList() {
        // Synchronized on the same monitor as the store in getCardList, so a reset and a
        // concurrent first load do not interleave.
        cardList = null;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public void setGroupDbId(Long groupDbId) {
        this.groupDbId = groupDbId;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setNewCardNum(int newCardNum) {
        this.newCardNum = newCardNum;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWeight(int weight) {
        this.weight = weight;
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
        myDao = daoSession != null ? daoSession.getGroupEntityDao() : null;
    }
}
