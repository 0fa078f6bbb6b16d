package as.asac.calendar.data.model.impl;

/**
 * The extended model implementation for the CalendarData service.
 *
 * <p>
 * Helper methods and all application logic should be put in this class. Whenever methods are added, rerun ServiceBuilder to copy their definitions into the {@link as.asac.calendar.data.model.CalendarData} interface.
 * </p>
 *
 * @see CalendarDataBaseImpl
 * @generated
 */
public class CalendarDataImpl extends CalendarDataBaseImpl {

	/*
	 * NOTE FOR DEVELOPERS:
	 *
	 * Put helper methods and all application logic in this class. Whenever methods are added, rerun ServiceBuilder to copy their definitions into the {@link as.asac.calendar.data.model.CalendarData} interface.
	 */

	/**
	 * Creates a new calendar data instance.
	 */
	public CalendarDataImpl() {
	}

}
