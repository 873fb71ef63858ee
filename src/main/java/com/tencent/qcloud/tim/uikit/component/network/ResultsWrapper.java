package com.tencent.qcloud.tim.uikit.component.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a list: the decoded data is {@code {"list":[…],"next":n}}. Create it as an anonymous
 * subclass, {@code new ResultsWrapper<X>() {}.obtain(raw)}.
 */
public class ResultsWrapper<T> extends ResultWrapper<List<T>> {

    /** The next page, or -1 after the last one. */
    public int next = -1;

    public ResultsWrapper() {
        // Kept when the reply has no data or cannot be read. readData never returns null, so data
        // is never null.
        data = new ArrayList<>();
    }

    @Override
    public ResultsWrapper<T> obtain(String raw) {
        // Overridden only to narrow the return type.
        super.obtain(raw);
        return this;
    }

    public boolean isLast() {
        return next == -1;
    }

    @Override
    protected List<T> readData() {
        // Throws if the decoded data is not an object. obtain catches that and marks the reply
        // failed.
        JsonObject page = json().getAsJsonObject();
        JsonElement nextPage = page.get("next");
        if (nextPage != null && !nextPage.isJsonNull()) {
            // An absent or null next leaves -1, so that page counts as the last.
            next = nextPage.getAsInt();
        }
        JsonElement list = page.get("list");
        List<T> items = null;
        if (list != null && !list.isJsonNull()) {
            // Needs a subclass that fixes T. new ResultsWrapper<ApplyData>() {} gives
            // List<ApplyData>.
            items = GSON.fromJson(list, TypeToken.getParameterized(List.class, typeArgument(ResultsWrapper.class)).getType());
        }
        return items != null ? items : new ArrayList<T>();
    }
}
