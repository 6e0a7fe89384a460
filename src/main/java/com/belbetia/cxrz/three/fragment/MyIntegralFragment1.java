/*
 * Shows the signed-in user's points: a head image, four totals with the user's name, and a list of
 * rows from the server. setViews finds the views, picks the head image from stored preferences,
 * then calls getMyIntegral with the default type. The subscriber's onNext refills the field list,
 * puts a new adapter on the recycler view and copies the totals from the first row. refresh lets a
 * host re-run the same request with another type.
 */
package com.belbetia.cxrz.three.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.three.adapter.item.IntegralRankingAdapter;
import com.belbetia.cxrz.three.response.MyIntegralResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.RecycleViewForScrollView;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 类描述：我的积分
 */

public class MyIntegralFragment1 extends Fragment {
    private RecycleViewForScrollView recyclerView;
    /**
     * Sent as the "type" request parameter on the first load; refresh passes its own type to the
     * request and does not change this field.
     */
    private String type = "3";

    private TextView tv_1,tv_2,tv_3,tv_4,tv_11,tv_21,tv_31,tv_name;
    private TextView tv_person1,tv_person2,tv_person3;

    private SimpleDraweeView iv_head;

    /**
     * Created in setViews; each successful response clears and refills it before a new adapter is
     * built over it.
     */
    private List<MyIntegralResponse> list;

    public static MyIntegralFragment1 newInstance() {
        MyIntegralFragment1 fragment = new MyIntegralFragment1();

        return fragment;
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_integral1, container, false);

        setViews(view);

        return view;
    }

    private void setViews(View view){
        recyclerView = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 0, R.color.white));
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        tv_4 = (TextView) view.findViewById(R.id.tv_4);
        tv_11 = (TextView) view.findViewById(R.id.tv_11);
        tv_21 = (TextView) view.findViewById(R.id.tv_21);
        tv_31 = (TextView) view.findViewById(R.id.tv_31);
        tv_person1 = (TextView) view.findViewById(R.id.tv_person1);
        tv_person2 = (TextView) view.findViewById(R.id.tv_person2);
        tv_person3 = (TextView) view.findViewById(R.id.tv_person3);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);


        String photo = Util.getString(getActivity(),Constants.PHOTO);
        int gender = Util.getInt(getActivity(), Constants.GENDER);

        // A stored photo name is appended to a fixed media host prefix and loaded by URL. Without
        // a photo, the stored gender picks a default icon: 1 gives the men icon, 2 the women icon,
        // and any other value the generic head.
        if (!TextUtils.isEmpty(photo)){
            iv_head.setImageURI("http://media-bucket.oss.example/"+photo);
        }else{
            if (1 == gender){
                iv_head.setImageResource(R.mipmap.ic_head_men);
            }else if (2 == gender){
                iv_head.setImageResource(R.mipmap.ic_head_women);
            }else{
                iv_head.setImageResource(R.mipmap.ic_head1);
            }
        }

        list = new ArrayList<>();
        getMyIntegral(type);
    }



    /**
     * 获取我的积分列表
     */
    private void getMyIntegral(String type){
        String userId = Util.getString(getActivity(), Constants.USER_ID);
        String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);

        // Session values and request parameters travel in two separate maps, both passed to
        // HttpMethods.getMyIntegral.
        Map<String, Object> map = Util.getSessionMap(userId,sessionId);

        Map<String,Object> operation = new HashMap<>();
        operation.put("userId",userId);
        operation.put("type",type);

        Subscriber<HttpListResult<MyIntegralResponse>> subscriber = new Subscriber<HttpListResult<MyIntegralResponse>>() {
            // onCompleted and onError do nothing, so a failed request leaves the views showing
            // whatever they held before.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpListResult<MyIntegralResponse> response) {
                // Only a status string of "200" is handled; any other status is dropped the same
                // way as an error.
                if ("200".equals(response.getStatus())){
                    List<MyIntegralResponse> list1 = response.getData();
                    // Rows replace the contents of the field list, and a fresh adapter is set after
                    // every successful response.
                    list.clear();
                    list.addAll(list1);
                    setAdapter();
                    // An empty result still replaces the adapter, leaving the list blank, but it
                    // returns before the header texts, which keep their earlier values.
                    if (list1.isEmpty()) {
                        return;
                    }

                    // The totals and name come from the first row only. String.valueOf turns each
                    // value into text, which also keeps a numeric value away from the setText
                    // overload that takes a resource id.
                    MyIntegralResponse response1 = list1.get(0);

                    tv_1.setText(String.valueOf(response1.getTemporaryIntegral()));
                    tv_2.setText(String.valueOf(response1.getComprehensivePermanentIntegral()));
                    tv_3.setText(String.valueOf(response1.getInnovatePermanentIntegral()));
                    tv_4.setText(String.valueOf(response1.getBalance()));
                    // A null or empty user name is shown as an empty string.
                    tv_name.setText(TextUtils.isEmpty(response1.getUserName()) ? "" : response1.getUserName());
                }
            }
        };
        HttpMethods.getInstance().getMyIntegral(subscriber,operation,map);
    }

    private void setAdapter(){
        IntegralRankingAdapter adapter = new IntegralRankingAdapter(getActivity(),list);
        recyclerView.setAdapter(adapter);
    }

    public void refresh(String name,String type){
        getMyIntegral(type);
    }
}
