package com.tencent.qcloud.tim.uikit.component.network.request;

/**
 * A query of a group's member list: one page, optionally filtered by a nickname or code and by
 * roles ("1" owner, "2" admin, "3" member, comma-separated).
 */
public class QueryMemberBean {
    /** The group's id on the server. */
    public String groupId;
    /** Pages start at 1. */
    public int pageNo;
    /** Null: no filter. */
    public String keyword;
    /** Null: every role. */
    public String role;

    /**
     * keyword and role stay null: no filter, every role.
     */
    public QueryMemberBean(String groupId, int pageNo) {
        this.groupId = groupId;
        this.pageNo = pageNo;
    }

    /**
     * A null keyword means no filter. role stays null.
     */
    public QueryMemberBean(String groupId, String keyword, int pageNo) {
        this(groupId, pageNo);
        this.keyword = keyword;
    }
}
