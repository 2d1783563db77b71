/*
 * Loads one triangle's positions and texture coordinates from two asset text files into a
 * MyVboTex. It uploads them, which must set the shared MyCommon.delateBuffer flag, then draws with
 * a given texture id. The recorded draw is then compared with the file contents.
 */
package toga.myVbo;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import glstub.RecordingGL;
import javax.microedition.khronos.opengles.GL10;
import jp.co.teltetia.livewallpaper_lib.MyCommon;

@RunWith(RobolectricTestRunner.class)
public class MyVboTexTest {

    @Test
    public void trianglesLoadedFromAssetsAreUploadedAndDrawn() {
        GL10 gl = RecordingGL.create();
        MyVboTex vbo = new MyVboTex(RuntimeEnvironment.getApplication());
        // Room for one buffer object must be made before anything is loaded or uploaded.
        vbo.alloc(gl, 1);
        vbo.loadFromFile(gl, "tri.txt"); // its blank line is skipped
        vbo.loadFromFileUV(gl, "tri_uv.txt");
        // Cleared first, so the assertion below proves that bufferData sets this static flag.
        MyCommon.delateBuffer = false;
        vbo.bufferData(gl);
        assertTrue(MyCommon.delateBuffer);
        // The argument is bound as the texture, which the draw then reports as id 9.
        vbo.draw(gl, 9);

        RecordingGL.Draw d = RecordingGL.of(gl).takeDraws().get(0);
        assertEquals(3, d.count);
        assertEquals(9, d.texture);
        assertEquals(3, d.vertexSize);
        // Three positions of x, y, z each, so the first nine floats form the whole triangle.
        assertArrayEquals(new float[] {0, 0, 0, 4, 0, 0, 0, 2, 1}, java.util.Arrays.copyOf(d.vertices, 9), 0f);
        assertArrayEquals(new float[] {0, 0, 1, 0, 0, 0.5f}, d.texCoords, 0f);
    }
}
