/*
 * Stores cache entries using Java object serialization, one object per stream. It leaves every
 * stream open for its owner.
 */
package com.tencent.RxRetrofitHttp.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Java serialization; objects must be {@link java.io.Serializable}.
 */
public class SerializableDiskConverter implements IDiskConverter {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            // type is not used, and the cast is unchecked, so a wrong stored class shows up only
            // where the caller uses the result.
            return (T) new ObjectInputStream(source).readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A null result means unreadable data or a stored null.
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            // flush pushes ObjectOutputStream's buffered bytes into sink, which stays open.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
