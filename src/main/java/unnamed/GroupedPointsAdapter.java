/*
 * Turns a list of ListItem rows into a points-table RecyclerView. getItemViewType picks a view
 * type from each item's flags, onCreateViewHolder inflates the matching layout into one of three
 * holder classes, and onBindViewHolder copies the item's texts into the cached views. Header and
 * team rows carry data, while divider and spacer rows are layout only. The caller and the adapter
 * share one list, so every change needs a notify call before the view reads the list again.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for a mixed list of ListItem rows. The list is stored by reference, so changes to it
 * appear only after the adapter is notified.
 */
public final class GroupedPointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * No type uses the value 3. Any type other than team, header or divider gets the spacer
	 * layout.
	 */
	static int
			VIEW_TYPE_HEADER = 0,
			VIEW_TYPE_TEAM = 1,
			VIEW_TYPE_DIVIDER = 2,
			VIEW_TYPE_SPACER = 4;

	/**
	 * getItemCount returns its size, so an empty list shows no rows, and every other callback
	 * indexes into it by adapter position.
	 */
	ArrayList<ListItem> rows;

	public GroupedPointsAdapter(ArrayList<ListItem> rows) {
		this.rows = rows;
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Flags are checked in this order, so an item with several flags set takes the first one
		// that applies: header, then divider, then spacer.
		if(rows.get(position).isHeader)
			return VIEW_TYPE_HEADER;

		if(rows.get(position).isDivider)
			return VIEW_TYPE_DIVIDER;

		if(rows.get(position).isSpacer)
			return VIEW_TYPE_SPACER;

		return VIEW_TYPE_TEAM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ListItem item = rows.get(position);
		// Spacer holders carry no data, so only team and header rows are bound.
		if(holder instanceof TeamHolder) {
			// Even positions get a faint white stripe (alpha 20 of 255). Odd positions are
			// explicitly set to transparent because a recycled holder keeps the colour of its
			// previous row.
			if(position % 2 == 0) {
				((TeamHolder)holder).rootView.setBackgroundColor(Color.argb(20, 255, 255, 255));
			} else {
				((TeamHolder)holder).rootView.setBackgroundColor(Color.argb(0, 255, 255, 255));
			}
			((TeamHolder)holder).teamNameText.setText(item.teamName);
			((TeamHolder)holder).playedText.setText(item.played);
			((TeamHolder)holder).wonText.setText(item.won);
			((TeamHolder)holder).lostText.setText(item.lost);
			((TeamHolder)holder).noResultText.setText(item.noResult);
			((TeamHolder)holder).pointsText.setText(item.points);
			((TeamHolder)holder).netRunRateText.setText(item.netRunRate);
			((TeamHolder)holder).cupRateText.setText(item.cupRate);
		} else if(holder instanceof HeaderHolder) {
			((HeaderHolder)holder).headerText.setText(item.header);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Divider and spacer items both get a SpacerHolder, each from its own layout.
		if(viewType == VIEW_TYPE_TEAM) {
			// Only team rows get a TeamHolder, and onBindViewHolder relies on that through its
			// instanceof test.
			return new TeamHolder(inflater.inflate(2131492995, parent, false));
		} else if(viewType == VIEW_TYPE_HEADER) {
			return new HeaderHolder(inflater.inflate(2131492949, parent, false));
		} else if(viewType == VIEW_TYPE_DIVIDER) {
			return new SpacerHolder(inflater.inflate(2131492956, parent, false));
		}
		// Fallback for VIEW_TYPE_SPACER and any other value. It inflates the same layout id that
		// SeriesByMonthAdapter uses for its blank rows.
		return new SpacerHolder(inflater.inflate(2131492958, parent, false));
	}

	/**
	 * Holder for a group header row; its one text view takes item.header.
	 */
	public final class HeaderHolder extends RecyclerView.ViewHolder {
		TextView headerText;

		public HeaderHolder(View view) {
			super(view);
			headerText = view.findViewById(2131296671);
		}
	}

	/**
	 * Needs no fields, since divider and spacer rows are never bound.
	 */
	public final class SpacerHolder extends RecyclerView.ViewHolder {
		public SpacerHolder(View view) {
			super(view);
		}
	}

	/**
	 * Looks up the row's root and eight text views once, in the constructor, so binding a recycled
	 * row does no searching. rootView is kept so that the stripe colour can be set on the whole
	 * row.
	 */
	public final class TeamHolder extends RecyclerView.ViewHolder {
		View rootView;
		TextView teamNameText;
		TextView playedText;
		TextView wonText;
		TextView lostText;
		TextView noResultText;
		TextView pointsText;
		TextView netRunRateText;
		TextView cupRateText;

		public TeamHolder(View view) {
			super(view);
			rootView = view;
			teamNameText = view.findViewById(2131296841);
			playedText = view.findViewById(2131296642);
			wonText = view.findViewById(2131296948);
			lostText = view.findViewById(2131296527);
			noResultText = view.findViewById(2131296604);
			pointsText = view.findViewById(2131296670);
			netRunRateText = view.findViewById(2131296609);
			cupRateText = view.findViewById(2131296409);
		}
	}
}
