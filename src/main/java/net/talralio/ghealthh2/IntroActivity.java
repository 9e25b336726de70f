/*
 * Shows a local intro page in a WebView while the app's version and service status are checked,
 * then routes the user to the home screen. onCreate sets up logging, the push-token request,
 * version info, the network helpers and the WebView, then schedules the service check. Replies
 * arrive in onSuccess and onError keyed by request index. Index 1 carries version and
 * service-check data and leads to a dialog or to startMain. Index 2 carries the member check,
 * stores the member and opens home. startMain either sends the stored credentials for checking or
 * opens home directly, and each route to home finishes this activity.
 */
package net.talralio.ghealthh2;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.ui.callbacks.IntroCloseClickListener;
import app.ui.callbacks.IntroDismissClickListener;
import app.main.ui.IntroMarketClickListener;
import app.ui.callbacks.IntroNoopClickListener;
import app.ui.callbacks.IntroPushTokenListener;
import app.ui.callbacks.IntroRetryClickListener;
import app.main.ui.IntroUpdateClickListener;
import app.ui.callbacks.IntroWebChromeClient;
import app.account.AccountManager;
import app.config.PrefManager;
import app.main.ui.dialog.LoadingDialog;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.android.volley.VolleyError;

import lib.common.util.AppLogger;
import lib.common.util.DataUtils;
import app.util.DataMap;
import app.network.AccountApi;
import app.network.NetworkListener;
import app.network.NetworkRequest;
import lib.tracking.Tracker;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The network callbacks come in pairs: onRequestStarted shows the loading dialog, and onError or
 * onSuccess dismisses it.
 */
public class IntroActivity extends AppCompatActivity implements NetworkListener {
    public LoadingDialog loadingDialog;
    public Handler delayHandler;
    public String startUrl;
    public WebView webView;
    public ProgressBar progressBar;
    public String currentUrl;
    /**
     * Used only as a converter: toLinkedMap turns each raw reply map into a LinkedHashMap before
     * it is read.
     */
    public DataMap params;
    public AccountApi loginHelper;
    public NetworkRequest networkClient;

