package com.tencent.RxRetrofitHttp.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Reads and writes cached objects. The streams belong to the caller.
 */
public interface IDiskConverter {

    <T> T load(InputStream source, Type type);

    /**
     * Returns false when data could not be written.
     */
    boolean writer(OutputStream sink, Object data);
}
