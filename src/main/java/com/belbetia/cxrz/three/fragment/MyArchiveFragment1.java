/*
 * Shows one person's archive page: name, gender, birthday, hire date and head photo, plus two
 * education rows, full-time and highest, whose start and graduation dates can be picked and sent
 * to the server. newInstance packs everything into the argument Bundle; onCreateView copies it
 * into fields, then setViews binds the views and calls getData. getData fills each education row
 * from the first record of its response and records the row's relation id and record id, then
 * initPicker builds the one shared date picker. onClick sets flag before opening that picker, so
 * its single callback knows which TextView to fill. Submit clicks read the dates back from the
 * TextViews and send them with type 1 (full-time) or type 2 (highest).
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

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.belbetia.cxrz.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;

/**
 * Handles its own clicks, so every clickable view registered in setViews is routed through the
 * single onClick switch by view id.
 */
public class MyArchiveFragment1 extends BaseFragment implements View.OnClickListener {

    /**
     * response feeds the full-time row and infoModelResponse feeds the highest row; both must be
     * non-null because getData and the request builders dereference them without checks.
     */
    private PersonInfoModelResponse response, infoModelResponse;
    private TextView tv_education, tv_choose_graduation_time,tv_choose_graduation_time1,tv_choose_start_college_time,tv_choose_start_top_college_time;
    private TextView tv_name, tv_choose_birthday, tv_gender, tv_choose_start_work_time;
    private TextView et_input_college_name, tv_top_education, et_input_top_college_name, et_input_major_name, et_input_top_major_name,tv_submit_full_time_education,tv_submit_top_education;
    /**
     * relationId and relationId1 gate each row: while empty, the date pickers refuse to open and
     * the submit button stays hidden. full_id and top_id start as "", so an update for a row with
     * no loaded record sends an empty id. date holds today's date and is where the picker opens.
     */
    private String name, birthday, hireDate, photoUrl, date, time,relationId,relationId1,full_id = "",top_id = "";
    /**
     * flag records which TextView the next picked date goes to: 1 birthday, 2 full-time
     * graduation, 3 highest graduation, 4 full-time start, 5 highest start; 0 or any other value
     * drops the result.
     */
    private int gender, flag = 0;
    private CustomDatePicker datePicker;
    private SimpleDraweeView iv_head;

    /**
     * Arguments go into a Bundle rather than fields, so the platform can rebuild the fragment with
     * the same data; onCreateView reads back exactly these keys.
     */
    public static MyArchiveFragment1 newInstance(String name,
                                                 int gender,
                                                 String birthday,
                                                 String photoUrl,
                                                 String hireDate,
                                                 PersonInfoModelResponse response,
                                                 PersonInfoModelResponse infoModelResponse) {
        MyArchiveFragment1 fragment = new MyArchiveFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", response);
        bundle.putSerializable("infoModelResponse", infoModelResponse);
        bundle.putString("name", name);
        bundle.putInt("gender", gender);
        bundle.putString("photoUrl", photoUrl);
        bundle.putString("birthday", birthday);
        bundle.putString("hireDate", hireDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive1, container, false);
        // The fragment must be created through newInstance; without arguments bundle is null and
        // the reads below throw.
        Bundle bundle = getArguments();
        PersonInfoModelResponse response = (PersonInfoModelResponse) bundle.getSerializable("response");
        PersonInfoModelResponse response1 = (PersonInfoModelResponse) bundle.getSerializable("infoModelResponse");
        String name = bundle.getString("name");
        int gender = bundle.getInt("gender");
        String birthday = bundle.getString("birthday");
        String photoUrl = bundle.getString("photoUrl");
        String hireDate = bundle.getString("hireDate");
        // Fields are filled before setViews because setViews and getData read them.
        this.response = response;
        this.infoModelResponse = response1;
        this.name = name;
        this.gender = gender;
        this.photoUrl = photoUrl;
        this.birthday = birthday;
        this.hireDate = hireDate;
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        tv_education = (TextView) view.findViewById(R.id.tv_education);
        tv_choose_start_college_time = (TextView)view.findViewById(R.id.tv_choose_start_college_time);
        tv_choose_birthday = (TextView) view.findViewById(R.id.tv_choose_birthday);
        tv_choose_start_work_time = (TextView) view.findViewById(R.id.tv_choose_start_work_time);
        et_input_college_name = (TextView) view.findViewById(R.id.et_input_college_name);
        et_input_major_name = (TextView) view.findViewById(R.id.et_input_major_name);
        tv_choose_graduation_time = (TextView) view.findViewById(R.id.tv_choose_graduation_time);
        tv_top_education = (TextView) view.findViewById(R.id.tv_top_education);
        et_input_top_college_name = (TextView) view.findViewById(R.id.et_input_top_college_name);
        et_input_top_major_name = (TextView) view.findViewById(R.id.et_input_top_major_name);
        tv_choose_graduation_time1 = (TextView)view.findViewById(R.id.tv_choose_graduation_time1);
        tv_choose_start_top_college_time = (TextView)view.findViewById(R.id.tv_choose_start_top_college_time);
        tv_submit_full_time_education = (TextView)view.findViewById(R.id.tv_submit_full_time_education);
        tv_submit_top_education = (TextView)view.findViewById(R.id.tv_submit_top_education);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_head = (SimpleDraweeView)view.findViewById(R.id.iv_head);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);

