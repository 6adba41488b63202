/*
 * Feeds a RecyclerView from one list of MatchItem, turning each entry into a date header, an ad
 * row or a match card according to its flags. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills date and match holders. Date
 * headers reformat the title into an upper-cased weekday and day-month label. Match cards show the
 * title as a clock time and, when tapped, either show a short "Match unavailable" toast or open
 * NewLiveMatchActivity with the item's fields as extras.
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

public final class MatchListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; count and binding read it live.
     */
    private ArrayList<MatchItem> matches;
    /**
     * Not used to lay out rows; it is only passed on as the "adsVisibility" extra.
     */
    boolean adsVisible;
    /**
     * View type codes: TYPE_MATCH is 1, TYPE_DATE is 2 and TYPE_AD is 3. They must stay distinct
     * for onCreateViewHolder to tell the row kinds apart.
     */
    public static int TYPE_DATE = 2;
    public static int TYPE_AD = 3;
    public static int TYPE_MATCH = 1;

    public MatchListAdapter(ArrayList<MatchItem> matches, boolean adsVisible) {
        this.matches= matches;
        this.adsVisible = adsVisible;
    }

    /**
     * Caches the match card's views once per inflation. Unlike the compact adapter's holder, it
     * leaves the title visible.
     */
    public final class MatchViewHolder extends RecyclerView.ViewHolder{
        TextView matchTitle, seriesName, matchTime, venue, team1Name, team2Name, statusText;
        SimpleDraweeView flag1Image, flag2Image;
        View container;
        Context context;

        public MatchViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            matchTitle = (TextView) itemView.findViewById(R.id.tv_match_name);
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

    public final class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_textView);
        }

    }
    /**
     * Carries no views; the ad layout is shown as inflated.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder{

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final int getItemCount() {
        return matches.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // An item flagged both as placeholder and as header is shown as a date row, because
        // isPlaceholder is checked first.
        if (matches.get(position).isPlaceholder) return TYPE_DATE;
        else if (matches.get(position).isHeader) return TYPE_AD;
        return TYPE_MATCH;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MatchItem item = matches.get(position);
        if (holder instanceof MatchViewHolder) {

            // If the title does not parse, the raw title is shown, since dateString changes only
            // on success.
            String dateString = item.title;
            // Both formatters use the default locale: a time of 18:30:00 in the title becomes
            // 06:30 PM.
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm a");
            try {
                dateString = dateFormatter.format(dateParser.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calls trim() on seriesId, so it must be non-null. A blank value hides the status
            // line.
            if(item.seriesId.trim().equals("")) {
                ((MatchViewHolder) holder).statusText.setVisibility(View.GONE);
            } else {
                ((MatchViewHolder) holder).statusText.setVisibility(View.VISIBLE);
            }

            ((MatchViewHolder) holder).matchTitle.setText(item.seriesName);
            ((MatchViewHolder) holder).seriesName.setText(item.matchId + " " + item.getType());
            ((MatchViewHolder) holder).matchTime.setText(dateString);
            ((MatchViewHolder) holder).venue.setText(item.teamOneScore);
            ((MatchViewHolder) holder).team1Name.setText(item.extraOne);
            ((MatchViewHolder) holder).team2Name.setText(item.extraTwo);
            ((MatchViewHolder) holder).statusText.setText(item.seriesId);

            ((MatchViewHolder) holder).flag1Image.setImageURI(item.teamOneName);
            ((MatchViewHolder) holder).flag2Image.setImageURI(item.teamTwoName);

            ((MatchViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                // Set again on every bind, so a recycled card always acts on the item it currently
                // shows.
                @Override
                public void onClick(View view) {
                    // venueName must be non-null. When it is blank, the card shows a toast and
                    // opens nothing.
                    if(item.venueName.trim().equals("")) {
                        Toast.makeText(((MatchViewHolder) holder).context, "Match unavailable",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        ((MatchViewHolder) holder).context.startActivity(new Intent(((MatchViewHolder) holder).context,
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
        } else if (holder instanceof DateViewHolder) {
            // When the title does not match yyyy/MM/dd, the raw title is still upper-cased and
            // shown.
            String dateValText = item.title;
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy/MM/dd");
            // Formats with the default locale, so a date shown as Sun, 5 Mar after formatting
            // appears on screen as SUN, 5 MAR.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, d MMM");
            try {
                dateValText = dateFormatter.format(dateParser.parse(item.title));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ((DateViewHolder) holder).dateText.setText(dateValText.toUpperCase());
        }
    }

    /**
     * Returns null for any view type other than the three constants, so getItemViewType must only
     * produce those values.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == TYPE_MATCH){
            View matchLayout = inflater.inflate(R.layout.match_item_layout, parent, false);
            return new MatchViewHolder(matchLayout);
        } else if (viewType == TYPE_DATE) {
            View matchLayout = inflater.inflate(R.layout.date_item, parent, false);
            return new DateViewHolder(matchLayout);
        } else if (viewType == TYPE_AD){
            return new AdViewHolder(inflater.inflate(R.layout.ad_item, parent, false));
        }
        return null;
    }

}
