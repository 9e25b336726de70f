/*
 * Lets a logged-in user edit their name, email, gender, password and profile picture, then sends
 * everything in one multipart upload and closes the screen when it succeeds. onCreate fills the
 * form from the stored account, disables the password fields for accounts with an SNS_ID, and
 * wires up the click handlers. The camera icon leads through a storage permission check (code 4)
 * to a gallery pick (code 1) and then a square crop (code 2). The cropped image is copied into the
 * file from AppUtil.getImageFile, shrunk so no side exceeds maxImgSize, and saved as JPEG. The
 * network callbacks show and hide the LoadingHelper and merge each reply into requestParams.
 */
package net.talralio.ghealthh2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.callbacks.RegistrationReceiverActivity;
import app.account.AccountManager;
import app.config.UrlConfig;
import app.health.main.loading.LoadingHelper;

import common.lib.core.base.util.AppUtil;

import lib.auth.login.token.TokenManager;
import lib.auth.login.token.store.AuthMode;
import lib.auth.login.token.store.TokenStore;
import lib.data.param.DebugLog;
import app.util.DataMap;
import lib.data.param.ParamUtil;
import com.android.volley.VolleyError;
import lib.log.AppLog;
import app.network.AccountApi;
import app.network.MultipartUploader;
import app.network.NetworkListener;
import app.network.NetworkRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Map;

