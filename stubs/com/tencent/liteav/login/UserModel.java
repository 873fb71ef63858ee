// Stand-in for the user model of Tencent's TRTC call kit (liteav "login" module, not served by any
// registry): a user of a call.
package com.tencent.liteav.login;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
}
