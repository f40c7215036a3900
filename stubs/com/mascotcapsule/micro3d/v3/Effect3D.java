// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

public class Effect3D {
    private int shading;
    private Texture sphere;
    private Light light;
    private boolean transparency;

    public void setShadingType(int shading) {
        this.shading = shading;
    }

    public void setSphereTexture(Texture sphere) {
        this.sphere = sphere;
    }

    public void setLight(Light light) {
        this.light = light;
    }

    public void setTransparency(boolean transparency) {
        this.transparency = transparency;
    }
}
