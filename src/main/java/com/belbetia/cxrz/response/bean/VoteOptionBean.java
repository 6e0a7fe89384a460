/*
 * One option with id, selectionContent, selectCount and selectStatus. Only selectStatus can be
 * set, so the count stays as received while the status can change locally.
 */
package com.belbetia.cxrz.response.bean;

/**
 * 投票选项
 */
public class VoteOptionBean {

    private String id;
    private String selectionContent;
    private int selectCount;
    private int selectStatus;

    public String getId() {
        return id;
    }

    public String getSelectionContent() {
        return selectionContent;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
