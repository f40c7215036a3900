// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {
    private AffineTrans trans = new AffineTrans();
    private int near, far, angle, centerX, centerY;

    public void setPerspective(int near, int far, int angle) {
        this.near = near;
        this.far = far;
        this.angle = angle;
    }

    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void setAffineTrans(AffineTrans trans) {
        this.trans = trans;
    }
}