        // Null or empty values are shown as an empty string instead of the text "null".
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
        tv_choose_birthday.setText(TextUtils.isEmpty(birthday) ? "" : birthday);
        tv_choose_start_work_time.setText(TextUtils.isEmpty(hireDate) ? "" : hireDate);
        // A non-empty photoUrl is treated as a path appended to a fixed base address; only when it
        // is missing does gender pick a local placeholder.
        if (!TextUtils.isEmpty(photoUrl)) {
            iv_head.setImageURI("http://oss.example/"+photoUrl);
        } else {
            // Placeholder by gender code: 1 gives the male head, 2 the female head, and any other
            // value, including 0, a neutral head.
            if (1 == gender) {
                iv_head.setImageResource(R.mipmap.ic_head_men);
            } else if (2 == gender){
                iv_head.setImageResource(R.mipmap.ic_head_women);
            } else {
                iv_head.setImageResource(R.mipmap.ic_head1);
            }
        }
        // The label uses parity, not the exact code: 1 % 2 == 1 gives "男", while 2 % 2 == 0, and
        // likewise 0, gives "女".
        tv_gender.setText(1 == gender % 2 ? "男" : "女");
        // getData runs before any listener is attached, and it ends in initPicker, so datePicker
        // already exists by the time a click calls datePicker.show.
        getData();
        tv_choose_graduation_time.setOnClickListener(this);
        tv_choose_start_college_time.setOnClickListener(this);
        tv_choose_start_top_college_time.setOnClickListener(this);
        tv_choose_graduation_time1.setOnClickListener(this);
        view.findViewById(R.id.tv_submit_full_time_education).setOnClickListener(this);
        view.findViewById(R.id.tv_submit_top_education).setOnClickListener(this);
    }

    /**
     * Fills both education rows and sets the row state that onClick and the two request methods
     * depend on.
     */
    private void getData() {
        PersonFileResponse personFileResponse;
        // Only the first record of each list is used; an empty or null list leaves the row blank
        // and its relation id null.
        List<PersonFileResponse> personalFilesList = response.getPersonalFilesList();
        if (null != personalFilesList && personalFilesList.size() != 0){
            personFileResponse = personalFilesList.get(0);
            tv_education.setText(TextUtils.isEmpty(personFileResponse.getRelationName()) ? "" : personFileResponse.getRelationName());
            et_input_college_name.setText(TextUtils.isEmpty(personFileResponse.getRedundancyOne())? "": personFileResponse.getRedundancyOne());
            et_input_major_name.setText(TextUtils.isEmpty(personFileResponse.getRedundancyTwo())? "": personFileResponse.getRedundancyTwo());
            // A start or end time of 0 means no date and shows blank; any other value is formatted
            // by Util.getFormatTime1.
            tv_choose_start_college_time.setText(0L == personFileResponse.getStartTime() ? "": Util.getFormatTime1(personFileResponse.getStartTime()));
            tv_choose_graduation_time.setText(0L == personFileResponse.getEndTime() ? "": Util.getFormatTime1(personFileResponse.getEndTime()));
            // These ids decide later whether a date may be picked for this row and which record an
            // update targets.
            relationId = personFileResponse.getRelationId();
            full_id = personFileResponse.getId();
        }
        List<PersonFileResponse> personFileResponses = infoModelResponse.getPersonalFilesList();
        if (null != personFileResponses && personFileResponses.size() != 0){
            personFileResponse = personFileResponses.get(0);
            tv_top_education.setText(TextUtils.isEmpty(personFileResponse.getRelationName()) ? "" : personFileResponse.getRelationName());
            et_input_top_college_name.setText(TextUtils.isEmpty(personFileResponse.getRedundancyOne())? "": personFileResponse.getRedundancyOne());
            et_input_top_major_name.setText(TextUtils.isEmpty(personFileResponse.getRedundancyTwo())? "": personFileResponse.getRedundancyTwo());
            tv_choose_start_top_college_time.setText(0L == personFileResponse.getStartTime() ? "": Util.getFormatTime1(personFileResponse.getStartTime()));
            tv_choose_graduation_time1.setText(0L == personFileResponse.getEndTime() ? "": Util.getFormatTime1(personFileResponse.getEndTime()));
            relationId1 = personFileResponse.getRelationId();
            top_id = personFileResponse.getId();
        }
        // Each submit button is shown only when its row has a relation id from the loaded record.
        // Visibility is set only here, so a relation id chosen later through the handler does not
        // change it.
        tv_submit_full_time_education.setVisibility(TextUtils.isEmpty(relationId) ? View.GONE : View.VISIBLE);
        tv_submit_top_education.setVisibility(TextUtils.isEmpty(relationId1) ? View.GONE : View.VISIBLE);
        initPicker();
    }

    /**
     * Builds the shared picker, limited to dates from 1900-01-01 00:00 up to the current time as
     * formatted by Util.getFormatTime2.
     */
    private void initPicker() {
        String nowDate = Util.getFormatTime2(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // time is formatted "yyyy-MM-dd HH:mm", so splitting on the space leaves the yyyy-MM-dd
        // half as the picker's starting date.
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        // The callback likewise keeps only the date half of the picked value and writes it into
        // the TextView that flag selected when the picker was opened.
        datePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口
                String text = time.split(" ")[0];
                if (1 == flag) {
                    tv_choose_birthday.setText(text);
                } else if (2 == flag){
                    tv_choose_graduation_time.setText(text);
                } else if (3 == flag){
                    tv_choose_graduation_time1.setText(text);
                } else if (4 == flag){
                    tv_choose_start_college_time.setText(text);
                } else if (5 == flag){
                    tv_choose_start_top_college_time.setText(text);
                }
            }
        }, "1900-01-01 00:00", nowDate);
        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @Override
    public void onClick(View v) {
        // Each date case sets flag first, then opens the picker at today's date, not at the
        // field's current value.
        switch (v.getId()){
            case R.id.tv_choose_birthday:
                flag = 1;
                datePicker.show(date);
                break;
            case R.id.tv_choose_graduation_time:
                // The four education date fields open the picker only when their row has a
                // relation id; otherwise a toast is shown and flag is left unchanged.
                if (!TextUtils.isEmpty(relationId)) {
                    flag = 2;
                    datePicker.show(date);
                }else {
                    Util.toast(getActivity(), "后台导入学历才可填写时间");
                }
                break;
            case R.id.tv_choose_graduation_time1:
                if (!TextUtils.isEmpty(relationId1)) {
                    flag = 3;
                    datePicker.show(date);
                }else {
                    Util.toast(getActivity(), "后台导入学历才可填写时间");
                }
                break;
            case R.id.tv_choose_start_college_time:
                if (!TextUtils.isEmpty(relationId)) {
                    flag = 4;
                    datePicker.show(date);
                }else {
                    Util.toast(getActivity(), "后台导入学历才可填写时间");
                }
                break;
            case R.id.tv_choose_start_top_college_time:
                if (!TextUtils.isEmpty(relationId1)) {
                    flag = 5;
                    datePicker.show(date);
                }else {
                    Util.toast(getActivity(), "后台导入学历才可填写时间");
                }
                break;
            case R.id.tv_submit_full_time_education:
                // The dates are read from the TextViews, so a value loaded from the server and a
                // freshly picked one are sent in the same yyyy-MM-dd form.
                String graduation_time = tv_choose_graduation_time.getText().toString();
                String start_college_time = tv_choose_start_college_time.getText().toString();
                // Both dates are required; if either is empty, nothing is sent.
                if (TextUtils.isEmpty(graduation_time) || TextUtils.isEmpty(start_college_time)) {
                    Util.toast(getActivity(), "学历参数都不能为空");
                } else {
                    // A row with a relation id is updated in place, using its record id; a row
                    // without one goes to submitInformation, which sends no record id.
                    if (TextUtils.isEmpty(relationId)) {
                        submitInformation(1,start_college_time,graduation_time);
                    }else {
                        updateInformation(1,start_college_time,graduation_time);
                    }
                }
                break;
            case R.id.tv_submit_top_education:
                String start_top_college_time = tv_choose_start_top_college_time.getText().toString();
                String graduation_time1 = tv_choose_graduation_time1.getText().toString();
                if (TextUtils.isEmpty(start_top_college_time) || TextUtils.isEmpty(graduation_time1)) {
                    Util.toast(getActivity(), "学历参数都不能为空");
                } else {
                    if (TextUtils.isEmpty(relationId1)) {
                        submitInformation(2,start_top_college_time,graduation_time1);
                    }else {
                        updateInformation(2,start_top_college_time,graduation_time1);
                    }
                }
                break;
        }
    }

    /**
     * Builds the update request for one row and posts it; the result only produces a toast, and no
     * field or view is refreshed afterwards.
     */
    private void updateInformation(final int type, String start_college_time, String graduation_time) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        // The session map is built from the user and session ids stored on the device and is
        // passed next to the request options.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        // type picks which row's relation id and record id are sent; any type other than 1 or 2
        // sends neither.
        if (1 == type) {
            options.put("relationId",relationId);
            options.put("id",full_id);
        }else if (2 == type) {
            options.put("relationId",relationId1);
            options.put("id",top_id);
        }

        options.put("userId", user_id);
        // Type 1 takes parentRaletionId from response, the full-time source, and type 2 from
        // infoModelResponse. The key is spelled as the server receives it.
        options.put("parentRaletionId", (2 == type ? infoModelResponse : response).getStandardId());
        // The dates go out exactly as displayed, yyyy-MM-dd, not as the millisecond values they
        // were loaded from.
        options.put("startTime", start_college_time);
        options.put("endTime", graduation_time);
        // Network errors are logged and handed to Util.onError; onCompleted does nothing.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("devlog", "onError() returned: " + e);
                Util.onError(getActivity(),e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // Status is compared as the string "200"; any other status, including null, shows
                // the failure toast. The type chooses the success message, and an unexpected type
                // gets a generic one.
                if ("200".equals(response.getStatus())) {
                    if (1 == type) {
                        Util.toast(getActivity(), "全日制学历提交成功");
                    }
                    else if (2 == type) {
                        Util.toast(getActivity(), "最高学历提交成功");
                    }else {
                        Util.toast(getActivity(), "提交成功");
                    }
                } else {
                    Util.toast(getActivity(), "提交失败");
                }
            }
        };
        // The call is asynchronous; its outcome arrives only through the subscriber above.
        HttpMethods.getInstance().updateInformation(subscriber, options, sessionMap);
    }

    /**
     * Same request as updateInformation except that no record id is sent and a different endpoint
     * is called, so the server creates the record instead of changing one.
     */
    private void submitInformation(final int type, String start_college_time, String graduation_time) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        if (1 == type) {
            options.put("relationId",relationId);
        }else if (2 == type) {
            options.put("relationId",relationId1);
        }

        options.put("userId", user_id);
        options.put("parentRaletionId", (2 == type ? infoModelResponse : response).getStandardId());
        options.put("startTime", start_college_time);
        options.put("endTime", graduation_time);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("devlog", "onError() returned: " + e);
                Util.onError(getActivity(),e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    if (1 == type) {
                        Util.toast(getActivity(), "全日制学历提交成功");
                    }
                    else if (2 == type) {
                        Util.toast(getActivity(), "最高学历提交成功");
                    }else {
                        Util.toast(getActivity(), "提交成功");
                    }
                } else {
                    Util.toast(getActivity(), "提交失败");
                }
            }
        };
        // As with updates, the reply only produces a toast, and relationId and the button
        // visibility are left as they were.
        HttpMethods.getInstance().submitInformation(subscriber, options, sessionMap);
    }

    /**
     * Receives selections from BottomPopupListWindow, which gets this handler in setBottomWindow.
     * Only messages with what == 1 are handled; their data carries model_id, name and type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                Bundle data = msg.getData();
                String id_value = data.getString("model_id");
                String name = data.getString("name");
                // A missing type reads as 0 and matches neither branch, so the message is ignored.
                int type = data.getInt("type", 0);
                if (1 == type) {
                    tv_education.setText(name);
                    // Storing the chosen id here unlocks the date pickers for that row, because
                    // onClick checks relationId on each click.
                    relationId = id_value;
                } else if (2 == type) {
                    tv_top_education.setText(name);
                    relationId1 = id_value;
                }
            }
        }
    };

    /**
     * Fetches the drop-down options for a standardId and shows them in a bottom popup tagged with
     * type, so the handler knows which row the choice belongs to.
     */
    private void getEducationList(final int type, String standardId) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("standardId", standardId);
        Subscriber<HttpListResult<DropDownResponse>> subscriber = new Subscriber<HttpListResult<DropDownResponse>>() {
            @Override
            public void onCompleted() {
            }

            // Errors are swallowed here: no toast and no popup.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpListResult<DropDownResponse> response) {
                // A non-200 status also shows nothing, and the popup opens only on success.
                if ("200".equals(response.getStatus())) {
                    List<DropDownResponse> list = response.getData();
                    setBottomWindow(list, type);
                }
            }
        };
        HttpMethods.getInstance().getSelectDropDownList(subscriber, options, sessionMap);
    }

    /**
     * Shows the option list at the bottom centre of the window that holds tv_education and dims
     * the activity while it is open.
     */
    private void setBottomWindow(List<DropDownResponse> list, int type) {
        final BottomPopupListWindow popupWindow = new BottomPopupListWindow(getActivity(), list, handler, type);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv_education, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The same params object is captured by the dismiss listener, so the alpha set here (0.7)
        // is the one restored to 1 when the popup closes.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is dismissed, including an outside
                // touch, which setOutsideTouchable allows.
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }
}
