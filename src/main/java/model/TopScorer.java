/*
 * One scorer row: an id, a name and a goals count, all text and "" by default. DatabaseHelper
 * builds them with the three-argument constructor, including a header row whose name and goals are
 * the column titles.
 */
package model;

public class TopScorer {
    private String id = "";
    private String name = "";
    private String goals = "";

    public TopScorer() {
    }

    public TopScorer(String id, String name, String goals) {
        this.id = id;
        this.name = name;
        this.goals = goals;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }
}
