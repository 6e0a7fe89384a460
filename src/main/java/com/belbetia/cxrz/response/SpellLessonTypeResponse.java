package com.belbetia.cxrz.response;

/**
 * 拼课分类: a top node of the type tree, the same shape as its children.
 */
public class SpellLessonTypeResponse extends SpellLessonTypeBean {
}
