/*
 * Declares the HTTP endpoints of the tips service for Retrofit. Each constant is a path, and each
 * method binds one path to a verb, a request body or query parameters, and an RxJava 3 return
 * type. RetrofitClient.getApi turns the interface into a proxy whose calls pass through its OkHttp
 * interceptor chain and converter factory. The RxJava 3 call adapter makes each request when the
 * returned stream is subscribed to. Methods marked ResponseType JSON hand that annotation to the
 * converter factories; the others carry no such mark.
 */
package com.hihonor.tips.common.data.net.api;

import com.hihonor.tips.common.data.bean.BannersRespBean;
import com.hihonor.tips.common.data.bean.CardsReqBean;
import com.hihonor.tips.common.data.bean.CardsRespBean;
import com.hihonor.tips.common.data.bean.CheckUpdateReqBean;
import com.hihonor.tips.common.data.bean.CheckUpdateRespBean;
import com.hihonor.tips.common.data.bean.CommentTagsRespBean;
import com.hihonor.tips.common.data.bean.HiboardReqBean;
import com.hihonor.tips.common.data.bean.HiboardRespBean;
import com.hihonor.tips.common.data.bean.HotTopicsRespBean;
import com.hihonor.tips.common.data.bean.IntentRespBean;
import com.hihonor.tips.common.data.bean.RecommendKeywordsRespBean;
import com.hihonor.tips.common.data.bean.ReferenceReqBean;
import com.hihonor.tips.common.data.bean.ReferenceRespBean;
import com.hihonor.tips.common.data.bean.ResourceReqBatchBean;
import com.hihonor.tips.common.data.bean.ResourceReqBean;
import com.hihonor.tips.common.data.bean.ResourceRespBatchBean;
import com.hihonor.tips.common.data.bean.ResourceRespBean;
import com.hihonor.tips.common.data.bean.ResourceTypeReqBean;
import com.hihonor.tips.common.data.bean.ResourceTypeRespBean;
import com.hihonor.tips.common.data.bean.SearchResultReqBean;
import com.hihonor.tips.common.data.bean.SearchResultRespBean;
import com.hihonor.tips.common.data.bean.ShareShortUrlReqBean;
import com.hihonor.tips.common.data.bean.ShareShortUrlRespBean;
import com.hihonor.tips.common.data.bean.SubjectsRespBean;
import com.hihonor.tips.common.data.bean.UgRespBean;
import com.hihonor.tips.common.data.net.converter.ConvertType;
import com.hihonor.tips.common.data.net.converter.ResponseType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * RetrofitClient caches the proxy for this interface under the simple name ApiService.
 */
public interface ApiService {
    /**
     * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path the base URL has. This one is posted with a CardsReqBean body.
     */
    String PATH_CARDS = "/magic-tips-service/query/v1/getCards";
    String PATH_BANNERS = "/magic-tips-service/query/v1/banners";
    /**
     * Fetched by GET with start, size and domainCode as query parameters, for paged results.
     */
    String PATH_SUBJECTS = "/magic-tips-service/query/v1/subjects";
    String PATH_INTENTS = "/magic-tips-service/query/v1/intents";
    /**
     * GET, with the function number passed as the funNum query parameter.
     */
    String PATH_COMMENT_TAGS = "/magic-tips-service/query/v1/comment-tags";
    /**
     * POST with a HiboardReqBean body, parsed as JSON.
     */
    String PATH_LAUNCHER_CARD = "/magic-tips-service/query/v1/getHiboard";
    /**
     * POST with a CheckUpdateReqBean body, parsed as JSON.
     */
    String PATH_CHECK_UPDATE = "/magic-tips-service/query/v1/checkUpdate";
    /**
     * Returns a Single, so the caller gets one response or one error.
     */
    String GET_RESOURCE_TYPE = "/magic-tips-service/query/v1/getResourceType";
    /**
     * Used by the getResourceByFunNum overload that takes a ResourceReqBean; Java picks the
     * overload by the body's type.
     */
    String PATH_GET_RESOURCE_BY_FUN_NUM = "/magic-tips-service/query/v1/getResourceByFunNum";
    /**
     * Used by the getResourceByFunNum overload that takes a ResourceReqBatchBean; it returns a
     * ResourceRespBatchBean.
     */
    String PATH_GET_RESOURCE_BY_FUN_NUM_BATCH = "/magic-tips-service/query/v1/resource/batch";
    /**
     * POST with no parameters, returning a Single.
     */
    String PATH_GET_HOT_TOPICS = "/magic-tips-service/query/v1/getHotTopics";
    /**
     * GET with no parameters, returning a Single; the path sits under search rather than query.
     */
    String PATH_RECOMMEND_KEYWORDS = "/magic-tips-service/search/v1/recommend-keywords";
    /**
     * POST with a SearchResultReqBean body, returning an Observable.
     */
    String PATH_APP_SEARCH = "/magic-tips-service/search/v1/app/search";
    /**
     * POST with a ShareShortUrlReqBean body.
     */
    String PATH_GET_SHORT_URL = "/magic-tips-service/query/v1/shortenUrl";
    /**
     * POST with no parameters, parsed as JSON.
     */
    String PATH_GET_UG_HOME_PAGE = "/magic-tips-service/query/v1/getUgHomePage";
    /**
     * The only path under query/v2; it takes a ReferenceReqBean body.
     */
    String PATH_GET_RESOURCE_REFERENCE = "/magic-tips-service/query/v2/resourceReference/batch";
    String PATH_GET_LANG = "/magic-tips-service/query/v1/getLang";

