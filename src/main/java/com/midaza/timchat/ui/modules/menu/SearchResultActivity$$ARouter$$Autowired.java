/*
 * Fills SearchResultActivity.extraType from the intent's "extra_type" int extra and keeps the
 * field's current value when the extra is absent. It also fetches ARouter's serialization service
 * for the target.
 */
package com.midaza.timchat.ui.modules.menu;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivity substitute = (SearchResultActivity)target;
    substitute.extraType = substitute.getIntent().getIntExtra("extra_type", substitute.extraType);
  }
}
