package com.tencent.qcloud.tim.uikit.component.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's screens that the kit reaches by route.
 */
public class RouteDistributor {
    public static final String PATH_MAIN = "/app/main";
    public static final String PATH_LOGIN = "/app/login";
    public static final String PATH_SEARCH = "/app/search";

    public static void navigateToMain(Context context, NavCallback callback) {
        ARouter.getInstance().build(PATH_MAIN).navigation(context, callback);
    }

    public static void navigateToLogin(Context context, NavCallback callback) {
        ARouter.getInstance().build(PATH_LOGIN).navigation(context, callback);
    }

    /**
     * The sign-in screen in a fresh task, above nothing else of the app.
     */
    public static void navigateToLogin(Context context) {
        ARouter.getInstance().build(PATH_LOGIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }

    /**
     * The search screen for a source (6: sending a business card) and a type (1 one-to-one,
     * 2 group), with the chat it is for.
     */
    public static void navigateToSearchA(Activity activity, int from, int type, String content) {
        ARouter.getInstance().build(PATH_SEARCH)
                .withInt("extra_from", from)
                .withInt("extra_type", type)
                .withString("content", content)
                .navigation(activity);
    }
}
