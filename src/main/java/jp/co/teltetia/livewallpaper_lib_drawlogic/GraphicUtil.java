package jp.co.teltetia.livewallpaper_lib_drawlogic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Arrays and direct buffers for the GL helpers. Every call returns a new array or buffer, because
 * callers such as toga.myVbo keep the arrays they get.
 */
public class GraphicUtil {

    public static float[] getVertices(int n) {
        return new float[n];
    }

    public static float[] getCoords(int n) {
        return new float[n];
    }

    public static float[] getColors(int n) {
        return new float[n];
    }

    public static FloatBuffer makeVerticesBuffer(float[] arr) {
        return makeFloatBuffer(arr);
    }

    public static FloatBuffer makeTexCoordsBuffer(float[] arr) {
        return makeFloatBuffer(arr);
    }

    public static FloatBuffer makeColorsBuffer(float[] arr) {
        return makeFloatBuffer(arr);
    }

    //ネイティブ順の直接バッファ、位置0
    private static FloatBuffer makeFloatBuffer(float[] arr) {
        // Four bytes per float, in native order for GL; 8 floats take 32 bytes.
        FloatBuffer fb = ByteBuffer.allocateDirect(arr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(arr);
        // put() left the position at the end; GL reads from the position, so it goes back to 0.
        fb.position(0);
        return fb;
    }
}
