// Stand-in for the messaging app's share SDK's platformtools.Util, which can't be had here.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Utility methods.
 */
public class Util
{
    /** The bitmap as PNG bytes; recycled afterwards when needRecycle is set. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle)
            bmp.recycle();
        return out.toByteArray();
    }
}
