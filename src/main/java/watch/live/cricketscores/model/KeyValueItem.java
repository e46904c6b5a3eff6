/*
 * A label and value pair shown as a list row with view type 4. Unlike the Gson models here it has
 * no JSON mappings, and it is filled through its setters.
 */
package watch.live.cricketscores.model;

public class KeyValueItem extends ListItem {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
