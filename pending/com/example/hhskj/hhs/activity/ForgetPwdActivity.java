// Placeholder until issue 7 brings the real ForgetPwdActivity into the build: delete this file then.
package com.example.hhskj.hhs.activity;

public class ForgetPwdActivity extends android.app.Activity {
}
