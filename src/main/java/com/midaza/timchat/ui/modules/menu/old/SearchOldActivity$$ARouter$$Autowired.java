/*
 * Fills SearchOldActivity's from and type fields from the int extras "extra_from" and
 * "extra_type". Each field keeps its current value when its extra is absent. ARouter's inject runs
 * this method.
 */
package com.midaza.timchat.ui.modules.menu.old;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchOldActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchOldActivity substitute = (SearchOldActivity)target;
    substitute.from = substitute.getIntent().getIntExtra("extra_from", substitute.from);
    substitute.type = substitute.getIntent().getIntExtra("extra_type", substitute.type);
  }
}
