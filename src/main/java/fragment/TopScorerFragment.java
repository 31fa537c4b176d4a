package fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TopScorersAdapter;

/**
 * The league's top scorers, header row first.
 */
public class TopScorerFragment extends StandingFragment {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new TopScorersAdapter(DataHolder.topScorers, getActivity());
    }
}
