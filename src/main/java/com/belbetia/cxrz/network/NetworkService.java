/*
 * Declares the Retrofit service for the app's backend, one abstract method per HTTP endpoint:
 * login and account, question banks and exams, videos, community questions and answers, points and
 * coins, goods exchange, feedback, elective lessons, personal archives, growth and training.
 * Retrofit generates the implementation at runtime. For each call it resolves the annotated
 * relative path against the base URL of the Retrofit instance, writes the params map into the URL
 * query and the second map into request headers, then returns an rx.Observable that emits the
 * parsed reply. The interface holds no state, and callers build both maps fresh for each request.
 * Several paths are declared more than once with different return types; the method a caller picks
 * only decides how the same reply is parsed.
 */
package com.belbetia.cxrz.network;

import com.belbetia.cxrz.adapter.item.QuestionTypeResponse;
import com.belbetia.cxrz.response.AddressResponse;
import com.belbetia.cxrz.response.AnswerListResponse;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.CommodityResponse;
import com.belbetia.cxrz.response.ExperienceDataResponse;
import com.belbetia.cxrz.response.ExperienceResponse;
import com.belbetia.cxrz.response.ExperienceUpdateResponse;
import com.belbetia.cxrz.response.FeedBackResponse;
import com.belbetia.cxrz.response.IDCardResponse;
import com.belbetia.cxrz.response.InnovativeCurrencyFlowResponse;
import com.belbetia.cxrz.response.InnovativeCurrencyResponse;
import com.belbetia.cxrz.response.IntegrationResponse;
import com.belbetia.cxrz.response.LoginResponse;
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.response.MyExchangeDetailResponse;
import com.belbetia.cxrz.response.NewAchievementResponse;
import com.belbetia.cxrz.response.PhoneResponse;
import com.belbetia.cxrz.response.PublishSpellLessonResponse;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;
import com.belbetia.cxrz.response.TalentTypeResponse;
import com.belbetia.cxrz.response.TechnicianResponse;
import com.belbetia.cxrz.response.TrainPlanResponse;
import com.belbetia.cxrz.response.UploadHeadImageBean;
import com.belbetia.cxrz.response.VersionResponse;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.response.VideoTypeResponse;
import com.belbetia.cxrz.response.VoteResponse;
import com.belbetia.cxrz.response.bean.RadarResponse;
import com.belbetia.cxrz.response.bean.VideoUrlBean;
import com.belbetia.cxrz.response.study.ExamResponse;
import com.belbetia.cxrz.response.study.ExamResultResponse;
import com.belbetia.cxrz.response.study.ExamSetResponse;
import com.belbetia.cxrz.response.study.ExamStatisticResponse;
import com.belbetia.cxrz.response.study.ExamWrongQuestion;
import com.belbetia.cxrz.response.study.OnlineExamHistoryResponse;
import com.belbetia.cxrz.response.study.QuestionBankResponse;
import com.belbetia.cxrz.three.response.CommunityAnswerCommentResponse;
import com.belbetia.cxrz.three.response.CommunityAnswerResponse;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.three.response.CommunityStarResponse;
import com.belbetia.cxrz.three.response.DropDownResponse;
import com.belbetia.cxrz.three.response.GrowThMedalWallResponse;
import com.belbetia.cxrz.three.response.GrowthTrackResponse;
import com.belbetia.cxrz.three.response.IntegralRankingResponse;
import com.belbetia.cxrz.three.response.MyIntegralResponse;
import com.belbetia.cxrz.three.response.PersonInfoBaseDataResponse;
import com.belbetia.cxrz.three.response.PraiseResponse;
import com.belbetia.cxrz.three.response.RadarCommentResponse;
import com.belbetia.cxrz.three.response.RadarImageDescResponse;
import com.belbetia.cxrz.three.response.YearsTypeResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * An instance comes only from Retrofit.create, since each method here is just a declaration. With
 * Retrofit's RxJava 1 call adapter, nothing is sent until the returned Observable is subscribed.
 * Each new subscription sends the request again, so subscribing twice means two calls to the
 * server.
 */
public interface NetworkService {
    //TODO 测试接口
    @POST("app/login/login")
    Observable<HttpResult<LoginResponse>> testHttp(@QueryMap Map<String, Object> params);

