/*
 * Binds the alarm screen's views from the inflated layout: the toolbar may be missing, but the
 * checkbox must exist. unbind clears both fields and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package net.talralio.ghealthh2;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  public AlarmSettingActivity target;

  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // required lookup only; fails if the layout lacks this view
    LinearLayout llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.cbAlarm = Utils.findRequiredViewAsType(source, R.id.cb_alarm, "field 'cbAlarm'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AlarmSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the guard above catches a repeated unbind.
    this.target = null;

    target.mToolbar = null;
    target.cbAlarm = null;
  }
}
