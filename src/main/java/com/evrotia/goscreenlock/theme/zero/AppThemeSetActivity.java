/*
 * Hosts an AppThemeSetView as its whole content and forwards every lifecycle call and
 * onActivityResult to it. The view is built from the application context, so it can't finish the
 * screen itself; setActivity hands it this activity for the save button.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppThemeSetActivity extends Activity{
    AppThemeSetView mThemeSetView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeSetView = new AppThemeSetView(getApplicationContext());
        // Must run before any click: the save branch sets the result and finishes only when an
        // activity is set.
        mThemeSetView.setActivity(this);
        setContentView(mThemeSetView);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mThemeSetView.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        mThemeSetView.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mThemeSetView.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mThemeSetView.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        mThemeSetView.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mThemeSetView.onDestroy();
    }

}
