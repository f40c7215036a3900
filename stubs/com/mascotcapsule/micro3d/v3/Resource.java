// Stand-in for the phone's MascotCapsule micro3D v3 API (not served by any registry): only the
// members the game calls. The renderer is not rebuilt; this draws nothing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

class Resource {
    /** Reads the whole resource; a missing one throws IOException, as the phone's loader does. */
    static byte[] read(String path) throws IOException {
        InputStream in = Resource.class.getResourceAsStream(path);
        if (in == null)
            throw new IOException("resource not found: " + path);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
