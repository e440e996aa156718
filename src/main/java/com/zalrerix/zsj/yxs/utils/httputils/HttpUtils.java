package com.zalrerix.zsj.yxs.utils.httputils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.BuildConfig;
import com.zalrerix.zsj.yxs.CallService;
import com.zalrerix.zsj.yxs.Constant;
import com.zalrerix.zsj.yxs.LoginActivity;
import com.zalrerix.zsj.yxs.MyApplication;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean2;
import com.zalrerix.zsj.yxs.rb1.bean.TuPianBean;
import com.zalrerix.zsj.yxs.rb1.bean.UploadRecBean;
import com.zalrerix.zsj.yxs.rb2.bean.UploadFileBean;
import com.zalrerix.zsj.yxs.rb4.activity.ZdfyActivity;
import com.zalrerix.zsj.yxs.utils.LogUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.JsonUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.ObservableResponse;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.WebSocket;

public class HttpUtils {

    public static <T> void postHttpMessage(final Context context, final String url, String token, final Map map, final Class<T> bean, final RequestCallBack<T> listener) {
        try {

            map.put("key", System.currentTimeMillis() + "");
            map.put("sign_time", new Date().getTime() + "");
            map.put("sign", getSignature(map, "123456"));

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (BuildConfig.DEBUG) {
            Log.e("postmap____________", url + "~~~~~" + map.toString());

        }

        OkGo.<String>post(url)
                .tag(url)
                .headers("Content-Type", "application/json")
                .headers("Authorization", "Bearer " + token)
                .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                .params(map)

                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回成功参数" + url, stringResponse.body());
                        }
                        String body = stringResponse.body();

                        String safe_str = Hawk.get("safe_str", "hdchdc");
                        String location = Hawk.get("location", "hdchdc");
                        List<String> https = Hawk.get("https", new ArrayList<>());

                        if (body == null) {
                            index += 1;
                            if (index < https.size()) {
                                Hawk.put("url", https.get(index));
                            } else {
                                index = 0;
                                if (!https.isEmpty()) {
                                    Hawk.put("url", https.get(index));
                                }
                            }
                            if (listener != null) {
                                listener.requestError("请求异常", -1);
                            }
                            return;
                        }

                        if (body.contains(safe_str)) {
                            context.startActivity(new Intent(context, ZdfyActivity.class).putExtra("url", location));
                            if (listener != null) {
                                listener.requestError("请求异常", -1);
                            }
                            return;
                        }

                        LoginBean2 loginBean2 = JsonUtils.jsonToBean(stringResponse.body(), LoginBean2.class);


                        if (loginBean2 != null) {
                            if (loginBean2.getCode() == 401 || loginBean2.getCode() == 403) {

                                //退出登录

                                context.stopService(new Intent(context, CallService.class));
                                Toast.makeText(context, loginBean2.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                Hawk.deleteAll();
                                Hawk.destroy();
                                context.startActivity(new Intent(context, LoginActivity.class));
                                MyApplication.finishAllActivity();
                                return;
                            }

                        } else {
                            Log.e("hdc", "onNext: LoginBean2==null");

                            if (!body.contains(safe_str)) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }
                                }
                            }
                        }


                        try {
                            if (listener != null) {

                                T t = JsonUtils.jsonToBean(body, bean);
                                if (t != null) {
                                    listener.requestSuccess(t);
                                } else {
                                    listener.requestError("请求失败,无数据", -1);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("返回失败参数_异常了", e.toString());
                            listener.requestError(e.toString(), -1);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("返回失败参数" + url, e.toString());


                        if (listener != null) {
                            listener.requestError(e.getMessage(), -1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static <T> void putHttpMessage(final Context context, String url, String token, final Map<String, String> map, final Class<T> bean, final RequestCallBack<T> listener) {

        if (BuildConfig.DEBUG) {
            Log.e("postmap____________", url + "~~~~~" + map.toString());

        }


        try {


            map.put("key", System.currentTimeMillis() + "");
            map.put("sign_time", new Date().getTime() + "");
            map.put("sign", getSignature(map, "123456"));

        } catch (IOException e) {
            e.printStackTrace();
        }


        OkGo.<String>put(url)
                .tag(url)
                .headers("Content-Type", "application/json")
                .headers("Authorization", "Bearer " + token)
                .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                .params(map)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回成功参数" + url, stringResponse.body());
                        }
                        String body = stringResponse.body();

                        String safe_str = Hawk.get("safe_str", "hdchdc");
                        String location = Hawk.get("location", "hdchdc");
                        List<String> https = Hawk.get("https", new ArrayList<>());

                        if (body == null) {
                            index += 1;
                            if (index < https.size()) {
                                Hawk.put("url", https.get(index));
                            } else {
                                index = 0;
                                if (!https.isEmpty()) {
                                    Hawk.put("url", https.get(index));
                                }

                            }

                            if (listener != null) {
                                listener.requestError("请求异常", -1);
                            }

                            return;


                        }

                        if (body.contains(safe_str)) {
                            context.startActivity(new Intent(context, ZdfyActivity.class).putExtra("url", location));
                            if (listener != null) {
                                listener.requestError("请求异常", -1);
                            }
                            return;
                        }

                        LoginBean2 loginBean2 = JsonUtils.jsonToBean(stringResponse.body(), LoginBean2.class);


                        if (loginBean2 != null) {
                            if (loginBean2.getCode() == 401 || loginBean2.getCode() == 403) {

                                //退出登录

                                context.stopService(new Intent(context, CallService.class));
                                Toast.makeText(context, loginBean2.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                Hawk.deleteAll();
                                Hawk.destroy();
                                context.startActivity(new Intent(context, LoginActivity.class));
                                MyApplication.finishAllActivity();
                                return;
                            }

                        } else {
                            Log.e("hdc", "onNext: LoginBean2==null");

                            if (!body.contains(safe_str)) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }

                                }
                            }

                        }


                        try {
                            if (listener != null) {

                                T t = JsonUtils.jsonToBean(body, bean);
                                if (t != null) {
                                    listener.requestSuccess(t);
                                } else {
                                    listener.requestError("请求失败,无数据", -1);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("返回失败参数_异常了", e.toString());
                            listener.requestError(e.toString(), -1);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("返回失败参数" + url, e.toString());


                        if (listener != null) {
                            listener.requestError(e.toString(), -1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static WebSocket mWebSocket;
    public static int index = 0;

    public static <N> void getHttpMessage(final Context context, String url, String token, final Class<N> bean, final RequestCallBack<N> listener) {

        Log.e("get-------", "" + url);


        //拼凑参数
        try {
            Map<String, String> data = new HashMap<>();

            String[] split = url.split("\\?");
            if (split.length > 1) {

                String params = split[1];


                String[] kvs = params.split("&");

                for (int i = 0; i < kvs.length; i++) {
                    String[] kv = kvs[i].split("=");

                    if (kv.length == 1) {
                        data.put("" + kv[0], "");
                    } else {
                        data.put("" + kv[0], kv[1]);
                    }
                }
            }
            String key = System.currentTimeMillis() + "";

            data.put("key", key);

            long time = new Date().getTime();
            data.put("sign_time", time + "");

            String signature = getSignature(data, "123456");


            if (!url.contains("?")) {
                url += "?" + "sign=" + signature + "&key=" + key + "&sign_time=" + time;
            } else {
                url += "&" + "sign=" + signature + "&key=" + key + "&sign_time=" + time;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        if (BuildConfig.DEBUG) {
            Log.e("get-------", "" + url);
        }

        String finalUrl = url;
        OkGo.<String>get(url)
                .tag(url)
                .converter(new StringConvert())
                .headers("Content-Type", token)
                .headers("Authorization", "Bearer " + token)
                .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {

                    private String safe_str;
                    private String location;
                    private List<String> https;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回成功参数", finalUrl + ":" + stringResponse.body());
                        }

                        String body = stringResponse.body();


                        // 配置文件地址不做备用地址切换和拦截检查
                        if (!finalUrl.contains("http://config.example/api/app.json?v=")) {

                            safe_str = Hawk.get("safe_str", "hdchdc");
                            location = Hawk.get("location", "hdchdc");
                            https = Hawk.get("https", new ArrayList<>());

                            if (body == null) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }

                                }
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }
                                return;
                            }

                            if (body.contains(safe_str)) {
                                context.startActivity(new Intent(context, ZdfyActivity.class).putExtra("url", location));
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }
                                return;
                            }
                        }


                        LoginBean2 loginBean2 = JsonUtils.jsonToBean(stringResponse.body(), LoginBean2.class);


                        if (loginBean2 != null) {
                            if (loginBean2.getCode() == 401 || loginBean2.getCode() == 403) {

                                //退出登录

                                context.stopService(new Intent(context, CallService.class));
                                Toast.makeText(context, loginBean2.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                Hawk.deleteAll();
                                Hawk.destroy();
                                context.startActivity(new Intent(context, LoginActivity.class));
                                MyApplication.finishAllActivity();
                                return;
                            }

                        } else {
                            Log.e("hdc", "onNext: LoginBean2==null");

                            // https stays null for the config address, which switches no address
                            if (https != null && !body.contains(safe_str)) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }

                                }
                            }

                        }


                        try {
                            if (listener != null) {
                                N n = JsonUtils.jsonToBean(body, bean);

                                if (n != null) {
                                    listener.requestSuccess(n);
                                } else {
                                    listener.requestError("请求失败,无数据", -1);
                                }

                            }
                        } catch (Exception e) {
                            listener.requestError(e.toString(), -1);
                        }


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回失败参数", e.toString());
                        }

                        if (listener != null) {
                            listener.requestError(e.toString(), -1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public static <N> void getOssHttpMessage(final Context context, String url, String token, final RequestCallBack<N> listener) {

        Log.e("get-------", "" + url);


        //拼凑参数
        try {
            Map<String, String> data = new HashMap<>();

            String[] split = url.split("\\?");
            if (split.length > 1) {

                String params = split[1];


                String[] kvs = params.split("&");

                for (int i = 0; i < kvs.length; i++) {
                    String[] kv = kvs[i].split("=");

                    if (kv.length == 1) {
                        data.put("" + kv[0], "");
                    } else {
                        data.put("" + kv[0], kv[1]);
                    }
                }
            }
            String key = System.currentTimeMillis() + "";

            data.put("key", key);

            long time = new Date().getTime();
            data.put("sign_time", time + "");

            String signature = getSignature(data, "123456");


            if (!url.contains("?")) {
                url += "?" + "sign=" + signature + "&key=" + key + "&sign_time=" + time;
            } else {
                url += "&" + "sign=" + signature + "&key=" + key + "&sign_time=" + time;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        if (BuildConfig.DEBUG) {
            Log.e("get-------", "" + url);
        }

        String finalUrl = url;
        OkGo.<String>get(url)
                .tag(url)
                .converter(new StringConvert())
                .headers("Content-Type", token)
                .headers("Authorization", "Bearer " + token)
                .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {


                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回成功参数", finalUrl + ":" + stringResponse.body());
                        }


                        String body = stringResponse.body();


                        LoginBean2 loginBean2 = JsonUtils.jsonToBean(stringResponse.body(), LoginBean2.class);


                        if (loginBean2 != null) {
                            if (loginBean2.getCode() == 401 || loginBean2.getCode() == 403) {

                                //退出登录

                                context.stopService(new Intent(context, CallService.class));
                                Toast.makeText(context, loginBean2.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                Hawk.deleteAll();
                                Hawk.destroy();
                                context.startActivity(new Intent(context, LoginActivity.class));
                                MyApplication.finishAllActivity();
                                return;
                            }

                        }


                        try {
                            if (listener != null) {

                                // 原始响应文本直接交给回调
                                if (body != null) {
                                    listener.requestSuccess((N) body);
                                } else {
                                    listener.requestError("请求失败,无数据", -1);
                                }

                            }
                        } catch (Exception e) {
                            listener.requestError(e.toString(), -1);
                        }


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回失败参数", e.toString());
                        }

                        if (listener != null) {
                            listener.requestError(e.toString(), -1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static <N> void getHttpMessage(String url, String token, final Context context, final Class<N> bean, final RequestCallBack<N> listener) {


        //拼凑参数
        try {
            Map<String, String> data = new HashMap<>();

            String[] split = url.split("\\?");
            if (split.length > 1) {

                String params = split[1];


                String[] kvs = params.split("&");

                for (int i = 0; i < kvs.length; i++) {
                    String[] kv = kvs[i].split("=");

                    if (kv.length == 1) {
                        data.put("" + kv[0], "");
                    } else {
                        data.put("" + kv[0], kv[1]);
                    }
                }
            }
            String key = System.currentTimeMillis() + "";

            data.put("key", key);

            long time = new Date().getTime();
            data.put("sign_time", time + "");

            String signature = getSignature(data, "123456");


            if (!url.contains("?")) {
                url += "?" + "sign=" + signature + "&key=" + key + "&sign_time=" + time;
            } else {
                url += "&" + "sign=" + signature + "&key=" + key + "&sign_time=" + time;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        if (BuildConfig.DEBUG) {
            Log.e("get-------", "" + url);
        }

        String finalUrl = url;
        OkGo.<String>get(url)
                .tag(url)
                .converter(new StringConvert())
                .headers("Content-Type", token)
                .headers("Authorization", "Bearer " + token)
                .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {


                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回成功参数", finalUrl + ":" + stringResponse.body());
                        }

                        String body = stringResponse.body();

                        String safe_str = Hawk.get("safe_str", "hdchdc");
                        String location = Hawk.get("location", "hdchdc");
                        List<String> https = Hawk.get("https", new ArrayList<>());


                        if (body == null) {
                            index += 1;
                            if (index < https.size()) {
                                Hawk.put("url", https.get(index));
                            } else {
                                index = 0;
                                if (!https.isEmpty()) {
                                    Hawk.put("url", https.get(index));
                                }
                            }

                            if (listener != null) {
                                listener.requestError("请求异常", -1);
                            }

                            return;
                        }

                        if (body.contains(safe_str)) {
                            context.startActivity(new Intent(context, ZdfyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", location));
                            if (listener != null) {
                                listener.requestError("请求异常", -1);
                            }
                            return;

                        }

                        LoginBean2 loginBean2 = JsonUtils.jsonToBean(stringResponse.body(), LoginBean2.class);


                        if (loginBean2 == null) {
                            Log.e("hdc", "onNext: LoginBean2==null");

                            if (!body.contains(safe_str)) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }

                                }
                            }

                        }


                        try {
                            if (listener != null) {
                                N n = JsonUtils.jsonToBean(body, bean);

                                if (n != null) {
                                    listener.requestSuccess(n);
                                } else {

                                    listener.requestError("请求失败,无数据", -1);
                                }

                            }
                        } catch (Exception e) {
                            listener.requestError(e.toString(), -1);
                        }


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (BuildConfig.DEBUG) {
                            Log.e("返回失败参数", e.toString());
                        }

                        if (listener != null) {
                            listener.requestError(e.toString(), -1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void upLoadPic(final Context context, List<LocalMedia> medias, final RequestCallBack<TuPianBean> listener) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {

            if (medias.get(i).getCompressPath() == null) {
                files.add(new File(medias.get(i).getCutPath()));

            } else {
                files.add(new File(medias.get(i).getCompressPath()));

            }

        }
        try {


            Map<String, String> data = new HashMap<>();


            String key = System.currentTimeMillis() + "";
            data.put("key", key);


            long time = new Date().getTime();
            data.put("sign_time", time + "");

            String signature = getSignature(data, "123456");


            OkGo.<String>post(Hawk.get("url") + "admin/upload/img" + "?key=" + key + "&sign_time=" + time + "&sign=" + signature)
                    .tag(context)
                    .addFileParams("img", files)
                    .params("key", key)
                    .params("sign_time", time + "")
                    .params("sign", signature)
                    .isMultipart(true)
                    .headers("Authorization", "Bearer " + Hawk.get("access_token"))
                    .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("上传成功", response.body());

                            String body = response.body();

                            String safe_str = Hawk.get("safe_str", "hdchdc");
                            String location = Hawk.get("location", "hdchdc");
                            List<String> https = Hawk.get("https", new ArrayList<>());

                            if (body == null) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }

                                }
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }

                                return;
                            }

                            if (body.contains(safe_str)) {
                                context.startActivity(new Intent(context, ZdfyActivity.class).putExtra("url", location));
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }
                                return;
                            }


                            TuPianBean tuPianBean = JsonUtils.jsonToBean(response.body(), TuPianBean.class);
                            listener.requestSuccess(tuPianBean);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            LogUtils.e("上传失败", response.body());
                            listener.requestError(response.body(), -1);
                        }


                    });


        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public static void upLoadFile(final Context context, String path, String type, String from, final RequestCallBack<UploadFileBean> listener) {
        File excel = new File(path);
        try {


            Map<String, String> data = new HashMap<>();


            String key = System.currentTimeMillis() + "";
            data.put("key", key);


            long time = new Date().getTime();
            data.put("sign_time", time + "");

            data.put("type", "" + type);
            data.put("from", "" + from);

            String signature = getSignature(data, "123456");


            OkGo.<String>post(Hawk.get("url") + "admin/customer/import")
                    .tag(context)
                    .params("excel", excel)
                    .params("type", type)
                    .params("from", from)
                    .params("key", key)
                    .params("sign_time", time + "")
                    .params("sign", signature)
                    .isMultipart(true)
                    .headers("Authorization", "Bearer " + Hawk.get("access_token"))
                    .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("上传成功", response.body());

                            String body = response.body();

                            String safe_str = Hawk.get("safe_str", "hdchdc");
                            String location = Hawk.get("location", "hdchdc");
                            List<String> https = Hawk.get("https", new ArrayList<>());

                            if (body == null) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }

                                }
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }
                                return;
                            }

                            if (body.contains(safe_str)) {
                                context.startActivity(new Intent(context, ZdfyActivity.class).putExtra("url", location));
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }
                                return;
                            }


                            UploadFileBean uploadFileBean = JsonUtils.jsonToBean(response.body(), UploadFileBean.class);
                            listener.requestSuccess(uploadFileBean);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            LogUtils.e("上传失败", response.body());
                            listener.requestError(response.body(), -1);
                        }


                    });


        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }


    public static void upLoadRecord(final Context context, String path, final RequestCallBack<UploadRecBean> listener) {
        File recordFile = new File(path);
        try {


            Map<String, String> data = new HashMap<>();


            String key = System.currentTimeMillis() + "";
            data.put("key", key);


            long time = new Date().getTime();
            data.put("sign_time", time + "");

            String signature = getSignature(data, "123456");


            OkGo.<String>post(context.getSharedPreferences(Constant.SETTINGS, Context.MODE_PRIVATE).getString(Constant.RECORD_URL, "http://203.0.113.10:8899/api.php"))
                    .tag(context)
                    .params("file", recordFile)
                    .params("key", key)
                    .params("sign_time", time + "")
                    .params("sign", signature)
                    .isMultipart(true)
                    .headers("Authorization", "Bearer " + Hawk.get("access_token"))
                    .headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36 Edg/89.0.774.54")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e("上传成功", response.body());

                            String body = response.body();

                            String safe_str = Hawk.get("safe_str", "hdchdc");
                            String location = Hawk.get("location", "hdchdc");
                            List<String> https = Hawk.get("https", new ArrayList<>());

                            if (body == null) {
                                index += 1;
                                if (index < https.size()) {
                                    Hawk.put("url", https.get(index));
                                } else {
                                    index = 0;
                                    if (!https.isEmpty()) {
                                        Hawk.put("url", https.get(index));
                                    }

                                }
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }
                                return;
                            }

                            if (body.contains(safe_str)) {
                                context.startActivity(new Intent(context, ZdfyActivity.class).putExtra("url", location));
                                if (listener != null) {
                                    listener.requestError("请求异常", -1);
                                }
                                return;
                            }


                            UploadRecBean uploadRecBean = JsonUtils.jsonToBean(response.body(), UploadRecBean.class);
                            listener.requestSuccess(uploadRecBean);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            LogUtils.e("上传失败", response.body());
                            listener.requestError(response.body(), -1);
                        }


                    });


        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }




    public static String getSignature(Map<String, String> requestParamsMap, String appSecret) throws IOException {

        /* 1.将请求参数按字段名的ASCII码顺序排序，和字段名拼接在一起 */
        Set<Map.Entry<String, String>> set = new TreeMap<>(requestParamsMap).entrySet();
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry entry : set) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
        }

        /* 2.拼接格式为 请求参数 + 本地保存的key 的字符串，对这个字符串做MD5签名，结果转为小写十六进制，得到签名signature*/
        stringBuilder.append("&");
        stringBuilder.append(Hawk.get("key", "hdchdc"));

        byte[] bytes;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            bytes = messageDigest.digest(stringBuilder.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        StringBuilder hexString = new StringBuilder();
        for (int aByte : bytes) {
            String hex = Integer.toHexString(0xff & aByte);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }


}
