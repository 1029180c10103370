// Stand-in for zelory Compressor 1.x (id.zelory.compressor.Compressor: getDefault, Builder, compressToFile, compressToBitmap); own code.
// Scales an image down to fit maxWidth x maxHeight (keeping its ratio) and writes it in the format and quality set.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Compressor {
    private float maxWidth = 612f;
    private float maxHeight = 816f;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    private Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    /**
     * Makes a new Compressor on each call, while Compressor 1.x hands back one shared instance.
     */
    public static Compressor getDefault(Context context) {
        return new Compressor(context);
    }

    /**
     * Unlike Compressor 1.x, this stub does not apply the image's EXIF orientation, so a photo
     * stored rotated is not turned upright.
     */
    public Bitmap compressToBitmap(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        float scale = Math.min(1f, Math.min(maxWidth / o.outWidth, maxHeight / o.outHeight));
        int w = Math.max(1, Math.round(o.outWidth * scale));
        int h = Math.max(1, Math.round(o.outHeight * scale));
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= w && o.outHeight / (o.inSampleSize * 2) >= h) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        if (bitmap == null || (bitmap.getWidth() == w && bitmap.getHeight() == h)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public File compressToFile(File file) {
        Bitmap bitmap = compressToBitmap(file);
        if (bitmap == null) {
            return null;
        }
        File out = new File(destinationDirectoryPath, file.getName());
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(compressFormat, quality, os);
            return out;
        } catch (IOException e) {
            Log.w("Compressor", "compress failed", e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    public static class Builder {
        private final Compressor compressor;

        public Builder(Context context) {
            compressor = new Compressor(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            compressor.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            compressor.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}
