package api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.security.MessageDigest;

/**
 * Crops the source to its centered square and paints it as a circle. outWidth and outHeight are
 * ignored, so each side of the result equals the shorter source side.
 */
public class CircleCropTransformation extends c3.f_2
{

    public CircleCropTransformation(Context context)
    {

    }
    // Nothing is added to the cache key.
    @Override
    public void a(MessageDigest messageDigest)
    {

    }

    @Override
    protected Bitmap c(w2.d_2 pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        return cropToCircle(pool, toTransform);
    }

    private static Bitmap cropToCircle(w2.d_2 pool, Bitmap source)
    {

        Bitmap output = null;
        if (source == null) return null;
        try
        {
            int size = Math.min(source.getWidth(), source.getHeight());

            // These offsets center the square: 400x300 gives size 300, x 50 and y 0.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
             output = pool.c(size, size, Bitmap.Config.ARGB_8888);
            // Falls back to a new bitmap when pool.c returns null.
            if (output == null)
            {
                output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
        }catch(OutOfMemoryError ex){
           ex.printStackTrace();
        }
        return output;
    }

}
