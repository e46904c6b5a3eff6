/*
 * Acts as a list row whose view type is chosen at construction and whose text is set afterwards.
 */
package watch.live.cricketscores.model;

public class TextItem extends ListItem {

    private String text;
    private int viewType;

    public TextItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * This returns null until setText has been called.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
