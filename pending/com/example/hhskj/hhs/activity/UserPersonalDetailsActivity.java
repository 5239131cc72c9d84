// Placeholder until issue 10 brings the real UserPersonalDetailsActivity into the build: delete this file then.
package com.example.hhskj.hhs.activity;

public class UserPersonalDetailsActivity extends android.app.Activity {
}
