/*
 * Shadows MediaStore.Images.Media so that getBitmap decodes the Uri's actual content through the
 * given resolver, which lets the app read photos that the tests wrote.
 */
package com.evtaza.pixeleffectart;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** Robolectric fakes MediaStore.Images.Media.getBitmap; this decodes the Uri's stream as Android does. */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStore {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // The stream is closed afterwards; for data that can't be decoded, decodeStream gives
        // null, and that is what the caller gets.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
