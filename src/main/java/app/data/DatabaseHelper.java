/*
 * Keeps the local SQLite store of fixtures, standings and top scorers; onCreate builds the three
 * tables for schema version 1. Each reader takes a database handle from its caller, sorts and
 * filters in SQL, and maps each row to a model object whose text fields get "" for NULL columns.
 * openDatabase and closeDatabase manage a separate handle kept in a field, and createDatabase only
 * forces the file to be created.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.Fixture;
import model.Standing;
import model.TopScorer;

/**
 * The local store of fixtures, standings and top scorers. STATUS on a fixture is kept here alone
 * (the reminder state): a sync updates the other columns and leaves it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "worldcup.db";
    /**
     * Opened by openDatabase and closed by closeDatabase; the get methods do not use it and read
     * from the db they are given.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // STATUS defaults to '0', so a fixture inserted without it reads as reminder off.
        db.execSQL("CREATE TABLE tbl_fixtures (ID TEXT PRIMARY KEY, DDATE TEXT, HOME_TEAM TEXT, AWAY_TEAM TEXT,"
                + " HT_SCORE TEXT, AT_SCORE TEXT, REMARK TEXT, CA TEXT, CB TEXT, GRUP TEXT, STATUS TEXT DEFAULT '0')");
        db.execSQL("CREATE TABLE tbl_standings (ID TEXT PRIMARY KEY, TEAM_NAME TEXT, CODE TEXT, P INTEGER, W INTEGER,"
                + " D INTEGER, L INTEGER, GF INTEGER, GA INTEGER, POINT INTEGER, GRUP TEXT)");
        db.execSQL("CREATE TABLE tbl_topscorers (ID TEXT PRIMARY KEY, NAME TEXT, QTY INTEGER, CODE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the tables on first use.
     */
    public void createDatabase() throws IOException {
        // The first call with no database file runs onCreate; the returned handle is not kept.
        getWritableDatabase();
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    public void closeDatabase() {
        // Closing before any openDatabase call does nothing.
        if (database != null) {
            database.close();
        }
    }

    /**
     * Fixtures by date from "from" (inclusive; "all" or "" for no lower bound) to "to" (exclusive;
     * "" for no upper bound), both "yyyy-MM-dd HH:mm:ss".
     */
    public ArrayList<Fixture> getFixtures(SQLiteDatabase db, String from, String to) {
        // Starting from "1=1" lets each bound be added with AND whether or not the other one is
        // present.
        StringBuilder where = new StringBuilder("1=1");
        List<String> args = new ArrayList<>();
        // Dates are compared as text, which follows time order because the format is fixed-width,
        // e.g. "2018-06-15 23:59:59" < "2018-06-16 00:00:00".
        if (!from.equals("all") && !from.isEmpty()) {
            where.append(" AND DDATE >= ?");
            args.add(from);
        }
        if (!to.isEmpty()) {
            where.append(" AND DDATE < ?");
            args.add(to);
        }
        ArrayList<Fixture> fixtures = new ArrayList<>();
        // ID breaks ties between fixtures at the same time, so the order is stable from call to
        // call.
        Cursor c = db.query("tbl_fixtures", null, where.toString(), args.toArray(new String[0]), null, null, "DDATE, ID");
        while (c.moveToNext()) {
            Fixture f = new Fixture();
            f.setId(text(c, "ID"));
            f.setDateTime(text(c, "DDATE"));
            f.setHomeTeam(text(c, "HOME_TEAM"));
            f.setAwayTeam(text(c, "AWAY_TEAM"));
            f.setHomeScore(text(c, "HT_SCORE"));
            f.setAwayScore(text(c, "AT_SCORE"));
            // The REMARK column becomes status and the STATUS column becomes the reminder state.
            f.setStatus(text(c, "REMARK"));
            f.setFlagA(text(c, "CA"));
            f.setFlagB(text(c, "CB"));
            f.setGroup(text(c, "GRUP"));
            f.setReminderState(text(c, "STATUS"));
            fixtures.add(f);
        }
        c.close();
        return fixtures;
    }

    /**
     * Standings ranked within each group: points, then goal difference, then goals scored.
     */
    public ArrayList<Standing> getStandings(SQLiteDatabase db) {
        ArrayList<Standing> standings = new ArrayList<>();
        // The goal difference is computed in the query: on equal points 5-1=4 ranks above 3-1=2.
        // INTEGER affinity stores numeric text as numbers, so 10 points sorts above 4, and
        // TEAM_NAME is the last tie-break.
        Cursor c = db.query("tbl_standings", null, null, null, null, null,
                "GRUP, POINT DESC, GF - GA DESC, GF DESC, TEAM_NAME");
        while (c.moveToNext()) {
            Standing s = new Standing();
            s.setId(text(c, "ID"));
            s.setTeamName(text(c, "TEAM_NAME"));
            s.setCode(text(c, "CODE"));
            // Numbers are read back as text, e.g. 4 becomes "4".
            s.setPlayed(text(c, "P"));
            s.setWon(text(c, "W"));
            s.setDrawn(text(c, "D"));
            s.setLost(text(c, "L"));
            s.setGoalsFor(text(c, "GF"));
            s.setGoalsAgainst(text(c, "GA"));
            s.setPoints(text(c, "POINT"));
            s.setGroup(text(c, "GRUP"));
            standings.add(s);
        }
        c.close();
        return standings;
    }

    /**
     * Top scorers by goals, after the header row ("0", "Name", "Goal").
     */
    public ArrayList<TopScorer> getTopScorers(SQLiteDatabase db) {
        ArrayList<TopScorer> scorers = new ArrayList<>();
        // The header row always comes first, so the list is never empty and its first entry holds
        // the column titles.
        scorers.add(new TopScorer("0", "Name", "Goal"));
        Cursor c = db.query("tbl_topscorers", null, null, null, null, null, "QTY DESC, NAME");
        while (c.moveToNext()) {
            scorers.add(new TopScorer(text(c, "ID"), text(c, "NAME"), text(c, "QTY")));
        }
        c.close();
        return scorers;
    }

    private static String text(Cursor c, String column) {
        // A missing column throws, while a NULL value becomes "".
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
