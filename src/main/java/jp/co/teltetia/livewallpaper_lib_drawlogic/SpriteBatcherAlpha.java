/*
 * Usage is beginBatch, then up to maxSprites drawSprite calls, then endBatch. Each drawSprite call
 * appends four vertices to the float arrays and advances vi, ti, ci and numSprites. endBatch
 * copies only the filled parts into direct buffers and draws them.
 */
package jp.co.teltetia.livewallpaper_lib_drawlogic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects sprites of one texture between beginBatch and endBatch and draws them with one
 * glDrawElements call. Coordinates are y-down (Camera2D's gluOrtho2D(0, w, h, 0)); x, y is a
 * sprite's top-left corner and a negative width mirrors it. Colours are premultiplied per vertex,
 * for glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA): alpha a draws as (a, a, a, a).
 * The constructor makes no GL call, so gl may still be null then.
 */
public class SpriteBatcherAlpha {
    final GL10 gl;
    final float[] verticesBuffer;
    final float[] coordsBuffer;
    final float[] colorsBuffer;
    final FloatBuffer vertices;
    final FloatBuffer coords;
    final FloatBuffer colors;
    final ShortBuffer indices;
    int vi, ti, ci;
    int numSprites;
    Texture texture;

    public SpriteBatcherAlpha(GL10 gl, int maxSprites) {
        this.gl = gl;
        // Each sprite needs 4 vertices of 2 floats for position and for texture coordinates, and 4
        // floats of RGBA colour per vertex. For example, maxSprites 100 gives 800, 800 and 1600
        // floats.
        verticesBuffer = new float[maxSprites * 4 * 2];
        coordsBuffer = new float[maxSprites * 4 * 2];
        colorsBuffer = new float[maxSprites * 4 * 4];
        vertices = floatBuffer(verticesBuffer.length);
        coords = floatBuffer(coordsBuffer.length);
        colors = floatBuffer(colorsBuffer.length);

        //四隅 0左上 1左下 2右下 3右上、三角形 0-1-2, 2-3-0
        short[] ind = new short[maxSprites * 6];
        // For example, sprite 1 has j = 4 and gets the indices 4, 5, 6, 6, 7, 4. The indices are
        // read as unsigned shorts, which holds vertex numbers up to 65535, or 16384 sprites.
        for (int i = 0, j = 0; i < ind.length; i += 6, j += 4) {
            ind[i + 0] = (short) (j + 0);
            ind[i + 1] = (short) (j + 1);
            ind[i + 2] = (short) (j + 2);
            ind[i + 3] = (short) (j + 2);
            ind[i + 4] = (short) (j + 3);
            ind[i + 5] = (short) (j + 0);
        }
        // GL pointer calls need direct buffers in native byte order.
        indices = ByteBuffer.allocateDirect(ind.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(ind);
        indices.position(0);
    }

    private static FloatBuffer floatBuffer(int n) {
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void beginBatch(Texture texture) {
        this.texture = texture;
        numSprites = 0;
        // Drawing more than maxSprites sprites before endBatch throws
        // ArrayIndexOutOfBoundsException.
        vi = ti = ci = 0;
    }

    public void endBatch() {
        // An empty batch makes no GL calls at all.
        if (numSprites == 0)
            return;
        vertices.clear();
        // flip sets the limit to the filled length, so GL reads only this batch's data.
        vertices.put(verticesBuffer, 0, vi).flip();
        coords.clear();
        coords.put(coordsBuffer, 0, ti).flip();
        colors.clear();
        colors.put(colorsBuffer, 0, ci).flip();
        indices.limit(numSprites * 6).position(0);

        // Texturing and the vertex array stay enabled after endBatch returns.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);

        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);

        // 後の glColor4f が効くように色配列を切る
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        drawSprite(x, y, width, height, 1.0f, region);
    }

    //領域の大きさのまま描く
    public void drawSprite(float x, float y, float alpha, TextureRegion region) {
        // The region's pixel size is used, so the sprite is drawn at its atlas size.
        drawSprite(x, y, region.width, region.height, alpha, region);
    }

    public void drawSprite(float x, float y, float width, float height, float alpha, TextureRegion region) {
        put(x, y, width, height, alpha, alpha, alpha, alpha, region, false);
    }

    //center が true なら x, y はスプライトの中心
    public void drawSprite(float x, float y, float width, float height, float alpha, boolean center, TextureRegion region) {
        if (center) {
            // For example, x 100 with width 40 becomes 80.
            x -= width / 2;
            y -= height / 2;
        }
        drawSprite(x, y, width, height, alpha, region);
    }

    public void drawSprite(float x, float y, float width, float height, int argb, TextureRegion region) {
        // >>> shifts in zeros, so alpha 0xff gives 255 and not -1. For example, 0x80FF0000 gives a
        // of about 0.502, r of about 0.502, and g and b of 0.
        float a = (argb >>> 24) / 255.0f;
        put(x, y, width, height, ((argb >> 16) & 0xff) / 255.0f * a, ((argb >> 8) & 0xff) / 255.0f * a, (argb & 0xff) / 255.0f * a, a, region, false);
    }

    //アトラスに時計回り90度回転で格納された領域を正立で描く
    public void drawSpriteRota90Reg(float x, float y, float width, float height, float alpha, TextureRegion region) {
        put(x, y, width, height, alpha, alpha, alpha, alpha, region, true);
    }

    public void drawSpriteRota90Reg(float x, float y, float width, float height, int argb, TextureRegion region) {
        float a = (argb >>> 24) / 255.0f;
        put(x, y, width, height, ((argb >> 16) & 0xff) / 255.0f * a, ((argb >> 8) & 0xff) / 255.0f * a, (argb & 0xff) / 255.0f * a, a, region, true);
    }

    private void put(float x, float y, float width, float height, float r, float g, float b, float a, TextureRegion region, boolean rota90) {
        float x2 = x + width;
        float y2 = y + height;

        // The vertex order must match the index pattern built in the constructor.
        verticesBuffer[vi++] = x;  verticesBuffer[vi++] = y;   //左上
        verticesBuffer[vi++] = x;  verticesBuffer[vi++] = y2;  //左下
        verticesBuffer[vi++] = x2; verticesBuffer[vi++] = y2;  //右下
        verticesBuffer[vi++] = x2; verticesBuffer[vi++] = y;   //右上

        if (rota90) {
            // Turned clockwise in the atlas: the upright top edge runs down the region's right side.
            coordsBuffer[ti++] = region.u2; coordsBuffer[ti++] = region.v1;
            coordsBuffer[ti++] = region.u1; coordsBuffer[ti++] = region.v1;
            coordsBuffer[ti++] = region.u1; coordsBuffer[ti++] = region.v2;
            coordsBuffer[ti++] = region.u2; coordsBuffer[ti++] = region.v2;
        } else {
            coordsBuffer[ti++] = region.u1; coordsBuffer[ti++] = region.v1;
            coordsBuffer[ti++] = region.u1; coordsBuffer[ti++] = region.v2;
            coordsBuffer[ti++] = region.u2; coordsBuffer[ti++] = region.v2;
            coordsBuffer[ti++] = region.u2; coordsBuffer[ti++] = region.v1;
        }

        for (int i = 0; i < 4; i++) {
            colorsBuffer[ci++] = r;
            colorsBuffer[ci++] = g;
            colorsBuffer[ci++] = b;
            colorsBuffer[ci++] = a;
        }
        numSprites++;
    }
}
