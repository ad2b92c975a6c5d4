/*
 * A Glide bitmap transformation that cuts the centre square out of an image and paints it as an
 * anti-aliased circle on a bitmap taken from Glide's pool. equals treats every instance as equal,
 * and both hashCode and the disk cache key come from the fixed ID, so Glide's caches treat all
 * instances as one transformation.
 */
package api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation
{

    /**
     * The context is not used and nothing is stored, so every instance behaves the same.
     */
    public CircleCropTransformation(Context context)
    {

    }
    private static final String ID = "api.CircleCropTransformation";

    // The transformation id is added to the cache key.
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
    {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CircleCropTransformation;
    }

    @Override
    public int hashCode()
    {
        return ID.hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        // The requested outWidth and outHeight are ignored; each side of the result equals the
        // source's shorter edge.
        return cropToCircle(pool, toTransform);
    }

    private static Bitmap cropToCircle(BitmapPool pool, Bitmap source)
    {

        Bitmap output = null;
        if (source == null) return null;
        try
        {
            // For a 400x300 source, size is 300, x is 50 and y is 0, so the middle 300x300 square
            // is kept.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
             output = pool.get(size, size, Bitmap.Config.ARGB_8888);
            // Falls back to a new bitmap when pool.get returns null.
            if (output == null)
            {
                output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

            paint.setShader(shader);
            paint.setAntiAlias(true);

            // The circle's centre and radius are both half the side, 150 for a 300 square, so it
            // touches all four edges of the output.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
        }catch(OutOfMemoryError ex){
           // The error is printed and not rethrown; output is returned as it stands, which is null
           // if allocation failed before a bitmap was obtained.
           ex.printStackTrace();
        }
        return output;
    }

}
