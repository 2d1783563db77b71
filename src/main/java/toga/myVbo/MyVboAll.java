/*
 * Builds one OpenGL ES 1.1 vertex buffer of textured triangles with per-vertex colors, and draws
 * it. Calls are expected in this order: alloc creates the GL buffer name and requests the arrays,
 * the loaders fill the arrays from text assets, bufferData uploads them, draw runs as often as
 * needed, and delete releases the GL buffer. The buffer holds three packed blocks one after
 * another: positions, texture coordinates, then colors. The byte sizes in mVCount, mTCount and
 * mCCount serve both as upload lengths and as draw offsets.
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

public class MyVboAll
{
    /**
     * Single-element array because glGenBuffers writes the generated name into an array; index 0
     * is the buffer every other method binds.
     */
    public int[] mVbo;

    public float[] mVertices;
    public float[] mNormals;
    public float[] mTexCoords;
    public float[] mColors;

    public FloatBuffer mVerticesBuffer;
    public FloatBuffer mColorsBuffer;
    public FloatBuffer mTexCoordsBuffer;

    /**
     * Byte sizes of the position, color and texture coordinate blocks, set by alloc; bufferData
     * and draw derive every range and offset from them.
     */
    public int mVCount;
    public int mCCount;
    public int mTCount;

    /**
     * Triangle count; draw issues three vertices per triangle.
     */
    public int mPCount;

    Context mContext = null;
    private static final String end = "\n";
    
    public MyVboAll(Context context)
    {
        mContext = context;
    }

    /**
     * count is the number of triangles, each with 3 vertices of 3 position, 2 texture and 4 color
     * floats at 4 bytes per float. For count = 2 that is 18 position floats (72 bytes), 12 texture
     * floats (48 bytes) and 24 color floats (96 bytes). Needs a current GL context, and must run
     * before the loaders write into these arrays.
     */
    public void alloc(GL10 gl, int count)
    {
        mVbo = new int[1];
        ((GL11)gl).glGenBuffers(1, mVbo, 0);

        mVertices = GraphicUtil.getVertices(count * 3 * 3);
        mTexCoords = GraphicUtil.getCoords(count * 2 * 3);
        mColors = GraphicUtil.getColors(count * 3 * 4);

        mVCount = (count * 3 * 3) * 4;
        mTCount = (count * 2 * 3) * 4;
        mCCount = (count * 3 * 4) * 4;

        mPCount = count;
    }

    public void bufferData(GL10 gl)
    {
        // The arrays must already hold loaded data here, because glBufferSubData copies it into
        // GL; later array changes reach the GL buffer only through another bufferData call.
        mVerticesBuffer = GraphicUtil.makeVerticesBuffer(mVertices);
        mTexCoordsBuffer = GraphicUtil.makeTexCoordsBuffer(mTexCoords);
        mColorsBuffer = GraphicUtil.makeColorsBuffer(mColors);

        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
        // Reserves storage for all three blocks with no data, then each glBufferSubData fills its
        // range; with count = 2 the total is 216 bytes, with texture data at byte 72 and colors at
        // byte 120.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVCount + mTCount + mCCount, null, GL11.GL_STATIC_DRAW);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, mVCount, mVerticesBuffer);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, mVCount, mTCount, mTexCoordsBuffer);
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, mVCount + mTCount, mCCount, mColorsBuffer);
        // Unbinds the buffer so that later client-side array calls elsewhere do not read from it.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        MyCommon.delateBuffer = true;
    }

    public void draw(GL10 gl, int texture_id)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);

        gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl11.glEnableClientState(GL11.GL_COLOR_ARRAY);
        gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        // While the buffer is bound, the last argument of each pointer call is a byte offset into
        // it; stride 0 means tightly packed, matching the block layout written by bufferData.
        gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
        gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mVCount);
        gl11.glColorPointer(4, GL11.GL_FLOAT, 0, mVCount + mTCount);

        gl.glEnable(GL10.GL_TEXTURE_2D);					//テクスチャ有効化
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_id);	//テクスチャ
        // For example, two triangles draw six vertices.
        gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

        // Only the texture coordinate array is switched off here, so the vertex and color arrays
        // stay enabled after return.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    /**
     * Releases the GL buffer named in mVbo[0]; alloc must run again before bufferData or draw.
     */
    public void delete(GL10 gl)
    {
        final GL11 gl11 = (GL11)gl;
        gl11.glDeleteBuffers(1, mVbo, 0);
    }

    /**
     * Reads a text asset holding one comma-separated vertex per line and writes the first three
     * values of each line into mVertices in order; alloc must have run first.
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
                // Blank lines are dropped because an empty entry would make Float.parseFloat
                // throw.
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
            // A read failure is only printed; with nothing read, the split below yields one empty
            // string, and parsing it throws NumberFormatException.
            e.printStackTrace();
        }

        String[] data = sb.toString().split(end);
        int t = 0;
        for(String str : data)
        {
            // A line with fewer than three fields, or more lines than mVertices holds, throws
            // ArrayIndexOutOfBoundsException; fields after the third are ignored.
            String[] value = str.split(",");

            mVertices[t++] = Float.parseFloat(value[0]);
            mVertices[t++] = Float.parseFloat(value[1]);
            mVertices[t++] = Float.parseFloat(value[2]);
        }
    }

    /**
     * Same format as loadFromFile, but it takes two values per line into mTexCoords; for example,
     * "0.5,1.0" fills the next two slots.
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

    /**
     * Unlike the other loaders, this allocates its own array of count * 3 floats on every call, so
     * count here is the number of lines, three values each.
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
