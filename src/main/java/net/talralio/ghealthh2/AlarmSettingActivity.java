/*
 * Screen with a single checkbox that turns push alarms on or off. onCreate sets the box from the
 * stored account's PUSH_YN value while the initializing flag keeps the listener quiet, and then
 * clears the flag. After that, each toggle stores Y or N in preferences and uploads it with
 * request id 42. The NetworkListener callbacks show and hide the progress presenter. When request
 * 42 succeeds, the preference value is copied into the stored account and the screen closes;
 * errors hide the progress and show a toast.
 */
package net.talralio.ghealthh2;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.ui.callbacks.RegistrationReceiverActivity;
import app.account.AccountManager;
import app.ui.callbacks.progress.ProgressPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import lib.common.util.AppLog;
import lib.common.util.MapUtil;
import app.util.DataMap;
import app.network.AccountApi;
import app.network.MultipartUploader;
import app.network.NetworkListener;
import app.network.NetworkRequest;
import app.common.PrefUtil;

import java.util.Map;

public class AlarmSettingActivity extends RegistrationReceiverActivity implements NetworkListener {


    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.cb_alarm)
    public CheckBox cbAlarm;

    public ProgressPresenter presenter;
    /**
     * True until onCreate has set the box's initial state. While it is true the listener sends
     * nothing, so loading the saved value does not upload it back to the server.
     */
    public boolean initializing = true;
    public NetworkRequest networkClient = null;
    public AccountApi networkHandler = null;
    public DataMap requestBuilder = new DataMap();


    @Override
    public void onRequestStarted(int idx) {
        AppLog.log(" >>>>>> onNetworkStart","idx:"+idx);
        // Every request start shows the progress presenter, and both onSuccess and onError hide it
        // again.
        presenter.show();
    }

    @Override
    public void onSuccess(int apiType, Map paramMap) {
        AppLog.log(">>>>>>", "onNetworkResult idx:" + apiType + " paramMap:" + paramMap);
        presenter.hide();
        DataMap result = requestBuilder.parse(paramMap);

        // 42 is the request id of the push alarm update sent below
        if (apiType == 42) {
            result.log("=====alarmsetting=======onNetworkResult=======");
            // The server took the choice: the stored account, which the box is set from, now holds it.
            DataMap account = AccountManager.loadAccount(this);
            account.put("PUSH_YN", PrefUtil.getString(this, "ACCOUNT_PUSH_YN_STR"));
            AccountManager.saveAccount(this, account);
            onBackPressed();
        }
    }

    @Override
    public void onError(int apiType, VolleyError error, Map paramMap) {
        error.printStackTrace();
        AppLog.log(">>>>>>", "onNetworkError idx:" + apiType + " map_json:" + paramMap);
        requestBuilder.parse(paramMap);
        presenter.hide();
        Toast.makeText(this,">>"+ error.getMessage(),Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);


        // Without a logged-in account there is no stored account to read or update, so the screen
        // closes before any views are bound.
        if (!AccountManager.isLoggedIn(this)) {
            Toast.makeText(this, R.string.activity_alarm_setting_not_login, android.widget.Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ButterKnife.bind(this);
        // Both are created only when still null, and the AccountApi wraps this client.
        if(networkClient == null ) networkClient = new NetworkRequest(this);
        if(networkHandler == null ) networkHandler = new AccountApi(networkClient);
        presenter = new ProgressPresenter();
        presenter.init(this);

        DataMap accountInfo = AccountManager.loadAccount(this);

        cbAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Skips the setChecked calls that onCreate makes while it loads the saved state.
                if(initializing == false) {
                    DataMap accountInfo = AccountManager.loadAccount(AlarmSettingActivity.this);
                    String pushYn = b ? "Y" : "N";
                        accountInfo.put("pushYn", pushYn);
                        // The upload carries the email under the lower-case key, copied from the
                        // stored EMAIL entry.
                        accountInfo.put("email", accountInfo.get("EMAIL"));
                        // Saved before the upload so that onSuccess can copy it into the account's
                        // PUSH_YN.
                        PrefUtil.set(BaseApplication.instance, "ACCOUNT_PUSH_YN_STR", pushYn);
                    MultipartUploader uploader = new MultipartUploader(AlarmSettingActivity.this, AlarmSettingActivity.this);
                    uploader.upload(42, accountInfo);

                }

            }
        });


        // Any value other than exactly N, null included, leaves the box checked.
        if("N".equals(MapUtil.get(accountInfo, "PUSH_YN"))) {
            cbAlarm.setChecked(false);
        } else {
            cbAlarm.setChecked(true);
        }

        initializing = false;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate( Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.activity_alarm_setting_title);
        // The toolbar is bound as optional, so it becomes the action bar only when the layout has
        // one.
        if(mToolbar != null) setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setElevation(0);
        }
    }

}
