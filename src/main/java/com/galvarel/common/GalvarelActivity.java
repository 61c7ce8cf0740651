/*
 * Asks for storage-write and phone-state permissions and starts the game SDK when the activity is
 * created, without waiting for the user's answer, then hands the permission result to that SDK.
 */
package com.galvarel.common;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.milefen.gaming.GameSDK;

public class GalvarelActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 10010);


        GameSDK.initialize(getApplication(), new GameSDK.InitializeListener() {
            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results carrying the request code used in onCreate are forwarded to the SDK.
        if (requestCode == 10010) {
            GameSDK.onRequestPermissions(requestCode, permissions, grantResults);
        }
    }
}
