package unnamed;

public final class ListItem {
	public boolean isHeader = false, isDivider = false, isSpacer = false;
	public String
			header,
			teamName,
			dateText,
			timeText,
			teamOneName,
			teamTwoName,
			statusText,
			resultText,
			venueText;
	private String
			id,
			seriesName,
			format,
			country;

	/**
	 * true makes a spacer row and false a divider row, so exactly one of the two flags is set.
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
	 * header is stored, but isHeader stays false. The adapter therefore treats this item as a
	 * match row and never shows header for it.
	 */
	public ListItem(String id, String seriesName, String format, String teamName, String country,
					String dateText, String timeText, String teamOneName, String teamTwoName,
					String statusText, String resultText, String venueText, String header) {
		this.id = id;
		this.seriesName = seriesName;
		this.format = format;
		this.teamName = teamName;
		this.country = country;
		this.dateText = dateText;
		this.timeText = timeText;
		this.teamOneName = teamOneName;
		this.teamTwoName = teamTwoName;
		this.statusText = statusText;
		this.resultText = resultText;
		this.venueText = venueText;
		this.header = header;
	}
}
