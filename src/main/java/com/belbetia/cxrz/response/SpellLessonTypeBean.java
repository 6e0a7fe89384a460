/*
 * Recursive tree node with an id, a titleName and a list of child nodes of the same type;
 * SpellLessonTypeResponse reuses this shape for the top level.
 */
package com.belbetia.cxrz.response;

import java.util.List;

/**
 * 拼课分类(子节点)
 */
public class SpellLessonTypeBean {

    private String id;
    private String titleName;
    private List<SpellLessonTypeBean> spellingClassTypes;

    public String getId() {
        return id;
    }

    public String getTitleName() {
        return titleName;
    }

    public List<SpellLessonTypeBean> getSpellingClassTypes() {
        return spellingClassTypes;
    }

    @Override
    public String toString() {
        // Concatenating spellingClassTypes calls each child's toString in turn, so the output
        // nests the whole subtree; a null list prints as null.
        return "SpellLessonTypeBean{" +
                "id='" + id + '\'' +
                ", titleName='" + titleName + '\'' +
                ", spellingClassTypes=" + spellingClassTypes +
                '}';
    }
}
