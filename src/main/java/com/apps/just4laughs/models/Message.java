/*
 * Holds an error text, a user message, a user action and a map of extra named values.
 */
package com.apps.just4laughs.models;

import java.util.HashMap;
import java.util.Map;

public class Message {

    /**
     * Starts as an empty string, so getError returns "" rather than null until it is set.
     */
    private String error = "";

    private String userMessage;

    /**
     * Public, so it can be changed directly as well as through setUserAction.
     */
    public String userAction;

    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getError() {
        return error;
    }

    public String getUserAction() {
        return userAction;
    }

    public String getUserMessage() {
        return userMessage;
    }


    /**
     * Replaces any earlier value stored under the same name.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

}
