/*
 * Renderer stand-in: the host here (Robolectric) has no EGL or GPU. This GL10/GL11 hands out texture and buffer
 * names and records what each draw call draws (bound texture, vertex or index count, the arrays it reads), so
 * that the start and the tests can read a frame. It renders nothing.
 */
package glstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class RecordingGL implements InvocationHandler {

	/** One glDrawArrays or glDrawElements call. */
	public static final class Draw {
		public int mode, count, texture, vertexSize;
		public boolean texturing, colorArray;
		public float[] color, vertices, texCoords, colors;
		public short[] indices;

		/** Quads drawn by an indexed triangle list: six indices each. */
		public int sprites() {
			return count / 6;
		}
	}

	/** A vertex, texture coordinate or colour pointer: a client buffer, or an offset into a VBO. */
	private static final class Pointer {
		int size;
		Buffer client;
		int vbo, offset;
	}

	public final List<Draw> draws = new ArrayList<Draw>();
	private final Set<Integer> enabled = new HashSet<Integer>();
	private final Set<Integer> clientEnabled = new HashSet<Integer>();
	private final Map<Integer, int[]> textures = new HashMap<Integer, int[]>();
	private final Map<Integer, float[]> buffers = new HashMap<Integer, float[]>();
	private final Map<Integer, Pointer> pointers = new HashMap<Integer, Pointer>();
	private float[] color = {1, 1, 1, 1};
	private int boundTexture, boundBuffer, nextName = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(RecordingGL.class.getClassLoader(),
				new Class<?>[] {GL10.class, GL11.class}, new RecordingGL());
	}

	public static RecordingGL of(GL10 gl) {
		return (RecordingGL) Proxy.getInvocationHandler(gl);
	}

	/** The draws since the last call: one frame. */
	public List<Draw> takeDraws() {
		List<Draw> frame = new ArrayList<Draw>(draws);
		draws.clear();
		return frame;
	}

	public boolean isEnabled(int cap) {
		return enabled.contains(cap);
	}

	public boolean isClientEnabled(int array) {
		return clientEnabled.contains(array);
	}

	/** Width and height uploaded into a texture name, or null. */
	public int[] texture(int name) {
		return textures.get(name);
	}

	public Set<Integer> liveTextures() {
		return textures.keySet();
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] a) {
		switch (m.getName()) {
		case "glGenTextures":
		case "glGenBuffers":
			int[] names = (int[]) a[1];
			for (int i = 0; i < (Integer) a[0]; i++) {
				names[(Integer) a[2] + i] = nextName;
				if (m.getName().equals("glGenTextures")) textures.put(nextName, null);
				nextName++;
			}
			break;
		case "glDeleteTextures":
		case "glDeleteBuffers":
			int[] gone = (int[]) a[1];
			for (int i = 0; i < (Integer) a[0]; i++) {
				textures.remove(gone[(Integer) a[2] + i]);
				buffers.remove(gone[(Integer) a[2] + i]);
			}
			break;
		case "glBindTexture":
			boundTexture = (Integer) a[1];
			break;
		case "glTexImage2D":
			textures.put(boundTexture, new int[] {(Integer) a[3], (Integer) a[4]});
			break;
		case "glBindBuffer":
			boundBuffer = (Integer) a[1];
			break;
		case "glBufferData":
		case "glBufferSubData":
			upload(m.getName().equals("glBufferData"), a);
			break;
		case "glEnable":
			enabled.add((Integer) a[0]);
			break;
		case "glDisable":
			enabled.remove(a[0]);
			break;
		case "glEnableClientState":
			clientEnabled.add((Integer) a[0]);
			break;
		case "glDisableClientState":
			clientEnabled.remove(a[0]);
			break;
		case "glColor4f":
			color = new float[] {(Float) a[0], (Float) a[1], (Float) a[2], (Float) a[3]};
			break;
		case "glVertexPointer":
			point(GL10.GL_VERTEX_ARRAY, a[0], a[3]);
			break;
		case "glTexCoordPointer":
			point(GL10.GL_TEXTURE_COORD_ARRAY, a[0], a[3]);
			break;
		case "glColorPointer":
			point(GL10.GL_COLOR_ARRAY, a[0], a[3]);
			break;
		case "glDrawArrays":
			draw((Integer) a[0], (Integer) a[2], null);
			break;
		case "glDrawElements":
			draw((Integer) a[0], (Integer) a[1], a.length > 3 ? a[3] : null);
			break;
		default:
			break;
		}
		Class<?> r = m.getReturnType();
		if (r == boolean.class) return false;
		if (r == int.class) return 0;
		return null;
	}

	private void upload(boolean whole, Object[] a) {
		Object data = a[whole ? 2 : 3];
		int offset = whole ? 0 : (Integer) a[1];
		int bytes = (Integer) a[whole ? 1 : 2];
		float[] store = buffers.get(boundBuffer);
		if (whole || store == null) {
			store = new float[bytes / 4];
			buffers.put(boundBuffer, store);
		}
		if (data != null) {
			float[] src = floats((Buffer) data);
			System.arraycopy(src, 0, store, offset / 4, Math.min(src.length, store.length - offset / 4));
		}
	}

	private void point(int array, Object size, Object where) {
		Pointer p = new Pointer();
		p.size = (Integer) size;
		if (where instanceof Buffer) p.client = (Buffer) where;
		else {
			p.vbo = boundBuffer;
			p.offset = (Integer) where;
		}
		pointers.put(array, p);
	}

	private float[] read(int array) {
		Pointer p = pointers.get(array);
		if (p == null || !clientEnabled.contains(array)) return null;
		if (p.client != null) return floats(p.client);
		float[] store = buffers.get(p.vbo);
		if (store == null) return null;
		float[] out = new float[store.length - p.offset / 4];
		System.arraycopy(store, p.offset / 4, out, 0, out.length);
		return out;
	}

	private void draw(int mode, int count, Object indices) {
		Draw d = new Draw();
		d.mode = mode;
		d.count = count;
		d.texture = boundTexture;
		d.texturing = enabled.contains(GL10.GL_TEXTURE_2D);
		d.colorArray = clientEnabled.contains(GL10.GL_COLOR_ARRAY);
		d.color = color.clone();
		d.vertices = read(GL10.GL_VERTEX_ARRAY);
		d.vertexSize = pointers.containsKey(GL10.GL_VERTEX_ARRAY) ? pointers.get(GL10.GL_VERTEX_ARRAY).size : 0;
		d.texCoords = d.texturing ? read(GL10.GL_TEXTURE_COORD_ARRAY) : null;
		d.colors = d.colorArray ? read(GL10.GL_COLOR_ARRAY) : null;
		if (indices instanceof ShortBuffer) {
			ShortBuffer s = ((ShortBuffer) indices).duplicate();
			d.indices = new short[Math.min(count, s.remaining())];
			s.get(d.indices);
		}
		draws.add(d);
	}

	/** The floats of a client buffer, from its position to its limit. */
	private static float[] floats(Buffer b) {
		FloatBuffer f;
		if (b instanceof FloatBuffer) f = ((FloatBuffer) b).duplicate();
		else if (b instanceof ByteBuffer) f = ((ByteBuffer) b).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
		else return new float[0];
		float[] out = new float[f.remaining()];
		f.get(out);
		return out;
	}
}
