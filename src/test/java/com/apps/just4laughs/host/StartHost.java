/*
 * Reads commands from standard input after AppHost has launched the app, one command a line, and
 * hands each to the matching AppHost call after echoing it with a "> " prefix. Blank lines and
 * lines starting with # are skipped. A RuntimeException from one command is printed as "error:
 * ..." and the next line is read. The run ends at end of input or on quit.
 */
package com.apps.just4laughs.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the app in its host, Robolectric, for ./start: the Application and the launcher activity as
 * Android creates them, then one command a line from standard input (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // With a limit of 3, everything after the second word stays together in w[2], so "text
            // field Hello there" passes "Hello there" whole.
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": host.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1); break;
                    // "tap-text" is eight characters long, so substring(8) keeps the rest of the
                    // line, spaces included.
                    case "tap-text": host.tapText(line.trim().substring(8).trim()); break;
                    case "hold": host.hold(w[1], Long.parseLong(w[2])); break;
                    case "swipe-down": host.swipeDown(w[1]); break;
                    case "swipe-up": host.swipeUp(w[1]); break;
                    case "mic": HostMicrophone.sound = w.length > 1 ? java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(w[1])) : null; break;
                    case "text": host.text(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": host.back(); break;
                    case "wait": host.waitMs(Long.parseLong(w[1])); break;
                    case "screen": System.out.print(host.screen()); break;
                    case "shot": host.shot(w[1].endsWith(".png") ? w[1] : w[1] + ".png"); break;
                    case "grant": host.answerPermissions(true, rest(w)); break;
                    case "deny": host.answerPermissions(false, rest(w)); break;
                    case "signin": host.signIn(w[1]); break;
                    case "contact": {
                        String a = w[1] + " " + w[2];
                        // The first argument gets everything before the last space and the second
                        // gets the last word, so "contact A B 123" gives "A B" and "123".
                        host.contact(a.substring(0, a.lastIndexOf(' ')), a.substring(a.lastIndexOf(' ') + 1));
                        break;
                    }
                    case "swipe-left": host.swipeLeft(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1); break;
                    case "credits": host.credits(Integer.parseInt(w[1])); break;
                    case "sip-end": host.sipEnd(Integer.parseInt(w[1]), w.length > 2 ? w[2] : ""); break;
                    case "referrer": host.referrer(w[1]); break;
                    case "push": {
                        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
                        // Splits only at whitespace that is followed by a key= token, so a value
                        // may hold spaces: "push a=1 b=two words" gives a→1 and b→"two words".
                        for (String kv : line.trim().substring(4).trim().split("\\s+(?=[\\w.]+=)")) {
                            data.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                        }
                        host.push(data);
                        System.out.print(host.notifications());
                        break;
                    }
                    case "notif": host.tapNotification(); break;
                    case "token": host.token(w[1]); break;
                    case "quit": return;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /**
     * Every word after the command: "grant a b c" gives [a, b, c], and a line with no argument
     * gives an empty array.
     */
    static String[] rest(String[] w) {
        return w.length < 2 ? new String[0] : (w[1] + (w.length > 2 ? " " + w[2] : "")).split("\\s+");
    }
}
