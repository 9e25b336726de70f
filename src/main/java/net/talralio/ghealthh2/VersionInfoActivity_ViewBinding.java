/*
 * Binds VersionInfoActivity's toolbar and eight text rows from the inflated layout, and clears
 * them on unbind. Only the toolbar lookup is optional, matching the null check in onPostCreate;
 * each text id is required. unbind takes and nulls its own target first, so a second call throws
 * instead of clearing again.
 */
package net.talralio.ghealthh2;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VersionInfoActivity_ViewBinding implements Unbinder {
  public VersionInfoActivity target;

  public VersionInfoActivity_ViewBinding(VersionInfoActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);
    target.tvCurVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_cur_version_info, "field 'tvCurVersionInfo'", TextView.class);
    target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'tvUpdateVersion'", TextView.class);
    target.tvSystemId = Utils.findRequiredViewAsType(source, R.id.tv_system_id, "field 'tvSystemId'", TextView.class);
    // This row is filled with the stored modelNumber value in VersionInfoActivity.onResume.
    target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number, "field 'tvMobileNumber'", TextView.class);
    target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tv_serial_number, "field 'tvSerialNumber'", TextView.class);
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tvFirmwareVersion'", TextView.class);
    target.tvHardwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_hardware_version, "field 'tvHardwareVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    VersionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the bound view tree.
    target.mToolbar = null;
    target.tvVersionInfo = null;
    target.tvCurVersionInfo = null;
    target.tvUpdateVersion = null;
    target.tvSystemId = null;
    target.tvMobileNumber = null;
    target.tvSerialNumber = null;
    target.tvFirmwareVersion = null;
    target.tvHardwareVersion = null;
  }
}
