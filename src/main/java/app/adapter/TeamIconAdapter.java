/*
 * Renders LeagueItem rows for a list view from the rowicon layout, with a name, description and
 * icon per item on alternating background colors. Row views are reused through a holder kept in
 * each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.LeagueItem;
import net.brirerel.worldcup.R;

public class TeamIconAdapter extends ArrayAdapter<LeagueItem> {

	Context context;

	public TeamIconAdapter(Context context, int resource,
			List<LeagueItem> items) {
		super(context, resource, items);
		this.context = context;
	}

	private class IconRowHolder {
		LinearLayout background;
		ImageView icon;
		TextView name;
		TextView description;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IconRowHolder holder = null;

		LeagueItem item = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated and its child views are looked up once; a reused convertView
		// brings its holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rowicon, null);
			holder = new IconRowHolder();
			holder.background = convertView
					.findViewById(R.id.llbola);
			holder.icon = convertView.findViewById(R.id.icon);
			holder.name = convertView.findViewById(R.id.itemname);
			holder.description = convertView
					.findViewById(R.id.itemdesc);

			convertView.setTag(holder);

		} else
			holder = (IconRowHolder) convertView.getTag();

		// Odd positions get LightSkyBlue and even ones Aquamarine, set on every call because
		// reused rows carry their old color.
		holder.background
				.setBackgroundColor(position % 2 == 1 ? context.getResources()
						.getColor(R.color.LightSkyBlue) : context
						.getResources().getColor(R.color.Aquamarine));

		holder.description.setText(item.getDescription());
		holder.name.setText(item.getName());
		// getIconRes must name a drawable resource, and the drawable is loaded again on each bind.
		holder.icon.setImageDrawable(context.getResources().getDrawable(
				item.getIconRes()));

		return convertView;
	}
}
