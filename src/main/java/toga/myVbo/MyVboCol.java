/*
 * Builds and draws an OpenGL ES 1.1 buffer of triangles with per-vertex colors and no texture.
 * Calls are expected to run alloc, loadFromFile, bufferData, then draw, with delete to free the GL
 * buffer. The buffer holds a position block followed by a color block, and their byte sizes in
 * mVCount and mCCount give both the upload ranges and the draw offsets.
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

public class MyVboCol
{
    public int[] mVbo;

    public float[] mVertices;
    public float[] mNormals;
    public float[] mColors;

    public FloatBuffer mVerticesBuffer;
    public FloatBuffer mColorsBuffer;

    /**
     * Byte sizes of the two blocks, set by alloc; the color block begins at byte mVCount.
     */
    public int mVCount;
    public int mCCount;

    public int mPCount;

    Context mContext = null;
    private static final String end = "\n";
    
    public MyVboCol(Context context)
    {
        mContext = context;
    }

    /**
     * For count triangles, requests count * 9 position floats and count * 12 color floats at 4
     * bytes each; count = 1 gives 36 and 48 bytes.
     */
    public void alloc(GL10 gl, int count)
    {
        mVbo = new int[1];
        ((GL11)gl).glGenBuffers(1, mVbo, 0);

        mVertices = GraphicUtil.getVertices(count * 3 * 3);
        mColors = GraphicUtil.getColors(count * 3 * 4);

        mVCount = (count * 3 * 3) * 4;
        mCCount = (count * 3 * 4) * 4;

        mPCount = count;
    }

    public void bufferData(GL10 gl)
    {
        mVerticesBuffer = GraphicUtil.makeVerticesBuffer(mVertices);
        mColorsBuffer = GraphicUtil.makeColorsBuffer(mColors);

        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        // Reserves storage for both blocks, then fills positions at offset 0 and colors directly
        // after; for count = 1 that is 84 bytes, with colors starting at byte 36.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVCount + mCCount, null, GL11.GL_STATIC_DRAW);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, mVCount, mVerticesBuffer);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, mVCount, mCCount, mColorsBuffer);
        // Unbinding keeps later client-side arrays from being read as offsets into this buffer.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        MyCommon.delateBuffer = true;
    }

    public void draw(GL10 gl)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl11.glEnableClientState(GL11.GL_COLOR_ARRAY);
        // The offsets are bytes into the bound buffer; stride 0 matches the packed blocks written
        // by bufferData.
        gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
        gl11.glColorPointer(4, GL11.GL_FLOAT, 0, mVCount);
        gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
        // The vertex and color arrays are left enabled on return.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }

    public void delete(GL10 gl)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glDeleteBuffers(1, mVbo, 0);
    }

    /**
     * Parses one comma-separated vertex per non-empty line into mVertices, three floats at a time;
     * alloc must run first, and extra or short lines throw ArrayIndexOutOfBoundsException.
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
                // Skipping blank lines keeps empty entries out of the parse loop, where parseFloat
                // would throw.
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
            // A failure is only printed; an unread file leaves one empty entry, and parsing it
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
     * Allocates a fresh mNormals of count * 3 floats on each call and fills it with three values
     * per line, so at most count lines fit.
     */
    public void loadFromFileNom(int count, String filename)
    {
        mNormals = new float[count * 3];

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

            mNormals[t++] = Float.parseFloat(value[0]);
            mNormals[t++] = Float.parseFloat(value[1]);
            mNormals[t++] = Float.parseFloat(value[2]);
        }
    }
}
