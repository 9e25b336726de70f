/*
 * Drives one measurement with the scale: onCreate registers gattUpdateReceiver for the service's
 * broadcasts and binds BluetoothLeService, and the bound callback calls connect. A
 * services-discovered broadcast runs checkDevice, which turns on notifications, reads device
 * information and battery in timed steps and sends the ready check. The ready answer starts the
 * gauge timer and a 30-second deadline, and each measured value restarts a 3-second quiet timer on
 * the same measurementRunnable. ready, locked and values are shared by the receiver, the retry
 * button and finishMeasurement, which sends the values to the home screen's 210 page or shows the
 * retry layout when none came.
 */
package net.talralio.ghealthh2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.account.AccountManager;
import app.util.DataMap;
import app.ui.callbacks.GaugeAnimationTask;
import app.ui.callbacks.MeasurementStartRunnable;
import app.ui.callbacks.RegistrationReceiverActivity;

import lib.common.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import net.talralio.ghealthh2.service.BluetoothLeService;
import net.talralio.ghealthh2.widget.MeasureGaugeType1;

/**
 * Binds BluetoothLeService to the scale found by BluetoothConnectionActivity, saves its device
 * information, shows its battery, collects the measured values and hands them to the home screen.
 */
public class MeasurementActivity extends RegistrationReceiverActivity {

    /**
     * Views filled by ButterKnife.bind in onCreate; each is null before that call.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.gauge)
    public MeasureGaugeType1 mMeasureGaugeType1;
    @BindView(R.id.text_status1)
    public TextView mStatusTextView;
    @BindView(R.id.layout_description)
    public View mDescriptionLayout;
    @BindView(R.id.layout_retry)
    public View mRetryLayout;
    @BindView(R.id.button_retry)
    public Button mRetryButton;
    @BindView(R.id.image_start1)
    public ImageView mGaugeStart1Img;
    @BindView(R.id.image_start2)
    public ImageView mGaugeStart2Img;
    @BindView(R.id.image_start3)
    public ImageView mGaugeStart3Img;
    @BindView(R.id.image_start4)
    public ImageView mGaugeStart4Img;
    @BindView(R.id.text_bettery_status)
    public TextView mBetteryStatusTextView;

    /**
     * INFO_ACTIONS and INFO_KEYS run in parallel: the broadcast at index i is stored under the key
     * at the same index, so both arrays must keep the same order and length.
     */
    public static final String[] INFO_ACTIONS = {BluetoothLeService.ACTION_CHECK_MODEL_NUMBER_STR,
            BluetoothLeService.ACTION_CHECK_SERIAL_NUMBER_STR, BluetoothLeService.ACTION_CHECK_FIRMWARE_REVISION_STR,
            BluetoothLeService.ACTION_CHECK_HARDWARE_REVISION_STR};
    public static final String[] INFO_KEYS = {"modelNumber", "serialNumber", "firmwareVersion", "hardwareVersion"};
    /**
     * The same four device-information characteristics plus battery level last; checkDevice reads
     * them in this order, one step apart.
     */
    public static final UUID[] INFO_UUIDS = {BluetoothLeService.modelNumberUuid, BluetoothLeService.serialNumberUuid,
            BluetoothLeService.firmwareRevisionUuid, BluetoothLeService.hardwareRevisionUuid, BluetoothLeService.batteryLevelUuid};

