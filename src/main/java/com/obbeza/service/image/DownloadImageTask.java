/*
 * Loads a picture over HTTP into an ImageView, using the same task object twice. The caller
 * invokes doInBackground directly on the UI thread, which stores url and view, shows the
 * placeholder, tags the view with the url and, for a non-empty url, calls execute. AsyncTask then
 * runs doInBackground again on a worker thread, where the Looper check routes it to download, and
 * onPostExecute shows the bitmap only while the tag still matches.
 */
package com.obbeza.service.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obbeza.service.network.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 下载图片并显示。参数：url, imageView, 默认图片资源id[, flag, 点击监听器]。
 * 在UI线程直接调用doInBackground时，先显示默认图片和点击监听器，再把下载交给后台线程，不阻塞UI线程。
 * flag保留给调用方，本类不读取。
 */
public class DownloadImageTask extends AsyncTask<Object, Void, Bitmap> {

    private String url;
    private ImageView imageView;

    @Override
    public Bitmap doInBackground(Object... params) {
        // A worker thread has no main looper, so this branch is the second pass and reuses the url
        // field saved by the first.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return download(url);
        }
        url = (String) params[0];
        imageView = (ImageView) params[1];
        imageView.setImageResource((Integer) params[2]);
        imageView.setTag(url);
        if (params.length > 4) {
            imageView.setOnClickListener((View.OnClickListener) params[4]);
        }
        if (url != null && !url.isEmpty()) {
            // An AsyncTask runs only once, so each picture load needs a new task object.
            execute(params);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // 行被复用时只显示最后请求的图片
        if (bitmap != null && url.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private Bitmap download(String url) {
        HttpClient client = HttpClientFactory.INSTANCE.createHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            // Any status but 200 returns null, which leaves the placeholder showing.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            byte[] bytes = EntityUtils.toByteArray(response.getEntity());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Log.e("DownloadImageTask", String.valueOf(e.getMessage()));
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
