// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMImageElem, a picture message's payload. The server keeps the sent file's
// path, which every account of this stand-in can read: the picture's one image (the original)
// has that path as its URL.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class V2TIMImageElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

    private final String path;
    private final String uuid;

    V2TIMImageElem(String path, String uuid) {
        this.path = path;
        this.uuid = uuid;
    }

    /** The file the sender picked. */
    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        // At most the original here; the SDK also lists thumbnail and large images.
        return uuid == null ? Collections.<V2TIMImage>emptyList() : Collections.singletonList(new V2TIMImage());
    }

    public class V2TIMImage {
        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return V2TIM_IMAGE_TYPE_ORIGIN;
        }

        public int getSize() {
            return (int) new File(path).length();
        }

        public String getUrl() {
            return path;
        }
    }
}
