// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

/** A 3x4 transform in fixed point (4096 is 1.0); m03, m13, m23 are the translation. */
public class AffineTrans {
    public int m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23;

    public AffineTrans() {
        setIdentity();
    }

    public void setIdentity() {
        set(4096, 0, 0, 0, 0, 4096, 0, 0, 0, 0, 4096, 0);
    }

    private void set(int a00, int a01, int a02, int a03, int a10, int a11, int a12, int a13, int a20, int a21, int a22, int a23) {
        m00 = a00; m01 = a01; m02 = a02; m03 = a03;
        m10 = a10; m11 = a11; m12 = a12; m13 = a13;
        m20 = a20; m21 = a21; m22 = a22; m23 = a23;
    }

    public void rotationX(int angle) {
        int s = Util3D.sin(angle), c = Util3D.cos(angle);
        set(4096, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0);
    }

    public void rotationY(int angle) {
        int s = Util3D.sin(angle), c = Util3D.cos(angle);
        set(c, 0, s, 0, 0, 4096, 0, 0, -s, 0, c, 0);
    }

    public void rotationZ(int angle) {
        int s = Util3D.sin(angle), c = Util3D.cos(angle);
        set(c, -s, 0, 0, s, c, 0, 0, 0, 0, 4096, 0);
    }

    /** this = this * t */
    public void mul(AffineTrans t) {
        mul(this, t);
    }

    /** this = a * b */
    public void mul(AffineTrans a, AffineTrans b) {
        set((a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20) >> 12,
            (a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21) >> 12,
            (a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22) >> 12,
            ((a.m00 * b.m03 + a.m01 * b.m13 + a.m02 * b.m23) >> 12) + a.m03,
            (a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20) >> 12,
            (a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21) >> 12,
            (a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22) >> 12,
            ((a.m10 * b.m03 + a.m11 * b.m13 + a.m12 * b.m23) >> 12) + a.m13,
            (a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20) >> 12,
            (a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21) >> 12,
            (a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22) >> 12,
            ((a.m20 * b.m03 + a.m21 * b.m13 + a.m22 * b.m23) >> 12) + a.m23);
    }

    /** The view transform of a camera at position looking along look, with up as the up vector. */
    public void lookAt(Vector3D position, Vector3D look, Vector3D up) {
        int[] z = unit(-look.x, -look.y, -look.z);
        int[] x = unit((up.y * z[2] - up.z * z[1]) >> 12, (up.z * z[0] - up.x * z[2]) >> 12, (up.x * z[1] - up.y * z[0]) >> 12);
        int[] y = { (z[1] * x[2] - z[2] * x[1]) >> 12, (z[2] * x[0] - z[0] * x[2]) >> 12, (z[0] * x[1] - z[1] * x[0]) >> 12 };
        set(x[0], x[1], x[2], -((x[0] * position.x + x[1] * position.y + x[2] * position.z) >> 12),
            y[0], y[1], y[2], -((y[0] * position.x + y[1] * position.y + y[2] * position.z) >> 12),
            z[0], z[1], z[2], -((z[0] * position.x + z[1] * position.y + z[2] * position.z) >> 12));
    }

    private static int[] unit(int x, int y, int z) {
        int length = Util3D.sqrt(x * x + y * y + z * z);
        if (length == 0)
            return new int[] { 0, 0, 0 };
        return new int[] { x * 4096 / length, y * 4096 / length, z * 4096 / length };
    }
}
