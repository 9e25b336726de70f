/*
 * Hosts the app's web interface in a WebView and turns page navigation into native actions.
 * onCreate builds a POST body from AppStatics.pagePostParams plus extras picked by the "web_where"
 * intent extra, posts it to the URL UrlConfig gives for that code, and installs UrlWebViewClient
 * and a WebChromeClient. UrlWebViewClient routes each navigation: external schemes go to other
 * apps, "ghealthscheme:" URLs go to parseScheme and then to handleCommand or a login helper, and
 * the rest are reloaded in the WebView. Account checks go out through accountRequester, and their
 * results come back through onSuccess and onError. The file chooser state set in onShowFileChooser
 * is used up in onActivityResult under request code 1.
 */
package net.talralio.ghealthh2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.android.volley.VolleyError;
import app.common.AppStatics;
import d.e.a.q;
import d.e.a.v.c.f_2;
import d.i.a.a.a_2;

import app.ui.callbacks.AutoLoginCallback;
import app.ui.callbacks.KakaoLoginCallback;
import app.ui.callbacks.PushTokenListener;
import app.ui.callbacks.RegistrationReceiverActivity;
import app.account.AccountManager;
import app.config.PrefManager;
import app.config.PushConfig;
import app.config.UrlConfig;
import app.health.main.loading.LoadingHelper;
import lib.common.util.DataUtils;
import common.core.util.Logger;
import app.util.DataMap;
import app.network.AccountApi;
import app.network.NetworkListener;
import app.network.NetworkRequest;
import lib.common.util.AppLog;
import common.util.PrefsHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as its own NetworkListener, so requests sent through networkManager and accountRequester
 * report back to onRequestStarted, onSuccess and onError on this instance.
 */
public class WebViewHomeActivity extends RegistrationReceiverActivity implements NetworkListener {
    /**
     * Matched as substrings, so any URL containing one of these words triggers the storage and
     * camera permission check in shouldOverrideUrlLoading. For example, "gh_index/index.do"
     * matches through "index".
     */
    public final List<String> permissionUrlKeywords = new ArrayList<>(Arrays.asList("index", "view_write_diary", "view_gh_member_profile", "view_channel_board_write"));
    public ValueCallback<Uri> uploadMessage;
    /**
     * Holds the chooser request until a result arrives. onShowFileChooser answers any earlier one
     * with null before replacing it, and onActivityResult answers it and then clears it, so each
     * request gets one reply.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Set to "file:" plus the absolute path of the temp image the camera writes to. parseResultUri
     * falls back to it when the result intent carries no data.
     */
    public String cameraPhotoPath;
    public Context context;
    /**
     * Assigned only in parseScheme's loginFromServer command "2" from the shared a_2.a.
     * NaverProfileTask reads it, so that branch has to run before the task.
     */
    public a_2 naverAuth;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Used only for its parseMap call, which turns each network response map into a LinkedHashMap.
     */
    public DataMap params = new DataMap();
    /**
     * Created in onCreate only when null, and accountRequester is built on top of it there.
     * reloadAccount needs both, so onCreate must run first.
     */
    public NetworkRequest networkManager = null;
    public AccountApi accountRequester = null;
    /**
     * Comes from the "web_where" intent extra and picks the first page and its extra POST fields.
     * onCreate compares it with equals after the "10" check, so the extra is required.
     */
    public String webWhere = "";
    /**
     * Shown when a request starts and at the end of onCreate. Hidden on page finish, page error,
     * and any network result.
     */
    public LoadingHelper loadingHelper;
    /**
     * The URL the activity last posted to. onReceivedError copies it into lastUrl.
     */
    public String currentUrl = "";
    /**
     * Tracks the page the user is on. onBackPressed reads it to choose between leaving the app and
     * going back to the home page.
     */
    public String lastUrl = "";


    /**
     * Decides for every navigation whether to stay in the WebView, hand the URL to another app, or
     * treat it as a native command.
     */
    public class UrlWebViewClient extends WebViewClient {

