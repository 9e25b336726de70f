package app.ui.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import b.b.h.b.b_2;
import b.b.i.a.h;

import java.util.ArrayList;

public class RegistrationReceiverActivity extends h {

    public BroadcastReceiver     receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

            }
        };
    public IntentFilter intentFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intentFilter = new IntentFilter();
        intentFilter.addAction("REGISTRATION_COMPLETE");

        b_2 broadcastManager = b_2.a(this);
        // register the receiver under itself and under each action of the filter
        synchronized (broadcastManager.b) {
            b_2.c_2 record = new b_2.c_2(intentFilter, receiver);
            ArrayList<b_2.c_2> receiverRecords = broadcastManager.b.get(receiver);
            if (receiverRecords == null) {
                receiverRecords = new ArrayList<>(1);
                broadcastManager.b.put(receiver, receiverRecords);
            }
            receiverRecords.add(record);
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<b_2.c_2> actionRecords = broadcastManager.c.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    broadcastManager.c.put(action, actionRecords);
                }
                actionRecords.add(record);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b_2 broadcastManager = b_2.a(this);
        // mark the receiver's records dead and drop them from every action
        synchronized (broadcastManager.b) {
            ArrayList<b_2.c_2> receiverRecords = broadcastManager.b.remove(receiver);
            if (receiverRecords != null) {
                for (int i = receiverRecords.size() - 1; i >= 0; i--) {
                    b_2.c_2 record = receiverRecords.get(i);
                    record.c = true;
                    for (int j = 0; j < record.a.countActions(); j++) {
                        String action = record.a.getAction(j);
                        ArrayList<b_2.c_2> actionRecords = broadcastManager.c.get(action);
                        if (actionRecords != null) {
                            for (int k = actionRecords.size() - 1; k >= 0; k--) {
                                b_2.c_2 actionRecord = actionRecords.get(k);
                                if (actionRecord.b == receiver) {
                                    actionRecord.c = true;
                                    actionRecords.remove(k);
                                }
                            }
                            if (actionRecords.size() <= 0) {
                                broadcastManager.c.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }
}
