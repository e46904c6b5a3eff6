// Stand-in for Answers' ContentViewEvent: a viewed piece of content; its attributes are kept by
// name and shown by toString(), e.g. "ContentViewEvent{contentName=...}".
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + attributes;
    }
}
