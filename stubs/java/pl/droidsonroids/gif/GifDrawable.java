// Stand-in for android-gif-drawable's GifDrawable (its native decoder can't load on the JVM): a still BitmapDrawable decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    /** Throws IOException when the file can't be read or isn't an image. */
    public GifDrawable(File file) throws IOException {
        // BitmapFactory yields only a GIF's first frame, so this never animates, unlike the
        // library's GifDrawable.
        super((Resources) null, decode(readAll(file)));
    }

    /** Throws IOException when the bytes aren't an image. */
    public GifDrawable(byte[] bytes) throws IOException {
        super((Resources) null, decode(bytes));
    }

    private static byte[] readAll(File file) throws IOException {
        if (file == null) {
            throw new IOException("no file");
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap decode(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length == 0) {
            throw new IOException("no image data");
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("data is not a decodable image");
        }
        return bitmap;
    }
}
