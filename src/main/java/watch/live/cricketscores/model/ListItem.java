/*
 * Base for mixed list rows, each subclass reporting an integer view type.
 */
package watch.live.cricketscores.model;

public abstract class ListItem {

    public abstract int getViewType();
	
}
