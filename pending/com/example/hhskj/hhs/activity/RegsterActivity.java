// Placeholder until issue 6 brings the real RegsterActivity into the build: delete this file then.
package com.example.hhskj.hhs.activity;

public class RegsterActivity extends android.app.Activity {
}
