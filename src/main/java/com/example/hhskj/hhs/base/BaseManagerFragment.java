/*
 * Ties notices to the fragment's whole life, registering in onCreate and unregistering in
 * onDestroy, which outlive its view. The view is inflated and bound in onCreateView, and the three
 * init hooks run in onViewCreated, so they can use bound fields and getView(). The hooks run again
 * each time the view is recreated, while registration happens only once.
 */
package com.example.hhskj.hhs.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hhskj.hhs.timolib.EventBus;

import java.io.Serializable;

import butterknife.ButterKnife;

/**
 * Base of the tab fragments: receives the app's notices while it exists; its own view is the
 * layout of getLayoutId(), bound, then initViews, initListeners and initData run.
 */
public abstract class BaseManagerFragment extends Fragment implements EventBus.Subscriber {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    public abstract void initData();

    @Override
    public abstract void onEventReceived(Object data, String tag);

    public void launchActivity(Class<?> target) {
        // getActivity() is null once the fragment is detached, so these helpers work only while it
        // is attached.
        startActivity(new Intent(getActivity(), target));
    }

    public void launchActivityWithParams(Class<?> target, Serializable params) {
        startActivity(new Intent(getActivity(), target).putExtra(BaseActivity.PARAMS, params));
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
