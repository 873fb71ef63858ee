// Stand-in for Tencent's liteav (TRTC) calling SDK, which needs native libraries and a media server:
// the description of a call that a call notification carries in its Intent.
package com.tencent.liteav.model;

import java.io.Serializable;

public class CallModel implements Serializable {
}