    /**
     * Login endpoint under the f/ prefix. It takes no header map, so only the query parameters
     * identify the user. Retrofit appends each map entry as key=value to the URL, converting
     * values with toString and URL-encoding them. The POST therefore goes out with an empty body
     * and the reply is parsed as HttpResult<LoginResponse>.
     */
    @POST("f/user/login/login")
    Observable<HttpResult<LoginResponse>> login(@QueryMap Map<String, Object> params);

    /**
     * The method name speaks of a work number while the path says getByIdCard; the code only sends
     * the params map and parses the reply into HttpResult<IDCardResponse>. No headers are
     * attached.
     */
    @POST("f/user/login/getByIdCard")
    Observable<HttpResult<IDCardResponse>> findWorkNumber(@QueryMap Map<String, Object> params);

    /**
     * Registration sends only query parameters, like login. Its reply is parsed directly into
     * BaseResponse with no HttpResult wrapper around it, so the caller reads the outcome from
     * BaseResponse itself.
     */
    @POST("f/user/user/register")
    Observable<BaseResponse> register(@QueryMap Map<String, Object> params);

    /**
     * From here on most methods take a second map. Retrofit writes each of its entries as a
     * request header: the key is the header name and the value is turned into a string. The
     * parameter name Authorization does not limit which headers the map may carry.
     */
    @POST("f/user/user/saveMobile")
    Observable<BaseResponse> saveMobile(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Same request shape as saveMobile: query parameters plus the header map, on a POST with an
     * empty body. Only the path differs, and the reply is read as BaseResponse.
     */
    @POST("f/user/user/editPassword")
    Observable<BaseResponse> modifyPassword(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Account cancellation. It takes the same two maps as the other account calls and parses a
     * plain BaseResponse, so the caller gets a result object but no data payload type.
     */
    @POST("f/user/user/cancel")
    Observable<BaseResponse> cancellationAccount(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Logout takes both maps like the other account calls. Its reply is read as BaseResponse, so
     * any session cleanup on the client has to happen in the subscriber.
     */
    @POST("f/user/login/loginOut")
    Observable<BaseResponse> loginOut(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Posts to a fixed relative path outside the f/ service tree, passing both maps through
     * unchanged. The header map is named map here rather than Authorization, and the reply is
     * parsed as BaseResponse.
     */
    @POST("librany_json/77276503-b70d-4100-a6d4-9b79bdc4749f.josn")
    Observable<BaseResponse> getJson(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> map);

    /**
     * Banner list. Unlike getRealTimeInfoList, the reply type is HttpListResult<MessageResponse>
     * directly rather than an HttpList nested inside HttpResult. Callers therefore unwrap the list
     * differently, even though both methods deliver MessageResponse items.
     */
    @POST("f/news/news/shufflingList")
    Observable<HttpListResult<MessageResponse>> getBanner(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Question bank list, parsed as HttpListResult<QuestionBankResponse>. The same item type is
     * also produced by getQuestionBankNumberList from a different path.
     */
    @POST("f/library/library/list")
    Observable<HttpListResult<QuestionBankResponse>> getQuestionBankList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Targets the same findQuestionNum path as getQuestionTypeList. This method reads each list
     * element as QuestionBankResponse, whereas the other reads it as QuestionTypeResponse. One
     * server reply can thus feed either model, depending on which method the caller subscribes to.
     */
    @POST("f/library/library/findQuestionNum")
    Observable<HttpListResult<QuestionBankResponse>> getQuestionBankNumberList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Real-time information list. The items arrive as HttpList<MessageResponse> inside HttpResult,
     * the same nesting used by getHotNews and getMessageList. Any paging or filter fields the
     * server expects go in the params map.
     */
    @POST("f/information/information/list")
    Observable<HttpResult<HttpList<MessageResponse>>> getRealTimeInfoList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Detail of one real-time information item, parsed as a single MessageResponse inside
     * HttpResult. The item to fetch is chosen by whatever identifier the caller puts in the params
     * map.
     */
    @POST("f/information/information/get")
    Observable<HttpResult<MessageResponse>> getRealTimeInfoDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * The integralStatistics path is declared twice in this interface. Here each list element is
     * parsed as RadarResponse; getRadarComment parses the same path into RadarCommentResponse. The
     * caller chooses the model it needs for the chart or for the warning text.
     */
    @POST("f/score/accumulatePoints/integralStatistics")
    Observable<HttpListResult<RadarResponse>> getRadarData(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    @FormUrlEncoded
    @POST("f/library/libraryExam/saveExam")
    Observable<HttpResult<ExamResultResponse>> saveExamScore(@QueryMap Map<String, Object> params, @Field("errorIds") String errorIds, @HeaderMap Map<String, Object> Authorization);

    /**
     * Practice exam history. The reply is HttpResult wrapping HttpList<ExamResultResponse>, so it
     * uses the same item model that saveExamScore returns singly.
     */
    @POST("f/library/libraryExam/list")
    Observable<HttpResult<HttpList<ExamResultResponse>>> getExamHistoryList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Reads the exam settings as HttpListResult<ExamSetResponse>. The reply is a list, so the
     * caller picks the entry it needs from the emitted result.
     */
    @POST("f/library/libraryExam/getExamSet")
    Observable<HttpListResult<ExamSetResponse>> getExamScoreSet(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Wrong questions of a practice exam, parsed as ExamWrongQuestion items inside HttpList inside
     * HttpResult. The exam to query is identified through the params map.
     */
    @POST("f/library/libraryExam/getExamError")
    Observable<HttpResult<HttpList<ExamWrongQuestion>>> getExamWrongQuestionList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Same findQuestionNum path as getQuestionBankNumberList. Here each element is parsed into
     * QuestionTypeResponse from the adapter.item package, not the response package, so the reply
     * feeds the adapter model directly.
     */
    @POST("f/library/library/findQuestionNum")
    Observable<HttpListResult<QuestionTypeResponse>> getQuestionTypeList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Despite the method name, the reply is a single ExamStatisticResponse inside HttpResult and
     * not a list. The statistical path returns aggregate figures in one object.
     */
    @POST("f/library/library/statistical")
    Observable<HttpResult<ExamStatisticResponse>> getTestRecordList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Version check sends only query parameters with no headers, so it can run before login. The
     * reply is parsed as HttpResult<VersionResponse>, a model that getTalentNavigationContent and
     * getExperienceRule also reuse.
     */
    @POST("f/parameter/getVersion")
    Observable<HttpResult<VersionResponse>> checkUpdate(@QueryMap Map<String, Object> params);

    /**
     * Removes one entry from the practice error list. It pairs with deleteLibraryError, which
     * calls clear on the same error resource, so which entries go is decided by the params map.
     */
    @POST("f/library/libraryQuestionPracticeError/deleteError")
    Observable<BaseResponse> deleteError(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Calls clear on the practice error resource rather than deleteError. The scope of what is
     * cleared is set by the params the caller sends.
     */
    @POST("f/library/libraryQuestionPracticeError/clear")
    Observable<BaseResponse> deleteLibraryError(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Deletes the user's own errors through the library resource, a different path from the two
     * libraryQuestionPracticeError calls above. The reply is still a plain BaseResponse.
     */
    @POST("f/library/library/delOneselfError")
    Observable<BaseResponse> deleteLibrary(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Goods list for exchange, parsed as CommodityResponse items in HttpList inside HttpResult.
     * The goods exchange and address methods further down use the same goods path prefix.
     */
    @POST("f/goods/goods/list")
    Observable<HttpResult<HttpList<CommodityResponse>>> getCommodityList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Formal exam list from the exam service, as opposed to the library practice exams. The list
     * comes back directly as HttpListResult<ExamResponse>.
     */
    @POST("f/exam/exam/findExam")
    Observable<HttpListResult<ExamResponse>> getExamList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Saves answer practice. The method name speaks of sending error questions, but the request
     * holds only the two maps, so the question data must be encoded as query parameters.
     */
    @POST("f/library/libraryAnswerPractice/saveAnswerPractice")
    Observable<BaseResponse> sendErrorQuestion(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * HttpResult<BaseResponse> nests BaseResponse as the payload here. Elsewhere BaseResponse is
     * the whole reply, so the same class is parsed at two different levels depending on the
     * method.
     */
    @POST("f/parameter/getInfo")
    Observable<HttpResult<BaseResponse>> getInfo(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Reports online time. The duration and any other fields travel as query parameters, and the
     * reply carries no data beyond BaseResponse.
     */
    @POST("f/library/onlineTime/saveOnlineTime")
    Observable<BaseResponse> onlineTime(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Video detail from the cmvideo form path, parsed into HttpResult<VideoResponse>. getVideoUrl1
     * parses a different path into the same type, so both replies must fit the VideoResponse
     * model.
     */
    @POST("f/cmvideo/cmvideo/form")
    Observable<HttpResult<VideoResponse>> getVideoUrl(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Play URL for guide videos. The path is different from getVideoUrl, but the reply model is
     * the same VideoResponse, so screens can handle either result the same way.
     */
    @POST("f/guidevideo/guideVideo/getPlayUrl")
    Observable<HttpResult<VideoResponse>> getVideoUrl1(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    @POST("f/cmvideo/cmvideo/form ")
    Observable<BaseResponse> getRecordUnfinishVideo(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    /**
     * Questionnaire list. The method name drops a letter, and callers use it as written. Items are
     * VoteResponse inside HttpList inside HttpResult, the same model getVoteDetail returns singly.
     */
    @POST("f/questionnaire/questionnaireSurvey/list")
    Observable<HttpResult<HttpList<VoteResponse>>> geVoteList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Fetches a single questionnaire as HttpResult<VoteResponse>. Its id goes in the params map,
     * and the result is typically what the user answers through vote.
     */
    @POST("f/questionnaire/questionnaireSurvey/getQuestionnaireSurvey")
    Observable<HttpResult<VoteResponse>> getVoteDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Submits a vote. The chosen options travel as query parameters, since the method has no body,
     * and the reply is read only as BaseResponse.
     */
    @POST("f/questionnaire/questionnaireSurvey/vote")
    Observable<BaseResponse> vote(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Uses the app/ prefix, as the test login does, instead of the f/ prefix of the other
     * endpoints. The reply is HttpListResult<BaseResponse>, so each list element is read as
     * BaseResponse. This is distinct from getSpellLessonType, which is declared with a similar
     * name.
     */
    @POST("app/recordwork/recordItemTemplate/selectRecordItemTemplate")
    Observable<HttpListResult<BaseResponse>> getSpellLessonTyp1e(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //我的积分 -----------------------------*
    @POST("f/score/accumulatePoints/getScoreByRank")

    Observable<HttpListResult<MyIntegralResponse>> getMyIntegral(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //我的积分排行
    @POST("f/score/accumulatePoints/getRank")

    Observable<HttpListResult<IntegralRankingResponse>> getIntegralRankingList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);
    //我的积分图片
    @POST("f/score/accumulatePoints/integralPhotos")

    Observable<HttpResult<RadarImageDescResponse>> getImageRadarData(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //达标预警
    @POST("f/score/accumulatePoints/integralStatistics")

    Observable<HttpListResult<RadarCommentResponse>> getRadarComment(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //我的 创新币
    @POST("f/integration/integrationAccount/getMyscore")

    Observable<HttpResult<InnovativeCurrencyResponse>> getMyInnovativeCurrency(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //创新币流水
    @POST("f/integration/integrationAccount/findBills")

    Observable<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>> getFlowType(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //兑换物品 - 查询地址
    @POST("f/goods/goods/findAddress")

    Observable<HttpResult<AddressResponse>> getAddress(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //地址 - 保存地址接口
    @POST("f/goods/goods/saveAddress")

    Observable<HttpResult<AddressResponse>> saveAddress(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //兑换物品 - 兑换
    @POST("f/goods/goods/save")

    Observable<BaseResponse> exchangeGoods(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //兑换物品详细数据接口
    @POST("f/goods/goods/getTransInfo")

    Observable<HttpResult<MyExchangeDetailResponse>> getTransDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 反馈
    @POST("f/feedback/feedback/add")

    Observable<BaseResponse> addFeedBack(@Body RequestBody file, @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    @POST("f/feedback/feedback/add")

    Observable<BaseResponse> addFeedBack1(@Body RequestBody file, @HeaderMap Map<String, Object> map);


    /**
     * A third way to reach the feedback path. Here there is no body and every field goes in the
     * query string, and the reply is parsed into HttpResult<FeedBackResponse> instead of a bare
     * BaseResponse.
     */
    @POST("f/feedback/feedback/add")

    Observable<HttpResult<FeedBackResponse>> addFeedBack2(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //  反馈列表数据接口
    @POST("f/feedback/feedback/list")

    Observable<HttpResult<HttpList<FeedBackResponse>>> getFeedBackList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 联系人
    @POST("f/user/login/prompt")

    Observable<HttpResult<PhoneResponse>> getQQAndPhone();

    //隐私政策
    @GET("f/servicebook/privacyServicebook/get")
    Observable<HttpResult<TalentTypeResponse>> getPrivacyTxt(@QueryMap Map<String, Object> params);

    // 推荐您
    @POST("f/cmvideo/cmvideo/recommendToYou")

    Observable<HttpResult<HttpList<VideoResponse>>> getForYou(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //猜您喜欢
    @POST("f/cmvideo/cmvideo/relatedVideo")

    Observable<HttpResult<HttpList<VideoResponse>>> getGuessYouLike(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //最近浏览记录
    @POST("f/cmvideo/cmvideo/findHistoryList")

    Observable<HttpResult<HttpList<VideoResponse>>> getHistoryVideoList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //微课列表
    @POST("f/cmvideo/cmvideo/list")

    Observable<HttpResult<HttpList<VideoResponse>>> getVideoList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //根据登录者Id来获取该登录者收藏的微课视频列表
    @POST("f/cmvideo/cmvideo/collectList")

    Observable<HttpResult<HttpList<VideoResponse>>> getCollectedVideoList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //获取没有看完的阅读视频列表
    @POST("f/cmvideo/cmvideo/findNoWatchingList")

    Observable<HttpResult<HttpList<VideoResponse>>> getUnfinishVideoList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //收藏视频
    @POST("f/cmvideo/cmvideo/collect")

    Observable<BaseResponse> collectVideo(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //取消收藏视频
    @POST("f/cmvideo/cmvideo/delCollect")

    Observable<BaseResponse> delCollectVideo(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //记录微课观看时长
    @POST("f/cmvideo/cmvideo/watchMicroClass")
    Observable<BaseResponse> recordVideoTime(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //记录创新成果视频观看时长
    @POST("f/innovate/innovateAchievements/watchResults")
    Observable<BaseResponse> recordVideoTime1(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //获取视频类型列表
    @POST("f/cmvideo/cmvideo/getCmvideoTypeList")

    Observable<HttpListResult<VideoTypeResponse>> getVideoTypeList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //上传头像
    @Multipart
    @POST("f/user/user/editImgUpload")

    Observable<HttpResult<UploadHeadImageBean>> uploadHeadImage(@Part("file\"; filename=\"multipartFile") RequestBody file,
                                                                @QueryMap Map<String, Object> params,
                                                                @HeaderMap Map<String, Object> Authorization);

    // 发布问题接口
    @POST("f/community/communityProblems/addProblem")

    Observable<BaseResponse> publishCommunityQuestion(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 社区 查询某个用户提出的问题
    @POST("f/community/communityProblems/findProblemByUserId")

    Observable<HttpResult<HttpList<CommunityResponse>>> getMyCommunityQuestionList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 社区页面 右上角的问题 查询
    @POST("f/community/communityProblems/findProblemsList")

    Observable<HttpResult<HttpList<CommunityResponse>>> getNewRankingList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 社区页面 热门问题
    @POST("f/community/communityProblems/findHotProblems")

    Observable<HttpResult<HttpList<CommunityResponse>>> getHotRankingList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 社区问题详情接口
    @POST("f/community/communityProblems/getProblemById")

    Observable<HttpResult<CommunityResponse>> getCommunityQuestionDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //添加答案接口
    @POST("f/community/communityProblems/addAnswers")

    Observable<BaseResponse> publishMyAnswer(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //查询我的回答
    @POST("f/community/communityProblems/findMyAnswer")

    Observable<HttpResult<HttpList<CommunityResponse>>> getMyQuestionReplyList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //发表评论接口
    @POST("f/community/communityProblems/addComment")

    Observable<BaseResponse> publishMyComment(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //查询答案评论
    @POST("f/community/communityProblems/findCommentByAnswersId")

    Observable<HttpResult<HttpList<CommunityAnswerCommentResponse>>> getAnswerCommentList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //删除评论
    @POST("f/community/communityProblems/deleteCommentById")

    Observable<BaseResponse> deleteMyComment(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //查询答案
    @POST("f/community/communityProblems/findAnswersByProblemId")

    Observable<HttpResult<HttpList<CommunityAnswerResponse>>> getAnswerList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //用户点赞
    @POST("f/community/communityProblems/UserUpvote")

    Observable<HttpResult<PraiseResponse>> praise(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //社区之星 - 获赞最多的用户
    @POST("f/community/communityProblems/findUsersListMostApprove")
    Observable<HttpListResult<CommunityStarResponse>> getCommunityStarLeftList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    @POST("xxx")
    Observable<BaseResponse> getCommunityStarRightList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 创新成果部分数据接口
    @POST("f/innovate/innovateAchievements/list")

    Observable<HttpResult<HttpList<NewAchievementResponse>>> getNewAchievementsList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 创新成果 部分详情数据接口
    @POST("f/innovate/innovateAchievements/get")

    Observable<HttpResult<NewAchievementResponse>> getNewAchievementsDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 兑换 - 创新成果详情
    @POST("f/innovate/innovateAchievements/convert")

    Observable<BaseResponse> exchangeAchievementsDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    //创新成果----创新文章部分数据接口
    @POST("f/innovate/innovateArticle/get")

    Observable<HttpResult<TalentTypeResponse>> getInformation(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //内训师请求数据接口
    @POST("f/innovate/innovateTrainer/list")

    Observable<HttpResult<HttpList<NewAchievementResponse>>> getInternalTrainerList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //内训师详情
    @POST("f/innovate/innovateTrainer/get")
    Observable<HttpResult<TalentTypeResponse>> getInternalTrainer(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //选修课件类型
    @POST("f/spelling/spellingClassType/spellingClassList")

    Observable<HttpListResult<SpellLessonTypeResponse>> getSpellLessonType(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //基础信息上传
    @POST("f/personal/personalFiles/add")

    Observable<BaseResponse> submitInformation(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //基础信息修改
    @POST("f/personal/personalFiles/update")
    Observable<BaseResponse> updateInformation(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 根据档案人编号查询所有档案信息
    @POST("f/personal/personalFiles/get")

    Observable<HttpResult<PersonInfoBaseDataResponse>> getArchiveData(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 根档案人编号删除档案信息-单个
    @POST(" f/personal/personalFiles/deleteInfo")

    Observable<BaseResponse> deleteThisCertificate(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 档案信息下拉选项
    @POST("f/personal/personalFiles/selectDropDown")
    Observable<HttpListResult<DropDownResponse>> getSelectDropDownList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 上传证书图片
    @Multipart
    @POST("f/personal/personalFiles/loadFile")
    Observable<HttpResult<UploadHeadImageBean>> uploadCertificateImage(@Part("file\"; filename=\"multipartFile") RequestBody file,
                                                                       @QueryMap Map<String, Object> params,
                                                                       @HeaderMap Map<String, Object> Authorization);


    // 查询需求剩余数量
    @POST("f/spelling/spellingLessonDemand/list")

    Observable<HttpResult<HttpList<SpellLessonResponse>>> getSpellLessonNecessaryList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 我的需求 查询需求缺口---这里有两段话，一样的接口
    @POST("f/spelling/spellingLessonDemand/list")

    Observable<HttpResult<HttpList<SpellLessonResponse>>> getMyJoinSpellLessonList1(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 我的需求 查询我参与的需求
    @POST("f/spelling/spellingLessonDemand/participationList")

    Observable<HttpResult<HttpList<SpellLessonResponse>>> getMyJoinSpellLessonList2(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 我的需求 查询我发布的需求
    @POST("f/spelling/spellingLessonDemand/myDemandList")

    Observable<HttpResult<HttpList<SpellLessonResponse>>> getMyPublishSpellLessonList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 我的需求 兑换 - 兑换
    @POST("f/spelling/spellingLesson/exchange")

    Observable<BaseResponse> exchangeSpellLesson(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 我的需求 兑换 - 取消兑换
    @POST("f/spelling/spellingLesson/exchangeCancel")

    Observable<BaseResponse> cancelExchangeSpellLesson(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 根据登录人的id 和要加入课程的id（需求课程id）
    @POST("f/spelling/spellingLessonDemand/interested")

    Observable<BaseResponse> wantToJoin(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 根据登录人的id 和要取消加入课程的id（需求课程id）
    @POST("f/spelling/spellingLessonDemand/interestedCancel")

    Observable<BaseResponse> cancelToJoin(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 发布需求
    @POST("f/spelling/spellingLessonDemand/sava")
    Observable<BaseResponse> publishSpellLesson(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Hot list from the spellingLessonDemand resource, parsed as SpellLessonResponse.
     * getSpellLessonList1 and getSpellLessonList2 call the spellingLesson hot list instead and
     * parse PublishSpellLessonResponse, so the two hot lists return different models.
     */
    @POST("f/spelling/spellingLessonDemand/hotList")
    Observable<HttpResult<HttpList<SpellLessonResponse>>> getSpellLessonNecessaryList1(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    @GET("f/spelling/spellingLesson/exchangePage")
    Observable<HttpResult<HttpList<SpellLessonResponse>>> getMyJoinSpellLessonList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 点击某个 发布的选修课件的时候
    @POST("f/spelling/spellingLesson/get")

    Observable<HttpResult<PublishSpellLessonResponse>> getSpellLessonDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 选修课件列表
    @POST("f/spelling/spellingLesson/spellingLessonList")

    Observable<HttpResult<HttpList<SpellLessonResponse>>> getSpellLessonList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 选修课件大厅的查询数据
    @POST("f/spelling/spellingLesson/hotList")
    Observable<HttpResult<HttpList<PublishSpellLessonResponse>>> getSpellLessonList1(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    // 课件大厅的选修课件类型的筛选
    @POST("f/spelling/spellingLesson/hotList")
    Observable<HttpResult<HttpList<PublishSpellLessonResponse>>> getSpellLessonList2(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    //上报心得 - 我 的 上报列表 的查询
    @POST("f/spelling/spellingLesson/myList")

    Observable<HttpResult<HttpList<SpellLessonResponse>>> getReportList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 获取年份
    @POST("f/sys/dict/findDictByType")
    Observable<HttpListResult<YearsTypeResponse>> getYearsTypeList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 成长 - 高技工程
    @POST("f/growth/growthTechnician/list")
    Observable<HttpListResult<TechnicianResponse>> getTechnician(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    //  1.2.1骨干技师  ----------------------------------------------------------------------
    @POST("f/medium/growthMediumTitle/list")
    Observable<HttpListResult<TechnicianResponse>> getMiddle(@HeaderMap Map<String, Object> Authorization);


    //1.3高级技师----------------------------------------------------------------------
    @POST("f/medium/growthSubhighTitle/list")
    Observable<HttpListResult<TechnicianResponse>> getHigh(@HeaderMap Map<String, Object> Authorization);


    //1.4高级技师----------------------------------------------------------------------
    @POST("f/growth/growthSeniorTechnician/list")
    Observable<HttpListResult<TechnicianResponse>> getSeniorTechnician(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    //知识技能等级 名师工程 1.1  ----------------------------------------------------------------------
    @POST("f/growth/growthTitles/get")
    Observable<HttpResult<TalentTypeResponse>> getSkillIdentification(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //人才类型列表
    @POST("f/growth/growthTitles/list")
    Observable<HttpResult<HttpList<TalentTypeResponse>>> getTalentTypeList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //人才导航内容
    @POST("f/growth/growthNavigation/getInfo")
    Observable<HttpResult<VersionResponse>> getTalentNavigationContent(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //骨干人才 1.1---------------------------------------------------------------------------------------------


    // 骨干人才 1.1.1助理工程师 ，获取index的值
    @POST("f/medium/growthAssistant/get")
    Observable<HttpResult<TalentTypeResponse>> getAssistantEngineer(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 骨干人才 助理工程师列表
    @POST("f/medium/growthAssistant/list")
    Observable<HttpResult<HttpList<TalentTypeResponse>>> getAssistantEngineerList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //骨干人才 1.2---------------------------------------------------------------------------------------------

    // 骨干人才 1.2研修骨干 ，获取index的值
    @POST("f/growth/growthTalents/list")
    Observable<AnswerListResponse> getGrowthNavigationList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //人才招募---------------------------------------------------------------------------------------------
    @POST("f/innovate/innovateExpert/list")
    Observable<HttpResult<HttpList<NewAchievementResponse>>> getInnovationExpertList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 根据类型 id 查创新专家
    @POST("f/innovate/innovateExpert/get")
    Observable<HttpResult<TalentTypeResponse>> getInnovationExpert(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 根据类型 id 查创新成果
    @POST("f/innovate/innovateAchievements/get")
    Observable<HttpResult<TalentTypeResponse>> getInnovationAchievement(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 人才招募---------------------------------------------------------------------------------------------
    // 成长轨迹 ：根据当前用户Id，执行分页查询条件下的成长轨迹数据
    @POST("f/score/accumulatePointsHistory/findHistoryPage")
    Observable<HttpResult<HttpList<GrowthTrackResponse>>> getGrowthTrackList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //成长地图 ----------------------------------------------------
    // 成长地图- 从拍照页面进入

    @POST("f/growthPlan/growthPlan/getGrowthPlanPhoto")
    Observable<HttpResult<VideoUrlBean>> getGrowthPlan(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 本人成就勋章墙展示数据接口
    @POST("f/achievement/achievement/getInfo")

    Observable<HttpListResult<GrowThMedalWallResponse>> getMedalWallList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    /** 首页 */
    // 首页-首页专题消息列表
    @POST("f/article/articleCompany/list")

    Observable<HttpResult<HttpList<MessageResponse>>> getMessageList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 首页- 首页专题消息列表根据id查询
    @POST("f/article/articleCompany/get")

    Observable<HttpResult<MessageResponse>> getMessageContent(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 首页-头条
    @POST("f/news/news/list")

    Observable<HttpResult<HttpList<MessageResponse>>> getHotNews(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 首页-头条详情
    @POST("f/news/news/get")

    Observable<HttpResult<MessageResponse>> getHotNewsDetail(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    //首页-通知公告列表
    @POST("f/article/articleCompany/list")

    Observable<HttpResult<HttpList<MessageResponse>>> getNoticeList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    //实操考核 ：提交考试记录接口
    @FormUrlEncoded
    @POST("f/exam/exam/saveExamRecord")

    Observable<BaseResponse> saveFinalExamScore(@QueryMap Map<String, Object> params, @Field("errorIds") String errorIds, @HeaderMap Map<String, Object> Authorization);

    //实操考核 ：根据登录id查询考试记录详情
    @POST("f/exam/exam/examRecordList")

    Observable<HttpResult<HttpList<OnlineExamHistoryResponse>>> getFinalExamRecordList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 创新积分排行 - 部门
    @POST("f/innovate/integralRanking/findOfficeList")
    Observable<HttpResult<HttpList<IntegrationResponse>>> getDepartmentalRanking(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 创新积分排行 - 员工
    @POST("f/innovate/integralRanking/list")
    Observable<HttpResult<HttpList<IntegrationResponse>>> getIntegrationList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


    // 当前经验值
    @POST("f/experience/experienceUser/getExperienceUser")
    Observable<HttpResult<ExperienceDataResponse>> getNowExperience(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 经验值流水
    @POST("f/experience/experienceUser/getExperienceWater")
    Observable<HttpResult<HttpList<ExperienceResponse>>> getExperienceValueList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 经验值规则
    @POST("f/parameter/experienceInfo")
    Observable<HttpResult<VersionResponse>> getExperienceRule(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 用户升级
    @POST("f/experience/experienceUser/getUserUpgrade")
    Observable<BaseResponse> updateExperience(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    /**
     * Same getUserUpgrade path as updateExperience. This variant parses the reply into
     * HttpResult<ExperienceUpdateResponse>, so callers that need the upgrade data use it, while
     * updateExperience reads the same reply only as BaseResponse.
     */
    @POST("f/experience/experienceUser/getUserUpgrade")
    Observable<HttpResult<ExperienceUpdateResponse>> updateExperience1(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 培训计划列表
    @POST("f/training/trainingPlan/list")
    Observable<HttpResult<HttpList<TrainPlanResponse>>> getTrainPlanList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 我的培训计划接口
    @POST("f/training/trainingPlan/participateList")

    Observable<HttpResult<HttpList<TrainPlanResponse>>> getMyTrainPlan(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);

    // 培训计划评价
    @POST("f/training/trainingPlan/evaluation")

    Observable<BaseResponse> submitEvaluation(@QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> Authorization);


}
