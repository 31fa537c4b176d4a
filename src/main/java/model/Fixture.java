package model;

/**
 * One match. The date is "yyyy-MM-dd HH:mm:ss"; status is the server's REMARK ("p" postponed, "f"
 * finished) and reminderState the locally kept STATUS column ("1" when the bell is on). Rows from
 * servers that send no flags, status, group or reminder bind with the defaults.
 */
public class Fixture {
    private String id = "";
    private String dateTime = "";
    private String homeTeam = "";
    private String awayTeam = "";
    private String homeScore = "";
    private String awayScore = "";
    private String status = "";
    private String flagA = "";
    private String flagB = "";
    private String group = "";
    private String reminderState = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * The time part of the date, e.g. "18:00" for "2018-06-14 18:00:00".
     */
    public String getTime() {
        String[] parts = dateTime.split(" ");
        return parts.length > 1 && parts[1].length() >= 5 ? parts[1].substring(0, 5) : "";
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    /**
     * The one-line text of a result row: teams and score.
     */
    public String getTitle() {
        return homeTeam + " " + homeScore + " - " + awayScore + " " + awayTeam;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlagA() {
        return flagA;
    }

    public void setFlagA(String flagA) {
        this.flagA = flagA;
    }

    public String getFlagB() {
        return flagB;
    }

    public void setFlagB(String flagB) {
        this.flagB = flagB;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getReminderState() {
        return reminderState;
    }

    public void setReminderState(String reminderState) {
        this.reminderState = reminderState;
    }
}
