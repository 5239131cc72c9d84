/*
 * Posts forms through OkHttpUtils and turns the JSON reply into callback calls chosen by its
 * status field. Each public request method first shows a shared, non-cancelable loading dialog,
 * then sends the post, and on a reply, a network error or a throw while building the call it
 * dismisses that dialog and clears loading. Reply bodies are parsed twice with one shared Gson:
 * once as ApiBase to read status and msg, and once more as clazz for onSuccess. Form values come
 * from toParamMap, which reads an object's fields by reflection, so field names become form keys.
 * Network errors, unparsable replies and exceptions thrown by a callback end in
 * ErrorHandler.handleError.
 */
package com.example.hhskj.hhs.timolib.http;

import android.app.Dialog;
import android.content.Context;

import com.example.hhskj.hhs.timolib.ErrorHandler;
import com.example.hhskj.hhs.timolib.StringUtil;
import com.example.hhskj.hhs.view.LoadingDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class HttpRequester {

    /**
     * Created on the first getInstance call; because the constructor is private, every caller
     * shares this one requester, its loading flag and its dialog.
     */
    private static HttpRequester instance;
    /**
     * Set by the first getInstance call; the handlers depend on it, and since a requester can only
     * be obtained through getInstance it is set before any request runs.
     */
    private static Gson gson;
    /**
     * True from when a request shows the dialog until the first callback or error of any request
     * dismisses it; while it is true, a new request neither builds nor shows another dialog.
     */
    private boolean loading;
    /**
     * Set back to null on each dismiss, so the next request builds a fresh dialog on its own
     * context instead of reusing one made for an earlier context.
     */
    private Dialog loadingDialog;

    private HttpRequester(){

    }

    /**
     * The first call creates both the requester and the Gson; later calls find them set and return
     * the same requester.
     */
    public static HttpRequester getInstance(){
        if(instance == null){
            instance = new HttpRequester();
        }
        if(gson == null){
            gson = new Gson();
        }
        return instance;
    }

    /**
     * Posts to url, with params flattened by toParamMap when non-null. The body is parsed into
     * clazz, which must extend ApiBase. Status 100 calls onSuccess, 200 onFailure and 300 onMessage.
     * Any other status calls nothing.
     */
    public void requestData(Context context, String url, Object params, final Class clazz, final RequestCallback callback){
        // Only one dialog is shown at a time. For example, two calls made back to back show a
        // single dialog, and whichever answers first hides it; the second handler then finds
        // loading false and skips the dismiss.
        if(!loading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog.DialogBuilder(context)
                        .setMessage("加载中。。。")
                        .setCancelable(false)
                        .create();
            }
            // The show is guarded so that loading only turns true when a dialog exists; with no
            // dialog, loading stays false and every dismiss step below is skipped.
            if (loadingDialog != null) {
                loadingDialog.show();
                loading = true;
            }
        }
        try {
            // With no params the post carries no form fields; otherwise each non-empty field of
            // params is sent as a form pair.
            if(params == null){
                OkHttpUtils.post().url(url)
                        .build().execute(new StringCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed and nulled before handleError runs, so the next
                        // request starts with loading false and builds a new dialog.
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        ErrorHandler.getInstance().handleError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        try {
                            // Parses the body as clazz and casts it to ApiBase to read status and
                            // msg. A clazz that does not extend ApiBase throws ClassCastException,
                            // and an empty body parses to null and throws on getStatus; both end
                            // in handleError.
                            ApiBase base = (ApiBase) gson.fromJson(response, clazz);
                            if(base.getStatus() == 100){
                                // A second parse hands onSuccess a fresh object of clazz; an
                                // exception thrown inside onSuccess, onFailure or onMessage is
                                // caught below and also goes to handleError.
                                callback.onSuccess(gson.fromJson(response, clazz));
                            } else if(base.getStatus() == 200){
                                callback.onFailure(base.getMsg());
                            } else if(base.getStatus() == 300){
                                callback.onMessage(base.getMsg());
                            }
                        } catch (Exception e){
                            ErrorHandler.getInstance().handleError();
                        }
                    }
                });
            } else {
                // toParamMap does not throw; if reading a field fails, it returns the pairs
                // gathered up to that point.
                HashMap<String, String> map = toParamMap(params);
                PostFormBuilder builder = OkHttpUtils.post();
                builder.params(map);
                builder.url(url).build().execute(new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        ErrorHandler.getInstance().handleError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        try {
                            ApiBase base = (ApiBase) gson.fromJson(response, clazz);
                            if(base.getStatus() == 100){
                                callback.onSuccess(gson.fromJson(response, clazz));
                            } else if(base.getStatus() == 200){
                                callback.onFailure(base.getMsg());
                            } else if(base.getStatus() == 300){
                                callback.onMessage(base.getMsg());
                            }
                        } catch (Exception e){
                            ErrorHandler.getInstance().handleError();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Reached only when building or starting the call throws synchronously; results that
            // arrive later go through the callbacks instead.
            if (loading) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loading = false;
            }
            ErrorHandler.getInstance().handleError();
        }
    }

    /**
     * Same flow as requestData, except that status 500, not 300, goes to onMessage.
     */
    public void requestStatusData(Context context, String url, Object params, final Class clazz, final StatusCallback callback){
        if(!loading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog.DialogBuilder(context)
                        .setMessage("加载中。。。")
                        .setCancelable(false)
                        .create();
            }
            if (loadingDialog != null) {
                loadingDialog.show();
                loading = true;
            }
        }
        try {
            if(params == null){
                OkHttpUtils.post().url(url)
                        .build().execute(new StringCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        ErrorHandler.getInstance().handleError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        try {
                            ApiBase base = (ApiBase) gson.fromJson(response, clazz);
                            if(base.getStatus() == 100){
                                callback.onSuccess(gson.fromJson(response, clazz));
                            } else if(base.getStatus() == 200){
                                callback.onFailure(base.getMsg());
                            } else if(base.getStatus() == 500){
                                callback.onMessage(base.getMsg());
                            }
                        } catch (Exception e){
                            ErrorHandler.getInstance().handleError();
                        }
                    }
                });
            } else {
                // Same flattening as requestData: a FormParams with only setPhone("x") called
                // sends one pair, param4=x.
                HashMap<String, String> map = toParamMap(params);
                PostFormBuilder builder = OkHttpUtils.post();
                builder.params(map);
                builder.url(url).build().execute(new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        ErrorHandler.getInstance().handleError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loading) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            loading = false;
                        }
                        try {
                            ApiBase base = (ApiBase) gson.fromJson(response, clazz);
                            if(base.getStatus() == 100){
                                callback.onSuccess(gson.fromJson(response, clazz));
                            } else if(base.getStatus() == 200){
                                callback.onFailure(base.getMsg());
                            } else if(base.getStatus() == 500){
                                callback.onMessage(base.getMsg());
                            }
                        } catch (Exception e){
                            ErrorHandler.getInstance().handleError();
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (loading) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loading = false;
            }
            ErrorHandler.getInstance().handleError();
        }
    }

    /**
     * Posts the file at filePath under the form key "pic", with fileName as its upload name,
     * together with the fields of params. Status 100 calls onSuccess, 200 onFailure, 201
     * onRejected and 500 onError; other statuses call nothing.
     */
    public void uploadFile(Context context, String url, FormParams params, String filePath, String fileName, final Class clazz, final UploadCallback callback){
        if(!loading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog.DialogBuilder(context)
                        .setMessage("加载中。。。")
                        .setCancelable(false)
                        .create();
            }
            if (loadingDialog != null) {
                loadingDialog.show();
                loading = true;
            }
        }
        try{
            // A null params still works here: toParamMap catches the failure on getClass and
            // returns an empty map, so only the file is sent.
            HashMap<String, String> map = toParamMap(params);
            OkHttpUtils.post().addFile("pic",fileName, new File(filePath)).url(url).params(map).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Unlike the other request methods, this one runs handleError before the
                    // dialog is dismissed.
                    ErrorHandler.getInstance().handleError();
                    if (loading) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        loading = false;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        ApiBase base = (ApiBase) gson.fromJson(response, clazz);
                        if(base.getStatus() == 100){
                            callback.onSuccess(gson.fromJson(response, clazz));
                        } else if(base.getStatus() == 200){
                            callback.onFailure(base.getMsg());
                        } else if(base.getStatus() == 201){
                            callback.onRejected(base.getMsg());
                        } else if(base.getStatus() == 500){
                            callback.onError(base.getMsg());
                        }
                    } catch (Exception e){
                        ErrorHandler.getInstance().handleError();
                    }
                    // The dialog is dismissed only after the callback returns, so it stays visible
                    // while the handlers run; exceptions from them are caught first, so this
                    // dismiss still happens.
                    if (loading) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        loading = false;
                    }
                }
            });
        } catch (Exception e){
            if (loading) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loading = false;
            }
            ErrorHandler.getInstance().handleError();
        }
    }

    // Collects the non-empty field values of the object and its superclasses, keyed by field name.
    public static HashMap<String,String> toParamMap(Object object){
        // LinkedHashMap keeps insertion order, so pairs come out with subclass fields first, then
        // each superclass in turn. A field name repeated in a superclass keeps its first position
        // but takes the superclass value when that value is non-empty.
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        try{
            Class type = object.getClass();
            List<Class> classes = new ArrayList<Class>();
            // Walks up the class chain and stops before Object, so Object's own fields are never
            // scanned; for a FormParams, whose superclass is Object, the list holds FormParams
            // alone. An object whose class is Object itself gets a null superclass, which throws
            // and yields an empty map.
            while(true){
                classes.add(type);
                type = type.getSuperclass();
                if(type.equals(Object.class)){
                    break;
                }
            }
            for(Class clazz : classes){
                // getDeclaredFields includes private and static fields, so static values are sent
                // as pairs too, e.g. serialVersionUID when the object extends BaseBean.
                Field[] fields = clazz.getDeclaredFields();
                for(Field field : fields){
                    // setAccessible lets private fields be read; if it or get throws, scanning
                    // stops and the pairs gathered so far are returned.
                    field.setAccessible(true);
                    if(field.get(object) != null){
                        // String.valueOf turns non-String fields into text, so a primitive field
                        // is never null. For example, an int field holding 0 becomes "0" and then
                        // goes through the same emptiness check.
                        String value = String.valueOf(field.get(object));
                        if (StringUtil.getInstance().isNotEmpty(value)){
                            params.put(field.getName(), value);
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }
}
