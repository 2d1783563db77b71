/*
 * Builds and draws an OpenGL ES 1.1 buffer of textured triangles tinted by one color. Calls are
 * expected to run alloc, loadFromFile and loadFromFileUV, bufferData, then either draw overload,
 * with delete to free the GL buffer. The buffer holds a position block followed by a texture
 * coordinate block. mVCount, the byte size of the first block, is also the offset of the second.
 */
package toga.myVbo;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.co.teltetia.livewallpaper_lib.MyCommon;
import jp.co.teltetia.livewallpaper_lib_drawlogic.GraphicUtil;

public class MyVboTex
{
    public int[] mVbo;

    public float[] mVertices;
    public float[] mTexCoords;

    public FloatBuffer mVerticesBuffer;
    public FloatBuffer mTexCoordsBuffer;

    /**
     * Byte sizes of the position and texture coordinate blocks, set by alloc; bufferData uses them
     * as ranges and draw uses mVCount as the texture offset.
     */
    public int mVCount;
    public int mTCount;

    public int mPCount;

    Context mContext = null;
    private static final String end = "\n";
    
    public MyVboTex(Context context)
    {
        mContext = context;
    }

    /**
     * Each of count triangles has three vertices of 3 position and 2 texture floats at 4 bytes per
     * float; count = 4 gives 144 bytes of positions and 96 bytes of texture coordinates.
     */
    public void alloc(GL10 gl, int count)
    {
        mVbo = new int[1];
        ((GL11)gl).glGenBuffers(1, mVbo, 0);

        mVertices = GraphicUtil.getVertices(count * 3 * 3);
        mTexCoords = GraphicUtil.getCoords(count * 2 * 3);

        mVCount = (count * 3 * 3) * 4;
        mTCount = (count * 2 * 3) * 4;

        mPCount = count;
    }

    public void bufferData(GL10 gl)
    {
        mVerticesBuffer = GraphicUtil.makeVerticesBuffer(mVertices);
        mTexCoordsBuffer = GraphicUtil.makeTexCoordsBuffer(mTexCoords);

        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        // Reserves the combined size, then writes positions at 0 and texture coordinates at
        // mVCount; with count = 4 that is 240 bytes, with texture data from byte 144.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVCount + mTCount, null, GL11.GL_STATIC_DRAW);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, mVCount, mVerticesBuffer);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, mVCount, mTCount, mTexCoordsBuffer);
        // Unbinding keeps later client-side array calls from reading this buffer.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        MyCommon.delateBuffer = true;
    }

    /**
     * Draws with the texture and the current color set to opaque white; apart from the color, it
     * matches the six-argument overload step for step.
     */
    public void draw(GL10 gl, int texture_id)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);

        // The color array must be off so that the single color from glColor4f is used for every
        // vertex.
        gl11.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
        gl11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // mVCount is a byte offset into the bound buffer that skips past the position block.
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mVCount);

        gl.glEnable(GL10.GL_TEXTURE_2D);					//テクスチャ有効化
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_id);	//テクスチャ
        gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

        // Only texture state is reset, so the vertex array stays enabled and the color array stays
        // disabled.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);

    }

    /**
     * Same as the two-argument draw, but the current color is r, g, b, a instead of white.
     */
    public void draw(GL10 gl, int texture_id, float r, float g, float b, float a)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);

        gl11.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
        gl11.glColor4f(r, g, b, a);
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mVCount);

        gl.glEnable(GL10.GL_TEXTURE_2D);					//テクスチャ有効化
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_id);	//テクスチャ
        gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    public void delete(GL10 gl)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glDeleteBuffers(1, mVbo, 0);
    }

    /**
     * Fills mVertices with three floats per non-empty line of a comma-separated text asset; alloc
     * must run first, and extra or short lines throw ArrayIndexOutOfBoundsException.
     */
    public void loadFromFile(GL10 gl, String filename)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            //読み込み
            AssetManager am = mContext.getResources().getAssets();
            InputStream in = am.open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            for(;;)
            {
                String line = reader.readLine();
                if (null == line)
                {
                    break;
                }
                if(line.length() != 0)
                {
                    sb.append(line);
                    sb.append(end);
                }
            }
            reader.close();
        }
        catch (IOException e)
        {
            // The error is only printed; an unread file leaves one empty entry, and parsing it
            // throws NumberFormatException.
            e.printStackTrace();
        }

        String[] data = sb.toString().split(end);
        int t = 0;
        for(String str : data)
        {
            String[] value = str.split(",");

            mVertices[t++] = Float.parseFloat(value[0]);
            mVertices[t++] = Float.parseFloat(value[1]);
            mVertices[t++] = Float.parseFloat(value[2]);
        }
    }

    /**
     * Fills mTexCoords with two floats per non-empty line; for example, "0.25,0.75" sets the next
     * pair. alloc must have run first so that mTexCoords exists.
     */
    public void loadFromFileUV(GL10 gl, String filename)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            //読み込み
            AssetManager am = mContext.getResources().getAssets();
            InputStream in = am.open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            for(;;)
            {
                String line = reader.readLine();
                if (null == line)
                {
                    break;
                }
                if(line.length() != 0)
                {
                    sb.append(line);
                    sb.append(end);
                }
            }
            reader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        String[] data = sb.toString().split(end);
        int t = 0;
        for(String str : data)
        {
            String[] value = str.split(",");

            mTexCoords[t++] = Float.parseFloat(value[0]);
            mTexCoords[t++] = Float.parseFloat(value[1]);
        }
    }
}
