package com.hihonor.tips.common.data.dao;

import com.hihonor.tips.common.data.bean.SubjectsRespBean;
import com.hihonor.tips.common.data.entity.SubjectDomainEntity;
import com.hihonor.tips.common.data.entity.SubjectEntity;

import java.util.List;
import java.util.Optional;

/**
 * 专题dao 接口
 */
public interface SubjectDao extends BaseCommonDao {

    /**
     * 查询专题
     *
     * @param language 语言
     * @return Optional<List < SubjectEntity>>
     */
    Optional<List<SubjectEntity>> getSubjects(String language);

    /**
     * 查询专题分类
     *
     * @return Optional<List < SubjectDomainEntity>>
     */
    Optional<List<SubjectDomainEntity>> getSubjectDomains();

    /**
     * 保存专题包到数据库
     *
     * @param subjects 专题数据
     * @param locale    locale
     */
    void setSubjectsToDb(SubjectsRespBean subjects, String locale);

    /**
     * 保存专题分类到数据库
     *
     * @param subjects 专题数据
     */
    void setDomainToDb(SubjectsRespBean subjects);

    /**
     * 删除所有专题
     */
    void delAllSubjects();

    /**
     * 删除所有专题分类
     */
    void delAllDomains();

}
