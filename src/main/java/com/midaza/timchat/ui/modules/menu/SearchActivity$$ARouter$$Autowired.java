/*
 * Copies launch-intent extras into SearchActivity's public fields; each field keeps its current
 * value when its extra is absent.
 */
package com.midaza.timchat.ui.modules.menu;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.sourceFrom = substitute.getIntent().getIntExtra("extra_from", substitute.sourceFrom);
    substitute.searchType = substitute.getIntent().getIntExtra("extra_type", substitute.searchType);
    // The content string is read from the extras bundle only when a bundle exists, so an intent
    // with no extras leaves it unchanged.
    substitute.content = substitute.getIntent().getExtras() == null ? substitute.content : substitute.getIntent().getExtras().getString("content", substitute.content);
  }
}
