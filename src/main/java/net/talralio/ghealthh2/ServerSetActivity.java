/*
 * Lets the user choose between two server hosts, given by the labels of radio buttons rb_1 and
 * rb_2, and saves the choice. On create it reads the stored "SERVER_IP" preference, checks the
 * matching button and sets UrlConfig.serverHost. On save it copies the checked label into
 * serverHost, stores it, derives serverRoot and serverBaseUrl from it and reopens
 * WebViewHomeActivity. The server settings live in UrlConfig's static fields, so other screens see
 * a change at once. Views are looked up through findCachedViewById, which remembers findViewById
 * results per id.
 */
package net.talralio.ghealthh2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import app.config.PrefManager;
import app.config.UrlConfig;
import app.ui.callbacks.ViewIds;

import java.util.HashMap;

public final class ServerSetActivity extends AppCompatActivity {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_set);
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        context = this;
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Called for its side effect of setting up PrefManager.instance, which the next line reads
        // directly.
        PrefManager.getInstance(this);
        // A missing key yields an empty string, which selects rb_1. Any stored value other than
        // rb_1's exact label selects rb_2.
        String ip = PrefManager.instance.prefs.getString("SERVER_IP","");

        Log.d("코틀린",ip);
        if (!ip.isEmpty()) {

            if (!ip.equals(((RadioButton) findCachedViewById(ViewIds.rb_1)).getText().toString())) {
                RadioButton rb2 = (RadioButton) findCachedViewById(ViewIds.rb_2);
                // serverHost takes rb_2's label here, not the stored string itself.
                UrlConfig.serverHost = rb2.getText().toString();
                ((RadioButton) findCachedViewById(ViewIds.rb_2)).setChecked(true);
            }else{
                RadioButton rb1 = (RadioButton) findCachedViewById(ViewIds.rb_1);
                UrlConfig.serverHost = rb1.getText().toString();
                rb1.setChecked(true);
            }
        }else{
            RadioButton rb1 = (RadioButton) findCachedViewById(ViewIds.rb_1);
            UrlConfig.serverHost = rb1.getText().toString();
            rb1.setChecked(true);
        }

        ((Button) findCachedViewById(ViewIds.btn_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RadioButton rb1 = (RadioButton) findCachedViewById(ViewIds.rb_1);
                // If neither button is checked, serverHost keeps the value set in onCreate.
                if(rb1.isChecked()){
                    RadioButton selected = (RadioButton) findCachedViewById(ViewIds.rb_1);
                    UrlConfig.serverHost = selected.getText().toString();
                }else {
                    RadioButton rb2 = (RadioButton) findCachedViewById(ViewIds.rb_2);
                    if(rb2.isChecked()) {
                        RadioButton rb3 = (RadioButton) findCachedViewById(ViewIds.rb_2);
                        UrlConfig.serverHost = rb3.getText().toString();
                    }
                }

                Toast.makeText(ServerSetActivity.this, UrlConfig.serverHost+" 저장되었습니다", Toast.LENGTH_SHORT).show();
                // Persisted so that the next time this screen opens, the same button is
                // preselected.
                PrefManager.getInstance(ServerSetActivity.this).setData("SERVER_IP", UrlConfig.serverHost);
                // For a host label H, serverRoot becomes H + "/ghealth/" and serverBaseUrl equals
                // H unchanged.
                UrlConfig.serverRoot = UrlConfig.serverHost+"/ghealth/";
                UrlConfig.serverBaseUrl = UrlConfig.serverHost+"";

                Log.d("http://","HOST:"+UrlConfig.serverRoot);
                Log.d("http://","MAIN_SERVER:"+UrlConfig.serverHost);
                Log.d("http://","MAIN_SERVER_PORT:"+UrlConfig.serverBaseUrl);

                Intent intent = new Intent(context, WebViewHomeActivity.class);
                intent.putExtra("web_where", "10");
                // CLEAR_TOP with SINGLE_TOP returns to a WebViewHomeActivity already in the task
                // and removes the screens above it, instead of opening a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is null-checked before its id is read. The up arrow closes this screen without
        // saving.
        if (item != null && item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Raw map from boxed Integer view id to View, created on the first lookup.
     */
    public HashMap viewCache;

    // Looks up a view once and keeps it for later calls
    public View findCachedViewById(int viewId){
        if(viewCache == null){
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(viewId);
        // A null result from findViewById is stored as null, so a missing id is looked up again on
        // every call.
        if(view == null){
            view = findViewById(viewId);
            viewCache.put(viewId,view);
        }
        return view;
    }

}
