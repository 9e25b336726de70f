/*
 * Settings menu screen whose three rows open the version info, alarm setting and profile
 * management screens. Views are bound in onCreate before the row listeners are attached. The
 * toolbar, title and version label are set up afterwards in onPostCreate.
 */
package net.talralio.ghealthh2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import shared.app.ble.scan.util.AppUtils;
import app.ui.callbacks.RegistrationReceiverActivity;

public class SettingActivity extends RegistrationReceiverActivity {
    /** {@link Toolbar} 의 Back Navigation Bar Item 을 누르면 액티비티 종료 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_version_info)
    public TextView tvVersionInfo;
    @BindView(R.id.ll_first)
    public LinearLayout llFirst;
    @BindView(R.id.ll_second)
    public LinearLayout llSecond;
    @BindView(R.id.ll_fourth)
    public LinearLayout llFourth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // If the target screen is already in the task, CLEAR_TOP closes the activities above it
        // before that screen comes to the front.
        llFirst.setOnClickListener(view -> {
            Intent nIntent = new Intent(SettingActivity.this, VersionInfoActivity.class);
            nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nIntent);
        });
        llSecond.setOnClickListener(view -> {
            Intent nIntent = new Intent(SettingActivity.this, AlarmSettingActivity.class);
            nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nIntent);
        });
        llFourth.setOnClickListener(view -> {
            Intent nIntent = new Intent(SettingActivity.this, ManageProfileActivity.class);
            nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nIntent);
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle("설정");
        // mToolbar is bound as optional, so a layout without a toolbar keeps the default action
        // bar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Zero elevation removes the shadow under the action bar.
            supportActionBar.setElevation(0f);
        }
        // For version name 1.2.0 this shows "v 1.2.0".
        tvVersionInfo.setText("v " + AppUtils.getVersionName(this));

    }
}
