/*
 * Models one row of a standings table: a section header, a divider, a spacer, or a team row whose
 * statistics are all kept as strings.
 */
package unnamed;

public final class ListItem {
	public boolean isHeader = false, isDivider = false, isSpacer = false;
	public String
			header,
			teamName,
			played,
			won,
			lost,
			noResult,
			points,
			netRunRate,
			cupRate;
	private String
			id,
			seriesId,
			groupId,
			betfairName;

	/**
	 * true makes a spacer and false a divider, so exactly one of the two flags ends up set.
	 */
	public ListItem(boolean isSpacer) {
		if(isSpacer)
			this.isSpacer = true;
		else
			this.isDivider = true;
	}

	public ListItem(String header) {
		this.header = header;
		isHeader = true;
	}

	/**
	 * All three row-kind flags stay false here, while header is still stored alongside the team
	 * fields.
	 */
	public ListItem(String id, String seriesId, String groupId, String teamName, String betfairName,
					String played, String won, String lost, String noResult,
					String points, String netRunRate, String cupRate, String header) {
		this.id = id;
		this.seriesId = seriesId;
		this.groupId = groupId;
		this.teamName = teamName;
		this.betfairName = betfairName;
		this.played = played;
		this.won = won;
		this.lost = lost;
		this.noResult = noResult;
		this.points = points;
		this.netRunRate = netRunRate;
		this.cupRate = cupRate;
		this.header = header;
	}
}
