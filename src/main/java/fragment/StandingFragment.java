/*
 * Shows one list from DataHolder in a vertical RecyclerView. createAdapter chooses the list, and
 * subclasses override it; the default is the league table in DataHolder.teams.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StandingsAdapter;
import net.brirerel.worldcup.R;

/**
 * The league table; TopScorerFragment shows its list the same way.
 */
public class StandingFragment extends Fragment {

    /**
     * Called once from onCreateView, so a subclass only has to return its own adapter.
     */
    protected RecyclerView.Adapter<?> createAdapter() {
        return new StandingsAdapter(DataHolder.teams, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(createAdapter());
        return list;
    }
}
