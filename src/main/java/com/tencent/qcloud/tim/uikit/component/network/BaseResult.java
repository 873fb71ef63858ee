package com.tencent.qcloud.tim.uikit.component.network;

/**
 * A reply whose {@link #data} is text: the decoded member {@code dataKey} (a primitive's value,
 * other JSON as its text), or without a key the whole decoded text.
 */
public class BaseResult extends ResultWrapper<String> {

    public BaseResult(String raw) {
        this(null, raw);
    }

    /**
     * Parsing runs in the constructor, so the object is complete once built.
     */
    public BaseResult(String dataKey, String raw) {
        super(dataKey);
        obtain(raw);
    }

    @Override
    protected String readData() {
        // Overridden so no type argument is needed. Without a key, data is data_json itself.
        return dataKey == null ? data_json : text(member(dataKey));
    }
}
