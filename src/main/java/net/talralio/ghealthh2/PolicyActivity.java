/*
 * Shows one of two policy pages in a WebView, chosen by the int extra "policy_type". A value of 0
 * loads the page for command "702", and any other value except -1 loads "703". A missing extra
 * reads as -1, which shows a toast and leaves the WebView empty.
 */
package net.talralio.ghealthh2;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import app.config.UrlConfig;
import app.ui.callbacks.RegistrationReceiverActivity;

public class PolicyActivity extends RegistrationReceiverActivity {

    @BindView(R.id.webview)
    public WebView webView;
    public int policyType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        butterknife.ButterKnife.bind(this);
        policyType = getIntent().getIntExtra("policy_type",-1);
        if(policyType == -1){
            Toast.makeText(this,"잘못된 형태입니다.",Toast.LENGTH_SHORT).show();
            // The activity stays open with nothing loaded; it is not finished here.
            return;
        }
        // Fixed at 100 so the system font-size setting does not scale the page text.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PolicyWebViewClient());
        if(policyType == 0){
            setTitle("서비스 이용 약관");
            webView.loadUrl(UrlConfig.getUrlByCmd("702"));
        }else{
            setTitle("개인정보 수집 및 허용");
            webView.loadUrl(UrlConfig.getUrlByCmd("703"));
        }
    }

    public class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView instead of being handed to another
            // app.
            view.loadUrl(url);
            return true;
        }
    }
}
