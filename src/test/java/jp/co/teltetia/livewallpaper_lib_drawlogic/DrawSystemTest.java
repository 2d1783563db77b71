package jp.co.teltetia.livewallpaper_lib_drawlogic;

import static org.junit.Assert.*;

import android.graphics.Color;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import glstub.RecordingGL;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class DrawSystemTest {
    final GL10 gl = RecordingGL.create();
    final RecordingGL rec = RecordingGL.of(gl);
    // one quad (u, v, w, h) and its corners A..D: (0,0) (10,0) (0,20) (10,20)
    final float[] cord = {0.25f, 0.5f, 0.25f, 0.5f};
    final float[] quad = {0, 0, 10, 0, 0, 20, 10, 20};
    // the same quad as 3D corners, for the draw3D family
    final float[] vert = {0, 0, 0, 10, 0, 0, 0, 20, 0, 10, 20, 0};

    static float[] one(float v) {
        return new float[] {v};
    }

    private RecordingGL.Draw rota(boolean center) {
        Rotation3D[] r = {new Rotation3D()};
        // 10 x 20 quad at left-top (1, 2, 3), turned 90 degrees about z around that corner
        float[] x = one(center ? 6 : 1), y = one(center ? 12 : 2), z = one(3), s0 = one(0);
        // The centre variant starts at the quad's centre (1 + 5, 2 + 10) and offsets back by (-5,
        // -10), so both variants end on the same vertices.
        float[] p = center ? new float[] {-5, -10} : new float[] {0, 0};
        if (center)
            DrawSystem.draw3DrotaCenter(gl, r, x, y, z, one(10), one(20), s0, s0, one(90), one(p[0]), one(p[1]), s0, cord, 7, 1);
        else
            DrawSystem.draw3Drota(gl, r, x, y, z, one(10), one(20), s0, s0, one(90), s0, s0, s0, cord, 7, 1);
        return drawn();
    }

    private RecordingGL.Draw drawn() {
        // takeDraws also empties the record, so each check sees only the draws made since the
        // previous take.
        return rec.takeDraws().get(0);
    }

    /** Vertex k of a draw holds (x, y[, z]) and the texture coordinate (u, v). */
    private static void vertex(RecordingGL.Draw d, int k, float[] xyz, float u, float v) {
        for (int i = 0; i < xyz.length; i++)
            assertEquals(xyz[i], d.vertices[k * d.vertexSize + i], 1e-4);
        assertEquals(u, d.texCoords[k * 2], 1e-6);
        assertEquals(v, d.texCoords[k * 2 + 1], 1e-6);
    }

    @Test
    public void texturedColouredAndRotatedHelpersDraw() {
        DrawSystem.draw(gl, quad, cord, 5, 1);
        RecordingGL.Draw d = rec.takeDraws().get(0);
        // Two triangles of three vertices each, not an indexed quad.
        assertEquals(6, d.count);
        assertEquals(5, d.texture);
        assertTrue(d.texturing);
        assertFalse(d.colorArray);
        for (int k = 0; k < 6; k++) {
            // Corner order A C B then B C D. Even corners take u 0.25 and odd ones u + w = 0.5; A
            // and B take v 0.5, and C and D take v + h = 1.
            int c = new int[] {0, 2, 1, 1, 2, 3}[k];
            vertex(d, k, new float[] {quad[c * 2], quad[c * 2 + 1]}, c % 2 == 0 ? 0.25f : 0.5f, c < 2 ? 0.5f : 1f);
        }
        // The helper switches texturing off again after drawing.
        assertFalse(rec.isEnabled(GL10.GL_TEXTURE_2D));

        DrawSystem.drawColor(gl, 0, 0, 4, 4, Color.rgb(255, 0, 51), 0.5f);
        d = rec.takeDraws().get(0);
        assertFalse(d.texturing);
        // rgb(255, 0, 51) at alpha 0.5 is premultiplied to 0.5, 0, 0.2 * 0.5 = 0.1 and 0.5. Floats
        // 20..23 are the sixth vertex's RGBA.
        assertArrayEquals(new float[] {0.5f, 0, 0.1f, 0.5f}, java.util.Arrays.copyOfRange(d.colors, 20, 24), 1e-6f);
        // The colour array must be off again once the draw is done.
        assertFalse(rec.isClientEnabled(GL10.GL_COLOR_ARRAY));

        // corners 0 left-top (u, v), 1 left-bottom (u, v+h), 2 right-top (u+w, v), 3 right-bottom
        for (boolean center : new boolean[] {false, true}) {
            d = rota(center);
            assertEquals(3, d.vertexSize);
            vertex(d, 0, new float[] {1, 2, 3}, 0.25f, 0.5f);
            // Turned 90 degrees about (1, 2), the 20-high edge points to -x, so 1 - 20 = -19.
            vertex(d, 1, new float[] {-19, 2, 3}, 0.25f, 1f);
            // The 10-wide edge now points to +y: 2 + 10 = 12.
            vertex(d, 2, new float[] {1, 12, 3}, 0.5f, 0.5f);
            // Index 5 is the second triangle's last vertex, the right-bottom corner, which ends at
            // (-19, 12).
            vertex(d, 5, new float[] {-19, 12, 3}, 0.5f, 1f);
        }
    }

    // After a half-alpha draw3D and drawGrad, which leaves the colour array on, every textured
    // helper must still draw in plain white
    @Test
    public void texturedHelpersTurnTheColourArrayOffAndDrawWhite() {
        List<Supplier<RecordingGL.Draw>> helpers = List.of(() -> rota(false), () -> rota(true),
                () -> { DrawSystem.draw3D(gl, vert, cord, 5, 1); return drawn(); },
                () -> { DrawSystem.draw3D(gl, one(0), one(0), one(0), one(10), one(20), cord, 5, 1); return drawn(); },
                () -> { DrawSystem.drawPolygonTest(gl, vert, 5, 1); return drawn(); });
        for (Supplier<RecordingGL.Draw> helper : helpers) {
            // Sets up half alpha and then a live colour array, the state each helper must clear
            // before drawing.
            DrawSystem.draw3D(gl, vert, cord, 0.5f, 5, 1);
            DrawSystem.drawGrad(gl, 0, 0, 4, 4, new int[] {Color.RED, Color.RED, Color.RED, Color.RED});
            rec.takeDraws();
            RecordingGL.Draw d = helper.get();
            assertFalse(d.colorArray);
            // The current colour must be opaque white, or the leftover alpha would tint the
            // texture.
            assertArrayEquals(new float[] {1, 1, 1, 1}, d.color, 0f);
        }
    }

    // The cropping draw3D puts each corner on the same texture point as its siblings
    @Test
    public void croppingDraw3DMapsCornersLikeItsSiblings() {
        // The alpha-1 variant is the reference; the region-only draw3D must match it exactly.
        DrawSystem.draw3D(gl, vert, cord, 1f, 5, 1);
        RecordingGL.Draw sibling = drawn();
        DrawSystem.draw3D(gl, vert, cord, 5, 1);
        RecordingGL.Draw d = drawn();
        assertArrayEquals(sibling.vertices, d.vertices, 0f);
        assertArrayEquals(sibling.texCoords, d.texCoords, 0f);
    }

    // draw3D(vert, cord) must not leave texturing on for the next untextured helper
    @Test
    public void draw3DWithRegionTurnsTexturingOff() {
        DrawSystem.draw3D(gl, vert, cord, 5, 1);
        DrawSystem.drawColor(gl, 0, 0, 4, 4, Color.WHITE, 1f);
        assertFalse(rec.takeDraws().get(1).texturing);
    }
}
