/*
 * Checks SpriteBatcherAlpha by finding each sprite's corners in the single recorded draw and
 * comparing their texture coordinates and premultiplied colours. It then checks that Assets and
 * SettingAssets upload their atlases at the bitmap's own pixel size on an xxhdpi screen, that a
 * texture can be disposed and refilled while its regions follow it, and that reload gives a new GL
 * id. The helpers look a corner up by its exact screen position, so each checked position has to
 * be unique within the batch.
 */
package jp.co.teltetia.livewallpaper_lib_drawlogic;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import glstub.RecordingGL;
import javax.microedition.khronos.opengles.GL10;
import uistore.fieldsystem.wintergarden.Assets;
import uistore.fieldsystem.wintergarden.R;
import uistore.fieldsystem.wintergarden.SettingAssets;

@RunWith(RobolectricTestRunner.class)
public class SpriteBatcherAlphaTest {
    final GL10 gl = RecordingGL.create();
    final RecordingGL rec = RecordingGL.of(gl);

    /** The n floats that the draw pairs with the indexed vertex at (x, y). */
    private static float[] at(RecordingGL.Draw d, float[] arr, int n, float x, float y) {
        // Vertices are read as (x, y) pairs, so this lookup assumes a 2D batch; the first indexed
        // vertex at the position answers.
        for (short i : d.indices)
            if (d.vertices[i * 2] == x && d.vertices[i * 2 + 1] == y)
                return java.util.Arrays.copyOfRange(arr, i * n, i * n + n);
        throw new AssertionError("no vertex at " + x + "," + y);
    }

    private static void uv(RecordingGL.Draw d, float x, float y, float u, float v) {
        assertArrayEquals(new float[] {u, v}, at(d, d.texCoords, 2, x, y), 1e-6f);
    }

    private static void rgba(RecordingGL.Draw d, float x, float y, float... c) {
        assertArrayEquals(c, at(d, d.colors, 4, x, y), 1e-6f);
    }

