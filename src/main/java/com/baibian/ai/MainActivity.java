package com.baibian.ai;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import app.bridge.ChoiceFunction;
import app.bridge.MethodCallHandler;
import app.bridge.ProviderFactory;
import app.bridge.UpdateManager;

import com.alipay.sdk.app.PayTask;

import F2.MethodChannel;

import java.util.LinkedHashMap;

/**
 * The app's start. Its screens run in the Flutter engine, which reaches this side through the
 * three method channels registered here.
 */
public class MainActivity extends Activity {

    /** The one player that playFile and stop share. */
    public MediaPlayer mediaPlayer;

    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MethodChannel("app/update").setMethodCallHandler(new MethodCallHandler(this, 0));
        new MethodChannel("app/audio").setMethodCallHandler(new MethodCallHandler(this, 1));
        new MethodChannel("app/payment").setMethodCallHandler(new MethodCallHandler(this, 2));
    }

    /** On return to the app, a downloaded update is verified and its installer opened. */
    @Override
    protected void onResume() {
        super.onResume();
        getUpdateManager().installAllowed = true;
        getUpdateManager().installIfReady(true, new ChoiceFunction(0));
    }

    /** A verification that ends after the user left opens no installer. */
    @Override
    protected void onPause() {
        getUpdateManager().installAllowed = false;
        super.onPause();
    }

    public UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = (UpdateManager) new ProviderFactory(this, 0).a();
        }
        return updateManager;
    }

    /** Blocks the calling worker thread until the payment SDK answers. */
    public LinkedHashMap<String, String> payWithAlipay(String orderString) {
        return new LinkedHashMap<>(new PayTask(this).payV2(orderString, true));
    }
}
