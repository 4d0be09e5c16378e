package com.hihonor.tips.common.data.dao;

/**
 * dao 基类
 */
public interface BaseDao {
}
