package com.cyvinex.takeoutbusiness.util;

import com.cyvinex.takeoutbusiness.mvp.base.BaseModel;

import java.util.List;

/**
 * Paging judge, called after the view has received a page. start is an item offset and pages
 * hold 20 items.
 */
public class PageUtil {
    public static final int PAGE_SIZE = 20;

    public static <T> void judge(BaseModel<List<T>> model, List<T> page) {
        int size = page == null ? 0 : page.size();
        // An empty first page means the list has nothing at all.
        if (size == 0 && model.start == 0) model.mPresenter.noData();
        // Advance the offset so the next onLoadMore asks for the following page.
        model.start += size;
        // A short page is the last one.
        if (size < PAGE_SIZE) model.mPresenter.moreEnd();
    }
}
