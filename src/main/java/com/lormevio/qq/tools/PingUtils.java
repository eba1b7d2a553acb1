/*
 * Measures round-trip time to a host by running the system ping once on an RxJava io thread and
 * reading the time= field from its output; the host string is first cut down to a bare host name.
 * The result is delivered on the Android main thread. A non-empty time goes to onSuccess in an
 * IpSelectListBean tagged with the caller's position. An empty one calls onFailure with the
 * position as text, so the caller can tell which entry failed.
 */
package com.lormevio.qq.tools;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.bean.common.IpSelectListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingUtils {

    /**
     * Returns the text after the last "time=", unit included, so the sample line gives "20.0 ms";
     * a line without it gives null. Splitting on newlines also handles several lines passed in at
     * once.
     */
    private static String parsePingTime(String line) {
        // 典型的ping输出行如下：
        // 64 bytes from 172.217.6.110: icmp_seq=0 ttl=116 time=20.0 ms
        String[] tokens = line.split("\n");
        String timeStr = null;
        for (String token : tokens) {
            if (token.contains("time=")) {
                timeStr = token.substring(token.indexOf("time=") + 5);
            }
        }
        return timeStr;
    }

    /**
     * Only lowercase schemes are stripped; pingHost cuts any port or path after the host.
     */
    private static String stripHttpScheme(String host) {
        // 去除URL中的 http(s):// 前缀
        if (host.startsWith("http://")) {
            return host.substring(7); // 去除 "http://"
        } else if (host.startsWith("https://")) {
            return host.substring(8); // 去除 "https://"
        }
        return host;
    }

    @SuppressLint("CheckResult")
    public static void pingHost(String host, int postion, SimpleCallBack<IpSelectListBean> simpleCallBack) {
        io.reactivex.Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer value) throws Exception {
                        String ret = "";
                        Process p = null;
                        BufferedReader reader = null;
                        try {
                            // 使用'-c 1'执行一次ping
                            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", stripHttpScheme(host).split("[:/]")[0]});

                            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                            String line;
                            // Output is read to the end before waitFor, so the process cannot
                            // stall on a full pipe; the last line that carries a time wins.
                            while ((line = reader.readLine()) != null) {
                                String timeStr = parsePingTime(line);
                                if (timeStr != null) {
                                    ret = timeStr;
                                }
                            }

                            // The exit code is only logged; success or failure depends solely on
                            // whether a time was parsed.
                            int returnVal = p.waitFor();
                            boolean reachable = (returnVal==0);
                            if (reachable) {
                                Log.i("getTime", "exec cmd success:");
                            } else {
                                Log.e("getTime", "exec cmd fail.");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the reader and destroys the process on every path, including
                            // the exception paths, so no ping process is left running.
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (p != null) {
                                p.destroy();
                            }
                        }
                        return ret;
                    }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String ret) {
                if (org.apache.http.util.TextUtils.isEmpty(ret)) {
                    simpleCallBack.onFailure(String.valueOf(postion));
                } else {
                    IpSelectListBean ipSelectListBean = new IpSelectListBean();
                    ipSelectListBean.setPostion(postion);
                    ipSelectListBean.setTime(ret);
                    simpleCallBack.onSuccess(ipSelectListBean);
                }
            }
        });
    }
}
