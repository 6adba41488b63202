/*
 * Feeds a RecyclerView from one list of MatchItem, where each entry becomes a date row, an ad row
 * or a match card according to its flags. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills only date and match holders,
 * since ad rows carry no data. A match card reformats the item's title as a clock time and, when
 * tapped, either shows a "Match unavailable" toast or opens NewLiveMatchActivity with the item's
 * fields as extras. The list is held by reference, so changes to it are seen on the next count or
 * bind.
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
import android.widget.Toast;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class CompactMatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so it must not
     * hold nulls at any bound position.
     */
    private final ArrayList<MatchItem> matches;
    /**
     * View type codes: DATE is 0, TYPE_MATCH is 1 and TYPE_AD is 2. They must stay distinct,
     * because onCreateViewHolder tells the row kinds apart only by these values.
     */
    static int TYPE_MATCH = 1;
    static int TYPE_AD = 2;
    static int DATE = 0;
    /**
     * Not used to show or hide ad rows; it is only forwarded as the "adsVisibility" extra when a
     * match is opened.
     */
    boolean adsVisible;

    public CompactMatchListAdapter(ArrayList<MatchItem> matches, boolean adsVisibility) {
        this.matches= matches;
        this.adsVisible = adsVisibility;
    }

    /**
     * Caches the views of match_item_layout once per inflated card so binding does no lookups. The
     * context it keeps is the one used for the toast and for starting the activity.
     */
    public final class CompactMatchViewHolder extends RecyclerView.ViewHolder {
        TextView matchTitle, seriesName, matchTime, venue, team1Name, team2Name, statusText;
        SimpleDraweeView flag1Image, flag2Image;
        View container;
        Context context;
        public CompactMatchViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            matchTitle = (TextView) itemView.findViewById(R.id.tv_match_name);
            // The spacer and the title are hidden for good in this compact card, so the title text
            // set in onBindViewHolder never shows.
            View v_space = itemView.findViewById(R.id.v_space);
            v_space.setVisibility(View.GONE);
            matchTitle.setVisibility(View.GONE);
            seriesName = (TextView) itemView.findViewById(R.id.tv_league_name);
            matchTime = (TextView) itemView.findViewById(R.id.tv_time);
            venue = (TextView) itemView.findViewById(R.id.tv_venue);

            team1Name = (TextView) itemView.findViewById(R.id.tv_team_name_1);
            team2Name = (TextView) itemView.findViewById(R.id.tv_team_name_2);
            statusText = (TextView) itemView.findViewById(R.id.tv_status_info);
            flag1Image = (SimpleDraweeView) itemView.findViewById(R.id.iv_flag_1);
            flag2Image = (SimpleDraweeView) itemView.findViewById(R.id.iv_flag_2);
            container = itemView;
        }
    }

    public final class CompactDateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        public CompactDateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_textView);
        }

    }
    /**
     * Holds nothing; the ad_item layout is shown as inflated and is never bound.
     */
    public final class CompactAdViewHolder extends RecyclerView.ViewHolder{

        public CompactAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final int getItemCount() {
        return matches.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // isPlaceholder is tested first, so an item with both flags set becomes a date row, not an
        // ad row.
        if (matches.get(position).isPlaceholder) return DATE;
        else if (matches.get(position).isHeader) return  TYPE_AD;
        return TYPE_MATCH;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MatchItem item = matches.get(position);
        if ( holder instanceof CompactMatchViewHolder) {

            // Falls back to the raw title if parsing fails, since dateString is reassigned only
            // when parsing succeeds.
            String dateString = item.title;
            // Both formatters use the default locale. A title whose time part is 18:30:00 is
            // parsed with the 24-hour pattern and comes out as 06:30 PM.
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm a");
            try {
                dateString = dateFormatter.format(dateParser.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // seriesId must be non-null because trim() is called on it. A blank value hides the
            // status line, and any other value shows it with that text.
            if(item.seriesId.trim().equals("")) {
                ((CompactMatchViewHolder) holder).statusText.setVisibility(View.GONE);
            } else {
                ((CompactMatchViewHolder) holder).statusText.setVisibility(View.VISIBLE);
            }

            ((CompactMatchViewHolder) holder).matchTitle.setText(item.seriesName);
            ((CompactMatchViewHolder) holder).seriesName.setText(item.matchId + " " + item.getType());
            ((CompactMatchViewHolder) holder).venue.setText(item.teamOneScore);
            ((CompactMatchViewHolder) holder).matchTime.setText(dateString);
            ((CompactMatchViewHolder) holder).team1Name.setText(item.extraOne);
            ((CompactMatchViewHolder) holder).team2Name.setText(item.extraTwo);
            ((CompactMatchViewHolder) holder).flag1Image.setImageURI(item.teamOneName);
            ((CompactMatchViewHolder) holder).statusText.setText(item.seriesId);
            ((CompactMatchViewHolder) holder).flag2Image.setImageURI(item.teamTwoName);

            ((CompactMatchViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind, replacing the old one, so a recycled card
                // always opens the item it now shows. item and holder are captured as finals for
                // this.
                @Override
                public void onClick(View view) {
                    // venueName is the value sent as the "key" extra; when it is blank after
                    // trimming, no activity is started. It must be non-null.
                    if(item.venueName.trim().equals("")) {
                        // LENGTH_LONG here, while MatchListAdapter uses LENGTH_SHORT for the same
                        // message.
                        Toast.makeText(((CompactMatchViewHolder) holder).context, "Match unavailable",
                                Toast.LENGTH_LONG).show();
                    } else {

                        ((CompactMatchViewHolder) holder).context.startActivity(new Intent(((CompactMatchViewHolder) holder).context,
                                NewLiveMatchActivity.class)
                                .putExtra("key", item.venueName)
                                .putExtra("type", item.getType().equals("TEST") ? 1 : 0)
                                .putExtra("team1", item.startDate)
                                .putExtra("team2", item.startTime)
                                .putExtra("team1_full", item.extraOne)
                                .putExtra("team2_full", item.extraTwo)
                                .putExtra("flag1", item.teamOneName)
                                .putExtra("flag2", item.teamTwoName)
                                .putExtra("status", item.matchNumber)
                                .putExtra("adsVisibility", adsVisible));
                    }
                    Log.d("clicked", "yasss");
                }
            });
        } else if(holder instanceof CompactDateViewHolder) {
            ((CompactDateViewHolder) holder).dateText.setText(item.title);
        }
    }

    /**
     * Any view type other than TYPE_MATCH or DATE falls through to the ad layout, so this method
     * never returns null.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == TYPE_MATCH){
            // attachToRoot is false because the RecyclerView adds the view itself. The parent is
            // still passed so the layout params in the XML are applied.
            View matchLayout = inflater.inflate(R.layout.match_item_layout, parent, false);
            return new CompactMatchViewHolder(matchLayout);
        } else if (viewType == DATE) {
            View matchLayout = inflater.inflate(R.layout.date_item, parent, false);
            return new CompactDateViewHolder(matchLayout);
        } else {
            return new CompactAdViewHolder(inflater.inflate(R.layout.ad_item, parent, false));
        }
    }

}
