/*
 * Connects the view fields of ManageProfileActivity to the views in a layout and disconnects them
 * again. The constructor looks up each id under the source view and assigns the result to the
 * target's field. unbind sets those same fields back to null, which lets the activity and its
 * views be released.
 */
package net.talralio.ghealthh2;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ManageProfileActivity_ViewBinding
  implements Unbinder
{
  public ManageProfileActivity target;

  /**
   * Only the toolbar lookup is optional: mToolbar stays null when the id is absent, and
   * onPostCreate checks for that case. Every other lookup is required and throws if its id is
   * missing or has the wrong type. The quoted field name is used in that error message.
   */
  public ManageProfileActivity_ViewBinding(ManageProfileActivity target, View source)
  {
    this.target = target;
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.linear_layout_main = Utils.findRequiredViewAsType(source, R.id.id_linear_layout_main, "field 'linear_layout_main'", LinearLayout.class);
    target.mPictureImageView = Utils.findRequiredViewAsType(source, R.id.image_picture, "field 'mPictureImageView'", ImageView.class);
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'editUserName'", EditText.class);
    target.editUserEmail = Utils.findRequiredViewAsType(source, R.id.edit_user_email, "field 'editUserEmail'", EditText.class);
    target.edit_user_pw_new = Utils.findRequiredViewAsType(source, R.id.edit_user_pw_new, "field 'edit_user_pw_new'", EditText.class);
    target.editUserPw = Utils.findRequiredViewAsType(source, R.id.edit_user_pw, "field 'editUserPw'", EditText.class);
    target.editUserPwConfirm = Utils.findRequiredViewAsType(source, R.id.edit_user_pw_confirm, "field 'editUserPwConfirm'", EditText.class);
    target.cbGenderMale = Utils.findRequiredViewAsType(source, R.id.cb_user_gender_male, "field 'cbGenderMale'", CheckBox.class);
    target.cbGenderFemale = Utils.findRequiredViewAsType(source, R.id.cb_user_gender_female, "field 'cbGenderFemale'", CheckBox.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  public void unbind()
  {
    // unbind can succeed only once. Clearing target here makes any second call throw
    // IllegalStateException. The camera icon is not among the twelve bound fields, because
    // onCreate looks it up with findViewById.
    ManageProfileActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mToolbar = null;
    target.linear_layout_main = null;
    target.mPictureImageView = null;
    target.editUserName = null;
    target.editUserEmail = null;
    target.edit_user_pw_new = null;
    target.editUserPw = null;
    target.editUserPwConfirm = null;
    target.cbGenderMale = null;
    target.cbGenderFemale = null;
    target.tvLogout = null;
      target.tvOk = null;
  }
}
