/*
 * Shows a questionnaire as an expandable list in which each group is a question and each child is
 * one of its options. The question's type string picks one of three child layouts. Single- and
 * multiple-choice options show a checked or empty box taken from the option's selected flag, while
 * fill-in options hold an EditText for a count. Typed counts are written back into the option
 * beans through one shared TextWatcher, which is pointed at an option by a shared focus listener,
 * so a field must gain focus before its text is stored. Each score is the count times the option's
 * maximum score, capped when a limit is set.
 */
package com.belbetia.cxrz.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.TechnicianResponse;

import java.util.List;

public class TechnicianAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<TechnicianResponse> list;
    /**
     * A single listener is shared by every fill-in field; it only records which option the focused
     * field belongs to.
     */
    private MyFocus myFocus;
    /**
     * A single watcher is shared by every fill-in field, and it targets whichever positions
     * MyFocus last set.
     */
    private MyWatch myWatch;
    //0为单选题,1为多选题,2是填空题
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;

    public TechnicianAdapter(Context context, List<TechnicianResponse> list) {
        this.context = context;
        this.list = list;
        myFocus = new MyFocus();
        myWatch = new MyWatch();
    }

    @Override
    public int getGroupCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question with no option list has no children.
        return list.get(groupPosition).getGrowthTechnicianOptionList() == null ? 0 : list.get(groupPosition).getGrowthTechnicianOptionList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getGrowthTechnicianOptionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public int getChildTypeCount() {
        // This must equal the number of distinct values getChildType returns, so a recycled child
        // view is only reused for rows with the same layout and holder class.
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // The type comes from the question, so all options of one question share a layout. "2"
        // gives the fill-in layout, "1" the multiple-choice one, and any other value, null
        // included, the single-choice one.
        String type = list.get(groupPosition).getType();
        if ("2".equals(type)) {
            return TYPE_3;
        }
        if ("1".equals(type)) {
            return TYPE_2;
        }

        return TYPE_1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows reuse convertView and its tagged holder, and inflate a new view only when
        // none is given.
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = convertView.findViewById(R.id.label_expand_group);
            groupViewHolder.tv_remarks = convertView.findViewById(R.id.tv_remarks);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }


        TechnicianResponse dataBean = list.get(groupPosition);
        String type = dataBean.getType();
        String title = dataBean.getTitle();
        String keynoteDescribe = dataBean.getKeynoteDescribe();
        // The type label is appended to the question title, so type "1" adds the multiple-choice
        // label. An empty type, or any value other than "0", "1" or "2", leaves the title
        // unchanged.
        if (!TextUtils.isEmpty(type)) {
            if ("0".equals(type)) {
                title += " (单选题)";
            } else if ("1".equals(type)) {
                title += " (多选题)";
            } else if ("2".equals(type)) {
                title += " (填空题)";
            }
        }
        groupViewHolder.tvTitle.setText(title);
        groupViewHolder.tvTitle.setBackgroundResource(R.color.gray3);

        // Empty remarks are hidden, so a recycled row does not keep another question's text.
        if (!TextUtils.isEmpty(keynoteDescribe)) {
            groupViewHolder.tv_remarks.setText(keynoteDescribe);

            groupViewHolder.tv_remarks.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.tv_remarks.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds the views of a group row and is stored on the row with setTag.
     */
    static class GroupViewHolder {
        TextView tvTitle;
        TextView tv_remarks;
    }

    static class ChildViewHolder1 {
        TextView tvTitle;
        ImageView iv_right;
    }

    static class ChildViewHolder2 {
        TextView tvTitle;
        ImageView iv_right;
    }

    /**
     * Fill-in rows hold an EditText instead of the checkbox image.
     */
    static class ChildViewHolder3 {
        TextView tvTitle;
        EditText et_score;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child type picks both the layout and the holder class, and because getChildTypeCount
        // keeps the types apart, a recycled convertView's tag matches the cast in its branch.
        int type = getChildType(groupPosition, childPosition);
        ChildViewHolder1 childViewHolder1;
        ChildViewHolder2 childViewHolder2;
        ChildViewHolder3 childViewHolder3;

        TechnicianResponse dataBean = list.get(groupPosition);

        // The cast assumes the option list holds GrowthTechnicianOptionListBean items.
        TechnicianResponse.GrowthTechnicianOptionListBean childBean = (TechnicianResponse.GrowthTechnicianOptionListBean) dataBean.getGrowthTechnicianOptionList().get(childPosition);

        switch (type) {
            case TYPE_1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, null);
                    childViewHolder1 = new ChildViewHolder1();
                    childViewHolder1.tvTitle = (TextView) convertView.findViewById(R.id.label_expand_child);
                    childViewHolder1.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
                    convertView.setTag(childViewHolder1);
                    // The box state is set on both paths, so a reused row shows this option's
                    // selection rather than the previous option's.
                    setViewStyle(childViewHolder1, list, groupPosition, childPosition);
                } else {
                    childViewHolder1 = (ChildViewHolder1) convertView.getTag();
                    setViewStyle(childViewHolder1, list, groupPosition, childPosition);
                }
                childViewHolder1.tvTitle.setText(childBean.getDiscripe());
                break;
            case TYPE_2:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, null);
                    childViewHolder2 = new ChildViewHolder2();
                    childViewHolder2.tvTitle = (TextView) convertView.findViewById(R.id.label_expand_child);
                    childViewHolder2.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
                    convertView.setTag(childViewHolder2);
                    setViewStyle2(childViewHolder2, list, groupPosition, childPosition);
                } else {
                    childViewHolder2 = (ChildViewHolder2) convertView.getTag();
                    setViewStyle2(childViewHolder2, list, groupPosition, childPosition);
                }
                childViewHolder2.tvTitle.setText(childBean.getDiscripe());
                break;
            case TYPE_3:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child3, null);
                    childViewHolder3 = new ChildViewHolder3();
                    childViewHolder3.tvTitle = (TextView) convertView.findViewById(R.id.label_expand_child);
                    childViewHolder3.et_score = convertView.findViewById(R.id.et_score);
                    // The focus listener is attached once, when the field is created, while the
                    // positions it reads are refreshed below on every bind.
                    childViewHolder3.et_score.setOnFocusChangeListener(myFocus);
                    convertView.setTag(childViewHolder3);
                } else {
                    childViewHolder3 = (ChildViewHolder3) convertView.getTag();
                }

                childViewHolder3.tvTitle.setText(childBean.getDiscripe());
                // MyFocus copies these tags into the watcher, so they must be set on every bind,
                // including for reused rows.
                childViewHolder3.et_score.setTag(R.id.tag_first, groupPosition);
                childViewHolder3.et_score.setTag(R.id.tag_second, childPosition);
                // Clears focus from whatever view in the hosting Activity holds it, so the watcher
                // is pointed at an option again only when the user focuses a field. The context
                // must be an Activity for this cast.
                View currentFocus = ((Activity) context).getCurrentFocus();
                if(currentFocus!=null){
                    currentFocus.clearFocus();//清除焦点
                }

                // The watcher is removed before setText and added back afterwards, so filling the
                // field from the bean does not fire afterTextChanged and write the value into
                // whichever option the watcher currently targets.
                childViewHolder3.et_score.removeTextChangedListener(myWatch);
                int time = childBean.getTime();
                // A count of 0 is shown as an empty field rather than as "0".
                if (time != 0) {
                    childViewHolder3.et_score.setText("" + time);
                } else {
                    childViewHolder3.et_score.setText("");
                }
                childViewHolder3.et_score.addTextChangedListener(myWatch);

                break;
        }


        return convertView;
    }

    /**
     * Draws the multiple-choice box by resetting it to empty and then showing it checked only when
     * selected is 1. Any value other than 1 leaves the box empty.
     */
    private void setViewStyle2(ChildViewHolder2 childViewHolder1, List<TechnicianResponse> list, int groupPosition, int childPosition) {
        childViewHolder1.iv_right.setImageResource(R.mipmap.box_null);
        TechnicianResponse.GrowthTechnicianOptionListBean childBean = (TechnicianResponse.GrowthTechnicianOptionListBean) list.get(groupPosition).getGrowthTechnicianOptionList().get(childPosition);
        int selected = childBean.getSelected();
        if (selected == 0) {
            childViewHolder1.iv_right.setImageResource(R.mipmap.box_null);
        } else if (1 == selected) {
            childViewHolder1.iv_right.setImageResource(R.mipmap.box_checked);
        }
    }

    /**
     * Draws the single-choice box by the same rule as setViewStyle2.
     */
    private void setViewStyle(ChildViewHolder1 childViewHolder1, List<TechnicianResponse> list, int groupPosition, int childPosition) {
        childViewHolder1.iv_right.setImageResource(R.mipmap.box_null);
        TechnicianResponse.GrowthTechnicianOptionListBean childBean = (TechnicianResponse.GrowthTechnicianOptionListBean) list.get(groupPosition).getGrowthTechnicianOptionList().get(childPosition);
        int selected = childBean.getSelected();
        if (selected == 0) {
            childViewHolder1.iv_right.setImageResource(R.mipmap.box_null);
        } else if (1 == selected) {
            childViewHolder1.iv_right.setImageResource(R.mipmap.box_checked);
        }
    }

    /**
     * Stores a typed count and its score into the option at parentPosition and childPosition,
     * which MyFocus sets when a field gains focus.
     */
    class MyWatch implements TextWatcher {

        int parentPosition;
        int childPosition;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String s1 = s.toString().trim();
            // Blank text is ignored, so clearing a field leaves the bean's previous count and
            // score unchanged.
            if (!TextUtils.isEmpty(s1)) {
                int time = Integer.parseInt(s1);

                TechnicianResponse.GrowthTechnicianOptionListBean childBean = (TechnicianResponse.GrowthTechnicianOptionListBean) list.get(parentPosition).getGrowthTechnicianOptionList().get(childPosition);
                int memo = childBean.getMemo();
                double maxScore = childBean.getMaxScore();
                // The limit is the memo count times the per-count score. For example, memo 3 and
                // maxScore 2.0 give a limit of 6.0, while memo 0 gives 0, which means no cap.
                double limitScore = memo * maxScore;//最高限制分数

                // With no cap, the score is the count times maxScore, so entering 5 with maxScore
                // 2.0 stores 10.0.
                if (0 == limitScore) {
                    childBean.setScore(time * maxScore);
                    childBean.setTime(time);
                } else {

                    // Above the cap, the user is warned, the score is clamped and the typed count
                    // is still stored. For example, with a limit of 6.0 and maxScore 2.0, typing 4
                    // gives 8.0, so the score becomes 6.0 and time becomes 4.
                    if (time * maxScore > limitScore) {
                        Toast.makeText(context, "超出最高限制分数:" + limitScore, Toast.LENGTH_SHORT).show();
                        childBean.setScore(limitScore);//分数改为最高限制分数
                        childBean.setTime(time);//次数不能变
                    } else {
                        childBean.setScore(time * maxScore);
                        childBean.setTime(time);
                    }
                }
            }

        }
    }


    /**
     * Points the shared watcher at the option of the field that has just gained focus, using the
     * group and child tags set in getChildView; losing focus changes nothing.
     */
    class MyFocus implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                int parentPosition = (int) v.getTag(R.id.tag_first);
                int childPosition = (int) v.getTag(R.id.tag_second);
                myWatch.parentPosition = parentPosition;
                myWatch.childPosition = childPosition;
            }
        }
    }

}