        /**
         * After an error, lastUrl is reset to the page the activity requested. Back handling then
         * works from the intended page, not from the URL that failed.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            loadingHelper.hide();
            AppLog.log(" >>>>>> onReceivedError >>> " + " error:" + error.toString());
            lastUrl = currentUrl;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingHelper.hide();
            lastUrl = url;
        }

        /**
         * Only status 503 shows the blocking dialog. Other HTTP errors just go to the default
         * handling. The button has no action of its own; the dialog closes when it is pressed.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (errorResponse.getStatusCode() == 503) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewHomeActivity.this);
                alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.setMessage("서버 접속에 실패했습니다. 다시 시도해주세요!" + errorResponse.getStatusCode());
                alertDialog.setCancelable(false);
                alertDialog.show();
                AppLog.log(" >>>>>> onReceivedError >>> " + " getStatusCode:" + errorResponse.getStatusCode());
            }
        }

        /**
         * Runs the permission check first for any URL, then tries the branches in order, and the
         * first match wins. Every path returns true. URLs that stay in the app are loaded
         * explicitly with webView.loadUrl, which lets the push-code rewrite below change the
         * target first.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            lastUrl = url;
            Logger.log(" >>>>>> shouldOverrideUrlLoading web_where:" + webWhere + " url:" + url);

            boolean hasPermittedUrls = false;

            for (String permittedUrl : permissionUrlKeywords) {
                if (url.contains(permittedUrl)) {
                    hasPermittedUrls = true;
                    break;
                }
            }

            // checkSelfPermission and requestPermissions exist on Activity only from API 23, so
            // older devices skip the check. Their install-time grants already cover these
            // permissions.
            if (hasPermittedUrls == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity activity = WebViewHomeActivity.this;
                int writeExternalStorageResult = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readExternalStorageResult = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int cameraResult = activity.checkSelfPermission(Manifest.permission.CAMERA);
                if (writeExternalStorageResult != PackageManager.PERMISSION_GRANTED || readExternalStorageResult != PackageManager.PERMISSION_GRANTED || cameraResult != PackageManager.PERMISSION_GRANTED) {
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Request code 1 is answered in onRequestPermissionsResult. A denial there
                    // explains why the permissions are needed and offers the app settings.
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
            }

            // Any URL containing this fragment opens a fixed external link instead of its own
            // target. The remaining branches also use indexOf, so a match anywhere in the URL
            // counts.
            if(url.indexOf("intent://gift/home?") > -1){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gift-talk.kakao.com/appredirect?item_id=709757"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }else if(url.indexOf("market://") > -1){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }else if(url.indexOf("gtarget=new") > -1){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            } else if (url.startsWith("ghealthscheme:") == true) {
                    // Only a page of the app's server may send commands.
                    if (String.valueOf(view.getUrl()).startsWith(UrlConfig.serverRoot)) {
                        parseScheme(url);
                    }
                    // Returns true even when the origin check fails, so a custom-scheme URL is
                    // never loaded by the WebView, whether or not it was acted on.
                    return true;
            } else if (url.startsWith("tel:") == true ||
                       url.startsWith("sms:") == true ||
                       url.startsWith("smsto:") == true ||
                       url.startsWith("mms:") == true ||
                       url.startsWith("mmsto:") == true ||
                       url.startsWith("mail:") == true ||
                       url.startsWith("mailto:") == true) {
                // Dial, message and mail links are handed to the system, which picks the matching
                // app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            else if (url.indexOf("gh_index/index.do") > -1) {
                AppLog.log(" >>>>>> shouldOverrideUrlLoading >>> gh_index/index.do" + " Constants.PUSH_CODE:" + PushConfig.pushCode);
                // A pending push code sends the first home-page load to the page for that code.
                // Example: with pushCode "200", a URL containing "gh_index/index.do" becomes
                // UrlConfig.getUrlByCmd("200"). The code is then cleared, so later home loads are
                // not redirected.
                if (DataUtils.isEmpty(PushConfig.pushCode) == false) {
                    url = UrlConfig.getUrlByCmd(PushConfig.pushCode);
                    PushConfig.setPushCode("shouldOverrideUrlLoading", "");
                }
            }

            webView.loadUrl(url);
            return true;
        }


    }

    /**
     * Static entry point that NaverProfileTask uses to hand a parsed profile to registerSnsMember
     * on the outer activity.
     */
    public static void startSnsRegistration(WebViewHomeActivity activity, DataMap memberInfo) {
        activity.registerSnsMember(memberInfo);
    }

    @Override
    public void onRequestStarted(int idx) {
        Logger.logWithTag(" >>>>>> onNetworkStart", "idx:" + idx);
        loadingHelper.show();
    }

    /**
     * Errors are only logged. Hiding the loading indicator keeps the screen usable after a failed
     * request.
     */
    @Override
    public void onError(int idx, VolleyError anError, Map map_json) {
        anError.printStackTrace();
        Logger.logWithTag(">>>>>>", "onNetworkError idx:" + idx + " map_json:" + map_json);
        LinkedHashMap map = params.parseMap(map_json);
        loadingHelper.hide();
    }

