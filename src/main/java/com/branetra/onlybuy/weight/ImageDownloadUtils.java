package com.branetra.onlybuy.weight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a URL into an ImageView: downloaded off the main thread, set on it. A view
 * asked for another URL meanwhile (a recycled row) keeps the newer one.
 */
public class ImageDownloadUtils {

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** The last URL asked for each view; read and written on the main thread only. */
    private static final Map<ImageView, String> wanted = new WeakHashMap<>();

    public static void DownloadImage(final String url, final ImageView iv) {
        wanted.put(iv, url);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("ImageDownloadUtils", url + " " + e);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(wanted.get(iv))) {
                            iv.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
