// Stand-in for the app's backend server: the shop's web pages (GET, plain HTML, no envelope). The
// first page shows the token that the app put after "#", links to a second page, and closes the
// shop through the link to www.back.com or through the app's script bridge (window.android).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class ShopEndpoints {

    private static final String INDEX = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>商城</title></head><body>"
            + "<h3>商城</h3>"
            + "<p>当前令牌：<span id=\"token\"></span></p>"
            + "<p><a href=\"goods.html\">查看商品</a></p>"
            + "<p><button onclick=\"window.android.invoke(JSON.stringify({action:'close',url:'http://www.back.com'}))\">"
            + "完成购物</button></p>"
            + "<p><a href=\"http://www.back.com\">返回</a></p>"
            + "<script>var m = /token=([^&]*)/.exec(location.hash);"
            + "document.getElementById('token').textContent = m ? decodeURIComponent(m[1]) : '无';</script>"
            + "</body></html>";

    private static final String GOODS = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>商品详情</title></head><body>"
            + "<h3>商品详情</h3><p>暂无商品上架。</p>"
            + "<p><a href=\"http://www.back.com\">返回</a></p>"
            + "</body></html>";

    private ShopEndpoints() {
    }

    static void install(HttpServer http) {
        http.createContext("/shop/", ShopEndpoints::page);
    }

    private static void page(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String html = path.equals("/shop/index.html") ? INDEX : path.equals("/shop/goods.html") ? GOODS : null;
            if (html == null) {
                send(ex, 404, "text/plain", "Not Found");
            } else if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "Method Not Allowed");
            } else {
                send(ex, 200, "text/html", html);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
