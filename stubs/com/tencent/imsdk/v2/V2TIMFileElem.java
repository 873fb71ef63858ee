// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMFileElem, a file message's payload; the server keeps the sent file's path.
package com.tencent.imsdk.v2;

import java.io.File;

public class V2TIMFileElem {
    private final String path;
    private final String uuid;

    V2TIMFileElem(String path, String uuid) {
        this.path = path;
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public String getFileName() {
        return new File(path).getName();
    }

    public int getFileSize() {
        return (int) new File(path).length();
    }
}
