/*
 * Shows a text passage and a downloaded image, both named by intent extras. onCreate sets the text
 * at once, then a background thread fetches and decodes the image and hands the bitmap to the UI
 * thread.
 */
package my.seldano.ashwin.customkeyboard.Notifications.Pada;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import my.example.andrei.customkeyboard.R;

/**
 * Opened from a push notification: shows the "bigText" extra and the image at the "imgUrl" extra,
 * which is fetched off the main thread.
 */
public class KannadaPada extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kannada_pada);
        ((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("bigText"));
        final ImageView image = findViewById(R.id.image);
        final String imgUrl = getIntent().getStringExtra("imgUrl");
        // Network reads on the main thread throw NetworkOnMainThreadException, hence the separate
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imgUrl).openStream()) {
                    // decodeStream returns null for bytes that aren't an image, which leaves the
                    // view empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // A missing imgUrl also lands here, because new URL(null) throws
                    // MalformedURLException; the text still shows and the image stays blank.
                    Log.e("KannadaPada", "Could not load " + imgUrl, e);
                }
            }
        }).start();
    }
}
