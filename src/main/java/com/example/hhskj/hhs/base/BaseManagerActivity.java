/*
 * Registers with EventBus before BaseActivity.onCreate runs the init hooks, so notices posted
 * during setup already arrive; onDestroy unregisters so that the destroyed activity stops
 * receiving them.
 */
package com.example.hhskj.hhs.base;

import android.os.Bundle;

import com.example.hhskj.hhs.timolib.EventBus;

/**
 * A BaseActivity that receives the app's notices (timolib.EventBus) while it exists.
 */
public abstract class BaseManagerActivity extends BaseActivity implements EventBus.Subscriber {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public abstract void onEventReceived(Object data, String tag);

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
