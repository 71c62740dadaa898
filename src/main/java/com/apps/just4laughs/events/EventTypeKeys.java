package com.apps.just4laughs.events;

/**
 * Names sent with AnalyticsEngine.openScreen. text is the value uploaded.
 */
public class EventTypeKeys {

    public enum Screens {
        language("language");

        private final String text;

        Screens(final String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }
    }
}
