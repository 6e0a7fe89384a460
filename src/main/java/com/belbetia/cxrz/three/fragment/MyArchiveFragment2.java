/*
 * Shows and edits ten archive fields of a person's profile on one screen. newInstance packs ten
 * PersonInfoModelResponse objects and a score string into the arguments. onCreateView unpacks
 * them, setViews binds the text views, and getData fills each field from the first entry of its
 * response's file list, keeping that entry's id. Tapping a field loads its choices over HTTP and
 * opens a bottom list, which reports the pick through the handler; the handler updates the text
 * and creates or updates the record on the server. Fields are numbered by type 1 to 10 in requests
 * and popups, while string_id slots and submit indices run 0 to 9.
 */
package com.belbetia.cxrz.three.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.three.response.DropDownResponse;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.three.response.PersonInfoModelResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.popupwindow.BottomPopupListWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Each field pairs one TextView, one response whose standardId names its choice list, and one
 * string_id slot; keep all three in step when adding or moving a field.
 */
public class MyArchiveFragment2 extends BaseFragment implements View.OnClickListener{
    private TextView  tv_choose_profession,tv_choose_skill_level,tv_choose_post_level,
            tv_choose_work_time_years,tv_three_years_score,tv_choose_worker_level,
            tv_choose_export_title,tv_choose_belong_post,tv_choose_belong_major,tv_choose_work_type;
    /**
     * responseN backs field type N; getData and onClick call methods on them, so a null response
     * throws a NullPointerException.
     */
    private PersonInfoModelResponse response1, response2, response3,
            response4, response5, response6,
            response7, response8, response9, response10;

    private String performanceScore;
    /**
     * Slot n-1 holds the server id of the saved record for field type n, or null when none was
     * found; a null or empty slot makes a new pick create a record instead of updating one.
     */
    private String[] string_id = new String[10];
    /**
     * Becomes "yes" once the type 9 field has a saved record, either found in getData or after a
     * successful save; otherwise it stays an empty string.
     */
    private String isCorrelation = "";
    /**
     * Values are stored under the keys response1 to response10 and performanceScore, the same keys
     * onCreateView reads back, so any key change must be made in both places.
     */
    public static MyArchiveFragment2 newInstance( String performanceScore,PersonInfoModelResponse response1, PersonInfoModelResponse response2, PersonInfoModelResponse response3,
                                                  PersonInfoModelResponse response4,PersonInfoModelResponse response5, PersonInfoModelResponse response6,
                                                  PersonInfoModelResponse response7,PersonInfoModelResponse response8, PersonInfoModelResponse response9, PersonInfoModelResponse response10) {

        MyArchiveFragment2 fragment = new MyArchiveFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("response1",response1);
        bundle.putSerializable("response2",response2);
        bundle.putSerializable("response3",response3);
        bundle.putSerializable("response4",response4);
        bundle.putSerializable("response5",response5);
        bundle.putSerializable("response6",response6);
        bundle.putSerializable("response7",response7);
        bundle.putSerializable("response8",response8);
        bundle.putSerializable("response9",response9);
        bundle.putSerializable("response10",response10);
        bundle.putString("performanceScore",performanceScore);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive2, container, false);

        // getArguments returns null unless arguments were set, as newInstance does, so creating
        // the fragment through its bare constructor fails on the next line.
        Bundle bundle = getArguments();
        PersonInfoModelResponse response1 = (PersonInfoModelResponse) bundle.getSerializable("response1");
        PersonInfoModelResponse response2 = (PersonInfoModelResponse) bundle.getSerializable("response2");
        PersonInfoModelResponse response3 = (PersonInfoModelResponse) bundle.getSerializable("response3");
        PersonInfoModelResponse response4 = (PersonInfoModelResponse) bundle.getSerializable("response4");
        PersonInfoModelResponse response5 = (PersonInfoModelResponse) bundle.getSerializable("response5");
        PersonInfoModelResponse response6 = (PersonInfoModelResponse) bundle.getSerializable("response6");
        PersonInfoModelResponse response7 = (PersonInfoModelResponse) bundle.getSerializable("response7");
        PersonInfoModelResponse response8 = (PersonInfoModelResponse) bundle.getSerializable("response8");
        PersonInfoModelResponse response9 = (PersonInfoModelResponse) bundle.getSerializable("response9");
        PersonInfoModelResponse response10 = (PersonInfoModelResponse) bundle.getSerializable("response10");
        this.response1 = response1;
        this.response2 = response2;
        this.response3 = response3;
        this.response4 = response4;
        this.response5 = response5;
        this.response6 = response6;
        this.response7 = response7;
        this.response8 = response8;
        this.response9 = response9;
        this.response10 = response10;

