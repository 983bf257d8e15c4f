/*
 * Tracks the current page, starting at 1, and a total page count fixed when the object is built.
 */
package com.obbeza.ui.list.page;

/**
 * 分页：当前页从1开始，总页数由总条数和每页条数算出
 */
public class Page {
    private int page = 1;
    private final int totalPage;

    public Page(int total, int pageSize) {
        // Rounds up, for example 25 items at 10 per page gives 34 / 10 = 3 pages; pageSize must be
        // above zero.
        this.totalPage = (total + pageSize - 1) / pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getNextPage() {
        return page + 1;
    }
}
