package com.apps.just4laughs.helper;

import com.apps.just4laughs.models.Message;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads a text message received during a call. The text is a JSON object with the Message fields,
 * for example {"userMessage":"Low balance","userAction":"buycredit","error":""}. Text that is not
 * such an object becomes the user message as it is.
 */
public class LinphoneMessageParser {

    public Message parseMessage(String text) {
        try {
            Message message = new Gson().fromJson(text, Message.class);
            if (message != null) {
                return message;
            }
        } catch (JsonParseException e) {
            // Not JSON: handled below.
        }
        Message message = new Message();
        message.setUserMessage(text);
        return message;
    }
}
