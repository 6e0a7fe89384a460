/*
 * Shows a survey or scoring form as an expandable list: each parent answer is a group row and its
 * child answers are the rows beneath it. A group typed "11" gets check-box style child rows that
 * mirror each child's selected flag. Any other group type gets child rows with an editable score
 * box. The score boxes share one focus listener and one text watcher. Focusing a box tells the
 * watcher which group and child it belongs to, and the watcher then writes the typed score, capped
 * at that child's limit, back into that ChildAnswerResponse.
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
import com.belbetia.cxrz.response.ChildAnswerResponse;
import com.belbetia.cxrz.response.ParentAnswerResponse;
import com.belbetia.cxrz.response.TypeParentChildResponse;

import java.util.List;

public class AnswerExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Child view type for groups whose type is "11". These rows use item_expand_child and show a
     * check image.
     */
    private final int TYPE_1 = 0;

    /**
     * Child view type for every other group type. These rows use item_expand_child1 and show an
     * editable score box.
     */
    private final int TYPE_2 = 1;

    private Context context;
    private List<ParentAnswerResponse> list_parent;
    private List<TypeParentChildResponse> list_type;
    /**
     * A single focus listener and a single text watcher serve every score box. myFocus re-targets
     * myWatch to the box that just gained focus, so typed text is saved against that row's child.
     */
    private MyFocus myFocus;
    private MyWatch myWatch;

    public AnswerExpandableListAdapter(Context context, List<ParentAnswerResponse> list_parent, List<TypeParentChildResponse> list_type) {
        this.context = context;
        this.list_parent = list_parent;
        this.list_type = list_type;


        myFocus = new MyFocus();
        myWatch = new MyWatch();

        // For each type group, the group's name is put on the first parent in its list.
        // getGroupView shows a parent's typeName label only when it is non-empty, so the label can
        // act as a section header. Each type's list must have at least one entry, or get(0)
        // throws.
        for (int i = 0; i < list_type.size(); i++) {
            TypeParentChildResponse response = list_type.get(i);
            String name = response.getName();
            response.getId();
            List<ParentAnswerResponse> list = list_type.get(i).getList();
            list.get(0).setTypeName(name);
        }
    }

    @Override
    public int getGroupCount() {
        return list_parent == null ? 0 : list_parent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A parent whose child list is null reports zero children. groupPosition must be inside
        // list_parent.
        return list_parent.get(groupPosition).getList() == null ? 0 : list_parent.get(groupPosition).getList().size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_parent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list_parent.get(groupPosition).getList().get(childPosition);

    }

    /**
     * Group and child ids are simply their positions (see getChildId), so an id matches an item
     * only while the lists keep their order.
     */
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

    /**
     * Each of the two child layouts is recycled in its own pool. The list only passes getChildView
     * a convertView of the same type, which is why the getTag casts below hold.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        String type = list_parent.get(groupPosition).getType();
        // The child type depends only on the parent's type. For example, a group typed "12"
        // returns TYPE_2, so every child in it gets a score box.
        return "11".equals(type) ? TYPE_1 : TYPE_2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = ((TextView) convertView.findViewById(R.id.label_expand_group));
            groupViewHolder.tv_group_type = ((TextView) convertView.findViewById(R.id.tv_group_type));
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        String question;
        ParentAnswerResponse parentAnswerResponse = list_parent.get(groupPosition);
        String type = parentAnswerResponse.getType();
        String name = parentAnswerResponse.getName();
        String getTypeName = parentAnswerResponse.getTypeName();
        // Adds a question-kind suffix to the title. For example, name "Q1" with type "11" becomes
        // "Q1 (单选题)", and types "12" and "13" both get "(填空题)". An empty or other type shows the
        // bare name.
        if (!TextUtils.isEmpty(type)) {
            if ("11".equals(type)) {
                question = name + " (单选题)";
            } else if ("12".equals(type)) {
                question = name + " (填空题)";
            } else if ("13".equals(type)) {
                question = name + " (填空题)";
            } else {
                question = name;
            }
        } else {
            question = name;
        }

        groupViewHolder.tvTitle.setText(question);

        // Both branches set visibility, because a recycled row may still carry the label or
        // visibility left from another group.
        if (!TextUtils.isEmpty(getTypeName)) {
            groupViewHolder.tv_group_type.setText(getTypeName);
            groupViewHolder.tv_group_type.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.tv_group_type.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int parentPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        List<ChildAnswerResponse> list = list_parent.get(parentPosition).getList();
        ChildAnswerResponse childAnswerResponse = list.get(childPosition);
        String parent_type = list_parent.get(parentPosition).getType();
        // The type from getChildType decides which layout and holder are used, and it must match
        // the type the list used to pick convertView.
        int type = getChildType(parentPosition, childPosition);
        switch (type) {
            case TYPE_1: {
                ChildViewHolder childViewHolder;

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, null);
                    childViewHolder = new ChildViewHolder();
                    childViewHolder.tvTitle = ((TextView) convertView.findViewById(R.id.label_expand_child));
                    childViewHolder.iv_right = ((ImageView) convertView.findViewById(R.id.iv_right));
                    convertView.setTag(childViewHolder);


                    // The check image is restyled on both the new-view path and the recycled path,
                    // so a reused row never keeps another child's check state.
                    setViewStyle(childViewHolder, childAnswerResponse, parent_type, parentPosition, childPosition);
                } else {
                    childViewHolder = (ChildViewHolder) convertView.getTag();
                    setViewStyle(childViewHolder, childAnswerResponse, parent_type, parentPosition, childPosition);
                }
                childViewHolder.tvTitle.setText(childAnswerResponse.getName());//可选项

                break;
            }
            case TYPE_2: {
                ChildViewHolder1 childViewHolder1;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child1, null);
                    childViewHolder1 = new ChildViewHolder1();
                    childViewHolder1.tvTitle = ((TextView) convertView.findViewById(R.id.label_expand_child));
                    childViewHolder1.et_score = ((EditText) convertView.findViewById(R.id.et_score));
                    childViewHolder1.et_score.setOnFocusChangeListener(myFocus);
                    convertView.setTag(childViewHolder1);
                } else {
                    childViewHolder1 = (ChildViewHolder1) convertView.getTag();
                }
                childViewHolder1.tvTitle.setText(childAnswerResponse.getName());
                // Each bind stamps the box with its current group and child positions, so a
                // recycled box reports its new row when it gains focus.
                childViewHolder1.et_score.setTag(R.id.tag_first, parentPosition);       //精确定位EditText
                childViewHolder1.et_score.setTag(R.id.tag_second, childPosition);

                //防止焦点出现在文本框内
                View currentFocus = ((Activity) context).getCurrentFocus();
                // Clearing focus here stops a recycled box from keeping focus while it is being
                // re-bound to another row.
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }

                // Without this removal, the setText calls below would write this row's stored
                // score into whichever child myWatch is currently aimed at.
                childViewHolder1.et_score.removeTextChangedListener(myWatch);//防止设置里面文本，触发了文本监听的回调，产生混乱
                int score = childAnswerResponse.getScore();
                // A stored score of 0 is shown as an empty box, so a zero and an unanswered score
                // look the same.
                if (score != 0) {
                    childViewHolder1.et_score.setText("" + score);//回显答案
                } else {
                    childViewHolder1.et_score.setText("");
                }
                childViewHolder1.et_score.addTextChangedListener(myWatch);


                break;
            }
            default:
                break;
        }
        return convertView;
    }

    /**
     * Only changes the image for groups typed "11". Other group types leave it as it is.
     */
    private void setViewStyle(ChildViewHolder childViewHolder, ChildAnswerResponse childAnswerResponse, String parent_type, int parentPosition, int childPosition) {
        if (!TextUtils.isEmpty(parent_type)) {
            if ("11".equals(parent_type)) {
                // The empty box is set first, so a selected value other than 0 or 1 still shows as
                // unchecked.
                childViewHolder.iv_right.setImageResource(R.mipmap.box_null);
                int selected = childAnswerResponse.getSelected();
                if (selected == 0) {
                    childViewHolder.iv_right.setImageResource(R.mipmap.box_null);
                } else if (1 == selected) {
                    childViewHolder.iv_right.setImageResource(R.mipmap.box_checked);
                }
            }
        }
    }

    static class GroupViewHolder {
        TextView tvTitle;
        TextView tv_group_type;
    }

    static class ChildViewHolder {
        TextView tvTitle;
        ImageView iv_right;

    }

    static class ChildViewHolder1 {
        EditText et_score;
        TextView tvTitle;
    }

    /**
     * Acts only when focus is gained. It copies the positions stamped in getChildView into the
     * shared watcher, and the following edits are saved there.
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


    /**
     * Holds the target row last set by MyFocus. Until a box gains focus, both positions are 0.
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
            // Empty text is skipped, so clearing a box keeps the score that was stored before.
            if (!TextUtils.isEmpty(s.toString())) {
                // Integer.parseInt throws NumberFormatException on text that is not an int.
                int score = Integer.parseInt(s.toString());
                ChildAnswerResponse childAnswerResponse = list_parent.get(parentPosition).getList().get(childPosition);
                int limitScore = childAnswerResponse.getLimitScore();
                // A limit of 0 means there is no cap. For example, with limit 10, typing 15 shows
                // the toast and stores 10, while typing 8 stores 8.
                if (limitScore != 0) {
                    if (score > limitScore) {
                        Toast.makeText(context, "超出最高限制分数:" + limitScore, Toast.LENGTH_SHORT).show();
                        childAnswerResponse.setScore(limitScore);
                    } else {
                        childAnswerResponse.setScore(score);
                    }
                } else {
                    childAnswerResponse.setScore(score);
                }

            }
        }
    }

}
