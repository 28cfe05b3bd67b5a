/*
 * Timetable validity data with a per-day selectable mask that starts at the timetable begin. The
 * nested WeekdayCounter reads that mask and begin date from a given validity and counts, for each
 * weekday slot, how many allowed days remain from today on.
 */
package app.api;

public interface TimetableValidity extends TimetableValidityProperties {

	public String getOperationDaysText();

	public DateTime getTimetableBegin();

	public DateTime getTimetableEnd();
	
	public DateTime getAboStartDate();

	public String getSelectableWeekdaysBitfield();
	
	public int[] getCountAtWeekdays();

    public static final class WeekdayCounter {
        public static int[] countAtWeekdays(TimetableValidity validity) {
            
           
            String weekdaymask = validity.getSelectableWeekdaysBitfield();
			
			DateTime timetableBegin = validity.getTimetableBegin();
			// This is the begin date as a day number, or null. Without it or without the mask, all
			// seven counts stay 0.
			Integer geult_seit_tag = timetableBegin != null
					? timetableBegin.toDayNumber() : null;

            
			// Slot 0 is the weekday of the begin date modulo 7, not a fixed weekday such as
			// Monday.
			int[] countAtWeekdays = new int[7];
			if (weekdaymask != null && geult_seit_tag != null) {

				
                                // Today comes from a new DateTime, so the counts depend on when
                                // the method runs.
                                int heute_tag = new DateTime().toDayNumber();
			
				//walk through the mask in blocks of seven days
				for (int start = 0; 
                                        start < weekdaymask.length();
                                        start+=7)
                                {
                                    for (int day = 0; day < 7; day++) {
                                        int wochentag = start + day;
					
					//end of mask reached; abort  
					if (wochentag >= weekdaymask.length()) {
						// This stops the last, shorter block when the mask length is not a
						// multiple of seven.
						break;
					} 

					//this day is valid? 
					if (weekdaymask.charAt(wochentag) == '1') {
					
                                            // The slot is shifted by the begin's day number mod 7.
                                            // For example, begin day 10 gives base 3, and day 5 of
                                            // a block maps to 8-7 = 1.
                                            int wochentag2 = (geult_seit_tag % 7) + day;			
                                            if (wochentag2 >= 7) {
                                                    wochentag2 -= 7;
                                            }
	
                                            //count days start at todays day number  				
                                            if (wochentag >= heute_tag-geult_seit_tag) {
                                                    countAtWeekdays[wochentag2]++;
                                            }
                                        }
                                    }
				}

	
			}
			return countAtWeekdays;
                
            
        }
    }
}
