/*
 * Supplier that passes one fixed MemoryCacheParams object to BaseAppLication.identityConfig on
 * every get call. Each call repeats that step and returns the same instance.
 */
package app.init;

import com.midaza.timchat.components.base.BaseAppLication;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class AppInitSupplier implements Supplier {
    public final MemoryCacheParams source;

    public AppInitSupplier(MemoryCacheParams source){
        this.source = source;
    }

    @Override
    public final Object get() {
        // 交给BaseAppLication的identityConfig处理后原样返回
        BaseAppLication.identityConfig(this.source);

        return this.source;
    }
}
