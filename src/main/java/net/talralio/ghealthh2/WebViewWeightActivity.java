/*
 * Shows a bundled HTML measurement page in a WebView while it finds a Bluetooth LE scale, binds
 * the scale service and uploads stable weight readings. onResume runs ensureBluetoothReady, which
 * starts a scan; onDeviceFound stops the scan and starts and binds WBYService; onServiceBinded
 * stores the binder that onStateChanged and disconnectScale then use. onWeightData sends each new
 * stable weight through accountApi and keeps its text for later. Page links pass through
 * UrlWebViewClient, which routes "ghealthscheme:" URLs to parseScheme and then handleCommand.
 * onPause and onDestroy disconnect, so each return to the screen starts again from a fresh scan.
 */
package net.talralio.ghealthh2;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.util.DataMap;
import app.common.data.DataUtil;
import app.common.data.TraceLog;
import app.logging.DebugLog;
import app.body.data.WeightData;
import app.network.AccountApi;
import app.network.NetworkListener;
import app.network.NetworkRequest;
import com.android.volley.VolleyError;

import app.config.UrlConfig;
import common.base.core.widget.LoadingDialog;

import app.common.AppStatics;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

import scale.ble.profile.service.base.BleServiceActivity;

/**
 * 이 웹뷰는 주소 바가 필요 없는 겨우 사용하는 웹뷰 입니다.
 */
public class WebViewWeightActivity extends BleServiceActivity implements NetworkListener {
    public WebView webView;
    public LoadingDialog progressDialog;
    public Context context;
    /**
     * Set only in onServiceBinded, so it stays null until the scale service has been bound.
     */
    public WBYService.a_2 scaleConnection;

    Handler mainHandler = new Handler();
    /**
     * Starts as the bundled asset page; handleCommand overwrites it with the lookup result for an
     * unknown command, even when that result is empty.
     */
    public String homeUrl = "";
    /**
     * Last URL the client saw; onReceivedError resets it to homeUrl.
     */
    public String lastUrl;
    public int status = 0;

    /**
     * Weight of the last upload, starting at 0, so a first stable reading of exactly 0 is never
     * sent.
     */
    public double lastWeight = 0D;
    /**
     * Text of the last uploaded weight, empty until the first upload; handed on as "now_weight"
     * when command 820 opens the home screen.
     */
    public String lastWeightText = "";

    public HashMap<String, Integer> params = new HashMap<>();
    public NetworkRequest networkRequest = null;
    public AccountApi accountApi = null;

