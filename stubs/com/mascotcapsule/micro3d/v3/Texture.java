// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Texture {
    private byte[] data;

    public Texture(String path, boolean isForModel) throws IOException {
        data = Resource.read(path);
    }

    public void dispose() {
        data = null;
    }
}
