// Stand-in for the backend's WebSocket push channel ws://<host>/feige/{id}: keeps each user's connections and sends them
// the text frames that StandInServer's operator entry pushes (Java-WebSocket answers the client's pings).
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PushServer extends WebSocketServer {
    private static final Pattern PATH = Pattern.compile("/feige/(\\d+)/?(\\?.*)?");
    private final Map<Integer, Set<WebSocket>> byUser = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final IntPredicate knownUser;
    private volatile Exception startError;

    PushServer(InetSocketAddress address, IntPredicate knownUser) {
        super(address);
        this.knownUser = knownUser;
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens; returns the port it listens on. */
    int startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("WebSocket server did not start");
        if (startError != null) throw startError;
        return getPort();
    }

    /** Sends the text to every open connection of the user; returns how many got it. */
    int send(int userId, String text) {
        int n = 0;
        for (WebSocket c : byUser.getOrDefault(userId, Set.of())) {
            if (c.isOpen()) {
                c.send(text);
                n++;
            }
        }
        return n;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Matcher m = PATH.matcher(handshake.getResourceDescriptor());
        if (!m.matches() || m.group(1).length() > 9 || !knownUser.test(Integer.parseInt(m.group(1)))) {
            conn.close(CloseFrame.POLICY_VALIDATION, "unknown user");
            return;
        }
        int id = Integer.parseInt(m.group(1));
        conn.setAttachment(id);
        byUser.computeIfAbsent(id, k -> new CopyOnWriteArraySet<>()).add(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Integer id = conn.getAttachment();
        Set<WebSocket> set = id == null ? null : byUser.get(id);
        if (set != null) set.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // The app never sends data frames; nothing to do.
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
