/*
 * Lists match days as sections of a SectionedAdapter. Each MatchDay is one section: its header
 * shows the formatted date and its rows show each fixture's title. Headers and rows both use
 * TitleHolder and bind only its title view, with the layout chosen by view type.
 */
package app.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.brirerel.worldcup.R;

import widget.sections.SectionedAdapter;

public class MatchDayAdapter extends SectionedAdapter<MatchDayAdapter.TitleHolder>{

    ArrayList<MatchDay> matchDays;

    public MatchDayAdapter(ArrayList<MatchDay> matchDays) {
        this.matchDays = matchDays;
    }

    @Override
    public int getSectionCount() {
        return matchDays.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // The row count of a section is the number of fixtures on that day.
        return matchDays.get(section).getMatches().size();
    }

    @Override
    public void onBindHeader(TitleHolder holder, int section) {
        holder.title.setText(matchDays.get(section).getFormattedDate());
    }

    @Override
    public void onBindItem(TitleHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.title.setText(matchDays.get(section).getMatches().get(relativePosition).getTitle());
    }
    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;

        switch (viewType) {
            case -2: // section header
                layout = R.layout.list_item_header; break;
            case -1: // regular item
                layout = R.layout.list_item_main; break;
            // Any other type, such as the 0 that getItemViewType returns, uses the bold layout.
            default:
                layout = R.layout.list_item_main_bold;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new TitleHolder(view);
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Every row of the section at index 1, the second match day, gets type 0 and so the bold
        // layout. All other rows keep the base type.
        if (section == 1) {
            return 0;
        }
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        public TitleHolder(View v) {
            super(v);

            // Every layout inflated in onCreateViewHolder must contain an R.id.title view for the
            // binds to work.
            title = v.findViewById(R.id.title);
        }
    }
}