    /**
     * Only response id 2 is acted on. When the response has a MEMBER map with a non-empty
     * member_id, that member is saved through PrefManager and AccountManager, and the stored
     * MEMBER_ID_STR key is cleared. Any exception in this step is swallowed, so loadingHelper.hide
     * below still runs.
     */
    @Override
    public void onSuccess(int idx, Map map_json) {
        Logger.log("onNetworkResult idx:" + idx + " paramMap:" + map_json);
        LinkedHashMap map = params.parseMap(map_json);
        switch (idx) {
            case 2:
                try {
                    String result_cd = "";
                    result_cd = DataUtils.get(map, "RESULT");
                    String result_code = DataUtils.get(map, "RESULT_CODE");
                    String result_msg = DataUtils.get(map, "RESULT_MSG");
                    if (map.get("MEMBER") != null) {
                        DataMap member = (DataMap) map.get("MEMBER");
                        if (DataUtils.isEmpty(DataUtils.get(member, "member_id")) == false) {
                            PrefManager.instance.saveMember(this, member);
                            PrefsHelper.clearKey(BaseApplication.instance, "MEMBER_ID_STR");
                            AccountManager.saveAccount(this, member);
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
        loadingHelper.hide();
    }

    /**
     * Request code 1 is the file chooser. Any other code, or a result that is not OK, cancels
     * pending chooser callbacks with null. This includes code 800 from the weight screen opened by
     * handleCommand. The result is then offered to the object returned by q.d().e. If that object
     * takes it, handled becomes true and the final super call is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLog.log(" >>>>>> onActivityResult >>>" + " requestCode:" + requestCode + " resultCode:" + resultCode);
        boolean handled;
        boolean existResultCallback = requestCode == 1;
        if (existResultCallback == true
                && resultCode == RESULT_OK) {
            if (filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            // When parseResultUri finds neither intent data nor a camera path, the page receives
            // an array holding one null element.
            Uri[] results = new Uri[]{parseResultUri(intent)};
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            filePathCallback = null;
            uploadMessage = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
        f_2 client = q.d().e;
        handled = false;
        if (client != null) {
            if (client.b == null) {
                d.e.e.g.e.a_2.h("Auth code was not requested or the request has already been processed.");
            } else {
                d.e.a.v.c.d_2 codeProcessor = client.c.poll();
                if (codeProcessor == null
                        || codeProcessor.b(requestCode, resultCode, intent, client) == false) {
                    client.e(client.b);
                }
                handled = true;
            }
        }
        if (handled) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Order matters here. PrefManager.getInstance must run before PrefManager.instance is read
     * below. The network objects must exist before any reloadAccount call. The WebViewClient must
     * be attached before postUrl, so the first page's links are routed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_no_bar);
        context = this;
        PrefManager.getInstance(this);
        try {
            FirebaseInstanceId id = FirebaseInstanceId.getInstance();
            Task<InstanceIdResult> token = id.getInstanceId();
            PushTokenListener listener = new PushTokenListener(this);
            Executor executor = TaskExecutors.MAIN_THREAD;
            // The token arrives later on the main thread through PushTokenListener. The PUSH_KEY
            // printed next is the value stored before this call.
            token.addOnCompleteListener(executor, listener);
            System.out.println(">>>>>>>>>>>>> Constants.token:" + PrefManager.instance.prefs.getString("PUSH_KEY", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.networkManager == null) {
            this.networkManager = new NetworkRequest(this);
        }
        if (this.accountRequester == null) {
            this.accountRequester = new AccountApi(this.networkManager);
        }
        this.loadingHelper = new LoadingHelper();
        this.loadingHelper.init(this);
        this.webView = (WebView) findViewById(R.id.id_webview);
        this.progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // Alpha 1 out of 255 makes the WebView background almost fully transparent while pages
        // load.
        this.webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.setWebViewClient(new UrlWebViewClient());
        WebSettings settings = this.webView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // These render settings are applied only up to API 26.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setEnableSmoothTransition(true);
        }
        AppLog.log(" >>> onCreate >>>" + " bundle:" + getIntent().getExtras());
        this.webWhere = getIntent().getStringExtra("web_where");
        String gmm_no = getIntent().getStringExtra("gmm_no");
        String view_nm = getIntent().getStringExtra("view_nm");
        HashMap<String, String> map_param = (HashMap<String, String>) getIntent().getSerializableExtra("map_param");
        // Every page starts from the shared parameter string from AppStatics, and the cases below
        // append "&key=value" pairs to it.
        StringBuilder post_param = AppStatics.pagePostParams();
        // Page "10" also sends the stored login and device details from the "info" preferences.
        // Missing entries come back as null, which StringBuilder appends as the text "null". For
        // example, with no systemId stored, the body gets "&prod_id=null".
        if ("10".equals(webWhere)) {
            post_param.append("&password_dec=").append(PrefManager.instance.prefs.getString("password_dec", ""));
            post_param.append("&PUSH_KEY=").append(PrefManager.instance.prefs.getString("PUSH_KEY", ""));
            SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
            String prod_idx = preferences.getString("systemId", null);
            String model = preferences.getString("modelNumber", null);
            String serial = preferences.getString("serialNumber", null);
            String sw_version = preferences.getString("firmwareVersion", null);
            String hw_version = preferences.getString("hardwareVersion", null);
            post_param.append("&prod_id=").append(prod_idx);
            post_param.append("&model_nm=").append(model);
            post_param.append("&serial_no=").append(serial);
            post_param.append("&sw_ver=").append(sw_version);
            post_param.append("&hw_ver=").append(hw_version);
        } else if (webWhere.equals("210")) {
            // map_param is copied only when no gmm_no extra was given. Each entry becomes
            // "&key=value" in the map's iteration order. For example, {a=1} adds "&a=1".
            if (DataUtils.isEmpty(gmm_no) == true && map_param != null) {
                for (Object key : map_param.keySet()) {
                    post_param.append("&").append(key).append("=").append(map_param.get(key));
                }
            }
        } else if (webWhere.equals("215")) {
            post_param.append("&view_nm=").append(view_nm);
        } else if (webWhere.equals("705")) {
            post_param.append("&is_hide=Y");
        } else if (webWhere.equals("400")) {
            post_param.append("&is_guest=Y");
        } else if (webWhere.equals("410")) {
            post_param.append("&is_guest=N");
        } else if (webWhere.equals("810")) {

        } else if (webWhere.equals("820")) {
            // The weight field is sent only when the "now_weight" extra is not empty.
            String weight = getIntent().getStringExtra("now_weight");
            if (DataUtils.isEmpty(weight) == false) {
                post_param.append("&weight=").append(weight);
            }
        }
        currentUrl = UrlConfig.getUrlByCmd(webWhere);

        // Pages "1" and "9" also get a query string with OS=A and the app version name and code
        // from AccountManager.
        if (webWhere.equals("1") || webWhere.equals("9")) {
            currentUrl += "?OS=A&vn=" + AccountManager.versionName + "&vc=" + AccountManager.versionCodeText;
        }

        AppLog.log(" >>>is_post:" + true + " >>> url:" + currentUrl);

        webView.postUrl(currentUrl, EncodingUtils.getBytes(post_param.toString(), "BASE64")); // post방식

        webView.setWebChromeClient(new WebChromeClient() {

            // Builds a chooser whose main option is picking an image from the gallery. Taking a
            // photo is added as an extra option when a camera app exists and a temp file could be
            // made. The pick comes back to onActivityResult under request code 1, and returning
            // true tells the WebView the callback will be answered.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Intent intent = null;
                if (WebViewHomeActivity.this.filePathCallback != null)
                    WebViewHomeActivity.this.filePathCallback.onReceiveValue(null);

                WebViewHomeActivity.this.filePathCallback = filePathCallback;
                AppLog.log(" >>>>>>>>>>>>>>>>>>>>>>>>>>>>>imageChooser");
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        AppLog.log(" >>>>>>>>>>>>>>>>>>>>>>>>>>>>>createImageFile()");
                        photoFile = WebViewHomeActivity.createImageFile(WebViewHomeActivity.this);
                        takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // If the temp file could not be created, the camera option is dropped, because
                    // the capture would have nowhere to write.
                    if (photoFile != null) {
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                intent = takePictureIntent;
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray = (intent != null) ? new Intent[]{intent} : new Intent[0];
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(chooserIntent, 1);
                return true;
            }

            // A page closing its window finishes the whole activity.
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finish();
            }

            // The new-window request is answered with the same WebView through the transport
            // message. It first gets DOM storage, JavaScript and file/content access, and this
            // chrome client, so the content opens in the current view.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebSettings webSettings = view.getSettings();
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setAllowContentAccess(true);
                view.setWebChromeClient(this);
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return false;
            }

            // The bar is visible while progress is below 100 and hidden at exactly 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
            }
        });

        // Shown until onPageFinished, onReceivedError or a network callback hides it.
        loadingHelper.show();
    }


    /**
     * Posts the SNS profile fields to page "11". It then stores SNS_ID as both member_id and
     * SNS_ID and asks the server to check that account. The answer arrives asynchronously in
     * onSuccess.
     */
    public final void registerSnsMember(DataMap memberInfo) {
        currentUrl = UrlConfig.getUrlByCmd("11");
        StringBuilder post_param = AppStatics.pagePostParams();
        post_param.append("&SNS_ID=").append(DataUtils.get(memberInfo, "SNS_ID"));
        post_param.append("&JOIN_PATH=").append(DataUtils.get(memberInfo, "JOIN_PATH"));
        post_param.append("&NAME=").append(DataUtils.get(memberInfo, "NAME"));
        post_param.append("&EMAIL=").append(DataUtils.get(memberInfo, "EMAIL"));
        post_param.append("&PROFILE_PATH=").append(DataUtils.get(memberInfo, "PROFILE_PATH"));
        this.webView.postUrl(currentUrl, EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        DataMap member = new DataMap();
        member.put("member_id", DataUtils.get(memberInfo, "SNS_ID"));
        member.put("SNS_ID", DataUtils.get(memberInfo, "SNS_ID"));
        PrefManager.instance.saveMember(this, member);
        reloadAccount(member);
    }

    // Handles "ghealthscheme:" URLs of the form ghealthscheme://<method>:<arg>:<arg>...
    private void parseScheme(String page) {
        Logger.log(" >>>>>> parseScheme url:" + page);
        String cmd, msg, message;
        DataMap item;
        String[] arr_token = page.split(":");
        if (arr_token != null
                && arr_token.length > 0) {
            Logger.log(" >>>>>> parseScheme url:" + page + "  arr_token.length:" + arr_token.length);
            // At least one argument is required after the method. Shorter URLs are ignored.
            if (arr_token.length > 2) {
                message = arr_token[1];
                item = new DataMap();

                if ("//cmd".equals(message)
                        && arr_token.length > 2) {
                    cmd = arr_token[2];
                    msg = "";
                    item.put("cmd", cmd);
                    if (arr_token.length > 3) {
                        msg = arr_token[3];
                        item.put("msg", msg);
                    }
                    handleCommand(cmd, msg);
                } else if ("//loginFromServer".equals(message)
                        && arr_token.length > 2) {
                    cmd = "";
                    msg = "";
                    cmd = arr_token[2];
                    item.put("cmd", cmd);
                    if (arr_token.length > 3) {
                        msg = arr_token[3];
                        item.put("msg", msg);
                    }
                    // Command "0" expects credentials in the form handled by saveLoginCredentials.
                    // After saving them, it loads the home page through handleCommand("1").
                    if ("0".equals(cmd)) {
                        saveLoginCredentials(msg);
                        handleCommand("1", "");
                    } else if ("1".equals(cmd)) {
                        Logger.log("kakaoLogin isClosed:" + q.d().k());
                        Logger.log("kakaoLogin isOpenable:" + q.d().l());
                        Logger.log("kakaoLogin isOpened:" + q.d().m());
                        // Branches on the q.d() state checks. One path submits a request that
                        // reports to KakaoLoginCallback. The other calls q.d().j with this
                        // activity, and shows a toast when k() is true.
                        if (q.d().k() == false
                                && q.d().g() == true) {
                            Logger.log("kakaoLogin checkAndImplicitOpen:true:requestMe()");
                            d.e.d.b_2 mInstance = d.e.d.b_2.c;
                            KakaoLoginCallback callback = new KakaoLoginCallback(this);
                            d.e.c.n.b_2 request = new d.e.d.a_2(mInstance, callback);
                            mInstance.b.a.submit(request.b);
                        } else {
                            Logger.log("kakaoLogin checkAndImplicitOpen:false");
                            q.d().j(d.e.a.g_2.KAKAO_TALK, new d.e.a.x.e_2(this), null);
                            if (q.d().k() == true) {
                                Toast.makeText(context, "기존 로그인세션이 종료되었습니다. " +
                                        "[카카오톡으로 시작하기]를 몇차례 클릭해주세요", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("2".equals(cmd)) {
                        // Creates the shared a_2.a instance on first use and keeps it in
                        // naverAuth, which NaverProfileTask reads later. AutoLoginCallback
                        // receives the outcome of the d call.
                        if (a_2.a == null) {
                            a_2.a = new a_2();
                        }
                        naverAuth = a_2.a;
                        naverAuth.c(this, "YOUR_NAVER_CLIENT_ID", "YOUR_NAVER_CLIENT_SECRET", "지헬스H2");
                        AutoLoginCallback callback = new AutoLoginCallback(this);
                        naverAuth.d(this, callback);
                    } else if ("99".equals(cmd)) {
                        // Command "99" clears all stored account data.
                        AccountManager.clearAll(this.context);
                    }
                } else if ("//shareMeasurement".equals(message) && arr_token.length > 2) {
                    item.put("cmd", arr_token[2]);
                    if (arr_token.length > 3) {
                        item.put("msg", arr_token[3]);
                    }
                } else if ("//startGuestMeasurementApp".equals(message) && arr_token.length == 8) {
                    String args1 = "", args2 = "", args3 = "", args4 = "", args5="", args6="";
                    args1 = arr_token[2];
                    args2 = arr_token[3];
                    args3 = arr_token[4];
                    args4 = arr_token[5];
                    args5 = arr_token[6];
                    args6 = arr_token[7];
                    item.put("GENDER", args1);
                    item.put("BIRTH_Y", args2);
                    item.put("HEIGHT", args3);
                    item.put("WEIGHT", args4);
                    item.put("HEIGHT_TYPE", args5);
                    item.put("WEIGHT_TYPE", args6);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", "게스트");
                    map.put("birthdayStr", args2 + "-01-01");
                    map.put("gender", args1);
                    map.put("activityLevel", "0");
                    map.put("height", args3);
                    map.put("weight", args4);
                    map.put("heightType", args5);
                    map.put("weightType", args6);
                    Intent btIntent = new Intent(this, BluetoothConnectionActivity.class);
                    btIntent.putExtra("GUEST_INFO", map);
                    btIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(btIntent);
                }
                item.log("=============map_parse=============");
            }

        }
    }

    /**
     * With null, it rebuilds the member from the stored member_id and password_dec. The check runs
     * asynchronously, and its result comes back through onSuccess or onError.
     */
    public final void reloadAccount(DataMap memberInfo) {
        if (null == memberInfo) {
            memberInfo = new DataMap();
            memberInfo.put("member_id", PrefManager.instance.prefs.getString("member_id", ""));
            memberInfo.put("password_dec", PrefManager.instance.prefs.getString("password_dec", ""));
        }
        memberInfo.log("============reloadAccount=============");
        this.accountRequester.checkMemberId(memberInfo);
    }

    /**
     * A gallery pick returns its URI as intent data. The camera writes to the EXTRA_OUTPUT file
     * and returns no data, so the saved cameraPhotoPath is used instead. Returns null when there
     * is neither.
     */
    public final Uri parseResultUri(Intent intent) {
        String uriString;
        if (intent == null
                || TextUtils.isEmpty(intent.getDataString()) == true) {
            if (this.cameraPhotoPath == null)
                return null;
            uriString = this.cameraPhotoPath;
        } else {
            uriString = intent.getDataString();
        }
        return Uri.parse(uriString);
    }

    /**
     * Does not use WebView history. From the home or login page it closes the whole task. From any
     * other page it posts the home page "1" again.
     */
    @Override
    public void onBackPressed() {
        if (null != this.lastUrl
                && (this.lastUrl.contains("gh_index/index") || this.lastUrl.contains("gh_login/view_gh_login"))) {
            try {
                android.support.v4.app.ActivityCompat.finishAffinity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            StringBuilder post_param = AppStatics.pagePostParams();
            this.webView.postUrl(UrlConfig.getUrlByCmd("1"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }
    }

    /**
     * Expects exactly two "&"-separated pairs and uses only the part after the first "=" in each,
     * in order. Key names are ignored. Example: "a=u1&b=p=w" gives member id "u1" and password
     * "p=w". An empty value such as "a=&b=x" fails the length check, and nothing is saved.
     */
    public void saveLoginCredentials(String credentials) {
        if (DataUtils.isEmpty(credentials) == false) {
            String[] pairs = credentials.split("&", 2);
            if (pairs != null
                    && pairs.length == 2
                    && (pairs[0].split("=")).length > 1
                    && (pairs[1].split("=")).length > 1) {
                String memberId = pairs[0].split("=", 2)[1];
                String password = pairs[1].split("=", 2)[1];
                DataMap item = new DataMap();
                item.put("member_id", memberId);
                item.put("password_dec", password);
                PrefManager.instance.saveMember(this, item);
                reloadAccount(item);
            }
        }
    }

    public static File createImageFile(WebViewHomeActivity activity) throws IOException {

        // Create an image file name
        System.setProperty("user.timezone", "Asia/Seoul");
        // The name is "JPEG_" plus a yyyyMMddHHmmss timestamp. createTempFile adds a random part
        // and ".jpg", so two calls in the same second do not collide. An IOException goes to the
        // caller, which then drops the camera option.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        String imageFileName = "JPEG_" + sdf.format(calendar.getTime()) + "_";

        // Writes to the shared public Pictures directory, which is why the page flow requests
        // storage permission.
        File storageDir = Environment.getExternalStoragePublicDirectory(  Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Fetches the signed-in user's profile as XML on a background thread, then parses it on the UI
     * thread and registers the user through startSnsRegistration.
     */
    public class NaverProfileTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(Void... params) {
            // Sends the value from naverAuth.a as a "bearer" authorization header. The request
            // runs in doInBackground, so it stays off the UI thread.
            String token = naverAuth.a(context);// 네아로 접근 토큰 값data
            String header = "bearer " + token; // Bearer 다음에 공백 추가
            String apiURL = "https://openapi.naver.com/v1/nid/getUserProfile.xml";

            String responseBody = d.i.a.a.c.a_2.b(context, apiURL, null, null, header, false).c;

            return responseBody;
        }

        @Override
        public void onPostExecute(String responseXml) {
            DataMap memberInfo = new DataMap();
            try {
                int event;
                XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                // A null response makes getBytes throw. The catch below absorbs it, memberInfo
                // stays empty, and the failure toast is shown.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(responseXml.getBytes("UTF-8"));
                xmlPullParser.setInput(new InputStreamReader(inputStream, "UTF-8"));

                event = xmlPullParser.getEventType();

                // Only these tags are kept. For each start tag, nextText reads its text, and the
                // first matching key is stored.
                String[] keys = {"resultcode", "id", "name", "email", "gender", "profile_image"};
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        String name = xmlPullParser.getName();
                        int i = 0;
                        while (i < keys.length) {
                            if (keys[i].equals(name)) {
                                memberInfo.put(keys[i], xmlPullParser.nextText());
                                break;
                            }
                            i++;
                        }
                    }
                    event = xmlPullParser.next();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Result code "00" is required. The profile id is reused as member_id, SNS_ID and
            // PASSWORD, and JOIN_PATH is set to "N" before registration.
            if ("00".equals(DataUtils.get(memberInfo, "resultcode"))) {
                memberInfo.put("JOIN_PATH", "N");
                memberInfo.put("member_id", DataUtils.get(memberInfo, "id"));
                memberInfo.put("SNS_ID", DataUtils.get(memberInfo, "id"));
                memberInfo.put("PASSWORD", DataUtils.get(memberInfo, "id"));
                memberInfo.put("GENDER", DataUtils.get(memberInfo, "gender"));
                memberInfo.put("NAME", DataUtils.get(memberInfo, "name"));
                memberInfo.put("EMAIL", DataUtils.get(memberInfo, "email"));
                memberInfo.put("PROFILE_PATH", DataUtils.get(memberInfo, "profile_image"));
                startSnsRegistration(WebViewHomeActivity.this, memberInfo);
            } else {
                Toast.makeText(context, "잠시 뒤 다시 이용해주시기 바랍니다.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Empty results, as when the request is interrupted, do nothing. The first denied permission
     * shows one dialog and returns, so several denials still give a single dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            new AlertDialog.Builder(this)
                                    .setTitle("알림")
                                    .setMessage("권한을 허용해주셔야 프로필, 채널, 다이어리 등의 사진 선택 및 업로드가 가능합니다.")
                                    .setPositiveButton("종료", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("권한 설정", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Uses the application context, so
                                            // FLAG_ACTIVITY_NEW_TASK is needed to start the
                                            // settings screen.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    .setData(Uri.parse("package:" + getApplicationContext().getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getApplicationContext().startActivity(intent);
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                            return;

                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call starts from a fresh base parameter string. Codes with special handling come first.
     * Any other code is looked up in UrlConfig and posted only when that gives a non-empty URL.
     */
    public void handleCommand(String cmd, String msg){
        StringBuilder post_param = AppStatics.pagePostParams();
        if (cmd.equals("1")) {
            webView.postUrl(UrlConfig.getUrlByCmd("1"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }else if(cmd.equals("10")){
            StringBuilder builder = AppStatics.pagePostParams();
            Logger.log(" >>>>>>  relogin UserData.newInstance().getData(UserData.MEMBER_ID):" + PrefManager.instance.prefs.getString("member_id", ""));
            // Page "10" is posted only when a member_id is stored. Otherwise the command does
            // nothing.
            if(DataUtils.isEmpty(PrefManager.instance.prefs.getString("member_id", "")) == false){
                builder.append("&password_dec=").append(PrefManager.instance.prefs.getString("password_dec", ""));
                builder.append("&PUSH_KEY=").append(PrefManager.instance.prefs.getString("PUSH_KEY", ""));
                SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
                String prod_idx = preferences.getString("systemId", null);
                String model = preferences.getString("modelNumber", null);
                String serial = preferences.getString("serialNumber", null);
                String sw_version = preferences.getString("firmwareVersion", null);
                String hw_version = preferences.getString("hardwareVersion", null);
                builder.append("&prod_id=").append(prod_idx);
                builder.append("&model_nm=").append(model);
                builder.append("&serial_no=").append(serial);
                builder.append("&sw_ver=").append(sw_version);
                builder.append("&hw_ver=").append(hw_version);
                currentUrl = UrlConfig.getUrlByCmd("10");
                webView.postUrl(currentUrl, EncodingUtils.getBytes(builder.toString(), "BASE64"));
            }
        }else if(cmd.equals("2")){
            reloadAccount(null);
            Toast.makeText(context, "프로필을 저장했습니다!", Toast.LENGTH_SHORT).show();
        }else if(cmd.equals("100")){
            DataMap load = AccountManager.loadAccount(this);
            String birthday = DataUtils.get(load, "BIRTHDAY");
            String weight = DataUtils.get(load, "WEIGHT");
            String height = DataUtils.get(load, "HEIGHT");
            String gender = DataUtils.get(load, "GENDER");
            // Measurement needs a stored birthday, weight, height and gender. If any is empty, a
            // warning is shown instead of the Bluetooth screen.
            if(!DataUtils.isEmpty(birthday) && !DataUtils.isEmpty(weight) && !DataUtils.isEmpty(height) && !DataUtils.isEmpty(gender)) {
                Intent intent = new Intent(this, BluetoothConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.home_menu_no_user_no_measure_warning, Toast.LENGTH_LONG).show();
            }
        }else if(cmd.equals("800")){
            Intent intent = new Intent(this, WebViewWeightActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result comes back to onActivityResult under code 800. That falls into the
            // non-chooser branch, which cancels any pending file chooser callback.
            startActivityForResult(intent, Integer.parseInt("800"));
        }else if(cmd.equals("200")){
            webView.postUrl(UrlConfig.getUrlByCmd("200"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }else if(cmd.equals("300")){
            webView.postUrl(UrlConfig.getUrlByCmd("300"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }else if(cmd.equals("400")){
            webView.postUrl(UrlConfig.getUrlByCmd("400"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }else if(cmd.equals("500")){
            webView.postUrl(UrlConfig.getUrlByCmd("500"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }else if(cmd.equals("600")){
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("web_where", cmd);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (cmd.equals("700")) {
            webView.postUrl(UrlConfig.getUrlByCmd("700"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }else if (cmd.equals("701")) {
            webView.postUrl(UrlConfig.getUrlByCmd("701"), EncodingUtils.getBytes(post_param.toString(), "BASE64"));
        }else if(cmd.equals("900")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=net.talralio.ghealthh2"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(cmd.equals("220")) {
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SEND);
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            DataMap load = AccountManager.loadAccount(this);
            // msg is the measurement number. For example, with msg "12" the shared link is
            // UrlConfig.getUrlByCmd("211") followed by "?1=1&member_id=…&OEM_CODE=…&gmm_no=12".
            // The activity then finishes after opening the share chooser.
            String addParam = "?1=1&member_id=" + DataUtils.get(load, "member_id");
            addParam += "&OEM_CODE=" + "YOUR_OEM_CODE" + "&gmm_no=" + msg;

            String title = "지헬스 - 측정결과 링크 : No. " + msg;
            String url = UrlConfig.getUrlByCmd("211") + addParam;
            String body = "지헬스 측정결과 링크 : No. " + msg + "\n\n" + url;

            smsIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            smsIntent.putExtra(Intent.EXTRA_TEXT, body);
            smsIntent.putExtra(Intent.EXTRA_TITLE, title);
            smsIntent.setType("text/plain");
            smsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(Intent.createChooser(smsIntent, "공유"));
            finish();
        }else if(cmd.equals("310")){
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SEND);
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The diary number from msg is appended as gd_no to the page-"310" URL, and only the
            // link is shared as text before the activity finishes.
            String addParam = "?1=1&gd_no=" + msg;

            String title = "지헬스 다이어리 링크 : No. " + msg;
            String url = UrlConfig.getUrlByCmd("310") + addParam;

            smsIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            smsIntent.putExtra(Intent.EXTRA_TEXT, url);
            smsIntent.putExtra(Intent.EXTRA_TITLE, title);
            smsIntent.setType("text/plain");
            smsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(Intent.createChooser(smsIntent, "공유"));
            finish();
        }else{
            currentUrl = UrlConfig.getUrlByCmd(cmd);
            if(DataUtils.isEmpty(currentUrl) == false){
                webView.postUrl(currentUrl, EncodingUtils.getBytes(post_param.toString(), "BASE64"));
            }
        }
    }
}
