// Placeholder until issue 6 brings the real LoginActivity into the build: delete this file then.
package com.example.hhskj.hhs.activity;

public class LoginActivity extends android.app.Activity {
}
