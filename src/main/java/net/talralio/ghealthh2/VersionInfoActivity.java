/*
 * Shows the app's installed version, the latest version reported by the server, and device details
 * saved in the "info" preferences. onCreate binds the views and builds the network objects and the
 * loading dialog. Each onResume asks AccountApi for service info and fills in the device rows.
 * Network results return through the NetworkListener methods: onRequestStarted shows the loading
 * dialog and onSuccess or onError dismisses it. For API id 1, onSuccess compares the installed
 * version code with the server's codes to decide whether to offer a store link.
 */
package net.talralio.ghealthh2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import app.util.DataMap;
import core.data.json.DebugLog;
import core.data.json.JsonUtils;
import core.log.ConsoleLog;
import app.network.AccountApi;
import app.network.NetworkListener;
import app.network.NetworkRequest;

import shared.app.ble.scan.util.AppUtils;
import app.ui.callbacks.RegistrationReceiverActivity;
import app.main.ui.dialog.LoadingDialog;

import java.nio.ByteBuffer;
import java.util.Map;

public class VersionInfoActivity extends RegistrationReceiverActivity implements NetworkListener {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tv_version_info)
    public TextView tvVersionInfo;
    @BindView(R.id.tv_cur_version_info)
    public TextView tvCurVersionInfo;
    @BindView(R.id.tv_update_version)
    public TextView tvUpdateVersion;
    @BindView(R.id.tv_system_id)
    public TextView tvSystemId;
    @BindView(R.id.tv_mobile_number)
    public TextView tvMobileNumber;
    @BindView(R.id.tv_serial_number)
    public TextView tvSerialNumber;
    @BindView(R.id.tv_firmware_version)
    public TextView tvFirmwareVersion;
    @BindView(R.id.tv_hardware_version)
    public TextView tvHardwareVersion;
    /**
     * Created in onCreate only when null and then reused. accountApi sends its requests through
     * networkRequest, which reports back to this activity as the listener.
     */
    public NetworkRequest networkRequest = null;
    public AccountApi accountApi = null;
    public LoadingDialog loadingDialog;
    /**
     * onSuccess reads the DATA map through this object's fromMap, and onError passes the error map
     * to the same method.
     */
    public DataMap responseData = new DataMap();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        ButterKnife.bind(this);

        if (networkRequest == null) {
            networkRequest = new NetworkRequest(this);
        }

        if (accountApi == null) {
            accountApi = new AccountApi(networkRequest);
        }

        loadingDialog = new LoadingDialog();
        // Attached here so the network callbacks can show and dismiss it later.
        loadingDialog.attach(this);
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setElevation(0f);
        }
        setTitle("버전정보");
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the server check and the device rows are
        // refreshed each time.
        super.onResume();

        /** 버전관련 서버에서 수신 사작 */
        accountApi.checkServiceInfo();

        final String VersionInfo = "현재버전 v" + AppUtils.getVersionName(this);
        tvVersionInfo.setText(VersionInfo);

        SharedPreferences systemListPreferences = getSharedPreferences("info", MODE_PRIVATE);
        // Each value is null when it was never saved. In the log lines below, a null concatenated
        // with "" prints as "null".
        String systemId = systemListPreferences.getString("systemId", null);
        String modelNumber = systemListPreferences.getString("modelNumber", null);
        String serialNumber = systemListPreferences.getString("serialNumber", null);
        String firmwareVersion = systemListPreferences.getString("firmwareVersion", null);
        String hardwareVersion = systemListPreferences.getString("hardwareVersion", null);

        ConsoleLog.print(systemId + "");
        ConsoleLog.print(modelNumber + "");
        ConsoleLog.print(serialNumber + "");
        ConsoleLog.print(firmwareVersion + "");
        ConsoleLog.print(hardwareVersion + "");

        // Only ids longer than 11 characters are trimmed; shorter or blank ids are shown as
        // stored.
        if (AppUtils.isBlank(systemId) == false && systemId != null && systemId.length() > 11) {
            // Strips the prefix and suffix; the stored id is kept as is for type "01"
            String trimmedId = null;
            try {
                // For a 13-character id, dropping the last 4 leaves 9 characters and dropping the
                // first 7 leaves the middle 2, which is what the "01" test compares. Since the
                // length is at least 12, the second substring always has at least one character.
                trimmedId = systemId.substring(0, systemId.length() - 4);
                trimmedId = trimmedId.substring(7, trimmedId.length());

                if (!"01".equals(trimmedId)) {
                    // The serial's first 8 bytes, in the platform default charset, are read as a
                    // big-endian long and shown in decimal. A null serial, or one shorter than 8
                    // bytes, throws and lands in the catch.
                    serialNumber = String.valueOf(ByteBuffer.wrap(serialNumber.getBytes()).getLong());
                    systemId = trimmedId;
                }

            } catch (Exception e) {
                // If the trim worked but the serial conversion failed, the trimmed id is still
                // shown and the serial keeps its stored text.
                if (trimmedId != null) {
                    systemId = trimmedId;
                }
                e.printStackTrace();
            }

        }

        // A stored literal "null" string is treated as absent, so the row then shows ": " with
        // nothing after it.
        systemId = systemId == null || "null".equals(systemId) ? "" : systemId;

        tvSystemId.setText(": " + systemId);

        // Blank values leave the row's layout text untouched instead of writing an empty entry.
        if (AppUtils.isBlank(modelNumber) == false) {
            tvMobileNumber.setText(": " + modelNumber);
        }

        if (AppUtils.isBlank(serialNumber) == false) {
            tvSerialNumber.setText(": " + serialNumber);
        }

        if (AppUtils.isBlank(firmwareVersion) == false) {
            tvFirmwareVersion.setText(": " + firmwareVersion);
        }

        if (AppUtils.isBlank(hardwareVersion) == false) {
            tvHardwareVersion.setText(": " + hardwareVersion);
        }
    }

    @Override
    public void onSuccess(int apiId, Map paramMap) {
        DebugLog.log(">>>>>>", "onNetworkResult idx:" + apiId + " paramMap:" + paramMap);
        loadingDialog.dismiss();
        DataMap data = responseData.fromMap((Map) paramMap.get("DATA"));
        if (apiId == 1) {
            data.log("=======checkServiceInfo===========");
            int VersionCode = JsonUtils.getInt(data, "VERSION_CODE");
            int MINIMUM_VERSION_CODE = JsonUtils.getInt(data, "MINIMUM_VERSION_CODE");
            int ver = 0;
            try {
                // If the package lookup fails, ver stays 0, so any positive server code leads to
                // the update offer.
                ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }
            DebugLog.log(">>>>>>", "checkServiceInfo " + data);
            tvVersionInfo.setText("현재버전 v" + AppUtils.getVersionName(this));
            // The number after "v" is the server's VERSION_CODE, not a version name.
            tvCurVersionInfo.setText("최신버전 v" + JsonUtils.getString(data, "VERSION_CODE"));
            // The app counts as current only when the installed code meets both server codes. With
            // ver 12, minimum 10 and latest 13, the second test fails and the update link is
            // shown.
            if ((ver >= MINIMUM_VERSION_CODE) && (ver >= VersionCode)) {
                tvUpdateVersion.setText("최신버전입니다.");
            } else {
                tvUpdateVersion.setText("최신버전 업데이트");
                tvUpdateVersion.setOnClickListener(view -> {
                    final String appName = "net.talralio.ghealthh2";
                    // Opens this package's store listing through the market: URI scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + appName));
                    startActivity(intent);
                });
            }
        }
    }

    @Override
    public void onError(int apiId, VolleyError error, Map map) {
        error.printStackTrace();
        DebugLog.log(">>>>>>", "onNetworkError idx:" + apiId + " map_json:" + map);
        responseData.fromMap(map);
        loadingDialog.dismiss();
        // The toast prefixes VolleyError's message with ">>". A null message prints as "null".
        Toast.makeText(this, ">>" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestStarted(int apiId) {
        DebugLog.log(" >>>>>> onNetworkStart", "idx:" + apiId);
        // Paired with the dismiss calls in onSuccess and onError.
        loadingDialog.show();
    }

    /**
     * {@link Toolbar} 의 Back Navigation Bar Item 을 누르면 액티비티 종료
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
