/*
 * Registers the five activity routes of the "app" group into the caller's path-to-RouteMeta map.
 * Once loaded, a path string such as "/app/login" resolves to its activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.account.LoginActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.chat.MessageSearchActivity;
import com.midaza.timchat.ui.modules.menu.SearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path passed to RouteMeta.build. Because put replaces any entry already
    // in the atlas under the same path, the last registration of a path wins.
    atlas.put("/app/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/app/chat", "app", null, -1, -2147483648));
    atlas.put("/app/contact_search", RouteMeta.build(RouteType.ACTIVITY, MessageSearchActivity.class, "/app/contact_search", "app", null, -1, -2147483648));
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", null, -1, -2147483648));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
    // Only this route declares extras. It maps three extra names to integer codes, while the other
    // routes pass null.
    atlas.put("/app/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/search", "app", new HashMap<String, Integer>() {{put("extra_from", 3); put("extra_type", 3); put("content", 8); }}, -1, -2147483648));
  }
}
