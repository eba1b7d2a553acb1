package com.ralvero.common.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens shown before the app's own BaseActivity screens (launch, guide).
 */
public class CommonActivity extends AppCompatActivity {
}
