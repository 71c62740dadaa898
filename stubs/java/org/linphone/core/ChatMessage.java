// Stand-in for the linphone SDK's ChatMessage (org.linphone.core, not served by any registry): the
// text of a message delivered by Core.receiveMessage.
package org.linphone.core;

public class ChatMessage {
    private final String utf8Text;

    ChatMessage(String utf8Text) {
        this.utf8Text = utf8Text;
    }

    public String getUtf8Text() {
        return utf8Text;
    }
}
