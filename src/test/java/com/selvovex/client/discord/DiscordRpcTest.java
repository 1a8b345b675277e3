/*
 * Checks how DiscordRpc.unixSoketYolu builds the Discord IPC socket path from an environment map
 * and a pipe number.
 */
package com.selvovex.client.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class DiscordRpcTest {

    /** Discord soketi $XDG_RUNTIME_DIR'de, o boşsa $TMPDIR'de, yoksa /tmp'de aranır; sondaki '/' atılır. */
    @Test
    void soketYoluXdgYoksaTmpdirYoksaTmp() {
        assertEquals("/run/user/1/discord-ipc-0", DiscordRpc.unixSoketYolu(0, Map.of("XDG_RUNTIME_DIR", "/run/user/1/")));
        // A blank XDG_RUNTIME_DIR counts as missing, and both trailing slashes of /var/T// are
        // dropped before discord-ipc-3 is appended.
        assertEquals("/var/T/discord-ipc-3", DiscordRpc.unixSoketYolu(3, Map.of("XDG_RUNTIME_DIR", " ", "TMPDIR", "/var/T//")));
        // An empty environment falls back to /tmp.
        assertEquals("/tmp/discord-ipc-0", DiscordRpc.unixSoketYolu(0, Map.of()));
    }
}
