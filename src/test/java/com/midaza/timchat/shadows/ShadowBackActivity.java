package com.midaza.timchat.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric shadow: the back key ends an activity as on a phone, through the activity's own finish() (the
 * system's answer to Activity.onBackPressed is finishAfterTransition()), where Robolectric's ShadowActivity
 * finishes it without calling an override that hands a result back. Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowBackActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    /**
     * Calls finishAfterTransition instead of ShadowActivity's finish, so the back key ends in the
     * activity's own finish() and an override there that sets a result still runs.
     */
    @Implementation
    @Override
    protected void onBackPressed() {
        activity.finishAfterTransition();
    }
}
