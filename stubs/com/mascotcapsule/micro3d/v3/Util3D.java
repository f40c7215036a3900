// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

/** Fixed point: 4096 is 1.0, and a full turn is 4096. */
public class Util3D {
    public static int sqrt(int x) {
        return x <= 0 ? 0 : (int) Math.sqrt(x);
    }

    public static int sin(int angle) {
        return (int) Math.round(Math.sin(angle * Math.PI / 2048) * 4096);
    }

    public static int cos(int angle) {
        return (int) Math.round(Math.cos(angle * Math.PI / 2048) * 4096);
    }
}
