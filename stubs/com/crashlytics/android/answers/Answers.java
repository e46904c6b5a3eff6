// Stand-in for Answers' Answers kit: logged events are kept in memory, in order; nothing is sent.
// Test hook: getLoggedEvents().
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();
    private final List<ContentViewEvent> loggedEvents = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        loggedEvents.add(event);
    }

    /** Test hook: the events logged so far, oldest first. */
    public List<ContentViewEvent> getLoggedEvents() {
        return loggedEvents;
    }
}
