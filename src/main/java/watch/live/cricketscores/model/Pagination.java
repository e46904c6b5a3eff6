/*
 * Paging counters read by Gson: current, total and items. They are boxed Integers, so a missing
 * key yields null, and unboxing without a check would throw.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("current")
    @Expose
    private Integer current;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("items")
    @Expose
    private Integer items;

    public Integer getItems() {
        return items;
    }

    public Integer getCurrent() {
        return current;
    }

    public Integer getTotal() {
        return total;
    }
}
