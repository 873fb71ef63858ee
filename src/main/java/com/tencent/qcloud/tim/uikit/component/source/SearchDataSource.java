package com.tencent.qcloud.tim.uikit.component.source;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

/**
 * A search by keyword, a page per load: from 0 finds anyone by phone or id (type 1, users) or a
 * group by its id or name (type 2); 2 the members of a group (8: those below the searcher's role,
 * setRole); 7 the friends not in the group; 5 the joined groups; any other from the friends.
 * Each load asks for the page after the last one loaded, until clear() (or setNextPage) starts
 * over; getNextPage() is the page of the last load (1: the first page).
 */
public class SearchDataSource extends DataSource<ResultsWrapper<?>> {
    private final int from;
    private final int type;
    private String keyword = "";
    private String groupId;
    /** The roles found (from 8): "1" owner, "2" admin, "3" member; null: all. */
    private String roles;
    /**
     * A load asks for this page, starting from 1.
     */
    private int nextPage = 1;
    /** The page the server said comes after the last load (-1: none), 0 before any load. */
    private int following;

    public SearchDataSource(int from, int type) {
        this.from = from;
        this.type = type;
    }

    public SearchDataSource setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
        following = 0;
    }

    /**
     * The searcher's role in the group (200, 300, 400): an owner finds the admins and members, an
     * admin the members.
     */
    public void setRole(int role) {
        // 400 (owner) finds "2,3", admins and members. 300 (admin) finds "3", members only. Any
        // other role finds everyone.
        roles = role == 400 ? "2,3" : role == 300 ? "3" : null;
    }

    /**
     * After a load, this is the page just loaded, not the one after it.
     */
    public int getNextPage() {
        return nextPage;
    }

    public void clear() {
        nextPage = 1;
        following = 0;
    }

    @Override
    protected void onSubscription() {
        // 0 means no load since clear or setNextPage, so nextPage is used as it is.
        if (following != 0) {
            nextPage = following;
        }
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("pageNo", nextPage);
        String path;
        ResultsWrapper<?> page;
        // 2, 7 and 8 search within a group and need setGroupId first.
        if (from == 2 || from == 7 || from == 8) {
            path = from == 7 ? "/appqunchengyuan/haoyounotqun" : "/appqunchengyuan/list";
            p.put("qunid", groupId);
            p.put("nichengorcode", keyword);
            // Sent only after setRole got 300 or 400.
            if (roles != null) {
                p.put("shenfen", roles);
            }
            // The empty bodies make anonymous subclasses, which keep the item type readable at
            // runtime from the generic superclass. A plain new ResultsWrapper<...>() would lose
            // it.
            page = from == 7 ? new ResultsWrapper<GroupInviteMemberData>() {
            } : new ResultsWrapper<LocalMemberInfo>() {
            };
        } else {
            p.put("guanjianzi", keyword);
            if (from == 5 || (from == 0 && type == 2)) {
                path = from == 5 ? "/appqun/myList" : "/appqun/souSuo";
                page = new ResultsWrapper<LocalGroupInfo>() {
                };
            } else {
                path = from == 0 ? "/appuser/souSuo" : "/apphaoyou/souSuo";
                page = new ResultsWrapper<LocalUserInfo>() {
                };
            }
        }
        EasyHttp.post(path).params(p).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // nextPage and following stay as they were, so the next subscribe asks for the
                // same page again.
                setFailure(e.getCode(), e.getMessage(), e);
            }

            @Override
            public void onSuccess(String s) {
                // A new wrapper each load, so an earlier result held by a callback is not
                // overwritten.
                page.obtain(s);
                following = page.next;
                setResult(page);
            }
        });
    }
}
