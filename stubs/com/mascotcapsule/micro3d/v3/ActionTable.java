// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class ActionTable {
    /** Every action lasts 20 frames, in the API's 1/65536 frame units. */
    public static final int FRAMES = 20 << 16;
    private byte[] data;

    public ActionTable(String path) throws IOException {
        data = Resource.read(path);
    }

    public int getNumFrames(int action) {
        return FRAMES;
    }

    public void dispose() {
        data = null;
    }
}
