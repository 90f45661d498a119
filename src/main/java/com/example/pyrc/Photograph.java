/*
 * Gets a picture from the user and uploads it. onCreate names a timestamped JPEG in the external
 * cache and opens a chooser that offers the gallery picker plus a camera capture writing into that
 * file. onActivityResult takes the returned content Uri, or falls back to the camera file. It then
 * uploads on a worker thread and, back on the UI thread, passes the image URL to
 * MainShow.instance.Zhaopian_url. Failure shows a toast, and every path finishes this activity.
 * upload also leaves the server's reply in pyrc_Config.pic_lujing. MainShow.instance must be set
 * before a result arrives.
 */
package com.example.pyrc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 拍照或选择图片，上传到网站后把图片地址交给 MainShow 的网页
 */
public class Photograph extends Activity {
    private static final int REQUEST_IMAGE = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The millisecond stamp gives each launch its own file, so an older photo is not picked up
        // by mistake.
        photo = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(chooser(photo), REQUEST_IMAGE);
    }

    //选择图片或拍照（照片存入 photo）
    public static Intent chooser(File photo) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        Intent chooser = Intent.createChooser(pick, "选择图片");
        // The camera intent goes in as an extra initial entry, so the chooser lists it beside the
        // apps that answer the picker intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel closes the activity without uploading anything.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // A pick returns its Uri in data; a capture into EXTRA_OUTPUT may return no data, in which
        // case the photo file is used.
        final Uri image = data != null && data.getData() != null ? data.getData() : Uri.fromFile(photo);
        // Network work must stay off the UI thread; only the result is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String url = upload(image);
                    // MainShow's page and finish are touched only on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainShow.instance.Zhaopian_url(url);
                            finish();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Photograph.this, "上传失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    //上传图片，网站答复的存放路径存入 pic_lujing，返回图片地址
    private String upload(Uri image) throws IOException {
        // The generated name travels as the imgname query parameter; the body carries only the raw
        // bytes.
        String name = "img_" + System.currentTimeMillis() + ".jpg";
        HttpURLConnection conn = (HttpURLConnection) new URL("http://app.jobsite.example/inc/upimg.asp?imgname=" + name).openConnection();
        // Raw JPEG bytes are sent as the POST body, not as a multipart form.
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "image/jpeg");
        InputStream in = getContentResolver().openInputStream(image);
        OutputStream out = conn.getOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        // The status is read only after the body has been written and closed.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        InputStream body = conn.getInputStream();
        for (int n; (n = body.read(buffer)) != -1; ) {
            answer.write(buffer, 0, n);
        }
        conn.disconnect();
        // The trimmed reply is kept globally, so other code can read the stored path after the
        // upload.
        pyrc_Config.pic_lujing = answer.toString("UTF-8").trim();
        // Resolved against the upload URL: a reply such as upload/a.jpg lands under inc/, a reply
        // starting with / starts from the site root, and an absolute URL is kept as is.
        return new URL(conn.getURL(), pyrc_Config.pic_lujing).toString();
    }
}
