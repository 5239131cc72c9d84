// Placeholder until issue 10 brings the real AboutUsActivity into the build: delete this file then.
package com.example.hhskj.hhs.activity;

public class AboutUsActivity extends android.app.Activity {
}
