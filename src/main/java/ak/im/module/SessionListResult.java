package ak.im.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer with the account's sessions.
 */
public class SessionListResult extends base.ApiResponse {
    public List<AKSession> sessions = new ArrayList<>();
}