public class ManageProfileActivity
  extends RegistrationReceiverActivity
  implements NetworkListener
{
  @BindView(R.id.cb_user_gender_female)
  public CheckBox cbGenderFemale;
  @BindView(R.id.cb_user_gender_male)
  public CheckBox cbGenderMale;
  @BindView(R.id.edit_user_email)
  public EditText editUserEmail;
  @BindView(R.id.edit_user_name)
  public EditText editUserName;
  @BindView(R.id.edit_user_pw)
  public EditText editUserPw;
  @BindView(R.id.edit_user_pw_confirm)
  public EditText editUserPwConfirm;
  @BindView(R.id.edit_user_pw_new)
  public EditText edit_user_pw_new;
  @BindView(R.id.id_linear_layout_main)
  public LinearLayout linear_layout_main;
  @BindView(R.id.image_picture)
  public ImageView mPictureImageView;
  @BindView(R.id.toolbar)
  public Toolbar mToolbar;

  @BindView(R.id.tv_logout)
  public TextView tvLogout;
  @BindView(R.id.tv_ok)
  public TextView tvOk;

  public Context activityContext;
  public NetworkListener networkCallback;
  public NetworkRequest networkHelper = null;
  public AccountApi networkSender = null;
  public LoadingHelper progressHelper;
  public ImageView camera;

  /**
   * Longest allowed side, in pixels, of the saved profile picture. It sets both the decode sample
   * size and the final scale in onActivityResult.
   */
  public int maxImgSize = 1024;
  public DataMap requestParams = new DataMap();
  /**
   * refreshProfileImage tries m_imageUri first, then m_imagePath, then the account's PROFILE_PATH.
   * An empty string means the source is not set.
   */
  public String m_imageUri = "";
  public String m_imagePath = "";
  /**
   * Set after a successful crop and sent to the server as profileImageFile when it is non-null.
   */
  public File m_imageFile = null;

  /**
   * The first non-empty source wins and the later ones are never consulted. If none is set, the
   * placeholder drawable is shown.
   */
  public final void refreshProfileImage()
  {
    DataMap mapUser = AccountManager.loadAccount(this);
    AppLog.write(" >>>>>> rm_user_info:" + mapUser.keySet());
    AppLog.write(" >>>>>> profileImageUri:" + this.m_imageUri);
    AppLog.write(" >>>>>> profileImagePath:" + this.m_imagePath);
    AppLog.write(" >>>>>> profileImageFile:" + this.m_imageFile);
    String imageUrl;
    RequestCreator imageRequest;
    if (!AppUtil.isEmpty(this.m_imageUri))
    {
      imageUrl = this.m_imageUri;
      imageRequest = Picasso.with(this).load(Uri.parse(imageUrl));
      // noFade makes the new picture replace the old one at once, without Picasso's fade-in.
      imageRequest.noFade();
      imageRequest.into(this.mPictureImageView, null);
      return;
    }
    if (!AppUtil.isEmpty(this.m_imagePath))
    {
      imageUrl = this.m_imagePath;
      // A value without "http" is treated as a server-relative path and prefixed. For example,
      // "/img/a.jpg" becomes UrlConfig.serverRoot + "/img/a.jpg".
      if (imageUrl.indexOf("http") == -1) {
        imageUrl = UrlConfig.serverRoot + this.m_imagePath;
      }
      imageRequest = Picasso.with(this).load(imageUrl);
      imageRequest.noFade();
      imageRequest.into(this.mPictureImageView, null);
      return;
    }
    if (!ParamUtil.isEmpty(ParamUtil.getValue(mapUser, "PROFILE_PATH")))
    {
      imageUrl = ParamUtil.getValue(mapUser, "PROFILE_PATH");
      if (imageUrl.indexOf("http") == -1) {
        imageUrl = UrlConfig.serverRoot + imageUrl;
      }
      AppLog.write(" >>>>>> url_img:" + imageUrl);
      imageRequest = Picasso.with(this).load(imageUrl);
      imageRequest.noFade();
      imageRequest.into(this.mPictureImageView, null);
      return;
    }
    this.mPictureImageView.setImageResource(R.drawable.picture_normal_empty);
  }

  public static void startImagePick(ManageProfileActivity activity)
  {
    activity.pickImageFromGallery();
  }

  /**
   * Request code 1 is the gallery pick, 2 is the crop and 3 finishes with RESULT_OK. A result
   * other than RESULT_OK is ignored for every code.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK)
    {
      if (requestCode == 1)
      {
        if (data == null) {
          return;
        }
        // The crop output goes to a new file in the app's files directory, named by the current
        // time in milliseconds, so each crop writes a separate file.
        Uri destinationUri = Uri.fromFile(new File(getFilesDir(), String.valueOf(System.currentTimeMillis())));
        Uri outputUri = data.getData();
        // asSquare forces a 1:1 crop. The cropped result comes back through this method with
        // request code 2.
        Crop.of(outputUri, destinationUri).asSquare().start(this, 2);
        return;
      }
      if (requestCode == 2)
      {
        if (data == null) {
          return;
        }
        Uri croppedUri = Crop.getOutput(data);
        // 현재 파일
        File file_src = AppUtil.getImageFile(this);
        // 선택한 파일
        FileInputStream inputStream = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        // Copies the crop output over the file from AppUtil.getImageFile. On a copy error the
        // picture is left as it was.
        try {
          // The cast needs the resolver to hand back a FileInputStream. Any other stream type
          // throws ClassCastException, which the catch below turns into an early return.
          inputStream = (FileInputStream)getContentResolver().openInputStream(croppedUri);
          fos = new FileOutputStream(file_src);

          inChannel = inputStream.getChannel();
          outChannel = fos.getChannel();
          // Copies the whole source, from position 0 to its size, into the destination file. Any
          // earlier contents of that file are replaced because the FileOutputStream was opened
          // without append.
          inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e){
          e.printStackTrace();
          return;
        }
        finally {
          // Each close has its own try, so a failure closing one channel or stream does not stop
          // the others from being closed.
          try { if (outChannel != null) outChannel.close(); } catch (IOException e) {}
          try { if (inChannel != null) inChannel.close(); } catch (IOException e) {}
          try { if (fos != null) fos.close(); } catch (IOException e) {}
          try { if (inputStream != null) inputStream.close(); } catch (IOException e) {}
        }

        File imageFile = AppUtil.getImageFile(this);
        int maxImageWidth = this.maxImgSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels. This lets the sample size be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        Bitmap thumbnailImage;
        int inSampleSize = 1;
        int maxSide = Math.max(options.outWidth, options.outHeight);
        if (maxSide > maxImageWidth) {
          // Integer division gives a coarse sample size. For example, a 3000x2000 image with a
          // limit of 1024 gives 3000 / 1024 = 2, so it decodes at about 1500x1000. The decoder may
          // round the value down to a power of two.
          inSampleSize = maxSide / maxImageWidth;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inDither = false;

        thumbnailImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int bitmapWidth = thumbnailImage.getWidth();
        int bitmapHeight = thumbnailImage.getHeight();
        // scale the longer side down to maxImageWidth, keeping the aspect ratio
        if (bitmapWidth > bitmapHeight) {
          if (bitmapWidth > maxImageWidth) {
            // Worked example: at 1500x1000 the scale is 1024 / 1500 ≈ 0.683, which gives 1024x682.
            float scale = maxImageWidth * 1.0F / bitmapWidth;
            thumbnailImage = Bitmap.createScaledBitmap(thumbnailImage, (int)(bitmapWidth * scale), (int)(bitmapHeight * scale), true);
          }
        } else if (bitmapHeight > maxImageWidth) {
          float scale = maxImageWidth * 1.0F / bitmapHeight;
          thumbnailImage = Bitmap.createScaledBitmap(thumbnailImage, (int)(bitmapWidth * scale), (int)(bitmapHeight * scale), true);
        }

        FileOutputStream fOut;
        File croppedFile = AppUtil.getImageFile(this);
        try
        {
          // Overwrites the same image file with a JPEG at quality 100. A write error is only
          // printed, and the fields below are still updated.
          fOut = new FileOutputStream(croppedFile, false);
          thumbnailImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
          fOut.close();
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }

        m_imageFile = AppUtil.getImageFile(this);
        AppLog.write(new StringBuilder(" >>>>>> ").append(croppedUri.toString()).toString());
        // m_imageUri points at the crop output, not at the rescaled file. The on-screen preview
        // therefore shows the crop output, while the upload also carries m_imageFile.
        m_imageUri = croppedUri.toString();
        refreshProfileImage();
      }
      else if (requestCode == 3)
      {
        // Request code 3 passes RESULT_OK back to whichever activity started this one, then closes
        // this screen.
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_profile);
    ButterKnife.bind(this);
    // When no user is logged in, the screen closes before any field or listener is set up.
    if (!AccountManager.isLoggedIn(this))
    {
      Toast.makeText(this, R.string.activity_manage_profile_toast_not_login, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    activityContext = this;
    networkCallback = this;
    // The request helper and the AccountApi built on it are created once, with this activity as
    // the listener for network events.
    if (this.networkHelper == null) {
      this.networkHelper = new NetworkRequest(this.networkCallback);
    }
    if (this.networkSender == null) {
      this.networkSender = new AccountApi(this.networkHelper);
    }
    this.progressHelper = new LoadingHelper();
    this.progressHelper.init(this);
    final DataMap account = AccountManager.loadAccount(this);
    // isEnable is true only when the account has no SNS_ID. For SNS accounts the three password
    // fields are disabled and show an explanatory hint instead.
    boolean isEnable = AppUtil.isEmpty(ParamUtil.getValue(account, "SNS_ID"));
    this.editUserPw.setEnabled(isEnable);
    this.editUserPwConfirm.setEnabled(isEnable);
    this.edit_user_pw_new.setEnabled(isEnable);
    if (!isEnable)
    {
      this.editUserPw.setHint(R.string.activity_manage_profile_toast_not_modify_if_sns);
      this.editUserPwConfirm.setHint(R.string.activity_manage_profile_toast_not_modify_if_sns);
      this.edit_user_pw_new.setHint(R.string.activity_manage_profile_toast_not_modify_if_sns);
    }
    // Tapping the background hides the soft keyboard.
    this.linear_layout_main.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view)
          {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
          }
        });
    this.camera = ((ImageView)findViewById(R.id.iv_camera));
    this.camera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        ManageProfileActivity.startImagePick(ManageProfileActivity.this);
      }
    });
    // Both gender boxes go through refreshUserGender, so together they behave like a two-option
    // radio group.
    this.cbGenderMale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        ManageProfileActivity.this.refreshUserGender(cbGenderMale);
      }
    });
    this.cbGenderFemale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        ManageProfileActivity.this.refreshUserGender(cbGenderFemale);
      }
    });
    // Html.fromHtml renders the logout label underlined.
    this.tvLogout.setText(Html.fromHtml("<u>로그아웃</u>"));
    this.tvLogout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        AppLog.write("============= logout");
        // When JOIN_PATH is "A", the stored account and tokens are left as they are. For any other
        // value, all account data is cleared, the access and refresh tokens are set to empty, the
        // last error is cleared and the auth mode becomes NONE. Failures there are only printed.
        // Both paths then go to the home screen.
        String join_path = ParamUtil.getValue(account, "JOIN_PATH");
        if (!"A".equals(join_path)){
            AccountManager.clearAll(ManageProfileActivity.this);
                try
                {
                  if (TokenManager.instance == null) {
                    // Creates the shared TokenManager instance if it does not exist yet, so that
                    // init can be called on it.
                    TokenManager.instance = new TokenManager();
                  }
                  TokenManager tokenManager = TokenManager.instance;
                  tokenManager.init(activityContext, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "지헬스H2");
                  TokenStore tokenStore = new TokenStore(activityContext);
                  TokenStore.Key.ACCESS_TOKEN.setValue("");
                  TokenStore.Key.REFRESH_TOKEN.setValue("");
                  tokenStore.setAuthMode(AuthMode.NONE);
                  TokenStore.Key.LAST_ERROR_DESC.setValue("");
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
        }

        // CLEAR_TASK together with NEW_TASK starts the home activity as a fresh task and drops
        // this screen from the back stack. The "web_where" extra "9" is passed along to it.
        Intent homeIntent = new Intent(ManageProfileActivity.this, WebViewHomeActivity.class);
        homeIntent.putExtra("web_where", "9");
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
      }
    });
    this.tvOk.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view)
          {
            // For accounts without an SNS_ID, editUserPw and editUserPwConfirm must both be
            // non-empty and equal. Otherwise a toast is shown and nothing is sent.
            // edit_user_pw_new is sent as typed, even when empty.
            boolean isEmpty = AppUtil.isEmpty(ParamUtil.getValue(account, "SNS_ID"));
            DataMap paramMap = new DataMap();
            paramMap.put("name", ManageProfileActivity.this.editUserName.getText().toString());
            paramMap.put("email", ManageProfileActivity.this.editUserEmail.getText().toString());
            // The gender sent is "M" if the male box is checked, "F" if only the female box is
            // checked, and "" if neither is checked.
            paramMap.put("gender", cbGenderMale.isChecked() ? "M" : cbGenderFemale.isChecked() ? "F" : "");

            if (isEmpty) {
              if (AppUtil.isEmpty(ManageProfileActivity.this.editUserPw.getText().toString())) {
                Toast.makeText(ManageProfileActivity.this, R.string.activity_manage_profile_toast_input_password, Toast.LENGTH_SHORT).show();
                return;
              }
              if (AppUtil.isEmpty(ManageProfileActivity.this.editUserPwConfirm.getText().toString())) {
                Toast.makeText(ManageProfileActivity.this, R.string.activity_manage_profile_toast_input_password_again, Toast.LENGTH_SHORT).show();
                return;
              }
              if (!ManageProfileActivity.this.editUserPw.getText().toString().equals(ManageProfileActivity.this.editUserPwConfirm.getText().toString())) {
                Toast.makeText(ManageProfileActivity.this, R.string.activity_manage_profile_toast_input_password_not_equal, Toast.LENGTH_SHORT).show();
                return;
              }
              paramMap.put("password_new", ManageProfileActivity.this.edit_user_pw_new.getText().toString());
              paramMap.put("PASSWORD", ManageProfileActivity.this.editUserPw.getText().toString());
            } else {
              // SNS accounts send the stored password_dec value instead of any typed password.
              paramMap.put("password_dec", ParamUtil.getValue(account, "password_dec"));
            }

            paramMap.put("member_id", ParamUtil.getValue(account, "member_id"));
            paramMap.put("OEM_CODE", ParamUtil.getValue(account, "OEM_CODE"));
            // Both image strings start as "", so profileImageUri and profileImagePath are sent
            // unless they were set to null. profileImageFile is sent only after a crop has set it.
            if (m_imageUri != null) {
              paramMap.put("profileImageUri", m_imageUri);
            }
            if (m_imagePath != null) {
              paramMap.put("profileImagePath", m_imagePath);
            }
            if (m_imageFile != null) {
              paramMap.put("profileImageFile", m_imageFile);
            }
            // The upload uses request code 42, and onSuccess closes the screen only for that code.
            new MultipartUploader(activityContext, networkCallback).upload(42, paramMap);
          }
        });
    DataMap mapUser = AccountManager.loadAccount(this);
    if (mapUser != null)
    {
      if (!AppUtil.isEmpty(ParamUtil.getValue(mapUser, "NAME")))
      {
        this.editUserName.setText(ParamUtil.getValue(mapUser, "NAME"));
        // Places the cursor after the last character of the pre-filled name.
        this.editUserName.setSelection(ParamUtil.getValue(mapUser, "NAME").length());
      }
      if (!AppUtil.isEmpty(ParamUtil.getValue(mapUser, "EMAIL"))) {
        EditText editText = this.editUserEmail;
        String str = ParamUtil.getValue(mapUser, "EMAIL");

        editText.setText(str == null ? "" : str);
      }
      this.editUserEmail.setEnabled(true);
      // Gender is applied only when NAME is non-empty. Any GENDER value other
      // than "M" checks the female box.
      if (!AppUtil.isEmpty(ParamUtil.getValue(mapUser, "NAME")))
      {
        CheckBox genderBox;
        String str = ParamUtil.getValue(mapUser, "GENDER");
        if (str.equals("M")) {
          genderBox = cbGenderMale;
        } else {
          genderBox = cbGenderFemale;
        }
        genderBox.setChecked(true);
      }
      refreshProfileImage();
    }
  }

  public final void pickImageFromGallery()
  {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
    {
      try
      {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        return;
      }
      catch (ActivityNotFoundException e)
      {
        Toast.makeText(this, com.soundcloud.android.crop.R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
        return;
      }
    }
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
      }

  /**
   * Both boxes are unchecked first, so the toggle always ends with only the tapped box checked.
   * Tapping a box that is already checked keeps it checked, so the user cannot clear both. Views
   * with other ids leave both unchecked.
   */
  public void refreshUserGender(View view)
  {
    cbGenderMale.setChecked(false);
    cbGenderFemale.setChecked(false);
    switch (view.getId())
    {
      case R.id.cb_user_gender_male:
        cbGenderMale.setChecked(!cbGenderMale.isChecked());
        return;
      case R.id.cb_user_gender_female:
        cbGenderFemale.setChecked(!cbGenderFemale.isChecked());
        return;
    }
  }

  @Override
  public void onRequestStarted(int requestCode)
  {
    DebugLog.write(" >>>>>> onNetworkStart", "idx:" + requestCode);

    // The loading indicator is shown for every request code.
    this.progressHelper.show();
  }

  @Override
  public void onSuccess(int requestCode, Map result)
  {
    DebugLog.write(">>>>>>", "onNetworkResult idx:" + requestCode + " paramMap:" + result);
    // The reply is merged into requestParams, which keeps entries from all earlier replies.
    this.requestParams.putMap(result);
    this.progressHelper.hide();
    if (requestCode == 42)
    {
      onBackPressed();
    }
  }

  @Override
  public void onError(int requestCode, VolleyError error, Map result)
  {
    error.printStackTrace();
    DebugLog.write(">>>>>>", "onNetworkError idx:" + requestCode + " map_json:" + result);
    this.requestParams.putMap(result);

    this.progressHelper.hide();
    // Shows the Volley error message after hiding the loading indicator. The screen stays open so
    // the user can retry.
    Toast.makeText(this, "err:" + error.getMessage(), Toast.LENGTH_SHORT).show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
      {
        // The toolbar's Up arrow behaves the same as the back button.
        if (menuItem.getItemId() == android.R.id.home)
        {
          onBackPressed();
          return true;
        }
  return super.onOptionsItemSelected(menuItem);
      }

  @Override
  public void onPostCreate(Bundle bundle)
      {
  super.onPostCreate(bundle);
        setTitle(R.string.activity_manage_profile_title);
    // The toolbar is optional in the binding, so it becomes the action bar only when the layout
    // contains it. The Up arrow and zero elevation are applied to whatever action bar results.
    if (this.mToolbar != null) {
          setSupportActionBar(this.mToolbar);
        }
  ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
        {
          actionBar.setDisplayHomeAsUpEnabled(true);
          actionBar.setElevation(0.0F);
        }
      }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only a grant for request code 4 reopens the picker. A denial, or an empty result array, does
    // nothing.
    if ((requestCode == 4) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      pickImageFromGallery();
      return;
    }
  }
}
