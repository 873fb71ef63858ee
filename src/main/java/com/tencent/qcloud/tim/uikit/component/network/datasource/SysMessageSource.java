package com.tencent.qcloud.tim.uikit.component.network.datasource;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The system messages, loaded a page at a time: each load adds the next page to the list.
 */
public class SysMessageSource {
    /**
     * Grows with every loaded page. getDataList hands out this list itself, not a copy.
     */
    private final List<SysMessageData> dataList = new ArrayList<>();
    /** The next page to load, -1 once the last one is in. */
    private int nextPage = 1;

    public List<SysMessageData> getDataList() {
        return dataList;
    }

    /**
     * Loads the next page into the list; after the last page the callback gets an empty page that
     * is the last.
     */
    public void getSysMessagesMore(SimpleCallBack<ResultsWrapper<SysMessageData>> callBack) {
        if (nextPage == -1) {
            // No request is made. The fresh wrapper has empty data and next -1, so isLast() is
            // true.
            callBack.onSuccess(new ResultsWrapper<SysMessageData>());
            return;
        }
        HttpParams p = new HttpParams();
        // Sent as text, starting at 1.
        p.put("pageNo", String.valueOf(nextPage));
        EasyHttp.post("/appxitongxiaoxi/list")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // nextPage is unchanged, so the next call asks for the same page again.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultsWrapper<SysMessageData> page = new ResultsWrapper<SysMessageData>() {
                        }.obtain(s);
                        // A failed page leaves the list and nextPage as they were.
                        if (!page.isSuccess()) {
                            callBack.onError(page.failureCause());
                            return;
                        }
                        dataList.addAll(page.data);
                        // -1 when the reply has no next, which stops later loads.
                        nextPage = page.next;
                        callBack.onSuccess(page);
                    }
                });
    }
}
