package jp.co.teltetia.livewallpaper_lib_drawlogic;

/**
 * The four corners of a rotated sx by sy quad. Corner order as DrawSystem.draw3Drota reads it:
 * 0 left-top, 1 left-bottom (y + sy), 2 right-top (x + sx), 3 right-bottom.
 * Rotation is rx degrees about the X axis, then ry about Y, then rz about Z, all about the pivot.
 */
public class Rotation3D {
    public float[] x = new float[4];
    public float[] y = new float[4];
    public float[] z = new float[4];

    /**
     * Corner offsets in units of sx and sy, in the corner order given above.
     */
    private static final float[] CX = {0, 0, 1, 1};
    private static final float[] CY = {0, 1, 0, 1};

    //(x, y, z)が左上、ピボットは左上からの位置
    public void updateLT(float px, float py, float pz, float sx, float sy, float rx, float ry, float rz, float rpx, float rpy, float rpz) {
        set(px, py, pz, 0, 0, sx, sy, rx, ry, rz, rpx, rpy, rpz);
    }

    //(x, y, z)が中心、ピボットは中心からの位置
    public void update(float px, float py, float pz, float sx, float sy, float rx, float ry, float rz, float rpx, float rpy, float rpz) {
        set(px, py, pz, -0.5f, -0.5f, sx, sy, rx, ry, rz, rpx, rpy, rpz);
    }

    private void set(float px, float py, float pz, float ox, float oy, float sx, float sy, float rx, float ry, float rz, float rpx, float rpy, float rpz) {
        // Angles are in degrees.
        double ax = Math.toRadians(rx), ay = Math.toRadians(ry), az = Math.toRadians(rz);
        float cx = (float) Math.cos(ax), snx = (float) Math.sin(ax);
        float cy = (float) Math.cos(ay), sny = (float) Math.sin(ay);
        float cz = (float) Math.cos(az), snz = (float) Math.sin(az);
        for (int i = 0; i < 4; i++) {
            // corner relative to the pivot
            float vx = (CX[i] + ox) * sx - rpx;
            // update() passes -0.5, so corners span half a size either side; sx 100 puts corner 0
            // at -50 before subtracting rpx.
            float vy = (CY[i] + oy) * sy - rpy;
            // The quad lies flat at depth pz, so its z relative to the pivot is just -rpz.
            float vz = -rpz;
            // X
            float t = vy * cx - vz * snx;
            vz = vy * snx + vz * cx;
            vy = t;
            // Y
            t = vx * cy + vz * sny;
            vz = -vx * sny + vz * cy;
            vx = t;
            // Z
            t = vx * cz - vy * snz;
            vy = vx * snz + vy * cz;
            vx = t;
            // Adds the pivot back. With all angles 0, x is px plus (CX + ox) times sx.
            x[i] = px + rpx + vx;
            y[i] = py + rpy + vy;
            z[i] = pz + rpz + vz;
        }
    }
}
