/*
 * Adapts parallel string arrays, one entry per team, into rows of a points table for a ListView.
 * The row count comes from teamNames, and getView reads every other displayed array at the same
 * index. Rows are recycled through a PointTableRowHolder kept in each view's tag, so each row's
 * lookups happen once per inflated view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class PointTableAdapter extends BaseAdapter{
    /**
     * Parallel arrays indexed by row position; each displayed array must be at least as long as
     * teamNames.
     */
    String[] teamNames, played, won, lost, points, netRunRate, tied;
    LayoutInflater inflater = null;
    Context context;
    public PointTableAdapter(Context context, String[] teamNames, String[] played, String[] won, String[] lost, String[] points,
                                         String[] netRunRate, String[] tied) {
        this.teamNames = teamNames;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.points = points;
        this.netRunRate = netRunRate;
        this.tied=tied;
        this.context=context;
        // The context must be non-null; the inflater is fetched once here and reused for every new
        // row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return teamNames.length;
    }

    /**
     * Rows have no backing object or stable id, so this returns null and getItemId returns 0.
     */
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
        final PointTableRowHolder viewHolder;
        // A null view means a new row. Its inflated views are cached in a holder stored as the
        // tag, and on recycling that tag is read back instead of calling findViewById again.
        if(view == null) {
            // Inflated with no parent, so the root layout params of point_table_row are not
            // applied from a parent.
            view = inflater.inflate(R.layout.point_table_row, null);
            viewHolder = new PointTableRowHolder();
            viewHolder.teamNameView = (TextView) view.findViewById(R.id.team_names);
            viewHolder.playedView = (TextView) view.findViewById(R.id.matches_played);
            viewHolder.wonView = (TextView) view.findViewById(R.id.matches_won);
            viewHolder.lostView = (TextView) view.findViewById(R.id.matches_lost);
            viewHolder.pointsView = (TextView) view.findViewById(R.id.points);
            viewHolder.netRunRateView = (TextView) view.findViewById(R.id.net_run_rate);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PointTableRowHolder) view.getTag();
        }
        // Every field is rewritten on each call, so a recycled row keeps no text from its earlier
        // position.
        viewHolder.teamNameView.setText(teamNames[position]);
        viewHolder.playedView.setText(played[position]);
        viewHolder.wonView.setText(won[position]);
        viewHolder.lostView.setText(lost[position]);
        viewHolder.pointsView.setText(points[position]);
        viewHolder.netRunRateView.setText(netRunRate[position]);
        return view;
    }

    public static final class PointTableRowHolder {
        public TextView teamNameView, playedView, wonView, lostView, pointsView, netRunRateView;
    }
}