    /**
     * The helpers start null so that onCreate builds them; the start URL stays empty until
     * onCreate sets the asset page.
     */
    public IntroActivity() {
        this.params = new DataMap();
        this.startUrl = "";
        this.networkClient = null;
        this.loginHelper = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro);
        // Called for its side effect. The return value is dropped, and later code, such as the
        // next lines and startMain, reads PrefManager.instance directly.
        PrefManager.getInstance(this);
        AppLogger.enabled = true;
        AppLogger.tag = "Ghealth";
        // Requests the push token and hands the result to the listener.
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        Task<InstanceIdResult> token = instance.getInstanceId();
        IntroPushTokenListener introPushTokenListener = new IntroPushTokenListener(this);
        Executor executor = TaskExecutors.MAIN_THREAD;
        token.addOnCompleteListener(executor, introPushTokenListener);
        System.out.println(">>>>>>>>>>>>> Constants.token:" + PrefManager.instance.prefs.getString("PUSH_KEY", ""));
        try {
            AppLogger.log(">>>>>>" + getClass().getName(), ">>>getAppKeyHash getPackageName():" + getPackageName());
            // Each signing certificate is digested with SHA-1 and Base64-encoded for logging only.
            // Any failure is logged and creation continues.
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
                AppLogger.log(">>>>>>" + getClass().getName() + "", ">>>something:" + keyHash);
            }
        } catch (Exception exception) {
            Log.e("name not found", exception.toString());
        }
        // If the lookup fails, the name stays null and the code stays 0. Those defaults flow into
        // AccountManager and into the intro page.
        String version_name = null;
        try {
            version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        int version_code = 0;
        try {
            version_code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }
        // For example, a version code of 42 becomes the text "42".
        String versionCodeText = version_code + "";
        Log.d(">>>>", "version_name:" + version_name + " version_code:" + versionCodeText);
        // The version name is later passed to the intro page in onPageFinished.
        AccountManager.versionName = version_name;
        AccountManager.versionCodeText = versionCodeText;
        // The null checks keep any helper that was already set and create it only once.
        if (this.networkClient == null) {
            this.networkClient = new NetworkRequest(this);
        }
        if (this.loginHelper == null) {
            this.loginHelper = new AccountApi(this.networkClient);
        }
        this.loadingDialog = new LoadingDialog();
        this.loadingDialog.attach(this);
        this.startUrl = "file:///android_asset/themes/intro.html";

        this.webView = findViewById(R.id.id_webview);

        this.progressBar = findViewById(R.id.pb_loading);

        System.out.println(">>>>>>>> pb_loading:" + this.progressBar);
        // An alpha of 1 out of 255 makes the WebView background almost fully transparent.
        this.webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.setWebViewClient(new IntroWebViewClient());
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // These extra rendering settings apply only on API level 26 (O) and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setEnableSmoothTransition(true);
        }
        this.webView.setWebChromeClient(new IntroWebChromeClient(this));
        this.webView.loadUrl(this.startUrl);
        this.delayHandler = new Handler();
        // Service info is requested 1000 ms after creation; back before then cancels it.
        this.delayHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                IntroActivity.this.loginHelper.checkServiceInfo();
            }
        }, 1000L);
    }

    /**
     * A static entry point for code that holds an IntroActivity reference and needs to continue
     * into startMain.
     */
    public static void callStartMain(IntroActivity introActivity) {
        introActivity.startMain();
    }

    public final void startMain() {
        AppLogger.debug("startMain member_id:" + PrefManager.instance.prefs.getString("member_id", ""));
        // With a stored member id, the id and the two stored password values go to checkMemberId,
        // and the reply comes back through onSuccess or onError. Without one, home opens at once.
        if (!DataUtils.isEmpty(PrefManager.instance.prefs.getString("member_id", ""))) {
            String memberId = PrefManager.instance.prefs.getString("member_id", "");
            String password = PrefManager.instance.prefs.getString("PASSWORD", "");
            String passwordDec = PrefManager.instance.prefs.getString("password_dec", "");
            AppLogger.debug(">>>" + memberId);
            DataMap params = new DataMap();
            params.put("member_id", memberId);
            params.put("PASSWORD", password);
            params.put("password_dec", passwordDec);
            this.loginHelper.checkMemberId(params);
        } else {
            Intent intent = new Intent(this, WebViewHomeActivity.class);
            // "9" marks the route with no stored member. goToWebViewHome sends "10" instead, both
            // after a member check and after any error.
            intent.putExtra("web_where", "9");
            // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and clears the activities
            // above it. NO_ANIMATION and overridePendingTransition(0, 0) suppress the transition,
            // and finish removes the intro from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Passing null removes every pending message and callback on this handler, not just the
        // service-check runnable.
        this.delayHandler.removeCallbacksAndMessages(null);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onRequestStarted(int index) {
        AppLogger.log(" >>>>>> onNetworkStart", "idx:" + index);
        this.loadingDialog.show();
    }

    @Override
    public void onError(int idx, VolleyError e, Map map_json) {
        e.printStackTrace();
        AppLogger.log(">>>>>>", "onNetworkError idx:" + idx + " map_json:" + map_json);
        // The converted map is not used here. Any failed request, whatever its index, ends at the
        // home screen with "10".
        this.params.toLinkedMap(map_json);
        this.loadingDialog.dismiss();
        goToWebViewHome();
    }

    @Override
    public void onSuccess(int index, Map map_json) {
        AppLogger.debug("onNetworkResult idx:" + index + " paramMap:" + map_json);
        LinkedHashMap map = this.params.toLinkedMap(map_json);
        // Only indices 1 and 2 are handled. Any other index just reaches the dismiss at the end.
        if (index != 1) {
            if (index == 2) {
                try {
                    DataUtils.getString(map, "RESULT");
                    DataUtils.getString(map, "RESULT_CODE");
                    DataUtils.getString(map, "RESULT_MSG");
                    // The member is stored only when MEMBER is present and its member_id is
                    // non-empty. Any exception in this block, such as a failed cast, is swallowed,
                    // and home opens either way.
                    if (map.get("MEMBER") != null) {
                        DataMap member = (DataMap) map.get("MEMBER");
                        if (!DataUtils.isEmpty(DataUtils.getString(member, "member_id"))) {
                            PrefManager.instance.saveMember(this, member);
                            Tracker.track(BaseApplication.instance, "MEMBER_ID_STR");
                            AccountManager.saveAccount(this, member);
                        }
                    }
                } catch (Exception ignored) {
                }
                goToWebViewHome();
            }
        } else {
            DataUtils.getString(map, "RESULT");
            DataUtils.getString(map, "RESULT_CODE");
            DataUtils.getString(map, "RESULT_MSG");
            // Without DATA, no dialog or navigation happens; the reply only dismisses the loading
            // dialog.
            if (map.get("DATA") != null) {
                DataMap data = (DataMap) map.get("DATA");
                int currentVersionCode = DataUtils.getInt(data, "VERSION_CODE");
                int minVersionCode = DataUtils.getInt(data, "MINIMUM_VERSION_CODE");
                int versionCode = 0;
                try {
                    // If the lookup fails, versionCode stays 0, which falls below any positive
                    // minimum and leads to the forced-update dialog.
                    versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (Exception ignored) {
                }
                String serviceCheckYn = DataUtils.getString(data, "SERVICE_CHECK_YN");
                String serviceCheckDescription = DataUtils.getString(data, "SERVICE_CHECK_DESCRIPTION");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the user has to answer with one of the buttons.
                builder.setCancelable(false);
                AppLogger.log(">>> checkServiceInfo", "deviceVersionCode:" + versionCode);
                AppLogger.log(">>> checkServiceInfo", "curVersionCode:" + currentVersionCode);
                AppLogger.log(">>> checkServiceInfo", "minVersionCode:" + minVersionCode);
                AppLogger.log(">>> checkServiceInfo", "deviceVersionCode:" + versionCode);
                AppLogger.log(">>> checkServiceInfo", "SERVICE_CHECK_YN:" + serviceCheckYn);
                AppLogger.log(">>> checkServiceInfo", "SERVICE_CHECK_DESCRIPTION:" + serviceCheckDescription);
                // Maintenance ("Y") is checked first, whatever the version. Otherwise, take min=5
                // and current=8: a device at 4 gets the minimum-version dialog, one at 8 or 9 gets
                // the notice or startMain, and one at 6 gets the new-version dialog.
                if (!"Y".equals(serviceCheckYn)) {
                    if (versionCode < minVersionCode) {
                        builder.setMessage(R.string.intro_check_min_version_go_to_market);
                        // Each button's action lives in the listener built with this activity.
                        builder.setNegativeButton(R.string.activity_intro_cancel, new IntroDismissClickListener(this));
                        builder.setPositiveButton(R.string.activity_intro_confirm, new IntroMarketClickListener(this));
                        builder.create().show();
                    } else if (versionCode >= currentVersionCode) {
                        // Outside maintenance, a non-empty description shows a notice first; its
                        // button calls startMain.
                        if (!DataUtils.isEmpty(serviceCheckDescription)) {
                            // This inner check repeats the outer one, so only the description
                            // branch is reached here.
                            if (!DataUtils.isEmpty(serviceCheckDescription)) {
                                builder.setMessage(serviceCheckDescription);
                            } else {
                                builder.setMessage(R.string.activity_intro_server_checking);
                            }
                            builder.setNeutralButton(R.string.activity_intro_confirm, new IntroRetryClickListener(this));
                            builder.create().show();
                        } else {
                            AppLogger.log(">>> start Activity", "UserData.newInstance().getData(UserData.MEMBER_ID):" + PrefManager.instance.prefs.getString("member_id", ""));
                            startMain();
                        }
                    } else {
                        builder.setMessage(R.string.intro_check_new_version_go_to_market);
                        // The new-version dialog's cancel button uses the same listener as the
                        // notice dialog's button.
                        builder.setNegativeButton(R.string.activity_intro_cancel, new IntroRetryClickListener(this));
                        builder.setPositiveButton(R.string.activity_intro_confirm, new IntroUpdateClickListener(this));
                        builder.create().show();
                    }
                } else {
                    AppLogger.debug("서비스 점검 중...." + serviceCheckDescription);
                    if (!DataUtils.isEmpty(serviceCheckDescription)) {
                        builder.setMessage(serviceCheckDescription);
                    } else {
                        builder.setMessage(R.string.activity_intro_server_checking);
                    }
                    // During maintenance, the only button is a neutral one. The message falls back
                    // to the server-checking string when the description is empty.
                    builder.setNeutralButton(R.string.activity_intro_confirm, new IntroCloseClickListener(this));
                    builder.create().show();
                }
            }
        }
        // This runs for every success reply, even after startMain or goToWebViewHome has already
        // started navigating.
        this.loadingDialog.dismiss();
    }

    /**
     * Reached after the index-2 member check, whatever its content, and from onError.
     */
    public final void goToWebViewHome() {
        Intent intent = new Intent(this, WebViewHomeActivity.class);
        intent.putExtra("web_where", "10");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        AppLogger.log(" >>>>>> startMain", "CMD_LOGIN_BY_DIRECT:10");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reloads on every resume, including the first one right after onCreate. Each
        // finished load runs onPageFinished again, so the version is pushed into the page again.
        this.webView.reload();
    }

    public class IntroWebViewClient extends WebViewClient {
        public IntroWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The page must define set_html_from_mobile. It receives 'vn' and the version name
            // set in onCreate, which may be null.
            IntroActivity.this.webView.loadUrl("javascript:set_html_from_mobile('vn', '" + AccountManager.versionName + "')");
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every navigation stays inside this WebView and is recorded in currentUrl. The method
            // returns true because the load was already started here.
            webView.loadUrl(url);
            IntroActivity.this.currentUrl = url;
            return true;
        }
    }
}
