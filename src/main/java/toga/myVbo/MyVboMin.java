/*
 * Holds only positions in one OpenGL ES 1.1 buffer and draws them as triangles in a single flat
 * color. Calls are expected to run alloc, loadFromFile, bufferData and draw, then delete to free
 * the buffer.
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

public class MyVboMin
{
    public int[] mVbo;

    public float[] mVertices;

    public FloatBuffer mVerticesBuffer;

    public int mVCount;

    public int mPCount;

    Context mContext = null;
    private static final String end = "\n";
    
    public MyVboMin(Context context)
    {
        mContext = context;
    }

    /**
     * count triangles need count * 9 floats; at 4 bytes each, count = 3 gives 108 bytes in
     * mVCount.
     */
    public void alloc(GL10 gl, int count)
    {
        mVbo = new int[1];
        ((GL11)gl).glGenBuffers(1, mVbo, 0);

        mVertices = GraphicUtil.getVertices(count * 3 * 3);

        mVCount = (count * 3 * 3) * 4;

        mPCount = count;
    }

    public void bufferData(GL10 gl)
    {
        mVerticesBuffer = GraphicUtil.makeVerticesBuffer(mVertices);

        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        // Reserves mVCount bytes, then fills the whole range from the position buffer.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVCount, null, GL11.GL_STATIC_DRAW);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, mVCount, mVerticesBuffer);

        // Unbinding stops later client-side array calls from being treated as offsets into this
        // buffer.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        MyCommon.delateBuffer = true;
    }

    public void draw(GL10 gl, float r, float g, float b, float a)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);

        // With the color array off, the color set by glColor4f below applies to every vertex.
        gl11.glDisableClientState(GL11.GL_COLOR_ARRAY);

        gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
        gl11.glColor4f(r, g, b, a);
        // Three vertices are drawn per triangle, starting at byte offset 0 of the bound buffer.
        gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }

    public void delete(GL10 gl)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glDeleteBuffers(1, mVbo, 0);
    }

    /**
     * Parses non-empty "x,y,z" lines into mVertices in order; alloc must run first. Extra or short
     * lines throw ArrayIndexOutOfBoundsException, and a failed read leaves one empty entry that
     * makes parseFloat throw.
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

}
