package com.hihonor.tips.common.data.dao;

import com.hihonor.tips.common.data.entity.BannerEntity;

import java.util.List;
import java.util.Optional;

/**
 * 轮播图dao 接口
 */
public interface BannersDao extends BaseCommonDao {

    /**
     * 查询所有轮播图
     *
     * @return 返回数据
     */
    Optional<List<BannerEntity>> getAllBanners();

    /**
     * 添加轮播图
     *
     * @param banners 轮播数据
     * @return 添加条数
     */
    int addBanners(List<BannerEntity> banners);

    /**
     * 删除轮播数据，根据当前语言，版本号
     */
    void clearBanners();
}
