/*
 * Lists series names in a ListView and opens PointTableInnerActivity for the series a user taps.
 * Names and ids are parallel arrays, with the row count taken from seriesIds. Each row caches its
 * text view in a SeriesViewHolder tag, and getView sets a fresh click listener that passes the id
 * and name at that position in a Bundle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.PointTableInnerActivity;

public final class SeriesListAdapter extends BaseAdapter{
    /**
     * Parallel arrays; seriesNames must be at least as long as seriesIds, which sets the row
     * count.
     */
    String[] seriesNames, seriesIds;
    LayoutInflater inflater = null;
    /**
     * Used to start the activity when a row is tapped, so it must be able to start activities.
     */
    Context context;

    public SeriesListAdapter(Context context, String[] seriesNames, String[] seriesIds) {

        this.seriesNames = seriesNames;
        this.seriesIds = seriesIds;
        this.context = context;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.seriesIds.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        final SeriesViewHolder viewHolder;
        // A recycled view reuses the holder in its tag, so the lookup of R.id.series_name runs
        // once per inflated row.
        if (view == null) {
            view = this.inflater.inflate(R.layout.series_row, null);
            viewHolder = new SeriesViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.series_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SeriesViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(this.seriesNames[position]);
        // Replaced on every call, so a recycled row opens the series at its current position, not
        // its first one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The id string must be a decimal integer; text such as "12a" makes
                // Integer.parseInt throw NumberFormatException when the row is tapped.
                bundle.putInt("series_id", Integer.parseInt(seriesIds[position]));
                bundle.putString("series_name", seriesNames[position]);
                context.startActivity(new Intent(context, PointTableInnerActivity.class).putExtras(bundle));
            }
        });
        return view;
    }

    public static final class SeriesViewHolder {
        public TextView nameView;
    }
}
