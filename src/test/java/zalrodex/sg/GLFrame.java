package zalrodex.sg;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

/**
 * Real OpenGL for drawing tests: an LWJGL 2 window, opened once per test JVM. Run the tests under
 * {@code xvfb-run -a -s "-screen 0 1024x768x24"} (surefire passes -Djava.library.path=/usr/lib/jni).
 * {@code GLFrame.begin(eye..., target...)} starts a cleared black frame with the host's drawing state
 * (depth test, culling, textures, alpha test, the standard two-light lighting with colour material)
 * and the camera at eye looking at target in world coordinates; the tile entity dispatcher's camera
 * is put at the origin, so {@code TileEntityRendererDispatcher.field_147556_a.render(te, 0)} (or
 * {@code renderWorld(world, 0)} for both passes) draws a tile entity where it stands. Then
 * {@code read()} takes the frame back: {@code lit(x0, y0, x1, y1)} counts its non-black pixels
 * (image coordinates, y down, SIZE square), {@code pixel(x, y)} gives one and {@code pixels()} them
 * all.
 */
public final class GLFrame {
    public static final int SIZE = 256;
    private static final int[] frame = new int[SIZE * SIZE];

    public static void begin(double ex, double ey, double ez, double tx, double ty, double tz) {
        // The window is created once and reused by every later frame in the JVM.
        if (!Display.isCreated()) {
            try {
                Display.setDisplayMode(new DisplayMode(SIZE, SIZE));
                Display.create(new PixelFormat().withDepthBits(24));
            } catch (Exception e) {
                throw new AssertionError("No OpenGL window: run under xvfb-run with liblwjgl-java-jni", e);
            }
        }
        GL11.glViewport(0, 0, SIZE, SIZE);
        GL11.glClearColor(0, 0, 0, 1);
        GL11.glDepthMask(true); // or the clear leaves the depth buffer as it was
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glFrustum(-0.05, 0.05, -0.05, 0.05, 0.05, 500); // 90 degrees across
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        double[] f = unit(tx - ex, ty - ey, tz - ez);
        // Looking straight up or down, f x up is zero, so x serves as the side rather than
        // normalising a zero vector.
        double[] s = unit(f[2] == 0 && f[0] == 0 ? 1 : -f[2], 0, f[0]); // f x up
        // u = s x f, the camera's up.
        double[] u = {s[1] * f[2] - s[2] * f[1], s[2] * f[0] - s[0] * f[2], s[0] * f[1] - s[1] * f[0]};
        // Column-major, so the matrix rows are s, u and -f, and the camera looks down -z as OpenGL
        // expects.
        GL11.glMultMatrix(floats(s[0], u[0], -f[0], 0, s[1], u[1], -f[1], 0, s[2], u[2], -f[2], 0, 0, 0, 0, 1));
        GL11.glTranslated(-ex, -ey, -ez);
        // With the dispatcher's camera at the origin, a tile entity's render offset equals its
        // world position.
        TileEntityRendererDispatcher.field_147554_b = TileEntityRendererDispatcher.field_147555_c =
            TileEntityRendererDispatcher.field_147552_d = 0;
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.1f);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_LIGHT0);
        GL11.glEnable(GL11.GL_LIGHT1);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
        light(GL11.GL_LIGHT0, 0.2, 1, -0.7);
        light(GL11.GL_LIGHT1, -0.2, 1, 0.7);
        // A white face square to one light reaches 0.4 + 0.6 = 1.
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, floats(0.4f, 0.4f, 0.4f, 1));
        GL11.glColor4f(1, 1, 1, 1);
    }

    private static void light(int light, double x, double y, double z) {
        double[] d = unit(x, y, z);
        // w = 0 makes the light directional. It is set after the modelview is loaded, so its
        // direction stays fixed in world coordinates.
        GL11.glLight(light, GL11.GL_POSITION, floats(d[0], d[1], d[2], 0));
        GL11.glLight(light, GL11.GL_DIFFUSE, floats(0.6f, 0.6f, 0.6f, 1));
        GL11.glLight(light, GL11.GL_AMBIENT, floats(0, 0, 0, 1));
        GL11.glLight(light, GL11.GL_SPECULAR, floats(0, 0, 0, 1));
    }

    /** Reads the frame drawn so far; fails on a GL error. */
    public static void read() {
        // Checked before reading, so an error left by the drawing fails the test here.
        int error = GL11.glGetError();
        if (error != GL11.GL_NO_ERROR)
            throw new AssertionError("GL error " + error);
        // Three bytes a pixel. A row is 768 bytes, a multiple of 4, so the default pack alignment
        // adds no padding.
        ByteBuffer buf = BufferUtils.createByteBuffer(SIZE * SIZE * 3);
        GL11.glReadPixels(0, 0, SIZE, SIZE, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buf);
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++) {
                // GL rows run bottom-up, so image row 0 is GL row 255.
                int i = ((SIZE - 1 - y) * SIZE + x) * 3;
                // Packed as 0xRRGGBB.
                frame[y * SIZE + x] = (buf.get(i) & 255) << 16 | (buf.get(i + 1) & 255) << 8 | buf.get(i + 2) & 255;
            }
    }

    /** A copy of the frame last read, row by row. */
    public static int[] pixels() {
        // A copy, so callers can't alter the frame.
        return frame.clone();
    }

    public static int pixel(int x, int y) {
        return frame[y * SIZE + x];
    }

    /** Pixels in x0..x1-1, y0..y1-1 with any channel above 8. */
    public static int lit(int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++) {
                int p = frame[y * SIZE + x];
                if ((p >> 16 & 255) > 8 || (p >> 8 & 255) > 8 || (p & 255) > 8)
                    n++;
            }
        return n;
    }

    private static double[] unit(double x, double y, double z) {
        double l = Math.sqrt(x * x + y * y + z * z);
        // A zero vector gives NaN, so eye and target must differ.
        return new double[] {x / l, y / l, z / l};
    }

    private static FloatBuffer floats(float... v) {
        // Room for 16 values, enough for a matrix; more would overflow. flip limits the buffer to
        // the values put.
        FloatBuffer b = BufferUtils.createFloatBuffer(16);
        b.put(v).flip();
        return b;
    }

    private static FloatBuffer floats(double... v) {
        float[] f = new float[v.length];
        for (int i = 0; i < v.length; i++)
            f[i] = (float) v[i];
        return floats(f);
    }
}
