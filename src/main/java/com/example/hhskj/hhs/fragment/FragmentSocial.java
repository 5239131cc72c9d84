/*
 * Shows a screen whose content depends on login state: a login prompt when logged out and, when
 * logged in, either a linkman list fetched from the server or the shibei panel while that list is
 * empty or not loaded. onCreateView inflates and binds the layout, wires clicks and runs
 * refreshLoginState, which sets panel visibility and, if the user is logged in, starts
 * loadLinkmen. The response arrives on the main thread, fills linkmen and the list adapter, then
 * re-runs the visibility check. onResume repeats the refresh and may set immersive system UI
 * flags; onDestroyView unbinds the views and cancels any pending request.
 */
package com.example.hhskj.hhs.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.activity.DetailsActivity;
import com.example.hhskj.hhs.activity.LoginActivity;
import com.example.hhskj.hhs.adapter.SocialListAdapter;
import com.example.hhskj.hhs.base.BaseManagerFragment;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.bean.ShowLinkmanBean;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.UserManager;

import java.lang.reflect.Method;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 社交页面
 */

public class FragmentSocial extends BaseManagerFragment implements View.OnClickListener {

    @BindView(R.id.fragment_social_shibie)
    LinearLayout mFragmentSocialShibie;
    @BindView(R.id.fragment_listview_item)
    ListView mFragmentListviewItem;
    @BindView(R.id.fragment_social_login)
    Button mFragmentSocialLogin;
    @BindView(R.id.fragment_social_lin_login)
    LinearLayout mFragmentSocialLinLogin;
    /**
     * Handle returned by ButterKnife.bind. onDestroyView must call its unbind only once, since a
     * second call throws.
     */
    Unbinder unbinder;

    /**
     * These three panels are looked up directly rather than through ButterKnife, and only
     * updateViewVisibility switches them.
     */
    private View loginLayout;
    private View shibeiLayout;
    private View contactsLayout;
    /**
     * The list from the last successful response. It stays null until then and backs both the
     * adapter and the position lookup on item clicks.
     */
    private List<LinkmanBean> linkmen;
    /**
     * The current linkman request, kept so that a newer request or onDestroyView can cancel it.
     */
    private Subscription subscription;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {

    }


    /**
     * Inflates the layout here rather than through getLayoutId. Binding must come before
     * setListeners, which uses the bound button and list view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hasNavigationBar(getActivity());
        View view = inflater.inflate(R.layout.fragment_social, container, false);
        loginLayout = view.findViewById(R.id.fragment_soical_in_login);
        shibeiLayout = view.findViewById(R.id.fragment_soical_in_shibei);
        contactsLayout = view.findViewById(R.id.fragment_soical_in_tonxunlu);
        unbinder = ButterKnife.bind(this, view);
        setListeners();
        refreshLoginState();
        return view;
    }

    /**
     * Starts from the framework bool resource config_showNavigationBar, then lets the
     * qemu.hw.mainkeys system property, read through reflection, override it: "1" gives false, "0"
     * gives true, and any other value keeps the resource result. If the resource id is 0 the
     * default false stands. If the reflective call fails, the exception is swallowed and the value
     * found so far is returned.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    public void setImmersiveUi(Window window) {
        int ui;
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat on, so older versions use
        // LOW_PROFILE to dim the bars instead. Both branches hide the navigation and status bars
        // and lay content out beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        window.getDecorView().setSystemUiVisibility(ui);
    }

    // 获取用户登录状态
    private void refreshLoginState() {
        // Visibility is updated before loading so the right panel shows at once. The list panel
        // appears only after a successful response calls updateViewVisibility again.
        updateViewVisibility();
        if (UserManager.getInstance().isLoggedIn()) {
            loadLinkmen();
        }
    }


    // 联系人列表
    private void loadLinkmen() {
        // A request still on its way is replaced, so onDestroyView cancels the only live one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The request runs on the io scheduler and delivers on the main thread, so the subscriber
        // may touch views directly. An error only shows the network error message and leaves the
        // panels as they are.
        subscription = ApiClient.getApi(getContext())
                .showLinkman(UserManager.getInstance().getUser().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShowLinkmanBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        NetErrorHelper.getInstance().showNetError();
                    }

                    @Override
                    public void onNext(ShowLinkmanBean showLinkmanBean) {
                        handleLinkmenResult(showLinkmanBean);
                    }
                });

    }

    private void handleLinkmenResult(ShowLinkmanBean showLinkmanBean) {
        // Only status 100 changes state. 200 and 300 show toasts from the error_params and
        // error_show strings, and any other status is ignored with no feedback.
        switch (showLinkmanBean.getStatus()) {

            //成功获取联系人列表
            case 100:
                linkmen = showLinkmanBean.getReturnData().getResult();
                // A new adapter is built over linkmen each time, so item positions in the list
                // match indices in linkmen.
                mFragmentListviewItem.setAdapter(new SocialListAdapter(linkmen, getActivity()));
                updateViewVisibility();
                break;
            case 200:
                AppUtils.getInstance().showToast(getString(R.string.error_params));
                break;
            case 300:
                AppUtils.getInstance().showToast(getString(R.string.error_show));
                break;
        }
    }


    /**
     * Example: logged in with 3 linkmen shows only contactsLayout; logged in with a null or empty
     * list shows only shibeiLayout; logged out shows only loginLayout, whatever linkmen holds.
     */
    private void updateViewVisibility() {
        if (UserManager.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
            if (linkmen != null && linkmen.size() > 0) {
                shibeiLayout.setVisibility(View.GONE);
                contactsLayout.setVisibility(View.VISIBLE);

            } else {
                shibeiLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.GONE);
            }
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            shibeiLayout.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        mFragmentSocialLogin.setOnClickListener(this);
        mFragmentListviewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes linkmen directly, relying on the adapter having been built
                // from that same list.
                launchActivityWithParams(DetailsActivity.class, linkmen.get(i));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling after unbind stops a late response from reaching handleLinkmenResult once the
        // bound list view is null.
        super.onDestroyView();
        unbinder.unbind();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the login button is registered with this listener; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.fragment_social_login:
                launchActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public void onEventReceived(Object data, String eventName) {
        if (eventName == "login_status_changed") {
            refreshLoginState();
        }
    }


    @Override
    public void onResume() {
        // Refreshing on every resume picks up a login completed in LoginActivity. Immersive flags
        // are applied only when a navigation bar is detected.
        super.onResume();
        refreshLoginState();
        if (hasNavigationBar(getActivity()))
            setImmersiveUi(getActivity().getWindow());
    }
}
