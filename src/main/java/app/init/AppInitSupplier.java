package app.init;

import com.midaza.timchat.components.base.BaseAppLication;

import i.h.e.e.o_2;
import i.h.l.e.r;

public final class AppInitSupplier implements o_2 {
    public final r source;

    public AppInitSupplier(r source){
        this.source = source;
    }

    @Override
    public final Object get() {
        // 交给BaseAppLication的identityConfig处理后原样返回
        BaseAppLication.identityConfig(this.source);

        // Returns the same r instance after identityConfig is applied; every get() repeats that
        // call.
        return this.source;
    }
}
