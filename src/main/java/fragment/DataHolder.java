package fragment;

import java.util.ArrayList;
import java.util.List;

import model.Fixture;
import model.Standing;
import model.TopScorer;

/**
 * What JadwalActivity fetched for one league, read by its tabs.
 */
public class DataHolder {
    public static ArrayList<Fixture> fixtures = new ArrayList<>();
    public static ArrayList<Standing> teams = new ArrayList<>();
    public static ArrayList<TopScorer> topScorers = new ArrayList<>();
    public static List<String> clubNames = new ArrayList<>();
}
