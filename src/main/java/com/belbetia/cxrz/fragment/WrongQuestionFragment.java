/*
 * Lists the question banks that have wrong-question practice available and lets the user open one.
 * onCreateView inflates once and caches the root, so findViews and getData run only for the first
 * view of this instance. getData starts a server request for all banks and at once binds an
 * adapter over the still-empty list. When the reply arrives, onNext keeps only the banks for which
 * a value is found under their id, rebinds the adapter and switches between the list and the
 * empty-state image. Tapping a row opens a dialog whose two buttons start WrongQuestionActivity in
 * different modes.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.study.WrongQuestionActivity;
import com.belbetia.cxrz.adapter.item.WrongQuestionTypeAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.study.QuestionBankResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class WrongQuestionFragment extends BaseFragment {
    private View view;
    private SuperRecyclerView recyclerView;
    /**
     * The network callback fills this list and the item-click dialog reads bank ids from it by
     * adapter position. Each getData call replaces it with a new empty list.
     */
    private List<QuestionBankResponse> list;
    private ImageView iv_no_data;
    private LinearLayout ll_bg;

    public static WrongQuestionFragment newInstance() {
        Bundle bundle = new Bundle();
        WrongQuestionFragment fragment = new WrongQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the root is cached, a recreated view hierarchy reuses the old widgets and does
        // not request the data again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
            findViews(view);
            getData();
        }
        return view;
    }

    private void findViews(View view) {
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_bg.setBackgroundResource(R.color.transparent);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 1, 50, R.color.transparent));
    }


    /**
     * setAdapter runs before the asynchronous reply arrives, so the recycler has an adapter with
     * no rows until onNext rebinds it.
     */
    private void getData() {
        list = new ArrayList<>();
        getQuestionBankList();
        setAdapter();
    }

    /**
     * params stays empty; the request carries only the session map built from the saved user id
     * and session id.
     */
    private void getQuestionBankList() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> baseMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {
                // Any status other than "200" leaves the list, the adapter and the visibility
                // untouched.
                if ("200".equals(result.getStatus())) {
                    List<QuestionBankResponse> data = result.getData();
                    if (data != null && data.size() != 0) {
                        for (int i = 0; i < data.size(); i++) {
                            String id = data.get(i).getId();
                            // A bank is kept only when Util.getString returns a non-empty value
                            // for its id. For example, of three banks where only one id has a
                            // value, one row is shown.
                            String version = Util.getString(getActivity(), id);
                            if (!TextUtils.isEmpty(version)) {
                                list.add(data.get(i));
                            }
                        }
                        setAdapter();
                    } else {
                        setAdapter();
                    }
                    // Visibility is decided after filtering, so a reply that has banks but none
                    // with a stored value still shows the empty-state image.
                    if (list.size() == 0) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        iv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, params, baseMap);
    }

    private void setAdapter() {
        WrongQuestionTypeAdapter adapter = new WrongQuestionTypeAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked row's adapter position indexes list, the same list the adapter was
                // built over, to find the bank.
                showTipsDialog(recyclerView.getRecyclerView().getChildAdapterPosition(view));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both buttons open the same screen with the bank id and TYPE_ID 0. Confirm passes MODULE_TYPE
     * 3 and cancel passes 1, and each dismisses the dialog after starting the screen. Touching
     * outside the dialog closes it without starting anything.
     */
    private void showTipsDialog(final int position) {
        final BaseDialog baseDialog = new BaseDialog(getActivity(), R.layout.dialog_wrong_library) {
            @Override
            public void findViewById() {
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText("错题库");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(getActivity(), WrongQuestionActivity.class);
                intent.putExtra(Constants.LIBRARY_ID, list.get(position).getId());
                intent.putExtra(Constants.TYPE_ID, 0);
                intent.putExtra(Constants.MODULE_TYPE, 3);
                startActivity(intent);
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                Intent intent = new Intent(getActivity(), WrongQuestionActivity.class);
                intent.putExtra(Constants.LIBRARY_ID, list.get(position).getId());
                intent.putExtra(Constants.TYPE_ID, 0);
                intent.putExtra(Constants.MODULE_TYPE, 1);
                startActivity(intent);
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
        baseDialog.setCanceledOnTouchOutside(true);
    }
}
