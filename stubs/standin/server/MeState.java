// Stand-in for the app's backend server: the data of the "me" tab's endpoints (MeEndpoints) — the
// profile fields beyond ServerState.Account, the uploaded files it serves, the version it offers
// and the module-display state of its config. One per ServerState (ServerState.me).
package standin.server;

import java.security.SecureRandom;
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

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Profile> profiles = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public synchronized Profile profile(ServerState.Account account) {
        Profile p = profiles.get(account.id);
        if (p == null) {
            p = new Profile();
            profiles.put(account.id, p);
        }
        return p;
    }

    /** Keeps the file under a new name (with the original extension) and returns that name. */
    public synchronized String saveFile(String fileName, byte[] data) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + (dot < 0 ? "" : fileName.substring(dot));
        files.put(name, data);
        return name;
    }

    /** The bytes of a kept file, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }
}
