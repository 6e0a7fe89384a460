/*
 * Shows a paged list of commodities that can be exchanged for innovative currency, together with
 * the user's current balance. getData sets up load-more on the SuperRecyclerView and requests the
 * first page. getCommodityList appends each successful page to the shared list, advances pageNo
 * and records lastPage, and the loading flag stops a second request from starting until the
 * current one completes or fails. onResume fetches the balance from the server and stores the
 * returned experience value, while setData first shows the locally stored balance. Tapping an item
 * opens ExchangeDetailActivity with that item, and tv_detail opens
 * InnovativeCurrencyFlowDetailsActivity.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.InnovativeCurrencyExchangeAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.CommodityResponse;
import com.belbetia.cxrz.response.InnovativeCurrencyResponse;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

//创新币兑换界面
public class InnovativeCurrencyExchangeActivity extends BaseActivity implements View.OnClickListener {
    private SuperRecyclerView recyclerView;
    private InnovativeCurrencyExchangeAdapter adapter;

    /**
     * Holds every page received so far; the adapter is built on this same list object, so later
     * pages show up after notifyDataSetChanged.
     */
    private List<CommodityResponse> list;
    private ImageView iv_no_data;
    private TextView tv_my_innovative_currency;

    /**
     * Set from isLastPage after each successful page; once it is true, a load-more request only
     * hides the progress indicators.
     */
    private boolean lastPage;
    /**
     * Blocks overlapping page requests; it is set when a request starts and cleared only in
     * onCompleted or onError.
     */
    private boolean loading;
    /**
     * Next page to request, starting at 1. It is incremented only after a response with status
     * "200", and page 1 is the page that creates the adapter.
     */
    private int pageNo = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innovative_exchange);
        StatusBarUtil.transparentBar(this);
    }

    @Override
    protected void findViewById() {
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        tv_my_innovative_currency = (TextView) findViewById(R.id.tv_my_innovative_currency);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        list = new ArrayList<CommodityResponse>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getCommodityList();
                    // The indicators are hidden as soon as the request starts, not when it
                    // finishes; onNext and onError hide them again once the response arrives.
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                } else {
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();
                }
            }
        }, 1);
        // First load: pageNo is still 1, so the response creates the adapter.
        getCommodityList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the balance is fetched again whenever the user returns
        // from another screen, such as ExchangeDetailActivity.
        String user_id = Util.getString(InnovativeCurrencyExchangeActivity.this, Constants.USER_ID);
        String session_id = Util.getString(InnovativeCurrencyExchangeActivity.this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        //获取创新币和经验值
        getMyInnovativeCurrency(user_id, sessionMap);
    }

    /**
     * Sends userId with the current pageNo and a page size of 10. On status "200" it shows
     * getMyIntegration and saves getUserExperience under EXPERIENCE_VALUE; errors and other
     * statuses are ignored, so the label keeps its previous text.
     */
    private void getMyInnovativeCurrency(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<InnovativeCurrencyResponse>> subscriber = new Subscriber<HttpResult<InnovativeCurrencyResponse>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult<InnovativeCurrencyResponse> result) {
                if ("200".equals(result.getStatus())) {
                    InnovativeCurrencyResponse response = result.getData();
                    tv_my_innovative_currency.setText("" + response.getMyIntegration());
                    Util.put(InnovativeCurrencyExchangeActivity.this, Constants.EXPERIENCE_VALUE, response.getUserExperience());
                }
            }
        };
        HttpMethods.getInstance().getMyInnovativeCurrency(subscriber, options, sessionMap);
    }


    /**
     * Requests page pageNo (10 items) of commodities and appends it to list. It returns at once
     * while a request is still in flight.
     */
    private void getCommodityList() {
        if (loading) {
            return;
        }
        loading = true;
        String user_id = Util.getString(InnovativeCurrencyExchangeActivity.this, Constants.USER_ID);
        String session_id = Util.getString(InnovativeCurrencyExchangeActivity.this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<CommodityResponse>>> subscriber = new Subscriber<HttpResult<HttpList<CommodityResponse>>>() {

            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                Util.toast(InnovativeCurrencyExchangeActivity.this, e.getMessage());
            }

            @Override
            public void onNext(HttpResult<HttpList<CommodityResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    // The first page creates the adapter. If that page is empty, the no-data image
                    // replaces the list; for example, a first response with 0 items shows
                    // iv_no_data and sets recyclerView to GONE.
                    if (pageNo == 1) {
                        setAdapter();
                        if (list.size() == 0) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // pageNo advances only here, so a failed or non-200 response leaves the same
                    // page to be requested on the next load-more. For example, after pages 1 and 2
                    // succeed, pageNo is 3.
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                    adapter.notifyDataSetChanged();
                    recyclerView.hideProgress();
                    recyclerView.hideMoreProgress();
                } else {
                    Util.toast(InnovativeCurrencyExchangeActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getCommodityList(subscriber, options, sessionMap);
    }

    /**
     * Builds the adapter over the shared list. A click is mapped to its adapter position, and
     * position -1 (a view not bound to an item) is ignored.
     */
    private void setAdapter() {
        adapter = new InnovativeCurrencyExchangeAdapter(InnovativeCurrencyExchangeActivity.this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    Intent intent = new Intent(InnovativeCurrencyExchangeActivity.this, ExchangeDetailActivity.class);
                    intent.putExtra("id", "id_value");
                    // The item is cast to Parcelable, so CommodityResponse has to implement it or
                    // the cast throws ClassCastException.
                    intent.putExtra("bean", (Parcelable) list.get(position));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.innovative_currency_exchange);
        mTitle.setTextColor(getResources().getColor(R.color.white));

        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.ic_commodity_rules);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);

        // Shows the locally stored INTEGRATION_NUM until the server value requested in onResume
        // arrives.
        tv_my_innovative_currency.setText(Util.getLong(InnovativeCurrencyExchangeActivity.this, Constants.INTEGRATION_NUM) + "");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only tv_detail is handled here. iv_right is registered with this listener in setData but
        // falls through to default.
        switch (v.getId()) {
            case R.id.tv_detail://创新币明细
                Intent intent = new Intent(InnovativeCurrencyExchangeActivity.this, InnovativeCurrencyFlowDetailsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