    /**
     * Built with the activity on the main thread, so every posted read, the ready check and
     * measurementRunnable run there alongside the receiver.
     */
    public Handler handler = new Handler();
    /**
     * A new Timer is made each time startMeasurement runs.
     */
    public Timer gaugeTimer;
    /**
     * Set to 0 by startMeasurement before the gauge timer starts.
     */
    public int step;
    public int gaugeImage;
    /**
     * Each measured value in arrival order, with 0 for a broadcast lacking the extra; retry clears
     * the list.
     */
    public List<Integer> values = new ArrayList<>();
    // ready: the scale answered the ready check; locked: values have started to come in.
    public boolean ready;
    /**
     * Stays true until retry clears it, so later disconnects show no retry and a later start adds
     * no 30-second deadline.
     */
    public boolean locked;
    public BluetoothDevice device;
    /**
     * The GUEST_INFO extra, null when the intent carries none; its entries are copied into the
     * result page's parameters.
     */
    public HashMap<String, String> guestInfo;
    /**
     * Holds EQUIP when set in onCreate and is handed to GaugeAnimationTask.
     */
    public DataMap params = new DataMap();
    public BluetoothLeService bluetoothLeService;
    /**
     * A single instance, so removeCallbacks can cancel whichever delay is pending before a new one
     * is posted.
     */
    public final MeasurementStartRunnable measurementRunnable = new MeasurementStartRunnable(this);

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // The service is only usable from here on, so the first connect waits for this
            // callback.
            connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so onDestroy skips closing the GATT of a service that is gone.
            bluetoothLeService = null;
        }
    };

    public final BroadcastReceiver gattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("MeasurementActivity", "onReceive " + action);
            if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                checkDevice();
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                // Once values have come in, the measurement still ends with them.
                if (!locked) showRetry();
            } else if (BluetoothLeService.ACTION_CHECK_BATTERY.equals(action)) {
                // A missing extra shows "0%".
                mBetteryStatusTextView.setText(intent.getIntExtra(BluetoothLeService.EXTRA_DATA, 0) + "%");
            } else if (BluetoothLeService.ACTION_READY_OK.equals(action)) {
                // A second ready answer in the same attempt starts no second gauge timer or
                // deadline.
                if (!ready) startMeasurement();
            } else if (BluetoothLeService.ACTION_MEASUREMENT.equals(action)) {
                values.add(intent.getIntExtra(BluetoothLeService.EXTRA_DATA, 0));
                locked = true;
                // The measurement ends 3 seconds after the last value.
                handler.removeCallbacks(measurementRunnable);
                // With values at 0 s, 1 s and 2.5 s, the runnable last posted at 2.5 s runs at 5.5
                // s.
                handler.postDelayed(measurementRunnable, 3000L);
            } else {
                // Only the four device-information actions are saved; any other action falls
                // through unused.
                for (int i = 0; i < INFO_ACTIONS.length; i++) {
                    if (INFO_ACTIONS[i].equals(action)) {
                        // Kept in a preferences file named "info", apart from PrefManager's.
                        getSharedPreferences("info", MODE_PRIVATE).edit()
                                .putString(INFO_KEYS[i], intent.getStringExtra(BluetoothLeService.EXTRA_DATA)).apply();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement);
        ButterKnife.bind(this);
        // The screen stays on for the whole measurement.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setElevation(0);
        }

        // connect reads this device's address on every attempt.
        device = getIntent().getParcelableExtra("bluetoothDevice");
        guestInfo = (HashMap<String, String>) getIntent().getSerializableExtra("GUEST_INFO");
        // The account's device picks the gauge images, as BluetoothConnectionActivity does.
        if (guestInfo == null || guestInfo.keySet().size() <= 6) {
            // Set only when there is no guest info or it holds at most six entries; otherwise
            // params stays empty.
            params.put("EQUIP", MapUtil.get(AccountManager.loadAccount(this), "EQUIP"));
        }

        mRetryButton.setOnClickListener(v -> {
            // The pending delay is cancelled first so an old deadline cannot end the new attempt.
            handler.removeCallbacks(measurementRunnable);
            ready = false;
            locked = false;
            values.clear();
            mRetryLayout.setVisibility(View.GONE);
            mDescriptionLayout.setVisibility(View.VISIBLE);
            connect();
        });

        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED,
                BluetoothLeService.ACTION_GATT_DISCONNECTED, BluetoothLeService.ACTION_CHECK_BATTERY,
                BluetoothLeService.ACTION_READY_OK, BluetoothLeService.ACTION_MEASUREMENT}) {
            filter.addAction(action);
        }
        for (String action : INFO_ACTIONS) {
            filter.addAction(action);
        }
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gattUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(gattUpdateReceiver, filter);
        }
        // BIND_AUTO_CREATE starts the service if needed; connect runs once onServiceConnected
        // fires.
        bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    public final void connect() {
        // A false result means the connection did not start, so the retry layout is shown at once.
        if (!bluetoothLeService.connect(device.getAddress())) {
            showRetry();
        }
    }

    /**
     * The GATT runs one request at a time, so after notification is turned on the device
     * information and battery reads and the ready check are spaced out.
     */
    public final void checkDevice() {
        // Notifications go on before the reads so values and answers sent later are not lost.
        bluetoothLeService.setNotification(true);
        for (int i = 0; i < INFO_UUIDS.length; i++) {
            final UUID uuid = INFO_UUIDS[i];
            // Five UUIDs give reads at 300, 600, 900, 1200 and 1500 ms.
            handler.postDelayed(() -> {
                // Battery level comes from the battery service, the rest from the device
                // information service; a missing service or characteristic skips that read.
                BluetoothGattService service = bluetoothLeService.bluetoothGatt.getService(BluetoothLeService.batteryLevelUuid.equals(uuid)
                        ? BluetoothLeService.batteryServiceUuid : BluetoothLeService.deviceInfoServiceUuid);
                BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
                if (characteristic != null) {
                    bluetoothLeService.readCharacteristic(characteristic);
                }
            }, 300L * (i + 1));
        }
        // Sent one step after the last read, at 1800 ms for five UUIDs.
        handler.postDelayed(() -> bluetoothLeService.sendCheck((byte) 4), 300L * (INFO_UUIDS.length + 1));
    }

    public final void startMeasurement() {
        ready = true;
        step = 0;
        gaugeTimer = new Timer();
        // First run after 1 s, then every second, on the Timer's own thread rather than the main
        // thread.
        gaugeTimer.schedule(new GaugeAnimationTask(this, params), 1000L, 1000L);
        // Without any value within 30 seconds the measurement ends with the retry layout.
        if (!locked) {
            // Skipped when values already came in, since their 3-second delay is already pending.
            handler.postDelayed(measurementRunnable, 30000L);
        }
    }

    public final void showRetry() {
        mDescriptionLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the home screen's measurement page (web_where 210) with the values, the guest's
     * details when there is a guest; without any value the retry layout is shown.
     */
    public void finishMeasurement() {
        if (values.isEmpty()) {
            showRetry();
            return;
        }
        HashMap<String, String> mapParam = new HashMap<>();
        // Guest entries go in first, so "value" and "values" replace any guest keys of the same
        // name.
        if (guestInfo != null) {
            mapParam.putAll(guestInfo);
        }
        // Values [61, 63, 62] give value "62" and values "61,63,62".
        mapParam.put("value", String.valueOf(values.get(values.size() - 1)));
        mapParam.put("values", TextUtils.join(",", values));
        mStatusTextView.setText(R.string.finish_measure);

        Intent intent = new Intent(this, WebViewHomeActivity.class);
        // Matches cmd 210 in UrlConfig, the page for one measurement result.
        intent.putExtra("web_where", "210");
        intent.putExtra("map_param", mapParam);
        // An existing home activity is brought back with those above it cleared, rather than a new
        // one stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing means Back from the result page does not return to the scale.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending read, ready check and measurementRunnable so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (gaugeTimer != null) {
            gaugeTimer.cancel();
        }
        unregisterReceiver(gattUpdateReceiver);
        if (bluetoothLeService != null && bluetoothLeService.bluetoothGatt != null) {
            // The GATT is closed only while the service is still bound and holds one.
            bluetoothLeService.bluetoothGatt.close();
        }
        // Unbinding last lets the service stop once no client is bound.
        unbindService(serviceConnection);
    }
}
