/*
 * Splash activity that gates entry to MainActivity on a one-time fine-location permission request.
 * If permission is already held it forwards at once. Otherwise it asks with request code 44 and
 * forwards once a result for that code arrives.
 */
package net.rennevan.UKHamRepeater.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import net.rennevan.UKHamRepeater.R;

public class SplashScreen extends AppCompatActivity {
    private static final String TAG = "SplashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Already granted: go straight to MainActivity. finish() removes the splash from the back
        // stack.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent mainActIntent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(mainActIntent);
            finish();
        } else {
            // The request result arrives in onRequestPermissionsResult below with this same code
            // 44.
            ActivityCompat.requestPermissions( this, new String[] {  Manifest.permission.ACCESS_FINE_LOCATION  },44);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
        Log.i(TAG, "onRequestPermissionsResult: " + Arrays.toString(permissions));
        Log.i(TAG, "onRequestPermissionsResult: " + Arrays.toString(grantResults));
        // MainActivity starts whether the permission was granted or denied. Only the request code
        // is checked, not grantResults.
        if(requestCode == 44) {
            Intent mainActIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainActIntent);
            finish();
        }
    }
}
