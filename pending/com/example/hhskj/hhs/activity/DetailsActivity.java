// Placeholder until issue 8 brings the real DetailsActivity into the build: delete this file then.
package com.example.hhskj.hhs.activity;

public class DetailsActivity extends android.app.Activity {
}
