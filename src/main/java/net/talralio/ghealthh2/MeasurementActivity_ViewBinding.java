/*
 * Wires MeasurementActivity's view fields from an inflated layout and later clears them. The
 * constructor looks up each id in the source view, casts the result to the field's type and stores
 * it straight into the activity. unbind nulls the same eleven fields and drops its own reference
 * to the activity, so it can run only once per binding.
 */
package net.talralio.ghealthh2;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.talralio.ghealthh2.widget.MeasureGaugeType1;

public class MeasurementActivity_ViewBinding implements Unbinder {
  public MeasurementActivity target;

  public MeasurementActivity_ViewBinding(MeasurementActivity target, View source) {
    this.target = target;

    // The toolbar is the only optional lookup here, so a layout without R.id.toolbar leaves
    // mToolbar null. Every other lookup below is required and fails when its id is missing.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMeasureGaugeType1 = Utils.findRequiredViewAsType(source, R.id.gauge, "field 'mMeasureGaugeType1'", MeasureGaugeType1.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.text_status1, "field 'mStatusTextView'", TextView.class);
    // These two layouts are bound as plain View, with no cast to a subtype.
    target.mDescriptionLayout = Utils.findRequiredView(source, R.id.layout_description, "field 'mDescriptionLayout'");
    target.mRetryLayout = Utils.findRequiredView(source, R.id.layout_retry, "field 'mRetryLayout'");
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.button_retry, "field 'mRetryButton'", Button.class);
    target.mGaugeStart1Img = Utils.findRequiredViewAsType(source, R.id.image_start1, "field 'mGaugeStart1Img'", ImageView.class);
    target.mGaugeStart2Img = Utils.findRequiredViewAsType(source, R.id.image_start2, "field 'mGaugeStart2Img'", ImageView.class);
    target.mGaugeStart3Img = Utils.findRequiredViewAsType(source, R.id.image_start3, "field 'mGaugeStart3Img'", ImageView.class);
    target.mGaugeStart4Img = Utils.findRequiredViewAsType(source, R.id.image_start4, "field 'mGaugeStart4Img'", ImageView.class);
    target.mBetteryStatusTextView = Utils.findRequiredViewAsType(source, R.id.text_bettery_status, "field 'mBetteryStatusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MeasurementActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMeasureGaugeType1 = null;
    target.mStatusTextView = null;
    target.mDescriptionLayout = null;
    target.mRetryLayout = null;
    target.mRetryButton = null;
    target.mGaugeStart1Img = null;
    target.mGaugeStart2Img = null;
    target.mGaugeStart3Img = null;
    target.mGaugeStart4Img = null;
    target.mBetteryStatusTextView = null;
  }
}
