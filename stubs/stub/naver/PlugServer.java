// Replacement for the Naver cafe and lounge API server, which this project can't have: HTTP on 127.0.0.1,
// answering each path that the plug SDK's request classes call, every answer computed from data held in
// memory. The data starts from a JSON file that the run names: the cafe, its menus and articles (each
// article: articleId, menuId, subject, writerNickname, writeDate in ms, readCount, commentCount), and the
// lounge, its boards and posts (each post: postNo, boardNo, title, userName, createdAt in ms, likeCount,
// commentCount), and the members (userId, the accessToken their Naver login gives; in the lounge their userNo);
// an article's writerId and a post's userId name its writer; comments and likes ({articleId or postNo, userId,
// likedAt for a like}) make the members' lists. Files ({name: base64}) are served like uploads; videos ({vid,
// encoded, file}) answer whether they play. An article's detail adds its attachments ({type: image, url, width,
// height, gif} or {type: video, vid, logo}); comments with commentNo, content, writerNickname, parentCommentNo and
// deleted make its comment pages. Popups ({id, stopOption, details: article ids}) are the cafe's game popups. It is the SOS storage too:
// a member's video upload key, then the uploaded files kept in memory and served at the URL it answers. A post's
// detail adds its contents (parts {type: text, photo, giphy, meme, video, snippet or poll, and the part's object}; a
// written post: its text and videos), its comments ({commentNo, postNo, ...}), the votes on its poll, and a share link
// under the lounge's webUrl. The machine translation is a stand-in: the data's translations ({text: translation}).
// See README "Stand-ins".
package stub.naver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlugServer {
    private static final long NEW_FOR_MS = 24L * 60 * 60 * 1000;
    private static final int POPULAR_COUNT = 5;

    private final HttpServer server;
    private JSONObject cafe = new JSONObject();
    private final List<JSONObject> menus = new ArrayList<>();
    private final List<JSONObject> articles = new ArrayList<>();
    private JSONObject lounge = new JSONObject();
    private final List<JSONObject> boards = new ArrayList<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> members = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> likes = new ArrayList<>();
    private final List<JSONObject> videos = new ArrayList<>();
    private final List<JSONObject> popups = new ArrayList<>();
    private final Map<String, String> uploadKeys = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject translations = new JSONObject();

    private PlugServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlugServer start(int port) throws IOException {
        return new PlugServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces the data with the JSON file's. */
    public synchronized void load(String file) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        cafe = data.getJSONObject("cafe");
        menus.clear();
        articles.clear();
        addAll(menus, data.optJSONArray("menus"));
        addAll(articles, data.optJSONArray("articles"));
        articles.sort((a, b) -> Long.compare(b.optLong("writeDate"), a.optLong("writeDate")));
        lounge = data.optJSONObject("lounge") == null ? new JSONObject() : data.getJSONObject("lounge");
        boards.clear();
        posts.clear();
        addAll(boards, data.optJSONArray("boards"));
        addAll(posts, data.optJSONArray("posts"));
        members.clear();
        addAll(members, data.optJSONArray("members"));
        comments.clear();
        addAll(comments, data.optJSONArray("comments"));
        likes.clear();
        addAll(likes, data.optJSONArray("likes"));
        videos.clear();
        addAll(videos, data.optJSONArray("videos"));
        popups.clear();
        addAll(popups, data.optJSONArray("popups"));
        translations = data.optJSONObject("translations") == null ? new JSONObject() : data.getJSONObject("translations");
        files.clear();
        JSONObject named = data.optJSONObject("files");
        for (java.util.Iterator<String> it = named == null ? java.util.Collections.emptyIterator() : named.keys(); it.hasNext(); ) {
            String name = it.next();
            files.put(name, java.util.Base64.getDecoder().decode(named.getString(name)));
        }
        posts.sort((a, b) -> Long.compare(b.optLong("createdAt"), a.optLong("createdAt")));
    }

    private static void addAll(List<JSONObject> to, JSONArray from) throws JSONException {
        for (int i = 0; from != null && i < from.length(); i++) to.add(from.getJSONObject(i));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/sos/")) {
            sos(exchange);
            return;
        }
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            }
            if (answer == null) {
                status = 404;
                answer = error("404", "Not found: " + exchange.getRequestURI().getPath());
            }
        } catch (Refused e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            status = 500;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("errorCode", code).put("errorMessage", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    Object answer(String method, String path, Map<String, String> p) throws JSONException {
        String[] parts = path.substring(1).split("/");
        if (parts.length == 4 && parts[0].equals("lounges") && parts[2].equals("videos") && parts[3].equals("token")) return videoToken(p);
        if (parts.length == 5 && parts[0].equals("lounges") && parts[2].equals("videos") && parts[4].equals("playKey")) return playKey(parts[3]);
        if (parts.length == 4 && parts[0].equals("lounges") && parts[2].equals("videos")) return videoUrl(parts[3], p.getOrDefault("key", ""));
        if (path.equals("/login")) return login(p);
        if (parts.length >= 3 && parts[0].equals("lounges") && !parts[1].equals(lounge.optString("loungeId"))) throw new Refused(404, "This lounge does not exist.");
        if (parts.length == 4 && parts[0].equals("lounges") && parts[2].equals("users")) return loungeUser(parseInt(parts[3], -1), p);
        if (parts.length == 3 && parts[0].equals("lounges") && parts[2].equals("members") && method.equals("POST")) return join(p);
        if (parts.length == 5 && parts[0].equals("lounges") && parts[4].equals("nickname") && method.equals("POST")) return nickname(p);
        if (parts.length == 4 && parts[0].equals("lounges") && parts[2].equals("posts")) return postDetail(post(parts[3]), p);
        if (parts.length == 5 && parts[0].equals("lounges") && parts[4].equals("comments")) return postComments(post(parts[3]), parseInt(p.get("page"), 1));
        if (parts.length == 5 && parts[0].equals("lounges") && parts[4].equals("votes") && method.equals("POST")) return vote(post(parts[3]), p);
        if (parts.length == 5 && parts[0].equals("lounges") && parts[4].equals("translation")) return translatePost(post(parts[3]));
        if (path.equals("/translate")) return new JSONObject().put("data", translations.optString(p.getOrDefault("text", ""), p.getOrDefault("text", "")));
        if (parts.length >= 3 && parts[0].equals("lounges")) return method.equals("POST") ? writePost(parts, p) : lounge(parts, p);
        if (path.equals("/v1.1/searchPosts")) return searchPosts(p);
        if (parts.length == 5 && parts[0].equals("users") && parts[2].equals("lounges")) return memberPosts(parts, p);
        if (path.equals("/users/me")) return me(p.getOrDefault("token", ""));
        if (parts.length < 2 || !parts[0].equals("cafes")) return null;
        if (!parts[1].equals(String.valueOf(cafe.optInt("cafeId")))) throw new Refused(404, "This cafe does not exist.");
        if (parts.length == 2) return cafeInfo();
        if (parts.length == 3 && parts[2].equals("menus")) return new JSONObject().put("menus", new JSONArray(menus));
        if (parts.length == 3 && parts[2].equals("popups")) return new JSONObject().put("data", new JSONArray(popups));
        if (parts.length == 3 && parts[2].equals("articles") && method.equals("POST")) return write(p);
        if (parts.length == 3 && parts[2].equals("articles")) {
            return articles(parseInt(p.get("menuId"), 0), parseInt(p.get("page"), 1), parseInt(p.get("perPage"), 20));
        }
        if (parts.length == 5 && parts[2].equals("members") && parts[4].equals("articles")) return memberArticles(parts[3], p);
        if (parts.length == 5 && parts[2].equals("members") && parts[4].equals("profile")) return cafeProfile(parts[3], p);
        if (parts.length == 3 && parts[2].equals("members") && method.equals("POST")) return join(p);
        if (parts.length == 5 && parts[2].equals("members") && parts[4].equals("nickname") && method.equals("POST")) return nickname(p);
        if (parts.length == 4 && parts[2].equals("videos")) return videoInfo(parts[3]);
        if (parts.length == 5 && parts[2].equals("videos") && parts[4].equals("play") && method.equals("POST")) return play(parts[3]);
        if (parts.length == 4 && parts[2].equals("articles") && parts[3].equals("popular")) return popular();
        if (parts.length == 4 && parts[2].equals("articles") && parts[3].equals("search")) return search(p);
        if (parts.length == 4 && parts[2].equals("articles") && method.equals("DELETE")) return delete(parseInt(parts[3], 0));
        if (parts.length == 4 && parts[2].equals("articles")) return articleContent(parseInt(parts[3], 0), p);
        if (parts.length == 5 && parts[2].equals("articles") && parts[4].equals("comments")) return comments(parseInt(parts[3], 0), parseInt(p.get("page"), 1));
        if (parts.length == 5 && parts[2].equals("articles") && parts[4].equals("reaction")) return reaction(parseInt(parts[3], 0), p);
        if (parts.length == 4 && parts[2].equals("comments")) return commentContent(parts[3]);
        return null;
    }

    private JSONObject cafeInfo() throws JSONException {
        JSONObject info = new JSONObject().put("cafeType", cafe.optString("cafeType", "C")).put("cafeName", cafe.optString("cafeName"))
                .put("popularArticle", !popularArticles().isEmpty());
        for (String type : new String[]{"notice", "event", "tip"}) {
            JSONObject menu = menuOfType(type);
            info.put(type + "MenuId", menu == null ? -1 : menu.getInt("menuId"));
        }
        info.put("hasNewNoticeArticle", hasNew(info.getInt("noticeMenuId"))).put("hasNewEventArticle", hasNew(info.getInt("eventMenuId")));
        return info;
    }

    private JSONObject menuOfType(String type) {
        for (JSONObject menu : menus) {
            if (type.equals(menu.optString("menuType"))) return menu;
        }
        return null;
    }

    private JSONObject menu(int menuId) {
        for (JSONObject menu : menus) {
            if (menu.optInt("menuId") == menuId) return menu;
        }
        return null;
    }

    /** Whether the menu has an article written in the last day. */
    private boolean hasNew(int menuId) {
        for (JSONObject article : articles) {
            if (article.optInt("menuId") == menuId && System.currentTimeMillis() - article.optLong("writeDate") < NEW_FOR_MS) return true;
        }
        return false;
    }

    /** A page of the menu's articles (0: all), newest first. */
    private JSONObject articles(int menuId, int page, int perPage) throws JSONException {
        JSONObject menu = menu(menuId);
        if (menuId != 0 && menu == null) return error("menu", "This menu does not exist.");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : articles) {
            if (menuId == 0 || article.optInt("menuId") == menuId) found.add(article);
        }
        int from = Math.min((page - 1) * perPage, found.size());
        int to = Math.min(from + perPage, found.size());
        return new JSONObject().put("articles", new JSONArray(found.subList(from, to))).put("menu", menu)
                .put("metadata", new JSONObject().put("totalCount", found.size()).put("page", page).put("isLastPage", to >= found.size()));
    }

    private JSONObject delete(int articleId) throws JSONException {
        if (!articles.removeIf(a -> a.optInt("articleId") == articleId)) throw new Refused(404, "This article does not exist.");
        return new JSONObject().put("articleId", articleId);
    }

    /** The lounge: its boards, and a page of its posts or of one board's, newest first. */
    private JSONObject lounge(String[] parts, Map<String, String> p) throws JSONException {
        if (!parts[1].equals(lounge.optString("loungeId"))) throw new Refused(404, "This lounge does not exist.");
        if (parts.length == 3 && parts[2].equals("boards")) return new JSONObject().put("data", new JSONArray(boards));
        long board = parts.length == 5 && parts[2].equals("boards") && parts[4].equals("posts") ? parseInt(parts[3], -1) : 0;
        if (board == -1 || board == 0 && !(parts.length == 3 && parts[2].equals("posts"))) return null;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts) {
            if (board == 0 || post.optLong("boardNo") == board) found.add(post);
        }
        return postsPage(found, p);
    }

    /** A page of posts (`page`, `size`) and, while there are more, the next page's parameters. */
    private static JSONObject postsPage(List<JSONObject> found, Map<String, String> p) throws JSONException {
        int page = parseInt(p.get("page"), 1);
        int size = parseInt(p.get("size"), 30);
        int from = Math.min((page - 1) * size, found.size());
        int to = Math.min(from + size, found.size());
        JSONObject paging = new JSONObject();
        if (to < found.size()) paging.put("next", new JSONObject().put("page", String.valueOf(page + 1)).put("size", String.valueOf(size)));
        return new JSONObject().put("data", new JSONArray(found.subList(from, to))).put("paging", paging);
    }

    /** How well an article or post matches: how often the query stands in its subject (twice as much) and text. */
    private static int score(String subject, String text, String query) {
        return 2 * count(subject.toLowerCase(), query) + count(text.toLowerCase(), query);
    }

    private static int count(String in, String query) {
        int n = 0;
        for (int at = in.indexOf(query); at >= 0; at = in.indexOf(query, at + query.length())) n++;
        return n;
    }

    /** A page of the menu's articles (0: all) that hold the query, newest first or by how well they match (ACC). */
    private JSONObject search(Map<String, String> p) throws JSONException {
        String query = p.getOrDefault("query", "").toLowerCase();
        int menuId = parseInt(p.get("menuId"), 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : articles) {
            if ((menuId == 0 || article.optInt("menuId") == menuId) && !query.isEmpty()
                    && score(article.optString("subject"), article.optString("content"), query) > 0) found.add(article);
        }
        if ("ACC".equals(p.get("sortBy"))) {
            found.sort((a, b) -> score(b.optString("subject"), b.optString("content"), query)
                    - score(a.optString("subject"), a.optString("content"), query));
        }
        int perPage = parseInt(p.get("perPage"), 20);
        int from = Math.min((parseInt(p.get("page"), 1) - 1) * perPage, found.size());
        int to = Math.min(from + perPage, found.size());
        return new JSONObject().put("articles", new JSONArray(found.subList(from, to)))
                .put("metadata", new JSONObject().put("totalCount", found.size()).put("isLastPage", to >= found.size()));
    }

    /** A page of the lounge's posts that hold the query, newest first. */
    private JSONObject searchPosts(Map<String, String> p) throws JSONException {
        String query = p.getOrDefault("query", "").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts) {
            if (!query.isEmpty() && score(post.optString("title"), post.optString("text"), query) > 0) found.add(post);
        }
        return postsPage(found, p);
    }

    /** The member whose login token this is. */
    private JSONObject me(String token) throws JSONException {
        return new JSONObject().put("userId", member(token).getString("userId"));
    }

    private JSONObject member(String token) {
        for (JSONObject member : members) {
            if (!token.isEmpty() && token.equals(member.optString("accessToken"))) return member;
        }
        throw new Refused(401, "Please log in.");
    }

    /** Naver's sign-in (a stand-in): a member's ID and password give their token and lounge number. */
    private JSONObject login(Map<String, String> p) throws JSONException {
        for (JSONObject member : members) {
            if (member.optString("userId").equals(p.get("id")) && member.has("password") && member.optString("password").equals(p.get("password"))) {
                return new JSONObject().put("accessToken", member.getString("accessToken")).put("userNo", member.optInt("userNo"));
            }
        }
        throw new Refused(401, "Wrong ID or password.");
    }

    /**
     * A lounge member's profile, for a signed-in player: name, level, title, picture and the counts of their posts, of
     * the posts they commented on and of those they liked. Their own profile before they joined (or while their request
     * waits) is refused with NEED_JOIN (PENDING_JOIN).
     */
    private JSONObject loungeUser(int userNo, Map<String, String> p) throws JSONException {
        JSONObject viewer = member(p.getOrDefault("token", ""));
        for (JSONObject member : members) {
            if (member.optInt("userNo", -2) != userNo) continue;
            if (member == viewer) joined(member);
            String userId = member.getString("userId");
            int written = 0;
            int commented = 0;
            int liked = 0;
            for (JSONObject post : posts) {
                if (userId.equals(post.optString("userId"))) written++;
                if (by(comments, "postNo", post.optLong("postNo"), userId)) commented++;
                if (by(likes, "postNo", post.optLong("postNo"), userId)) liked++;
            }
            return new JSONObject().put("data", new JSONObject().put("currentUserName", member.optString("nickname", userId))
                    .put("displayLevel", member.optInt("level") > 0).put("level", member.optInt("level"))
                    .put("userTitle", member.optString("userTitle")).put("currentImageUrl", member.optString("imageUrl", null))
                    .put("postCount", written).put("commentPostCount", commented).put("likePostCount", liked).put("userNo", userNo));
        }
        throw new Refused(404, "This member does not exist.");
    }

    private static final int COMMENTS_PER_PAGE = 20;
    private static final int COMMENT_CUT = 100;

    /** An article read: it counts the view and answers its text and attachments, and whether the token's member wrote it. */
    private JSONObject articleContent(int articleId, Map<String, String> p) throws JSONException {
        for (JSONObject article : articles) {
            if (article.optInt("articleId") != articleId) continue;
            article.put("readCount", article.optInt("readCount") + 1);
            JSONArray content = new JSONArray().put(new JSONObject().put("type", "text").put("text", article.optString("content")));
            JSONArray attachments = article.optJSONArray("attachments");
            for (int i = 0; attachments != null && i < attachments.length(); i++) content.put(attachments.get(i));
            String token = p.getOrDefault("token", "");
            boolean mine = false;
            for (JSONObject member : members) {
                if (!token.isEmpty() && token.equals(member.optString("accessToken"))) mine = member.optString("userId").equals(article.optString("writerId"));
            }
            return new JSONObject().put("article", article).put("parts", content).put("mine", mine);
        }
        throw new Refused(404, "This article does not exist.");
    }

    /** A comment as a page shows it: a deleted one without its text, a long one cut with the key to its whole text. */
    private static JSONObject shown(JSONObject comment) throws JSONException {
        JSONObject shown = new JSONObject(comment.toString());
        String text = comment.optBoolean("deleted") ? "" : comment.optString("content");
        if (text.length() > COMMENT_CUT) {
            shown.put("contentKey", "c" + comment.optInt("commentNo"));
            text = text.substring(0, COMMENT_CUT) + "…";
        }
        return shown.put("content", text);
    }

    /**
     * A page of an article's comments, each with its replies: page 1 holds the newest 20, page 2 the 20 before them;
     * a deleted comment shows only while it has replies, and the count is of those shown.
     */
    private JSONObject comments(int articleId, int page) throws JSONException {
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.optInt("articleId", -1) != articleId || comment.optInt("parentCommentNo") != 0) continue;
            JSONArray replies = new JSONArray();
            for (JSONObject reply : comments) {
                if (reply.optInt("parentCommentNo") == comment.optInt("commentNo") && reply.optInt("articleId", -1) == articleId) replies.put(shown(reply));
            }
            if (!comment.optBoolean("deleted") || replies.length() > 0) top.add(shown(comment).put("replies", replies).put("replyCount", replies.length()));
        }
        return new JSONObject().put("commentList", new JSONArray(newestPage(top, page))).put("page", page)
                .put("count", new JSONObject().put("exposeCount", top.size())).put("pageModel", new JSONObject().put("prevPage", page - 1));
    }

    /** Page 1 of the comments: the newest 20, page 2 the 20 before them; each page oldest first. */
    private static List<JSONObject> newestPage(List<JSONObject> comments, int page) {
        comments.sort((a, b) -> a.optInt("commentNo") - b.optInt("commentNo"));
        int to = Math.max(0, comments.size() - (page - 1) * COMMENTS_PER_PAGE);
        return comments.subList(Math.max(0, to - COMMENTS_PER_PAGE), to);
    }

    private JSONObject post(String postNo) {
        for (JSONObject post : posts) if (String.valueOf(post.optLong("postNo")).equals(postNo)) return post;
        throw new Refused(404, "This post does not exist.");
    }

    /** A post's comments (not a member's mark alone), a deleted one without its text. */
    private List<JSONObject> commentsOf(JSONObject post) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (!comment.has("commentNo") || comment.optLong("postNo", -1) != post.optLong("postNo")) continue;
            found.add(comment.optBoolean("deleted") ? new JSONObject(comment.toString()).put("content", "") : comment);
        }
        return found;
    }

    /** A post's body: its parts as the data gives them, or a written post's text and then its videos. */
    private static JSONArray contents(JSONObject post) throws JSONException {
        if (post.has("contents")) return post.getJSONArray("contents");
        JSONArray contents = new JSONArray().put(new JSONObject().put("type", "text").put("text", post.optString("text")));
        JSONArray videos = post.optJSONArray("videos");
        for (int i = 0; videos != null && i < videos.length(); i++) contents.put(new JSONObject().put("type", "video").put("video", videos.get(i)));
        return contents;
    }

    /**
     * A post read: its board's name, its body (a vote with the choices the token's member voted for), the count of its
     * comments, the member's like, and the link that shares it (with the lounge's webUrl).
     */
    private JSONObject postDetail(JSONObject post, Map<String, String> p) throws JSONException {
        String token = p.getOrDefault("token", "");
        String userId = "";
        for (JSONObject member : members) if (!token.isEmpty() && token.equals(member.optString("accessToken"))) userId = member.getString("userId");
        JSONObject detail = new JSONObject(post.toString()).put("commentCount", commentsOf(post).size());
        JSONArray contents = new JSONArray(contents(post).toString());
        for (int i = 0; i < contents.length(); i++) {
            JSONObject poll = contents.getJSONObject(i).optJSONObject("poll");
            if (poll != null) poll.put("myVotes", poll.optJSONObject("voters") == null ? null : poll.getJSONObject("voters").optJSONArray(userId));
        }
        detail.put("contents", contents);
        for (JSONObject board : boards) if (board.optLong("boardNo") == post.optLong("boardNo")) detail.put("boardName", board.optString("boardName"));
        if (by(likes, "postNo", post.optLong("postNo"), userId)) detail.put("viewer", new JSONObject().put("emotion", "LIKE"));
        if (lounge.has("webUrl")) detail.put("shareUrl", lounge.getString("webUrl") + "/board/detail/" + post.optLong("postNo"));
        return new JSONObject().put("data", detail);
    }

    private JSONObject postComments(JSONObject post, int page) throws JSONException {
        return new JSONObject().put("data", new JSONArray(newestPage(commentsOf(post), page)));
    }

    /** A signed-in member's vote on a choice (subjectNo) of the post's vote, or its taking back when they had voted for it. */
    private JSONObject vote(JSONObject post, Map<String, String> p) throws JSONException {
        String userId = member(p.getOrDefault("token", "")).getString("userId");
        long subjectNo = Long.parseLong(p.getOrDefault("subjectNo", "0"));
        JSONArray contents = post.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            JSONObject poll = contents.getJSONObject(i).optJSONObject("poll");
            if (poll == null) continue;
            JSONArray subjects = poll.getJSONArray("subjects");
            for (int j = 0; j < subjects.length(); j++) {
                JSONObject subject = subjects.getJSONObject(j);
                if (subject.optLong("subjectNo") != subjectNo) continue;
                if (!poll.has("voters")) poll.put("voters", new JSONObject());
                JSONArray mine = poll.getJSONObject("voters").optJSONArray(userId);
                if (mine == null) poll.getJSONObject("voters").put(userId, mine = new JSONArray());
                int at = -1;
                for (int k = 0; k < mine.length(); k++) if (mine.optLong(k) == subjectNo) at = k;
                if (at >= 0) mine.remove(at);
                else mine.put(subjectNo);
                subject.put("voteCount", subject.optInt("voteCount") + (at >= 0 ? -1 : 1));
                return new JSONObject().put("data", poll.getJSONArray("subjects"));
            }
        }
        throw new Refused(404, "This post has no such choice.");
    }

    /** The translation stand-in: a text as the data's translations ({text: translation}) give it, any other as it is. */
    private JSONObject translatePost(JSONObject post) throws JSONException {
        JSONArray texts = new JSONArray();
        JSONArray contents = contents(post);
        for (int i = 0; i < contents.length(); i++) {
            JSONObject part = contents.getJSONObject(i);
            if (part.optString("type").equals("text")) texts.put(translations.optString(part.optString("text"), part.optString("text")));
        }
        String title = post.optString("title");
        return new JSONObject().put("data", new JSONObject().put("title", translations.optString(title, title)).put("texts", texts));
    }

    /** A cut comment's whole text. */
    private JSONObject commentContent(String key) throws JSONException {
        for (JSONObject comment : comments) {
            if (("c" + comment.optInt("commentNo")).equals(key)) return new JSONObject().put("result", comment.optString("content"));
        }
        throw new Refused(404, "This comment does not exist.");
    }

    /** An article's likes, and whether the token's member is one of them. */
    private JSONObject reaction(int articleId, Map<String, String> p) throws JSONException {
        int count = 0;
        boolean mine = false;
        String token = p.getOrDefault("token", "");
        for (JSONObject like : likes) {
            if (like.optInt("articleId", -1) != articleId) continue;
            count++;
            for (JSONObject member : members) {
                if (!token.isEmpty() && token.equals(member.optString("accessToken")) && member.optString("userId").equals(like.optString("userId"))) mine = true;
            }
        }
        return new JSONObject().put("count", count).put("isReacted", mine);
    }

    /** Refuses the signed-in member's own profile before they joined (NEED_JOIN) or while their request waits (PENDING_JOIN). */
    private static void joined(JSONObject member) {
        if (member.optBoolean("joined", true)) return;
        throw member.optBoolean("pending") ? new Refused(403, "PENDING_JOIN", "Your request to join waits for approval.")
                : new Refused(403, "NEED_JOIN", "Join to see your profile.");
    }

    /** A cafe member's profile ("me": the token's), for a signed-in player: the counts of their articles, comments and likes. */
    private JSONObject cafeProfile(String memberId, Map<String, String> p) throws JSONException {
        JSONObject viewer = member(p.getOrDefault("token", ""));
        JSONObject member = null;
        for (JSONObject m : members) if (m.optString("userId").equals(memberId.equals("me") ? viewer.optString("userId") : memberId)) member = m;
        if (member == null) throw new Refused(404, "This member does not exist.");
        if (member == viewer) joined(member);
        String userId = member.getString("userId");
        int written = 0;
        int commented = 0;
        for (JSONObject article : articles) {
            if (userId.equals(article.optString("writerId"))) written++;
            if (by(comments, "articleId", article.optInt("articleId"), userId)) commented++;
        }
        int liked = 0;
        for (JSONObject like : likes) if (like.has("articleId") && userId.equals(like.optString("userId"))) liked++;
        return new JSONObject().put("memberId", userId).put("nickname", member.optString("nickname", userId))
                .put("profileImage", member.optString("imageUrl", null)).put("memberLevelName", member.optString("userTitle"))
                .put("visitCount", member.optInt("visits")).put("live", false)
                .put("count", new JSONObject().put("write", written).put("comment", commented).put("like", liked).put("live", 0));
    }

    /** A cafe video: whether its encoding is complete, and then where its file plays. */
    private JSONObject videoInfo(String vid) throws JSONException {
        for (JSONObject video : videos) {
            if (!video.optString("vid").equals(vid)) continue;
            boolean encoded = video.optBoolean("encoded");
            return new JSONObject().put("isEncodingComplete", encoded).put("playUrl", encoded ? "/sos/files/" + video.optString("file") : null);
        }
        throw new Refused(404, "This video does not exist.");
    }

    private JSONObject video(String vid) {
        for (JSONObject video : videos) if (video.optString("vid").equals(vid)) return video;
        throw new Refused(404, "This video does not exist.");
    }

    /** A lounge video's play key. */
    private JSONObject playKey(String vid) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("key", "key-" + video(vid).optString("vid")));
    }

    /** A lounge video's files for its play key: one encoding, complete or not, and where it plays. */
    private JSONObject videoUrl(String vid, String key) throws JSONException {
        JSONObject video = video(vid);
        if (!key.equals("key-" + vid)) throw new Refused(403, "This play key is not the video's.");
        JSONObject encoding = new JSONObject().put("name", "720p").put("isEncodingComplete", video.optBoolean("encoded"));
        JSONObject file = new JSONObject().put("encodingOption", encoding).put("isDefault", true);
        if (video.optBoolean("encoded")) file.put("source", "/sos/files/" + video.optString("file"));
        return new JSONObject().put("videos", new JSONObject().put("list", new JSONArray().put(file)));
    }

    /** Counts a play of the video. */
    private JSONObject play(String vid) throws JSONException {
        for (JSONObject video : videos) {
            if (video.optString("vid").equals(vid)) return new JSONObject().put("playCount", video.put("plays", video.optInt("plays") + 1).optInt("plays"));
        }
        throw new Refused(404, "This video does not exist.");
    }

    /** The signed-in member joins the lounge (or the cafe). */
    private JSONObject join(Map<String, String> p) throws JSONException {
        member(p.getOrDefault("token", "")).put("joined", true);
        return new JSONObject();
    }

    /** The signed-in member takes a new nickname (not empty). */
    private JSONObject nickname(Map<String, String> p) throws JSONException {
        String nickname = p.getOrDefault("nickname", "").trim();
        if (nickname.isEmpty()) throw new Refused(400, "Enter a nickname.");
        member(p.getOrDefault("token", "")).put("nickname", nickname);
        return new JSONObject();
    }

    /** A signed-in member writes an article in a menu: it becomes the newest. */
    private JSONObject write(Map<String, String> p) throws JSONException {
        JSONObject member = member(p.getOrDefault("token", ""));
        String writer = member.getString("userId");
        int menuId = parseInt(p.get("boardId"), 0);
        if (menu(menuId) == null) throw new Refused(400, "This menu does not exist.");
        int id = 1;
        for (JSONObject article : articles) id = Math.max(id, article.optInt("articleId") + 1);
        articles.add(0, new JSONObject().put("articleId", id).put("menuId", menuId).put("subject", p.getOrDefault("subject", ""))
                .put("content", p.getOrDefault("text", "")).put("writerNickname", member.optString("nickname", writer)).put("writerId", writer).put("writeDate", System.currentTimeMillis())
                .put("readCount", 0).put("commentCount", 0));
        return new JSONObject().put("articleId", id);
    }

    /** A signed-in member writes a post on a board of the lounge: it becomes the newest. */
    private JSONObject writePost(String[] parts, Map<String, String> p) throws JSONException {
        JSONObject member = member(p.getOrDefault("token", ""));
        String writer = member.getString("userId");
        if (parts.length != 5 || !parts[1].equals(lounge.optString("loungeId")) || !parts[2].equals("boards")) return null;
        long no = 1;
        for (JSONObject post : posts) no = Math.max(no, post.optLong("postNo") + 1);
        posts.add(0, new JSONObject().put("postNo", no).put("boardNo", parseInt(parts[3], 0)).put("title", p.getOrDefault("subject", ""))
                .put("text", p.getOrDefault("text", "")).put("userName", member.optString("nickname", writer)).put("userId", writer).put("createdAt", System.currentTimeMillis())
                .put("likeCount", 0).put("commentCount", 0).put("videos", new JSONArray(p.getOrDefault("videos", "[]"))));
        return new JSONObject().put("postNo", no);
    }

    /** A signed-in member's key for uploading videos to the lounge's SOS service (version). */
    private JSONObject videoToken(Map<String, String> p) throws JSONException {
        String key = java.util.UUID.randomUUID().toString();
        uploadKeys.put(key, member(p.getOrDefault("token", "")).getString("userId"));
        return new JSONObject().put("data", new JSONObject().put("version", "lounge-video").put("token", key));
    }

    /** SOS: POST /sos/{service}/videos?key= keeps the body's bytes under a new id (a known key only); GET /sos/files/{id} gives them back. */
    private void sos(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 404;
        byte[] answer = new byte[0];
        synchronized (this) {
            if (exchange.getRequestMethod().equals("GET") && parts.length == 3 && parts[1].equals("files") && files.containsKey(parts[2])) {
                status = 200;
                answer = files.get(parts[2]);
            } else if (exchange.getRequestMethod().equals("POST") && parts.length == 3 && parts[2].equals("videos")) {
                String key = query(exchange.getRequestURI().getRawQuery()).getOrDefault("key", "");
                status = parts[1].equals("lounge-video") && uploadKeys.containsKey(key) ? 200 : 403;
                if (status == 200) {
                    String id = "v" + (files.size() + 1);
                    files.put(id, body);
                    try {
                        videos.add(new JSONObject().put("vid", id).put("encoded", true).put("file", id));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    answer = ("{\"id\":\"" + id + "\",\"url\":\"http://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/sos/files/" + id + "\"}").getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Whether the member (userId) commented on, or liked, the article (key articleId) or post (key postNo) of that number. */
    private static boolean by(List<JSONObject> marks, String key, long no, String userId) {
        for (JSONObject mark : marks) {
            if (mark.has(key) && mark.optLong(key) == no && userId.equals(mark.optString("userId"))) return true;
        }
        return false;
    }

    /**
     * A member's list ("me": the token's): their articles, the articles they commented on, or those they liked (newest like
     * first, each with its time), perPage at a time after the cursor: a page, an offset, or the last article or like time shown.
     */
    private JSONObject memberArticles(String memberId, Map<String, String> p) throws JSONException {
        String userId = memberId.equals("me") ? member(p.getOrDefault("token", "")).getString("userId") : memberId;
        String type = p.getOrDefault("type", "write");
        List<JSONObject> found = new ArrayList<>();
        if (type.equals("like")) {
            List<JSONObject> liked = new ArrayList<>();
            for (JSONObject like : likes) if (like.has("articleId") && userId.equals(like.optString("userId"))) liked.add(like);
            liked.sort((a, b) -> b.optString("likedAt").compareTo(a.optString("likedAt")));
            for (JSONObject like : liked) {
                for (JSONObject article : articles) {
                    if (article.optInt("articleId") == like.optInt("articleId")) found.add(new JSONObject(article.toString()).put("likedItDateTime", like.optString("likedAt")));
                }
            }
        } else {
            for (JSONObject article : articles) {
                if (type.equals("write") ? userId.equals(article.optString("writerId")) : by(comments, "articleId", article.optInt("articleId"), userId)) found.add(article);
            }
        }
        int perPage = parseInt(p.get("perPage"), 10);
        int from = p.containsKey("page") ? (parseInt(p.get("page"), 1) - 1) * perPage : Math.max(0, parseInt(p.get("offset"), 0));
        String cursor = p.containsKey("lastArticleId") ? "articleId" : p.containsKey("lastLikedItDateTime") ? "likedItDateTime" : null;
        for (int i = 0; cursor != null && i < found.size(); i++) {
            if (found.get(i).optString(cursor).equals(p.get(cursor.equals("articleId") ? "lastArticleId" : "lastLikedItDateTime"))) from = i + 1;
        }
        from = Math.min(from, found.size());
        int to = Math.min(from + perPage, found.size());
        return new JSONObject().put("articles", new JSONArray(found.subList(from, to))).put("metadata", new JSONObject()
                .put("totalCount", found.size()).put("isLastPage", to >= found.size()).put("lastPage", to >= found.size())
                .put("nextOffset", to >= found.size() ? -1 : to));
    }

    /** A lounge member's (userNo) posts, the posts they commented on, or those they liked (emotionPosts), page by page. */
    private JSONObject memberPosts(String[] parts, Map<String, String> p) throws JSONException {
        String userId = null;
        for (JSONObject member : members) if (parts[1].equals(member.optString("userNo"))) userId = member.getString("userId");
        if (userId == null || !parts[3].equals(lounge.optString("loungeId"))) throw new Refused(404, "This member does not exist.");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts) {
            long no = post.optLong("postNo");
            if (parts[4].equals("posts") ? userId.equals(post.optString("userId"))
                    : by(parts[4].equals("commentPosts") ? comments : likes, "postNo", no, userId)) found.add(post);
        }
        return postsPage(found, p);
    }

    /** The most read articles. */
    private List<JSONObject> popularArticles() {
        List<JSONObject> read = new ArrayList<>();
        for (JSONObject article : articles) {
            if (article.optInt("readCount") > 0) read.add(article);
        }
        read.sort((a, b) -> Integer.compare(b.optInt("readCount"), a.optInt("readCount")));
        return read.subList(0, Math.min(POPULAR_COUNT, read.size()));
    }

    private JSONObject popular() throws JSONException {
        return new JSONObject().put("articles", new JSONArray(popularArticles()));
    }

    /** A call the server refuses with an HTTP error status and an error answer. */
    static class Refused extends RuntimeException {
        final int status;
        final String code;

        Refused(int status, String message) {
            this(status, String.valueOf(status), message);
        }

        Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
