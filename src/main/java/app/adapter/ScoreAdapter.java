/*
 * Fills a sectioned RecyclerView with match days. Each MatchDay becomes a section: its header
 * shows the date relative to today, and each item shows one Fixture. SectionedAdapter turns flat
 * positions into section and item indices and calls onBindHeader or onBindItem, and both kinds of
 * row share ScoreViewHolder. When the context is ScoreActivity, open fixtures also get a reminder
 * bell that flips the fixture's reminder state and passes the fixture to
 * ScoreActivity.updateMatchStatus.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.MatchDay;
import app.data.ReminderManager;
import widget.sections.SectionedAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.Fixture;
import net.brirerel.worldcup.R;
import net.brirerel.worldcup.ScoreActivity;

public class ScoreAdapter extends SectionedAdapter<ScoreAdapter.ScoreViewHolder> {

    ArrayList<MatchDay> matches;
    Context context;
    /**
     * Simple class name of the context, read once in the constructor; onBindItem compares it with
     * "ScoreActivity" to decide whether reminder bells are wired and shown.
     */
    String contextName="";

    public ScoreAdapter(ArrayList<MatchDay> matches, Context context) {
        this.matches = matches;
        this.context = context;
        this.contextName=context.getClass().getSimpleName();
    }

    @Override
    public int getSectionCount() {
        return matches.size();
    }

    @Override
    public void onBindHeader(ScoreViewHolder holder, int section) {

        try {
            // Today is formatted and parsed back with the same displayDateFormat used for the
            // section date, so both sides of the subtraction are built the same way.
            Date today = new Date();
            String todayString = ReminderManager.displayDateFormat.format(today);
            Date realToday = ReminderManager.displayDateFormat.parse(todayString);
            Date selectedDate = ReminderManager.displayDateFormat.parse(matches.get(section).getFormattedDate());
            // The millisecond gap is divided by 86,400,000 in long arithmetic, which truncates
            // toward zero: a section two days ahead gives 2, and one three days back gives -3.
            long sisa = (long)Math.ceil((selectedDate.getTime() - realToday.getTime())/(1000 * 60 * 60 * 24));
            if (sisa == 0) {
                holder.title.setText(context.getResources().getString(R.string.today) + " " + matches.get(section).getFormattedDate());
            } else if (sisa == 1) {
                holder.title.setText(context.getResources().getString(R.string.tomorrow) + " " + matches.get(section).getFormattedDate());
            } else if (sisa == -1) {
                holder.title.setText(matches.get(section).getFormattedDate() + " (" + context.getResources().getString(R.string.yesterday)  + ")");
            } else if (sisa < -1) {
                holder.title.setText(matches.get(section).getFormattedDate() + " (" + sisa*-1 + " " + context.getResources().getString(R.string.pastday)  + ")");
            } else {
                holder.title.setText(matches.get(section).getFormattedDate() + " (" + sisa + " " + context.getResources().getString(R.string.nextday)  + ")");
            }

        }
        catch (Exception e) {
            // A date that fails to parse only prints the trace, so the header keeps whatever text
            // it already had.
            e.printStackTrace();
        }


    }

    @Override
    public void onBindItem(ScoreViewHolder holder, int section, int item, int itemSpanSize) {
        final Fixture fixture = matches.get(section).getMatches().get(item);

        holder.teamA.setText(fixture.getHomeTeam());
        holder.teamB.setText(fixture.getAwayTeam());
        holder.scoreA.setText(fixture.getHomeScore());
        holder.scoreB.setText(fixture.getAwayScore());
        holder.time.setText(fixture.getTime());

        // Holders are reused, so bold left by an earlier fixture is cleared before the winner is
        // chosen.
        holder.scoreA.setTypeface(null, Typeface.NORMAL);
        holder.teamA.setTypeface(null, Typeface.NORMAL);
        holder.scoreB.setTypeface(null, Typeface.NORMAL);
        holder.teamB.setTypeface(null, Typeface.NORMAL);

        // Scores are compared as strings, ignoring case; the side with the greater string is
        // bolded, and equal strings leave both sides normal.
        int compare = fixture.getHomeScore().compareToIgnoreCase(fixture.getAwayScore());
        if (compare > 0) {
            holder.scoreA.setTypeface(null, Typeface.BOLD);
            holder.teamA.setTypeface(null, Typeface.BOLD);
        }
        else if (compare < 0) {
            holder.scoreB.setTypeface(null, Typeface.BOLD);
            holder.teamB.setTypeface(null, Typeface.BOLD);
        }

        // Flag drawables are looked up by the lowercased flag name among this package's drawable
        // resources.
        int imgId = context.getResources().getIdentifier(fixture.getFlagA().toLowerCase(), "drawable", context.getPackageName());
        holder.logoA.setImageResource(imgId);

        imgId = context.getResources().getIdentifier(fixture.getFlagB().toLowerCase(), "drawable", context.getPackageName());
        holder.logoB.setImageResource(imgId);

        // Rows alternate by item index within the section: even rows are Turquoise and odd rows
        // White.
        holder.scoreRow
                .setBackgroundColor(item % 2 == 0 ? context.getResources()
                        .getColor(R.color.Turquoise) : context.getResources()
                        .getColor(R.color.White));

        // Strike-through is cleared first for reused rows; status "p" then strikes the time and
        // paints the row Salmon over the alternating color.
        holder.time.setPaintFlags(holder.time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (fixture.getStatus().equals("p")) {
            holder.time.setPaintFlags(holder.teamA.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.scoreRow.setBackgroundColor(context.getResources().getColor(R.color.Salmon));
        }

        if (contextName.equals("ScoreActivity")) {
            // A reminder state of "1" shows bell_on, and any other value shows bell_off.
            String imageName = fixture.getReminderState().equals("1")?"bell_on":"bell_off";
            imgId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            holder.reminderToggle.setBackgroundResource(imgId);

            // The listener captures this fixture, and binding the holder again replaces it with a
            // listener for the new fixture.
            holder.reminderToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {


                    String imageName = "";
                    // Only state "0" turns the reminder on. The state becomes "1" and the
                    // fixture's date-time is parsed with fullDateFormat; if parsing fails, the
                    // error is logged and the state stays "1". Any other state becomes "0".
                    if (fixture.getReminderState().equals("0")) {

                        fixture.setReminderState("1");
                        imageName = "bell_on";
                        Calendar mdate = Calendar.getInstance();
                        try {
                            String tgl = fixture.getDateTime();
                            Log.d("tag", "tgl:" + tgl);
                            mdate.setTime(ReminderManager.fullDateFormat.parse(tgl));
                        } catch (ParseException e) {
                            Log.e("EverydayReminder", e.getMessage(), e);
                        }


                    }
                    else {
                        fixture.setReminderState("0");
                        imageName = "bell_off";
                    }

                    button.setBackgroundResource(context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
                    // After the bell image changes, the updated fixture is passed to
                    // ScoreActivity.updateMatchStatus.
                    ScoreActivity.updateMatchStatus(fixture);

                }
            });

            // Inside ScoreActivity the toggle shows unless the status is "p" or "f". Everywhere
            // else it is always hidden.
            if (!fixture.getStatus().equals("p") && !fixture.getStatus().equals("f")) {
                holder.reminderToggle.setVisibility(View.VISIBLE);
                return;
            }
        }

        holder.reminderToggle.setVisibility(View.GONE);
    }

    @Override
    public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;

        // -2 is the header view type SectionedAdapter returns by default, so only headers get
        // list_item_header.
        if (viewType == -2) {
            layout = R.layout.list_item_header;
        }
        else {
            layout = R.layout.list_item_score;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(
                layout, parent, false);
        return new ScoreViewHolder(v);
    }

    @Override
    public int getSectionItemCount(int section) {
        return matches.get(section).getMatches().size();
    }

    @Override
    public int getItemViewType(int section, int item, int itemSpanSize) {
        // Items in section 1 report type 0 and all other items the base -1. Both types inflate
        // list_item_score, because only -2 chooses the header layout.
        if (section == 1) {
            return 0;
        }

        return super.getItemViewType(section, item, itemSpanSize);
    }

    /**
     * One holder serves both layouts: a header fills only title, and a score row fills the other
     * fields. Fields whose ids are absent from the inflated layout end up null.
     */
    public static class ScoreViewHolder extends RecyclerView.ViewHolder {

        LinearLayout scoreRow;
        TextView teamA, teamB, time, scoreA, scoreB,title;
        ImageView logoA, logoB, reminderToggle;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            try {
                title = itemView.findViewById(R.id.title);
            } catch (Exception e) {

            }

            try {

                scoreRow = itemView.findViewById(R.id.llscore);
                teamA = itemView.findViewById(R.id.cluba);
                teamB = itemView.findViewById(R.id.clubb);
                scoreA = itemView.findViewById(R.id.scorea);
                scoreB = itemView.findViewById(R.id.scoreb);
                time = itemView.findViewById(R.id.tvtime);
                logoA = itemView.findViewById(R.id.imgcluba);
                logoB = itemView.findViewById(R.id.imgclubb);
                reminderToggle = itemView.findViewById(R.id.tbReminder);
            } catch (Exception e) {

            }

        }

    }
}
