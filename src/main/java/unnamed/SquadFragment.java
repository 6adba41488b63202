/*
 * Shows a fixed-length squad list whose shape depends on the "status" argument. onCreateView reads
 * that argument and attaches a SquadAdapter, whose count, view-type count and per-position type
 * all branch on the same string. With status "0" there are 15 rows of one player type. Otherwise
 * there are 17 rows, with headers at positions 0 and 12 and players at 1-11 and 13-16.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class SquadFragment extends Fragment {

    ListView listView;

    String status;

    SquadAdapter squadAdapter;

    @Override
    public View onCreateView(LayoutInflater serLayout, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = serLayout.inflate(R.layout.fragment_squad, viewGroup, false);

        // The fragment must be created with an arguments bundle holding "status". The adapter
        // calls status.equals on every query, so a null here fails at the first layout.
        status = getArguments().getString("status");

        listView = (ListView) view.findViewById(R.id.squad_list_view);

        squadAdapter = new SquadAdapter(getActivity());

        listView.setAdapter(squadAdapter);

        return view;
    }

    // Custom adapter to show info of players
    final class SquadAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;

        /**
         * Both are compile-time constants, which lets them appear as switch cases in getView;
         * getItemViewType must return a value below getViewTypeCount.
         */
        final int playerViewType = 0;
        final int headerViewType = 1;

        public SquadAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            if (status.equals("0")) {
                return 15;
            } else {
                return 17;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Only the player type occurs when status is "0", so one recycled-view pool is enough;
            // otherwise two pools keep header and player rows apart.
            if (status.equals("0")) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemViewType(int position) {

            if (status.equals("0")) {
                return playerViewType;
            }
            // Example with a status other than "0": position 0 is the "Playing XI" header, 1-11
            // are eleven players, 12 is the "On Bench" header, and 13-16 are four more players.
            if (position == 0) {
                return headerViewType;
            }
            if (position > 0 && position <= 11) {
                return playerViewType;
            } else if (position == 12) {
                return headerViewType;
            }
            return playerViewType;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            final SquadViewHolder squadViewHolder;

            int viewType = getItemViewType(position);

            // Because view types are declared, ListView hands back only a recycled view of the
            // same type, so the holder from getTag has the fields that type filled in.
            if (view == null) {

                squadViewHolder = new SquadViewHolder();

                switch (viewType) {

                    case playerViewType:

                        view = inflater.inflate(R.layout.squad_player_row, viewGroup, false);

                        squadViewHolder.rowLayout = (LinearLayout) view.findViewById(R.id.player_row_layout);

                        squadViewHolder.nameView = (TextView) view.findViewById(R.id.playerNameTextView);
                        squadViewHolder.roleView = (TextView) view.findViewById(R.id.roleTextView);

                        squadViewHolder.imageView = (SimpleDraweeView) view.findViewById(R.id.playerImageView);

                        break;

                    case headerViewType:

                        view = inflater.inflate(R.layout.squad_header, viewGroup, false);

                        squadViewHolder.squadLabel = (TextView) view.findViewById(R.id.squadHeaderTextView);

                        break;
                }

                view.setTag(squadViewHolder);
            } else {
                squadViewHolder = (SquadViewHolder) view.getTag();
            }

            // Only header positions receive text here; a header holder has no player fields and a
            // player holder has no squadLabel.
            if (status.equals("0")) {

            } else if (position == 0) { // SQUAD HEADER
                squadViewHolder.squadLabel.setText("Playing XI");
            } else if (position > 0 && position <= 11) { // PLAYER LISTED

            } else if (position == 12) {    // SQUAD HEADER
                squadViewHolder.squadLabel.setText("On Bench");
            }

            return view;
        }

        // ViewHolder for rows
        private final class SquadViewHolder {
            LinearLayout rowLayout;
            TextView nameView;
            TextView roleView;
            SimpleDraweeView imageView;

            // For SquadLabels
            TextView squadLabel;
        }
    }
}
