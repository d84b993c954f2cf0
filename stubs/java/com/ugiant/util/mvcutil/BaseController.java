// Stand-in for the ugiant base library's BaseController: posts a form with OkHttp and reports to the IResultView on the main thread.
package com.ugiant.util.mvcutil;

import android.os.Handler;
import android.os.Looper;

import com.ugiant.okhttp.OkRequestParams;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseController {
    private static final AtomicInteger PENDING = new AtomicInteger();
    private final IResultView view;

    public BaseController(IResultView view) {
        this.view = view;
    }

    /** Requests started whose main-thread callback has not run yet. */
    public static int pending() {
        return PENDING.get();
    }

    public void doPostRequest(final String url, OkRequestParams params) {
        view.showLoadView(url);
        Request request = new Request.Builder().url(url).post(params.toRequestBody()).build();
        PENDING.incrementAndGet();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(url, null, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (response.isSuccessful()) {
                        deliver(url, text, null);
                    } else {
                        deliver(url, null, "HTTP " + response.code());
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private void deliver(final String url, final String content, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        view.showResultView(url, content);
                    } else {
                        view.showErrorView(url, error);
                    }
                } finally {
                    PENDING.decrementAndGet();
                }
            }
        });
    }
}
