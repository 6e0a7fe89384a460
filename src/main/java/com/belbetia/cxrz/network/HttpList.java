/*
 * Generic holder for one page of results: the items, a flag telling whether this page is the last,
 * and a count, all set and read through plain accessors.
 */
package com.belbetia.cxrz.network;

import java.util.List;

/**
 * 分页数据: list + 是否最后一页 + 总数
 */
public class HttpList<T> {

    private List<T> list;
    /**
     * Defaults to false until set.
     */
    private boolean lastPage;
    private int count;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
