/*
 * Read-only entry for the competitions list: a name, a description and an icon resource id.
 * MyOtherAppActivity builds these from parallel resource arrays.
 */
package model;

/**
 * A competition in the list of other competitions.
 */
public class LeagueItem {
    private final String name;
    private final String description;
    /**
     * A drawable resource id; it is 0 when the icon array has no resource at that index.
     */
    private final int iconRes;

    public LeagueItem(String name, String description, int iconRes) {
        this.name = name;
        this.description = description;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }
}
