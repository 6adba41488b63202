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
public final class MatchListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * No type uses the value 3. Any type other than match, header or placeholder gets the spacer
	 * layout.
	 */
	static int
			VIEW_TYPE_HEADER = 0,
			VIEW_TYPE_MATCH = 1,
			VIEW_TYPE_PLACEHOLDER = 2,
			VIEW_TYPE_SPACER = 4;

	ArrayList<ListItem> matches;

	public MatchListAdapter2(ArrayList<ListItem> matches) {
		this.matches = matches;
	}

	@Override
	public int getItemCount() {
		return matches.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Flags are checked in this order, so an item with several flags set takes the first one
		// that applies: header, then divider, then spacer.
		if(matches.get(position).isHeader)
			return VIEW_TYPE_HEADER;

		if(matches.get(position).isDivider)
			return VIEW_TYPE_PLACEHOLDER;

		if(matches.get(position).isSpacer)
			return VIEW_TYPE_SPACER;

		return VIEW_TYPE_MATCH;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ListItem item = matches.get(position);
		// Spacer holders carry no data, so only match and header rows are bound.
		if(holder instanceof MatchHolder) {
			// Even positions get a faint white stripe (alpha 20 of 255). Odd positions are
			// explicitly set to transparent because a recycled holder keeps the colour of its
			// previous row.
			if(position % 2 == 0) {
				((MatchHolder)holder).rootView.setBackgroundColor(Color.argb(20, 255, 255, 255));
			} else {
				((MatchHolder)holder).rootView.setBackgroundColor(Color.argb(0, 255, 255, 255));
			}
			((MatchHolder)holder).titleText.setText(item.teamName);
			((MatchHolder)holder).statusText.setText(item.dateText);
			((MatchHolder)holder).venueText.setText(item.timeText);
			((MatchHolder)holder).dateText.setText(item.teamOneName);
			((MatchHolder)holder).timeText.setText(item.teamTwoName);
			((MatchHolder)holder).seriesText.setText(item.statusText);
			((MatchHolder)holder).resultText.setText(item.resultText);
			((MatchHolder)holder).badgeText.setText(item.venueText);
		} else if(holder instanceof HeaderHolder) {
			((HeaderHolder)holder).headerText.setText(item.header);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Divider and spacer items both get a SpacerHolder, each from its own layout.
		if(viewType == VIEW_TYPE_MATCH) {
			return new MatchHolder(inflater.inflate(2131492995, parent, false));
		} else if(viewType == VIEW_TYPE_HEADER) {
			return new HeaderHolder(inflater.inflate(2131492949, parent, false));
		} else if(viewType == VIEW_TYPE_PLACEHOLDER) {
			return new SpacerHolder(inflater.inflate(2131492956, parent, false));
		}
		return new SpacerHolder(inflater.inflate(2131492958, parent, false));
	}

	public final class HeaderHolder extends RecyclerView.ViewHolder {
		TextView headerText;

		public HeaderHolder(View view) {
			super(view);
			headerText = view.findViewById(2131296671);
		}
	}

	public final class SpacerHolder extends RecyclerView.ViewHolder {
		public SpacerHolder(View view) {
			super(view);
		}
	}

	public final class MatchHolder extends RecyclerView.ViewHolder {
		View rootView;
		TextView titleText;
		TextView statusText;
		TextView venueText;
		TextView dateText;
		TextView timeText;
		TextView seriesText;
		TextView resultText;
		TextView badgeText;

		public MatchHolder(View view) {
			super(view);
			rootView = view;
			titleText = view.findViewById(2131296841);
			statusText = view.findViewById(2131296642);
			venueText = view.findViewById(2131296948);
			dateText = view.findViewById(2131296527);
			timeText = view.findViewById(2131296604);
			seriesText = view.findViewById(2131296670);
			resultText = view.findViewById(2131296609);
			badgeText = view.findViewById(2131296409);
		}
	}
}
