/*
 * Gson model with an IdReference under "additionalData" and an untyped "actionButtons" list. Only
 * additionalData has a getter, and Gson fills the buttons as generic objects.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreenExtras {
    @SerializedName("additionalData")
    @Expose
    private IdReference additionalData;
    @SerializedName("actionButtons")
    @Expose
    private List<Object> actionButtons = null;

    public IdReference getAdditionalData() {
        return additionalData;
    }
}
