/*
 * Maps each SeriesItem to one of three row kinds by its flags, inflates a layout for each kind,
 * and binds month names and series titles and subtitles. A tap on a series row starts
 * SeriesActivity with the item's id and name and with the ads flag given to the constructor. The
 * list is held by reference and is read by position in every callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.SeriesActivity;

import java.util.ArrayList;

/**
 * Adapter for SeriesItem rows, grouped under month headers and separated by blank spacer rows.
 */
public final class SeriesByMonthAdapter extends RecyclerView.Adapter {
	private static int
			VIEW_TYPE_MONTH = 0,
			VIEW_TYPE_SERIES = 1,
			VIEW_TYPE_BLANK = 2;

	/**
	 * Passed unchanged to SeriesActivity as the "adsVisibility" extra on each click.
	 */
	boolean adsVisibility;
	private ArrayList<SeriesItem> series;

	public SeriesByMonthAdapter(ArrayList<SeriesItem> series, boolean ads) {
		this.series = series;
		this.adsVisibility = ads;
	}

	@Override
	public int getItemCount() {
		return series.size();
	}

	@Override
	public int getItemViewType(int position) {
		// isMonth is checked before isSpacer, so an item with both flags set shows as a month
		// header.
		if(series.get(position).isMonth)
			return VIEW_TYPE_MONTH;

		if(series.get(position).isSpacer)
			return VIEW_TYPE_BLANK;

		return VIEW_TYPE_SERIES;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof MonthHolder) {
			((MonthHolder)holder).monthText.setText(series.get(position).monthName);
		} else if(holder instanceof SeriesHolder) {
			// Final, so the click listener keeps the item bound here rather than reading the
			// position again later.
			final SeriesItem item = series.get(position);
			((SeriesHolder)holder).titleText.setText(series.get(position).seriesName);
			((SeriesHolder)holder).subtitleText.setText(series.get(position).seriesSubtitle);
			((SeriesHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("series_click","yassssss");
					((SeriesHolder)holder).context.startActivity(
							new Intent(((SeriesHolder)holder).context, SeriesActivity.class)
									.putExtra("id", item.id).putExtra("name", item.seriesName)
									.putExtra("adsVisibility", adsVisibility));
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if(viewType == VIEW_TYPE_MONTH) {
			return new MonthHolder(inflater.inflate(2131492912, parent, false));
		} else if(viewType == VIEW_TYPE_SERIES) {
			return new SeriesHolder(inflater.inflate(2131492992, parent, false));
		} else if(viewType == VIEW_TYPE_BLANK) {
			// Blank rows have no views to bind, so onBindViewHolder skips them.
			return new BlankHolder(inflater.inflate(2131492958, parent, false));
		}
		// Reached only for a type that getItemViewType never returns, since it yields only 0, 1 or
		// 2.
		return null;
	}

	final class MonthHolder extends RecyclerView.ViewHolder {
		TextView monthText;

		public MonthHolder(View view) {
			super(view);
			monthText = view.findViewById(2131296414);
		}
	}

	final class BlankHolder extends RecyclerView.ViewHolder {
		public BlankHolder(View view) {
			super(view);
		}
	}

	final class SeriesHolder extends RecyclerView.ViewHolder {
		/**
		 * Taken from the row's view and used to start the activity on a click.
		 */
		Context context;
		View rootView;
		TextView titleText;
		TextView subtitleText;

		public SeriesHolder(View view) {
			super(view);
			context = view.getContext();
			rootView = view;
			titleText = view.findViewById(2131296751);
			subtitleText = view.findViewById(2131296755);
		}
	}
}
