// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Figure {
    private byte[] data;
    private Texture[] textures;
    private ActionTable action;
    private int posture, frame;

    public Figure(String path) throws IOException {
        data = Resource.read(path);
    }

    public void setTexture(Texture texture) {
        textures = new Texture[] { texture };
    }

    public void setTexture(Texture[] textures) {
        this.textures = textures;
    }

    public void setPosture(ActionTable action, int posture, int frame) {
        this.action = action;
        this.posture = posture;
        this.frame = frame;
    }

    public void dispose() {
        data = null;
        textures = null;
    }
}
