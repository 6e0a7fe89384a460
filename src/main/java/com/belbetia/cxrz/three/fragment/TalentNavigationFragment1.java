/*
 * Shows the description of one talent-navigation path and an entry button that opens that path's
 * activity. When the view is created it sends its type to HttpMethods.getTalentNavigationContent,
 * along with user and session ids read by Util.getString. The returned memo is rendered as HTML,
 * with images supplied by URLImageParser, and refreshData repeats the request. The type, entry
 * text and entry activity are fixed at construction: the public no-arg constructor gives type 1,
 * and subclasses pass their own through the package-private constructor.
 */
package com.belbetia.cxrz.three.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.talentnavigation.ReportResultActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.VersionResponse;
import com.belbetia.cxrz.util.URLImageParser;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 人才导航-岗位成长: the path's description (type 1) and the entry to ReportResultActivity.
 * The other four paths are this page with their own type and entry.
 */
public class TalentNavigationFragment1 extends BaseFragment implements View.OnClickListener {
    /**
     * Sent as the "type" option of the request, so it decides which path's text the server
     * returns.
     */
    private final int type;
    private final int entryText;
    private final Class<?> entryActivity;
    private TextView tv_content;

    /**
     * Android recreates fragments through a public no-arg constructor, so each subclass needs one;
     * this one fixes type 1 and the report entry.
     */
    public TalentNavigationFragment1() {
        this(1, R.string.report_result, ReportResultActivity.class);
    }

    /**
     * Package-private, so only classes in this package, such as the subclasses, can choose a type
     * and entry.
     */
    TalentNavigationFragment1(int type, int entryText, Class<?> entryActivity) {
        this.type = type;
        this.entryText = entryText;
        this.entryActivity = entryActivity;
    }

    public static TalentNavigationFragment1 newInstance() {
        return new TalentNavigationFragment1();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_navigation_tab, container, false);
        // Kept in a field because the text is written later, in onNext, once the response arrives.
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_entry = (TextView) view.findViewById(R.id.tv_entry);
        tv_entry.setText(entryText);
        tv_entry.setOnClickListener(this);
        // The request starts before the view is returned, so tv_content must be assigned first;
        // the response writes into it.
        getContent();
        return view;
    }

    /**
     * Sends the same request again; the view must already exist because the response writes into
     * tv_content.
     */
    public void refreshData() {
        getContent();
    }

    private void getContent() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("type", type);
        // Nothing happens on completion; errors and non-200 statuses only show a toast.
        Subscriber<HttpResult<VersionResponse>> subscriber = new Subscriber<HttpResult<VersionResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Falls back to toString when the message is empty, so the toast shows at least
                // the exception type.
                Util.toast(getActivity(), TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
            }

            @Override
            public void onNext(HttpResult<VersionResponse> response) {
                // The status is compared as the string "200", and getData is read without a null
                // check, so a 200 response must carry data.
                if ("200".equals(response.getStatus())) {
                    String memo = response.getData().getMemo();
                    // An empty memo leaves the current text in place, so a refresh never blanks a
                    // description shown earlier.
                    if (!TextUtils.isEmpty(memo)) {
                        // URLImageParser serves as the image getter for img tags, given tv_content
                        // as the view the text goes into; the null tag handler means unknown tags
                        // are ignored.
                        tv_content.setText(Html.fromHtml(memo, new URLImageParser(getActivity(), tv_content), null));
                    }
                } else {
                    Util.toast(getActivity(), response.getMessage());
                }
            }
        };
        // The ids are sent twice: inside options as userId, and as session data built by
        // Util.getSessionMap.
        HttpMethods.getInstance().getTalentNavigationContent(subscriber, options, Util.getSessionMap(user_id, session_id));
    }

    @Override
    public void onClick(View v) {
        // Opens the activity chosen at construction, the same target for every click.
        startActivity(new Intent(getActivity(), entryActivity));
    }
}
