package app.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.model.Fixture;

public class MatchDay {
    private ArrayList<Fixture> matches;
    private String rawDate;
    private String formattedDate="";

    public MatchDay(String date,ArrayList<Fixture> matches) {
        this.rawDate = date;
        this.matches = matches;
        // The date must be "yyyy-MM-dd". If it does not parse, formattedDate stays "" and the
        // section header shows blank text.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df.parse(date);
            formattedDate = ReminderManager.displayDateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Fixture> getMatches() {
        return matches;
    }

    public String getFormattedDate() {
        return (formattedDate);
    }
}
