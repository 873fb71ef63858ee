// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse 0.5.x, not served): where a camera capture would be
// saved. The stand-in picker offers no camera (there is none where the app runs), so SelectionCreator takes
// it and does not use it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
