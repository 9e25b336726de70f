/*
 * Screen that looks for a Bluetooth LE device for the user. connectDevice resets its state and,
 * one second later, either asks to turn Bluetooth on (request 1), asks for coarse location
 * (request 2) or starts a scan; the answers to both requests lead back to setScanning. setScanning
 * starts or stops the LE scan on a worker thread and then refreshes the status text on the UI
 * thread. A scan that has started is stopped by ScanTimeoutTask after 30 seconds, or by onStop.
 * The shared flags decide what updateStatus shows.
 */
package net.talralio.ghealthh2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.callbacks.BluetoothScanCallback;
import app.ui.callbacks.ConnectRunnable;
import app.ui.callbacks.RegistrationReceiverActivity;
import app.account.AccountManager;

import lib.common.util.MapUtil;
import app.util.DataMap;
import lib.common.util.AppLogger;

import java.util.HashMap;

public class BluetoothConnectionActivity extends RegistrationReceiverActivity {


    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.image_device)
    public ImageView deviceImageView;

    @BindView(R.id.text_status)
    public TextView mStatusTextView;

    @BindView(R.id.progress)
    public ProgressBar mProgressBar;

    @BindView(R.id.button_retry)
    public Button button_retry;


    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice device;


    /**
     * connectDevice resets this to false. While it is true, updateStatus only hides the progress
     * bar and leaves the text alone.
     */
    public boolean connecting = false;
    /**
     * Created together with the activity on the main looper. It holds the scan timeout, and onStop
     * clears everything posted to it.
     */
    public Handler handler = new Handler();
    /**
     * Set to false when a scan starts and to true when one is stopped; onStop also resets it to
     * false. When Bluetooth is on and this is true, updateStatus shows the failure text and the
     * retry button.
     */
    public boolean scanTimedOut;
    public boolean scanFailed;
    public boolean finished = false;
    public HashMap<String, String> guestInfo = null;
    public boolean enableRequested;
    public GestureDetector gestureDetector = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the Bluetooth enable dialog started from connectDevice.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && isBluetoothEnabled()) {
                setScanning(true);
            }
            // Set once the enable dialog returns, whatever the answer, so that while Bluetooth
            // stays off updateStatus shows the failure text and the retry button instead of the
            // checking text.
            enableRequested = true;
            updateStatus();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_connection);
        context = this;
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        guestInfo = (HashMap<String, String>) getIntent().getSerializableExtra("GUEST_INFO");
        AppLogger.log(" >>>>>> BluetoothConnectionActivity mapGuest " + guestInfo);
        boolean ghealthCard = false;
        // The account's equipment image is used only when there is no guest map or the map has six
        // or fewer entries. For example, a guest map with seven entries keeps the default image.
        if (guestInfo == null || guestInfo.keySet().size() <= 6) {
            DataMap accountInfo = AccountManager.loadAccount(this);
            String eqCompany = MapUtil.get(accountInfo, "EQUIP");
            ghealthCard = "GhealthCard".equals(eqCompany);

            if (ghealthCard) {
                deviceImageView.setImageResource(R.drawable.bluetooth_connection_device_ghealthcard_on);
            }

        }


        connectDevice();

        button_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryConnect(BluetoothConnectionActivity.this);
            }
        });


        // Consumes every toolbar touch and passes it to the gesture detector, whose long press
        // opens the server settings screen.
        mToolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }


        });


        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                Intent intent = new Intent(context, ServerSetActivity.class);
                // Together with CLEAR_TOP, this reuses a ServerSetActivity already in the task and
                // removes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return true;
            }
        });


    }


    public static void retryConnect(final BluetoothConnectionActivity activity) {
        activity.connectDevice();
    }

    public final void connectDevice() {
        // Resets the flags and the UI for a new attempt. scanTimedOut is not reset here; it
        // becomes false when the next scan starts.
        connecting = false;
        scanFailed = false;
        button_retry.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mStatusTextView.setText(R.string.ghealth_connect_progress_guide_top_title);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // Without a Bluetooth manager, or without the LE feature, the screen shows a toast and
        // finishes.
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                DataMap account = AccountManager.loadAccount(BluetoothConnectionActivity.this);
                // A new scan callback is made for each attempt, and setScanning and
                // ScanTimeoutTask use whichever callback is current.
                scanCallback = new BluetoothScanCallback(this);
                // The checks wait one second. This handler has no looper argument, so it posts to
                // the calling thread, which is the UI thread both from onCreate and from the retry
                // click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableRequested = false;
                        if (isBluetoothEnabled()) {

                            if (android.support.v4.content.ContextCompat.checkSelfPermission(BluetoothConnectionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 2 is answered in onRequestPermissionsResult, which
                                // scans only when the permission is granted. A denial calls
                                // setScanning(false), which stops any scan and sets scanTimedOut.
                                android.support.v4.app.ActivityCompat.requestPermissions(BluetoothConnectionActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                            } else
                                setScanning(true);
                        } else {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(enableBtIntent, 1);
                        }
                    }
                }, 1000);
            } else {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                finish();
                finished = true;
            }
        } else {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            finished = true;
        }
    }

    public BluetoothAdapter.LeScanCallback scanCallback = null;


    public final boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // An empty result array, as when the request is interrupted, counts as denied.
            setScanning(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public final void setScanning(final boolean enable) {
        // Starting and stopping the scan run on a new thread, and the flag updates happen there.
        // The status refresh is posted back to the UI thread because it touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (enable) {
                        // stop the scan after 30 seconds
                        handler.postDelayed(new ScanTimeoutTask(), 30000L);
                        // The timeout is posted before the scan starts, so it fires about 30
                        // seconds after this call even if startLeScan throws.
                        bluetoothAdapter.startLeScan(scanCallback);
                        scanTimedOut = false;
                    } else {
                        bluetoothAdapter.stopLeScan(scanCallback);
                        scanTimedOut = true;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStatus();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Runs on the main thread 30 seconds after a scan starts. It stops the current callback, marks
     * the scan as timed out and posts a ConnectRunnable built from this task to the UI thread.
     */
    public class ScanTimeoutTask implements Runnable {
        public BluetoothConnectionActivity activity = BluetoothConnectionActivity.this;

        @Override
        public void run() {
            bluetoothAdapter.stopLeScan(scanCallback);
            scanTimedOut = true;
            runOnUiThread(new ConnectRunnable(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Picks the status text from the flags, in this order. While connecting, the text is left
     * alone. With Bluetooth off, it shows the checking text until the enable dialog has returned,
     * then the failure text with retry. With Bluetooth on, it shows failure with retry after a
     * scan has stopped, and otherwise the checking text with the spinner.
     */
    public final void updateStatus() {
        mProgressBar.setVisibility(View.INVISIBLE);
        if (connecting) {
            return;
        }
        if (!isBluetoothEnabled()) {
            if (!enableRequested) {
                mStatusTextView.setText(R.string.connect_bt_on_off_checking_toast);
            } else {
                mStatusTextView.setText(R.string.connect_bt_on_fail_message_toast);
                finished = true;
                button_retry.setVisibility(View.VISIBLE);
            }
        } else {
            if (scanTimedOut) {
                mStatusTextView.setText(R.string.connect_bt_on_fail_message_toast);
                // finished is set here only when scanFailed is true, and connectDevice resets
                // scanFailed to false.
                if (!finished) {
                    if (scanFailed) {
                        finished = true;
                    }
                }
                button_retry.setVisibility(View.VISIBLE);

            } else {
                mStatusTextView.setText(R.string.connect_bt_on_off_checking_toast);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle(R.string.connect_progress_title);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setElevation(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setScanning(false);
        scanTimedOut = false;
        // Drops any pending ScanTimeoutTask, since setScanning(false) above already stops the
        // scan.
        handler.removeCallbacksAndMessages(null);
    }
}
