// Stand-in for the app's backend server: its data (accounts, sessions, devices, SMS codes, IM user
// signatures, friendships, groups, conversations, moments), kept in memory. One per StandInServer;
// the IM SDK stand-in (com.tencent.imsdk) reads it through StandInServer.current().state().
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerState {

    public static class Account {
        public final int id;
        public final String userCode;
        public final String imId;
        public String phone;
        public String password;
        public String nickname = "";
        public String avatar = "";
        public String signature = "";
        /** URL of the picture above my moments feed, "" if none. */
        public String dynamicBg = "";
        public double money;
        /** The verified name and ID number ("" until verified, e.g. by a bound bank card). */
        public String realName = "";
        public String idCardNum = "";
        /** Devices by phone code; a device is trusted once {@link Device#known} is set. */
        public final Map<String, Device> devices = new LinkedHashMap<>();
        /** My friend list (one direction), by the friend's account id. */
        public final Map<Integer, Friend> friends = new LinkedHashMap<>();
        /** IM conversations, by {@link Conversation#key}. */
        public final Map<String, Conversation> conversations = new LinkedHashMap<>();

        Account(int id, String userCode) {
            this.id = id;
            this.userCode = userCode;
            this.imId = "u" + id;
        }
    }

    public static class Device {
        public final String phoneCode;
        public boolean known;
        public String loginVersion = "";
        public String phoneType = "";
        public String phoneVersion = "";
        public String loginSite = "";
        public String longitude = "";
        public String latitude = "";
        /** Time of the last sign-in from this device (ms), 0 if never. */
        public long loginTime;

        Device(String phoneCode) {
            this.phoneCode = phoneCode;
        }
    }

    public static class Session {
        public final String token;
        public final Account account;
        public final String phoneCode;

        Session(String token, Account account, String phoneCode) {
            this.token = token;
            this.account = account;
            this.phoneCode = phoneCode;
        }
    }

    public static class UserSig {
        public final String imId;
        public final String phoneCode;
        public final long issued;

        UserSig(String imId, String phoneCode, long issued) {
            this.imId = imId;
            this.phoneCode = phoneCode;
            this.issued = issued;
        }
    }

    public static class Friend {
        public final Account account;
        public String remark = "";
        public final long since;

        public Friend(Account account, long since) {
            this.account = account;
            this.since = since;
        }
    }

    public static class Group {
        public static final int ROLE_MEMBER = 200;
        public static final int ROLE_ADMIN = 300;
        public static final int ROLE_OWNER = 400;

        public final int id;
        public final String imId;
        public String type = "Work";
        public String name = "";
        public String faceUrl = "";
        public String notification = "";
        public String introduction = "";
        public Account owner;
        public final long createTime;
        /** Members in joining order, by account id. */
        public final Map<Integer, Member> members = new LinkedHashMap<>();
        /**
         * The group's switches under the IM's custom keys (GroupEndpoints): all muted, invitations confirmed by
         * the owner, no adding each other as friends, red packet whitelist shown ("1" on, "2" off); members may
         * change the name, the avatar, the notice ("2" yes, "1" no).
         */
        public final Map<String, String> settings = new LinkedHashMap<>();
        /** Who left the group (quit or removed), the latest first. */
        public final List<Account> left = new ArrayList<>();
        /** Reports on the group: the reason, by the reporter's account id. */
        public final Map<Integer, String> reports = new LinkedHashMap<>();

        Group(int id, String imId, long createTime) {
            this.id = id;
            this.imId = imId;
            this.createTime = createTime;
            for (String key : new String[] {"jinyan", "yaoqingstate", "tianjiastate", "jinqiang"}) {
                settings.put(key, "2");
            }
            for (String key : new String[] {"isallowname", "isallowpic", "isallownotice"}) {
                settings.put(key, "1");
            }
        }
    }

    public static class Member {
        public final Account account;
        public int role = Group.ROLE_MEMBER;
        public String nameCard = "";
        public final long joinTime;
        /** "1" muted in the group, "2" not. */
        public String muted = "2";
        /** 1 may receive the group's red packets, 2 may not. */
        public int redPackets = 1;
        /** Who invited the member; null when the member applied (or made the group). */
        public Account inviter;

        public Member(Account account, long joinTime) {
            this.account = account;
            this.joinTime = joinTime;
        }
    }

    public static class Conversation {
        public static final int C2C = 1;
        public static final int GROUP = 2;

        public final int type;
        public final String peer;
        /** Messages of others not read yet, and the newest message (ChatStore). */
        public int unread;
        public ChatStore.Message last;

        public Conversation(int type, String peer) {
            this.type = type;
            this.peer = peer;
        }

        public String key() {
            return key(type, peer);
        }

        public static String key(int type, String peer) {
            return type + ":" + peer;
        }
    }

    /** An IM client that is online for an account (the IM SDK stand-in). */
    public interface ImClient {
        /** The account signed in on another device: this client is now offline. */
        void kickedOffline();

        /** The server stopped: this client is now offline. */
        void serverStopped();

        /** A message from another user reached this client's account (ChatStore). */
        default void received(ChatStore.Message m) {
        }

        /** One of the account's conversations was added or changed (ChatStore). */
        default void conversationChanged(Conversation c) {
        }

        /** A message of one of the account's chats was revoked (ChatStore). */
        default void revoked(ChatStore.Message m) {
        }
    }

    private static class ImSession {
        final String phoneCode;
        final ImClient client;

        ImSession(String phoneCode, ImClient client) {
            this.phoneCode = phoneCode;
            this.client = client;
        }
    }

    public static final String SMS_REGISTER = "register";
    public static final String SMS_LOGIN = "login";
    public static final String SMS_PASSWORD = "password";

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byImId = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, UserSig> userSigs = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, ImSession> imOnline = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Account service;
    private int nextAccountId = 1;
    /** The IM's messages and the system messages. */
    public final ChatStore chat = new ChatStore(this);
    /** The posts of moments, with their likes and comments. */
    public final Moments moments = new Moments();

    public synchronized Account accountById(int id) {
        return accounts.get(id);
    }
    /** The wallet's data: bank cards, pay passwords, recharge orders, withdrawals, bills. */
    public final WalletState wallet = new WalletState(this);
    /** The red packets (CustomEndpoints). */
    public final RedPackets redPackets = new RedPackets();
    /** The "me" tab's data (MeEndpoints). */
    public final MeState me = new MeState();

    public ServerState() {
        service = createAccount(null, null);
        service.nickname = "官方客服";
    }

    /** The customer service account that the config's service chats point at. */
    public synchronized Account serviceAccount() {
        return service;
    }

    // accounts

    /** A new account; phone may be null for an account nobody signs in with. */
    public synchronized Account createAccount(String phone, String password) {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (accountByUserCode(code) != null);
        Account a = new Account(nextAccountId++, code);
        a.phone = phone;
        a.password = password;
        accounts.put(a.id, a);
        byImId.put(a.imId, a);
        if (phone != null) {
            byPhone.put(phone, a);
        }
        return a;
    }

    public synchronized Account accountByPhone(String phone) {
        return byPhone.get(phone);
    }

    public synchronized Account accountByImId(String imId) {
        return byImId.get(imId);
    }

    public synchronized Account accountByUserCode(String userCode) {
        for (Account a : accounts.values()) {
            if (a.userCode.equals(userCode)) {
                return a;
            }
        }
        return null;
    }

    /** The account's device with that phone code, created (not known) if new. */
    public synchronized Device device(Account a, String phoneCode) {
        Device d = a.devices.get(phoneCode);
        if (d == null) {
            d = new Device(phoneCode);
            a.devices.put(phoneCode, d);
        }
        return d;
    }

    // SMS codes

    /** A random 6-digit code for that purpose and phone, replacing the previous one; printed on the console. */
    public synchronized String sendSms(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[sms] " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the one sent to that phone for that purpose; a matching code is used up. */
    public synchronized boolean useSms(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    public synchronized String lastSms(String phone) {
        return lastSms.get(phone);
    }

    // sessions and IM user signatures

    /** A new token for the account on that device; the device's previous token ends. */
    public synchronized String openSession(Account a, String phoneCode) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.account == a && s.phoneCode.equals(phoneCode)) {
                it.remove();
            }
        }
        String token = randomHex(16);
        sessions.put(token, new Session(token, a, phoneCode));
        return token;
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The open sessions (a copy). */
    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** Ends a session: its token no longer works. */
    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /**
     * A new IM user signature for the account, signed in from that device. An IM client online for
     * the account from another device is kicked offline.
     */
    public synchronized String issueUserSig(Account a, String phoneCode) {
        String sig = randomHex(32);
        userSigs.put(sig, new UserSig(a.imId, phoneCode, System.currentTimeMillis()));
        ImSession online = imOnline.get(a.imId);
        if (online != null && !online.phoneCode.equals(phoneCode)) {
            imOnline.remove(a.imId);
            online.client.kickedOffline();
        }
        return sig;
    }

    /** The signature as issued, or null if this server never issued it. */
    public synchronized UserSig userSig(String sig) {
        return sig == null ? null : userSigs.get(sig);
    }

    /** The client is online for imId from the device the signature was issued to; another client online for imId is kicked. */
    public synchronized void imOnline(String imId, String phoneCode, ImClient client) {
        ImSession previous = imOnline.put(imId, new ImSession(phoneCode, client));
        if (previous != null && previous.client != client) {
            previous.client.kickedOffline();
        }
    }

    /** The IM client online for imId, or null. */
    public synchronized ImClient imClient(String imId) {
        ImSession s = imOnline.get(imId);
        return s == null ? null : s.client;
    }

    public synchronized void imOffline(String imId, ImClient client) {
        ImSession s = imOnline.get(imId);
        if (s != null && s.client == client) {
            imOnline.remove(imId);
        }
    }

    synchronized void serverStopped() {
        List<ImSession> online = new ArrayList<>(imOnline.values());
        imOnline.clear();
        for (ImSession s : online) {
            s.client.serverStopped();
        }
    }

    // friendships, groups

    /** The relation between a and b: 0 none, 1 b is in a's list, 2 a is in b's list, 3 both ways. */
    public synchronized int relation(Account a, Account b) {
        int r = 0;
        if (a.friends.containsKey(b.id)) {
            r |= 1;
        }
        if (b.friends.containsKey(a.id)) {
            r |= 2;
        }
        return r;
    }

    public synchronized Group group(String imId) {
        return groups.get(imId);
    }

    /** The groups the account is a member of, in creation order. */
    public synchronized List<Group> groupsOf(Account a) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(a.id)) {
                list.add(g);
            }
        }
        return list;
    }

    // contacts: friend and group requests, mutes; groups made by the contacts' endpoints

    public final ContactState contacts = new ContactState();
    private int nextGroupId = 1;

    /** A new group owned by the account (its only member yet). */
    public synchronized Group createGroup(Account owner, String name) {
        int id = nextGroupId++;
        Group g = new Group(id, "g" + id, System.currentTimeMillis());
        g.name = name;
        g.owner = owner;
        Member m = new Member(owner, g.createTime);
        m.role = Group.ROLE_OWNER;
        g.members.put(owner.id, m);
        groups.put(g.imId, g);
        return g;
    }

    /** The account with that server id (as text), or null. */
    public synchronized Account accountById(String id) {
        try {
            return accounts.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The group is dissolved. */
    public synchronized void removeGroup(Group g) {
        groups.remove(g.imId);
    }

    /** Every group, in creation order. */
    public synchronized List<Group> allGroups() {
        return new ArrayList<>(groups.values());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
