/*
 * Funnels the app's HTTP calls through one Retrofit-generated NetworkService, held by a lazily
 * created singleton. The private constructor builds a single OkHttpClient with body-level logging
 * and a 20-second connect timeout. It then lets Retrofit turn the NetworkService interface into an
 * implementation that parses JSON with Gson and returns RxJava 1 Observables. The request methods
 * take an Observable from networkService and pass it, with the caller's Subscriber, to
 * toSubscribe. toSubscribe runs the call on the io scheduler and delivers results on the Android
 * main thread. Callers reach the object only through getInstance, and nothing it holds changes
 * after construction.
 */
package com.belbetia.cxrz.network;

import android.util.Log;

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
import com.belbetia.cxrz.util.Util;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用于统一处理请求和数据
 */
public class HttpMethods {

    /**
     * Root that Retrofit resolves every relative endpoint path against. Retrofit rejects a base
     * URL whose path does not end in '/', so the trailing slash must stay if this value is
     * changed.
     */
    public static final String BASE_URL = "http://203.0.113.10:12004/cx-interface/";
    /**
     * Public string prefix for file addresses. Unlike BASE_URL, it is not handed to the Retrofit
     * builder in this class, so editing it does not change where the wrappers below send their
     * requests.
     */
    public static final String BASE_FILE = "http://files.example/";//文件头
    /**
     * Query suffix meant to be appended to an image address. Because it begins with '?', appending
     * it gives a well-formed query only when the address has no query part yet.
     */
    public static final String X_OSS_PROCESS_STYLE_100 = "?x-oss-process=style/100";//图片样式
    /**
     * Same form as the style/100 suffix above, differing only in the style name after 'style/',
     * with the same rule about addresses that already carry a query.
     */
    public static final String X_OSS_PROCESS_STYLE_200 = "?x-oss-process=style/200";//图片样式

    //超时时间
    private static final int DEFAULT_TIMEOUT = 20;

    /**
     * Built once in the constructor and never reassigned. It bundles the client, the Gson
     * converter, the RxJava call adapter and BASE_URL, and in this class it is used only to create
     * networkService.
     */
    private final Retrofit retrofit;
    /**
     * Retrofit-generated implementation of NetworkService. Calling one of its methods only builds
     * a cold Observable; no HTTP request is sent until toSubscribe subscribes to it.
     */
    private final NetworkService networkService;

