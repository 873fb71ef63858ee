// Stand-in for the app's backend server: the data of the "me" tab's endpoints (MeEndpoints) — the
// profile fields beyond ServerState.Account, the version it offers
// and the module-display state of its config. One per ServerState (ServerState.me).
package standin.server;

import java.util.HashMap;
import java.util.Map;

public class MeState {

    public static class Profile {
        public String alipay = "";
        public String alipayQr = "";
        /** The user's language: 1 Chinese, 2 English (0: never set). */
        public int language;
    }

    public static class Version {
        public final int code;
        public final String name;
        public final String content;
        /** "1": the version must be installed. */
        public final String upgradeState;

        public Version(int code, String name, String content, String upgradeState) {
            this.code = code;
            this.name = name;
            this.content = content;
            this.upgradeState = upgradeState;
        }
    }

    /** The newest version of the app; at first the one the app is built as. */
    public volatile Version latestVersion = new Version(27, "1.4.1", "", "0");
    /** The config's module-display state: "1" shows the customer-service modules of the "me" tab. */
    public volatile String moduleShowState = "0";

    private final Map<Integer, Profile> profiles = new HashMap<>();

    public synchronized Profile profile(ServerState.Account account) {
        Profile p = profiles.get(account.id);
        if (p == null) {
            p = new Profile();
            profiles.put(account.id, p);
        }
        return p;
    }
}