    /**
     * 获取卡片接口
     *
     * @param reqBean
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @POST(PATH_CARDS)
    Observable<CardsRespBean> getCards(@Body CardsReqBean reqBean);

    /**
     * 获取专题推荐
     *
     * @param start
     * @param size
     * @param domainCode 域码
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @GET(PATH_SUBJECTS)
    Observable<SubjectsRespBean> getSubjects(@Query("start") int start,
                                             @Query("size") int size, @Query("domainCode") String domainCode);

    /**
     * 获取意图列表
     *
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @GET(PATH_INTENTS)
    Observable<IntentRespBean> getIntents();

    /**
     * 检查更新接口
     *
     * @param reqBean
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @POST(PATH_CHECK_UPDATE)
    Observable<CheckUpdateRespBean> checkUpdate(@Body CheckUpdateReqBean reqBean);

    /**
     * 获取资源类型接口
     *
     * @param reqBean
     * @return
     */
    @POST(GET_RESOURCE_TYPE)
    Single<ResourceTypeRespBean> getResourceType(@Body ResourceTypeReqBean reqBean);

    /**
     * 获取资源
     *
     * @param reqBean
     * @return
     */
    @POST(PATH_GET_RESOURCE_BY_FUN_NUM)
    Observable<ResourceRespBean> getResourceByFunNum(@Body ResourceReqBean reqBean);

    /**
     * 获取资源批量
     *
     * @param reqBean
     * @return
     */
    @POST(PATH_GET_RESOURCE_BY_FUN_NUM_BATCH)
    Observable<ResourceRespBatchBean> getResourceByFunNum(@Body ResourceReqBatchBean reqBean);

    /**
     * 获取搜索热词
     *
     * @return
     */
    @POST(PATH_GET_HOT_TOPICS)
    Single<HotTopicsRespBean> getSearchHotTopics();

    /**
     * 获取搜索推荐词
     *
     * @return
     */
    @GET(PATH_RECOMMEND_KEYWORDS)
    Single<RecommendKeywordsRespBean> getSearchRecommendKeywords();

    /**
     * 获取搜索结果
     *
     * @param req
     * @return
     */
    @POST(PATH_APP_SEARCH)
    Observable<SearchResultRespBean> getSearchResult(@Body SearchResultReqBean req);

    /**
     * Banner，广告栏
     *
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @GET(PATH_BANNERS)
    Observable<BannersRespBean> getBanners();

    /**
     * 获取最新评论标签
     *
     * @param funNum
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @GET(PATH_COMMENT_TAGS)
    Observable<CommentTagsRespBean> getCommentTags(@Query("funNum") String funNum);

    /**
     * 获取hiboard卡片数据
     *
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @POST(PATH_LAUNCHER_CARD)
    Observable<HiboardRespBean> getHiboards(@Body HiboardReqBean reqBean);

    /**
     * 分享能力-生成唯一短地址识别码
     *
     * @return
     */
    @POST(PATH_GET_SHORT_URL)
    Observable<ShareShortUrlRespBean> getShortUrl(@Body ShareShortUrlReqBean reqBean);

    /**
     * 获取UG活动页面链接
     *
     * @return
     */
    @ResponseType(ConvertType.JSON)
    @POST(PATH_GET_UG_HOME_PAGE)
    Observable<UgRespBean> getUgUrl();

    /**
     * 获取功能引用引导资源内容
     *
     * @param reqBean 请求实体对象
     * @return 返回引用的内容
     */
    @ResponseType(ConvertType.JSON)
    @POST(PATH_GET_RESOURCE_REFERENCE)
    Observable<ReferenceRespBean> getReferences(@Body ReferenceReqBean reqBean);

    String QUERY_START = "start";
}
