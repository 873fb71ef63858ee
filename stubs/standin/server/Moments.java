// Stand-in for the app's backend server: the moments ("discovery") data, posts with their pictures,
// likes, comments and the replies to comments, kept in memory (ServerState.moments).
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.server.ServerState.Account;

public class Moments {

    public static class Post {
        public final int id;
        public final Account author;
        public final long time;
        public final String message;
        /** Names of kept files (StandInServer.keep). */
        public final List<String> images = new ArrayList<>();
        public String city = "";
        public String lon = "";
        public String lat = "";
        /** Ids of the accounts that like it. */
        public final Set<Integer> likes = new LinkedHashSet<>();
        /** Oldest first. */
        public final List<Comment> comments = new ArrayList<>();

        Post(int id, Account author, String message) {
            this.id = id;
            this.author = author;
            this.message = message;
            this.time = System.currentTimeMillis();
        }
    }

    /** A comment on a post, or a reply to a comment. */
    public static class Comment {
        public final int id;
        public final Account author;
        public final String content;
        public final long time;
        public final Set<Integer> likes = new LinkedHashSet<>();
        /** Oldest first; always empty for a reply. */
        public final List<Comment> replies = new ArrayList<>();

        Comment(int id, Account author, String content) {
            this.id = id;
            this.author = author;
            this.content = content;
            this.time = System.currentTimeMillis();
        }
    }

    /** Oldest first. */
    private final List<Post> posts = new ArrayList<>();
    private int nextId = 1;

    public synchronized Post post(Account author, String message) {
        Post p = new Post(nextId++, author, message);
        posts.add(p);
        return p;
    }

    public synchronized Comment comment(Post post, Account author, String content) {
        Comment c = new Comment(nextId++, author, content);
        post.comments.add(c);
        return c;
    }

    public synchronized Comment reply(Comment comment, Account author, String content) {
        Comment c = new Comment(nextId++, author, content);
        comment.replies.add(c);
        return c;
    }

    /** The post with that id, or null (none, or deleted). */
    public synchronized Post find(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** All posts, newest first. */
    public synchronized List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(posts);
        Collections.reverse(list);
        return list;
    }

    public synchronized void delete(Post post) {
        posts.remove(post);
    }
}
