/*
 * Shows the league fixtures from DataHolder grouped by day, with a spinner that narrows them to
 * one club. onCreateView sets up the grid and first shows every fixture; each spinner selection
 * then calls showFixtures with the chosen club name. showFixtures filters the list and replaces
 * the adapter. DataHolder.fixtures and clubNames must be filled before the view is created.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.ScoreAdapter;
import app.data.MatchDay;
import model.Fixture;
import net.brirerel.worldcup.R;

/**
 * The league schedule by day, with a club filter.
 */
public class ScheduleFragment extends Fragment {
    /**
     * The list and its grid manager are kept so each filter change can swap the adapter without
     * rebuilding the layout.
     */
    private RecyclerView matchList;
    private GridLayoutManager gridManager;

    private void showFixtures(String club) {
        ArrayList<Fixture> shown = new ArrayList<>();
        // When the name equals the allclub string, nothing is filtered out.
        boolean allClubs = club.equals(getString(R.string.allclub));
        for (Fixture f : DataHolder.fixtures) {
            // A club matches as either the home or the away team, by exact name.
            if (allClubs || f.getHomeTeam().equals(club) || f.getAwayTeam().equals(club)) {
                shown.add(f);
            }
        }
        // A new adapter is built for every filter, so the grid is set up again with it each time.
        ScoreAdapter adapter = new ScoreAdapter(MatchDay.byDay(shown), getActivity());
        adapter.applyToGridLayoutManager(gridManager);
        matchList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        matchList = rootView.findViewById(R.id.list);
        gridManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_span_1));
        matchList.setLayoutManager(gridManager);
        showFixtures(getString(R.string.allclub));

        Spinner spinner = rootView.findViewById(R.id.spinnerClub);
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, DataHolder.clubNames));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes clubNames, the same list the spinner's adapter shows.
                showFixtures(DataHolder.clubNames.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }
}
