/*
 * Runs the settings Activity and then the wallpaper engine under Robolectric, calling their GL
 * renderer callbacks directly on a recording GL. For three frames of each it prints one line per
 * draw call, naming the texture, its size and how many sprites or vertices were drawn. After each
 * part it prints the latest dialog; after the engine's part it also prints any notifications the
 * engine posted. Texture ids are mapped back to asset names, so the printout reads in terms of
 * atlases rather than GL ids.
 */
package uistore.fieldsystem.wintergarden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import javax.microedition.khronos.opengles.GL10;

import glstub.RecordingGL;

/**
 * The start: does the host's part under Robolectric, which has no EGL. It launches the settings screen and the
 * wallpaper engine, hands the renderer stand-in to their renderer callbacks, and prints what each frame drew.
 */
@RunWith(RobolectricTestRunner.class)
public class WinterGardenStart {

	@Test
	public void start() {
		System.out.println("== Setting (settings screen)");
		// setup() takes the Activity through create, start and resume, as a launch would.
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// Runs work the Activity posted to the main looper during startup before anything is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		DisplayMetrics dm = setting.getResources().getDisplayMetrics();
		GL10 gl = RecordingGL.create();
		// No GLSurfaceView thread runs here, so the renderer callbacks are called in the order
		// that thread would use: created, sized to the screen, then frames.
		setting.onSurfaceCreated(gl, null);
		setting.onSurfaceChanged(gl, dm.widthPixels, dm.heightPixels);
		// The ids come from the recording GL and mean nothing by themselves; this map lets frames
		// print atlas names instead.
		Map<Integer, String> names = new HashMap<Integer, String>();
		names.put(setting.getSAssets().tex1.textureId, "stex1");
		names.put(setting.getSAssets().tex2.textureId, "stex2");
		frames(setting, gl, 3, names);
		dialogs();

		System.out.println("== Action (wallpaper engine)");
		// Only create() is run on the service; the engine itself is driven by hand below, in the
		// order a wallpaper host uses.
		Action action = Robolectric.buildService(Action.class).create().get();
		WallpaperService.Engine engine = action.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// An x offset of 0.5 with a step of 0.25 places the launcher on its middle page before the
		// first frame.
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
		gl = RecordingGL.create();
		// The engine is also the GL renderer, so the same object receives the surface and frame
		// callbacks.
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) engine;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, dm.widthPixels, dm.heightPixels);
		// Idled after sizing so that replies posted to the main looper, such as billing, arrive
		// before the first frame.
		shadowOf(Looper.getMainLooper()).idle();
		Assets as = ((Action.ActionEngine) engine).as;
		// Cleared so that the settings atlas names cannot label an engine texture that was given a
		// reused id.
		names.clear();
		names.put(as.layer1.textureId, "layer1");
		names.put(as.layer2.textureId, "layer2");
		names.put(as.layer3.textureId, "layer3");
		names.put(as.layer4.textureId, "layer4");
		names.put(as.shoji_sun_light.textureId, "shoji_light");
		frames(renderer, gl, 3, names);
		NotificationManager nm = (NotificationManager) action.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		engine.onVisibilityChanged(false);
		engine.onDestroy();
		// getLatestDialog returns the most recent dialog of the whole run, so this can still
		// report the settings screen's dialog.
		dialogs();
	}

	private static void frames(GLSurfaceView.Renderer renderer, GL10 gl, int count, Map<Integer, String> names) {
		RecordingGL rec = RecordingGL.of(gl);
		// Throws away draws made before the first frame, such as during surface setup, so frame 1
		// shows only its own calls.
		rec.takeDraws();
		for (int f = 1; f <= count; f++) {
			renderer.onDrawFrame(gl);
			System.out.println("frame " + f + ":");
			for (RecordingGL.Draw d : rec.takeDraws()) {
				// Gives the texture's width and height, or null when the recording GL holds no
				// texture under that id.
				int[] size = rec.texture(d.texture);
				// A draw that has texturing off, or whose texture is unknown, prints as "no
				// texture".
				String tex = d.texturing && size != null
						? names.get(d.texture) + " (" + size[0] + "x" + size[1] + ")" : "no texture";
				// Indexed draws come from sprite batches and are counted as sprites; other draws
				// are counted as raw vertices.
				String what = d.indices != null ? d.sprites() + " sprites" : d.count + " vertices";
				System.out.println("  " + tex + ": " + what);
			}
		}
	}

	private static void dialogs() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null) {
			System.out.println("dialog: none");
			return;
		}
		// Only dialogs with a standard message view show their text; any other dialog is named by
		// its class.
		TextView message = dialog.findViewById(android.R.id.message);
		System.out.println("dialog: " + (message != null ? message.getText() : dialog.getClass().getSimpleName())
				+ (dialog.isShowing() ? " (showing)" : ""));
	}
}
