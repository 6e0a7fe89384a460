/*
 * Shows a currency balance with income and expenditure totals, plus four paged lists of flow
 * records held in the all, income, expenditure and exchange fields. Each list has its own
 * SuperRecyclerView, adapter, row list, page counter and last-page flag. getData loads the summary
 * and the first page of the all list. A tab click resets that tab's page and rows, then its ...0
 * method either shows rows already loaded or calls the matching ...Before method, which registers
 * a load-more listener and requests a page through HttpMethods.getFlowType. findViewById must run
 * before getData, and getData before any click, because those create the views and lists that the
 * later steps use.
 */
package com.belbetia.cxrz.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.InnovativeCurrencyFlowAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.InnovativeCurrencyFlowResponse;
import com.belbetia.cxrz.response.InnovativeCurrencyResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 创新币流水明细
 */

public class InnovativeCurrencyFlowDetailsActivity extends BaseActivity implements View.OnClickListener {
    private int pageNo = 1;
    /**
     * Set from each successful income page. Once it is true, the income more listener stops
     * requesting pages and only hides the progress footer.
     */
    private boolean lastPage_income;


    /**
     * onClick maps tv_left to the all tab, tv_center to income, tv_right1 to expenditure and
     * tv_exchange to exchange. The other three labels show the balance and totals filled in by
     * getMyInnovativeCurrency.
     */
    private TextView tv_left, tv_center, tv_exchange, tv_right1,
            tv_my_innovative_currency, tv_expenditure, tv_income;

    /**
     * Holds one list per tab. The onCompleted of each request and the show branch of each ...0
     * method hide the other lists and make one visible.
     */
    private SuperRecyclerView recyclerView_income, recyclerView_expenditure, recyclerView_all, recyclerView_exchange;
    /**
     * Each adapter is created only when page 1 of its tab arrives, and later pages reuse it
     * through notifyDataSetChanged. It stays null until its tab's first successful response.
     */
    private InnovativeCurrencyFlowAdapter adapter_income, adapter_expenditure, adapter_all, adapter_exchange;
    /**
     * Rows accumulate across pages. The lists are created in getData and cleared by onClick before
     * a tab reloads.
     */
    private List<InnovativeCurrencyFlowResponse> list_income, list_expenditure, list_all,list_exchange;

    /**
     * Holds the next page to request for each tab, starting at 1. Each successful onNext checks
     * this value to choose between creating and refreshing the adapter, then increments it.
     * Example: the first all response sees 1, builds the adapter and leaves 2 for the next
     * load-more request.
     */
    private int pageNo_income = 1, pageNo_all = 1, pageNo_expenditure = 1, pageNo_exchange = 1;

