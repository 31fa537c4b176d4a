/*
 * Lists top scorers in a RecyclerView, with one list_item_top row holding a name and goal count
 * per TopScorer. Row 0 is drawn as a bold, darker header row, and the rows after it alternate
 * colors.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.TopScorer;
import net.brirerel.worldcup.R;

public class TopScorersAdapter extends RecyclerView.Adapter<TopScorersAdapter.TopScorerViewHolder> {

	List<TopScorer> players;
	Context context;

	public TopScorersAdapter(List<TopScorer> players, Context context) {
		this.players = players;
		this.context = context;

	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView rv) {
		super.onAttachedToRecyclerView(rv);
	}

	@Override
	public TopScorerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_top, parent, false);
		return new TopScorerViewHolder(v);
	}

	@Override
	public void onBindViewHolder(TopScorerViewHolder holder, int position) {
		// Each row reads the player at the same index, so list order is display order.
		TopScorer player = players.get(position);
		holder.name.setText(player.getName());
		holder.goals.setText(player.getGoals());
		// A reused holder may still be bold from row 0, so both texts go back to normal before the
		// position decides the style.
		holder.name.setTypeface(null, Typeface.NORMAL);
		holder.goals.setTypeface(null, Typeface.NORMAL);

        // Row 0 is bold on DarkTurquoise; odd rows get LightSkyBlue and even rows Aquamarine.
        if (position == 0) {
            holder.container.setBackgroundColor(context.getResources()
                    .getColor(R.color.DarkTurquoise));
		    holder.name.setTypeface(null, Typeface.BOLD);
		    holder.goals.setTypeface(null, Typeface.BOLD);
        }
        else if (position % 2 == 1) {
			holder.container
					.setBackgroundColor(context.getResources().getColor(
							R.color.LightSkyBlue));
		} else {
			holder.container.setBackgroundColor(context.getResources()
					.getColor(R.color.Aquamarine));
		}


	}

	@Override
	public int getItemCount() {
		// The count is the list size, including row 0.
		return players.size();
	}

	public static class TopScorerViewHolder extends RecyclerView.ViewHolder {

		LinearLayout container;
		TextView name;
		TextView goals;

		/**
		 * Child views are found once per inflated row and then reused by every bind.
		 */
		TopScorerViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.llitemtop);
			name = itemView.findViewById(R.id.tvname);
			goals = itemView.findViewById(R.id.tvgoal);
		}
	}
}
