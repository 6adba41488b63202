package unnamed;

/**
 * A plain mutable holder whose four fields stay null until set.
 */
public final class ListItem2 {

    public String extra;
    public String value;
    public String label;
    public String link;
}
