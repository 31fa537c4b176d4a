/*
 * Shows one knockout stage's fixtures grouped by day in a grid. The tab number stored by
 * newInstance picks a code from ReminderManager.knockoutCodes. The fixtures in the shared
 * ReminderManager.groupFixtures whose group equals that code are kept in their list order and
 * passed through MatchDay.byDay to ScoreAdapter. groupFixtures must therefore be filled before the
 * view is created.
 */
package app.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.ScoreAdapter;
import model.Fixture;
import net.brirerel.worldcup.R;

/**
 * One knockout stage: its fixtures from ReminderManager.groupFixtures, by day.
 */
public class GroupTabFragment extends Fragment {

    /**
     * The number is stored under section_number, the key onCreateView reads back.
     */
    public GroupTabFragment newInstance(int sectionNumber) {
        GroupTabFragment fragment = new GroupTabFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView matchList = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        // section_number is 1-based.
        String stage = ReminderManager.knockoutCodes[getArguments().getInt("section_number") - 1];
        ArrayList<Fixture> stageFixtures = new ArrayList<>();
        for (Fixture f : ReminderManager.groupFixtures) {
            // Group names must match exactly; a fixture from the group stage, such as "A", never
            // matches a knockout code.
            if (f.getGroup().equals(stage)) {
                stageFixtures.add(f);
            }
        }
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.grid_span_1));
        matchList.setLayoutManager(gridManager);
        ScoreAdapter adapter = new ScoreAdapter(MatchDay.byDay(stageFixtures), getActivity());
        adapter.applyToGridLayoutManager(gridManager);
        matchList.setAdapter(adapter);
        return matchList;
    }
}
