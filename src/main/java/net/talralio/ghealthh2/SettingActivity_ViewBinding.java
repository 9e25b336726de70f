/*
 * Assigns SettingActivity's toolbar, version label and three row layouts from the inflated view,
 * and nulls them on unbind. Only the toolbar is optional; the other four ids are required. unbind
 * clears its own target first, so a second call throws.
 */
package net.talralio.ghealthh2;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // This optional lookup is why SettingActivity.onPostCreate checks mToolbar for null before
    // using it.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);
    target.llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.llSecond = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.llFourth = Utils.findRequiredViewAsType(source, R.id.ll_fourth, "field 'llFourth'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvVersionInfo = null;
    target.llFirst = null;
    target.llSecond = null;
    target.llFourth = null;
  }
}
