/*
 * Key-based lookup of search settings, with time and date parsing and formatting that each take a
 * default value, plus the list of options.
 */
package app.api;

import java.util.Vector;

public interface SearchSettings {

	public String formatTime(String time_key, int default_time);
	
	public Vector<String> getOptions();
	
	public DateTime parseTime(String time_key, int default_time);
	
	public DateTime parseDate(String date_key, int default_date);
	
	public int getIndex(String key);
	
	public String getValue(String key);
}
