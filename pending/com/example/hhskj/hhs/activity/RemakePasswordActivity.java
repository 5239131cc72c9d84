// Placeholder until issue 7 brings the real RemakePasswordActivity into the build: delete this file then.
package com.example.hhskj.hhs.activity;

public class RemakePasswordActivity extends android.app.Activity {
}
