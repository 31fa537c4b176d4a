/*
 * Holds one team's row as read by DatabaseHelper.getStandings, with every column stored as text,
 * counts and points included. Each field starts as "", so a value never set shows as blank rather
 * than null. id and code have setters only, so nothing in this class reads them back.
 */
package model;

/**
 * One team's row in a standings table; every value is kept as the text that is shown.
 */
public class Standing {
    private String id = "";
    private String teamName = "";
    private String code = "";
    /**
     * The played, won, drawn and lost counts come from the P, W, D and L columns, e.g. 3 is stored
     * as "3".
     */
    private String played = "";
    private String won = "";
    private String drawn = "";
    private String lost = "";
    private String goalsFor = "";
    private String goalsAgainst = "";
    private String points = "";
    /**
     * The group's GRUP value, such as "A"; rows arrive ordered by it.
     */
    private String group = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getDrawn() {
        return drawn;
    }

    public void setDrawn(String drawn) {
        this.drawn = drawn;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getGoalsFor() {
        return goalsFor;
    }

    public void setGoalsFor(String goalsFor) {
        this.goalsFor = goalsFor;
    }

    public String getGoalsAgainst() {
        return goalsAgainst;
    }

    public void setGoalsAgainst(String goalsAgainst) {
        this.goalsAgainst = goalsAgainst;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