    /**
     * Builds the network helpers only if they are not already set, then sets up the WebView and
     * shows the loading dialog; hideProgress dismisses it once the page finishes or fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_no_bar);
        context = this;

        if (networkRequest == null) {
            networkRequest = new NetworkRequest(this);
        }
        if (accountApi == null) {
            accountApi = new AccountApi(networkRequest);
        }

        this.progressDialog = new LoadingDialog(this, true);

        webView = findViewById(R.id.id_webview);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);    // HW rendering
        homeUrl = "file:///android_asset/themes/gram_measurement.html";
        // The client is attached before loadUrl so the very first load already goes through
        // UrlWebViewClient.
        webView.setWebViewClient(new UrlWebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(homeUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A page calling window.close ends the activity; a request for a new window is answered
        // with this same WebView, so pop-ups load in place.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finish();
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                WebSettings webSettings = view.getSettings();
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setAllowContentAccess(true);

                view.setWebChromeClient(this);

                // The transport hands the new window's content to the existing view, and
                // sendToTarget delivers that choice back to the WebView.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return false;
            }
        });

        // Any exception from showing the dialog is swallowed so onCreate still completes.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on every onResume with three outcomes: no BLE feature shows a toast and stops; an
     * adapter that is off triggers the system enable request; an adapter that is on either calls
     * the binder when a device is connected or starts a scan.
     */
    public void ensureBluetoothReady() {
        // Use this check to determine whether BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(getApplication().getApplicationContext(),
                    "\ube14\ub8e8\ud22c\uc2a4 \uae30\uae30\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uccb4\uc911\uacc4\ub97c \ucf1c\uc8fc\uc138\uc694",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isBLEEnabled()) {
            String msg = " >>>>>> start showBLEDialog:" + isBLEEnabled();
            DebugLog.write(msg);
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The request returns before the user answers, so the following log line shows the
            // state at that moment, not the user's choice.
            startActivityForResult(enableBtIntent, 2);
            msg = " >>>>>> end showBLEDialog:" + isBLEEnabled();
            DebugLog.write(msg);
        } else {
            String msg = " >>>>>> not isBLEEnabled:" + isBLEEnabled() + " isDeviceConnected():" + isDeviceConnected();
            DebugLog.write(msg);

            // 폰이 연결되어 있으면 미리 연결 끊기
            if (isDeviceConnected() == true) {
                this.scaleConnection.a();
            } else {
                // 블루투스 검색 시작
                startLeScan();
            }
        }
    }

    /**
     * Acts on the first device reported: the scan stops at once, so later results cannot trigger a
     * second bind.
     */
    @Override
    public void onDeviceFound(BluetoothDevice mDevice, int responseNum, int rssi) {
        String msg = "getAicareDevice name: " + mDevice.getName() + "; address: " + mDevice.getAddress();
        DebugLog.writeTagged(" >>>>>> ", msg);
        // 연결시
        {
            final String mac = mDevice.getAddress();
            stopLeScan();

            // 1. 서비스 생성
            Intent bindIntent = new Intent(this, WBYService.class);
            bindIntent.putExtra("aicare.net.cn.fatscale.extra.DEVICE_ADDRESS", mac);
            // bindService below uses flags 0, without BIND_AUTO_CREATE, so the service must
            // already be started here or the bind would not create it.
            startService(bindIntent);

            // 2. 서비스 연결
            bindService(bindIntent, this.serviceConnection, 0);
        }
    }

    @Override
    public void onServiceBinded(WBYService.a_2 binder) {
        this.scaleConnection = binder;
    }

    /**
     * Only stable readings that differ from the last upload are sent. Example: stable 65.2 after 0
     * sends "65.2"; another stable 65.2 sends nothing; an unstable 65.4 is ignored; a stable 65.4
     * then sends "65.4".
     */
    @Override
    public void onWeightData(WeightData weightData) {
        if (weightData.stable && weightData.weight != lastWeight) {
            lastWeight = weightData.weight;
            lastWeightText = "" + lastWeight;
            HashMap<String, String> weightParams = new HashMap<>();
            weightParams.put("now_weight", lastWeightText);
            accountApi.insertGrowthBody(weightParams);
        }
    }

    /**
     * Logs states 0 to 3 and ignores any other value; only state 3 writes to the scale, and only
     * when the binder is set. An exception in any branch disconnects.
     */
    @Override
    public void onStateChanged(String macAddr, int state) {
        super.onStateChanged(macAddr, state);
        String msg = "";
        switch (state) {
            case 0: {
                // 0. 접속 해제됨
                msg = " state_disconnected:" + macAddr + " state:" + state;
                try {
                    DebugLog.writeTagged(" >>>>>> ", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    disconnectScale();
                }

            }
            break;
            case 1: {
                // 1. 접속됨
                msg = " state_connected, deviceAddress:" + macAddr + " state:" + state;
                try {
                    DebugLog.writeTagged(" >>>>>> ", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    disconnectScale();
                }

            }
            break;
            case 2: {
                // 2. 서비스 검색됨
                msg = " state_service_discovered:" + macAddr + " state:" + state;
                try {
                    DebugLog.writeTagged(" >>>>>> ", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    disconnectScale();
                }

            }
            break;
            case 3: {
                // 3. indication 성공됨 - 서비스 신호를 구독하도록 켜놓는다.
                try {
                    msg = " state_indication_success:" + macAddr + " state:" + state;
                    DebugLog.writeTagged(" >>>>>> ", msg);

                    if (this.scaleConnection != null) {
                        this.scaleConnection.this$0$.e.c((byte) 0xF7, (byte) 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    disconnectScale();
                }
            }
            break;
        }
    }

    // 블루투스 접속 종료
    public void disconnectScale() {
        // Stops the scan before touching the connection; every exception is swallowed because this
        // runs from onPause, onDestroy and the state handlers.
        try {
            stopLeScan();
            if (isDeviceConnected() == true) {
                this.scaleConnection.a();
            }
        } catch (Exception e) {
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The checks run in order and the first match wins. The substring checks come before the
     * scheme check, so a "ghealthscheme:" URL that contains "gtarget=new" is opened by another app
     * instead of reaching parseScheme.
     */
    public class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            lastUrl = url;
            // A URL containing this text is not loaded; a fixed external web address opens in
            // another app instead.
            if (url.indexOf("intent://gift/home?") > -1) {
                // 카카오 톡 링크
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gift-talk.kakao.com/appredirect?item_id=709757"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            } else if (url.indexOf("market://") > -1) {
                // Hands store links to whatever app handles them via ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            } else if (url.indexOf("gtarget=new") > -1) {
                // gtarget == new로 표시시 이동.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            } else if (url.startsWith("ghealthscheme:")) {
                parseScheme(url);
                return true;
            } else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                    || url.startsWith("mms:") || url.startsWith("mmsto:") || url.startsWith("mail:") || url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (!isLoadableUrl(url)) {
                return true;
            }
            view.loadUrl(url);
            // 새창이동x
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses the dialog shown in onCreate or onRequestStarted.
            hideProgress();
            lastUrl = url;
        }

        // 로컬 파일은 앱 asset 폴더 안의 것만 연다.
        private boolean isLoadableUrl(String url) {
            Uri uri = Uri.parse(url);
            if (!"file".equalsIgnoreCase(uri.getScheme())) {
                return true;
            }
            String path = uri.getPath();
            return path != null && path.startsWith("/android_asset/")
                    && !uri.getPathSegments().contains("..");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // 마시멜로 이후 - 링크 에러
            hideProgress();
            // Also dismisses the dialog so a failed load does not leave it on screen.
            lastUrl = homeUrl;
        }
    }

    /**
     * 웹뷰에서 받은 Scheme 을 처리한다.
     *
     * @param url 웹뷰에서 호출된 URL
     */
    protected void parseScheme(String url) {
        TraceLog.trace(" >>>>>> parseScheme url:" + url);
        String[] arr_token = url.split(":");
        if (arr_token != null && arr_token.length > 0) {

            TraceLog.trace(" >>>>>> parseScheme url:" + url + "  arr_token.length:" + arr_token.length);
            if (arr_token.length > 2) {
                String cmd = arr_token[1];
                DataMap map_parse = new DataMap();
                if ("//cmd".equals(cmd) && arr_token.length > 2) {
                    String cvalue = arr_token[2];
                    map_parse.put("cmd", cvalue);
                    if (arr_token.length > 3) {
                        map_parse.put("msg", arr_token[3]);
                    }
                    handleCommand(cvalue);
                } else if ("//shareMeasurement".equals(cmd) && arr_token.length > 2 ) {
                    String cvalue = arr_token[2];
                    map_parse.put("cmd", cvalue);
                    if (arr_token.length > 3) {
                        map_parse.put("msg", arr_token[3]);
                    }
                }
                map_parse.dump("=============map_parse=============");
            }
        }
    }

    // 핸들링 가능한 cmd 일 경우 이동.
    public void handleCommand(String cmd) {
        // "1" and "1000" just close the screen. "810" and "820" open WebViewHomeActivity. Any
        // other value is looked up in UrlConfig; if found, the page parameters are posted there,
        // and if not found nothing happens apart from homeUrl being overwritten.
        String gotoHome = "";
        if (cmd.equals("1") || cmd.equals("1000")) {
            finish();
            return;
        } else if (cmd.equals("810")) {
            gotoHome = "810";
        } else if (cmd.equals("820")) {
            gotoHome = "820";
        } else {
            homeUrl = UrlConfig.getUrlByCmd(cmd);
            if (DataUtil.isEmpty(homeUrl) == false) {
                StringBuilder register = AppStatics.pagePostParams();
                byte[] base64 = EncodingUtils.getBytes(register.toString(), "BASE64");
                // The parameters are sent as the POST body to the looked-up page, inside this same
                // WebView.
                webView.postUrl(homeUrl, base64);
            }
            return;
        }

        Intent intent = new Intent(WebViewWeightActivity.this, WebViewHomeActivity.class);
        intent.putExtra("web_where", gotoHome);
        intent.putExtra("cmd", gotoHome);
        // The weight is attached only for 820 and only after at least one upload has set
        // lastWeightText.
        if (gotoHome.equals("820") && DataUtil.isEmpty(this.lastWeightText) == false) {
            intent.putExtra("now_weight", "" + this.lastWeightText);
        }
        // The activity finishes right after starting the home screen, so this screen does not stay
        // on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //-----------------Back Button (Start)-----------------------
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Disconnects before super.onDestroy, while the inherited service state is still
        // available.
        disconnectScale();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Disconnecting on every pause, paired with the scan in onResume, means returning to the
        // screen always searches again.
        disconnectScale();
        super.onPause();
    }

    @Override
    public void onResume() {
        ensureBluetoothReady();
        super.onResume();
    }

    /**
     * Each network request shows the dialog; onSuccess and onError both hide it.
     */
    @Override
    public void onRequestStarted(int reqIdx) {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
        DebugLog.writeTagged(" >>>>>> ", " onNetworkStart >> idx:" + reqIdx);
    }

    /**
     * Only request 720 is acted on. The result is first read as a string so that a missing value
     * is skipped, then parsed as an int; "0" shows the finish toast and "-1" shows nothing.
     */
    @Override
    public void onSuccess(int reqIdx, Map res) {
        hideProgress();
        DataMap map_json = new DataMap();
        map_json = map_json.load(res);
        DebugLog.writeTagged(" >>>>>> ", " onNetworkResult >> idx:" + reqIdx + " map_json:" + map_json);
        switch (reqIdx) {
            case 720:
                //  측정 종료 API
                String result_720 = DataUtil.getString(map_json, "result");
                if (DataUtil.isEmpty(result_720) == false) {
                    int res_720 = DataUtil.getInt(map_json, "result");
                    if(res_720 > -1) {
                        Toast.makeText(this, R.string.finish_measure, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Errors only dismiss the dialog and get logged; the user sees no message.
     */
    @Override
    public void onError(int reqIdx, VolleyError res, Map res_error) {
        hideProgress();
        Map map_json = res_error;
        DebugLog.writeTagged(" >>>>>> ", " onNetworkError >> idx:" + reqIdx + " map_json:" + map_json);
    }
    //-----------------Back Button (End)-----------------------
}
