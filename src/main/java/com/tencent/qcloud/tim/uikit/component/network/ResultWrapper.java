package com.tencent.qcloud.tim.uikit.component.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.utils.DES3Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A server reply {@code {"code":200,"msg":"…","data":"<DES3Utils-encoded JSON>"}}. Create it as
 * an anonymous subclass, {@code new ResultWrapper<X>("key") {}.obtain(raw)}, so that the type of
 * {@link #data} can be read at runtime. With a key, {@code data} is the decoded JSON's member of
 * that name; without one, the whole decoded object.
 */
public class ResultWrapper<T> {

    private static final String TAG = "ResultWrapper";
    private static final int CODE_SUCCESS = 200;
    /** Code of a reply that could not be read. */
    private static final int PARSE_ERROR = -2;
    static final Gson GSON = new Gson();

    public int code;
    public String msg;
    public T data;
    /** The decoded text of the data field. */
    public String data_json;

    protected final String dataKey;
    private JsonElement decoded;

    public ResultWrapper() {
        this(null);
    }

    public ResultWrapper(String dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * Parses the raw reply into this wrapper. Never throws: an unreadable reply gives a wrapper
     * that is not a success.
     */
    public ResultWrapper<T> obtain(String raw) {
        // Set first, so a reply that fails before its code is read stays a failure.
        code = PARSE_ERROR;
        try {
            JsonObject envelope = JsonParser.parseString(raw).getAsJsonObject();
            // A missing code makes get return null, and the call throws. That is caught below.
            code = envelope.get("code").getAsInt();
            msg = text(envelope.get("msg"));
            String encoded = text(envelope.get("data"));
            // An empty or absent data field leaves data_json and data as they were: null, or an
            // empty list in ResultsWrapper.
            if (!TextUtils.isEmpty(encoded)) {
                data_json = DES3Utils.decode(encoded);
                data = readData();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "unreadable reply: " + raw, e);
            // A code of 200 read before the failure is replaced, so isSuccess is false.
            if (code == CODE_SUCCESS) {
                code = PARSE_ERROR;
            }
            // The fallback message is used only when the server gave none.
            if (TextUtils.isEmpty(msg)) {
                msg = "数据解析错误";
            }
        }
        return this;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * The failure as an exception with this reply's code, showing its message.
     */
    public ApiException failureCause() {
        // msg may be null here.
        ApiException e = new ApiException(new Exception(msg), code);
        e.setDisplayMessage(msg);
        return e;
    }

    /**
     * The member {@code key} of the decoded data as text, or null.
     */
    public String getCustomInfo(String key) {
        try {
            // member throws if the decoded data is not JSON or not an object. That case gives
            // null.
            return text(member(key));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads {@link #data} from {@link #data_json}; may throw on malformed data.
     */
    protected T readData() {
        JsonElement element = dataKey == null ? json() : member(dataKey);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Only a subclass that fixes T gives a real type. A plain new ResultWrapper<X>() gives
        // Object, and Gson then builds generic maps, lists, strings or doubles.
        return GSON.fromJson(element, typeArgument(ResultWrapper.class));
    }

    /** The decoded data as JSON; throws if it is not JSON. */
    protected JsonElement json() {
        // Parsed at most once per wrapper and then kept.
        if (decoded == null && data_json != null) {
            decoded = JsonParser.parseString(data_json);
        }
        return decoded;
    }

    /** The member {@code key} of the decoded JSON object, or null if absent. */
    protected JsonElement member(String key) {
        JsonElement json = json();
        // getAsJsonObject throws if the decoded JSON is not an object.
        return json == null ? null : json.getAsJsonObject().get(key);
    }

    /** A primitive's string value, other JSON as its text, null for null. */
    protected static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Example: 5 gives "5", "a" gives a without quotes, and {"x":1} gives {"x":1}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * The type argument this object's class gives to {@code base}, or Object if it gives none.
     */
    protected Type typeArgument(Class<?> base) {
        // Walks up from the runtime class. For new ResultWrapper<Foo>("k") {}, the anonymous
        // class's superclass is ResultWrapper<Foo>, giving Foo.
        for (Class<?> c = getClass(); c != null && c != base; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
