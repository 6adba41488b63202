/*
 * Feeds a RecyclerView from a list of ParcelableRecord entries and picks one of two row types from
 * each record's enabled flag. TeamHolder rows show a name and an image, and a tap opens
 * TeamMatchesActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.TeamMatchesActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public final class TeamListAdapter extends RecyclerView.Adapter {
	/**
	 * Static and not final, so every adapter shares them and any code may reassign them.
	 */
	static int
			VIEW_TYPE_PLAIN = 0,
			VIEW_TYPE_LOGO = 1;

	boolean adsVisibility;
	ArrayList<ParcelableRecord> teams;

	public TeamListAdapter(ArrayList<ParcelableRecord> teams, boolean adsVisibility) {
		this.teams = teams;
		this.adsVisibility = adsVisibility;
	}

	@Override
	public int getItemCount() {
		return teams.size();
	}

	@Override
	public int getItemViewType(int position) {
		if(teams.get(position).enabled)
			return VIEW_TYPE_LOGO;

		return VIEW_TYPE_PLAIN;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Rows held by a PlainHolder are skipped, so they keep whatever their layout shows.
		if(holder instanceof TeamHolder) {
			final ParcelableRecord item = teams.get(position);
			((TeamHolder)holder).nameText.setText(item.primary);
			((TeamHolder)holder).logoView.setImageURI(item.secondary);
			((TeamHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
				// The extras carry tertiary as "id", primary as "team", and the adapter's
				// adsVisibility, read when the row is tapped.
				@Override
				public void onClick(View v) {
					((TeamHolder)holder).context.startActivity(
							new Intent(((TeamHolder)holder).context, TeamMatchesActivity.class)
									.putExtra("id", item.tertiary).putExtra("team", item.primary)
									.putExtra("adsVisibility", adsVisibility));
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// VIEW_TYPE_LOGO, chosen for enabled records, gets a PlainHolder, which binds nothing;
		// every other record gets a TeamHolder, which onBindViewHolder fills in.
		if(viewType == VIEW_TYPE_LOGO) {
			return new PlainHolder(inflater.inflate(2131492958, parent, false));
		}
		return new TeamHolder(inflater.inflate(2131493000, parent, false));
	}

	final class PlainHolder extends RecyclerView.ViewHolder {
		public PlainHolder(View view) {
			super(view);
		}
	}

	final class TeamHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		SimpleDraweeView logoView;
		View rootView;
		Context context;

		public TeamHolder(View view) {
			super(view);
			nameText = view.findViewById(2131296840);
			logoView = view.findViewById(2131296836);
			rootView = view;
			// Kept so the click listener can start the activity from the row's own context.
			context = view.getContext();
		}
	}
}
