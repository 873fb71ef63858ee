// Stand-in for the app's backend server: the system messages of the conversation list (the app's
// SysMessageSource), paged.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class ChatEndpoints {
    static final int PAGE_SIZE = 10;

    private ChatEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/appxitongxiaoxi/list", ChatEndpoints::sysMessages);
    }

    /** Page pageNo (from 1) of the system messages: {"list":[…],"next":n}, next -1 after the last page. */
    private static StandInServer.Reply sysMessages(StandInServer.Request r) throws StandInServer.Failure {
        r.session();
        int page;
        try {
            page = Integer.parseInt(r.param("pageNo"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Failure(StandInServer.Failure.ERROR, "页码错误");
        }
        if (page < 1) {
            throw new StandInServer.Failure(StandInServer.Failure.ERROR, "页码错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", r.state.chat.sysMessages(page, PAGE_SIZE));
        data.put("next", page * PAGE_SIZE < r.state.chat.sysMessageCount() ? page + 1 : -1);
        return StandInServer.Reply.ok("成功", data);
    }
}
