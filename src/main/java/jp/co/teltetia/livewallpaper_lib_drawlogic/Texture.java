/*
 * Wraps one GL texture and keeps a direct copy of its pixels. loadForShape converts the bitmap if
 * needed, copies its pixels and calls reload, which uploads them under a new texture id. dispose
 * deletes the current id. Every GL call must run on the thread that owns the gl context.
 */
package jp.co.teltetia.livewallpaper_lib_drawlogic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from a bitmap. The pixels are kept (the caller may recycle the bitmap), so
 * reload() can upload them again after the GL context was lost.
 */
public class Texture {
    GL10 gl;
    public int textureId;
    public int width;
    public int height;
    private ByteBuffer pixels;

    public Texture(GL10 gl, Bitmap bitmap) {
        this.gl = gl;
        loadForShape(bitmap);
    }

    //リソースを等倍で読み込む
    public Texture(GL10 gl, Resources res, int resId) {
        this.gl = gl;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        loadForShape(bitmap);
        // The pixels were already copied, so the bitmap can be recycled.
        bitmap.recycle();
    }

    //新しい画像を読み込む（dispose後の差し替え用）
    public void loadForShape(Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            // The buffer below assumes 4 bytes per pixel, which only ARGB_8888 provides.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // For example, a 512 by 512 image needs 1,048,576 bytes.
        pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(pixels);
        // Resetting the position makes glTexImage2D read from the first pixel.
        pixels.position(0);
        reload();
    }

    //保持しているピクセルを再アップロード
    public void reload() {
        int[] textureIds = new int[1];
        // Each call allocates a new id and does not delete the old one. Call dispose first if the
        // old texture still exists.
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        // Linear filtering without mipmaps, so only level 0 is uploaded.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    public void dispose() {
        int[] textureIds = { textureId };
        // textureId still holds the deleted id afterwards.
        gl.glDeleteTextures(1, textureIds, 0);
    }
}
