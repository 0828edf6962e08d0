// Stand-in for the platform server's recommended apps and downloads protocols (100009, 100010) and its files.
package cwserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Recommended apps (100009, {@link #PAGE_SIZE} a page, {@link #count} apps numbered from 1) and the
 * download of one (100010, logged-in accounts only: the apk's url). Under /weplay/apps/ it serves each
 * app's icon (icon/{id}.png, a square in a colour of its own), its apk ({id}.apk) and the update apk
 * (update.apk): small zip files built from the name, with HEAD and "bytes=n-" ranges. An app in
 * {@link #broken} has its transfer cut off half way; {@link #pauseMs} slows transfers down (a pause after
 * each 4 KB).
 */
public class AppProtocols implements PlatformServer.Protocols, HttpHandler {
    public static final int PAGE_SIZE = 10;
    private final PlatformServer server;
    /** Number of recommended apps. */
    public int count;
    public final Set<Integer> broken = Collections.synchronizedSet(new HashSet<Integer>());
    public volatile int pauseMs;

    AppProtocols(PlatformServer server) {
        this.server = server;
    }

    void reset() {
        count = 15;
        broken.clear();
        pauseMs = 0;
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        if (protocol == 100009) {
            int page = Integer.parseInt(form.get("page"));
            JSONArray apps = new JSONArray();
            for (int id = (page - 1) * PAGE_SIZE + 1; id <= Math.min(count, page * PAGE_SIZE); id++) {
                apps.put(new JSONObject().put("id", id).put("name", "App " + id).put("version", "1." + id)
                        .put("description", "Recommended app number " + id).put("downloadurl", server.base)
                        .put("iconurl", server.base + "/apps/icon/" + id + ".png"));
            }
            return PlatformServer.ok().put("totalpage", (count + PAGE_SIZE - 1) / PAGE_SIZE).put("app", apps);
        }
        if (protocol == 100010) {
            if (server.account.session(form) == null) {
                return PlatformServer.error(1009, "账号未登录.");
            }
            String id = form.get("appid");
            return PlatformServer.ok().put("appid", Integer.parseInt(id)).put("url", server.base + "/apps/" + id + ".apk");
        }
        return null;
    }

    /** The apk served under that name: a zip whose one entry names it. */
    public static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.setLevel(0);
        zip.putNextEntry(new ZipEntry("assets/app.txt"));
        byte[] line = (name + "\n").getBytes("UTF-8");
        for (int i = 0; i < 4000; i++) {
            zip.write(line);
        }
        zip.closeEntry();
        zip.close();
        return bos.toByteArray();
    }

    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/weplay/apps/".length());
        byte[] body = null;
        boolean cut = false;
        if (name.matches("icon/\\d+\\.png")) {
            int id = Integer.parseInt(name.replaceAll("\\D", ""));
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((id * 0.13f) % 1f, 0.7f, 0.8f));
            g.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            body = png.toByteArray();
        } else if (name.matches("(\\d+|update)\\.apk")) {
            body = apk(name);
            cut = broken.contains(name.matches("\\d+\\.apk") ? Integer.parseInt(name.replaceAll("\\D", "")) : -1);
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(body.length, Integer.parseInt(range.replaceAll("\\D", "")));
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
        OutputStream os = ex.getResponseBody();
        int end = cut ? from + (body.length - from) / 2 : body.length;
        for (int at = from; at < end; at += 4096) {
            os.write(body, at, Math.min(4096, end - at));
            os.flush();
            try {
                Thread.sleep(pauseMs);
            } catch (InterruptedException e) {
                break;
            }
        }
        ex.close();
    }
}
