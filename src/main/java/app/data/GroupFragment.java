/*
 * Shows one group's tab: a title, the group's standings table under a header row, and its fixtures
 * split into match days. onCreateView reads the 1-based section_number argument and picks the
 * group name from ReminderManager.groupNames. It sets a linear layout for standings and a grid for
 * matches, then fills both from the shared ReminderManager.standings and
 * ReminderManager.groupFixtures. The standings and matchDays lists are cleared before each
 * rebuild, so creating the view again does not duplicate rows.
 */
package app.data;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brirerel.worldcup.R;

import app.adapter.ScoreAdapter;
import app.adapter.StandingsAdapter;
import model.Fixture;
import model.Standing;

public class GroupFragment extends Fragment {

    private String group="";
    /**
     * Row 0 is always the header row from createHeaderRow. The group's rows follow in the order
     * they appear in ReminderManager.standings.
     */
    List<Standing> standings = new ArrayList<Standing>();
    ArrayList<MatchDay> matchDays = new ArrayList<>();

    private RecyclerView standingsView;
    private RecyclerView matchList;
    private GridLayoutManager gridManager;
    private RecyclerView.LayoutManager linearManager;
    private StandingsAdapter standingsAdapter;

    /**
     * Builds a fresh adapter over the current standings list on every call instead of reusing the
     * old one.
     */
    private void updateStandings() {
        standingsAdapter = new StandingsAdapter(standings, getActivity());
        standingsView.setAdapter(standingsAdapter);
    }

    /**
     * The column labels are built as a Standing so they can sit at index 0 of the list and render
     * like the data rows. A league's standings start with the same row.
     */
    public static Standing createHeaderRow(Context context) {
        Standing s = new Standing();
        s.setTeamName(context.getString(R.string.country));
        s.setPlayed("P");
        s.setDrawn("D");
        s.setWon("W");
        s.setLost("L");
        s.setGoalsFor("F");
        s.setGoalsAgainst("A");
        s.setPoints("PT") ;

        return s;
    }

    /**
     * groupNo is 1-based like section_number, so section 1 selects groupNames[0]. A value of 0
     * would index -1 and throw.
     */
    private void loadStandings(int groupNo){
        standings.clear();
        Standing s = createHeaderRow(getActivity());
        standings.add(s);
        for (Standing item: ReminderManager.standings) {
            if (ReminderManager.groupNames[groupNo-1].equals(item.getGroup())) {
                standings.add(item);
            }
        }
        updateStandings();
    }

    /**
     * Groups this group's fixtures by day, oldest day first, and installs a ScoreAdapter over the
     * result.
     */
    private void buildMatchDays() {
        matchDays.clear();
        ArrayList<String> thisGroupMatchDays;

        Set<String> dates = new HashSet<>();
        for (Fixture f : ReminderManager.groupFixtures) {
            if (f.getGroup().equals(group)) {
                // Keeps only the text before the first space of the date-time, so "D T" gives "D".
                // The set drops repeats, so each day is kept once.
                String s = f.getDateTime().split(" ")[0];
                dates.add(s);
            }
        }
        thisGroupMatchDays = new ArrayList<>();
        thisGroupMatchDays.addAll(dates);
        // This is a plain string sort. It is chronological only when the day strings are
        // zero-padded yyyy-MM-dd, the pattern MatchDay parses them with.
        Collections.sort(thisGroupMatchDays);
        for (String s : thisGroupMatchDays) {
            ArrayList<Fixture> thisDate = new ArrayList<>();
            // Rescans every fixture for each day, so each MatchDay keeps its fixtures in
            // groupFixtures order. The cost grows with days times fixtures.
            for (Fixture f : ReminderManager.groupFixtures) {
                if (s.equals(f.getDateTime().split(" ")[0]) &&f.getGroup().equals(group)) {
                    thisDate.add(f);
                }
            }
            MatchDay e = new MatchDay(s, thisDate);
            this.matchDays.add(e);
        }

        ScoreAdapter ma = new ScoreAdapter(matchDays, getActivity());
        // gridManager must already exist; onCreateView creates it before calling this method.
        ma.applyToGridLayoutManager(gridManager);
        matchList.setAdapter(ma);
    }

    /**
     * Returns a new fragment, not this one. onCreateView reads the section_number stored here, and
     * without these arguments getArguments() returns null.
     */
    public GroupFragment newInstance(int sectionNumber) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_group, container, false);

        TextView titleView = rootView.findViewById(R.id.tv_title);
        int pos = getArguments().getInt("section_number");
        // group must be set here, before buildMatchDays, because that method filters fixtures by
        // it.
        this.group = ReminderManager.groupNames[pos - 1];
        titleView.setText("Group " + group);

        matchList = rootView.findViewById(R.id.list);
        gridManager = new GridLayoutManager(getActivity(),
                getActivity().getResources().getInteger(R.integer.grid_span_1));
        matchList.setLayoutManager(gridManager);

        standingsView = rootView.findViewById(R.id.grup_recycler_view);
        standingsView.setHasFixedSize(true);
        linearManager = new LinearLayoutManager(getActivity());
        standingsView.setLayoutManager(linearManager);

        // Passes the raw 1-based section number; loadStandings subtracts one itself.
        this.loadStandings(getArguments().getInt("section_number"));
        this.buildMatchDays();

        return rootView;
    }
}
