// Stand-in for the Audience Network SDK's AdError: loads here fail only with NO_FILL, whose message
// is "No fill".
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    public String getErrorMessage() {
        return "No fill";
    }
}
