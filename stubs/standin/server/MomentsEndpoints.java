// Stand-in for the app's backend server: the moments endpoints (the app's DiscoveryApi and the
// feed background of UploadFileAPI). A user sees the posts of their own and of their friends,
// newest first, in pages of PAGE_SIZE; pictures are uploaded first, then named in the post.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import standin.server.Moments.Comment;
import standin.server.Moments.Post;
import standin.server.ServerState.Account;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;
import standin.server.StandInServer.Upload;

final class MomentsEndpoints {
    static final int PAGE_SIZE = 10;
    static final int MAX_TEXT = 200;
    static final int MAX_PICTURES = 9;

    private MomentsEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/appdongtai/uploadImgDuo", MomentsEndpoints::uploadPictures);
        server.route("/appdongtai/saveDongTai", MomentsEndpoints::save);
        server.route("/appdongtai/list", MomentsEndpoints::feed);
        server.route("/appdongtai/taList", MomentsEndpoints::personal);
        server.route("/appdongtai/getDongtaiDetail", MomentsEndpoints::detail);
        server.route("/appdongtai/UpdateDongTaiDianZan", MomentsEndpoints::like);
        server.route("/appdongtai/del", MomentsEndpoints::delete);
        server.route("/appdongtai/getDongtaiPingLun", MomentsEndpoints::comments);
        server.route("/appdongtai/UpdateDongTaiPingLun", MomentsEndpoints::comment);
        server.route("/appdongtai/UpdateDongTaiPingLunDianZan", MomentsEndpoints::likeComment);
        server.route("/appdongtai/getDongtaiPingLunHuiFu", MomentsEndpoints::replies);
        server.route("/appdongtai/pingLunHuiFu", MomentsEndpoints::reply);
        server.route("/appuser/updateDongTaiBeiJing", MomentsEndpoints::background);
    }

    /** Keeps the "image" files; urllist names them, comma-separated ("" without files). */
    private static Reply uploadPictures(Request r) throws Failure {
        r.session();
        List<String> names = new ArrayList<>();
        for (Upload u : r.uploads("image")) {
            names.add(r.server.keep(u.fileName, u.data));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("urllist", String.join(",", names));
        return Reply.ok("上传成功", data);
    }

    private static Reply save(Request r) throws Failure {
        Account me = r.session().account;
        String message = r.param("message").trim();
        if (message.isEmpty()) {
            throw new Failure(Failure.ERROR, "请输入内容");
        }
        if (message.length() > MAX_TEXT) {
            throw new Failure(Failure.ERROR, "内容最多" + MAX_TEXT + "字");
        }
        List<String> images = new ArrayList<>();
        for (String name : r.param("image").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            if (r.server.fileUrl(name) == null) {
                throw new Failure(Failure.ERROR, "图片不存在");
            }
            images.add(name);
        }
        if (images.size() > MAX_PICTURES) {
            throw new Failure(Failure.ERROR, "最多" + MAX_PICTURES + "张图片");
        }
        Post p = r.state.moments.post(me, message);
        p.images.addAll(images);
        if ("1".equals(r.param("isdingwei"))) {
            p.city = r.param("city");
            p.lon = r.param("lon");
            p.lat = r.param("lat");
        }
        return Reply.ok("发布成功", null);
    }

    /** My posts and my friends' posts. */
    private static Reply feed(Request r) throws Failure {
        Account me = r.session().account;
        List<Post> posts = new ArrayList<>();
        for (Post p : r.state.moments.newestFirst()) {
            if (visible(me, p.author)) {
                posts.add(p);
            }
        }
        return Reply.ok("成功", page(r, posts, p -> json(r, me, p)));
    }

    /** The posts of one user (none unless it is me or a friend), with that user's feed background. */
    private static Reply personal(Request r) throws Failure {
        Account me = r.session().account;
        Account user = r.state.accountById(number(r, "userid", "用户不存在"));
        if (user == null) {
            throw new Failure(Failure.ERROR, "用户不存在");
        }
        List<Post> posts = new ArrayList<>();
        for (Post p : r.state.moments.newestFirst()) {
            if (p.author == user && visible(me, user)) {
                posts.add(p);
            }
        }
        Map<String, Object> data = page(r, posts, p -> json(r, me, p));
        data.put("dongtaibeijing", user.dynamicBg);
        return Reply.ok("成功", data);
    }

    private static Reply detail(Request r) throws Failure {
        Account me = r.session().account;
        return Reply.ok("成功", json(r, me, post(r, me, "dongtaiId")));
    }

    private static Reply like(Request r) throws Failure {
        Account me = r.session().account;
        return Reply.ok(toggle(r, post(r, me, "dongtaiId").likes, me), null);
    }

    private static Reply delete(Request r) throws Failure {
        Account me = r.session().account;
        Post p = post(r, me, "dongtaiid");
        if (p.author != me) {
            throw new Failure(Failure.ERROR, "只能删除自己的动态");
        }
        r.state.moments.delete(p);
        return Reply.ok("删除成功", null);
    }

    /** The comments of a post, newest first, each with its two newest replies. */
    private static Reply comments(Request r) throws Failure {
        Account me = r.session().account;
        return Reply.ok("成功", page(r, newestFirst(post(r, me, "dongtaiId").comments), c -> {
            Map<String, Object> json = json(me, c, "nick", "pinglunneirong", "pingluntime");
            json.put("huifunum", c.replies.size());
            List<Object> replies = new ArrayList<>();
            for (Comment reply : newestFirst(c.replies).subList(0, Math.min(2, c.replies.size()))) {
                replies.add(replyJson(me, reply));
            }
            json.put("huiFuList", replies);
            return json;
        }));
    }

    private static Reply comment(Request r) throws Failure {
        Account me = r.session().account;
        Post p = post(r, me, "dongtaiId");
        r.state.moments.comment(p, me, text(r, "neirong", "请输入评论内容"));
        return Reply.ok("评论成功", null);
    }

    private static Reply likeComment(Request r) throws Failure {
        Account me = r.session().account;
        return Reply.ok(toggle(r, comment(r, post(r, me, "dongtaiId")).likes, me), null);
    }

    private static Reply replies(Request r) throws Failure {
        Account me = r.session().account;
        Comment c = comment(r, post(r, me, "dongtaiId"));
        return Reply.ok("成功", page(r, newestFirst(c.replies), reply -> replyJson(me, reply)));
    }

    private static Reply reply(Request r) throws Failure {
        Account me = r.session().account;
        int id = number(r, "pinglunid", "评论不存在");
        for (Post p : r.state.moments.newestFirst()) {
            for (Comment c : p.comments) {
                if (c.id == id && visible(me, p.author)) {
                    r.state.moments.reply(c, me, text(r, "message", "请输入回复内容"));
                    return Reply.ok("回复成功", null);
                }
            }
        }
        throw new Failure(Failure.ERROR, "评论不存在");
    }

    private static Reply background(Request r) throws Failure {
        Account me = r.session().account;
        List<Upload> files = r.uploads("beijingtu");
        if (files.isEmpty()) {
            throw new Failure(Failure.ERROR, "请选择图片");
        }
        Upload picture = files.get(0);
        me.dynamicBg = r.server.fileUrl(r.server.keep(picture.fileName, picture.data));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", me.dynamicBg);
        return Reply.ok("设置成功", data);
    }

    private static boolean visible(Account me, Account author) {
        return author == me || me.friends.containsKey(author.id);
    }

    /** The post of that id field, if I may see it. */
    private static Post post(Request r, Account me, String field) throws Failure {
        Post p = r.state.moments.find(number(r, field, "动态不存在"));
        if (p == null || !visible(me, p.author)) {
            throw new Failure(Failure.ERROR, "动态不存在");
        }
        return p;
    }

    private static Comment comment(Request r, Post p) throws Failure {
        int id = number(r, "pinglunid", "评论不存在");
        for (Comment c : p.comments) {
            if (c.id == id) {
                return c;
            }
        }
        throw new Failure(Failure.ERROR, "评论不存在");
    }

    /** Field type: 1 likes, 2 takes the like back. */
    private static String toggle(Request r, Set<Integer> likes, Account me) throws Failure {
        String type = r.param("type");
        if ("1".equals(type)) {
            if (!likes.add(me.id)) {
                throw new Failure(Failure.ERROR, "已经点过赞了");
            }
            return "点赞成功";
        }
        if ("2".equals(type)) {
            if (!likes.remove(me.id)) {
                throw new Failure(Failure.ERROR, "还没有点赞");
            }
            return "已取消点赞";
        }
        throw new Failure(Failure.ERROR, "参数错误");
    }

    /** Page pageNo (from 1) of the items: {"list":[…],"next":the next page or -1}. */
    private static <T> Map<String, Object> page(Request r, List<T> items, Function<T, Object> json) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("pageNo")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(items.size(), from + PAGE_SIZE);
        List<Object> list = new ArrayList<>();
        for (T item : items.subList(from, to)) {
            list.add(json.apply(item));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("next", to < items.size() ? page + 1 : -1);
        return data;
    }

    private static Map<String, Object> json(Request r, Account me, Post p) {
        List<String> urls = new ArrayList<>();
        for (String name : p.images) {
            urls.add(r.server.fileUrl(name));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", p.id);
        json.put("userid", String.valueOf(p.author.id));
        json.put("pic", p.author.avatar);
        json.put("nick", p.author.nickname);
        json.put("tengxuncode", p.author.imId);
        json.put("phone", p.author.phone);
        json.put("message", p.message);
        json.put("imageList", urls);
        json.put("fubutime", format("yyyy-MM-dd HH:mm", p.time));
        json.put("createdate", format("yyyy-MM-dd HH:mm:ss", p.time));
        json.put("dianzannum", p.likes.size());
        json.put("shifoudianzan", p.likes.contains(me.id) ? 1 : 0);
        json.put("pinglunnum", p.comments.size());
        json.put("city", p.city);
        json.put("lon", p.lon);
        json.put("lat", p.lat);
        return json;
    }

    private static Map<String, Object> replyJson(Account me, Comment reply) {
        return json(me, reply, "name", "neirong", "createdate");
    }

    /** A comment or reply under the JSON names given (comments and replies name them differently). */
    private static Map<String, Object> json(Account me, Comment c, String nick, String content, String time) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", c.id);
        json.put(nick, c.author.nickname);
        json.put("pic", c.author.avatar);
        json.put(content, c.content);
        json.put(time, format("yyyy-MM-dd HH:mm:ss", c.time));
        json.put("dianzannum", c.likes.size());
        json.put("shifoudianzan", c.likes.contains(me.id) ? 1 : 0);
        return json;
    }

    private static <T> List<T> newestFirst(List<T> oldestFirst) {
        List<T> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        return list;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static int number(Request r, String field, String message) throws Failure {
        try {
            return Integer.parseInt(r.param(field));
        } catch (NumberFormatException e) {
            throw new Failure(Failure.ERROR, message);
        }
    }

    private static String text(Request r, String field, String message) throws Failure {
        String v = r.param(field).trim();
        if (v.isEmpty()) {
            throw new Failure(Failure.ERROR, message);
        }
        return v;
    }
}
