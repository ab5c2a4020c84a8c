/*
 * Android launch screen for this app; it adds nothing to the shared shopper splash screen it
 * extends.
 */
package com.velvania.ofiskutusu.activity;

import android.os.Bundle;

public class SplashActivity extends com.velvania.shopper.app_modules.app_opening.SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
