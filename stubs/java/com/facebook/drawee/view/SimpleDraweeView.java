package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline needs Android-only native
 * libraries): an ImageView that fetches the image at the URI off the main thread and shows it
 * decoded. A failed fetch leaves the view as it was.
 */
public class SimpleDraweeView extends ImageView {
    /**
     * Nothing is cached, so each call fetches again, unlike Fresco's memory and disk caches.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private Uri requested;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }

    @Override
    public void setImageURI(final Uri uri) {
        requested = uri;
        if (uri == null || uri.getScheme() == null)
            return;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                // Loads only schemes that java.net.URL can open; Fresco also reads res and content
                // URIs.
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null)
                        return;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A later call wins over a slower earlier fetch.
                            if (uri.equals(requested))
                                setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Left as it was.
                }
            }
        });
    }
}