    @Test
    public void spritesArePlacedMirroredTurnedAndPremultiplied() {
        Texture tex = new Texture(gl, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // In a 200 × 100 texture, x 20..120 gives u 0.1..0.6 and y 10..60 gives v 0.1..0.6.
        TextureRegion r = new TextureRegion(tex, 20, 10, 100, 50); // u 0.1..0.6, v 0.1..0.6
        SpriteBatcherAlpha batcher = new SpriteBatcherAlpha(gl, 8);
        batcher.beginBatch(tex);
        // Spans (10, 20) to (40, 60). An alpha of 0.5 premultiplies every channel of white, so
        // each corner's colour reads 0.5.
        batcher.drawSprite(10, 20, 30, 40, 0.5f, r);               // top-left corner (10, 20)
        // A width of -30 mirrors the sprite. The corner at x 100 takes u 0.1 and the one at x 70
        // takes u 0.6.
        batcher.drawSprite(100, 0, -30, 40, r);                    // mirrored: spans x 70..100
        // true centres the 20 × 10 sprite on (50, 50), so it spans x 40..60 and y 45..55.
        batcher.drawSprite(50, 50, 20, 10, 0.25f, true, r);        // centred on (50, 50)
        // The texture is read turned 90°: screen (0, 200) takes (0.6, 0.1), (40, 200) takes (0.6,
        // 0.6) and (0, 220) takes (0.1, 0.1).
        batcher.drawSpriteRota90Reg(0, 200, 40, 20, 0x80FF8000, r); // stored turned clockwise
        // With no size given, the region's 100 × 50 is used, so the far corner lands at (400,
        // 350).
        batcher.drawSprite(300, 300, 1f, r);                       // the region's own size
        batcher.drawSprite(0, 400, 5, 5, 0xFFA0CFFF, r);
        batcher.endBatch();

        java.util.List<RecordingGL.Draw> draws = rec.takeDraws();
        // Every sprite of one beginBatch/endBatch pair goes out in a single indexed draw.
        assertEquals(1, draws.size());
        RecordingGL.Draw d = draws.get(0);
        assertEquals(6, d.sprites());
        assertEquals(tex.textureId, d.texture);
        assertTrue(d.texturing);
        uv(d, 10, 20, 0.1f, 0.1f);
        uv(d, 40, 60, 0.6f, 0.6f);
        rgba(d, 40, 20, 0.5f, 0.5f, 0.5f, 0.5f);
        uv(d, 100, 0, 0.1f, 0.1f);
        uv(d, 70, 40, 0.6f, 0.6f);
        rgba(d, 70, 0, 1, 1, 1, 1);
        uv(d, 40, 45, 0.1f, 0.1f);
        uv(d, 60, 55, 0.6f, 0.6f);
        rgba(d, 60, 45, 0.25f, 0.25f, 0.25f, 0.25f);
        uv(d, 0, 200, 0.6f, 0.1f);
        uv(d, 40, 200, 0.6f, 0.6f);
        uv(d, 0, 220, 0.1f, 0.1f);
        float a = 128 / 255f;
        // 0x80 alpha is 128/255. Red 0xFF becomes a, green 0x80 becomes a × 128/255 and blue 0
        // stays 0.
        rgba(d, 40, 220, a, a * 128 / 255f, 0, a);
        uv(d, 400, 350, 0.6f, 0.6f);
        // An opaque colour is unchanged by premultiplying: 0xA0/255, 0xCF/255, 1, 1.
        rgba(d, 5, 405, 0xA0 / 255f, 0xCF / 255f, 1, 1);

        // a batch with nothing in it draws nothing
        batcher.beginBatch(tex);
        batcher.endBatch();
        // endBatch after no sprites issues no draw call at all.
        assertTrue(rec.takeDraws().isEmpty());
    }

    // Assets and SettingAssets decode unscaled whatever the screen density; Action swaps art
    // with dispose + loadForShape, Setting uploads again after losing the context.
    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes at the density, as Android does
    public void texturesLoadSwapAndReload() {
        Assets as = new Assets();
        as.load(gl, RuntimeEnvironment.getApplication().getResources());
        // An xxhdpi decode would normally enlarge the bitmaps, so these atlas sizes show that the
        // art was decoded unscaled.
        assertArrayEquals(new int[] {256, 256}, rec.texture(as.layer4.textureId));
        assertArrayEquals(new int[] {1024, 1024}, rec.texture(as.layer1.textureId));
        // Region coordinates are fractions of the atlas: a right edge at 132 pixels of a 256-wide
        // atlas.
        assertEquals(132 / 256f, as.hibachi.u2, 1e-6);
        // The snow doll's frame lookup gives different atlas columns at different times.
        assertEquals(179 / 1024f, as.snowdoll.getKeyFrame(3600 * 5 + 1, 0).u1, 1e-6);
        assertEquals(537 / 1024f, as.snowdoll.getKeyFrame(3600 * 3.5f, 0).u1, 1e-6);

        // Kept so the test can check that dispose really deleted this GL texture.
        int old = as.layer1.textureId;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inScaled false decodes at the drawable's pixel size, as the engine's own art swap needs.
        o.inScaled = false;
        as.layer1.dispose();
        // The same Texture object is refilled, so regions built on it keep working without being
        // rebuilt.
        as.layer1.loadForShape(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.layer1_2, o));
        assertFalse(rec.liveTextures().contains(old));
        assertArrayEquals(new int[] {1024, 1024}, rec.texture(as.layer1.textureId));
        SpriteBatcherAlpha batcher = new SpriteBatcherAlpha(gl, 1);
        // back_wood lives on the layer1 texture; drawing it must bind the id made by loadForShape,
        // not the deleted one.
        batcher.beginBatch(as.back_wood.texture);
        batcher.drawSprite(0, 0, 1024, 232, as.back_wood);
        batcher.endBatch();
        assertEquals(as.layer1.textureId, rec.takeDraws().get(0).texture);

        SettingAssets sas = new SettingAssets();
        sas.load(gl, RuntimeEnvironment.getApplication().getResources());
        int before = sas.tex2.textureId;
        sas.reload();
        // reload makes a new GL texture rather than reusing the old id.
        assertNotEquals(before, sas.tex2.textureId);
        assertArrayEquals(new int[] {1024, 2048}, rec.texture(sas.tex2.textureId));
    }
}
