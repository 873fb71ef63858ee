// Stand-in for the app's backend server: the contacts' part of its data (friend requests,
// requests to join a group, muted friends). Friendships and group members themselves are in
// ServerState, where the IM SDK stand-in reads them.
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactState {

    /** A friend request (group null) or a request to join the group. */
    public static class Apply {
        public static final int PENDING = 1;
        public static final int ACCEPTED = 2;
        public static final int REFUSED = 3;

        public final int id;
        public final ServerState.Account from;
        /** The user asked; null for a group request. */
        public final ServerState.Account to;
        public final ServerState.Group group;
        public String message;
        public int state = PENDING;
        public boolean read;

        Apply(int id, ServerState.Account from, ServerState.Account to, ServerState.Group group, String message) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.group = group;
            this.message = message;
        }
    }

    /** Newest first. */
    public final List<Apply> applies = new ArrayList<>();
    /** "a:b": account a muted friend b. */
    public final Set<String> mutes = new HashSet<>();
    private int nextApplyId = 1;

    /** The pending request from that user to that user or group, made new or with the new message. */
    public Apply apply(ServerState.Account from, ServerState.Account to, ServerState.Group group, String message) {
        for (Apply a : applies) {
            if (a.state == Apply.PENDING && a.from == from && a.to == to && a.group == group) {
                applies.remove(a);
                a.message = message;
                a.read = false;
                applies.add(0, a);
                return a;
            }
        }
        Apply a = new Apply(nextApplyId++, from, to, group, message);
        applies.add(0, a);
        return a;
    }

    Apply find(String id) {
        for (Apply a : applies) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }
}
