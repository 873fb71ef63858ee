// Stand-in for the IM server and the app's backend: the messages of one-to-one and group chats
// (what the IM SDK stand-in sends and reads), each account's conversations with their unread
// counts, and the system messages (ChatEndpoints). Kept with ServerState, under its lock; the
// accounts online get the news through their ServerState.ImClient.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.ServerState.Account;
import standin.server.ServerState.Conversation;

public final class ChatStore {
    /** Element types as the IM SDK numbers them. */
    public static final int TEXT = 1;
    public static final int CUSTOM = 2;
    public static final int IMAGE = 3;
    public static final int FILE = 6;

    public static final class Message {
        public final String id;
        /** The sender's IM id. */
        public final String sender;
        /** Conversation.C2C or Conversation.GROUP. */
        public final int type;
        /** The receiving user's IM id (C2C) or the group's IM id. */
        public final String receiver;
        /** Seconds since the epoch. */
        public final long time;
        public final int elemType;
        /** The text; for a picture or a file, the path of the file kept by the server. */
        public final String text;
        /** A custom message's payload. */
        public final byte[] data;
        public boolean revoked;
        /** Each reader's own mark on the message (the SDK's local custom int), by IM id. */
        public final Map<String, Integer> marks = new HashMap<>();
        /** The readers who deleted the message with their conversation (IM ids); the others keep it. */
        public final Set<String> deletedFor = new HashSet<>();

        Message(String id, String sender, int type, String receiver, long time, int elemType, String text, byte[] data) {
            this.id = id;
            this.sender = sender;
            this.type = type;
            this.receiver = receiver;
            this.time = time;
            this.elemType = elemType;
            this.text = text;
            this.data = data;
        }

        /** The peer of the chat as the reader sees it: the other user, or the group. */
        public String peerFor(String reader) {
            return type == Conversation.C2C && receiver.equals(reader) ? sender : receiver;
        }
    }

    private final ServerState state;
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, Object>> sysMessages = new ArrayList<>();
    private long nextId = 1;

    ChatStore(ServerState state) {
        this.state = state;
        addSysMessage("欢迎使用悦友", "感谢注册，开始和好友聊天吧。",
                "<p>感谢注册悦友。您可以在通讯录中添加好友，发起单聊或群聊。</p>");
    }

    /**
     * A message from an account to a user (C2C) or a group, stored and handed to every account of
     * the chat: each gets the conversation (a new one, or the one it had), the others with one more
     * unread. Null when the receiver is unknown or the sender is not in the group.
     */
    public Message send(Account from, int type, String receiver, int elemType, String text, byte[] data) {
        return send(from, type, receiver, elemType, text, data, false);
    }

    /**
     * As send; with toSender the sender's own client gets the message too, as the IM does for the
     * messages that the backend sends in a user's name (its REST API's SyncOtherMachine).
     */
    public Message send(Account from, int type, String receiver, int elemType, String text, byte[] data, boolean toSender) {
        synchronized (state) {
            List<Account> parties = new ArrayList<>();
            if (type == Conversation.GROUP) {
                ServerState.Group g = state.group(receiver);
                if (g == null || !g.members.containsKey(from.id)) {
                    return null;
                }
                for (ServerState.Member m : g.members.values()) {
                    parties.add(m.account);
                }
            } else {
                Account to = state.accountByImId(receiver);
                if (to == null) {
                    return null;
                }
                parties.add(from);
                if (to != from) {
                    parties.add(to);
                }
            }
            Message m = new Message(String.valueOf(nextId++), from.imId, type, receiver,
                    System.currentTimeMillis() / 1000, elemType, text, data);
            messages.add(m);
            for (Account a : parties) {
                Conversation c = conversation(a, type, m.peerFor(a.imId));
                c.last = m;
                ServerState.ImClient client = state.imClient(a.imId);
                if (a != from) {
                    c.unread++;
                }
                if (client != null && (a != from || toSender)) {
                    client.received(m);
                }
                if (client != null) {
                    client.conversationChanged(c);
                }
            }
            return m;
        }
    }

    /** The account's conversation with that peer, made if it has none. */
    private Conversation conversation(Account a, int type, String peer) {
        Conversation c = a.conversations.get(Conversation.key(type, peer));
        if (c == null) {
            c = new Conversation(type, peer);
            a.conversations.put(c.key(), c);
        }
        return c;
    }

    public Message message(String id) {
        synchronized (state) {
            for (Message m : messages) {
                if (m.id.equals(id)) {
                    return m;
                }
            }
            return null;
        }
    }

    /**
     * Up to count messages of the reader's chat with peer that are older than the message before
     * (all when null), newest first.
     */
    public List<Message> history(Account reader, int type, String peer, int count, String before) {
        synchronized (state) {
            List<Message> list = new ArrayList<>();
            boolean older = before == null;
            for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
                Message m = messages.get(i);
                if (!older) {
                    older = m.id.equals(before);
                    continue;
                }
                if (m.type == type && peer.equals(m.peerFor(reader.imId)) && !m.deletedFor.contains(reader.imId)
                        && (type == Conversation.GROUP || m.sender.equals(reader.imId) || m.receiver.equals(reader.imId))) {
                    list.add(m);
                }
            }
            return list;
        }
    }

    /** The reader's conversation with peer and its messages are deleted for the reader only. */
    public void delete(Account reader, int type, String peer) {
        synchronized (state) {
            reader.conversations.remove(Conversation.key(type, peer));
            for (Message m : history(reader, type, peer, Integer.MAX_VALUE, null)) {
                m.deletedFor.add(reader.imId);
            }
        }
    }

    /** The account has read its chat with peer: no unread left. */
    public void markRead(Account a, int type, String peer) {
        synchronized (state) {
            Conversation c = a.conversations.get(Conversation.key(type, peer));
            if (c != null && c.unread > 0) {
                c.unread = 0;
                ServerState.ImClient client = state.imClient(a.imId);
                if (client != null) {
                    client.conversationChanged(c);
                }
            }
        }
    }

    /** The message is revoked for every account of its chat that is online, in its chat and its conversation. */
    public void revoke(Message m) {
        synchronized (state) {
            m.revoked = true;
            List<String> readers = new ArrayList<>();
            if (m.type == Conversation.GROUP) {
                ServerState.Group g = state.group(m.receiver);
                if (g != null) {
                    for (ServerState.Member member : g.members.values()) {
                        readers.add(member.account.imId);
                    }
                }
            } else {
                readers.add(m.sender);
                readers.add(m.receiver);
            }
            for (String id : readers) {
                ServerState.ImClient client = state.imClient(id);
                if (client != null) {
                    client.revoked(m);
                    Account a = state.accountByImId(id);
                    Conversation c = a == null ? null : a.conversations.get(Conversation.key(m.type, m.peerFor(id)));
                    if (c != null && c.last == m) { // the conversation's last message changed
                        client.conversationChanged(c);
                    }
                }
            }
        }
    }

    /** A system message for every user, newest first in the list. */
    public void addSysMessage(String title, String intro, String html) {
        synchronized (state) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            m.put("biaoti", title);
            m.put("jianjie", intro);
            m.put("neirong", html);
            sysMessages.add(0, m);
        }
    }

    /** One page (from 1) of the system messages, pageSize each. */
    List<Map<String, Object>> sysMessages(int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        return new ArrayList<>(sysMessages.subList(Math.min(from, sysMessages.size()),
                Math.min(from + pageSize, sysMessages.size())));
    }

    int sysMessageCount() {
        return sysMessages.size();
    }
}
