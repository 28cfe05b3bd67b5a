package de.talnolor.net.hci;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps HCI replies under a request id: a client in store mode puts each reply here, a client in
 * replay mode answers from here instead of the server.
 */
public final class HciRecorder {
    private static final Map<String, String> replies = new HashMap<>();

    private HciRecorder() {
    }

    public static synchronized void store(Recording recording, String reply) {
        replies.put(recording.requestId, reply);
    }

    public static synchronized String replay(Recording recording) {
        return replies.get(recording.requestId);
    }

    /** One recorded exchange: the request id, whether the reply is kept compressed, and a label. */
    public static class Recording {
        public final String requestId;
        public final boolean compressed;
        public final String label;

        public Recording(String requestId, boolean compressed, String label) {
            this.requestId = requestId;
            this.compressed = compressed;
            this.label = label;
        }
    }
}