    /**
     * Last-page flags for the remaining tabs. Each comes from the latest successful response and
     * is checked by that tab's more listener before it asks for another page.
     */
    private boolean lastPage_all;
    private boolean lastPage_expenditure;
    private boolean lastPage_exchange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innovative_flow);
    }

    /**
     * Looks up the tab buttons, summary labels and the four lists. It gives every list the same
     * layout and divider, and starts with the all list visible.
     */
    @Override
    protected void findViewById() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_right1 = (TextView) findViewById(R.id.tv_right1);
        tv_my_innovative_currency = (TextView) findViewById(R.id.tv_my_innovative_currency);
        tv_expenditure = (TextView) findViewById(R.id.tv_expenditure);
        tv_income = (TextView) findViewById(R.id.tv_income);

        recyclerView_income = (SuperRecyclerView) findViewById(R.id.recyclerView_income);
        recyclerView_expenditure = (SuperRecyclerView) findViewById(R.id.recyclerView_expenditure);
        recyclerView_all = (SuperRecyclerView) findViewById(R.id.recyclerView_all);
        recyclerView_exchange = (SuperRecyclerView) findViewById(R.id.recyclerView_exchange);

        setRecycleViewManager(recyclerView_exchange);
        setRecycleViewManager(recyclerView_expenditure);
        setRecycleViewManager(recyclerView_income);
        setRecycleViewManager(recyclerView_all);
        recyclerView_all.setVisibility(View.VISIBLE);


    }

    /**
     * Shared setup for each list: a LinearLayoutManager on this activity, which is vertical by
     * default, plus a divider decoration.
     */
    private void setRecycleViewManager(SuperRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    /**
     * Creates the four row lists before any request can add to them. It then reads the user and
     * session ids through Util and fires two requests: the balance summary and the first page of
     * the all list.
     */
    @Override
    protected void getData() {
        list_all = new ArrayList<>();
        list_income = new ArrayList<>();
        list_expenditure = new ArrayList<>();
        list_exchange = new ArrayList<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        getMyInnovativeCurrency(user_id, sessionMap);
        getAllFlowBefore();
    }


    /**
     * Registers the all list's load-more listener and requests the page in pageNo_all, which is 1
     * when this is reached from getData or getAllFlow0. The credentials are read once here and
     * captured as finals, so every later page reuses the same user id and session map.
     */
    private void getAllFlowBefore() {
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        recyclerView_all.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Loads the next page only while the server has not flagged the last page.
                // Otherwise it just removes the more footer.
                if (!lastPage_all) {
                    getAllFlow(user_id, sessionMap);
                } else {
                    recyclerView_all.hideMoreProgress();
                }
                // On both branches the loading and pull-to-refresh indicators are turned off here,
                // not when the response arrives.
                recyclerView_all.hideProgress();
                recyclerView_all.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getAllFlow(user_id, sessionMap);
    }

    /**
     * Requests one page of ten records for the all tab. pageNo_all is read when the options are
     * built, so it must already hold the wanted page.
     */
    private void getAllFlow(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo_all);
        options.put("pageSize", 10);
        // The all request sends an empty type. The income, expenditure and exchange requests send
        // 1, 2 and 3 to the same getFlowType call.
        options.put("type", "");

        Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>> subscriber = new Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>>() {
            // Hides the other three lists and shows the all list, so a finished load switches the
            // screen to this tab.
            @Override
            public void onCompleted() {
                if (recyclerView_income.getVisibility() == View.VISIBLE) {
                    recyclerView_income.setVisibility(View.GONE);
                }
                if (recyclerView_expenditure.getVisibility() == View.VISIBLE) {
                    recyclerView_expenditure.setVisibility(View.GONE);
                }
                if (recyclerView_exchange.getVisibility() == View.VISIBLE) {
                    recyclerView_exchange.setVisibility(View.GONE);
                }

                recyclerView_all.setVisibility(View.VISIBLE);
            }

            // RxJava does not call onCompleted after onError, so it is called by hand here to
            // still show the all list. String.valueOf gives the toast a non-null string even when
            // the exception has no message.
            @Override
            public void onError(Throwable e) {
                onCompleted();
                recyclerView_all.hideMoreProgress();
                Util.toast(InnovativeCurrencyFlowDetailsActivity.this, String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<HttpList<InnovativeCurrencyFlowResponse>> result) {
                // The status is compared as a string with the literal first, so a null status
                // falls to the else branch instead of throwing.
                if ("200".equals(result.getStatus())) {
                    list_all.addAll(result.getData().getList());
                    // Page 1 builds a new adapter over list_all, and later pages only refresh the
                    // existing one. This check must run before pageNo_all is incremented below.
                    if (pageNo_all == 1) {
                        setAllAdapter();
                    } else {
                        adapter_all.notifyDataSetChanged();
                    }
                    // Example: a page 3 response with isLastPage true leaves pageNo_all at 4 and
                    // lastPage_all true, so further scrolling only hides the footer.
                    lastPage_all = result.getData().isLastPage();
                    pageNo_all++;
                } else {
                    // A non-200 status shows the server message and leaves the page and flag
                    // unchanged, so the next load-more asks for the same page again.
                    Util.toast(InnovativeCurrencyFlowDetailsActivity.this, result.getMessage());
                }

            }
        };

        HttpMethods.getInstance().getFlowType(subscriber, options, sessionMap);


    }

    /**
     * Passes 1 as the third argument, as the income and expenditure adapters do; the exchange
     * adapter is built with 2.
     */
    private void setAllAdapter() {
        adapter_all = new InnovativeCurrencyFlowAdapter(this, list_all, 1);
        recyclerView_all.setAdapter(adapter_all);
    }

    /**
     * Follows the same pattern as getAllFlowBefore for the income list. It captures the
     * credentials, registers a more listener driven by lastPage_income, and requests the page in
     * pageNo_income, which getIncome0 has reset to 1.
     */
    private void getMyIncomeBefore() {

        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        recyclerView_income.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage_income) {
                    getMyIncome(user_id, sessionMap);
                } else {
                    recyclerView_income.hideMoreProgress();
                }

                recyclerView_income.hideProgress();
                recyclerView_income.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getMyIncome(user_id, sessionMap);

    }

    /**
     * Requests one page of ten income records with type 1, at the page held in pageNo_income.
     */
    private void getMyIncome(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo_income);
        options.put("pageSize", 10);
        options.put("type", "1");

        Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>> subscriber = new Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>>() {
            // Switches the screen to the income list when the request finishes.
            @Override
            public void onCompleted() {
                if (recyclerView_all.getVisibility() == View.VISIBLE) {
                    recyclerView_all.setVisibility(View.GONE);
                }
                if (recyclerView_expenditure.getVisibility() == View.VISIBLE) {
                    recyclerView_expenditure.setVisibility(View.GONE);
                }
                if (recyclerView_exchange.getVisibility() == View.VISIBLE) {
                    recyclerView_exchange.setVisibility(View.GONE);
                }
                recyclerView_income.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<HttpList<InnovativeCurrencyFlowResponse>> result) {
                // Appends the page and builds the adapter on page 1 or refreshes it after that. It
                // then stores the last-page flag and advances pageNo_income, in the same order as
                // the all request.
                if ("200".equals(result.getStatus())) {
                    Log.d("devlog", "onNext() returned: " + "收入");
                    list_income.addAll(result.getData().getList());

                    if (pageNo_income == 1) {
                        setIncomeAdapter();
                    } else {
                        adapter_income.notifyDataSetChanged();
                    }
                    lastPage_income = result.getData().isLastPage();
                    pageNo_income++;

                } else {
                    Util.toast(InnovativeCurrencyFlowDetailsActivity.this, result.getMessage());
                }

            }
        };

        HttpMethods.getInstance().getFlowType(subscriber, options, sessionMap);
    }

    /**
     * Binds the income rows to a new adapter. It is called only for page 1, so reloading a tab
     * replaces the earlier adapter.
     */
    private void setIncomeAdapter() {
        adapter_income = new InnovativeCurrencyFlowAdapter(InnovativeCurrencyFlowDetailsActivity.this, list_income, 1);
        recyclerView_income.setAdapter(adapter_income);
    }

    /**
     * Binds the expenditure rows to a new adapter on page 1 of that tab.
     */
    private void setExpenditureAdapter() {
        adapter_expenditure = new InnovativeCurrencyFlowAdapter(InnovativeCurrencyFlowDetailsActivity.this, list_expenditure, 1);
        recyclerView_expenditure.setAdapter(adapter_expenditure);
    }

    /**
     * Binds the exchange rows with 2 as the third argument, where the other three adapters pass 1.
     */
    private void setExchangeAdapter() {
        adapter_exchange = new InnovativeCurrencyFlowAdapter(InnovativeCurrencyFlowDetailsActivity.this, list_exchange, 2);
        recyclerView_exchange.setAdapter(adapter_exchange);
    }

    /**
     * Loads the header summary by sending only userId. On a 200 status it fills the balance and
     * the income and expenditure totals, and stores the user's experience value through Util.put
     * under Constants.EXPERIENCE_VALUE. Any other status changes nothing on screen.
     */
    private void getMyInnovativeCurrency(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);

        Subscriber<HttpResult<InnovativeCurrencyResponse>> subscriber = new Subscriber<HttpResult<InnovativeCurrencyResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(InnovativeCurrencyFlowDetailsActivity.this, String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<InnovativeCurrencyResponse> result) {
                if ("200".equals(result.getStatus())) {
                    InnovativeCurrencyResponse response = result.getData();
                    // Appending the empty string makes the value text, so a numeric value reaches
                    // setText as characters rather than as a resource id.
                    tv_my_innovative_currency.setText(response.getMyIntegration() + "");//我的创新币
                    Util.put(InnovativeCurrencyFlowDetailsActivity.this, Constants.EXPERIENCE_VALUE,
                            response.getUserExperience());
                    // Each label prefixes its total with the word for income or expenditure.
                    tv_income.setText("收入：" + response.getIncome());//总收入
                    tv_expenditure.setText("支出：" + response.getExpenditure());//总支出

                }
            }
        };

        HttpMethods.getInstance().getMyInnovativeCurrency(subscriber, options, sessionMap);
    }

    /**
     * Sets the header title from a string resource. mTitle is looked up here rather than in
     * findViewById.
     */
    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.innovative_currency_flow_details);

    }

    /**
     * Only the four tab buttons take clicks; the summary labels only display values.
     */
    @Override
    protected void setOnClickListener() {
        tv_left.setOnClickListener(this);
        tv_center.setOnClickListener(this);
        tv_right1.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
    }

    /**
     * Each case gives the chosen button one of the shape_g_blue drawables and the other buttons
     * gray line drawables. It then resets that tab's page to 1, clears its rows and calls its ...0
     * method. Because the rows were just cleared, the ...0 method takes its reload branch, so a
     * tab click refetches page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_center:
                tv_left.setBackgroundResource(R.drawable.shape_gray_line2);
                tv_exchange.setBackgroundResource(R.drawable.shape_gray_line);
                tv_center.setBackgroundResource(R.drawable.shape_g_blue5);
                tv_right1.setBackgroundResource(R.drawable.shape_gray_line1);

                pageNo_income = 1;
                list_income.clear();
                getIncome0();
                break;
            case R.id.tv_exchange:
                tv_left.setBackgroundResource(R.drawable.shape_gray_line2);
                tv_exchange.setBackgroundResource(R.drawable.shape_g_blue5);
                tv_center.setBackgroundResource(R.drawable.shape_gray_line);
                tv_right1.setBackgroundResource(R.drawable.shape_gray_line1);
                pageNo_exchange = 1;
                list_exchange.clear();
                getExchange0();
                break;

            case R.id.tv_left:
                tv_left.setBackgroundResource(R.drawable.shape_g_blue3);
                tv_exchange.setBackgroundResource(R.drawable.shape_gray_line);
                tv_center.setBackgroundResource(R.drawable.shape_gray_line);
                tv_right1.setBackgroundResource(R.drawable.shape_gray_line1);

                pageNo_all = 1;
                list_all.clear();
                getAllFlow0();
                break;
            case R.id.tv_right1:
                tv_left.setBackgroundResource(R.drawable.shape_gray_line2);
                tv_exchange.setBackgroundResource(R.drawable.shape_gray_line);
                tv_center.setBackgroundResource(R.drawable.shape_gray_line);
                tv_right1.setBackgroundResource(R.drawable.shape_g_blue4);

                pageNo_expenditure = 1;
                list_expenditure.clear();
                getExpenditure0();
                break;

        }
    }

    /**
     * Shows the all list when it already holds rows. Otherwise it resets the page and goes through
     * getAllFlowBefore, which registers the more listener again and requests page 1.
     */
    private void getAllFlow0() {
        if (list_all.size() != 0) {
            if (recyclerView_income.getVisibility() == View.VISIBLE) {
                recyclerView_income.setVisibility(View.GONE);
            }
            if (recyclerView_expenditure.getVisibility() == View.VISIBLE) {
                recyclerView_expenditure.setVisibility(View.GONE);
            }
            if (recyclerView_exchange.getVisibility() == View.VISIBLE) {
                recyclerView_exchange.setVisibility(View.GONE);
            }
            recyclerView_all.setVisibility(View.VISIBLE);
        } else {
            pageNo_all = 1;
            getAllFlowBefore();
        }

    }

    /**
     * Makes the same choice for the exchange list: show the rows it has, or reset the page and
     * reload through getExchangeBefore.
     */
    private void getExchange0() {
        if (list_exchange.size() != 0) {
            if (recyclerView_expenditure.getVisibility() == View.VISIBLE) {
                recyclerView_expenditure.setVisibility(View.GONE);
            }
            if (recyclerView_income.getVisibility() == View.VISIBLE) {
                recyclerView_income.setVisibility(View.GONE);
            }
            if (recyclerView_all.getVisibility() == View.VISIBLE) {
                recyclerView_all.setVisibility(View.GONE);
            }
            recyclerView_exchange.setVisibility(View.VISIBLE);
        } else {
            pageNo_exchange = 1;
            getExchangeBefore();
        }
    }

    /**
     * Makes the same choice for the expenditure list: show the rows it has, or reset the page and
     * reload through getExpenditureBefore.
     */
    private void getExpenditure0() {
        if (list_expenditure.size() != 0) {
            if (recyclerView_all.getVisibility() == View.VISIBLE) {
                recyclerView_all.setVisibility(View.GONE);
            }
            if (recyclerView_income.getVisibility() == View.VISIBLE) {
                recyclerView_income.setVisibility(View.GONE);
            }
            if (recyclerView_exchange.getVisibility() == View.VISIBLE) {
                recyclerView_exchange.setVisibility(View.GONE);
            }
            recyclerView_expenditure.setVisibility(View.VISIBLE);
        } else {
            pageNo_expenditure = 1;
            getExpenditureBefore();
        }
    }


    /**
     * Sets up the exchange tab: it captures the credentials, registers a more listener gated by
     * lastPage_exchange, and requests the page in pageNo_exchange.
     */
    private void getExchangeBefore() {
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        recyclerView_exchange.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Asks for another exchange page only while the last response was not flagged as
                // the last page.
                if (!lastPage_exchange) {
                    getExchange(user_id, sessionMap);
                } else {
                    recyclerView_exchange.hideMoreProgress();
                }
                recyclerView_exchange.hideProgress();
                recyclerView_exchange.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getExchange(user_id, sessionMap);
    }

    /**
     * Sets up the expenditure tab: it captures the credentials, registers a more listener gated by
     * lastPage_expenditure, and requests the page in pageNo_expenditure.
     */
    private void getExpenditureBefore() {

        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        recyclerView_expenditure.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Asks for another expenditure page only while the last response was not flagged
                // as the last page.
                if (!lastPage_expenditure) {
                    getExpenditure(user_id, sessionMap);
                } else {
                    recyclerView_expenditure.hideMoreProgress();
                }
                recyclerView_expenditure.hideProgress();
                recyclerView_expenditure.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getExpenditure(user_id, sessionMap);

    }


    /**
     * Requests one page of ten exchange records with type 3, at the page held in pageNo_exchange.
     */
    private void getExchange(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo_exchange);
        options.put("pageSize", 10);
        options.put("type", "3");

        Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>> subscriber = new Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>>() {
            // Switches the screen to the exchange list when the request finishes.
            @Override
            public void onCompleted() {
                if (recyclerView_all.getVisibility() == View.VISIBLE) {
                    recyclerView_all.setVisibility(View.GONE);
                }
                if (recyclerView_expenditure.getVisibility() == View.VISIBLE) {
                    recyclerView_expenditure.setVisibility(View.GONE);
                }
                if (recyclerView_income.getVisibility() == View.VISIBLE) {
                    recyclerView_income.setVisibility(View.GONE);
                }
                recyclerView_exchange.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<HttpList<InnovativeCurrencyFlowResponse>> result) {
                // On 200 it appends the rows, creates the adapter on page 1 or refreshes it later,
                // then records the last-page flag and advances pageNo_exchange. Any other status
                // shows the server message and keeps the page.
                if ("200".equals(result.getStatus())) {
                    list_exchange.addAll(result.getData().getList());
                    if (pageNo_exchange == 1) {
                        setExchangeAdapter();
                    } else {
                        adapter_exchange.notifyDataSetChanged();
                    }
                    lastPage_exchange = result.getData().isLastPage();
                    pageNo_exchange++;
                } else {
                    Util.toast(InnovativeCurrencyFlowDetailsActivity.this, result.getMessage());
                }

            }
        };

        HttpMethods.getInstance().getFlowType(subscriber, options, sessionMap);


    }

    /**
     * Requests one page of ten expenditure records with type 2, at the page held in
     * pageNo_expenditure.
     */
    private void getExpenditure(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo_expenditure);
        options.put("pageSize", 10);
        options.put("type", "2");

        Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>> subscriber = new Subscriber<HttpResult<HttpList<InnovativeCurrencyFlowResponse>>>() {
            // Switches the screen to the expenditure list when the request finishes.
            @Override
            public void onCompleted() {
                if (recyclerView_all.getVisibility() == View.VISIBLE) {
                    recyclerView_all.setVisibility(View.GONE);
                }
                if (recyclerView_exchange.getVisibility() == View.VISIBLE) {
                    recyclerView_exchange.setVisibility(View.GONE);
                }
                if (recyclerView_income.getVisibility() == View.VISIBLE) {
                    recyclerView_income.setVisibility(View.GONE);
                }
                recyclerView_expenditure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<HttpList<InnovativeCurrencyFlowResponse>> result) {
                // On 200 it appends the rows, creates the adapter on page 1 or refreshes it later,
                // then records the last-page flag and advances pageNo_expenditure. Any other
                // status shows the server message and keeps the page.
                if ("200".equals(result.getStatus())) {
                    list_expenditure.addAll(result.getData().getList());
                    if (pageNo_expenditure == 1) {
                        setExpenditureAdapter();
                    } else {
                        adapter_expenditure.notifyDataSetChanged();
                    }
                    lastPage_expenditure = result.getData().isLastPage();
                    pageNo_expenditure++;
                } else {
                    Util.toast(InnovativeCurrencyFlowDetailsActivity.this, result.getMessage());
                }


            }
        };

        HttpMethods.getInstance().getFlowType(subscriber, options, sessionMap);
    }


    /**
     * Makes the show-or-reload choice for the income list. Its show branch hides the all and
     * expenditure lists before showing income, and its reload branch resets the page and calls
     * getMyIncomeBefore.
     */
    private void getIncome0() {
        if (list_income.size() != 0) {
            if (recyclerView_all.getVisibility() == View.VISIBLE) {
                recyclerView_all.setVisibility(View.GONE);
            }
            if (recyclerView_expenditure.getVisibility() == View.VISIBLE) {
                recyclerView_expenditure.setVisibility(View.GONE);
            }
            recyclerView_income.setVisibility(View.VISIBLE);
        } else {
            pageNo_income = 1;
            getMyIncomeBefore();
        }
    }
}