    /**
     * Private so that the instance SingletonHolder creates is the only one. Everything below
     * therefore runs once, on the first getInstance call, and all wrappers share the client and
     * service it builds.
     */
    private HttpMethods() {
        /**
         * 打印请求log
         */
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            // The interceptor calls this for every line it produces. Util.showLog() is checked
            // line by line, so changing its result at runtime takes effect from the next logged
            // line, even in the middle of one request's output.
            @Override
            public void log(String message) {
                // When the check fails, the line is silently dropped; nothing else is done with
                // it, and the request itself is unaffected either way.
                if (Util.showLog()) Log.d("fan", "retrofitBack = " + message);
            }
        });
        // At BODY level the interceptor reads and formats request and response headers and bodies.
        // It does this work even when Util.showLog() is false, because that check only decides
        // whether a finished line reaches Logcat.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        //手动创建一个OkHttpClient默认20秒
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set here, to 20 seconds. Read and write timeouts keep
        // OkHttp's defaults, so a slow response can still fail on those limits. addInterceptor
        // registers an application interceptor, which logs each call once as the app issued it
        // rather than every redirect or retry.
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置请求的连接超时的时间
                .addInterceptor(logging)
        ;
        //通过retrofit对象创建接口服务
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        // Retrofit validates NetworkService annotations lazily, one method at a time on first use.
        // A badly declared endpoint therefore throws from the wrapper that calls it, on the
        // caller's thread, instead of here or through the Subscriber's onError.
        networkService = retrofit.create(NetworkService.class);
    }

    /**
     * 接口测试
     */
    public void testHttp(Subscriber subscriber, Map<String, Object> params) {
        // As in the other wrappers, the declared Observable type decides what Gson builds from the
        // response body, here HttpResult<LoginResponse>. The Subscriber parameter is raw, so a
        // subscriber typed for another class still compiles and the mismatch only shows when a
        // result is delivered. No header map is sent.
        Observable<HttpResult<LoginResponse>> testHttp = networkService.testHttp(params);
        toSubscribe(testHttp, subscriber);
    }

    /**
     * 登录
     */
    public void login(Subscriber subscriber, Map<String, Object> params) {
        // Like testHttp, it sends only params. The parsed HttpResult<LoginResponse> reaches the
        // Subscriber's onNext on the main thread, and network or parse failures arrive in its
        // onError on the same thread.
        Observable<HttpResult<LoginResponse>> login = networkService.login(params);
        toSubscribe(login, subscriber);
    }

    /**
     * 新成果列表
     */
    public void getNewAchievementsList(Subscriber subscriber,
                                       Map<String, Object> params, Map<String, Object> header) {
        // List calls like this one return HttpResult wrapping HttpList<T>. params and header are
        // both Map<String, Object>, so swapping them in any wrapper would still compile; keep the
        // order NetworkService declares.
        Observable<HttpResult<HttpList<NewAchievementResponse>>> observable =
                networkService.getNewAchievementsList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 选手投票列表
     */
    public void geVoteList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Items are VoteResponse inside the HttpResult/HttpList wrapper. getVoteDetail below
        // returns one bare VoteResponse in HttpResult, so the two need differently typed
        // subscribers.
        Observable<HttpResult<HttpList<VoteResponse>>> observable =
                networkService.geVoteList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 选手投票详情
     */
    public void getVoteDetail(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Single-object variant of the vote list call. The result is HttpResult<VoteResponse> with
        // no HttpList layer in between.
        Observable<HttpResult<VoteResponse>> observable =
                networkService.getVoteDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 选手投票
     */
    public void vote(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Action calls like this one parse into a plain BaseResponse rather than an HttpResult, so
        // the Subscriber must be typed for BaseResponse itself.
        Observable<BaseResponse> observable =
                networkService.vote(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取拼课列表
     */
    public void getSpellLessonList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Items here are SpellLessonResponse, while the two variants below return
        // PublishSpellLessonResponse items. A subscriber written for one of these cannot receive
        // the other.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getSpellLessonList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取拼课列表-必修
     */
    public void getSpellLessonList1(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Same declared shape as getSpellLessonList2. The two differ only in which NetworkService
        // method they call, so any difference in behaviour lies in that method's declaration.
        Observable<HttpResult<HttpList<PublishSpellLessonResponse>>> observable =
                networkService.getSpellLessonList1(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取拼课列表-选修
     */
    public void getSpellLessonList2(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Shares its result type with getSpellLessonList1 and getSpellLessonDetail, which returns
        // a single PublishSpellLessonResponse.
        Observable<HttpResult<HttpList<PublishSpellLessonResponse>>> observable =
                networkService.getSpellLessonList2(params, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * 交换拼课
     */
    public void exchangeSpellLesson(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Paired with cancelExchangeSpellLesson, and both report only a BaseResponse. Nothing here
        // stops both from being in flight at once, and each runs on the io scheduler, so their
        // results can reach the main thread in either order.
        Observable<BaseResponse> observable =
                networkService.exchangeSpellLesson(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 取消交换拼课
     */
    public void cancelExchangeSpellLesson(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Same request and delivery path as exchangeSpellLesson. Only the NetworkService method
        // differs.
        Observable<BaseResponse> observable =
                networkService.cancelExchangeSpellLesson(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我参加或交换中的拼课List
     */
    public void getMyJoinSpellLessonList(Subscriber subscriber, Map<String, Object> params,
                                         Map<String, Object> header) {
        // Returns SpellLessonResponse items, the same wrapper and item type as
        // getMyPublishSpellLessonList and the numbered getMyJoinSpellLessonList variants.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getMyJoinSpellLessonList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * MessageResponse items inside HttpResult/HttpList. getHotNews, getRealTimeInfoList and
     * getNoticeList declare the same shape, so one subscriber class can receive any of them.
     */
    public void getMessageList(Subscriber subscriber, Map<String, Object> params,
                               Map<String, Object> header) {
        Observable<HttpResult<HttpList<MessageResponse>>> observable =
                networkService.getMessageList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * ExperienceResponse items in the list wrapper. The single ExperienceDataResponse comes from
     * getNowExperience instead.
     */
    public void getExperienceValueList(Subscriber subscriber, Map<String, Object> params,
                                       Map<String, Object> header) {
        Observable<HttpResult<HttpList<ExperienceResponse>>> observable =
                networkService.getExperienceValueList(params, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * Single MessageResponse, the same type getHotNewsDetail and getRealTimeInfoDetail return
     * inside HttpResult.
     */
    public void getMessageContent(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        Observable<HttpResult<MessageResponse>> observable =
                networkService.getMessageContent(params, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * 必修拼课列表
     */
    public void getSpellLessonNecessaryList(Subscriber subscriber, Map<String, Object> params,
                                            Map<String, Object> header) {
        // Same shape as getSpellLessonList, HttpResult wrapping HttpList<SpellLessonResponse>.
        // getSpellLessonNecessaryList1 further down also matches it.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getSpellLessonNecessaryList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取拼课类型列表
     */
    public void getSpellLessonType(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header) {
        // HttpListResult<T> is a different wrapper from HttpResult<HttpList<T>>. The subscriber
        // must be written for the one declared here, or the delivered object will not match its
        // type.
        Observable<HttpListResult<SpellLessonTypeResponse>> observable =
                networkService.getSpellLessonType(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 发布拼课
     */
    public void publishSpellLesson(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header) {
        // Returns a bare BaseResponse, so any identifier the server might assign is not exposed
        // through a typed field here.
        Observable<BaseResponse> observable =
                networkService.publishSpellLesson(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我发布的拼课List
     */
    public void getMyPublishSpellLessonList(Subscriber subscriber, Map<String, Object> params,
                                            Map<String, Object> header) {
        // Same list shape as the other SpellLessonResponse calls, so their subscribers are
        // interchangeable on type grounds.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getMyPublishSpellLessonList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取积分商城商品列表
     */
    public void getCommodityList(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // CommodityResponse items inside HttpResult/HttpList. exchangeGoods below only gets a
        // BaseResponse back.
        Observable<HttpResult<HttpList<CommodityResponse>>> observable =
                networkService.getCommodityList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 保存收货地址
     */
    public void saveAddress(Subscriber subscriber, Map<String, Object> params,
                            Map<String, Object> header) {
        // Returns HttpResult<AddressResponse>, the same shape as getAddress, rather than the bare
        // BaseResponse most other save-style calls use.
        Observable<HttpResult<AddressResponse>> observable =
                networkService.saveAddress(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取收货地址
     */
    public void getAddress(Subscriber subscriber, Map<String, Object> params,
                           Map<String, Object> header) {
        // Single AddressResponse inside HttpResult, matching the type saveAddress delivers.
        Observable<HttpResult<AddressResponse>> observable =
                networkService.getAddress(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取创新币
     */
    public void getMyInnovativeCurrency(Subscriber subscriber, Map<String, Object> params,
                                        Map<String, Object> header) {
        // One InnovativeCurrencyResponse inside HttpResult. The flow entries come separately from
        // getFlowType as a list.
        Observable<HttpResult<InnovativeCurrencyResponse>> observable =
                networkService.getMyInnovativeCurrency(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取创新币交易类型
     */
    public void getFlowType(Subscriber subscriber, Map<String, Object> params,
                            Map<String, Object> header) {
        // Although the Javadoc speaks of types, the declared result is a list of
        // InnovativeCurrencyFlowResponse items in the HttpResult/HttpList wrapper.
        Observable<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>> observable =
                networkService.getFlowType(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 兑换列表中的物品
     */
    public void exchangeGoods(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header) {
        // Bare BaseResponse result. Any balance shown elsewhere must be fetched again through
        // getMyInnovativeCurrency to reflect this call.
        Observable<BaseResponse> observable =
                networkService.exchangeGoods(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取热点新闻列表
     */
    public void getHotNews(Subscriber subscriber, Map<String, Object> params,
                           Map<String, Object> header) {
        // Same wrapper and item type as getMessageList, so the same subscriber type fits.
        Observable<HttpResult<HttpList<MessageResponse>>> observable =
                networkService.getHotNews(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取热点新闻详情
     */
    public void getHotNewsDetail(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // Single MessageResponse inside HttpResult, like getMessageContent.
        Observable<HttpResult<MessageResponse>> observable =
                networkService.getHotNewsDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取培训计划列表
     */
    public void getTrainPlanList(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // TrainPlanResponse items in the list wrapper, the same shape getMyTrainPlan returns.
        Observable<HttpResult<HttpList<TrainPlanResponse>>> observable =
                networkService.getTrainPlanList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 提交评价
     */
    public void submitEvaluation(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // Reports only a BaseResponse. No typed data comes back to the subscriber.
        Observable<BaseResponse> observable =
                networkService.submitEvaluation(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 新成果详情
     */
    public void getNewAchievementsDetail(Subscriber subscriber, Map<String, Object> params,
                                         Map<String, Object> header) {
        // Single NewAchievementResponse inside HttpResult, the item type of
        // getNewAchievementsList.
        Observable<HttpResult<NewAchievementResponse>> observable =
                networkService.getNewAchievementsDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取视频列表类型
     */
    public void getVideoTypeList(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // Uses the HttpListResult wrapper, not HttpResult<HttpList<...>> as getVideoList does.
        // Subscribers for the two cannot be shared.
        Observable<HttpListResult<VideoTypeResponse>> observable =
                networkService.getVideoTypeList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取视频列表
     */
    public void getVideoList(Subscriber subscriber, Map<String, Object> params,
                             Map<String, Object> header) {
        // VideoResponse items in the HttpResult/HttpList wrapper. The history, collected, for-you,
        // guess and unfinished video lists all declare the same shape.
        Observable<HttpResult<HttpList<VideoResponse>>> observable =
                networkService.getVideoList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取视频播放url
     */
    public void getVideoUrl(Subscriber subscriber, Map<String, Object> params,
                            Map<String, Object> header) {
        // Single VideoResponse inside HttpResult. getVideoUrl1 declares the identical type and
        // differs only in the NetworkService method it calls.
        Observable<HttpResult<VideoResponse>> observable =
                networkService.getVideoUrl(params, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取人才分类列表
     */
    public void getTalentTypeList(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        // TalentTypeResponse items in a list here, while several calls below return one
        // TalentTypeResponse inside HttpResult.
        Observable<HttpResult<HttpList<TalentTypeResponse>>> observable =
                networkService.getTalentTypeList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取高级技师
     */
    public void getSeniorTechnician(Subscriber subscriber, Map<String, Object> params,
                                    Map<String, Object> header) {
        // HttpListResult<TechnicianResponse>, the same shape as getTechnician, getHigh and
        // getMiddle.
        Observable<HttpListResult<TechnicianResponse>> observable =
                networkService.getSeniorTechnician(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取技师
     */
    public void getTechnician(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header) {
        // Identical declaration to getSeniorTechnician apart from the NetworkService method
        // called.
        Observable<HttpListResult<TechnicianResponse>> observable =
                networkService.getTechnician(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取内训师
     */
    public void getInternalTrainer(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header) {
        // From here through getInformation, each call returns a single TalentTypeResponse inside
        // HttpResult, as getPrivacyTxt does too. They differ only in which NetworkService method
        // they invoke.
        Observable<HttpResult<TalentTypeResponse>> observable =
                networkService.getInternalTrainer(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取创新专家
     */
    public void getInnovationExpert(Subscriber subscriber, Map<String, Object> params,
                                    Map<String, Object> header) {
        // Single TalentTypeResponse inside HttpResult. getInnovationExpertList instead returns a
        // list of NewAchievementResponse.
        Observable<HttpResult<TalentTypeResponse>> observable =
                networkService.getInnovationExpert(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取创新成果
     */
    public void getInnovationAchievement(Subscriber subscriber, Map<String, Object> params,
                                         Map<String, Object> header) {
        // Same result type as the other single TalentTypeResponse calls.
        Observable<HttpResult<TalentTypeResponse>> observable =
                networkService.getInnovationAchievement(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取助理工程师
     */
    public void getAssistantEngineer(Subscriber subscriber, Map<String, Object> params,
                                     Map<String, Object> header) {
        // Single item here, while getAssistantEngineerList returns TalentTypeResponse items in the
        // list wrapper.
        Observable<HttpResult<TalentTypeResponse>> observable =
                networkService.getAssistantEngineer(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取技能鉴定
     */
    public void getSkillIdentification(Subscriber subscriber, Map<String, Object> params,
                                       Map<String, Object> header) {
        // Same HttpResult<TalentTypeResponse> shape as its neighbours.
        Observable<HttpResult<TalentTypeResponse>> observable =
                networkService.getSkillIdentification(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取信息
     */
    public void getInformation(Subscriber subscriber, Map<String, Object> params,
                               Map<String, Object> header) {
        // Last of the single TalentTypeResponse calls in this group.
        Observable<HttpResult<TalentTypeResponse>> observable =
                networkService.getInformation(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取成才导航列表
     */
    public void getGrowthNavigationList(Subscriber subscriber, Map<String, Object> params,
                                        Map<String, Object> header) {
        // AnswerListResponse is parsed as the top-level object with no HttpResult or
        // HttpListResult around it. Its subscriber must therefore be typed for AnswerListResponse
        // directly.
        Observable<AnswerListResponse> observable =
                networkService.getGrowthNavigationList(params, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取助理工程师列表
     */
    public void getAssistantEngineerList(Subscriber subscriber, Map<String, Object> params,
                                         Map<String, Object> header) {
        // List counterpart of getAssistantEngineer, with TalentTypeResponse items inside
        // HttpResult/HttpList.
        Observable<HttpResult<HttpList<TalentTypeResponse>>> observable =
                networkService.getAssistantEngineerList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * Takes only a header map and sends no params map. Anything the endpoint needs must travel in
     * the headers or be fixed in the NetworkService declaration.
     */
    public void getHigh(Subscriber subscriber, Map<String, Object> header) {
        Observable<HttpListResult<TechnicianResponse>> observable =
                networkService.getHigh(header);
        toSubscribe(observable, subscriber);
    }

    /**
     * Same header-only signature and HttpListResult<TechnicianResponse> result as getHigh.
     */
    public void getMiddle(Subscriber subscriber, Map<String, Object> header) {
        Observable<HttpListResult<TechnicianResponse>> observable =
                networkService.getMiddle(header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 部门排行列表
     */
    public void getDepartmentalRanking(Subscriber subscriber, Map<String, Object> params,
                                       Map<String, Object> header) {
        // IntegrationResponse items in the list wrapper, the same shape as getIntegrationList.
        Observable<HttpResult<HttpList<IntegrationResponse>>> observable =
                networkService.getDepartmentalRanking(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 成才积分
     */
    public void getIntegrationList(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header) {
        // Shares its item type with getDepartmentalRanking, so one subscriber class can serve
        // both.
        Observable<HttpResult<HttpList<IntegrationResponse>>> observable =
                networkService.getIntegrationList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我要加入
     */
    public void wantToJoin(Subscriber subscriber, Map<String, Object> params,
                           Map<String, Object> header) {
        // Bare BaseResponse. cancelToJoin further down has the same signature and result.
        Observable<BaseResponse> observable =
                networkService.wantToJoin(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改密码
     */
    public void modifyPassword(Subscriber subscriber, Map<String, Object> params,
                               Map<String, Object> header) {
        // Reports only a BaseResponse. The header map is sent just as for the other
        // authenticated-looking calls.
        Observable<BaseResponse> observable =
                networkService.modifyPassword(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改手机号
     */
    public void saveMobile(Subscriber subscriber, Map<String, Object> params,
                           Map<String, Object> header) {
        // Same BaseResponse-only result as modifyPassword.
        Observable<BaseResponse> observable =
                networkService.saveMobile(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取创新专家
     */
    public void getInnovationExpertList(Subscriber subscriber, Map<String, Object> params,
                                        Map<String, Object> header) {
        // Items are NewAchievementResponse, not TalentTypeResponse, even though
        // getInnovationExpert returns a TalentTypeResponse.
        Observable<HttpResult<HttpList<NewAchievementResponse>>> observable =
                networkService.getInnovationExpertList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取内训师
     */
    public void getInternalTrainerList(Subscriber subscriber, Map<String, Object> params,
                                       Map<String, Object> header) {
        // Same NewAchievementResponse list shape as getInnovationExpertList.
        Observable<HttpResult<HttpList<NewAchievementResponse>>> observable =
                networkService.getInternalTrainerList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 登出
     */
    public void loginOut(Subscriber subscriber, Map<String, Object> params,
                         Map<String, Object> header) {
        // Unlike login, this call sends the header map. It reports back only through BaseResponse.
        Observable<BaseResponse> observable =
                networkService.loginOut(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 根据身份证查找工号
     */
    public void findWorkNumber(Subscriber subscriber, Map<String, Object> params) {
        // Sends params without any header map, like login and register.
        Observable<HttpResult<IDCardResponse>> observable =
                networkService.findWorkNumber(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取QQ号码跟电话号码
     */
    public void getQQAndPhone(Subscriber subscriber) {
        // Sends neither params nor headers, so the request is defined entirely by the
        // NetworkService method.
        Observable<HttpResult<PhoneResponse>> observable =
                networkService.getQQAndPhone();
        toSubscribe(observable, subscriber);
    }

    /**
     * 注册
     */
    public void register(Subscriber subscriber, Map<String, Object> params) {
        // No header map is passed. The result is a bare BaseResponse.
        Observable<BaseResponse> observable =
                networkService.register(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 收藏视频
     */
    public void collectVideo(Subscriber subscriber, Map<String, Object> params,
                             Map<String, Object> header) {
        // Paired with delCollectVideo. Both return only BaseResponse and can run concurrently, so
        // their results may reach the main thread in either order.
        Observable<BaseResponse> observable =
                networkService.collectVideo(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除收藏视频
     */
    public void delCollectVideo(Subscriber subscriber, Map<String, Object> params,
                                Map<String, Object> header) {
        // Same path and result type as collectVideo.
        Observable<BaseResponse> observable =
                networkService.delCollectVideo(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取历史视频列表
     */
    public void getHistoryVideoList(Subscriber subscriber, Map<String, Object> params,
                                    Map<String, Object> header) {
        // Same VideoResponse list shape as getVideoList.
        Observable<HttpResult<HttpList<VideoResponse>>> observable =
                networkService.getHistoryVideoList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取已收藏视频列表
     */
    public void getCollectedVideoList(Subscriber subscriber, Map<String, Object> params,
                                      Map<String, Object> header) {
        // Same VideoResponse list shape as getVideoList.
        Observable<HttpResult<HttpList<VideoResponse>>> observable =
                networkService.getCollectedVideoList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 兑换创新成果详情
     */
    public void exchangeAchievementsDetail(Subscriber subscriber, Map<String, Object> params,
                                           Map<String, Object> header) {
        // Despite the detail wording, the declared result is a bare BaseResponse with no typed
        // payload.
        Observable<BaseResponse> observable =
                networkService.exchangeAchievementsDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传头像
     */
    public void uploadHeadImage(Subscriber subscriber, RequestBody fileBody, Map<String, Object> params, Map<String, Object> header) {
        // The caller builds the RequestBody, so its media type and content are whatever the caller
        // chose. It is passed ahead of params and header, in the order NetworkService declares.
        Observable<HttpResult<UploadHeadImageBean>> observable =
                networkService.uploadHeadImage(fileBody, params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取我的培训计划
     */
    public void getMyTrainPlan(Subscriber subscriber, Map<String, Object> params,
                               Map<String, Object> header) {
        // Same TrainPlanResponse list shape as getTrainPlanList.
        Observable<HttpResult<HttpList<TrainPlanResponse>>> observable =
                networkService.getMyTrainPlan(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 检查更新
     */
    public void checkUpdate(Subscriber subscriber, Map<String, Object> params) {
        // No header map is sent. The result is a single VersionResponse inside HttpResult.
        Observable<HttpResult<VersionResponse>> observable =
                networkService.checkUpdate(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 注销账号
     */
    public void cancellationAccount(Subscriber subscriber, Map<String, Object> params,
                                    Map<String, Object> header) {
        // Bare BaseResponse result, delivered on the main thread like every other call here.
        Observable<BaseResponse> observable =
                networkService.cancellationAccount(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取当前经验值
     */
    public void getNowExperience(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // Single ExperienceDataResponse inside HttpResult.
        Observable<HttpResult<ExperienceDataResponse>> observable =
                networkService.getNowExperience(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改经验值
     */
    public void updateExperience(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // Returns a bare BaseResponse, whereas updateExperience1 below returns
        // HttpResult<ExperienceUpdateResponse>, so their subscribers differ.
        Observable<BaseResponse> observable =
                networkService.updateExperience(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改经验值
     */
    public void updateExperience1(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        // Typed variant of updateExperience, delivering an ExperienceUpdateResponse inside
        // HttpResult.
        Observable<HttpResult<ExperienceUpdateResponse>> observable =
                networkService.updateExperience1(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 经验说明
     */
    public void getExperienceRule(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        // Declared as HttpResult<VersionResponse>, the same type checkUpdate and
        // getTalentNavigationContent use.
        Observable<HttpResult<VersionResponse>> observable =
                networkService.getExperienceRule(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改视频播放进度
     */
    public void recordVideoTime(Subscriber subscriber, Map<String, Object> params,
                                Map<String, Object> header) {
        // recordVideoTime1 declares the identical types. The two differ only in the NetworkService
        // method called.
        Observable<BaseResponse> observable =
                networkService.recordVideoTime(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取兑换详情
     */
    public void getTransDetail(Subscriber subscriber, Map<String, Object> params,
                               Map<String, Object> header) {
        // Single MyExchangeDetailResponse inside HttpResult.
        Observable<HttpResult<MyExchangeDetailResponse>> observable =
                networkService.getTransDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 接收通知
     */
    public void getInfo(Subscriber subscriber, Map<String, Object> params,
                        Map<String, Object> header) {
        // Unlike the other BaseResponse calls, this one wraps BaseResponse inside HttpResult, so a
        // plain BaseResponse subscriber would not match.
        Observable<HttpResult<BaseResponse>> observable =
                networkService.getInfo(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改视频播放进度
     */
    public void recordVideoTime1(Subscriber subscriber, Map<String, Object> params,
                                 Map<String, Object> header) {
        // Same signature and BaseResponse result as recordVideoTime.
        Observable<BaseResponse> observable =
                networkService.recordVideoTime1(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 刷题信息
     */
    public void getQuestionBankList(Subscriber subscriber, Map<String, Object> params,
                                    Map<String, Object> header) {
        // HttpListResult<QuestionBankResponse>, the same shape getQuestionBankNumberList returns.
        Observable<HttpListResult<QuestionBankResponse>> observable =
                networkService.getQuestionBankList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取题库试题类型
     */
    public void getQuestionTypeList(Subscriber subscriber, Map<String, Object> params,
                                    Map<String, Object> header) {
        // HttpListResult of QuestionTypeResponse, a type taken from the adapter package rather
        // than the response packages.
        Observable<HttpListResult<QuestionTypeResponse>> observable =
                networkService.getQuestionTypeList(params, header);
        toSubscribe(observable, subscriber);
    }

    public void getJson(Subscriber subscriber) {
    }

    /**
     * 获取题库数量列表
     */
    public void getQuestionBankNumberList(Subscriber subscriber, Map<String, Object> params,
                                          Map<String, Object> header) {
        // Same declared type as getQuestionBankList, so one subscriber class can serve both.
        Observable<HttpListResult<QuestionBankResponse>> observable =
                networkService.getQuestionBankNumberList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 纠错
     */
    public void sendErrorQuestion(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        // Returns only a BaseResponse.
        Observable<BaseResponse> observable =
                networkService.sendErrorQuestion(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 保存考试分数
     */
    public void saveExamScore(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header, String toStr) {
        // toStr is the caller's last argument, but NetworkService receives it between params and
        // header. Both maps share a type, so only the String's position is checked by the
        // compiler. The result is an ExamResultResponse inside HttpResult.
        Observable<HttpResult<ExamResultResponse>> observable =
                networkService.saveExamScore(params, toStr, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * 保存在线考试分数
     */
    public void saveFinalExamScore(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header, String toStr) {
        // Same argument reordering as saveExamScore, but the result is a bare BaseResponse rather
        // than HttpResult<ExamResultResponse>.
        Observable<BaseResponse> observable =
                networkService.saveFinalExamScore(params, toStr, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取考试历史记录
     */
    public void getExamHistoryList(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header) {
        // Items are ExamResultResponse, the type saveExamScore returns one of.
        Observable<HttpResult<HttpList<ExamResultResponse>>> observable =
                networkService.getExamHistoryList(params, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * 是否可以获取考试分数
     */
    public void getExamScoreSet(Subscriber subscriber, Map<String, Object> params,
                                Map<String, Object> header) {
        // HttpListResult of ExamSetResponse items.
        Observable<HttpListResult<ExamSetResponse>> observable =
                networkService.getExamScoreSet(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取智能测试榜单
     */
    public void getTestRecordList(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        // Despite the list name, the declared result is a single ExamStatisticResponse inside
        // HttpResult, with no list wrapper.
        Observable<HttpResult<ExamStatisticResponse>> observable =
                networkService.getTestRecordList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取考试错题
     */
    public void getExamWrongQuestionList(Subscriber subscriber, Map<String, Object> params,
                                         Map<String, Object> header) {
        // ExamWrongQuestion items in the HttpResult/HttpList wrapper.
        Observable<HttpResult<HttpList<ExamWrongQuestion>>> observable =
                networkService.getExamWrongQuestionList(params, header);
        toSubscribe(observable, subscriber);
    }


    /**
     * 记录在线时长
     */
    public void onlineTime(Subscriber subscriber, Map<String, Object> params,
                           Map<String, Object> header) {
        // Bare BaseResponse. Repeated calls each start a separate request on the io scheduler,
        // with no deduplication here.
        Observable<BaseResponse> observable =
                networkService.onlineTime(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除考试错题
     */
    public void deleteError(Subscriber subscriber, Map<String, Object> params,
                            Map<String, Object> header) {
        // Returns only BaseResponse, like deleteLibraryError and deleteLibrary below.
        Observable<BaseResponse> observable =
                networkService.deleteError(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除错题库的错题
     */
    public void deleteLibraryError(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header) {
        // Same path and result type as deleteError.
        Observable<BaseResponse> observable =
                networkService.deleteLibraryError(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除错题库
     */
    public void deleteLibrary(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header) {
        // Same path and result type as deleteError.
        Observable<BaseResponse> observable =
                networkService.deleteLibrary(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取热点排行榜
     */
    public void getHotRankingList(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        // CommunityResponse items in the list wrapper, shared with getNewRankingList,
        // getMyCommunityQuestionList and getMyQuestionReplyList.
        Observable<HttpResult<HttpList<CommunityResponse>>> observable =
                networkService.getHotRankingList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取最新排行榜
     */
    public void getNewRankingList(Subscriber subscriber, Map<String, Object> params,
                                  Map<String, Object> header) {
        // Same declared shape as getHotRankingList.
        Observable<HttpResult<HttpList<CommunityResponse>>> observable =
                networkService.getNewRankingList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 发布社区问题
     */
    public void publishCommunityQuestion(Subscriber subscriber, Map<String, Object> params,
                                         Map<String, Object> header) {
        // Bare BaseResponse result.
        Observable<BaseResponse> observable =
                networkService.publishCommunityQuestion(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取社区问题详情
     */
    public void getCommunityQuestionDetail(Subscriber subscriber, Map<String, Object> params,
                                           Map<String, Object> header) {
        // Single CommunityResponse inside HttpResult, the item type of the ranking lists.
        Observable<HttpResult<CommunityResponse>> observable =
                networkService.getCommunityQuestionDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取我的提问
     */
    public void getMyCommunityQuestionList(Subscriber subscriber, Map<String, Object> params,
                                           Map<String, Object> header) {
        // Same CommunityResponse list shape as the ranking calls.
        Observable<HttpResult<HttpList<CommunityResponse>>> observable =
                networkService.getMyCommunityQuestionList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取我的回答
     */
    public void getMyQuestionReplyList(Subscriber subscriber, Map<String, Object> params,
                                       Map<String, Object> header) {
        // Items are CommunityResponse, not CommunityAnswerResponse, even though the Javadoc speaks
        // of answers.
        Observable<HttpResult<HttpList<CommunityResponse>>> observable =
                networkService.getMyQuestionReplyList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 社区星榜左侧
     */
    public void getCommunityStarLeftList(Subscriber subscriber, Map<String, Object> params,
                                         Map<String, Object> header) {
        // Uses the HttpListResult wrapper of CommunityStarResponse, while the right-hand call
        // below declares only BaseResponse.
        Observable<HttpListResult<CommunityStarResponse>> observable =
                networkService.getCommunityStarLeftList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 社区星榜右侧
     */
    public void getCommunityStarRightList(Subscriber subscriber, Map<String, Object> params,
                                          Map<String, Object> header) {
        // Declared as a bare BaseResponse, so any list data the server sends is not mapped to a
        // typed field here.
        Observable<BaseResponse> observable =
                networkService.getCommunityStarRightList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取回答列表
     */
    public void getAnswerList(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header) {
        // CommunityAnswerResponse items in the HttpResult/HttpList wrapper.
        Observable<HttpResult<HttpList<CommunityAnswerResponse>>> observable =
                networkService.getAnswerList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 发布回答
     */
    public void publishMyAnswer(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Bare BaseResponse, like publishMyComment.
        Observable<BaseResponse> observable =
                networkService.publishMyAnswer(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 发布评论
     */
    public void publishMyComment(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Same BaseResponse-only result as publishMyAnswer.
        Observable<BaseResponse> observable =
                networkService.publishMyComment(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 评论列表
     */
    public void getAnswerCommentList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // CommunityAnswerCommentResponse items in the list wrapper.
        Observable<HttpResult<HttpList<CommunityAnswerCommentResponse>>> observable =
                networkService.getAnswerCommentList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 考试列表
     */
    public void getExamList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // HttpListResult of ExamResponse items.
        Observable<HttpListResult<ExamResponse>> observable =
                networkService.getExamList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 点赞
     */
    public void praise(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Returns HttpResult<PraiseResponse> rather than a bare BaseResponse, so the subscriber
        // receives a typed payload.
        Observable<HttpResult<PraiseResponse>> observable =
                networkService.praise(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取在线考试历史
     */
    public void getFinalExamRecordList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // OnlineExamHistoryResponse items in the HttpResult/HttpList wrapper.
        Observable<HttpResult<HttpList<OnlineExamHistoryResponse>>> observable =
                networkService.getFinalExamRecordList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取档案基础数据显示
     */
    public void getArchiveData(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Single PersonInfoBaseDataResponse inside HttpResult.
        Observable<HttpResult<PersonInfoBaseDataResponse>> observable =
                networkService.getArchiveData(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取下拉列表
     */
    public void getSelectDropDownList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // HttpListResult of DropDownResponse items.
        Observable<HttpListResult<DropDownResponse>> observable =
                networkService.getSelectDropDownList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 提交新附加信息
     */
    public void submitInformation(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Bare BaseResponse. updateInformation below has the identical signature and result.
        Observable<BaseResponse> observable =
                networkService.submitInformation(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 提交更新附加信息
     */
    public void updateInformation(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Same shape as submitInformation, differing only in the NetworkService method.
        Observable<BaseResponse> observable =
                networkService.updateInformation(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取视频播放url
     */
    public void getVideoUrl1(Subscriber subscriber, Map<String, Object> params,
                             Map<String, Object> header) {
        // Same declared type as getVideoUrl.
        Observable<HttpResult<VideoResponse>> observable =
                networkService.getVideoUrl1(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 为你推荐视频
     */
    public void getForYou(Subscriber subscriber, Map<String, Object> params,
                          Map<String, Object> header) {
        // Same VideoResponse list shape as getVideoList.
        Observable<HttpResult<HttpList<VideoResponse>>> observable =
                networkService.getForYou(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 猜你喜欢视频
     */
    public void getGuessYouLike(Subscriber subscriber, Map<String, Object> params,
                                Map<String, Object> header) {
        // Same VideoResponse list shape as getVideoList.
        Observable<HttpResult<HttpList<VideoResponse>>> observable =
                networkService.getGuessYouLike(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 未完成列表
     */
    public void getUnfinishVideoList(Subscriber subscriber, Map<String, Object> params,
                                     Map<String, Object> header) {
        // Same VideoResponse list shape as getVideoList.
        Observable<HttpResult<HttpList<VideoResponse>>> observable =
                networkService.getUnfinishVideoList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 记录视频播放
     */
    public void getRecordUnfinishVideo(Subscriber subscriber, Map<String, Object> params,
                                       Map<String, Object> header) {
        // Despite the get prefix, it declares only a BaseResponse result.
        Observable<BaseResponse> observable =
                networkService.getRecordUnfinishVideo(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 人才引进、人才导航
     */
    public void getTalentNavigationContent(Subscriber subscriber, Map<String, Object> params,
                                           Map<String, Object> header) {
        // Shares the HttpResult<VersionResponse> type with checkUpdate and getExperienceRule.
        Observable<HttpResult<VersionResponse>> observable =
                networkService.getTalentNavigationContent(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的成长
     */
    public void getGrowthTrackList(Subscriber subscriber, Map<String, Object> params,
                                   Map<String, Object> header) {
        // GrowthTrackResponse items in the HttpResult/HttpList wrapper.
        Observable<HttpResult<HttpList<GrowthTrackResponse>>> observable =
                networkService.getGrowthTrackList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的积分
     */
    public void getMyIntegral(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header) {
        // HttpListResult of MyIntegralResponse items.
        Observable<HttpListResult<MyIntegralResponse>> observable =
                networkService.getMyIntegral(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 积分排行
     */
    public void getIntegralRankingList(Subscriber subscriber, Map<String, Object> params,
                                       Map<String, Object> header) {
        // HttpListResult of IntegralRankingResponse items.
        Observable<HttpListResult<IntegralRankingResponse>> observable =
                networkService.getIntegralRankingList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 实时信息-通知列表
     */
    public void getRealTimeInfoList(Subscriber subscriber, Map<String, Object> params,
                                    Map<String, Object> header) {
        // Same MessageResponse list shape as getMessageList.
        Observable<HttpResult<HttpList<MessageResponse>>> observable =
                networkService.getRealTimeInfoList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 实时信息-通知详情
     */
    public void getRealTimeInfoDetail(Subscriber subscriber, Map<String, Object> params,
                                      Map<String, Object> header) {
        // Single MessageResponse inside HttpResult.
        Observable<HttpResult<MessageResponse>> observable =
                networkService.getRealTimeInfoDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 雷达-年份类型列表
     */
    public void getYearsTypeList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // HttpListResult of YearsTypeResponse items.
        Observable<HttpListResult<YearsTypeResponse>> observable =
                networkService.getYearsTypeList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 雷达-获取雷达图
     */
    public void getRadarData(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // HttpListResult of RadarResponse, a type from the response bean package.
        Observable<HttpListResult<RadarResponse>> observable =
                networkService.getRadarData(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 雷达-获取图片和文字雷达
     */
    public void getImageRadarData(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Single RadarImageDescResponse inside HttpResult, not a list.
        Observable<HttpResult<RadarImageDescResponse>> observable =
                networkService.getImageRadarData(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 雷达-获取评论详情
     */
    public void getRadarComment(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // HttpListResult of RadarCommentResponse items.
        Observable<HttpListResult<RadarCommentResponse>> observable =
                networkService.getRadarComment(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 接收通知设置界面-消息通知列表
     */
    public void getNoticeList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Same MessageResponse list shape as getMessageList.
        Observable<HttpResult<HttpList<MessageResponse>>> observable =
                networkService.getNoticeList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取banner
     */
    public void getBanner(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Uses the HttpListResult wrapper for MessageResponse, unlike getMessageList's
        // HttpResult<HttpList<...>>. A subscriber for one will not fit the other.
        Observable<HttpListResult<MessageResponse>> observable =
                networkService.getBanner(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传证书图片
     */
    public void uploadCertificateImage(Subscriber subscriber, RequestBody fileBody, Map<String, Object> params, Map<String, Object> header) {
        // Same argument order and HttpResult<UploadHeadImageBean> result as uploadHeadImage.
        Observable<HttpResult<UploadHeadImageBean>> observable =
                networkService.uploadCertificateImage(fileBody, params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取拼课详情
     */
    public void getSpellLessonDetail(Subscriber subscriber, Map<String, Object> params,
                                     Map<String, Object> header) {
        // Single PublishSpellLessonResponse inside HttpResult.
        Observable<HttpResult<PublishSpellLessonResponse>> observable =
                networkService.getSpellLessonDetail(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取拼课列表-必修
     */
    public void getSpellLessonNecessaryList1(Subscriber subscriber, Map<String, Object> params,
                                             Map<String, Object> header) {
        // Same SpellLessonResponse list shape as getSpellLessonNecessaryList.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getSpellLessonNecessaryList1(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我参加的拼课列表
     */
    public void getMyJoinSpellLessonList1(Subscriber subscriber, Map<String, Object> params,
                                          Map<String, Object> header) {
        // getMyJoinSpellLessonList2 declares the identical types.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getMyJoinSpellLessonList1(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我参加的拼课列表
     */
    public void getMyJoinSpellLessonList2(Subscriber subscriber, Map<String, Object> params,
                                          Map<String, Object> header) {
        // Same declaration as getMyJoinSpellLessonList1, differing only in the NetworkService
        // method.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getMyJoinSpellLessonList2(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 我的学习报告
     */
    public void getReportList(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header) {
        // Items are declared as SpellLessonResponse, the same type the spell-lesson lists use.
        Observable<HttpResult<HttpList<SpellLessonResponse>>> observable =
                networkService.getReportList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 成才计划
     */
    public void getGrowthPlan(Subscriber subscriber, Map<String, Object> params,
                              Map<String, Object> header) {
        // Single VideoUrlBean inside HttpResult.
        Observable<HttpResult<VideoUrlBean>> observable =
                networkService.getGrowthPlan(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除证书
     */
    public void deleteThisCertificate(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Bare BaseResponse result.
        Observable<BaseResponse> observable =
                networkService.deleteThisCertificate(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 取消参加
     */
    public void cancelToJoin(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Same signature and result as wantToJoin.
        Observable<BaseResponse> observable =
                networkService.cancelToJoin(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 勋章墙
     */
    public void getMedalWallList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // HttpListResult of GrowThMedalWallResponse items.
        Observable<HttpListResult<GrowThMedalWallResponse>> observable =
                networkService.getMedalWallList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 反馈列表
     */
    public void getFeedBackList(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // FeedBackResponse items in the HttpResult/HttpList wrapper.
        Observable<HttpResult<HttpList<FeedBackResponse>>> observable =
                networkService.getFeedBackList(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加反馈
     */
    public void addFeedBack(Subscriber subscriber, RequestBody body, Map<String, Object> params, Map<String, Object> header) {
        // Sends a caller-built RequestBody plus params and header, and gets back only a
        // BaseResponse.
        Observable<BaseResponse> observable =
                networkService.addFeedBack(body, params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加反馈
     */
    public void addFeedBack1(Subscriber subscriber, RequestBody body, Map<String, Object> header) {
        // Sends the RequestBody and headers with no params map.
        Observable<BaseResponse> observable =
                networkService.addFeedBack1(body, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加反馈
     */
    public void addFeedBack2(Subscriber subscriber, Map<String, Object> params, Map<String, Object> header) {
        // Sends no RequestBody. Unlike the other two variants, it returns a typed FeedBackResponse
        // inside HttpResult.
        Observable<HttpResult<FeedBackResponse>> observable =
                networkService.addFeedBack2(params, header);
        toSubscribe(observable, subscriber);
    }

    /**
     * 隐私政策
     */
    public void getPrivacyTxt(Subscriber subscriber, Map<String, Object> params) {
        // Params only, with no header map, like login and register.
        Observable<HttpResult<TalentTypeResponse>> observable =
                networkService.getPrivacyTxt(params);
        toSubscribe(observable, subscriber);
    }

    //单例模式 内部类
    public static HttpMethods getInstance() {
        // The first call triggers initialization of SingletonHolder. The JVM runs that
        // initialization once under its own lock, so concurrent first callers all receive the same
        // fully built instance without explicit synchronization.
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder is initialized only when getInstance touches it. Reading the compile-time String
     * constants above therefore never builds the OkHttpClient or Retrofit.
     */
    private static class SingletonHolder {
        /**
         * If the constructor throws, class initialization fails. The first caller gets
         * ExceptionInInitializerError, and later getInstance calls get NoClassDefFoundError
         * instead of a retry.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    //在io线程请求，在主线程回调
    private void toSubscribe(Observable o, Subscriber s) {
        // subscribeOn(io) moves the request off the caller's thread, because calls from
        // RxJavaCallAdapterFactory.create() run synchronously on whichever thread subscribes.
        // observeOn delivers onNext, onError and onCompleted on the main thread. unsubscribeOn(io)
        // keeps the cancellation of the underlying call off the main thread. The returned
        // Subscription is dropped, so callers cancel through their Subscriber, which is itself a
        // Subscription in RxJava 1.
        o.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
}
