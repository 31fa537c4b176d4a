/*
 * Holds one day's fixtures together with that day's date, formatted for display. byDay groups a
 * fixture list by the text before the first space of each date-time. The constructor parses that
 * day as yyyy-MM-dd and formats it with ReminderManager.displayDateFormat.
 */
package app.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import model.Fixture;

public class MatchDay {
    private ArrayList<Fixture> matches;
    private String rawDate;
    private String formattedDate="";

    /**
     * Keeps a reference to the given list, so later changes by the caller show through. If date
     * does not parse, the stack trace is printed and formattedDate stays empty.
     */
    public MatchDay(String date,ArrayList<Fixture> matches) {
        this.rawDate = date;
        this.matches = matches;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df.parse(date);
            formattedDate = ReminderManager.displayDateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The fixtures by day (the date part of their date), oldest day first, each day in list order.
     */
    public static ArrayList<MatchDay> byDay(List<Fixture> fixtures) {
        // The TreeMap sorts day keys as strings, which is oldest first only when the days are
        // zero-padded yyyy-MM-dd.
        TreeMap<String, ArrayList<Fixture>> days = new TreeMap<>();
        for (Fixture f : fixtures) {
            String day = f.getDateTime().split(" ")[0];
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<Fixture>());
            }
            days.get(day).add(f);
        }
        ArrayList<MatchDay> matchDays = new ArrayList<>();
        for (String day : days.keySet()) {
            matchDays.add(new MatchDay(day, days.get(day)));
        }
        return matchDays;
    }

    public ArrayList<Fixture> getMatches() {
        return matches;
    }

    public String getFormattedDate() {
        return (formattedDate);
    }
}
