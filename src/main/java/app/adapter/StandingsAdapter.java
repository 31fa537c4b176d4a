/*
 * Shows a group standings table in a RecyclerView, with one list_item_grup row per Standing in
 * items. The list order gives both the row order and the ranks shown.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.Standing;
import net.brirerel.worldcup.R;

public class StandingsAdapter extends RecyclerView.Adapter<StandingsAdapter.StandingsViewHolder> {

	/**
	 * Read by position on every bind; element 0 is drawn as the header row of labels.
	 */
	List<Standing> items;
	Context context;

	public StandingsAdapter(List<Standing> items, Context context) {
		this.items = items;
		this.context = context;

	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public StandingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_grup, parent, false);
		return new StandingsViewHolder(v);
	}

	@Override
	public void onBindViewHolder(StandingsViewHolder holder, int position) {
		// Every column is set straight from the Standing's getters, and position 0 gets the same
		// treatment, so its Standing carries the label text.
		Standing item = items.get(position);
		holder.clubName.setText(item.getTeamName());
		holder.played.setText(item.getPlayed());
		holder.won.setText(item.getWon());
		holder.drawn.setText(item.getDrawn());
		holder.lost.setText(item.getLost());
		holder.goalsFor.setText(item.getGoalsFor());
		holder.goalsAgainst.setText(item.getGoalsAgainst());
		holder.points.setText(item.getPoints());
		// Row 0 holds the column labels and has no rank. The teams after it are ranked 1, 2, 3 … by
		// list position, not by any value stored in Standing.
		holder.position.setText(position == 0 ? "" : position + "");

		// Colors are set on every bind so reused rows never keep an old color: row 0 is
		// DarkTurquoise, odd rows LightSkyBlue and even rows Aquamarine.
		if (position == 0) {
			holder.container.setBackgroundColor(context.getResources()
					.getColor(R.color.DarkTurquoise));
		} else if (position % 2 == 1) {

			holder.container.setBackgroundColor(context.getResources()
					.getColor(R.color.LightSkyBlue));
		} else {
			holder.container.setBackgroundColor(context.getResources()
					.getColor(R.color.Aquamarine));
		}
	}

	@Override
	public int getItemCount() {
		// The count includes the header row, so a group of four teams needs five items.
		return items.size();
	}

	/**
	 * Looks up each cell view once when a row is inflated, so binding only sets text and color.
	 */
	public static class StandingsViewHolder extends RecyclerView.ViewHolder {

		LinearLayout container;
		TextView position;
		TextView clubName;
		TextView played;
		TextView won;
		TextView drawn;
		TextView lost;
		TextView goalsFor;
		TextView goalsAgainst;
		TextView points;

		StandingsViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.llitemgrup);
			clubName = itemView.findViewById(R.id.tvclub);
			played = itemView.findViewById(R.id.tvp);
			won = itemView.findViewById(R.id.tvw);

			drawn = itemView.findViewById(R.id.tvd);
			lost = itemView.findViewById(R.id.tvl);

			goalsFor = itemView.findViewById(R.id.tvf);

			goalsAgainst = itemView.findViewById(R.id.tva);

			points = itemView.findViewById(R.id.tvpts);

			// tvseq holds the rank number that is filled from the position.
			position = itemView.findViewById(R.id.tvseq);
		}
	}
}