        // The score may be null when it was passed as null; getData shows a blank in that case.
        String performanceScore = bundle.getString("performanceScore");
        this.performanceScore = performanceScore;
        // setViews must run after the fields above are assigned, because it calls getData, which
        // reads them.
        setViews(view);
        return view;
    }

    /**
     * Binds all ten views before getData fills them; click listeners go to four fields only (skill
     * level, expert title, major and work type), so only these open a choice list.
     */
    public void setViews(View v){

        tv_choose_profession =  v.findViewById(R.id.tv_choose_profession);// 专业类型
        tv_choose_skill_level =  v.findViewById(R.id.tv_choose_skill_level);// 技能水平
        tv_choose_post_level =  v.findViewById(R.id.tv_choose_post_level);// 岗位等级
        tv_choose_work_time_years =  v.findViewById(R.id.tv_choose_work_time_years);// 从事专业年限
        tv_choose_worker_level =  v.findViewById(R.id.tv_choose_worker_level);// 工人等级
        tv_choose_export_title =  v.findViewById(R.id.tv_choose_export_title);// 专家称号
        tv_three_years_score =  v.findViewById(R.id.tv_three_years_score);// 上期考核最终得分
        tv_choose_belong_post =  v.findViewById(R.id.tv_choose_belong_post);// 所属岗位
        tv_choose_belong_major =  v.findViewById(R.id.tv_choose_belong_major);// 所属专业
        tv_choose_work_type =  v.findViewById(R.id.tv_choose_work_type);// 工种

        getData();

        tv_choose_skill_level.setOnClickListener(this);
        tv_choose_export_title.setOnClickListener(this);
        tv_choose_belong_major.setOnClickListener(this);
        tv_choose_work_type.setOnClickListener(this);

    }

    /**
     * For each field with a non-null, non-empty file list, the first entry's relation name is
     * shown and its id kept in string_id; a null or empty list leaves both the view text and the
     * slot unchanged. The score view shows performanceScore instead of a list entry.
     */
    private void getData(){
        List<PersonFileResponse> personFileList1 = response1.getPersonalFilesList();
        List<PersonFileResponse> personFileList2 = response2.getPersonalFilesList();
        List<PersonFileResponse> personFileList3 = response3.getPersonalFilesList();
        List<PersonFileResponse> personFileList4 = response4.getPersonalFilesList();
        response5.getPersonalFilesList();
        List<PersonFileResponse> personFileList6 = response6.getPersonalFilesList();
        List<PersonFileResponse> personFileList7 = response7.getPersonalFilesList();
        List<PersonFileResponse> personFileList8 = response8.getPersonalFilesList();
        List<PersonFileResponse> personFileList9 = response9.getPersonalFilesList();
        List<PersonFileResponse> personFileList10 = response10.getPersonalFilesList();

        if(personFileList1 != null && personFileList1.size() != 0){
            string_id[0] = personFileList1.get(0).getId();
            tv_choose_profession.setText(personFileList1.get(0).getRelationName());
        }
        if(personFileList2 != null && personFileList2.size() != 0){
            string_id[1] = personFileList2.get(0).getId();
            tv_choose_skill_level.setText(personFileList2.get(0).getRelationName());

        }
        if(personFileList3 != null && personFileList3.size() != 0){
            string_id[2] = personFileList3.get(0).getId();
            tv_choose_post_level.setText(personFileList3.get(0).getRelationName());

        }
        if(personFileList4 != null && personFileList4.size() != 0){
            string_id[3] = personFileList4.get(0).getId();
            tv_choose_work_time_years.setText(personFileList4.get(0).getRelationName());
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing score clears the view.
        if(!TextUtils.isEmpty(performanceScore)){
            tv_three_years_score.setText(performanceScore);
        }else {
            tv_three_years_score.setText("");
        }

        if(personFileList6 != null && personFileList6.size() != 0){
            string_id[5] = personFileList6.get(0).getId();
            tv_choose_export_title.setText(personFileList6.get(0).getRelationName());

        }
        if(personFileList7 != null && personFileList7.size() != 0){
            string_id[6] = personFileList7.get(0).getId();
            tv_choose_worker_level.setText(personFileList7.get(0).getRelationName());

        }
        if(personFileList8 != null && personFileList8.size() != 0){
            string_id[7] = personFileList8.get(0).getId();
            tv_choose_belong_post.setText(personFileList8.get(0).getRelationName());

        }
        // A saved entry for field type 9 sets isCorrelation to yes before the user edits anything.
        if(personFileList9 != null && personFileList9.size() != 0){
            isCorrelation = "yes";
            string_id[8] = personFileList9.get(0).getId();
            tv_choose_belong_major.setText(personFileList9.get(0).getRelationName());
        }
        if(personFileList10 != null && personFileList10.size() != 0){
            string_id[9] = personFileList10.get(0).getId();
            tv_choose_work_type.setText(personFileList10.get(0).getRelationName());
        }
        // Null slots are logged as the text null, because string concatenation converts them.
        for(String id : string_id){
            Log.d("fan","id: "+id);
        }

    }

    /**
     * Maps each view to its type number and the standardId of the matching response; the type
     * travels with the request, so the chosen value comes back tagged with it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // For example, tapping skill level sends type 2 with response2's standardId; the pick
            // returns as type 2 and is saved using string_id slot 1.
            case R.id.tv_choose_skill_level://技能水平
                getInformationTypeList(2,response2.getStandardId());
                break;
            case R.id.tv_choose_export_title://专家称号
                getInformationTypeList(6,response6.getStandardId());
                break;
            case R.id.tv_choose_belong_major://所属专业
                getInformationTypeList(9,response9.getStandardId());
                break;
            case R.id.tv_choose_work_type://工种
                getInformationTypeList(10,response10.getStandardId());
                break;
            case R.id.tv_choose_profession:
                getInformationTypeList(1,response1.getStandardId());
                break;
            case R.id.tv_choose_post_level:
                getInformationTypeList(3,response3.getStandardId());
                break;
            case R.id.tv_choose_work_time_years:
                getInformationTypeList(4,response4.getStandardId());
                break;
            case R.id.tv_three_years_score:
                getInformationTypeList(5,response5.getStandardId());
                break;
            case R.id.tv_choose_worker_level:
                getInformationTypeList(7,response7.getStandardId());
                break;
            case R.id.tv_choose_belong_post:
                getInformationTypeList(8,response8.getStandardId());
                break;

        }
    }


    /**
     * Loads the choices for one field and opens the bottom list with them. A status other than
     * "200" shows nothing at all; an error is reported to the user.
     */
    private void getInformationTypeList(final int type, String standardId) {

        // The stored user and session ids go into the params and also build the session map sent
        // with the request.
        String userId = Util.getString(getActivity(), Constants.USER_ID);
        String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);

        Map<String, Object> sessionMap = Util.getSessionMap(userId, sessionId);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("standardId", standardId);
        // type is final so this callback can still hand it to the popup when the response arrives.
        Subscriber subscriber = new Subscriber<HttpListResult<DropDownResponse>>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(getActivity(), e);
            }

            @Override
            public void onNext(HttpListResult<DropDownResponse> httpResult) {

                String status = httpResult.getStatus();
                // Calling equals on the literal means a missing status counts as a failure without
                // a null pointer.
                if ("200".equals(status)) {

                    List<DropDownResponse> list = httpResult.getData();
                    setBottomWindow(list,type);
                }
            }
        };

        HttpMethods.getInstance().getSelectDropDownList(subscriber, params, sessionMap);

    }

    /**
     * index is the zero-based slot (type minus one) that submitInformation uses to decide on the
     * isCorrelation flag; an empty or null choice id never reaches the server.
     */
    private void submitData(String id_value,String parentRaletionId,String id,int index) {

        if (!TextUtils.isEmpty(id_value)) {
            submitInformation(id_value,parentRaletionId,id, index);
        } else {
            Util.toast(getActivity(), "参数不能为空");
        }
    }

    private void submitInformation(String id_value,String parentRaletionId,String id, final int index) {
        String userId = Util.getString(getActivity(), Constants.USER_ID);
        String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);

        Map<String, Object> sessionMap = Util.getSessionMap(userId, sessionId);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("relationId", id_value);
        params.put("parentRaletionId", parentRaletionId);
        // A null record id is sent as an empty string rather than left out of the params.
        params.put("id", TextUtils.isEmpty(id) ? "" : id);

        if (9 == index) {
            params.put("isCorrelation", isCorrelation);
        }

        Subscriber subscriber = new Subscriber<BaseResponse>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(getActivity(), e);
            }

            @Override
            public void onNext(BaseResponse httpResult) {

                String status = httpResult.getStatus();
                if ("200".equals(status)) {
                    // Index 8 is the type 9 field; after it saves, isCorrelation is yes for any
                    // later submission with index 9.
                    if (8 == index) {
                        isCorrelation = "yes";
                    }

                } else {
                    // The handler has already shown the new name in the view, and nothing here
                    // resets it when the save fails.
                    Util.toast(getActivity(), httpResult.getMessage());
                }
            }
        };

        // A record without an id is new; otherwise the existing one is updated
        if (TextUtils.isEmpty(id)) {
            HttpMethods.getInstance().submitInformation(subscriber, params, sessionMap);
        } else {
            HttpMethods.getInstance().updateInformation(subscriber, params, sessionMap);
        }
    }

    /**
     * The popup receives the handler and the type, so the row the user picks is posted back to
     * handleMessage tagged with that type.
     */
    private void setBottomWindow(List<DropDownResponse> list, int type) {
        BottomPopupListWindow popupWindow = new BottomPopupListWindow(getActivity(), list,handler,type);
        popupWindow.setOutsideTouchable(true);
        // tv_choose_profession only anchors the popup to this window; the gravity and zero offsets
        // place the list at the bottom centre.
        popupWindow.showAtLocation(tv_choose_profession, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Dimming changes the activity window's layout params to alpha 0.7; the same params object
        // is reset to 1.0 on dismiss, so each open is undone only by its own dismissal.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Receives picks from BottomPopupListWindow; a message whose what is not 1 is ignored, and so
     * is a type outside 1 to 10, including the default 0 when the key is missing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (1 == msg.what) {
                Bundle bundle = msg.getData();
                String id_value = bundle.getString("model_id");
                String name = bundle.getString("name");

                // For example, a pick with type 3 sets the post level text and submits with
                // response3's standardId, string_id[2] as the record id and index 2.
                int type = bundle.getInt("type", 0);
                if (1 == type) {//专业类型
                    tv_choose_profession.setText(name);
                    // Each branch changes the text first and submits second, so an empty model_id
                    // still updates the view even though submitData then refuses it with a toast.
                    submitData(id_value,response1.getStandardId(),string_id[0], 0);
                } else if (2 == type) {//技能水平
                    tv_choose_skill_level.setText(name);
                    submitData(id_value,response2.getStandardId(),string_id[1], 1);
                } else if (3 == type) {//岗位等级
                    tv_choose_post_level.setText(name);
                    submitData(id_value,response3.getStandardId(),string_id[2], 2);
                } else if (4 == type) {//从事专业年限
                    tv_choose_work_time_years.setText(name);
                    submitData(id_value,response4.getStandardId(),string_id[3], 3);
                } else if (5 == type) {//上期考核最终得分
                    tv_three_years_score.setText(name);
                    submitData(id_value,response5.getStandardId(),string_id[4], 4);
                } else if (6 == type) {//专家称号
                    tv_choose_export_title.setText(name);
                    submitData(id_value,response6.getStandardId(),string_id[5], 5);
                } else if (7 == type) {//工人等级
                    tv_choose_worker_level.setText(name);
                    submitData(id_value,response7.getStandardId(),string_id[6], 6);
                } else if (8 == type) {//所属岗位
                    tv_choose_belong_post.setText(name);
                    submitData(id_value,response8.getStandardId(),string_id[7], 7);
                } else if (9 == type) {//所属专业
                    tv_choose_belong_major.setText(name);
                    submitData(id_value,response9.getStandardId(),string_id[8], 8);
                } else if (10 == type) {//工种
                    tv_choose_work_type.setText(name);
                    submitData(id_value,response10.getStandardId(),string_id[9], 9);
                }
            }

        }
    };
}
